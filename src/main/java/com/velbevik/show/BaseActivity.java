/*
 * Base class for the app's screens. It adds a slide-in transition when another screen is started
 * and the reverse slide on finish, and it starts and stops analytics and timing in onResume and
 * onPause. It also relays results: when a child returns one of the listed result codes, this
 * activity sets the same code and finishes, so the code travels back through the screens that
 * passed it on. A few codes stop at particular activity types instead of passing through.
 */
package com.velbevik.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.college.CollegeEditActivity;
import com.velbevik.show.college.CollegeLoginActivity;
import com.velbevik.show.college.CollegeMainActivity;
import com.velbevik.show.college.CollegeViewCommentActivity;
import com.velbevik.show.college.CollegeWriteArticleActivity;
import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity 的基类
 * 
 */
public class BaseActivity extends FragmentActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		return;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Called after super so the slide replaces the default transition; subclasses that call
		// super and then overridePendingTransition replace this one in turn.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
		return;
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
		return;
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		return;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics resumes after super.onResume and pauses before super.onPause, so the tracked
		// time lies inside the visible period.
		MobclickAgent.onResume(this);
		TrackUtils.resumeTiming();
	}
	
	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		TrackUtils.pauseTiming();
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
    public boolean onSearchRequested() {
        // Returning false ignores the system search request on every screen.
        return false;
    }
	
	@Override
	public void onRestart(){
		super.onRestart();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//子界面返回这些结果码时，把结果继续传给上一层并关闭当前界面
		switch (resultCode) {
		case 513:
			setResult(513, data);
			finish();
			return;
		case 514:
			setResult(514, data);
			finish();
			return;
		case 515:
			setResult(515, data);
			finish();
			return;
		case 516:
			setResult(516, data);
			finish();
			return;
		case 517:
			setResult(517, data);
			finish();
			return;
		case 518:
			setResult(518, data);
			finish();
			return;
		case 519:
			// A CollegeMainActivity takes in 519 and stops the chain: it neither sets a result nor
			// finishes.
			if(!(this instanceof CollegeMainActivity)){
				setResult(519, data);
				finish();
			}
			return;
		case 520:
			// 520 passes through every screen except a login or edit screen, which keeps it.
			if(!(this instanceof CollegeLoginActivity)&&!(this instanceof CollegeEditActivity)){
				setResult(520, data);
				finish();
			}
			return;
		case 521:
			if(!(this instanceof CollegeWriteArticleActivity)&&!(this instanceof CollegeArticleSectionActivity)&&!(this instanceof CollegeViewCommentActivity)){
				setResult(521, data);
				finish();
			}
			return;
		// 528, 531, 532, 536 and 546 are passed on without the data intent; the others forward
		// data unchanged.
		case 528:
			setResult(528);
			finish();
			return;
		case 529:
			setResult(529, data);
			finish();
			return;
		case 531:
			setResult(531);
			finish();
			return;
		case 532:
			setResult(532);
			finish();
			return;
		case 533:
			setResult(533, data);
			finish();
			return;
		case 536:
			if(!(this instanceof CollegeArticleSectionActivity)){
				setResult(536);
				finish();
			}
			return;
		case 537:
			setResult(537, data);
			finish();
			return;
		case 546:
			// A WebActivity stops both 546 and 548 from going further back.
			if(!(this instanceof WebActivity)){
				setResult(546);
				finish();
			}
			return;
		case 547:
			setResult(547, data);
			finish();
			return;
		case 548:
			if(!(this instanceof WebActivity)){
				setResult(548, data);
				finish();
			}
			return;
		}
	}
	
}
