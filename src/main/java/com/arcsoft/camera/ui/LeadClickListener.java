package com.arcsoft.camera.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Shows the bar animation and removes the view (View.GONE). The lead icon is hidden only on
 * the first click ever, which is remembered in preferences.
 */
class LeadClickListener implements View.OnClickListener
{
    final PreviewBottomBar bottomBar;
    private final BarAnimation animation;
    private final View view;

    LeadClickListener(PreviewBottomBar bottomBar, BarAnimation animation, View view) {
        this.bottomBar = bottomBar;
        this.animation = animation;
        this.view = view;
    }

    @Override
    public void onClick(View clickedView)
    {
        animation.show();
        view.setVisibility(View.GONE);
        if (!bottomBar.prefs.getBoolean("key_lead_clicked", false))
        {
            bottomBar.prefs.edit().putBoolean("key_lead_clicked", true).commit();
            bottomBar.makeupLeadIcon.setVisibility(View.GONE);
        }
        MobclickAgent.onEvent(bottomBar.context, "selfcapture_settings");
    }
}
