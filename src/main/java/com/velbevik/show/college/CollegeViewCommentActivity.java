/*
 * Shows one comment message passed in the intent, either as a lone comment or under the course
 * section it belongs to. onCreate reads the MessageInfo and sizing values, then initViews binds
 * the views and picks the path. A section id of -1 fills the single-comment card straight from the
 * message. Any other id hides the scroll view, shows the loader and requests the section through
 * RPCClient, whose reply for request id 324 is handed to a runnable on the UI thread, while
 * showPhaseResult turns a PhaseRes into one view per item. prepareMakeup stores the try-on state
 * that onActivityResult later copies into the camera intent.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera365.ArcCamera;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Config;
import com.velbevik.show.theards.HairTemplateDownloader;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.MessageInfo;
import com.velbevik.show.server.data.PhaseInfo;
import com.velbevik.show.server.data.PhaseParam;
import com.velbevik.show.server.data.PhaseRes;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.widget.CollegeAddMakeupLayout;
import com.velbevik.show.widget.CollegeLoadingLayout;

import java.util.List;

/**
 * 课程页，评论详情
 */
public class CollegeViewCommentActivity extends BaseActivity implements RPCClient.OnRequestListener{
	private static final String TAG = CollegeViewCommentActivity.class.getSimpleName();
	
	Handler handler = new Handler();
	private CollegeLoadingLayout loadingLayout;

	private CollegeAddMakeupLayout addMakeupLayout;
	private LinearLayout sectionContentLayout;
	
	private TextView floorNumText;
	private TextView timeText;
	private TextView titleText;
	private RelativeLayout floorTitleLayout;
	
	private ImageView authorIcon;
	private TextView authorName;
	private View sectionCommentItem;
	private View commentItem;
	private View sectionDivider;
	
	/**
	 * Text style and row width, computed once in onCreate and reused for every view that
	 * showPhaseResult creates.
	 */
	private int textColor;
	private int textSize;
	private int emojiconSize;
	private int imageWidth;
	
	
	/**
	 * Set by prepareMakeup and read in onActivityResult when the camera intent is built; stays
	 * null until prepareMakeup runs.
	 */
	private String trymakeupFileName = null;
	private int hairTemplateId;
	private int hairColorIndex;
	HairTemplateDownloader hairTemplateDownloader;
	
	RelativeLayout hairTemplateLoading;
	
	MessageInfo messageInfo;
	ScrollView scrollView;
	
	/**
	 * Content type codes compared with messageInfo.getCtype(): they pick the target activity in
	 * openCollegeDetail, and the section header and comment layout in showPhaseResult.
	 */
	private static final int CTYPE_ARTICLE = 101;
	private static final int CTYPE_SECTION = 201;
	private static final int CTYPE_OTHER = 300;
	private static final int CTYPE_WEB = 100;
	private static final int CTYPE_WEB_NO_TOOLBAR = 400;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null saved state means the system recreated the activity; it then returns result
		// 513 and finishes instead of rebuilding, so no views or messageInfo are set up in that
		// case.
		if (savedInstanceState != null) {
			setResult(513);
			this.finish();
		} else {
			setContentView(R.layout.college_view_comment_activity);
			Intent intent = getIntent();
			// The message to display; every later step reads from it.
			messageInfo = (MessageInfo) intent.getExtras().getParcelable("extra_college_messageinfo");
			
			textColor = CommonUtils.parseColor("#4c4c4c");
			textSize = 17;
			// Emoji glyphs are drawn at the 17 dp text size converted to pixels, plus 6 pixels.
			emojiconSize = PxDpTransformer.dpToPx(CollegeViewCommentActivity.this, textSize) + 6;
			// Width given to each image and try-on row: full screen width minus 28 dp.
			imageWidth = PxDpTransformer.getScreenWidth(CollegeViewCommentActivity.this) - PxDpTransformer.dpToPx(this, 28);
			
			initViews();
		}
		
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
	
	/**
	 * Binds every view field and its click listener, then chooses how to show the message; the
	 * views used by showSingleComment and showPhaseResult must be found before that choice runs.
	 */
	private void initViews() {
		OnClickListener onclick = null;
		
		TextView btn;
		View back = findViewById(R.id.btn_back);
		onclick = new CollegeViewCommentBackClickListener(this);
		back.setOnClickListener(onclick);
		
		loadingLayout = (CollegeLoadingLayout) findViewById(R.id.loading_layout);
		new TextView(this);
		
		TextView viewcomment = (TextView) findViewById(R.id.title);
		viewcomment.setText(getString(R.string.view_comment));
		
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		titleText = (TextView) findViewById(R.id.title_text);
		if (messageInfo.getTitle() != null) {
			titleText.setText(messageInfo.getTitle());
		}
		
		btn = (TextView) findViewById(R.id.to_original);
		onclick = new CollegeViewCommentOriginalClickListener(this);
		btn.setOnClickListener(onclick);
		
		floorTitleLayout = (RelativeLayout) findViewById(R.id.floor_title_layout);
		authorIcon = (ImageView) findViewById(R.id.author_icon);
		authorName = (TextView) findViewById(R.id.author_name);
		timeText = (TextView) findViewById(R.id.time_string);
		floorNumText = (TextView) findViewById(R.id.section_floor_num);
		sectionContentLayout = (LinearLayout) findViewById(R.id.section_content_layout);

		sectionCommentItem = findViewById(R.id.college_course_section_comment_item);
		commentItem = findViewById(R.id.college_course_comment_item);
		sectionDivider = findViewById(R.id.section_divider);

		
		btn = (TextView) findViewById(R.id.reply);
		onclick = new CollegeViewCommentReplyClickListener(this);
		btn.setOnClickListener(onclick);
		
		if (messageInfo != null) {
			// Section id -1 marks a plain comment with no section, so it is drawn at once with no
			// network call; any other id loads the section first while the scroll view stays
			// hidden behind the loader.
			if (messageInfo.getSectionid() == -1) {
				showSingleComment();
			} else {
				scrollView.setVisibility(View.GONE);
				showLoading();
				getSectionInfo();
			}
		}
		// Bound after the branch above, which is possible because in this class only prepareMakeup
		// uses this layout.
		addMakeupLayout = (CollegeAddMakeupLayout) findViewById(R.id.add_makeup_layout);
		addMakeupLayout.setCurrentActivity(1);
		
		//发型载入loading
		initHairLoading();
	}
	
	/**
	 * Opens the course the message belongs to, choosing the screen by ctype: both web codes 400
	 * and 100 go to CollegeWebActivity with request 2306, article 101 to
	 * CollegeArticleSectionActivity with 2307, and section 201 to that same activity with 2327;
	 * any other ctype, such as 300, opens nothing.
	 */
	final void openCollegeDetail() {
		Intent intent = new Intent();
		int ctype = messageInfo.getCtype();
		switch(ctype) {
			case CTYPE_WEB_NO_TOOLBAR:
			case CTYPE_WEB: {
				intent.setClass(this, CollegeWebActivity.class);
				intent.putExtra("college_cid", messageInfo.getCid());
				intent.putExtra("extra_college_ctype", messageInfo.getCtype());
				
				startActivityForResult(intent, 2306);
				return;
			}
			
			case CTYPE_ARTICLE: {
				intent.setClass(CollegeViewCommentActivity.this, CollegeArticleSectionActivity.class);
				intent.putExtra("college_cid", messageInfo.getCid());
				intent.putExtra("extra_college_ctype", messageInfo.getCtype());
				
				startActivityForResult(intent, 2307);
				return;
			}

			case CTYPE_SECTION: {
				Intent intentError = new Intent(CollegeViewCommentActivity.this, CollegeArticleSectionActivity.class);
				intentError.putExtra("college_cid", messageInfo.getCid());
				intentError.putExtra("extra_college_ctype", messageInfo.getCtype());
				
				startActivityForResult(intentError, 2327);
				return;
			}
		}
	}
	
	/**
	 * Requests the section content for this message's course id and section id; the result arrives
	 * later through onRequestResult, with this activity passed as the listener.
	 */
	private void getSectionInfo() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
		}
		
		PhaseParam addParam = new PhaseParam(this); 
		addParam.setCid(messageInfo.getCid());
		addParam.setSectionid(messageInfo.getSectionid());

		RPCClient.getInstance().getPhase(addParam, this);
	}
	
	/**
	 * 1 means makeup try-on and 2 hair try-on; onActivityResult adds matching extras, and any
	 * other value adds neither.
	 */
	private int actionType = 0;
	/**
	 * Saves the try-on choice for the camera launch in onActivityResult, and shows the add-makeup
	 * panel configured with the same file name, id, action and hair values.
	 */
	public void prepareMakeup(String fileName, String trymakeupId, int actionType, int hairTemplateId, int hairColorIndex) {
		trymakeupFileName = fileName;
		
		this.actionType = actionType;
		this.hairTemplateId = hairTemplateId;
		this.hairColorIndex = hairColorIndex;
		
		addMakeupLayout.show();
		addMakeupLayout.setModelInfo(trymakeupFileName, trymakeupId);
		addMakeupLayout.setAction(actionType);
		addMakeupLayout.setCropSize(hairTemplateId, hairColorIndex);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 263 is handled; any result code other than 3 opens the camera with the
		// stored try-on data.
		if ( requestCode == 263 ) {
			if (resultCode != 3) {
				Config.getInstance().setFirstCamera(false);
				Intent intent = new Intent(this, ArcCamera.class);
				intent.putExtra("action_type", ((MyApplication)getApplication()).getActionType());
				intent.putExtra("need_auto_save", Config.getInstance().isAutoSave());
				intent.putExtra("extra_trymakeup_filename", trymakeupFileName);
				// Example: after prepareMakeup with actionType 2, template 7 and color 3, the
				// camera gets extra_is_from_tryhair set to true plus 7 and 3 as template id and
				// color index.
				if (actionType == 1) {
					
					intent.putExtra("extra_is_from_trymakeup", true);
					
				} else if (actionType == 2) {
					
					intent.putExtra("extra_is_from_tryhair", true);
					intent.putExtra("extra_hair_template_id", hairTemplateId);
					intent.putExtra("extra_hair_template_color_index", hairColorIndex);
				}
				
				// The camera is started for request 261, which this method does not act on.
				startActivityForResult(intent, 261);
			}
		}
	}

	@Override
	public void onRequestResult(int reqSeq, int reqId, int ainfo, final Object rpcinfo) {
		// Only request id 324 is acted on; runOnUiThread moves the work to the main thread, since
		// view updates must run there whichever thread delivers the callback.
		switch (reqId) {
		case 324: {
			runOnUiThread(new CollegeViewCommentPhaseRunnable(this, reqSeq, rpcinfo));
			break;
		}
		
		default:
			break;
		}	
	}
	
	
	/**
	 * Fills the section area from a PhaseRes. A null or empty item list returns before any view
	 * changes, leaving earlier visibility as it was. Otherwise each item becomes a view appended
	 * in list order to sectionContentLayout, and then the comment block below it is set up.
	 */
	void showPhaseResult(PhaseRes info) {
		List<PhaseInfo> items = info.getList();
		if (items == null || items.isEmpty()) {
			return;
		}
		
		// The author, date and floor header appear only for section content, and only when the
		// response carries an author; the floor label comes from the message's section id through
		// floorText.
		if (messageInfo.getCtype() == CTYPE_SECTION) {
			if (info.getAuthor() != null) {
				String timeString = DateUtils.formatDate(CollegeViewCommentActivity.this, info.getAdddate());
				timeText.setText(timeString);
				authorName.setText(info.getAuthor().getNickname());
				String text = floorText(messageInfo.getSectionid());
				floorNumText.setText(text);
				loadImage(info.getAuthor().getIcon(), authorIcon);
			
				floorTitleLayout.setVisibility(View.VISIBLE);	
			}
		}
		
		for (int i = 0; i < items.size(); i ++) {
			// Fresh params for each item, because image and card rows overwrite height and width;
			// the 24 top margin is scaled through ScaleUtils.
			LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageLayoutParams.topMargin = ScaleUtils.scale(24);
			PhaseInfo phaseInfo = items.get(i);
			if (phaseInfo != null) {
				if ("text".equals(phaseInfo.getType())) {
					EmojiconTextView text = new EmojiconTextView(this);
					text.setTextColor(textColor);
					text.setEmojiconSize(emojiconSize);
					text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
					if (phaseInfo.getContent() != null) {
						text.setText(phaseInfo.getContent());
					} else {
						text.setText("");
					}
					sectionContentLayout.addView(text, imageLayoutParams);
					
				} else if ("image".equals(phaseInfo.getType())) {
					// Height keeps the thumbnail's aspect at imageWidth: a 400x300 thumbnail with
					// imageWidth 1000 gives 300*1000/400 = 750, multiplying before dividing to
					// keep integer precision. A zero thumbnail width throws ArithmeticException,
					// which the catch logs, so that image is not added.
					try {
						ImageView pic = new ImageView(CollegeViewCommentActivity.this);
						pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
						pic.setImageResource(R.drawable.pic_normal);
						pic.setTag(phaseInfo.getThumburl());
						imageLayoutParams.height = phaseInfo.getThumb_h() * imageWidth / phaseInfo.getThumb_w();
						imageLayoutParams.width = imageWidth;
						sectionContentLayout.addView(pic, imageLayoutParams);
						loadImage(phaseInfo.getThumburl(), pic);	
					} catch (Exception e) {
						LogUtils.d(TAG, e.getMessage());
					}
					
				} else if ("video".equals(phaseInfo.getType())) {
					// Video and audio items get only the default placeholder picture; nothing is
					// loaded for them.
					ImageView pic = new ImageView(this);
					pic.setImageResource(R.drawable.pic_normal);
					sectionContentLayout.addView(pic, imageLayoutParams);
					
				} else if ("audio".equals(phaseInfo.getType())) {
					
					ImageView pic = new ImageView(this);
					pic.setImageResource(R.drawable.pic_normal);
					sectionContentLayout.addView(pic, imageLayoutParams);
					
				} else if ("makeup".equals(phaseInfo.getType())) {
					// Makeup and hair items share the try-on card layout, showing the people
					// count, score and thumbnail with the try-on button hidden.
					RelativeLayout tryMakeupLayout = (RelativeLayout) LayoutInflater.from(CollegeViewCommentActivity.this).inflate(R.layout.college_try_makeup, sectionContentLayout, false);
					TextView peopleNum = (TextView)tryMakeupLayout.findViewById(R.id.makeup_people_num);
					peopleNum.setText( phaseInfo.getActors() + getString(R.string.score_people));
					TextView score = (TextView)tryMakeupLayout.findViewById(R.id.score);
					score.setText( phaseInfo.getScore() + "");
				
					ImageView pic = (ImageView) tryMakeupLayout.findViewById(R.id.makeup_photo);
					ImageView tryMakeup = (ImageView) tryMakeupLayout.findViewById(R.id.try_makeup);
					tryMakeup.setVisibility(View.GONE);
				
				
					// With a known width the card height is the scaled thumbnail height plus 24
					// dp; a zero width leaves the height as WRAP_CONTENT.
					if (phaseInfo.getThumb_w() != 0) {
						imageLayoutParams.height = phaseInfo.getThumb_h() * imageWidth / phaseInfo.getThumb_w() + PxDpTransformer.dpToPx(this, 24);
					}
					
					imageLayoutParams.width = imageWidth;
					sectionContentLayout.addView(tryMakeupLayout, imageLayoutParams);
					loadImage(phaseInfo.getThumburl(), pic);
				} else if ("hair".equals(phaseInfo.getType())) {
					// Same card as the makeup branch above, built the same way.
					RelativeLayout tryMakeupLayout = (RelativeLayout) LayoutInflater.from(CollegeViewCommentActivity.this).inflate(R.layout.college_try_makeup, sectionContentLayout, false);
					TextView peopleNum = (TextView)tryMakeupLayout.findViewById(R.id.makeup_people_num);
					peopleNum.setText( phaseInfo.getActors() + getString(R.string.score_people));
					TextView score = (TextView)tryMakeupLayout.findViewById(R.id.score);
					score.setText( phaseInfo.getScore() + "");
				
					ImageView pic = (ImageView) tryMakeupLayout.findViewById(R.id.makeup_photo);
					ImageView tryMakeup = (ImageView) tryMakeupLayout.findViewById(R.id.try_makeup);
					tryMakeup.setVisibility(View.GONE);
				
				
					if (phaseInfo.getThumb_w() != 0) {
						imageLayoutParams.height = phaseInfo.getThumb_h() * imageWidth / phaseInfo.getThumb_w() + PxDpTransformer.dpToPx(this, 24);
					}
					
					imageLayoutParams.width = imageWidth;
					sectionContentLayout.addView(tryMakeupLayout, imageLayoutParams);
					loadImage(phaseInfo.getThumburl(), pic);
				}
			}
		}
		
		// Shows the message itself under the section as author nickname, separator and text;
		// without an author the line is blank.
		EmojiconTextView sectionCommentContent = (EmojiconTextView) sectionCommentItem.findViewById(R.id.comment_content);
		
		if (sectionCommentContent != null) {
			SpannableStringBuilder contentString = null;
			if (messageInfo != null && messageInfo.getAuthor() != null) {
				contentString = buildCommentSpan(messageInfo.getAuthor().getNickname(), false, messageInfo.getContent() != null ? messageInfo.getContent() : "");
				sectionCommentContent.setText(contentString);
			} else {
				sectionCommentContent.setText("");
			}
			sectionCommentContent.setOnClickListener(new CollegeViewCommentContentClickListener(this));
		}
		sectionContentLayout.setVisibility(View.VISIBLE);
		sectionDivider.setVisibility(View.VISIBLE);
		// For section content, a message of type 2 hides both comment blocks; every other case
		// shows the section comment and hides the single-comment card.
		if (messageInfo.getCtype() == CTYPE_SECTION) {
			if (messageInfo.getType() == 2) {
				sectionCommentItem.setVisibility(View.GONE);
				commentItem.setVisibility(View.GONE);
			}
			else {
				sectionCommentItem.setVisibility(View.VISIBLE);
				commentItem.setVisibility(View.GONE);
			}
		} else {
			sectionCommentItem.setVisibility(View.VISIBLE);
			commentItem.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds "nickname:  comment", with name and separator in the author name color and the
	 * comment in a second color. When isAuthor is true, a [author] placeholder between them is
	 * drawn as the louzhu drawable by an ImageSpan.
	 */
	private SpannableStringBuilder buildCommentSpan(String headerString, boolean isAuthor, String comment) {
		SpannableStringBuilder contentString = new SpannableStringBuilder();
		SpannableString sbHead = new SpannableString(headerString);
		ForegroundColorSpan s1 = new ForegroundColorSpan(getResources().getColor(R.color.author_name_color));
		sbHead.setSpan(s1, 0, headerString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentString.append(sbHead);
		
		if (isAuthor) {
			SpannableString sb = new SpannableString("[author]");
			ImageSpan is = new ImageSpan(this, R.drawable.louzhu);		
			sb.setSpan(is, 0, "[author]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentString.append(sb);
		}
		
		SpannableString sb1 = new SpannableString(":  ");
		// 3 is the length of the separator, a colon followed by two spaces.
		sb1.setSpan(s1, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentString.append(sb1);
		
		SpannableString sb1ontent = new SpannableString(comment);
		ForegroundColorSpan s2 = new ForegroundColorSpan(getResources().getColor(R.color.hair_template_tab_normal_color));
		sb1ontent.setSpan(s2, 0, sb1ontent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentString.append(sb1ontent);
		
		return contentString;
	}
	
	/**
	 * Used for messages without a section: hides the section views and fills the single-comment
	 * card from messageInfo, leaving the name and icon empty when there is no author.
	 */
	private void showSingleComment() {
		sectionContentLayout.setVisibility(View.GONE);

		sectionCommentItem.setVisibility(View.GONE);
		commentItem.setVisibility(View.VISIBLE);
		
		ImageView commentAuthorIcon = (ImageView) findViewById(R.id.comment_author_icon);
		TextView commentAuthorName = (TextView) findViewById(R.id.comment_author_name);
		AuthorInfo author = messageInfo.getAuthor();
		if (author != null) {
			String url = author.getIcon();
			String nickname = author.getNickname();
			loadImage(url, commentAuthorIcon);
			commentAuthorName.setText(nickname);
		}
		
		TextView timeString = (TextView) findViewById(R.id.comment_time_string);
		EmojiconTextView commentContent = (EmojiconTextView) findViewById(R.id.comment_content);
		
		// The date is shown as received, without DateUtils formatting.
		timeString.setText(messageInfo.getAdddate());
		if (messageInfo.getContent() != null) {
			commentContent.setText(messageInfo.getContent());
		}

		TextView reply = (TextView) findViewById(R.id.comment_reply);
		reply.setOnClickListener(new CollegeViewCommentSingleReplyClickListener(this));
	}

	/**
	 * Opens the comment screen with request 2310, passing the message's type, ctype, course,
	 * section, comment id, text and author nickname, or a null nickname when the author is
	 * missing; does nothing without a message.
	 */
	final void openCommentActivity() {
		if (messageInfo != null) {
			Intent i = new Intent();
			i.setClass(this, CollegeCommentActivity.class);
			i.putExtra("extra_college_type", messageInfo.getType());
			i.putExtra("extra_college_ctype", messageInfo.getCtype());
			i.putExtra("college_cid", messageInfo.getCid());
			i.putExtra("college_sectionid", messageInfo.getSectionid());
			i.putExtra("extra_college_commentid", messageInfo.getCommentid());
			i.putExtra("extra_college_content", messageInfo.getContent());
			i.putExtra("extra_college_nickname", messageInfo.getAuthor() != null ? messageInfo.getAuthor().getNickname() : null);
			startActivityForResult(i, 2310);
		}
	}
	
	/**
	 * Starts a new thread for each image, so loads run off the main thread and finish in no set
	 * order.
	 */
	private void loadImage(String url, ImageView img) {
		Thread thread = new CollegeViewCommentImageLoadThread(CollegeViewCommentActivity.this, url, img);
		thread.start();
	}
	

	/**
	 * Calls hide before show; both are skipped when the loading layout was not found.
	 */
	private void showLoading() {
		if (loadingLayout != null) {
			hideLoading();
			loadingLayout.show();
		}	
	}
	
	final void hideLoading() {
		loadingLayout.hide();
	}

	/**
	 * Maps 0, 1 and 2 to their own strings; any other number, negatives included, is written
	 * before the floor_n text, so 5 gives "5" followed by that text.
	 */
	public String floorText(int floor) {
		String s;
		if (floor == 0) {
			s = getResources().getString(R.string.floor_0);
		} else if (floor == 1) {
			s = getResources().getString(R.string.floor_1);
		} else if (floor == 2) {
			s = getResources().getString(R.string.floor_2);
		} else {
			String formater = getResources().getString(R.string.floor_n);
			s = floor + formater;
		}
		return s;
	}


	long unusedLong = 0;
	/**
	 * Binds the hair loading overlay and its cancel button; the overlay's layout must contain a
	 * view with the cancel id.
	 */
	private void initHairLoading() {
		hairTemplateLoading = (RelativeLayout) findViewById(R.id.hair_template_loading);
		
		TextView btn = (TextView) hairTemplateLoading.findViewById(R.id.cancel);
		OnClickListener onclick = new CollegeViewCommentCancelClickListener(this);
		btn.setOnClickListener(onclick);
	}
	
}
