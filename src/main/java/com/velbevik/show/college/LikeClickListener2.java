/*
 * Toggles the like on a topic and updates the row in place. It sends a like request, flips the
 * liked state and the count on the topic object, swaps the icon and text color, and plays a "+1"
 * or "-1" animation on a small overlay icon. The row updates right away, because the request is
 * sent with no callback and its result is never checked.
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
import com.velbevik.show.server.data.DoLikeParam;
import com.velbevik.show.server.data.MyTopicInfo;

class LikeClickListener2 implements View.OnClickListener {
    private final MyTopicInfo info;
    private final ImageView likeIcon;
    private final TextView likeCountView;
    private final ImageView plusOneIcon;
    final NewTopicAdapter adapter;

    LikeClickListener2(NewTopicAdapter newTopicAdapter, MyTopicInfo myTopicInfo, ImageView imageView, TextView textView, ImageView imageView2) {
        this.adapter = newTopicAdapter;
        this.info = myTopicInfo;
        this.likeIcon = imageView;
        this.likeCountView = textView;
        this.plusOneIcon = imageView2;
    }

    @Override
    public void onClick(View view) {
        DoLikeParam param = new DoLikeParam(adapter.context);
        param.setCid(info.getCid());
        param.setSectionid(0);
        param.setUserid(UserConfig.getInstance().getUserId());
        // Flag 1 is sent when the topic is not yet liked, and 0 when it is.
        param.setFlag(info.getLiked() == 0 ? 1 : 0);
        RPCClient.getInstance().doLike(param, null);
        if (info.getLiked() == 0) {
            info.setLiked(1);
            likeIcon.setImageResource(R.drawable.icon_like_push);
            likeCountView.setTextColor(0xFFD490C3);
            // The count is kept at zero or above before it is stored.
            int like = info.getLike2() + 1;
            if (like <= 0) {
                like = 0;
            }

            info.setLike2(like);
            // The label is capped for display only. A count of 100000 shows "99999+", while the
            // stored value keeps the real number.
            if (like > 99999) {
                likeCountView.setText(99999 + "" + "+");
            } else {
                likeCountView.setText(like + "");
            }

            // The overlay icon is made visible, and the animation listener is given that same icon
            // so the overlay can be handled when the animation ends.
            Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.zan_animation);
            animation.setAnimationListener(new LikeAnimationListener(this, plusOneIcon));
            plusOneIcon.setImageResource(R.drawable.jia1);
            plusOneIcon.setVisibility(View.VISIBLE);
            plusOneIcon.startAnimation(animation);
        } else {
            info.setLiked(0);
            likeIcon.setImageResource(R.drawable.icon_like_normal);
            likeCountView.setTextColor(0xFF999999);
            // Unliking from a count of 0 gives -1, which is clamped back to 0.
            int like = info.getLike2() - 1;
            if (like <= 0) {
                like = 0;
            }
            info.setLike2(like);
            if (like > 99999) {
                likeCountView.setText(99999 + "" + "+");
            } else {
                likeCountView.setText(like + "");
            }
            Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.zan_remove_animation);
            animation.setAnimationListener(new UnlikeAnimationListener(this, plusOneIcon));
            plusOneIcon.setImageResource(R.drawable.jian1);
            plusOneIcon.setVisibility(View.VISIBLE);
            plusOneIcon.startAnimation(animation);
        }
    }
}
