/*
 * Applies a sort choice from the college popup menu and always closes the menu. When the choice
 * differs from currentSort, it logs a tracking event, moves the menu's check mark and retitles the
 * list. It then reloads page 1 with the matching request sort and scrolls to the top. Menu indices
 * map to request sorts in reverse order: 0 to 2, 1 to 1, 2 to 0.
 */
package com.velbevik.show.college;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.widget.CollegePopupMenuView;

class SortMenuItemClickListener implements CollegePopupMenuView.OnItemClickListener {

    final CollegeArticleListActivity activity;

    SortMenuItemClickListener(final CollegeArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSortSelected(int sortType) {
        activity.hidePopMenu();
        // Choosing the current sort again only closes the menu, with no reload and no scroll.
        if (sortType != activity.currentSort) {
            switch (sortType) {
                case 0:
                    TrackUtils.logEvent(activity,
                            "school_topic_button_click",
                            UserConfig.getInstance().getUserId(),
                            "group-OnlyViewBest", null,
                            activity.gid + "", null);

                    // The old item is unchecked before currentSort changes, because setItemChecked
                    // is addressed by that index.
                    activity.popMenu.setItemChecked(activity.currentSort,
                            false);
                    activity.currentSort = sortType;
                    activity.popMenu.setItemChecked(activity.currentSort,
                            true);

                    activity.titleView.setText(R.string.sort_boutique);
                    activity.loadArticles(1,
                            2);
                    break;
                case 1:
                    TrackUtils.logEvent(activity,
                            "school_topic_button_click",
                            UserConfig.getInstance().getUserId(),
                            "group-last-reply", null,
                            activity.gid + "", null);

                    activity.popMenu.setItemChecked(activity.currentSort,
                            false);
                    activity.currentSort = sortType;
                    activity.popMenu.setItemChecked(activity.currentSort,
                            true);

                    activity.titleView.setText(R.string.sort_comment);
                    activity.loadArticles(1,
                            1);
                    break;
                case 2:
                    TrackUtils.logEvent(activity,
                            "school_topic_button_click",
                            UserConfig.getInstance().getUserId(),
                            "group-last-article", null,
                            activity.gid + "", null);

                    activity.popMenu.setItemChecked(activity.currentSort,
                            false);
                    activity.currentSort = sortType;
                    activity.popMenu.setItemChecked(activity.currentSort,
                            true);

                    activity.titleView.setText(R.string.sort_article);
                    activity.loadArticles(1,
                            0);
                    break;
            }

            // Runs for any differing sortType, including values outside 0 to 2 that match no case.
            activity.listView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public void onMenuDismiss() {
        // Dismissal also goes through hidePopMenu, so both ways of closing the menu share one
        // path.
        activity.hidePopMenu();
    }

}
