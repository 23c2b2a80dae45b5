/*
 * Binds a list of ArticleInfo objects to reusable row views for an Android ListView. getView
 * inflates a row once, caches its child views in a ViewHolder kept as the view's tag, and on every
 * call resets the badges, texts, like state and picture slots from the article at that position,
 * so a recycled row keeps none of its earlier article's state. Up to three thumbnails per row are
 * requested through the RemoteImageCache given to setRemoteImageCache, each with an
 * ImageLoadListener bound to the parent ListView. setSort decides whether the shown time is the
 * reply date or the add date. Row and like clicks go to TopicClickListener and LikeClickListener,
 * which both receive this adapter.
 */
package com.velbevik.show.college;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.data.ArticleInfo;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

@SuppressLint("ResourceAsColor")
public class CollegeArticleListAdapter extends BaseAdapter {
	Context context;
	private List<ArticleInfo> articles;

	private LayoutInflater inflater;
	private RemoteImageCache remoteImageCache;
	/**
	 * A value of 1 shows each article's reply date. Any other value shows its add date.
	 */
	private int sortType = 1;
	private int gid = 202;
	/**
	 * Cap for the like label: 123456 shows as "99999+", while 99999 itself shows as "99999".
	 */
	private static final int maxLikeCount = 99999;

	/**
	 * Keeps the caller's list reference, so later changes to that list are what getCount and
	 * getView read. The context must be an Activity whenever a row shows pictures, because getView
	 * casts it.
	 */
	public CollegeArticleListAdapter(Context context, List<ArticleInfo> articles) {
		this.context = context;
		this.articles = articles;
		this.inflater = LayoutInflater.from(context);

	}

	/**
	 * Until this is set, loadImage returns at once and no thumbnail is requested.
	 */
	public void setRemoteImageCache(RemoteImageCache remoteImageCache) {
		this.remoteImageCache = remoteImageCache;
	}

	public void setSort(int sort) {
		sortType = sort;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not anything taken from the article.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ArticleInfo articleInfo = articles.get(position);
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			// Only new rows look up their child views. The holder stored as the tag lets recycled
			// rows skip every findViewById below.
			view = inflater.inflate(R.layout.college_showbar_item, null);
			holder = new ViewHolder();
			holder.topIcon = (ImageView) view.findViewById(R.id.top);
			holder.boutiqueIcon = (ImageView) view.findViewById(R.id.boutique);
			holder.hotIcon = (ImageView) view.findViewById(R.id.hot);
			holder.titleText = (EmojiconTextView) view.findViewById(R.id.title);
			holder.authorText = (TextView) view.findViewById(R.id.author);
			holder.levelIcon = (ImageView) view.findViewById(R.id.level);
			holder.timeText = (TextView) view.findViewById(R.id.time);
			holder.commentNumText = (TextView) view.findViewById(R.id.comment_num);
			holder.makeupTagPic = (ImageView) view.findViewById(R.id.makeup_tag_pic);
			holder.descriptionText = (EmojiconTextView) view.findViewById(R.id.description);
			holder.picLayout = (LinearLayout) view.findViewById(R.id.pic_layout);
			holder.firstPic = (GifImageView) view.findViewById(R.id.first_pic);
			holder.secondPic = (GifImageView) view.findViewById(R.id.second_pic);
			holder.thirdPic = (GifImageView) view.findViewById(R.id.thrid_pic);
			holder.likeLayout = (RelativeLayout) view.findViewById(R.id.like_layout);
			holder.likeNumText = (TextView) view.findViewById(R.id.like_num);
			holder.likeIcon = (ImageView) view.findViewById(R.id.like_icon);
			holder.likeAnimationIcon = (ImageView) view.findViewById(R.id.like_animation);
			holder.firstLoadingImg = (ImageView) view.findViewById(R.id.first_loading_img);
			holder.firstLoadingText = (TextView) view.findViewById(R.id.first_loading_text);
			holder.secondLoadingImg = (ImageView) view.findViewById(R.id.second_loading_img);
			holder.secondLoadingText = (TextView) view.findViewById(R.id.second_loading_text);
			holder.thirdLoadingImg = (ImageView) view.findViewById(R.id.thrid_loading_img);
			holder.thirdLoadingText = (TextView) view.findViewById(R.id.thrid_loading_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The top flag takes priority: a top article shows neither the boutique nor the hot badge,
		// even if those flags are 1.
		if (articleInfo.getIstop() == 1) {
			holder.topIcon.setVisibility(View.VISIBLE);
		} else {
			holder.topIcon.setVisibility(View.GONE);
		}

		if (articleInfo.getIsessence() == 1 && articleInfo.getIstop() != 1) {
			holder.boutiqueIcon.setVisibility(View.VISIBLE);
		} else {
			holder.boutiqueIcon.setVisibility(View.GONE);
		}

		if (articleInfo.getIshot() == 1 && articleInfo.getIstop() != 1) {
			holder.hotIcon.setVisibility(View.VISIBLE);
		} else {
			holder.hotIcon.setVisibility(View.GONE);
		}
		String title = articleInfo.getTitle();
		String author = null;
		AuthorInfo authorInfo = articleInfo.getAuthor();
		if (authorInfo != null) {
			author = articleInfo.getAuthor().getNickname();
		}
		String timeText;
		// The same article can show different times depending on sortType.
		if (sortType == 1) {
			timeText = DateUtils.formatDate(context, articleInfo.getReplydate());
		} else {
			timeText = DateUtils.formatDate(context, articleInfo.getAdddate());
		}
		int commentCount = articleInfo.getComments();

		String commentNumText = commentCount + "";

		// Null fields still set an empty text so a recycled row does not show the previous
		// article's title or author.
		if (title != null) {
			holder.titleText.setText(title);
		} else {
			holder.titleText.setText("");
		}
		if (author != null) {
			holder.authorText.setText(author);
		} else {
			holder.authorText.setText("");
		}

		// The level icon needs both an author and a level2 value of 1; a missing author hides it.
		if (authorInfo != null) {
			if (authorInfo.getLevel2() == 1) {
				holder.levelIcon.setVisibility(View.VISIBLE);
			} else {
				holder.levelIcon.setVisibility(View.GONE);
			}
		} else {
			holder.levelIcon.setVisibility(View.GONE);
		}

		if (timeText != null) {
			holder.timeText.setText(timeText);
		}
		if (commentNumText != null) {
			holder.commentNumText.setText(commentNumText);
		}

		// An empty description is treated like a null one and hides the view, so the row closes
		// up.
		if (articleInfo.getDescription() != null && articleInfo.getDescription().length() > 0) {
			holder.descriptionText.setVisibility(View.VISIBLE);
			holder.descriptionText.setText(articleInfo.getDescription());
		} else {
			holder.descriptionText.setVisibility(View.GONE);
		}

		// Both the label and the liked colour are set on every bind because the views are reused.
		int likeCount = articleInfo.getLike2();
		if(likeCount > maxLikeCount){
			holder.likeNumText.setText(maxLikeCount+"+");
		} else {
			holder.likeNumText.setText(likeCount + "");
		}
		if (articleInfo.getLiked() == 1) {
			holder.likeIcon.setImageResource(R.drawable.icon_like_push);
			holder.likeNumText.setTextColor(0Xffd490c3);

		} else {
			holder.likeIcon.setImageResource(R.drawable.icon_like_normal);
			holder.likeNumText.setTextColor(0Xff999999);
		}
		// Set only when the picture strip is shown; the makeup tag placement below depends on it.
		boolean hasImages=false;
		
		// Pictures are hidden only when not on Wi-Fi and image loading is off in Config.
		// If either one is true, pictures may show.
		if ((!Common.isWifiConnected(context)) && (!Config.getInstance().isLoadImage())) {
			holder.picLayout.setVisibility(View.GONE);
		}else if (articleInfo.getShowimgs() != null && !articleInfo.getShowimgs().isEmpty()) {
			
			holder.picLayout.setVisibility(View.VISIBLE);
			// Throws ClassCastException if the adapter was built with a non-Activity context.
			Activity activity = (Activity) context;
			int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
			// Sizes the strip from a 720-pixel-wide design of 618 by 206. On a 1080-wide screen
			// the scale is 1.5, giving 927 by 309.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (screenWidth / 720.0 * 618), (int) (screenWidth / 720.0 * 206));
			holder.picLayout.setLayoutParams(layoutParams);
			// There are always three slots. Slot i is filled only when the article has more than i
			// URLs, and URLs past the third are not shown.
			for (int i = 0; i < 3; i++) {
				ImageView imageView = null;
				ImageView firstLoadingImg = null;
				TextView firstLoadingText = null;
				RelativeLayout relativeLayout = null;
				if (i == 0) {
					imageView = holder.firstPic;
					firstLoadingImg = holder.firstLoadingImg;
					firstLoadingText = holder.firstLoadingText;
					// The slot containers are not held in the holder, so they are looked up on
					// every bind.
					relativeLayout = (RelativeLayout) view.findViewById(R.id.first_pic_layout);
				} else if (i == 1) {
					imageView = holder.secondPic;
					firstLoadingImg = holder.secondLoadingImg;
					firstLoadingText = holder.secondLoadingText;
					relativeLayout = (RelativeLayout) view.findViewById(R.id.second_pic_layout);
				} else if (i == 2) {
					imageView = holder.thirdPic;
					firstLoadingImg = holder.thirdLoadingImg;
					firstLoadingText = holder.thirdLoadingText;
					relativeLayout = (RelativeLayout) view.findViewById(R.id.thrid_pic_layout);

				}
				// With two URLs, slots 0 and 1 get the grey background and loading views, and slot
				// 2 is hidden with a transparent background.
				if (i < articleInfo.getShowimgs().size()) {

					relativeLayout.setBackgroundColor(0xFFF2F0ED);
					firstLoadingImg.setVisibility(View.VISIBLE);
					firstLoadingText.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.VISIBLE);
					String url = articleInfo.getShowimgs().get(i);
					// GIF URLs are requested unchanged; other URLs get Common.imageSuffixSmall
					// appended. In both cases the view's tag is the exact string passed to
					// loadImage.
					if(url.endsWith(".gif")){
						imageView.setTag(url);
						loadImage(position, parent, articleInfo.getShowimgs().get(i), imageView);
					} else {
						imageView.setTag(url + Common.imageSuffixSmall);
						loadImage(position, parent, articleInfo.getShowimgs().get(i) + Common.imageSuffixSmall, imageView);
					}
				}
				else {
					relativeLayout.setBackgroundColor(0x00000000);
					firstLoadingImg.setVisibility(View.GONE);
					firstLoadingText.setVisibility(View.GONE);
					imageView.setVisibility(View.GONE);

				}

			}
			hasImages=true;

		} else {
			holder.picLayout.setVisibility(View.GONE);
		}

		// Both tag views are hidden first, so at most one is shown after this block.
		if (holder.makeupTagPic != null) {
			ImageView makeupTagTitle = (ImageView) view.findViewById(R.id.makeup_tag_title);
			ImageView makeupTag = holder.makeupTagPic;
			makeupTag.setVisibility(View.GONE);
			if (makeupTagTitle != null) {
				makeupTagTitle.setVisibility(View.GONE);
			}
			if (articleInfo.getCanmakeup() == 1) {
				// without pictures the makeup tag is shown next to the title
				if(!hasImages){
					// The title-side tag view is used for this bind only; the holder field keeps
					// the picture-side tag.
					makeupTag = makeupTagTitle;
				}
				makeupTag.setVisibility(View.VISIBLE);
			} else {
				holder.makeupTagPic.setVisibility(View.GONE);
			}
		}

		final TextView likeTextView = holder.likeNumText;
		final ImageView likeIcon = holder.likeIcon;
		final ImageView likeAnimationIcon = holder.likeAnimationIcon;
		// New listeners are made on each bind so they hold this row's current article and views,
		// not those of the article the recycled row showed before.
		holder.likeLayout.setOnClickListener(new LikeClickListener(this, articleInfo, likeIcon, likeTextView, likeAnimationIcon));
		view.setOnClickListener(new TopicClickListener(this, articleInfo,position));
		return view;
	}

	private void loadImage(int position, ViewGroup parent, String url, ImageView imageView) {
		// Any missing input ends the call before the ImageView is touched.
		if (parent == null || url == null || url.length() == 0 || imageView == null || remoteImageCache == null) {
			return;
		}
		// The cache id is the MD5 of the URL's bytes, so the same URL string always maps to the
		// same entry.
		String id = MD5Utils.getMD5(url.getBytes());
		if (id == null || id.length() == 0) {
			return;
		}
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setId(id);
		imageInfo.setImageUrl(url);
		// Requests JPEG at quality 100 without sampling, and records the row position with the
		// request.
		imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
		imageInfo.setQuality(100);
		imageInfo.setSample(false);
		imageInfo.setPosition(position);
		// The parent is cast to ListView, so this adapter only works inside a ListView.
		imageInfo.setListener(new ImageLoadListener(this, (ListView)parent, imageView));
		// Whatever loadBitmap returns at once is shown, and a null bitmap clears the view.
		Bitmap bitmap = remoteImageCache.loadBitmap(imageInfo);
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Holds the child views found when a row is inflated. The slot containers and the title-side
	 * makeup tag are not among them and are looked up during each bind.
	 */
	static class ViewHolder {

		ImageView topIcon;
		ImageView boutiqueIcon;
		ImageView hotIcon;
		EmojiconTextView titleText;
		TextView authorText;
		ImageView levelIcon;
		TextView timeText;
		TextView commentNumText;
		ImageView makeupTagPic;
		EmojiconTextView descriptionText;
		LinearLayout picLayout;
		GifImageView firstPic;
		GifImageView secondPic;
		GifImageView thirdPic;
		RelativeLayout likeLayout;
		TextView likeNumText;
		ImageView likeIcon;
		ImageView likeAnimationIcon;
		
		ImageView firstLoadingImg;
		TextView firstLoadingText;
		ImageView secondLoadingImg;
		TextView secondLoadingText;
		ImageView thirdLoadingImg;
		TextView thirdLoadingText;
	}

	public interface OnItemClickListener {
		void onItemClick(int position, int pictureNum);
	}

	OnItemClickListener onItemClickListener;

	/**
	 * Replaces any listener set before.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener2) {
		this.onItemClickListener = onItemClickListener2;
	}

}
