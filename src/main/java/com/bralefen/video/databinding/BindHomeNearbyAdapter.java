/*
 * Two-type list built on LoadMoreAdapter in TYPE_NORMAL mode. The foot row after the items uses
 * the shared foot holder, and every other row binds one HomeItemBean through item_home_nearby with
 * a NearbyItemClickListener for that row.
 */
package com.bralefen.video.databinding;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.camera.databinding.ItemHomeNearbyBinding;
import com.bralefen.video.adapter.LoadMoreAdapter;
import com.bralefen.video.adapter.VideoItemClickListener;
import com.bralefen.video.model.HomeItemBean;
import com.velbevik.show.R;

public class BindHomeNearbyAdapter extends LoadMoreAdapter<HomeItemBean>
{

	VideoItemClickListener listener;

	public BindHomeNearbyAdapter(Context context, VideoItemClickListener videoitemclicklistener)
	{
		super(context);
		listener = videoitemclicklistener;
		// TYPE_NORMAL is already the default for mode, so this only restates it; the foot row
		// appears once items exist.
		super.mode = super.TYPE_NORMAL;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
	{
		Object obj;
		// Every type other than TYPE_FOOT, the banner included, gets an item binding.
		if (viewType == TYPE_FOOT)
		{
			// Every foot holder wraps the one foot view that LoadMoreAdapter inflated.
			obj = createFootViewHolder();
		} else
		{
			// Inflated against viewgroup without attaching, so the row's layout params come from
			// the parent.
			ItemHomeNearbyBinding binding = (ItemHomeNearbyBinding)DataBindingUtil.inflate(LayoutInflater.from(viewgroup.getContext()), R.layout.item_home_nearby, viewgroup, false);
			obj = new LoadMoreAdapter.BindingHolder(binding.getRoot());
			((LoadMoreAdapter.BindingHolder) (obj)).setBinding(binding);
		}
		return ((RecyclerView.ViewHolder) (obj));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		
		// The foot progress follows loading.
		if (getItemViewType(position) == TYPE_FOOT)
		{
			LoadMoreAdapter.FootViewHolder footviewholder = (LoadMoreAdapter.FootViewHolder)holder;
			if (loading)
				footviewholder.progressBar.setVisibility(View.VISIBLE);
			else
				footviewholder.progressBar.setVisibility(View.GONE);
		} else
		{
			ItemHomeNearbyBinding binding = (ItemHomeNearbyBinding)((LoadMoreAdapter.BindingHolder)holder).getBinding();
			// The position indexes items with no header offset, so this adapter relies on the header
			// staying off.
			binding.setItem(items.get(position));
			binding.executePendingBindings();
			// A new listener is attached on each bind so that it carries the current position,
			// which equals the index into items.
			binding.itemLayout.setOnClickListener(new NearbyItemClickListener(this, position));
		}
	}
}
