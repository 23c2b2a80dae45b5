/*
 * Home video list built on LoadMoreAdapter in TYPE_NORMAL mode, with an optional banner header,
 * item rows and the foot row. When the banner flag is on, updateBanner asks VideoListManager for a
 * banner and turns the header on only if one exists, which moves every item row down by one.
 * Banner rows are sized from the screen width and the banner's show_type. Item covers are sized
 * from itemWidth: the first is square and the rest are 1.6 times as tall.
 */
package com.bralefen.video.databinding;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.image.loader.ImageLoader;
import com.bralefen.base.BaseApplication;
import com.bralefen.camera.databinding.ItemHomeItemBinding;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.video.adapter.LoadMoreAdapter;
import com.bralefen.video.adapter.VideoItemClickListener;
import com.bralefen.video.application.OneApp;
import com.bralefen.video.manager.VideoListManager;
import com.bralefen.video.model.BannerBean;
import com.bralefen.video.model.HomeItemBean;
import com.bralefen.video.utils.DensityUtil;
import com.velbevik.show.R;

public class BindHomeVideoAdapter extends LoadMoreAdapter<HomeItemBean>
{

	BannerBean banner;
	VideoItemClickListener listener;
	private int itemWidth;
	private boolean bannerEnabled;

	public BindHomeVideoAdapter(Context context, VideoItemClickListener videoitemclicklistener, boolean flag)
	{
		super(context);
		banner = null;
		bannerEnabled = false;
		bannerEnabled = flag;
		// Half the screen width less two common_2dp margins: a 1080px screen with common_2dp at
		// 6px gives 540 - 12 = 528.
		itemWidth = OneApp.getAppContext().getResources().getDisplayMetrics().widthPixels / 2 - context.getResources().getDimensionPixelSize(R.dimen.common_2dp) * 2;
		listener = videoitemclicklistener;
		updateBanner();
	}

	/**
	 * Does nothing when the banner flag was off; otherwise the header follows VideoListManager,
	 * and banner keeps its last value when the header is turned off.
	 */
	public final void updateBanner()
	{
		if (bannerEnabled)
		{
			VideoListManager.getInstance();
			BannerBean bannerbean = null;
			boolean flag;
			if (VideoListManager.hasBanner())
			{
				bannerbean = VideoListManager.getInstance().getBanner();
				if (bannerbean != null)
					flag = true;
				else
					flag = false;
			} else
			{
				flag = false;
			}
			if (flag)
			{
				banner = bannerbean;
				setHasHeader(true);
			} else
			{
				setHasHeader(false);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
	{
		Object obj;
		if (viewType == TYPE_FOOT)
			obj = createFootViewHolder();
		else
		if (viewType == TYPE_BANNER)
		{
			obj = createBannerViewHolder();
		} else
		{
			// Inflates with the application context's inflater, so the row uses that context's
			// theme rather than the list's.
			ItemHomeItemBinding binding = (ItemHomeItemBinding)DataBindingUtil.inflate(LayoutInflater.from(BaseApplication.getAppContext()), R.layout.item_home_item, viewgroup, false);
			obj = new LoadMoreAdapter.BindingHolder(binding.getRoot());
			((LoadMoreAdapter.BindingHolder) (obj)).setBinding(binding);
		}
		return ((RecyclerView.ViewHolder) (obj));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if (getItemViewType(position) == TYPE_FOOT)
		{
			LoadMoreAdapter.FootViewHolder footviewholder = (LoadMoreAdapter.FootViewHolder)holder;
			if (loading)
				footviewholder.progressBar.setVisibility(View.VISIBLE);
			else
				footviewholder.progressBar.setVisibility(View.GONE);
		} else
		{
		int l;
			if (getItemViewType(position) == TYPE_BANNER)
			{
				
				LoadMoreAdapter.BannerViewHolder bannerholder = (LoadMoreAdapter.BannerViewHolder)holder;
				if (banner != null)
				{
					// If 8dp comes to 24px on a 1080px screen, the width is 1056, so show_type 1
					// sets the height to 1056*320/750 = 450 and show_type 2 sets it to 126. Other
					// show types keep the layout height.
					l = DisplayUtils.getScreenWidth(bannerholder.bannerImage.getContext()) - DensityUtil.dp2px(bannerholder.bannerImage.getContext(), 8F);
					bannerholder.bannerImage.getLayoutParams().width = l;
					// banner height follows the 750px wide design for each show type
					if ("1".equalsIgnoreCase(banner.show_type))
						bannerholder.bannerImage.getLayoutParams().height = (l * 320) / 750;
					else
					if ("2".equalsIgnoreCase(banner.show_type))
						bannerholder.bannerImage.getLayoutParams().height = (l * 90) / 750;
					ImageLoader.load(bannerholder.bannerImage, banner.cover);
					// Click listeners are attached only while a banner is present.
					bannerholder.bannerImage.setOnClickListener(new BannerClickListener(this));
					bannerholder.closeButton.setOnClickListener(new BannerCloseClickListener(this));
				}
			} else
			{
				// Shifts past the header so position indexes items; the click listener also receives this
				// shifted position.
				if (isHasHeader())
					position--;
				ItemHomeItemBinding binding = (ItemHomeItemBinding)((LoadMoreAdapter.BindingHolder)holder).getBinding();
				binding.setItem(items.get(position));
				binding.coverView.getLayoutParams().width = itemWidth;
				// With itemWidth 528, the first cover is 528 tall and the rest are 528*16/10 =
				// 844.
				l = 0;
				try
				{
					// first item is square, the others are taller
					if (position == 0)
						l = itemWidth;
					else
						l = (itemWidth * 16) / 10;
				}
				catch (Exception exception) { }
		
				// l is zero or less only when itemWidth is, and then the
				// home_waterfall_item_normal dimension sets the height.
				if (l > 0)
					binding.coverView.getLayoutParams().height = l;
				else
					binding.coverView.getLayoutParams().height = (int)context.getResources().getDimension(R.dimen.home_waterfall_item_normal);
				binding.executePendingBindings();
				binding.itemLayout.setOnClickListener(new HomeItemClickListener(this, position));
				// The action listener gets the binding rather than a position.
				binding.actionView.setOnClickListener(new HomeItemActionClickListener(this, binding));
			}
		}
	}
}
