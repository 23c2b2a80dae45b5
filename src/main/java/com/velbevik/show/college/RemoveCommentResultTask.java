/*
 * Shows the result of a comment-removal request and, on success, removes an entry from the
 * adapter's comment list and redraws it.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.RemoveCommentRes;

class RemoveCommentResultTask implements Runnable {
    private final int resultCode;
    private final Object response;
    final SectionCommentAdapter adapter;

    RemoveCommentResultTask(SectionCommentAdapter sectionCommentAdapter, int resultCode, Object response) {
        this.adapter = sectionCommentAdapter;
        this.resultCode = resultCode;
        this.response = response;
    }

    @Override
    public void run() {
        // Any result code other than 200 returns silently, with no toast.
        if (resultCode == 200) {
            RemoveCommentRes res = (RemoveCommentRes)this.response;
            if (res != null) {
                int code = res.getCode();
                // Code 1 is the only response code treated as success. A null response or any
                // other code shows the failure toast.
                if (code == 1) {
                    // The adapter's context is cast to Activity, so it must be one, or the cast
                    // throws.
                    Toast.makeText((Activity)adapter.context, R.string.remove_comment_success, Toast.LENGTH_LONG).show();
                    // The entry removed is the one named by adapter.type, not one carried by this
                    // task.
                    adapter.comments.remove(adapter.type);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText((Activity)adapter.context, R.string.remove_comment_failed, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText((Activity)adapter.context, R.string.remove_comment_failed, Toast.LENGTH_LONG).show();
            }

        }
    }
}
