package com.bralefen.effvideo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bralefen.utils.LogUtils;
import com.bralefen.video.fragment.HomeFragment;
import com.bralefen.video.fragment.MyFragment;

public class MainActivity$VideoPagerAdapter extends FragmentPagerAdapter {

    final MainActivity activity;

    java.util.ArrayList<Fragment> fragments = null;

    android.support.v4.app.Fragment currentFragment;

    public void setPrimaryItem(android.view.ViewGroup container, int position, java.lang.Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    public MainActivity$VideoPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    public android.os.Parcelable saveState() {
        // don't save state for fragments
        return null;
    }

    public final Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Fragment getItem(int i) {
        android.support.v4.app.Fragment resultFragment = null;
        switch (i) {
        case 0:
            resultFragment = new HomeFragment();
            break;
        case 1:
            this.activity.getApplicationContext();
            if (VideoSizeHolder.isLowPerformance()) {
                resultFragment = new LocalVideoLowFragment();
            } else {
                resultFragment = this.activity.localVideoFragment = new LocalVideoFragment();
                this.activity.localVideoFragment.sceneListener = this.activity;
                if (this.activity.localVideoFragment.controlFragment != null) {
                    this.activity.localVideoFragment.controlFragment.eventListener = this.activity.localVideoFragment.sceneListener;
                }
            }
            break;
        case 2:
            LogUtils.verbose();
            resultFragment = new MyFragment();
            ((MyFragment) resultFragment).setPagerAdapter(this.activity.pagerAdapter);
            break;
        }
        return resultFragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
