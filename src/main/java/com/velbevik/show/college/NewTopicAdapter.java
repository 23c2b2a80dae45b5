/*
 * Binds MyTopicInfo entries to college_showbar_item rows: badges, title, author, time, counts,
 * description, up to three thumbnails and a makeup tag. Row views are reused through a ViewHolder
 * stored as each view's tag. Thumbnails load through the RemoteImageCache given by
 * setRemoteImageCache, keyed by the MD5 of the image URL, with a listener that gets the ListView
 * and the target ImageView. Unless the adapter is disabled, each row gets delete and like
 * listeners built from this adapter and its topic. The topics list is held by reference, so the
 * owner changes it and then calls notifyDataSetChanged.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;

import java.util.List;

public class NewTopicAdapter extends BaseAdapter implements RPCClient.OnRequestListener {
	
	public interface OnTopicListAdapterClickListener {
		public void onTopicClick();
	}

	Context context;
	OnTopicListAdapterClickListener clickListener;
	List<MyTopicInfo> topics;
	private LayoutInflater inflater;
	private RemoteImageCache imageCache;

	public void setOnAdapterClickListener(
			OnTopicListAdapterClickListener listener) {
		this.clickListener = listener;
	}
	
	public void setRemoteImageCache(RemoteImageCache cache) {
		this.imageCache = cache;
	}

	/**
	 * The list is stored as given, not copied; passing true for disabled leaves rows without
	 * delete and like listeners.
	 */
	public NewTopicAdapter(Context context, List<MyTopicInfo> topics, boolean disabled) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.topics = topics;
		this.disabled = disabled;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return topics == null ? 0 : topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	private boolean disabled = false;
	/**
	 * Like counts above this limit are shown as "99999+".
	 */
	private static final int MAX_LIKE_COUNT = 99999;

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view = null;
		// With a null or empty list no row is built and null is returned.
		if (topics != null && !topics.isEmpty()) {
			final ViewHolder holder;
			// A recycled view already carries its holder as its tag; a new view is inflated and
			// its child views are looked up once.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.college_showbar_item, null);
				holder.topIcon = (ImageView) view.findViewById(R.id.top);
				holder.boutiqueIcon = (ImageView) view.findViewById(R.id.boutique);
				holder.hotIcon = (ImageView) view.findViewById(R.id.hot);
				holder.picIcon = (ImageView) view.findViewById(R.id.pic);
				holder.titleText = (EmojiconTextView) view.findViewById(R.id.title);
				holder.authorText = (TextView) view.findViewById(R.id.author);
				holder.levelIcon = (ImageView) view.findViewById(R.id.level);
				holder.timeText = (TextView) view.findViewById(R.id.time);
				holder.commentNumText = (TextView) view.findViewById(R.id.comment_num);
				holder.likeNumText = (TextView) view.findViewById(R.id.like_num);
				holder.likeLayout = (RelativeLayout) view.findViewById(R.id.like_layout);
				holder.likeIcon = (ImageView) view.findViewById(R.id.like_icon);
				holder.likeAnimationIcon = (ImageView) view.findViewById(R.id.like_animation);
				holder.descriptionText = (TextView) view.findViewById(R.id.description);
				holder.picLayout = (LinearLayout) view.findViewById(R.id.pic_layout);
				holder.firstPicImage = (ImageView) view.findViewById(R.id.first_pic);
		        holder.secondPicImage = (ImageView) view.findViewById(R.id.second_pic);
		        holder.thirdPicImage = (ImageView) view.findViewById(R.id.thrid_pic);
		        holder.firstLoadingImage = (ImageView) view.findViewById(R.id.first_loading_img);
                holder.firstLoadingText = (TextView) view.findViewById(R.id.first_loading_text);
                holder.secondLoadingImage = (ImageView) view.findViewById(R.id.second_loading_img);
                holder.secondLoadingText = (TextView) view.findViewById(R.id.second_loading_text);
                holder.thirdLoadingImage = (ImageView) view.findViewById(R.id.thrid_loading_img);
                holder.thirdLoadingText = (TextView) view.findViewById(R.id.thrid_loading_text);
                holder.makeupTagIcon = (ImageView) view.findViewById(R.id.makeup_tag_pic);
                holder.deleteText = (TextView) view.findViewById(R.id.delete_text);

				view.setTag(holder);
			}

			MyTopicInfo topic = topics.get(position);
			// The essence badge shows only when the topic is not pinned to the top, so a pinned
			// topic never shows both.
			if (topic.getIsessence() == 1 && topic.getIstop() != 1) {
				holder.boutiqueIcon.setVisibility(View.VISIBLE);
			} else {
				holder.boutiqueIcon.setVisibility(View.GONE);
			}
			if (topic.getIshot() == 1) {
				holder.hotIcon.setVisibility(View.VISIBLE);
			} else {
				holder.hotIcon.setVisibility(View.GONE);
			}
			if (topic.getHaveimg() == 1) {
				holder.picIcon.setVisibility(View.VISIBLE);
			} else {
				holder.picIcon.setVisibility(View.GONE);
			}

			String title = topic.getTitle();
			AuthorInfo author = topic.getAuthor();
			String authorName = null;
			if(author != null) {
				authorName = topic.getAuthor().getNickname();
			}
			String timeStr = DateUtils.formatDate(context, topic.getReplydate());

			if (title != null) {
				holder.titleText.setText(title);
			} else {
				holder.titleText.setText("");
			}
			
			// When the topic has no author, authorName stays null, which clears the author field.
			holder.authorText.setText(authorName);

			if (author != null) {
                if (author.getLevel2() == 1) {
                    holder.levelIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.levelIcon.setVisibility(View.GONE);
                }
            } 
			
			if (timeStr != null) {
				holder.timeText.setText(timeStr);
			}
			
			holder.commentNumText.setText(topic.getComments() + "");
			
			// Records whether the thumbnail gallery was shown, which later decides which makeup
			// tag is visible.
			boolean showImages = false;
			
			// Images are shown only on Wi-Fi or when the load-image setting allows it;
			// otherwise the gallery is hidden.
			if (Common.isWifiConnected(context) || Config.getInstance().isLoadImage()) {
			    if (topic.getShowimgs() != null && !topic.getShowimgs().isEmpty()) {
			        holder.picLayout.setVisibility(View.VISIBLE);
			        
                    // 图片布局
		            final int screenWidth = ((Activity) context).getWindowManager()
		                    .getDefaultDisplay().getWidth();
                    // The gallery is sized from a 720-pixel-wide design measuring 618 by 206. On a
                    // 1080-pixel-wide screen the factor is 1.5, giving 927 by 309.
                    RelativeLayout.LayoutParams picLayoutParams = new RelativeLayout.LayoutParams(
                            (int) (screenWidth / 720.0 * 618.0),
                            (int) (screenWidth / 720.0 * 206.0));
                    holder.picLayout.setLayoutParams(picLayoutParams);
                    
		            // Three slots are filled from the first three image URLs, and any further URLs
		            // are ignored. With two images, slots 0 and 1 are shown and slot 2 is hidden
		            // with a transparent background.
		            for (int i = 0; i < 3; i++) {
		                ImageView picImage = null;
		                ImageView loadingImage = null;
		                TextView loadingText = null;
		                RelativeLayout picLayout = null;
		                if (i == 0) {
		                    picImage = holder.firstPicImage;
		                    loadingImage = holder.firstLoadingImage;
		                    loadingText = holder.firstLoadingText;
		                    picLayout = (RelativeLayout) view.findViewById(R.id.first_pic_layout);
		                } else if (i == 1) {
		                    picImage = holder.secondPicImage;
		                    loadingImage = holder.secondLoadingImage;
		                    loadingText = holder.secondLoadingText;
		                    picLayout = (RelativeLayout) view.findViewById(R.id.second_pic_layout);
		                } else if (i == 2) {
		                    picImage = holder.thirdPicImage;
		                    loadingImage = holder.thirdLoadingImage;
		                    loadingText = holder.thirdLoadingText;
		                    picLayout = (RelativeLayout) view.findViewById(R.id.thrid_pic_layout);
		                }
		                
		                if (i < topic.getShowimgs().size()) {
		                    picLayout.setBackgroundColor(0xFFF2F0ED);
		                    loadingImage.setVisibility(View.VISIBLE);
		                    loadingText.setVisibility(View.VISIBLE);
		                    picImage.setVisibility(View.VISIBLE);
		                    // The view is tagged with the same small-size URL it is loaded from.
		                    picImage.setTag(topic.getShowimgs().get(i) + Common.imageSuffixSmall);
		                    loadImage(position, parent, topic.getShowimgs().get(i) + Common.imageSuffixSmall, picImage);
		                } else {
		                    picLayout.setBackgroundColor(Color.TRANSPARENT);
		                    loadingImage.setVisibility(View.GONE);
		                    loadingText.setVisibility(View.GONE);
		                    picImage.setVisibility(View.GONE);
		                }
		            }
		            showImages = true;
                } else {
                    holder.picLayout.setVisibility(View.GONE);
                }
            } else {
                holder.picLayout.setVisibility(View.GONE);
            }
			
			if (topic.getDescription() != null && topic.getDescription().length() > 0) {
				holder.descriptionText.setVisibility(View.VISIBLE);
				holder.descriptionText.setText(topic.getDescription());
			} else {
				holder.descriptionText.setVisibility(View.GONE);
			}
			
			int likeNum = topic.getLike2();
			// For example, 120000 likes shows "99999+", while 500 shows "500".
			if (likeNum > MAX_LIKE_COUNT) {
				holder.likeNumText.setText(MAX_LIKE_COUNT + "+");
			} else {
				holder.likeNumText.setText(likeNum + "");
			}
			
			// A liked topic gets the pressed heart and a pink count; otherwise the normal heart
			// and a grey count.
			if (topic.getLiked() == 1) {
				holder.likeIcon.setImageResource(R.drawable.icon_like_push);
				holder.likeNumText.setTextColor(0xFFD490C3);
			} else {
				holder.likeIcon.setImageResource(R.drawable.icon_like_normal);
				holder.likeNumText.setTextColor(0xFF999999);
			}
			
            // The title-side tag is looked up on each bind, because the holder does not keep it.
            if (holder.makeupTagIcon != null) {
                ImageView titleTagIcon = (ImageView) view.findViewById(R.id.makeup_tag_title);
                if (topic.getCanmakeup() == 1) {
                    // When a topic has no images, the makeup tag shown is the one beside the
                    // title, and the picture tag is hidden.
                    holder.makeupTagIcon.setVisibility(showImages ? View.VISIBLE : View.GONE);
                    titleTagIcon.setVisibility(showImages ? View.GONE : View.VISIBLE);
                } else {
                    holder.makeupTagIcon.setVisibility(View.GONE);
                    titleTagIcon.setVisibility(View.GONE);
                }
            }
            // A disabled list shows its rows without the delete and like actions.
            if (disabled) {
                return view;
            }
            // Listeners are set again on every bind, so a recycled row acts on its current topic
            // and position.
            holder.deleteText.setOnClickListener(new FavoriteClickListener2(this, topic,position));
			TextView likeCountText = holder.likeNumText;
			ImageView likeImage = holder.likeIcon;
			ImageView likeAimationJmage = holder.likeAnimationIcon;
			holder.likeLayout.setOnClickListener(
					new LikeClickListener2(this, topic, likeImage, likeCountText, likeAimationJmage));

		} 
		return view;
	}

	// 加载图片
	private void loadImage(int position, ViewGroup parent, String url,
			ImageView imageView) {

		// With no parent, view or cache, nothing is loaded; a null or empty URL sets the default
		// avatar drawable instead.
		if(parent == null) {
			return;
		}
		if (url == null || url.length() == 0) {
			imageView.setImageResource(R.drawable.touxiang_normal);
			return;
		}
		if (imageView == null || imageCache == null) {
			return;
		}
		
		// The cache key is the MD5 of the URL bytes, so the same URL always maps to the same
		// entry; an empty hash skips the load.
		String id = MD5Utils.getMD5(url.getBytes());
		if (id == null || id.length() == 0) {
			return;
		}
		ImageInfo info = new ImageInfo();
		info.setId(id);
		info.setImageUrl(url);
		info.setFormat(Bitmap.CompressFormat.JPEG);
		info.setQuality(100);
		info.setSample(false);
		info.setPosition(position);
		// The parent is cast to ListView, so this adapter must be attached to a ListView.
		info.setListener(new TopicImageLoadListener(this, (ListView) parent, imageView));
		
		// Whatever the cache returns now is set at once; the listener holds the list and the view
		// for a result that comes later.
		imageView.setImageBitmap(imageCache.loadBitmap(info));
	}

	/**
	 * Holds one row's child views so reuse skips findViewById; the three pic layouts and the title
	 * tag are not kept here and are looked up on each bind.
	 */
	static class ViewHolder {
		
		ImageView topIcon;
		ImageView boutiqueIcon;
		ImageView hotIcon;
		ImageView picIcon;
		EmojiconTextView titleText;
		TextView authorText;
		ImageView levelIcon;
		TextView timeText;
		TextView commentNumText;
		ImageView makeupTagIcon;
		TextView descriptionText;
		RelativeLayout likeLayout;
		TextView likeNumText;
		ImageView likeIcon;
		ImageView likeAnimationIcon;
		LinearLayout picLayout;
		ImageView firstPicImage;
        ImageView secondPicImage;
        ImageView thirdPicImage;
        ImageView firstLoadingImage;
        TextView firstLoadingText;
        ImageView secondLoadingImage;
        TextView secondLoadingText;
        ImageView thirdLoadingImage;
        TextView thirdLoadingText;
        TextView deleteText;
	}

	@Override
	public void onRequestResult(int status, int reqType, int rspType,
			Object obj) {
		
	}

}
