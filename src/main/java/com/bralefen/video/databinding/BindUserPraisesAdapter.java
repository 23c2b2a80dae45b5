/*
 * Shows UserPraisesBean entries as rows of the data-bound item_user_praises layout, through
 * BaseRecyclerAdapter's content hooks. Binding sets the item, overwrites the time text with a
 * formatted creation time and attaches separate click handlers to the user area and the video
 * area. Two static helpers support it: formatDate turns a millisecond value into text, and
 * extractVideos collects the video of each entry.
 */
package com.bralefen.video.databinding;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.camera.binding.UserPraisesItemBinding;
import com.bralefen.video.model.UserPraisesBean;
import com.velbevik.show.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BindUserPraisesAdapter extends BaseRecyclerAdapter<UserPraisesBean> {

	Context context;

	public BindUserPraisesAdapter(Context context) {
		super(context);

		this.context = context;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public final RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
		UserPraisesItemBinding binding = (UserPraisesItemBinding) android.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_user_praises, parent, false);
		BindingHolder userPraisesBindingHolder = new BindingHolder(binding.getRoot());
		userPraisesBindingHolder.setBinding(binding);
		return userPraisesBindingHolder;
	}

	@Override
	public final void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
		final UserPraisesItemBinding userPraisesItemBinding = ((BindingHolder) holder).getBinding();
		userPraisesItemBinding.setItem(data.get(position));
		userPraisesItemBinding.executePendingBindings();
		// createline is read as seconds and multiplied by 1000 to get milliseconds, so "1500"
		// becomes 1500000; a null or non-numeric value makes parseLong throw. This runs after
		// executePendingBindings, so it replaces whatever the layout bound to timeText.
		userPraisesItemBinding.timeText.setText(formatDate(Long.valueOf(Long.parseLong(data.get(position).userinfo.createline) * 1000), "yy-MM-dd HH:mm"));
		userPraisesItemBinding.userLayout.setOnClickListener(new PraiseUserClickListener(this, position));
		userPraisesItemBinding.videoLayout.setOnClickListener(new PraiseVideoClickListener(this, position));
	}

	/**
	 * Formats in the device's default time zone and locale, with a new formatter on each call. A
	 * bad pattern is printed and yields an empty string.
	 */
	private static String formatDate(Long source, String dateFormatStr) {
		Date date = new Date(source);
		String result = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr);
			result = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns one video field per entry, in the same order, with nulls kept. A null list throws.
	 */
	public static List extractVideos(List<UserPraisesBean> list){
		List videoList = new ArrayList();

		for(UserPraisesBean item : list){
			videoList.add(item.video);
		}

		return videoList;

	}

	public static class BindingHolder extends RecyclerView.ViewHolder {
		private UserPraisesItemBinding binding;

		public BindingHolder(View itemView) {
			super(itemView);
		}

		public final UserPraisesItemBinding getBinding() {
			return binding;
		}

		public final void setBinding(UserPraisesItemBinding binding) {
			this.binding = binding;
		}
	}
}
