/*
 * Supplies list rows for a list of topics. Each row is inflated fresh, badge icons are shown or
 * hidden from the topic's flag values, and the title, author nickname, reply date and likes count
 * fill the text views. The row count stays zero until an account is given, through the constructor
 * or setAccountRes. Images load through a RemoteImageCache set with setRemoteImageCache, and
 * TopicImageCacheListener carries the results back to the row. The follow and fans pages are
 * started for a result from the context, which must therefore be a BaseActivity.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AccountRes;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;

import java.util.List;

public class TopicAdapter extends BaseAdapter implements
		RPCClient.OnRequestListener {

	private Context context;
	private LayoutInflater inflater;
	private AccountRes accountRes;
	private List<MyTopicInfo> topics;
	private RemoteImageCache imageCache;
	private String targetId;
	private boolean isMine = false;
	private OnGoToAuthorPageListener authorPageListener;

	public TopicAdapter(Context context, AccountRes accountRes,
			List<MyTopicInfo> topics, boolean isMySelf, String targetId,
			OnGoToAuthorPageListener authorPageListener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.accountRes = accountRes;
		this.topics = topics;
		this.isMine = isMySelf;
		this.targetId = targetId;
		this.authorPageListener = authorPageListener;
	}

	public void setRemoteImageCache(RemoteImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public void setAccountRes(AccountRes accountRes) {
		this.accountRes = accountRes;
	}

	public void setTatgetId(String targetId) {
		this.targetId = targetId;
	}

	@Override
	public int getCount() {
		// The count is 0 when either the account or the topic list is null, so no rows show even
		// if topics exist.
		int count = 0;

		if (accountRes != null) {
			if (topics != null) {
				count = topics.size();
			}
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds or null check, so callers must pass a position below getCount().
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// With no topics the method returns null; getCount() is then 0, so no row should be
		// requested.
		if (topics != null && !topics.isEmpty()) {
			// A new row is inflated on every call and convertView is not used, so no old values
			// carry over. Each field therefore needs setting only when there is data for it.
			TopicViewHolder viewHolder = new TopicViewHolder();

			view = inflater.inflate(R.layout.college_article_item, null);
			viewHolder.boutiqueIcon = (ImageView) view
					.findViewById(R.id.boutique);
			viewHolder.hotIcon = (ImageView) view.findViewById(R.id.hot);
			viewHolder.picIcon = (ImageView) view.findViewById(R.id.pic);
			viewHolder.titleView = (EmojiconTextView) view
					.findViewById(R.id.title);
			viewHolder.authorView = (TextView) view.findViewById(R.id.author);
			viewHolder.levelIcon = (ImageView) view.findViewById(R.id.level);
			viewHolder.timeView = (TextView) view.findViewById(R.id.time);
			viewHolder.commentNumView = (TextView) view
					.findViewById(R.id.comment_num);
			viewHolder.makeupTagIcon = (ImageView) view
					.findViewById(R.id.makeup_tag);

			MyTopicInfo topicInfo = topics.get(position);

			// Pinned topics (istop 1) hide both the essence and hot badges. For example, isessence
			// 1 with istop 1 leaves the boutique icon gone, while isessence 1 with istop 0 shows
			// it.
			if (topicInfo.getIsessence() == 1 && topicInfo.getIstop() != 1) {
				viewHolder.boutiqueIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.boutiqueIcon.setVisibility(View.GONE);
			}

			if (topicInfo.getIshot() == 1 && topicInfo.getIstop() != 1) {
				viewHolder.hotIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.hotIcon.setVisibility(View.GONE);
			}

			if (topicInfo.getHaveimg() == 1) {
				viewHolder.picIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.picIcon.setVisibility(View.GONE);
			}

			// findViewById returns null when the inflated layout has no makeup_tag view, and in
			// that case the badge is skipped.
			if (viewHolder.makeupTagIcon != null) {
				if (topicInfo.getCanmakeup() == 1) {
					viewHolder.makeupTagIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.makeupTagIcon.setVisibility(View.GONE);
				}
			}

			String title = topicInfo.getTitle();
			AuthorInfo authorInfo = topicInfo.getAuthor();
			String nickName = null;
			if (authorInfo != null) {
				nickName = topicInfo.getAuthor().getNickname();
			}
			String replydate = DateUtils.formatDate(context, topicInfo.getReplydate());
			// String concatenation turns the int into text, so 12 likes show as "12". The
			// comment-count view displays this likes value.
			String likes = topicInfo.getLikes() + "";

			if (title != null) {
				viewHolder.titleView.setText(title);
			} else {
				viewHolder.titleView.setText("");
			}

			// Without a nickname, the author view keeps the layout's text. Without author info,
			// the level icon keeps its layout visibility.
			if (nickName != null) {
				viewHolder.authorView.setText(nickName);
			}
			if (authorInfo != null) {
				if (authorInfo.getLevel2() == 1) {
					viewHolder.levelIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.levelIcon.setVisibility(View.GONE);
				}
			}
			if (replydate != null) {
				viewHolder.timeView.setText(replydate);
			}
			if (likes != null) {
				viewHolder.commentNumView.setText(likes);
			}
		}
		return view;
	}

	/**
	 * Starts a cached load of url into imageView. The MD5 of the URL bytes is the cache id, the
	 * image is stored as JPEG at quality 100 without sampling, and the row position lets
	 * TopicImageCacheListener skip rows that have scrolled away. The parent is cast to ListView,
	 * so it must be one.
	 */
	private void loadImage(int position, ViewGroup parent, String url,
			ImageView imageView) {
		if (null == parent) {
			return;
		}

		if (url == null || url.length() == 0) {
			imageView.setImageResource(R.drawable.touxiang_normal);
			return;
		}

		if (null == imageView || null == imageCache) {
			return;
		}

		String id = MD5Utils.getMD5(url.getBytes());
		if (id == null || id.length() == 0) {
			return;
		}

		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setId(id);
		imageInfo.setImageUrl(url);
		imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
		imageInfo.setQuality(100);
		imageInfo.setSample(false);
		imageInfo.setPosition(position);

		imageInfo.setListener(new TopicImageCacheListener(this, (ListView) parent,
				imageView));

		// Whatever loadBitmap returns right away is shown now; a later result arrives through the
		// listener.
		Bitmap bitmap = imageCache.loadBitmap(imageInfo);
		imageView.setImageBitmap(bitmap);
	}

	static class TopicViewHolder {
		ImageView boutiqueIcon;
		ImageView hotIcon;
		ImageView picIcon;
		EmojiconTextView titleView;
		TextView authorView;
		ImageView levelIcon;
		TextView timeView;
		TextView commentNumView;
		ImageView makeupTagIcon;
	}

	public interface OnGoToAuthorPageListener {
		public void onTargetSelected(String userid);

		public void onAuthorPageOpen(int source, String authorName);

		public void onAuthorPageRefresh();
	}

	/**
	 * Starts the follow-list page for userid, passed as the college_targetid extra, with request
	 * code 2311, which identifies this result in the calling activity's onActivityResult.
	 */
	private void openFollowPage(String userid) {
		Intent intent = new Intent();
		intent.putExtra("college_targetid", userid);
		intent.setClass(context, CollegeFollowActivity.class);
		((BaseActivity) context)
				.startActivityForResult(intent, 2311);
	}

	/**
	 * Works like openFollowPage but opens the fans page, with request code 2329 to tell its result
	 * apart.
	 */
	private void openFansPage(String userid) {
		Intent intent = new Intent();
		intent.putExtra("college_targetid", userid);
		intent.setClass(context, CollegeFansActivity.class);
		((BaseActivity) context)
				.startActivityForResult(intent, 2329);
	}

	// 网络请求结果回调
	@Override
	public void onRequestResult(int taskId, int resultCode, int flag,
			Object obj) {

	}

}
