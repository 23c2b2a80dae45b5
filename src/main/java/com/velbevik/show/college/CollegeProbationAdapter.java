package com.velbevik.show.college;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.server.data.ProbationInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the trial product list: title, number of free products and the time left until the
 * trial ends, measured against the server date set with setServerDate.
 */
class CollegeProbationAdapter extends BaseAdapter {

    interface OnItemChangeListener {
        /** A row's countdown view was created. */
        void onViewAdded(TextView view);

        /** The row at this position was bound again. */
        void onPositionChanged(int position);
    }

    private final Context context;
    private final LayoutInflater inflater;
    private final List<ProbationInfo> items;
    private OnItemChangeListener listener;
    private long serverDate;

    CollegeProbationAdapter(Context context, List<ProbationInfo> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    void setServerDate(long serverDate) {
        this.serverDate = serverDate;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.college_probation_item, parent, false);
            if (listener != null) {
                listener.onViewAdded((TextView) view.findViewById(R.id.countdown));
            }
        }
        ProbationInfo info = items.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(info.getTitle());
        ((TextView) view.findViewById(R.id.num)).setText(context.getString(R.string.free_count, info.getNum()));
        TextView countdown = (TextView) view.findViewById(R.id.countdown);
        // The tag tells the timer which row a recycled countdown view shows now.
        countdown.setTag(position);
        countdown.setText(countdownText(info));
        if (listener != null) {
            listener.onPositionChanged(position);
        }
        return view;
    }

    /**
     * "d:hh:mm:ss" left until the trial's end date (yyyyMMddHHmmss), or the "over" text once it is
     * past or when the date cannot be read.
     */
    String countdownText(ProbationInfo info) {
        long left = -1;
        if (info.getEnddate() != null) {
            try {
                left = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(info.getEnddate()).getTime()
                        - serverDate;
            } catch (ParseException e) {
                left = -1;
            }
        }
        if (left <= 0) {
            return context.getString(R.string.probation_over);
        }
        long seconds = left / 1000;
        return String.format(Locale.US, "%d:%02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24,
                seconds / 60 % 60, seconds % 60);
    }
}
