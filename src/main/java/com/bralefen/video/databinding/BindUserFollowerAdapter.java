/*
 * Turns UserFollowBean.Bean entries into follower rows from the data-bound item_user_follower
 * layout, through BaseRecyclerAdapter's content hooks. Each created row keeps its binding in a
 * BindingHolder. Binding sets the item, applies it at once and attaches two handlers built with
 * this adapter and the row's position: one for the whole row, which also receives the binding, and
 * one for the follow button. The FollowActionListener passed to the constructor is kept in a field
 * beside the context.
 */
package com.bralefen.video.databinding;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.camera.binding.UserFollowerItemBinding;
import com.bralefen.video.model.UserFollowBean;
import com.velbevik.show.R;

public class BindUserFollowerAdapter extends BaseRecyclerAdapter<UserFollowBean.Bean> {

	FollowActionListener listener;
	Context context;

	public BindUserFollowerAdapter(Context context, FollowActionListener listener) {
		super(context);

		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public final RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
		UserFollowerItemBinding binding = (UserFollowerItemBinding) android.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_user_follower, parent, false);
		BindingHolder userFollowerBindingHolder = new BindingHolder(binding.getRoot());
		userFollowerBindingHolder.setBinding(binding);
		return userFollowerBindingHolder;
	}


	@Override
	public final void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
		final UserFollowerItemBinding userFollowerItemBinding = ((BindingHolder) holder).getBinding();
		userFollowerItemBinding.setItem(data.get(position));
		// Pushes the item into the views now, before the handlers are attached, rather than on the
		// next frame.
		userFollowerItemBinding.executePendingBindings();
		userFollowerItemBinding.itemLayout.setOnClickListener(new FollowerItemClickListener(this, userFollowerItemBinding, position));
		userFollowerItemBinding.followButton.setOnClickListener(new FollowerFollowClickListener(this, position));
	}

	/**
	 * Holder whose binding must be set right after construction. getBinding returns null until
	 * then.
	 */
	public static class BindingHolder extends RecyclerView.ViewHolder {
		private UserFollowerItemBinding binding;

		public BindingHolder(View itemView) {
			super(itemView);
		}

		public final UserFollowerItemBinding getBinding() {
			return binding;
		}

		public final void setBinding(UserFollowerItemBinding binding) {
			this.binding = binding;
		}
	}
}
