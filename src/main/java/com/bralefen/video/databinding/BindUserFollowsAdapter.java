/*
 * Shows UserFollowBean.Bean entries as read-only rows of the data-bound item_user_follows layout,
 * on top of BaseRecyclerAdapter's content hooks. Each created row keeps its binding in a
 * BindingHolder. Binding sets the item and applies it at once, and no click handlers are attached.
 */
package com.bralefen.video.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.camera.binding.UserFollowsItemBinding;
import com.bralefen.video.model.UserFollowBean;
import com.velbevik.show.R;

public class BindUserFollowsAdapter extends BaseRecyclerAdapter<UserFollowBean.Bean> {

    /**
     * The constructor is protected and passes a null context to the base, so instances can only
     * come from subclasses or from this package.
     */
    protected BindUserFollowsAdapter() {
        super(null);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
        UserFollowsItemBinding binding = (UserFollowsItemBinding) android.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_user_follows, parent, false);
        BindingHolder userFollowsBindingHolder = new BindingHolder(binding.getRoot());
        userFollowsBindingHolder.setBinding(binding);
        return userFollowsBindingHolder;
    }


    @Override
    public final void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserFollowsItemBinding userFollowsItemBinding = ((BindingHolder) holder).getBinding();
        userFollowsItemBinding.setItem(data.get(position));
        userFollowsItemBinding.executePendingBindings();
    }

    /**
     * Holder for the generated binding. getBinding returns null until setBinding runs in
     * createContentViewHolder.
     */
    public static class BindingHolder extends RecyclerView.ViewHolder {
        private UserFollowsItemBinding binding;

        public BindingHolder(View itemView) {
            super(itemView);
        }

        public final UserFollowsItemBinding getBinding() {
            return binding;
        }

        public final void setBinding(UserFollowsItemBinding binding) {
            this.binding = binding;
        }
    }
}
