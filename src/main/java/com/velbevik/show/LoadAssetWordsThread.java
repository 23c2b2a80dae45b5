/*
 * Worker thread that saves the landscape activity's bundled word templates into the template
 * store, then tells the UI and fetches recommendations.
 */
package com.velbevik.show;

import android.os.Message;

import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.WordTemplateInfo;

class LoadAssetWordsThread extends Thread {

    final LandscapeActivity activity;

    LoadAssetWordsThread(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Index i reads four parallel arrays, so wordTemplateIds, wordThumbUrls and
        // wordBigThumbUrls must each be at least as long as wordPaths. Ids already stored are
        // skipped, so a repeated run adds no duplicates.
        for (int i = 0; i < activity.wordPaths.length; i++) {
            if (!MKDataHelper.hasWordTemplate(activity.getContentResolver(),
                    activity.wordTemplateIds[i])) {
                String path = activity.wordPaths[i];
                WordTemplateInfo templateInfo = new WordTemplateInfo();
                templateInfo.setId(activity.wordTemplateIds[i]);
                templateInfo.setLocalDir(path);
                templateInfo.setThumbUrl(activity.wordThumbUrls[i]);
                templateInfo.setBigThumbUrl(activity.wordBigThumbUrls[i]);
                templateInfo.setAsset(true);
                templateInfo.setUsed(true);
                templateInfo.setCategory(10);
                MKDataHelper.saveWordTemplate(activity.getContentResolver(), templateInfo);
            }
        }
        // The UI is told with message 1 only after every missing template is saved. The
        // loaded-assets flag is set last, after the recommendation fetch returns.
        Message message = new Message();
        message.what = 1;
        activity.uiHandler.sendMessage(message);

        activity.getRecommendWordTemplate();
        Config.getInstance().setLoadAssetsWord(true);
    }

}
