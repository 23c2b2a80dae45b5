/*
 * Toggles a like on a course or a section floor when its button is tapped. onClick reads the
 * current liked flag and count, sends a like or unlike request, then updates the button, count
 * label and a short animated icon at once. store writes the new state back to the same object it
 * was read from, so the next tap toggles from there.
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
import com.velbevik.show.server.data.CourseDetailInfo;
import com.velbevik.show.server.data.DoLikeParam;
import com.velbevik.show.server.data.SectionDetailInfo;

class SectionLikeClickListener implements View.OnClickListener {

    final ArticleSectionListAdapter adapter;
    private final SectionDetailInfo sectionInfo;
    private final CourseDetailInfo courseInfo;
    private final TextView likeButton;
    private final TextView likeCountView;
    private final ImageView likeIconView;

    SectionLikeClickListener(ArticleSectionListAdapter adapter, SectionDetailInfo sectionInfo,
                             CourseDetailInfo courseInfo, TextView likeButton,
                             TextView likeCountView, ImageView likeIconView) {
        this.adapter = adapter;
        this.sectionInfo = sectionInfo;
        this.courseInfo = courseInfo;
        this.likeButton = likeButton;
        this.likeCountView = likeCountView;
        this.likeIconView = likeIconView;
    }

    @Override
    public void onClick(View v) {
        // A floor row passes no course: then the floor's own like state and count are toggled.
        int liked = courseInfo != null ? courseInfo.getLiked() : sectionInfo.getLiked();
        int likes = courseInfo != null ? courseInfo.getLikes() : sectionInfo.getLikes();
        DoLikeParam doLike = new DoLikeParam(adapter.context);
        // The cid comes from the adapter's course even for a floor row, where courseInfo is null.
        doLike.setCid(adapter.courseInfo.getCourseDetailInfo().getCid());
        doLike.setSectionid(sectionInfo.getSectionid());
        doLike.setUserid(UserConfig.getInstance().getUserId());
        // The flag is the inverse of the current state: 1 when not yet liked, 0 when already
        // liked.
        doLike.setFlag(liked == 0 ? 1 : 0);
        // The request has a null listener, so the views below change right away without waiting
        // for or checking the server's reply.
        RPCClient.getInstance().doLike(doLike, null);

        if (liked == 0) {
            likeButton.setBackgroundResource(R.drawable.like_push);
            // Example: 3 likes become 4; a count of -5 would give -4, which is clamped to 0.
            int likeCount = (likes + 1 > 0) ? likes + 1 : 0;
            store(1, likeCount);
            likeCountView.setText(likeCount + "");
            likeCountView.setVisibility(View.VISIBLE);
            Animation flyIn = AnimationUtils.loadAnimation(adapter.context, R.anim.zan_animation);
            // The listener gets this object and the icon view so it can act on the icon when the
            // animation ends.
            flyIn.setAnimationListener(new LikeAddAnimationListener(this, likeIconView));
            likeIconView.setImageResource(R.drawable.jia1);
            likeIconView.setVisibility(View.VISIBLE);
            likeIconView.startAnimation(flyIn);
        } else {
            likeButton.setBackgroundResource(R.drawable.like);
            // Example: 1 like becomes 0, and the like label then replaces the number; 0 likes
            // would give -1, clamped to 0.
            int likeCount = (likes - 1 > 0) ? likes - 1 : 0;
            store(0, likeCount);
            likeCountView.setText(likeCount + "");
            if (likeCount == 0) {
                likeCountView.setText(R.string.like);
            }
            Animation flyOut = AnimationUtils.loadAnimation(adapter.context, R.anim.zan_remove_animation);
            flyOut.setAnimationListener(new LikeRemoveAnimationListener(this, likeIconView));
            likeIconView.setImageResource(R.drawable.jian1);
            likeIconView.setVisibility(View.VISIBLE);
            likeIconView.startAnimation(flyOut);
        }
    }

    /**
     * Writes to courseInfo when one was given, otherwise to the section, matching where onClick
     * read its values.
     */
    private void store(int liked, int likes) {
        if (courseInfo != null) {
            courseInfo.setLiked(liked);
            courseInfo.setLikes(likes);
        } else {
            sectionInfo.setLiked(liked);
            sectionInfo.setLikes(likes);
        }
    }
}
