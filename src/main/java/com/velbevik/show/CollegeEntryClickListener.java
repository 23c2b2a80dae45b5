/*
 * Leads from the start screen into the college section: a logged-in user goes to their own
 * personal page, and anyone else goes to the college main page. Both paths clear the first-college
 * flag and log an analytics event. Results come back to the start activity under request code 2308
 * or 2305.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.college.CollegeMainActivity;
import com.velbevik.show.college.CollegePersonalActivity;
import com.umeng.analytics.MobclickAgent;

class CollegeEntryClickListener implements View.OnClickListener
{
    final StartActivity activity;

    CollegeEntryClickListener(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (UserConfig.getInstance().isLoggedIn())
        {
            //个人空间
            Config.getInstance().setCollegeNewMsgNum(0);
            Config.getInstance().setFirstCollege(false);
            MobclickAgent.onEvent(activity, "overall_avatar_my");
            Intent intent = new Intent(activity, CollegePersonalActivity.class);
            // The target is the user's own id, so the personal page opens on this user.
            intent.putExtra("college_targetid", UserConfig.getInstance().getUserId());
            activity.startActivityForResult(intent, 2308);
        }
        else
        {
            //校园大厅
            MobclickAgent.onEvent(activity, "overall_avatar_school");
            Config.getInstance().setFirstCollege(false);
            Intent intent = new Intent(activity, CollegeMainActivity.class);
            activity.startActivityForResult(intent, 2305);
        }
    }
}
