/*
 * Buffers tracking events in a static list shared by all callers and sends them to the server
 * through RPCClient in batches of ten; flushLogs sends a smaller batch on demand. It also times a
 * stay in the school section with static timestamps, restarted whenever a SCHOOL_IN event is
 * logged and reported as a school_out event. TimeAddUp does the same timing per instance for topic
 * views.
 */
package com.velbevik.show.utils;

import android.content.Context;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.TrackLogInfo;
import com.velbevik.show.server.data.TrackLogListParam;

import java.util.ArrayList;
import java.util.List;

public class TrackUtils {

    public TrackUtils() {
    }
    /**
     * Values passed as the type argument of logEvent. The value, not the name, is what gets sent,
     * and hyphens and underscores differ between entries, so each must be copied exactly.
     */
    public static final String BEAUTY = "beauty", MAKEUP = "makeup", HAIR = "hair", PUZZLE = "puzzle",
            LANDSCAPE = "landscape", INITIATIVE = "initiative", HOME_PAGE = "home_page", LEARN_MAKEUP = "learn_makeup",
            LEARN_SKIN = "learn_skin", SHOW_PHOTO = "show_photo", MORE_MAKEUP = "more_makeup", PUSH_LAUNCH = "push_launch",
            LEARN_HAIR = "learn_hair", SORT_GROUP = "sort_group", PAGE_RECMD = "page_recmd",
            USER_MINE = "user-mine", TOP_BANNER = "top_banner", PAGE_GROUP = "page_group",
            PUSH_MSG = "push-msg", WEB = "web", REPLY_ARTICLE = "reply-article",
            FAVORITE_ARTICLE = "favorite-article", WRITE_ARTICLE = "write-article",
            MY_PARTICIPATION = "my-participation", VIEW_ARTICLE = "view-article",
            FOLLOW_USER = "follow-user",SCHOOL_IN="school_in",TRYLIST="trylist",MORE="more",
            VIEW_ALL="view-all" ,LAST_REPLY="last-reply",ONLY_VIEW_AUTHOR="only-view-author",
            ONLY_VIEW_PIC="only-view-pic",REDIRECT_FLOOR="redirect-floor",GO_TOP="go-top",
            GROUP_ONLY_VIEW_BEST="group-OnlyViewBest",GROUP_LAST_REPLY="group-last-reply",GROUP_LAST_ARTICLE="group-last-article",
            ADDSCORE="addscore",SAVESHARE="saveshare",BGQ_HOT = "bgq_hot",XBM_HOT = "xbm_hot",WJF="wjf",
            LANDSCAPE_MOSAIC="landscape_mosaic",LANDSCAPE_SAVEPHOTO_FRAME="landscape_savephoto_frame",LANDSCAPE_SAVEPHOTO_WORD="landscape_savephoto_word",
            LANDSCAPE_SAVEPHOTO_FILTER="landscape_savephoto_filter",
        /*日志相关*/
            SCHOOL_OUT="school_out",SCHOOL_CHANNEL_IN="school_channel_in",
            SCHOOL_TOPIC_IN="school_topic_in",OVERALL_TIMELAST="overall_timelast",
            MSG_CLOSE="msg_close",MSG_BUTTONCLICK="msg_buttonclick",
            SCHOOL_MAKEUP_CLICK="school_makeup_click",SCHOOL_MAKEUP_SHARE="school_makeup_share",
            SCHOOL_MAKEUP_SAVE="school_makeup_save",SCHOOL_MAKEUP_REPLY="school_makeup_reply",
            SCHOOL_TOPIC_TIME="school_topic_time",SCHOOL_TOPIC_VIEWFLOOR="school_topic_viewfloor",
            SCHOOL_USER_REGISTER="school_user_register",SCHOOL_TOPIC_BUTTON_CLICK="school_topic_button_click",
            SCHOOL_STUDY_ALL="school_study_all",SCHOOL_STUDY_MAKEUP="school_study_makeup",
            SCHOOL_STUDY_HAIR="school_study_hair",SCHOOL_STUDY_BODY="school_study_body",
            SCHOOL_STUDY_SKIN="school_study_skin",SCHOOL_TRY_BUY="school_try_buy",
            OVERALL_ROLL_ID="overall_roll_id",SELFCAPTURE_SAVEPHOTO_SPLIT01_ID="selfcapture_savephoto_split01_id",
            SELFCAPTURE_SAVEPHOTO_SPLIT02_ID="selfcapture_savephoto_split02_id",SELFCAPTURE_SAVEPHOTO_SPLIT03_ID="selfcapture_savephoto_split03_id",
            SELFCAPTURE = "selfcapture";

    /**
     * Pending events not yet sent; it grows until logEvent reaches ten entries or flushLogs is
     * called.
     */
    private static List<TrackLogInfo> list = new ArrayList<TrackLogInfo>();

    /**
     * Maps event, lable and para3 to para5 onto para1 to para5 of a TrackLogInfo. A null context
     * drops the event entirely, including the SCHOOL_IN timer restart.
     */
    public static void logEvent(Context context, String type, String event,
                                String lable , String para3, String para4, String para5) {
        if(context!=null) {
            TrackLogInfo trackLog = new TrackLogInfo();
            trackLog.setType(type);
            trackLog.setPara1(event);
            trackLog.setPara2(lable);
            trackLog.setPara3(para3);
            trackLog.setPara4(para4);
            trackLog.setPara5(para5);
            list.add(trackLog);
            // Checked after adding, so the tenth event sends all ten. The RPC call gets a copy, so
            // clearing the buffer right after does not empty the list being sent.
            if (list.size() >= 10) {


                TrackLogListParam ver = new TrackLogListParam(context);
                List<TrackLogInfo> sendlist = new ArrayList<TrackLogInfo>();
                sendlist.addAll(list);
                ver.setList(sendlist);
                RPCClient.getInstance().sendTrackLogList(ver, null);
                list.clear();

            }
            // Logging SCHOOL_IN zeroes the accumulated school time and starts a new interval.
            if (type!=null) {
                if (type.equals(TrackUtils.SCHOOL_IN)) {
                    restartTiming();
                }
            }
        }

    }
    /**
     * Holds the accumulated milliseconds of finished intervals, not a timestamp; starttime marks
     * the start of the current interval.
     */
    private static long endtime = 0;
    private static long starttime = 0;

    /**
     * Pause and resume must alternate: end() adds now minus starttime without moving starttime, so
     * a second pause counts the same interval again.
     */
    public static void pauseTiming() {
        end();
    }

    public static void resumeTiming() {
        start();
    }
    /**
     * 日志上报
     *
     * @param context
     */
    public static void reportSchoolExit(Context context) {
        end();
        // Milliseconds become a seconds string, so 12,500 ms is sent as "12.5" in the lable slot,
        // with the user id as the event.
        logEvent(context,"school_out", UserConfig.getInstance().getUserId(),(endtime/1000f)+""+"",null,null,null);
        // Both fields are zeroed so the next visit starts counting from nothing.
        endtime = 0;
        starttime = 0;

    }
    private static void restartTiming() {
        endtime = 0;
        starttime = 0;
        start();
    }


    private static void start() {
        starttime = System.currentTimeMillis();
    }

    /**
     * Needs a prior start(): with starttime still 0, now minus 0 adds the whole epoch time in
     * milliseconds.
     */
    private static void end() {
        long now = System.currentTimeMillis();
        endtime += now - starttime;
    }
    /**
     * Sends whatever is buffered, even fewer than ten events, then empties the buffer; an empty
     * buffer sends nothing.
     */
    public static  void flushLogs(Context context){
        if(list.isEmpty()){

        }else{
            TrackLogListParam ver = new TrackLogListParam(context);
            List<TrackLogInfo> sendlist = new ArrayList<TrackLogInfo>();
            sendlist.addAll(list);
            ver.setList(sendlist);
            RPCClient.getInstance().sendTrackLogList(ver, null);
            list.clear();
        }
    }



    /**
     * 专门负责话题浏览计时的对象
     *
     */
    public static class TimeAddUp {

        /**
         * Each instance keeps its own total and interval start, so topics are timed apart from the
         * static school timer and from each other.
         */
        private long endtime = 0;
        private long starttime = 0;

        public TimeAddUp() {

        }

        /**
         * Must be called before the first pause or report, otherwise starttime is still 0 when
         * end() subtracts it.
         */
        public void restart() {
            endtime = 0;
            starttime = 0;
            start();
        }

        public void pause() {
            end();
        }

        public void resume() {
            start();
        }

        /**
         * 日志上报
         *
         * @param context
         */
        public void reportTopicTime(Context context,String topicid) {
            end();

            // Goes through logEvent, so it counts toward the batch of ten. The user id is the
            // event, the topic id the lable and seconds para3; for example, 4,200 ms gives "4.2".
            TrackUtils.logEvent(
                    context,
                    TrackUtils.SCHOOL_TOPIC_TIME,
                    UserConfig.getInstance().getUserId(),
                    topicid,
                    (endtime / 1000f) + ""
                            + "", null, null);
            // Zeroed after reporting so the instance can time the next topic after a restart() or
            // resume().
            endtime = 0;
            starttime = 0;

        }

        private void start() {
            starttime = System.currentTimeMillis();
        }

        private void end() {
            long now = System.currentTimeMillis();
            endtime += now - starttime;
        }


    }
}
