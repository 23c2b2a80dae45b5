/*
 * Message handler that runs the start screen's timed and background-triggered UI steps by message
 * code. It loads the background, scrolls the theme pager back to its first page and registers the
 * push alias and tags. It also marks the hair image loaded before flipping out the start button,
 * and drives a star animation that ends by revealing the college view and camera background. It
 * shares counters and views with the activity and posts follow-up messages through the activity's
 * handler.
 */
package com.velbevik.show;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.velbevik.show.utils.NetworkUtils;

import java.util.HashSet;
import java.util.Set;

class StartActivityHandler extends Handler
{
    final StartActivity activity;

    StartActivityHandler(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2:
                activity.loadBackground();
                break;
                
            case 3:
                if(activity.themePager != null)
                {
                    activity.themePager.setCurrentItem(0, true);
                }
                break;
                
            case 4:
                // The network tag is "nonetwork" when offline, else "wifi" or "3G". The 3G check
                // runs after Wi-Fi and wins if both hold, and if neither holds the value stays
                // null, which gives the tag "network_null".
                String network = null;
                if(!NetworkUtils.isNetworkAvailable(activity.getApplicationContext()))
                {
                    network = "nonetwork";
                }
                else
                {
                    if(NetworkUtils.isWifiConnected(activity.getApplicationContext()))
                    {
                        network = "wifi";
                    }
                    if(Common.is3GNetwork(activity.getApplicationContext()))
                    {
                        network = "3G";
                    }
                }
                Set<String> superTag = new HashSet<String>();
                superTag.add("mkxj");
                superTag.add("app_vc_" + Common.getVersionCode(activity.getApplicationContext()));
                superTag.add("gmid_" + Common.getGmid(activity.getApplicationContext()));
                superTag.add("network_" + network);
                // The alias and all four tags go to JPush in one call, and the outcome is reported
                // to the activity's tagAliasCallback.
                JPushInterface.setAliasAndTags(activity.getApplicationContext(),
                        Common.getPushAlias(activity.getApplicationContext()), superTag, activity.tagAliasCallback);
                break;
            
            case 5:
                activity.hairImageLoaded = true;
                activity.flipOutStartButton();
                break;
                
            case 6:
                // Each message 6 advances the star frame and re-posts itself after 200 ms, with
                // index mod 4 choosing the frame; e.g. 6 gives ic_star02 and 8 gives ic_star04.
                // When the index reaches 9, the star hides, the index resets to 1, the college
                // view appears and message 7 shows the camera background, ending the loop.
                activity.currentPageIndex++;
                if (activity.currentPageIndex >= 9)
                {
                    activity.starView.setVisibility(View.GONE);
                    activity.currentPageIndex = 1;
                    activity.collegeNewView.setVisibility(View.VISIBLE);
                    activity.handler.sendEmptyMessage(7);
                }
                else
                {
                    switch (activity.currentPageIndex % 4)
                    {
                        case 1:
                            activity.starView.setImageResource(R.drawable.ic_star01);
                            break;
                            
                        case 2:
                            activity.starView.setImageResource(R.drawable.ic_star02);
                            break;
                            
                        case 3:
                            activity.starView.setImageResource(R.drawable.ic_star03);
                            break;
                            
                        case 0:
                            activity.starView.setImageResource(R.drawable.ic_star04);
                            break;
                            
                        default:
                            break;
                    }
                    activity.handler.sendEmptyMessageDelayed(6, 200L);
                }
                break;
                
            case 7:
                activity.cameraBgView.setVisibility(View.VISIBLE);
                break;
                
            case 8:
                activity.cameraBgView.setVisibility(View.GONE);
                break;
                
            default:
                break;
        }
    }
}
