/*
 * Applies one server response on the activity side. The request code picks a branch, and each
 * branch acts only when the HTTP status is 200 and the parsed body is non-null with a code field
 * of 1. Branches update badges and preferences, show a message, or clear local tables and start
 * one downloader per returned item. An unknown request code, a failed status or a rejected body
 * does nothing.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.server.data.AccountRes;
import com.velbevik.show.server.data.CheckreplyRes;
import com.velbevik.show.server.data.ConcernedMessageInfo;
import com.velbevik.show.server.data.ConcernedMessageRes;
import com.velbevik.show.server.data.GetMakeUpListRes;
import com.velbevik.show.server.data.GetMakeupTemplateInfo;
import com.velbevik.show.server.data.GetMakeupTemplatesRes;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.server.data.PromotionHairRes;
import com.velbevik.show.theards.DailyMakeupDownloader;
import com.velbevik.show.theards.MakeupTemplateDownloader;
import com.velbevik.show.theards.PromotionHairDownloader;

import java.net.HttpURLConnection;
import java.util.List;

class ResponseHandler implements Runnable {

    /**
     * Parsed response body, cast to the type its request code implies; a code paired with a body
     * of another type throws ClassCastException.
     */
    private final Object data;
    /**
     * Request code that chooses the branch in run.
     */
    private final int code;
    /**
     * HTTP status of the response; every branch requires HTTP_OK.
     */
    private final int resultCode;

    /*package*/ final StartActivity activity;

    /*package*/ ResponseHandler(StartActivity activity, int code, int resultCode, Object data) {
        this.activity = activity;
        this.code = code;
        this.resultCode = resultCode;
        this.data = data;
    }

    public void run() {
        switch (code) {
            case 301: // account info
                if (resultCode == HttpURLConnection.HTTP_OK) {
                    AccountRes accountRes = (AccountRes) data;
                    if (accountRes != null && accountRes.getCode() == 1) {
                        activity.accountRes = accountRes;
                        // The badge counts both kinds of new messages; for example, 3 plus 2 gives
                        // 5. The total is saved in Config before the badge is refreshed.
                        int college = accountRes.getNewmessages() + accountRes.getImnewmessages();
                        Config.getInstance().setCollegeNewMsgNum(college);
                        activity.updateCollegeNewMsgBadge();
                    }
                }
                break;
            case 118: // feedback reply check
                if (resultCode == HttpURLConnection.HTTP_OK) {
                    CheckreplyRes checkreplyRes = (CheckreplyRes) data;
                    if (checkreplyRes != null && checkreplyRes.getCode() == 1) {
                        // A reply count of 0 hides the new-feedback mark and any other value shows
                        // it; the flag is also saved to preferences.
                        if (checkreplyRes.getNum() == 0) {
                            activity.feedbackNewView.setVisibility(View.GONE);
                            activity.prefs.edit().putBoolean("is_feedback_new", false).commit();
                        }
                        else {
                            activity.feedbackNewView.setVisibility(View.VISIBLE);
                            activity.prefs.edit().putBoolean("is_feedback_new", true).commit();
                        }
                    }
                }
                break;
            case 212: // concerned messages
                if (resultCode == HttpURLConnection.HTTP_OK) {
                    ConcernedMessageRes messageRes = (ConcernedMessageRes) data;
                    if (messageRes != null && messageRes.getCode() == 1) {
                        List<ConcernedMessageInfo> list = messageRes.getList();
                        if (list != null && list.size() > 0) {
                            // Only the first message is considered, and only when the activity
                            // reports none shown yet; setting the date afterwards records that a
                            // message was shown.
                            ConcernedMessageInfo messageInfo = list.get(0);
                            if (messageInfo != null && !activity.isMessageShown()) {
                                activity.loadMessageWithId(messageInfo.getUrl(), messageInfo.getId());
                                Config.getInstance().setDateMessageShown();
                            }
                        }
                    }
                }
                break;
            case 211: // promotion hair list
                if (resultCode == HttpURLConnection.HTTP_OK) {
                    PromotionHairRes promotionHairRes = (PromotionHairRes) data;
                    if (promotionHairRes != null && promotionHairRes.getCode() == 1) {
                        List<HairTemplateItemInfo> list = promotionHairRes.getList();
                        // An empty list still starts a downloader; only a null list is skipped.
                        if (list != null) {
                            PromotionHairDownloader promotionHairDownloader = new PromotionHairDownloader(list);
                            promotionHairDownloader.start();
                        }
                    }
                }
                break;
            case 209: // makeup templates
                if (resultCode == HttpURLConnection.HTTP_OK) {
                    GetMakeupTemplatesRes getMakeupTemplatesRes = (GetMakeupTemplatesRes) data;
                    if (getMakeupTemplatesRes != null && getMakeupTemplatesRes.getCode() == 1) {
                        int oldVer = activity.prefs.getInt( "makeup_template_ver", 0);
                        int newVer = getMakeupTemplatesRes.getVer();
                        // Templates are refreshed only when the server version is newer than the
                        // stored one, which defaults to 0; for example, stored 3 and received 4.
                        // Equal or older versions are ignored.
                        if (oldVer < newVer && getMakeupTemplatesRes.getList() != null) {
                            // The new version is committed before any download starts, so a repeat
                            // of the same response is skipped even if downloads fail.
                            activity.prefs.edit().putInt( "makeup_template_ver", newVer).commit();
                            MKDataHelper.deleteUnlockedMakeupTemplates(activity.getContentResolver());

                            List<GetMakeupTemplateInfo> templateInfoList = getMakeupTemplatesRes.getList();
                            // One downloader is created and started per template, in list order.
                            for (int i = 0; i < templateInfoList.size(); i++) {
                                MakeupTemplateDownloader downloader = new MakeupTemplateDownloader(activity, templateInfoList.get(i), null);
                                downloader.start();
                            }
                        }
                    }
                }
                break;
            case 332: // daily makeups
                if (resultCode == HttpURLConnection.HTTP_OK) {
                    GetMakeUpListRes getMakeUpListRes = (GetMakeUpListRes) data;
                    if (getMakeUpListRes != null && getMakeUpListRes.getCode() == 1 && getMakeUpListRes.getList() != null) {
                        // Stored daily makeups are all deleted before the new ones are fetched, so
                        // the returned list replaces the old set; a null list skips both steps.
                        MKDataHelper.deleteAllDailyMakeups(activity.getContentResolver());
                        List<MakeUpInfo> list = getMakeUpListRes.getList();
                        for (int i = 0; i < list.size(); i++) {
                            DailyMakeupDownloader downloader = new DailyMakeupDownloader(activity, list.get(i));
                            downloader.start();
                        }
                    }
                }
                break;
        }
    }
}
