/*
 * Renders each FollowInfo row and sends follow or unfollow requests through RPCClient, with the
 * adapter itself receiving the replies. getView fills a recycled or new row and attaches the row,
 * avatar and button listeners, which call back into doFollow. onRequestResult passes replies 317
 * and 318 to runnables on the UI thread. loadImage ties each avatar to its URL through the view
 * tag before asking the RemoteImageCache. The shared followList is read by position, so it must
 * not change between a click and its reply.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.DoFollowParam;
import com.velbevik.show.server.data.FollowInfo;
import com.velbevik.show.utils.MD5Utils;

import java.util.List;

/**
 * Rows of a people list (fans or follows): avatar and nickname open the person's page; with
 * following enabled, a button follows or unfollows the person (login first).
 */
public class FollowAdapter extends BaseAdapter implements RPCClient.OnRequestListener {

    /**
     * Must be an Activity, because onRequestResult casts it to post work to the UI thread.
     */
    final Context context;
    /**
     * The caller's list is used as is, without a copy, so changes to it show after
     * notifyDataSetChanged.
     */
    final List<FollowInfo> followList;
    /** The row whose follow button was pressed last; the reply updates it. */
    int currentPosition = -1;
    private final LayoutInflater inflater;
    private final boolean followEnabled;
    /**
     * Stays null until setRemoteImageCache is called, and while it is null only the placeholder
     * avatar is shown.
     */
    private RemoteImageCache imageCache;

    public FollowAdapter(Context context, List<FollowInfo> followList, boolean followEnabled) {
        this.context = context;
        this.followList = followList;
        this.followEnabled = followEnabled;
        this.inflater = LayoutInflater.from(context);
    }

    public void setRemoteImageCache(RemoteImageCache imageCache) {
        this.imageCache = imageCache;
    }

    @Override
    public int getCount() {
        return followList.size();
    }

    @Override
    public Object getItem(int position) {
        return followList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old listeners and texts, so every branch below sets each of
        // them again.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.college_follow_item, parent, false);
        FollowInfo info = followList.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.author_icon);
        TextView name = (TextView) view.findViewById(R.id.author_name);
        TextView followButton = (TextView) view.findViewById(R.id.follow_btn);
        name.setText(info.getNickname());
        // The placeholder goes in before loading, so a recycled row never shows the previous
        // person's avatar while the new one loads.
        icon.setImageResource(R.drawable.touxiang_normal);
        loadImage(position, parent, info.getIcon(), icon);
        view.setOnClickListener(new FollowUserClickListener(this, info));
        // No button on the user's own row.
        if (followEnabled && !String.valueOf(info.getUserid()).equals(UserConfig.getInstance().getUserId())) {
            followButton.setVisibility(View.VISIBLE);
            // Only a followed value of 1 counts as followed, and any other value shows the add
            // button.
            if (info.getFollowed() == 1) {
                followButton.setText(R.string.cancel_followed);
                followButton.setOnClickListener(new FollowUnfollowClickListener(this, position, info));
            } else {
                followButton.setText(R.string.add_followed);
                followButton.setOnClickListener(new FollowToggleClickListener(this, position, info));
            }
        } else {
            followButton.setVisibility(View.GONE);
        }
        return view;
    }

    /** flag 1 follows the user, 0 unfollows; the reply comes back to onRequestResult. */
    final void doFollow(int flag, String userid) {
        DoFollowParam param = new DoFollowParam(context);
        param.setFlag(flag);
        param.setTargetid(userid);
        param.setUserid(UserConfig.getInstance().getUserId());
        // Any flag other than 1 takes the cancel path, not only 0.
        if (flag == 1) {
            RPCClient.getInstance().doFollow(param, this);
        } else {
            RPCClient.getInstance().cancelFollow(param, this);
        }
    }

    @Override
    public void onRequestResult(int result, int requestCode, int requestId, Object response) {
        // Other request codes are ignored.
        switch (requestCode) {
            case 317:
                ((Activity) context).runOnUiThread(new FollowResultRunnable3(this, result, response));
                break;
            case 318:
                ((Activity) context).runOnUiThread(new UnfollowResultRunnable3(this, result, response));
                break;
            default:
                break;
        }
    }

    /**
     * The tag is set before the early return, so even a row that loads nothing carries the URL of
     * its current item and not a stale one.
     */
    private void loadImage(int position, ViewGroup parent, String url, ImageView imageView) {
        imageView.setTag(url);
        // The listener needs a ListView to check visible positions, so any other parent gets no
        // remote load.
        if (imageCache == null || url == null || url.length() == 0 || !(parent instanceof ListView)) {
            return;
        }
        ImageInfo info = new ImageInfo();
        // The cache key is the MD5 of the URL bytes, so rows with the same URL share one cached
        // entry.
        info.setId(MD5Utils.getMD5(url.getBytes()));
        info.setImageUrl(url);
        info.setFormat(Bitmap.CompressFormat.JPEG);
        info.setQuality(100);
        info.setSample(false);
        info.setPosition(position);
        info.setListener(new FollowImageCacheListener(this, (ListView) parent, imageView));
        Bitmap bitmap = imageCache.loadBitmap(info);
        // A null result means the bitmap is not cached yet, and FollowImageCacheListener receives
        // it later.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
