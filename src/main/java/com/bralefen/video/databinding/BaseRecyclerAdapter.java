/*
 * Adapter base that lays out an optional header at position 0, then the data rows, then an
 * empty-view row while the empty state is on and data is empty, and always a foot row last.
 * Subclasses supply content rows through createContentViewHolder and bindContentViewHolder, and
 * the base handles the header, empty and foot rows itself. setData, addData and clear reset
 * hasMore, the empty state and the progress flag. onBindViewHolder reads those flags when it draws
 * the foot.
 */
package com.bralefen.video.databinding;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralefen.utils.LogUtils;
import com.bralefen.video.utils.DensityUtil;
import com.bralefen.widget.CustumProgress;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

	OnItemClickListener itemClickListener;
	protected boolean hasMore = true;
	protected boolean showProgress = true;
	protected static int TYPE_FOOTER = 101;
	protected static int TYPE_EMPTY = 103;
	/**
	 * setData stores the caller's list itself, and getData returns that same list.
	 */
	protected ArrayList<T> data = new ArrayList<>();
	protected View emptyView;
	private View headerView;
	private boolean emptyShown = false;
	private Context context;

	public BaseRecyclerAdapter(Context context1)
	{
		context = context1;
	}

	/**
	 * Refreshes the list because getItemCount counts the header only while one is set.
	 */
	public final void setHeaderView(View view)
	{
		headerView = view;
		notifyDataSetChanged();
	}

	/**
	 * Each setter called here notifies on its own, and setEmptyShown(false) calls setHasMore(true)
	 * again, so one call triggers several full refreshes. The progress bar ends hidden.
	 */
	public final void setData(ArrayList<T> arraylist)
	{
		data = arraylist;
		setHasMore(true);
		setEmptyShown(false);
		setShowProgress(false);
		notifyDataSetChanged();
	}

	public final void clear()
	{
		data.clear();
		setHasMore(true);
		setEmptyShown(false);
		setShowProgress(false);
		notifyDataSetChanged();
	}

	public final void addData(ArrayList<T> arraylist)
	{
		data.addAll(arraylist);
		setHasMore(true);
		setEmptyShown(false);
		setShowProgress(false);
		notifyDataSetChanged();
	}

	public final List<T> getData()
	{
		return data;
	}

	public final void setShowProgress(boolean flag)
	{
		showProgress = flag;
		notifyDataSetChanged();
	}

	public final void setHasMore(boolean flag)
	{
		hasMore = flag;
		notifyDataSetChanged();
	}

	public final boolean isHasMore()
	{
		return hasMore;
	}

	// 100 = header, TYPE_FOOTER = foot view, TYPE_EMPTY + id (TYPE_EMPTY when no id) = empty view, 102 = content
	@Override
	public int getItemViewType(int i)
	{
		// Only the first row, the last row, or any row when a header is set get the detailed
		// checks; the rest are content. With no header, the empty state on and no data,
		// getItemCount is 2, so position 0 is the empty row and position 1 is the foot.
		if (headerView != null || i == 0 || i + 1 >= getItemCount())
			if (headerView != null && i == 0)
				i = 100;
			else
			if (i + 1 == getItemCount())
				i = TYPE_FOOTER;
			else
			if (emptyShown && data.size() == 0)
				i = emptyViewType();
			else
				i = 102;
		else
			i = 102;
		return i;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
	{
		Object obj;
		// An empty type with no emptyView falls through to a content holder, and the foot layout
		// is inflated fresh for each foot holder.
		if (headerView != null && viewType == 100)
		{
			obj = new Holder(this, headerView);
		} else
		if (viewType == TYPE_FOOTER)
		{
			obj = new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.recycleview_footview, null));
		} else
		if (emptyView != null && viewType == emptyViewType())
		{
			obj = new EmptyViewHolder(emptyView);
		} else
		{
			obj = createContentViewHolder(viewgroup);
		}
		return ((RecyclerView.ViewHolder) (obj));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// Header and empty rows keep whatever their views already show.
		if (getItemViewType(position) == 100 || emptyView != null && getItemViewType(position) == emptyViewType())
			return;
		if (getItemViewType(position) == TYPE_FOOTER)
		{
			FootViewHolder footviewholder = (FootViewHolder)holder;
			if (showProgress)
				footviewholder.progressBar.setVisibility(View.VISIBLE);
			else
				footviewholder.progressBar.setVisibility(View.GONE);
			// The finish text shows only once hasMore is false; the empty state then hides both
			// foot parts whatever the flags say.
			if (hasMore)
				footviewholder.finishText.setVisibility(View.GONE);
			else
				footviewholder.finishText.setVisibility(View.VISIBLE);
			if (emptyShown && data.size() == 0)
			{
				footviewholder.finishText.setVisibility(View.GONE);
				footviewholder.progressBar.setVisibility(View.GONE);
			}
		} else
		{
			// The data index is the holder's layout position minus the header, and rows past the
			// data are not bound. The click listener receives the unshifted position.
			int layoutPosition = holder.getLayoutPosition();
			T item;
			if (headerView != null)
				layoutPosition--;
			if (data.size() > 0 && layoutPosition < data.size())
			{
				item = data.get(layoutPosition);
				bindContentViewHolder(holder, layoutPosition);
				if (itemClickListener != null)
					holder.itemView.setOnClickListener(new ItemViewClickListener(this, position, item));
			}
		}
	}

	public abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);

	public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup viewgroup);

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerview)
	{
		super.onAttachedToRecyclerView(recyclerview);
		RecyclerView.LayoutManager layoutmanager = recyclerview.getLayoutManager();
		if (layoutmanager instanceof GridLayoutManager)
		{
			GridLayoutManager gridlayoutmanager = (GridLayoutManager)layoutmanager;
			gridlayoutmanager.setSpanSizeLookup(new RecyclerSpanSizeLookup(this, gridlayoutmanager));
		}
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
	{
		super.onViewAttachedToWindow(holder);
		ViewGroup.LayoutParams layoutparams = holder.itemView.getLayoutParams();
		// Every non-content row, meaning header, empty or foot, spans the full width of a staggered
		// grid.
		if (layoutparams != null && (layoutparams instanceof StaggeredGridLayoutManager.LayoutParams) && getItemViewType(holder.getLayoutPosition()) != 102)
			((StaggeredGridLayoutManager.LayoutParams)layoutparams).setFullSpan(true);
	}

	@Override
	public int getItemCount()
	{
		// 3 items with a header give 5 rows; no data, no header and the empty state on give 2.
		int count;
		if (headerView == null)
			count = data.size() + 1;
		else
			count = data.size() + 2;
		if (emptyShown && data.size() == 0)
			count++;
		return count;
	}

	/**
	 * Turning the empty state on discards the current data; turning it off resets hasMore to true
	 * and refreshes.
	 */
	public final void setEmptyShown(boolean flag)
	{
		emptyShown = flag;
		if (emptyShown)
		{
			if (data != null)
				data.clear();
			notifyDataSetChanged();
			LogUtils.debug();
		} else
		{
			setHasMore(true);
		}
	}

	/**
	 * An id of 5 gives 108; a view with no id gives TYPE_EMPTY, which is 103.
	 */
	private int emptyViewType()
	{
		int id = emptyView.getId();
		return id == View.NO_ID ? TYPE_EMPTY : TYPE_EMPTY + id;
	}

	/**
	 * Installing an empty view also turns the empty state on, which clears data.
	 */
	public final void setEmptyView(View view)
	{
		emptyView = view;
		(new StringBuilder()).append("===setEmptyView:").append(view.getId()).toString();
		setEmptyShown(true);
	}


	public static class EmptyViewHolder extends RecyclerView.ViewHolder
	{

		public TextView tipsView;

		public EmptyViewHolder(View view)
		{
			super(view);
			try
			{
				// findViewById returns null for a missing view, and a view that is not a TextView
				// makes the cast throw, so tipsView may stay null in either case.
				tipsView = (TextView)view.findViewById(R.id.tips);
			}
			catch (Exception exception) { }
		}
	}

	public static class FootViewHolder extends RecyclerView.ViewHolder
	{

		TextView finishText;
		CustumProgress progressBar;

		public FootViewHolder(View view)
		{
			super(view);
			finishText = (TextView)view.findViewById(R.id.tv_finish);
			progressBar = (CustumProgress)view.findViewById(R.id.progress_bar);
			// The progress bar starts hidden with 10dp of top padding;
			// onBindViewHolder sets its final visibility.
			progressBar.setVisibility(View.GONE);
			progressBar.setPadding(0, DensityUtil.dp2px(view.getContext(), 10F), 0, 0);
		}
	}

	/**
	 * Wraps the single view given to setHeaderView; onBindViewHolder binds nothing into it.
	 */
	public static class Holder extends RecyclerView.ViewHolder
	{

		final BaseRecyclerAdapter adapter;

		public Holder(BaseRecyclerAdapter baserecycleradapter, View view)
		{
			super(view);
			adapter = baserecycleradapter;
		}
	}
}
