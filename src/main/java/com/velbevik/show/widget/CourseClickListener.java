/*
 * Routes a click on a course to one of three openers on the group view, chosen by the course's
 * ctype.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.server.data.SimpleCourseInfo;

class CourseClickListener implements android.view.View.OnClickListener
{

    final NewCollegeGroupView owner;
    private final SimpleCourseInfo courseInfo;
    
    CourseClickListener(NewCollegeGroupView newCollegeGroupView, SimpleCourseInfo courseInfo) 
    {
        this.owner = newCollegeGroupView;
        this.courseInfo = courseInfo;
    }

    public void onClick(View view)
    {
    	// Types 100 and 400 open a web page with the course URL and title, 101 and 202 open an
    	// article section, and 201 opens a section list; any other ctype does nothing.
    	switch(courseInfo.getCtype()) {
    	case 100:
    	case 400:
    		owner.openCollegeWeb(courseInfo.getCid(), courseInfo.getCtype(), courseInfo.getUrl(), courseInfo.getTitle());
    		break;
    	case 101:
    	case 202:
    		owner.openArticleSection(courseInfo.getCid(), courseInfo.getCtype());
    		break;
    	case 201:
    		owner.openArticleSectionList(courseInfo.getCid(), courseInfo.getCtype());
    		break;
    	}
    }
}
