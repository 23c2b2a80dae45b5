/*
 * Toggles the like on one article row: it sends the new state to the server, then updates the
 * item's data, icon, count color and text, and plays a plus-one or minus-one animation on an
 * overlay icon. The cached ArticleInfo holds the row's state, so the next click reads the value
 * this click wrote.
 */
package com.velbevik.show.college;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.ArticleInfo;
import com.velbevik.show.server.data.DoLikeParam;

/**
 * @阅读项点赞点击事件监听器
 */
class LikeClickListener implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleListAdapter adapter;

    /**
     * 条目数据
     */
    private final ArticleInfo info;
    /**
     * 点赞图标
     */
    private final ImageView likeIcon;
    /**
     * 点赞数目
     */
    private final TextView likeCountView;
    /**
     * 点赞数目加减动画图标
     */
    private final ImageView animIconView;

    /**
     * 构造方法
     * 
     * @param adapter
     * @param info
     * @param likeIcon
     * @param likeCountView
     */
    LikeClickListener(CollegeArticleListAdapter adapter, ArticleInfo info, ImageView likeIcon, TextView likeCountView,
            ImageView animIconView) {
        this.adapter = adapter;
        this.info = info;
        this.likeIcon = likeIcon;
        this.likeCountView = likeCountView;
        this.animIconView = animIconView;
    }

    @Override
    public void onClick(View v) {
        DoLikeParam doLikeParam = new DoLikeParam(adapter.context);
        doLikeParam.setCid(info.getCid());
        doLikeParam.setSectionid(0);
        doLikeParam.setUserid(UserConfig.getInstance().getUserId());
        // The flag is taken from the old liked value before it is flipped below: not liked yet
        // sends 1, already liked sends 0.
        doLikeParam.setFlag(info.getLiked() == 0 ? 1
                : 0);
        // The UI changes below do not depend on this call's outcome; they are applied right after
        // the request is issued.
        RPCClient.getInstance().doLike(doLikeParam, null);
        int likeVal = 0;
        if (info.getLiked() == 0) {
            info.setLiked(1);
            likeIcon.setImageResource(R.drawable.icon_like_push);
            likeCountView.setTextColor(0xffd490c3);
            // The new count is clamped at zero: a stored 5 becomes 6, while a stored -3 gives -2,
            // which is stored and shown as 0.
            likeVal = info.getLike2() + 1 > 0 ? info.getLike2() + 1 : 0;
            info.setLike2(likeVal);
            // Counts above 99999 are shown as the text 99999+, so 100000 displays as 99999+.
            if (likeVal > 99999) {
                likeCountView.setText(new StringBuilder(String
                        .valueOf(99999))
                        .append("+").toString());
            } else {
                likeCountView.setText(likeVal + "");
            }
            Animation zanAnimation = AnimationUtils.loadAnimation(
                    adapter.context, R.anim.zan_animation);
            zanAnimation.setAnimationListener(new LikeAnimationListener(this,
                    animIconView));
            animIconView.setImageResource(R.drawable.jia1);
            animIconView.setVisibility(View.VISIBLE);
            animIconView.startAnimation(zanAnimation);
        } else {
            info.setLiked(0);
            likeIcon.setImageResource(R.drawable.icon_like_normal);
            likeCountView.setTextColor(0xff999999);
            // Unliking at a stored count of 0 would give -1, which the clamp turns into 0.
            likeVal = info.getLike2() - 1 > 0 ? info.getLike2() - 1 : 0;
            info.setLike2(likeVal);
            if (likeVal > 99999) {
                likeCountView.setText(new StringBuilder(String
                        .valueOf(99999))
                        .append("+").toString());
            } else {
                likeCountView.setText(likeVal + "");
            }
            // The overlay is made visible before starting; the attached listener receives the
            // animation's start, repeat and end events.
            Animation zanRemoveAnimation = AnimationUtils.loadAnimation(
                    adapter.context, R.anim.zan_remove_animation);
            zanRemoveAnimation.setAnimationListener(new UnlikeAnimationListener(
                    this, animIconView));
            animIconView.setImageResource(R.drawable.jian1);
            animIconView.setVisibility(View.VISIBLE);
            animIconView.startAnimation(zanRemoveAnimation);
        }
    }
}
