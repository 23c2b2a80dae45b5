/*
 * Binds a list of SimpleCourseInfo to rows with a title and a thumbnail. Thumbnails load through a
 * RemoteImageCache set with setRemoteImageCache; until it is set, rows keep the placeholder
 * picture. Each bind resets the thumbnail, tags the ImageView with the thumbnail address and asks
 * the cache: a bitmap returned at once is shown directly, and a later one only if the tag still
 * matches. Clicks start an activity for result through the context, which is cast to Activity and
 * so must be one.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.data.SimpleCourseInfo;
import com.velbevik.show.utils.MD5Utils;

import java.util.List;

/**
 * The courses recommended under a floor: thumbnail and title; a row opens its course (web
 * courses in CollegeWebActivity, the others in CollegeArticleSectionActivity).
 */
class CollegeRecommendAdapter extends BaseAdapter {

    /**
     * ctype values that open the page in CollegeWebActivity with the course url; any other value
     * goes to CollegeArticleSectionActivity.
     */
    private static final int CTYPE_WEB = 100;
    private static final int CTYPE_WEB_POST = 400;

    private final Context context;
    private final LayoutInflater inflater;
    private final List<SimpleCourseInfo> courses;
    /**
     * May stay null, in which case getView shows only the placeholder.
     */
    private RemoteImageCache imageCache;

    CollegeRecommendAdapter(Context context, List<SimpleCourseInfo> courses) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.courses = courses;
    }

    void setRemoteImageCache(RemoteImageCache imageCache) {
        this.imageCache = imageCache;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as is; every field is set again below.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.college_recommend_item, parent, false);
        final SimpleCourseInfo course = courses.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(course.getTitle());
        final ImageView thumb = (ImageView) view.findViewById(R.id.thumbnail);
        // Reset first so a recycled row does not keep showing the previous course's picture while
        // its own loads.
        thumb.setImageResource(R.drawable.pic_normal_small);
        String url = course.getThumburl();
        // The tag records which address this view should show now; the listener compares against
        // it.
        thumb.setTag(url);
        // No cache or no address leaves the placeholder.
        if (imageCache != null && url != null && url.length() > 0) {
            ImageInfo info = new ImageInfo();
            info.setId(MD5Utils.getMD5(url.getBytes()));
            info.setImageUrl(url);
            info.setFormat(Bitmap.CompressFormat.JPEG);
            info.setQuality(100);
            info.setSample(false);
            info.setPosition(position);
            info.setListener(new ImageCacheListener() {
                @Override
                public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
                    // A recycled view may be rebound before its download ends. Example: the view
                    // for row 2 reused for row 12 carries row 12's address, so row 2's late bitmap
                    // is dropped.
                    if (imageInfo.getImageUrl().equals(thumb.getTag())) {
                        thumb.setImageBitmap(bitmap);
                    }
                }
            });
            // A bitmap returned here is shown at once; otherwise the listener above sets it later.
            Bitmap bitmap = imageCache.loadBitmap(info);
            if (bitmap != null) {
                thumb.setImageBitmap(bitmap);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Only web courses get the page url; both kinds get cid and ctype below.
                if (course.getCtype() == CTYPE_WEB || course.getCtype() == CTYPE_WEB_POST) {
                    intent.setClass(context, CollegeWebActivity.class);
                    intent.putExtra("url", course.getUrl());
                } else {
                    intent.setClass(context, CollegeArticleSectionActivity.class);
                }
                intent.putExtra("college_cid", course.getCid());
                intent.putExtra("extra_college_ctype", course.getCtype());
                ((Activity) context).startActivityForResult(intent, 2307);
            }
        });
        return view;
    }
}
