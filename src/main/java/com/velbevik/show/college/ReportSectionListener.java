package com.velbevik.show.college;

import com.velbevik.show.widget.ArticleSectionMenu;

/**
 * The section menu's report entry opens the report panel for that floor.
 */
class ReportSectionListener implements ArticleSectionMenu.OnReportArticle {

    final CollegeArticleSectionActivity activity;

    ReportSectionListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReport(int section) {
        activity.onPageSelected(section);
    }
}
