package com.velbevik.show.mosaic;

import com.velbevik.show.server.data.GetTemplatesRes;

/**
 * Applies a template-list result when run. For message 204 with response code 1, it stores the
 * list on the activity and recounts template items. It then sends message 3 to the UI handler if
 * the root layout exists. Any other message does nothing.
 */
class TemplatesResultRunnable implements Runnable {

    final PuzzleActivity activity;

    private final int what;

    private final Object obj;

    TemplatesResultRunnable(PuzzleActivity activity, int what, Object obj) {
        this.activity = activity;
        this.what = what;
        this.obj = obj;
    }
    
    @Override
    public void run() {
        switch (this.what) {
            case 204: {
                final GetTemplatesRes ret = (GetTemplatesRes) obj;
                if (ret.getCode() == 1) {
                    activity.templatesInfoList = ret.getList();
                    activity.countTemplateItems();
                }
                // This message is sent even when the response code is not 1.
                if (activity.rootLayout != null) {
                    activity.uiHandler.sendEmptyMessage(3);
                }
                break;
            }
        }
    }

}
