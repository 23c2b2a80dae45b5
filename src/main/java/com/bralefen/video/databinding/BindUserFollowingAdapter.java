/*
 * Turns UserFollowBean.Bean entries into rows of the data-bound item_user_following layout,
 * through BaseRecyclerAdapter's content hooks. createContentViewHolder inflates the layout and
 * keeps its binding in a BindingHolder. bindContentViewHolder reads the binding back, sets the
 * item and applies it at once. It wires only the follow button, to a FollowingFollowClickListener
 * holding this adapter and the bound position; the row itself gets no click handler.
 */
package com.bralefen.video.databinding;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.camera.binding.UserFollowingItemBinding;
import com.bralefen.video.model.UserFollowBean;
import com.velbevik.show.R;

public class BindUserFollowingAdapter extends BaseRecyclerAdapter<UserFollowBean.Bean> {

    Context context;

    public BindUserFollowingAdapter(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
        UserFollowingItemBinding binding = (UserFollowingItemBinding) android.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_user_following, parent, false);
        BindingHolder userFollowingBindingHolder = new BindingHolder(binding.getRoot());
        userFollowingBindingHolder.setBinding(binding);
        return userFollowingBindingHolder;
    }


    @Override
    public final void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserFollowingItemBinding userFollowingItemBinding = ((BindingHolder) holder).getBinding();
        userFollowingItemBinding.setItem(data.get(position));
        userFollowingItemBinding.executePendingBindings();
        // A new listener is made on each bind, so the captured position matches the row's latest
        // contents.
        userFollowingItemBinding.followButton.setOnClickListener(new FollowingFollowClickListener(this, position));
    }

    /**
     * The binding is set once when the row is created and read back on every bind; it is null
     * before setBinding.
     */
    public static class BindingHolder extends RecyclerView.ViewHolder {
        private UserFollowingItemBinding binding;

        public BindingHolder(View itemView) {
            super(itemView);
        }

        public final UserFollowingItemBinding getBinding() {
            return binding;
        }

        public final void setBinding(UserFollowingItemBinding binding) {
            this.binding = binding;
        }
    }
}
