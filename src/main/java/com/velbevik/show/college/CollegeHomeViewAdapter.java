/*
 * Feeds a ListView whose first row is a single shared group view (groups, hot topics and an
 * optional trial banner) and whose other rows show CourseInfo items, shifted by one position.
 * getItemViewType and getView both choose a row kind from the item's stype: 0 is horizontal, 1 is
 * vertical, and any other value is promotion. getView inflates the matching layout once, keeps its
 * child views in a ViewHolder tag, and refills text, like counts, hot marks and images on each
 * bind. Thumbnails go through loadImage, which keys each request by the MD5 of its URL and asks
 * the RemoteImageCache for a bitmap. Call setRemoteImageCache before setGroupList and before rows
 * render, because both read the cache field at the time they run.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.data.CourseInfo;
import com.velbevik.show.server.data.SNSIconInfo;
import com.velbevik.show.server.data.SimpleCourseInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.widget.EllipsizingTextView;
import com.velbevik.show.widget.NewCollegeGroupView;
import com.velbevik.show.widget.ProbationView;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 继承BaseAdapter类
 * 
 */
public class CollegeHomeViewAdapter extends BaseAdapter {

	/**
	 * ListView requires every getItemViewType result to be below this count: 0 to 3 here.
	 */
	public static final int viewTypeCount = ViewType.TYPE_COUNT;
	/**
	 * Larger like counts are clamped to this value and shown with a plus sign, so 12000 displays
	 * as "9999+".
	 */
	private static final int MAX_LIKES_DISPLAY = 9999;
	private LayoutInflater inflater;
	private List<CourseInfo> items;
	/**
	 * The one view shown at position 0. It is built once and returned as is, never inflated or
	 * recycled through convertView.
	 */
	private NewCollegeGroupView groupView;
	OnItemClickListener onItemClickListener;

	private RemoteImageCache remoteImageCache;

	Context context;

	public CollegeHomeViewAdapter(Context context, List<CourseInfo> items, ProbationView probationView) {
		super();

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;

		// Built here rather than lazily so that setHotTopics works even before setGroupList is
		// called.
		this.groupView = new NewCollegeGroupView(context);
		// The trial banner sits in the group row, under the groups and hot topics.
		if (probationView != null) {
			groupView.setOrientation(LinearLayout.VERTICAL);
			groupView.addView(probationView);
		}
	}

	public void setHotTopics(List<SimpleCourseInfo> hotTopics) {
		this.groupView.setHotTopics(hotTopics);
	}

	public void setRemoteImageCache(RemoteImageCache imageCache) {
		this.remoteImageCache = imageCache;
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setGroupList(List<SNSIconInfo> groupList) {

		if (groupView == null) {
			groupView = new NewCollegeGroupView(context);
		}

		// Passes the cache held at this moment, so a later setRemoteImageCache call does not reach
		// the group view.
		groupView.setRemoteImageCache(this.remoteImageCache);
		groupView.setGroupList(groupList);
	}

	/**
	 * With an empty items list the count is still 1, showing only the group row.
	 */
	@Override
	public int getCount() {
		// 多一个热门话题
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 has no backing item and returns null; position 3 returns items.get(2).
		return position == 0 ? null : items.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		int viewType;

		// Position 0 is always the group row, whatever the items are.
		if (position == 0) {

			viewType = ViewType.TYPE_GROUP;

		} else {

			CourseInfo item = items.get(position - 1);

			int stype = item.getStype();

			// The same stype rule as in getView, so a recycled convertView always comes from the
			// layout this row needs.
			if (stype == 0) {
				viewType = ViewType.TYPE_HORIZONTAL;
			} else if (stype == 1) {
				viewType = ViewType.TYPE_VERTICAL;
			} else {
				viewType = ViewType.TYPE_PROMOTION;
			}
		}

		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		View currentView = null;
		ViewHolder holder = null;

		// Ignores convertView; the shared group view is returned every time.
		if (position == 0) {
			if (groupView == null) {
				groupView = new NewCollegeGroupView(context);
			}

			currentView = groupView;

		} else {

			final int index = position - 1;

			CourseInfo item = items.get(index);

			int stype = item.getStype();
			int ctype = item.getCtype();
			String title = item.getTitle();
			String adddate = item.getAdddate();// 时间
			String url = item.getThumburl();
			String thumbUrl;

			// GIF URLs are used unchanged; any other URL gets Common.imageSuffixMedium appended to
			// it.
			if (url.endsWith(".gif")) {
				thumbUrl = url;
			} else {
				thumbUrl = url + Common.imageSuffixMedium;
			}

			int likes = item.getLikes();// 赞的数量

			// Clamping here makes the likes == MAX_LIKES_DISPLAY test below mean "at or over the
			// limit".
			if (likes > MAX_LIKES_DISPLAY) {
				likes = MAX_LIKES_DISPLAY;
			}

			String description = item.getDescription();
			int isHot = item.getIshot();

			if (convertView == null) {

				if (stype == 0) {
					// 横向课程
					currentView = inflater.inflate(R.layout.college_home_horizontal_item, null);

				} else if (stype == 1) {
					// 那么就是竖向课程
					currentView = inflater.inflate(R.layout.college_home_vertical_item, null);

				} else {
					currentView = inflater.inflate(R.layout.college_home_promotion_item, null);
				}

				holder = new ViewHolder();

				// Promotion holders fill only title, promotionIcon and description; their other
				// fields stay null.
				if (stype == 0 || stype == 1) {

					holder.title = (EllipsizingTextView) currentView.findViewById(R.id.title);
					holder.authorName = (TextView) currentView.findViewById(R.id.author_name);
					holder.thumbnail = (GifImageView) currentView.findViewById(R.id.thumbnail);
					holder.num = (TextView) currentView.findViewById(R.id.num);
					holder.hotIcon = (ImageView) currentView.findViewById(R.id.hot);
					holder.likeLayout = (LinearLayout) currentView.findViewById(R.id.like_layout);
					holder.makeupTag = (ImageView) currentView.findViewById(R.id.makeup_tag);
					holder.bottomLayout = (RelativeLayout) currentView.findViewById(R.id.bottom_layout);

				} else {

					holder.title = (EllipsizingTextView) currentView.findViewById(R.id.title);
					holder.promotionIcon = (ImageView) currentView.findViewById(R.id.promotoion_icon);
					holder.description = (TextView) currentView.findViewById(R.id.description);
				}

				currentView.setTag(holder);

			} else {

				currentView = convertView;
				// The holder matches this layout because the view type and the inflate choice
				// follow the same stype rule.
				holder = (ViewHolder) currentView.getTag();
			}

			if (stype == 0) {
				holder.title.setMaxLines(2);
			} else {
				holder.title.setMaxLines(1);
			}

			if (stype == 0 || stype == 1) {

				if (item.getAuthor() != null) {
					String authorName = item.getAuthor().getNickname();
					if (holder.authorName != null) {
						holder.authorName.setText(authorName);
					}
				}

				DateUtils.formatDate(context, adddate);// 时间换算

				// Clears any hot state left on a recycled view; it is set again below only for hot
				// horizontal rows.
				holder.title.setHot(false);
				holder.title.setText(title);

				// A zero count hides the whole like area rather than showing "0".
				if (likes == 0) {
					holder.likeLayout.setVisibility(View.GONE);
				} else {

					holder.likeLayout.setVisibility(View.VISIBLE);

					if (likes == MAX_LIKES_DISPLAY) {
						holder.num.setText(likes + "+");
					} else {
						holder.num.setText(likes + "");
					}
				}
				
				// Only vertical rows switch the bottom layout, hiding it when ctype is 400. Both
				// branches set visibility so recycled rows do not keep the old state.
				if (stype == 1) {
					
					if (ctype == 400) {
						holder.bottomLayout.setVisibility(View.GONE);
					}
					else {
						holder.bottomLayout.setVisibility(View.VISIBLE);
					}
				}

				// Hot horizontal rows also mark the title and prefix it with the tab string;
				// vertical rows only show the icon.
				if (isHot == 1) {
					if (stype == 0) {
						holder.title.setHot(true);
						String tab = context.getString(R.string.tab);
						holder.title.setText(tab + title);						
					}
					holder.hotIcon.setVisibility(View.VISIBLE);
				} else {
					holder.hotIcon.setVisibility(View.GONE);
				}

				if (holder.thumbnail != null) {
					holder.thumbnail.setTag(thumbUrl);
					loadImage(position, parent, thumbUrl, holder.thumbnail);
				}

				// Checks for null because not every course layout may contain the makeup tag; it
				// is shown only when getCanMakeUp is 1.
				if (holder.makeupTag != null) {

					int canMakeup = item.getCanMakeUp();

					if (canMakeup == 1) {
						holder.makeupTag.setVisibility(View.VISIBLE);
					} else {
						holder.makeupTag.setVisibility(View.GONE);
					}
				}

			} else {

				holder.title.setText(title);
				holder.description.setText(description);

				if (holder.promotionIcon != null) {
					holder.promotionIcon.setTag(thumbUrl);
					loadImage(position, parent, thumbUrl, holder.promotionIcon);
				}

			}

			// A new listener is attached on each bind, holding this item, its list index (position
			// minus one) and its ctype.
			currentView.setOnClickListener(new ItemClickListener(this, item, index, ctype));
		}

		return currentView;
	}


	/**
	 * Returns without loading when parent, URL, target view or cache is missing, or when the URL
	 * is empty. Otherwise it requests a full-quality JPEG, not sampled, keyed by the MD5 of the
	 * URL bytes. parent must be a ListView because of the cast below.
	 */
	private void loadImage(int position, final ViewGroup parent, final String url, final ImageView imageView) {

		if (parent == null || url == null || url.length() == 0 || imageView == null || remoteImageCache == null) {

			return;
		}

		String imageId = MD5Utils.getMD5(url.getBytes());

		if (imageId == null || imageId.length() == 0) {

			return;
		}

		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setId(imageId);
		imageInfo.setImageUrl(url);
		imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
		imageInfo.setQuality(100);
		imageInfo.setSample(false);
		imageInfo.setPosition(position);

		ListView listView = (ListView) parent;
		imageInfo.setListener(new ImageLoadListener3(this, listView, imageView));

		Bitmap bitmap = remoteImageCache.loadBitmap(imageInfo);

		// Whatever loadBitmap returns right away is set at once, replacing any image left on a
		// recycled view.
		imageView.setImageBitmap(bitmap);
	}	

	/**
	 * 接口
	 * 
	 */
	public interface OnItemClickListener {

		/**
		 * index is the position in items, so it excludes the group row.
		 */
		public void onItemClick(int ctype, int index);

		public void onHeaderClick();
	}

	/**
	 * Codes 0 to 2 follow stype 0, 1 and everything else; TYPE_GROUP is used only for position 0.
	 */
	public interface ViewType {

		public static final int TYPE_HORIZONTAL = 0;
		public static final int TYPE_VERTICAL = 1;
		public static final int TYPE_PROMOTION = 2;
		public static final int TYPE_GROUP = 3;

		public static final int TYPE_COUNT = 4;
	}

	/**
	 * 使用ViewHolder表存储布局控件
	 * 
	 */
	static class ViewHolder {

		/**
		 * Which fields are filled depends on the inflated layout; fields the layout does not use
		 * stay null.
		 */
		EllipsizingTextView title;
		TextView authorName;
		GifImageView thumbnail;
		ImageView makeupTag;
		TextView num;
		ImageView hotIcon;
		LinearLayout likeLayout;
		RelativeLayout bottomLayout;

		ImageView promotionIcon;
		TextView description;
	}
}
