/*
 * Chooses a mosaic type. It logs an analytics event, moves the highlight to this item, reports the
 * type id from the view tag, shows the chosen icon and then switches the tool to paint.
 */
package com.velbevik.show.widget;

import android.view.View;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.utils.TrackUtils;

class MosaicTypeClickListener implements View.OnClickListener {
    final LandscapeBottomBar landscapeBar;
    private final int imageResId;
    private final MosaicTypeItem mosaicItem;

    MosaicTypeClickListener(LandscapeBottomBar landscapeBottomBar, MosaicTypeItem m, int i) {
        this.landscapeBar = landscapeBottomBar;
        this.mosaicItem = m;
        this.imageResId = i;
    }

    @Override
    public void onClick(View v) {
        // A missing tag is logged as the text "null", but the cast below then needs a non-null
        // Integer tag.
        TrackUtils.logEvent(this.landscapeBar.context, "landscape_mosaic",
                v.getTag() + "", null, null, null, null);
        this.landscapeBar.clearMosaicTypeSelection();
        this.mosaicItem.showSelected();
        if (this.landscapeBar.featureListener != null) {
            this.landscapeBar.featureListener.onMosaicTypeSelected(((Integer) v.getTag()).intValue());
        }
        this.landscapeBar.selectedMosaicIcon.setImageResource(imageResId);
        // Choosing a type also switches to paint, with the same steps as the paint button; both
        // views are looked up on every click.
        TextView paintView = (TextView) this.landscapeBar.rootView.findViewById(R.id.mosaic_paint);
        TextView clearView = (TextView) this.landscapeBar.rootView.findViewById(R.id.mosaic_clear);
        paintView.setSelected(true);
        clearView.setSelected(false);
        if (this.landscapeBar.featureListener != null) {
            this.landscapeBar.featureListener.onMosaicPaintSelected();
        }
    }

}
