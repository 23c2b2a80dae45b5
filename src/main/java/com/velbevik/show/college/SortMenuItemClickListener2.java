/*
 * Applies a choice from the list activity's sort popup. The menu always closes and picking the
 * active mode stops there; otherwise the choice is logged as an analytics event, the check mark
 * moves from the old item to the new one, the title text and sortType are set, and the current
 * list is reloaded.
 */
package com.velbevik.show.college;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.widget.CollegePopupMenuView;

/**
 * @面板菜单弹出项点击监听器
 */
class SortMenuItemClickListener2 implements CollegePopupMenuView.OnItemClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleListTabActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    SortMenuItemClickListener2(CollegeArticleListTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        activity.hideSortMenu();
        // Returning here avoids a reload when the user picks the sort already in use.
        if (index == activity.sortMode) {
            return;
        }
        // Menu indexes map to sortType in reverse order: 0 gives 2, 1 gives 1 and 2 gives 0; any
        // other index leaves everything unchanged.
        switch (index) {
            case 0:
                // 在学院话题窗口选择精华
                TrackUtils.logEvent(activity, "school_topic_button_click",
                        UserConfig.getInstance().getUserId(), "group-OnlyViewBest", null, activity.collegeGid + "", null);
                // The old item is unchecked before sortMode is overwritten, since sortMode is the
                // only record of which item was checked.
                activity.sortPopupMenu.setItemChecked(activity.sortMode, false);
                activity.sortMode = index;
                activity.sortPopupMenu.setItemChecked(activity.sortMode, true);
                activity.titleText.setText(R.string.sort_boutique);
                activity.sortType = 2;
                activity.refreshCurrentList();
                break;
            case 1:
                // 在学院话题窗口选择评论
                TrackUtils.logEvent(activity, "school_topic_button_click",
                        UserConfig.getInstance().getUserId(), "group-last-reply", null, activity.collegeGid + "", null);
                activity.sortPopupMenu.setItemChecked(activity.sortMode, false);
                activity.sortMode = index;
                activity.sortPopupMenu.setItemChecked(activity.sortMode, true);
                activity.titleText.setText(R.string.sort_comment);
                activity.sortType = 1;
                activity.refreshCurrentList();
                break;
            case 2:
                // 在学院话题窗口选择文章
                TrackUtils.logEvent(activity, "school_topic_button_click",
                        UserConfig.getInstance().getUserId(), "group-last-article", null, activity.collegeGid + "", null);
                activity.sortPopupMenu.setItemChecked(activity.sortMode, false);
                activity.sortMode = index;
                activity.sortPopupMenu.setItemChecked(activity.sortMode, true);
                activity.titleText.setText(R.string.sort_article);
                activity.sortType = 0;
                activity.refreshCurrentList();
                break;
        }
    }

    @Override
    public void onCancel() {
        // Cancelling only closes the menu and keeps the current sort.
        activity.hideSortMenu();
    }
}
