/*
 * Shows the followed topics as rows of title, reply date and author name. A tap on the author is
 * passed to the OnGoToAuthorPageListener given to the constructor, with the author's userid.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.utils.DateUtils;

import java.util.List;

/**
 * Rows of the followed topics: title, author (opens the author's page through the listener) and
 * date.
 */
public class FollowTopicAdapter extends BaseAdapter {

    /**
     * Lets the host screen decide how an author page opens; the adapter only supplies the userid.
     */
    public interface OnGoToAuthorPageListener {
        void onGoToAuthorPage(String userid);
    }

    private final Context context;
    private final LayoutInflater inflater;
    private final List<MyTopicInfo> topics;
    /**
     * May be null, and then tapping an author does nothing.
     */
    private final OnGoToAuthorPageListener listener;

    public FollowTopicAdapter(Context context, List<MyTopicInfo> topics, OnGoToAuthorPageListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.topics = topics;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused through convertView, so the author text and its listener are set again
        // on every call.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.college_follow_topic_item, parent, false);
        // Declared final so the click listener below can read it.
        final MyTopicInfo topic = topics.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(topic.getTitle());
        ((TextView) view.findViewById(R.id.time_string)).setText(DateUtils.formatDate(context, topic.getReplydate()));
        TextView author = (TextView) view.findViewById(R.id.author_name);
        if (topic.getAuthor() != null) {
            author.setText(topic.getAuthor().getNickname());
            author.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The author is read again when the click happens, not when the row is
                        // bound.
                        listener.onGoToAuthorPage(topic.getAuthor().getUserid());
                    }
                }
            });
        } else {
            // Clearing both the text and the listener stops a recycled row from keeping the
            // previous topic's author and click.
            author.setText("");
            author.setOnClickListener(null);
        }
        return view;
    }
}
