package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;

public class CollegeMessageActivity extends BaseActivity {

	private RelativeLayout chatItem, noticeItem;

	private TextView btnBack, title;

	private int chatCount;
	int noticeCount;
	TextView chatNum, noticeNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.college_message_activity);

		// Counts stay 0 if the intent or its extras are missing, which hides both badges.
		Intent intent = getIntent();
		if (intent != null) {
			chatCount = intent.getIntExtra("college_new_chat_num", 0);
			noticeCount = intent.getIntExtra("college_new_notice_num", 0);
		}

		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		// Closes with the reverse slide: entering from the left, leaving to the right.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void initViews() {
		btnBack = (TextView) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.my_message);

		chatItem = (RelativeLayout) findViewById(R.id.chat_item);
		noticeItem = (RelativeLayout) findViewById(R.id.notice_item);

		chatNum = (TextView) findViewById(R.id.chat_num);
		noticeNum = (TextView) findViewById(R.id.notice_num);

		// Any positive count shows the badge with the count (over 99 as "99+"). Zero or a negative
		// count hides it.
		if (chatCount > 99) {
			chatNum.setText("99+");
			chatNum.setVisibility(View.VISIBLE);
		} else if (chatCount > 0) {
			chatNum.setText(String.valueOf(chatCount));
			chatNum.setVisibility(View.VISIBLE);
		} else {
			chatNum.setVisibility(View.GONE);
		}

		if (noticeCount > 99) {
			noticeNum.setText("99+");
			noticeNum.setVisibility(View.VISIBLE);
		} else if (noticeCount > 0) {
			noticeNum.setText(String.valueOf(noticeCount));
			noticeNum.setVisibility(View.VISIBLE);
		} else {
			noticeNum.setVisibility(View.GONE);
		}

		btnBack.setOnClickListener(new MessageCloseClickListener(this));
		chatItem.setOnClickListener(new ChatListClickListener(this));
		noticeItem.setOnClickListener(new EventClickListener(this));
	}
}
