package com.velbevik.show.widget;

/**
 * Result of sharing a course to QQ friend: handled as a Qzone share is (an error shows its message;
 * success, ret 0, shows a toast and earns the share points; cancel does nothing).
 */
class QqShareListener extends QzoneShareListener {

	QqShareListener(CollegeShareView shareView) {
		super(shareView);
	}
}
