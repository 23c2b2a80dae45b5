/*
 * A report screen for a video or a person. The intent supplies an id, a type and a list position,
 * and the type picks the title and the reason strings. Reasons are shown through data binding;
 * selectReason checks one and enables the submit button. submitReport sends a ReportTask with that
 * reason and closes the screen. The task calls back onResponse, which shows a toast and, on
 * success, logs tracking events.
 */
package com.bralefen.video;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.os.Bundle;

import com.bralefen.base.BaseApplication;
import com.bralefen.utils.NetworkUtils;
import com.bralefen.camera.binding.BlockActivityBinding;
import com.bralefen.camera.stats.EventLogger;
import com.bralefen.camera.stats.EventTracker;
import com.bralefen.video.databinding.BindingListAdapter;
import com.bralefen.video.request.ReportListener;
import com.bralefen.video.request.ReportResponse;
import com.bralefen.video.request.ReportTask;
import com.bralefen.video.utils.MessageUtils;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.List;

public class BlockActivity extends VideoBaseActivity implements ReportListener {

    /**
     * Each key is prefixed with the class name so it cannot clash with other extras.
     */
    public static final String KEY_FID = BlockActivity.class.getName() + ".KEY_FID";

    public static final String KEY_TYPE = BlockActivity.class.getName() + ".KEY_TYPE";

    public static final String KEY_POS = BlockActivity.class.getName() + ".KEY_POS";

    private List<BlockItem> items;

    private String fid, type;

    private int pos = 0;

    public String title;

    private BlockActivityBinding binding;

    /**
     * Public so the generated binding can read it; -1 stands for no selection.
     */
    public ObservableInt selectedIndex = new ObservableInt(-1);

    public ObservableBoolean enabled = new ObservableBoolean(true);

    /**
     * Stays empty until selectReason picks an item.
     */
    private String reason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fid = intent.getStringExtra(KEY_FID);
        type = intent.getStringExtra(KEY_TYPE);
        pos = intent.getIntExtra(KEY_POS, 0);
        // Only rejected when both are missing; a missing fid alone passes this check, but any type
        // other than "1" or "2" is rejected below.
        if (null == fid && null == type) {
            MessageUtils.showToast(BaseApplication.getResString(R.string.parameter_invalid));
            finish();
            return;
        }

        List<String> reasonList;
        if ("1".equals(type)) {
            title = getString(R.string.block_video);
            reasonList = MessageUtils.asList(getResources().getStringArray(R.array.block_video));
        } else if ("2".equals(type)) {
            title = getString(R.string.block_person);
            reasonList = MessageUtils.asList(getResources().getStringArray(R.array.block_person));
        } else {
            MessageUtils.showToast(BaseApplication.getResString(R.string.parameter_invalid));
            finish();
            return;
        }

        List<BlockItem> list = new ArrayList<>(reasonList.size());
        for (String s : reasonList) {
            list.add(new BlockItem(s));
        }
        items = list;

        // Bound only after validation, so an invalid launch never inflates the layout.
        binding = (BlockActivityBinding) DataBindingUtil.setContentView(this, R.layout.activity_block);
        binding.setActivity(this);
        binding.setAdapter(new BindingListAdapter(R.layout.item_block)
                .setItems(items));
    }

    /**
     * finish() runs first so the screen closes at once; the task still calls back onResponse on
     * this instance.
     */
    public final boolean submitReport() {
        finish();
        ReportTask reportTask = new ReportTask(reason, fid, type);
        reportTask.setListener(this);
        reportTask.execute();
        return true;
    }

    @Override
    public final void onResponse(ReportResponse response, Object extra) {
        // The extra must be the task's Boolean success flag for this unboxing to work.
        boolean success = (boolean) extra;
        // Network status comes first: when offline, the network error is shown whatever the flag
        // says.
        String msg = NetworkUtils.isNetworkAvailable(BlockActivity.this) ?
                (success ?
                        BaseApplication.getResString(R.string.report_success) :
                        BaseApplication.getResString(R.string.report_failed)) :
                        getString(R.string.network_error);
        MessageUtils.showToast(msg);

        if (success) {
            // Type "1" logs a report event with the list position and also a tracking event; any
            // other type logs only the tracking event.
            if ("1".equals(type)) {
                EventLogger.logEvent("report", fid, String.valueOf(pos));
                EventTracker.track("video_report", "id", fid);
            } else {
                EventTracker.track("usercenter_report", "id", fid);
            }
        }
    }

    /**
     * Unchecks every item, then checks the chosen one; position must be a valid index into items.
     */
    public final void selectReason(int position) {
        for (BlockItem item : items) {
            item.checked.set(false);
        }
        items.get(position).checked.set(true);
        reason = items.get(position).text;
        binding.submitButton.setEnabled(true);
    }
}
