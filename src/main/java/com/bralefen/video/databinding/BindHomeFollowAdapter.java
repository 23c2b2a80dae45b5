/*
 * Single-type list built on LoadMoreAdapter in TYPE_LOADING mode, so there is no foot row. Every
 * row binds one HomeItemList.RecommendUser through the item_follow layout, with a
 * FollowViewClickListener attached to the follow view.
 */
package com.bralefen.video.databinding;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bralefen.camera.databinding.ItemFollowBinding;
import com.bralefen.video.adapter.LoadMoreAdapter;
import com.bralefen.video.model.HomeItemList;
import com.velbevik.show.R;

public class BindHomeFollowAdapter extends LoadMoreAdapter<HomeItemList.RecommendUser>
{

	FollowCallback listener;

	public BindHomeFollowAdapter(Context context)
	{
		super(context);
		// This is set after the super constructor has run. With TYPE_LOADING, getItemViewType
		// returns only 0 or the banner type, so onCreateViewHolder ignores viewType.
		super.mode = super.TYPE_LOADING;
	}

	public final void setOnItemClickListener(FollowCallback followclicklistener)
	{
		listener = followclicklistener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
	{
		ItemFollowBinding binding = (ItemFollowBinding)DataBindingUtil.inflate(LayoutInflater.from(viewgroup.getContext()), R.layout.item_follow, viewgroup, false);
		LoadMoreAdapter.BindingHolder holder = new LoadMoreAdapter.BindingHolder(binding.getRoot());
		holder.setBinding(binding);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ItemFollowBinding binding = (ItemFollowBinding)((LoadMoreAdapter.BindingHolder)holder).getBinding();
		// The position indexes items directly, which is valid only with no header row.
		binding.setUser(items.get(position));
		binding.executePendingBindings();
		// The count text is vcounts followed by the ge_product string.
		binding.countText.setText((new StringBuilder()).append(items.get(position).vcounts).append(context.getResources().getString(R.string.ge_product)).toString());
		// Each bind installs a new listener that carries this row's binding and position.
		binding.followView.setOnClickListener(new FollowViewClickListener(this, binding, position));
	}
}
