/*
 * A pop-up menu over one article section that lets the user chat with the section's author, report
 * the section, or follow or unfollow the author. The constructor inflates the menu layout, finds
 * its views and gives each click listener a reference to this menu. The package-private startChat,
 * reportArticle and requestFollow read authorInfo, followed and position, so bindAuthor has to run
 * before any of them. Follow and unfollow replies come back through onRequestResult and are posted
 * to the UI thread.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.ChatActivity;
import com.velbevik.show.college.CollegeLoginActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.DoFollowParam;
import com.velbevik.show.view.BarAnimation;

public class ArticleSectionMenu extends RelativeLayout implements RPCClient.OnRequestListener {

	/**
	 * Receives the section position that was stored by bindAuthor when reportArticle runs.
	 */
	public interface OnReportArticle {
		void onReport(int section);
	}

	Context context;
	private View menuButton;
	private View shadow;
	private TextView chatText;
	private TextView reportText;
	private TextView followText;
	private View cancelView;
	private BarAnimation barAnimation;

	private RPCClient.OnRequestListener requestListener;
	private AuthorInfo authorInfo;
	/**
	 * 0 means the author is not followed, and any other value counts as followed. It sets the
	 * button's look and decides which request requestFollow sends.
	 */
	private int followed;
	private String articleId;
	private OnReportArticle reportListener;
	private int position;

	public ArticleSectionMenu(Context context) {
		this(context, null);
	}

	public ArticleSectionMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArticleSectionMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Inflating with this as the parent attaches the layout and returns this view itself, so
		// root and this search the same tree.
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.pop_menu_view, this);
		menuButton = root.findViewById(R.id.layout_menu_button);
		shadow = root.findViewById(R.id.shadow);
		chatText = (TextView) root.findViewById(R.id.tv_chat);
		reportText = (TextView) root.findViewById(R.id.tv_report);
		followText = (TextView) root.findViewById(R.id.tv_follow);
		cancelView = root.findViewById(R.id.tv_cancel);
		barAnimation = new BarAnimation(menuButton, 1, false);
		bindClickListeners();
	}

	public void setOnReportSection(OnReportArticle listener) {
		reportListener = listener;
	}

	/**
	 * info must not be null, because its followed flag is read at once. The follow button is
	 * redrawn straight away to match it.
	 */
	public void bindAuthor(String article, int sec, AuthorInfo info,
			RPCClient.OnRequestListener listener) {
		requestListener = listener;
		articleId = article;
		position = sec;
		followed = info.getFollowed();
		authorInfo = info;
		updateFollowButton();
	}

	private void updateFollowButton() {
		// When not followed, the button gets the follow icon; otherwise it gets the has-followed
		// icon and the cancel label. setBounds is required because setCompoundDrawables, unlike
		// its WithIntrinsicBounds variant, draws nothing on a drawable without bounds.
		if (followed == 0) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.btn_menu_follow);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			followText.setCompoundDrawables(null, drawable, null, null);
			followText.setText(R.string.followed);
		} else {
			Drawable drawable = getResources().getDrawable(
					R.drawable.btn_menu_has_followed);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			followText.setCompoundDrawables(null, drawable, null, null);
			followText.setText(R.string.cancel_followed);
		}
	}

	/**
	 * This changes only local state: any nonzero value becomes 0 and 0 becomes 1. The new value is
	 * written back into authorInfo and the button is redrawn; no request is sent.
	 */
	public void toggleFollow() {
		if (followed == 0) {
			followed = 1;
		} else {
			followed = 0;
		}
		authorInfo.setFollowed(followed);
		updateFollowButton();
	}

	public void bindClickListeners() {
		shadow.setOnClickListener(new ArticleSectionFirstClickListener(this));
		reportText.setOnClickListener(new ArticleSectionSecondClickListener(
				this));
		followText.setOnClickListener(new SectionMenuClickListener(this));
		chatText.setOnClickListener(new ArticleMenuOpenListener(this));
		cancelView.setOnClickListener(new ArticleMenuCloseListener(this));
	}

	/**
	 * The context must be a BaseActivity, or the cast throws ClassCastException. Request code 2341
	 * tags the result that comes back from the chat screen.
	 */
	final void startChat() {
		Intent in = new Intent();
		in.setClass(context, ChatActivity.class);
		in.putExtra("college_nick_name", authorInfo.getNickname());
		in.putExtra("college_targetid", authorInfo.getUserid());
		in.putExtra("college_target_icon", authorInfo.getIcon());
		((BaseActivity) context).startActivityForResult(in, 2341);
	}

	/**
	 * If no listener has been set, nothing happens.
	 */
	final void reportArticle() {
		if (reportListener != null) {
			reportListener.onReport(position);
		}
	}

	/**
	 * When logged in, the flag is 1 to follow if currently unfollowed and 0 otherwise. The same
	 * test picks doFollow or cancelFollow, and this menu receives the reply. When not logged in,
	 * the login screen opens with request code 2313. In neither case is followed changed here.
	 */
	final void requestFollow() {
		if (UserConfig.getInstance().isLoggedIn()) {
			DoFollowParam param = new DoFollowParam(context);
			param.setFlag(followed == 0 ? 1 : 0);
			param.setTargetid(authorInfo.getUserid());
			param.setUserid(UserConfig.getInstance().getUserId());
			if (followed == 0) {
				RPCClient.getInstance().doFollow(param, this);
			} else {
				RPCClient.getInstance().cancelFollow(param, this);
			}
		} else {
			Intent in = new Intent(context, CollegeLoginActivity.class);
			in.putExtra("register_from", "follow-user");
			((BaseActivity) context).startActivityForResult(in, 2313);
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
		barAnimation.show();
	}

	/**
	 * Nothing happens unless the animation reports the menu as shown. The hide listener is
	 * attached right after the hide animation starts.
	 */
	public void hide() {
		if (barAnimation.isShown()) {
			barAnimation.hide();
			barAnimation.setOnAnimationListener(new ArticleMenuHideListener(this));
		}
	}

	@Override
	public void onRequestResult(int requestId, int object, int param,
			Object result) {
		// Object code 317 is routed to the follow-result task and 318 to the remove-follow task;
		// any other code is ignored. The context must be an Activity, whose runOnUiThread lets
		// these tasks touch views.
		switch (object) {
		case 317:
			((Activity) context).runOnUiThread(new FollowResultTask(this, requestId, result));
			break;
		case 318:
			((Activity) context).runOnUiThread(new RemoveFollowResultTask(this, requestId,
					result));
			break;
		}
	}
}
