/*
 * Binds each sticker item to a square image view whose look follows the item's flags, and passes
 * taps to a listener set on the adapter. A thumbnail starting with the drawable prefix is shown
 * from the resource id written after it; any other value, with null read as empty, goes to
 * ImageLoader. Selection sets a pink background and the download state sets the opacity.
 */
package com.qihoo.videoeditor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.image.loader.ImageLoader;
import com.qihoo.videoeditor.data.StickerViewDataItem;

import java.util.List;

/**
 * The sticker list: each sticker's thumbnail ("drawable://id" for a bundled one), framed when
 * selected, dimmed until it is downloaded.
 */
public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.Holder> {

    public interface ItemClickListener {
        void onItemClick(View itemView, int position);
    }

    private static final String DRAWABLE_PREFIX = "drawable://";

    private final Context mContext;
    private final List<StickerViewDataItem> mData;
    private ItemClickListener mListener;

    public StickerListAdapter(Context context, List<StickerViewDataItem> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell is 64 dp square converted to pixels, e.g. 128 px at density 2. The 6 px
        // padding leaves a border where the selection background shows.
        int size = (int) (64 * mContext.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setPadding(6, 6, 6, 6);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        StickerViewDataItem item = mData.get(position);
        String thumb = item.mThumbUrl == null ? "" : item.mThumbUrl;
        if (thumb.startsWith(DRAWABLE_PREFIX)) {
            holder.image.setImageResource(Integer.parseInt(thumb.substring(DRAWABLE_PREFIX.length())));
        } else {
            ImageLoader.load(holder.image, thumb);
        }
        holder.image.setBackgroundColor(item.mIsSelected ? Color.rgb(0xFF, 0x3D, 0x7F) : Color.TRANSPARENT);
        // A sticker is drawn at full opacity only when it is downloaded and not downloading. One
        // that is being fetched again, or was never fetched, is drawn at half.
        holder.image.setAlpha(item.mIsDownloaded && !item.mIsDownloading ? 1f : 0.5f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // follows later moves of the item. The listener is also looked up then, so one
                    // set after binding still gets the tap.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
