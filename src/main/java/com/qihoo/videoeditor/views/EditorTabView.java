/*
 * Builds the editor's bottom tab bar from one of two layouts and turns taps on its items into bus
 * events. The constructor inflates the layout and registers this one object as both the click and
 * the touch listener on each tab item, so a single instance serves every item. A press and a
 * release repaint the touched item through onTouch. Because onTouch never consumes the event, the
 * item's normal click handling then reaches onClick, which posts a TabSelectEvent carrying the
 * item's view id.
 */
package com.qihoo.videoeditor.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.event.TabSelectEvent;
import com.qihoo.videoeditor.manager.FaceResourceManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom tab bar of the editor. Clicks are broadcast as a TabSelectEvent carrying the tapped item's
 * view id, and touch swaps each item between its hover and normal look.
 */
public class EditorTabView extends FrameLayout implements View.OnClickListener,
        View.OnTouchListener {
    /**
     * The flag picks the layout and decides whether the extra face tab is wired up. It is fixed
     * for the view's lifetime because initView runs only here.
     */
    public EditorTabView(Context context, boolean faceuFeatureEnabled) {
        super(context);
        initView(faceuFeatureEnabled);
    }

    /**
     * Subscribers get only the id of the tapped item layout, for example R.id.ly_sticker_tab_item,
     * so they must compare against the same ids that initView wires.
     */
    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new TabSelectEvent(view.getId()));
    }

    /**
     * Repaints only the item the event belongs to, looking up that item's icon and label by id.
     * The other items keep whatever look they already have.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press, the matching item switches to its hover icon and a deep pink label. An
                // id that is not in this chain changes nothing.
                if (view.getId() == R.id.ly_filter_tab_item) {
                    ((ImageView) view.findViewById(R.id.iv_filter)).setImageResource(R.drawable.ic_filter_hover);
                    ((TextView) view.findViewById(R.id.tv_filter)).setTextColor(getResources().getColor(R.color.deep_pink));
                } else if (view.getId() == R.id.ly_enhancement_tab_item) {
                    ((ImageView) view.findViewById(R.id.iv_enhancement)).setImageResource(R.drawable.ic_enhancement_hover);
                    ((TextView) view.findViewById(R.id.tv_enhancement)).setTextColor(getResources().getColor(R.color.deep_pink));
                } else if (view.getId() == R.id.ly_sticker_tab_item) {
                    ((ImageView) view.findViewById(R.id.iv_sticker)).setImageResource(R.drawable.ic_sticker_hover);
                    ((TextView) view.findViewById(R.id.tv_sticker)).setTextColor(getResources().getColor(R.color.deep_pink));
                } else if (view.getId() == R.id.ly_transmission_tab_item) {
                    ((ImageView) view.findViewById(R.id.iv_transmission)).setImageResource(R.drawable.ic_transmission_hover);
                    ((TextView) view.findViewById(R.id.tv_transmission)).setTextColor(getResources().getColor(R.color.deep_pink));
                } else if (view.getId() == R.id.ly_soundtrack_tab_item) {
                    ((ImageView) view.findViewById(R.id.iv_soundtrack)).setImageResource(R.drawable.ic_soundtrack_hover);
                    ((TextView) view.findViewById(R.id.tv_soundtrack)).setTextColor(getResources().getColor(R.color.deep_pink));
                } else if (view.getId() == R.id.ly_faceu_tab_item) {
                    ((ImageView) view.findViewById(R.id.iv_faceu)).setImageResource(R.drawable.ic_faceu_hover);
                    ((TextView) view.findViewById(R.id.tv_faceu)).setTextColor(getResources().getColor(R.color.deep_pink));
                }
                break;
            // On release, the same item goes back to its normal icon and white label. This branch
            // mirrors the press branch one for one, so a new tab needs an entry in both chains.
            case MotionEvent.ACTION_UP:
                if (view.getId() == R.id.ly_filter_tab_item) {
                    ((ImageView) view.findViewById(R.id.iv_filter)).setImageResource(R.drawable.ic_filter);
                    ((TextView) view.findViewById(R.id.tv_filter)).setTextColor(getResources().getColor(R.color.white));
                } else if (view.getId() == R.id.ly_enhancement_tab_item) {
                    ((ImageView) view.findViewById(R.id.iv_enhancement)).setImageResource(R.drawable.ic_enhancement);
                    ((TextView) view.findViewById(R.id.tv_enhancement)).setTextColor(getResources().getColor(R.color.white));
                } else if (view.getId() == R.id.ly_sticker_tab_item) {
                    ((ImageView) view.findViewById(R.id.iv_sticker)).setImageResource(R.drawable.ic_sticker);
                    ((TextView) view.findViewById(R.id.tv_sticker)).setTextColor(getResources().getColor(R.color.white));
                } else if (view.getId() == R.id.ly_transmission_tab_item) {
                    ((ImageView) view.findViewById(R.id.iv_transmission)).setImageResource(R.drawable.ic_transmission);
                    ((TextView) view.findViewById(R.id.tv_transmission)).setTextColor(getResources().getColor(R.color.white));
                } else if (view.getId() == R.id.ly_soundtrack_tab_item) {
                    ((ImageView) view.findViewById(R.id.iv_soundtrack)).setImageResource(R.drawable.ic_soundtrack);
                    ((TextView) view.findViewById(R.id.tv_soundtrack)).setTextColor(getResources().getColor(R.color.white));
                } else if (view.getId() == R.id.ly_faceu_tab_item) {
                    ((ImageView) view.findViewById(R.id.iv_faceu)).setImageResource(R.drawable.ic_faceu);
                    ((TextView) view.findViewById(R.id.tv_faceu)).setTextColor(getResources().getColor(R.color.white));
                }
                break;
            // Moves and every action other than press and release leave the item's look unchanged.
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // and delivers the tap to onClick. Returning true would stop clicks from firing.
        return false;
    }

    private void initView(boolean faceuFeatureEnabled) {
        // The layout is inflated with no parent and added with addView at the end. The layout
        // without the face tab is chosen when the flag is off.
        View rootView = inflate(getContext(), faceuFeatureEnabled ? R.layout.view_editor_tab : R.layout.view_eidtor_no_faceu_tab, null);
        // The five common items get the click listener here and the touch listener just after. An
        // item needs both to post events and to repaint on touch.
        rootView.findViewById(R.id.ly_filter_tab_item).setOnClickListener(this);
        rootView.findViewById(R.id.ly_enhancement_tab_item).setOnClickListener(this);
        rootView.findViewById(R.id.ly_sticker_tab_item).setOnClickListener(this);
        rootView.findViewById(R.id.ly_transmission_tab_item).setOnClickListener(this);
        rootView.findViewById(R.id.ly_soundtrack_tab_item).setOnClickListener(this);
        rootView.findViewById(R.id.ly_filter_tab_item).setOnTouchListener(this);
        rootView.findViewById(R.id.ly_enhancement_tab_item).setOnTouchListener(this);
        rootView.findViewById(R.id.ly_sticker_tab_item).setOnTouchListener(this);
        rootView.findViewById(R.id.ly_transmission_tab_item).setOnTouchListener(this);
        rootView.findViewById(R.id.ly_soundtrack_tab_item).setOnTouchListener(this);
        // The face item is looked up and wired only when the flag is on, after FaceResourceManager
        // checks its face files.
        if (faceuFeatureEnabled) {
            FaceResourceManager.getInstance().checkFaceFiles();
            rootView.findViewById(R.id.ly_faceu_tab_item).setOnClickListener(this);
            rootView.findViewById(R.id.ly_faceu_tab_item).setOnTouchListener(this);
        }
        // Until this call the inflated tree is not part of this FrameLayout, so nothing shows
        // before it.
        addView(rootView);
    }
}
