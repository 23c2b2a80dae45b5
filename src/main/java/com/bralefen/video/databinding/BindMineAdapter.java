/*
 * Turns a list of HomeItemBean into recycler rows built from the data-bound item_mine_item layout,
 * by filling in the content hooks of BaseRecyclerAdapter. createContentViewHolder inflates a row,
 * fixes the height of its cover and keeps the binding in a BindingHolder. bindContentViewHolder
 * later reads that binding back, sets the item and attaches a click handler. An optional tip text
 * given through setEmptyView is written onto the empty row after the base class has bound it.
 */
package com.bralefen.video.databinding;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.camera.binding.MineItemBinding;
import com.bralefen.video.model.HomeItemBean;
import com.velbevik.show.R;

public class BindMineAdapter extends BaseRecyclerAdapter<HomeItemBean> {

    Context context2;

    MineAdapterListener listener;

    public BindMineAdapter(Context context, MineAdapterListener listener) {
        super(context);
        context2 = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Tip for the empty row. It stays empty until setEmptyView is called, and while it is empty
     * the tips view keeps whatever text it already has.
     */
    private String emptyText = "";

    public final void setEmptyView(View emptyView, String emptyText) {
        super.setEmptyView(emptyView);
        this.emptyText = emptyText;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The empty row is recognised by view type TYPE_EMPTY plus the empty view's id, so nothing
        // happens unless an empty view was set. The instanceof test guards the casts below.
        if (emptyView != null && getItemViewType(position) == TYPE_EMPTY + emptyView.getId() && !TextUtils.isEmpty(this.emptyText) && holder instanceof BaseRecyclerAdapter.EmptyViewHolder) {
            if (((BaseRecyclerAdapter.EmptyViewHolder) holder).tipsView != null) {
                ((BaseRecyclerAdapter.EmptyViewHolder) holder).tipsView.setText(this.emptyText);
            }
        }
    }


    @Override
    public final RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
        MineItemBinding binding = (MineItemBinding) android.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_mine_item, parent, false);
        BindingHolder mineBindingHolder = new BindingHolder(binding.getRoot());
        // getDimension returns pixels as a float, which is truncated here. The value is written
        // into the cover's existing layout params, so every cover gets the same fixed height.
        int imgsize = (int) context2.getResources().getDimension(R.dimen.home_waterfall_item_small);
        ViewGroup.LayoutParams layoutParams = binding.coverImage.getLayoutParams();
        layoutParams.height = imgsize;
        mineBindingHolder.setBinding(binding);
        return mineBindingHolder;
    }


    @Override
    public final void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MineItemBinding mineItemBinding = ((BindingHolder) holder).getBinding();
        mineItemBinding.setItem(data.get(position));
        // Applies the new item now instead of on the next frame, so a recycled row does not keep
        // showing the previous item.
        mineItemBinding.executePendingBindings();
        // The position is captured when the row is bound, so a click reports the position from the
        // row's last bind.
        mineItemBinding.itemLayout.setOnClickListener(new MineItemClickListener(this, position));
    }

    /**
     * Holder for the generated binding. getBinding returns null until setBinding runs in
     * createContentViewHolder.
     */
    public static class BindingHolder extends RecyclerView.ViewHolder {
        private MineItemBinding binding;

        public BindingHolder(View itemView) {
            super(itemView);
        }

        public final MineItemBinding getBinding() {
            return binding;
        }

        public final void setBinding(MineItemBinding binding) {
            this.binding = binding;
        }
    }
}
