/*
 * Runs a one-to-one chat screen. The peer's name, id and icon come from the launching intent, and
 * the user's own id and icon come from UserConfig. loadMessages inserts stored pages at the front
 * of the messages list, while sent and received messages are appended, so the last index holds the
 * newest entry. onResume registers the activity as the SocketConfig callback. Socket events then
 * update send states, tips and avatars, and each change posts a list refresh to the handler.
 * Report, resend, tip and emotion panels are overlay views whose listeners are wired up in
 * initViews.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmotionFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.database.ChatDBAdapter;
import com.velbevik.show.database.ChatDataHelper;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.ChatMsgInfo;
import com.velbevik.show.server.data.ReportInfo;
import com.velbevik.show.view.BarAnimation;
import com.velbevik.show.view.CustomBottomBar;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ChatActivity extends BaseActivity implements AdapterView.OnItemClickListener, EmotionFragment.OnEmotionClickedListener, ChatAdapter.OnAdapterClickListener, SocketConfig.SocketCallBckListener{
    /**
     * Upper bound on the rows that one loadMessages call asks the local store for.
     */
    public static final int PAGE_SIZE = 10;
    private static final int MAX_INPUT_LENGTH = 140;
    /**
     * Message id chosen in the resend dialog. onResendClicked sets it and resendPendingMessage
     * looks it up, so the dialog has to have been shown before a resend runs.
     */
    private String pendingMsgId = null;
    /**
     * When true, the next onPause keeps the socket connected. onPause then clears the flag, so
     * only the first pause after entering from the chat user list skips the disconnect.
     */
    private boolean isFromChatUserList = false;

    /**
     * Created while the activity is constructed, so posted runnables run on that thread's looper.
     * Every list refresh, scroll and delayed resend goes through it.
     */
    private Handler handler = new Handler();
    SocketConfig socketConfig;
    /**
     * Loaded pages go in at the front and new messages at the back, so the last index is the
     * newest message.
     */
    List<ChatMsgInfo> messages = new ArrayList<ChatMsgInfo>();

    PullToRefreshListView listView;
    ChatAdapter adapter;
    RemoteImageCache imageCache;
    private FrameLayout titleBar;
    private TextView backView;
    private TextView titleView;
    private ImageView moreView;
    ImageView emojiView;
    private TextView sendView;
    EmojiconEditText inputEdit;
    CustomBottomBar emotionBar;
    RelativeLayout reportLayout;
    private LinearLayout reportItem;
    private BarAnimation reportItemAnimation = null;
    RelativeLayout reportDialog;
    RelativeLayout resendDialog;
    private RelativeLayout noTalkingTip;
    private RelativeLayout networkTip;
    private RelativeLayout reportTip;
    private RelativeLayout safeTip;
    private TextView warnText;
    private TextView resendCancelView;
    private TextView resendConfirmView;
    private BarAnimation noTalkingAnimation = null;
    private BarAnimation reportTipAnimation = null;
    BarAnimation networkTipAnimation = null;
    BarAnimation safeTipAnimation = null;

    String targetId;
    String userId;
    String userIcon;
    String targetIcon;
    
    private String targetName;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_chat_activity);
        
        Intent i = getIntent();
        if(i != null){
            targetName = i.getStringExtra("college_nick_name");
            targetId = i.getStringExtra("college_targetid");
            targetIcon = i.getStringExtra("college_target_icon");
            isFromChatUserList = i.getBooleanExtra("extra_is_from_chat_user_list", false);
        }

        // Read before initViews because initTipViews queries the safe-tip flag with userId and
        // targetId.
        userIcon = UserConfig.getInstance().getUserIcon();
        userId = UserConfig.getInstance().getUserId();

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // load cached chats first
        messages.clear();
        loadMessages();

        // then connect
        socketConfig = SocketConfig.getInstance();
        // socketConfig is first assigned here, so onPause and the send paths need onResume to have
        // run. messages is cleared above, so a later resume reloads the newest page.
        socketConfig.connect();
        socketConfig.setSocketCallBackListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(!isFromChatUserList) {
        	socketConfig.disconnect();
        }
        isFromChatUserList = false;
        // update current conversation to read
        ChatDataHelper.updateNewMessageCount(getContentResolver(), userId, targetId, 0);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Each back press closes only one layer, checked in this order: the report panel, the
        // report dialog, then the emotion bar. Only when none is open does the screen finish with
        // a slide-out transition.
        if(reportLayout != null && reportLayout.isShown()) {
            hideReportPanel();
        } else if(reportDialog != null && reportDialog.isShown()) {
            reportDialog.setVisibility(View.GONE);
        } else {
            // The keyboard is hidden on every press that reaches this branch, even when the
            // emotion bar is what gets closed.
            hideKeyboard();
            if(emotionBar.isBarShown()) {
                // Resets the toggle to the same icon that setChatCursor(false) shows while the
                // emotion bar is hidden, keeping the two paths in step.
                emojiView.setImageResource(R.drawable.chat_emoj);
                emotionBar.hide();
            } else {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }

    /**
     * Pages older history from the local store. The timestamp of the current first message is the
     * cutoff, and up to PAGE_SIZE rows from before it are read. Example: with ten messages whose
     * first has timestamp T, up to ten rows before T are requested; after a clear the cutoff is 0.
     */
    private void loadMessages() {
        long time = 0;
        if(!messages.isEmpty()) {
            time = messages.get(0).getTimestamp();
        }
        Cursor cursor = ChatDataHelper.queryChatMessagesBefore(getContentResolver(), userId, targetId,
                                                                time, PAGE_SIZE);
        if(cursor != null) {
            int loaded = 0;
            try {
                // Each row is inserted at index 0, so the page lands ahead of the existing entries
                // and the cursor's last row ends up first. A row that fromCursor returns as null
                // is skipped and not counted. An exception stops reading but keeps rows already
                // added, and the finally block closes the cursor either way.
                while(cursor.moveToNext()) {
                    ChatMsgInfo info = ChatDBAdapter.fromCursor(cursor);
                    if(info != null) {
                        messages.add(0, info);
                        loaded++;
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
            // Refreshes without clearing the input. The scroll runnable is posted only when rows
            // were added, and it is given their count.
            refreshList(false);
            if(loaded > 0) {
                handler.post(new ScrollToPositionRunnable(this, loaded));
            }
            
            // Ends a pull-to-refresh spinner if this load came from one. When the cursor is null
            // none of this runs, the refresh end included.
            if(listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    /**
     * Finds every view and attaches listener objects, each given this activity. targetName must
     * already be read from the intent so the title can be set.
     */
    private void initViews() {
        //title
        titleBar = (FrameLayout)findViewById(R.id.title_bar);
        titleBar.setOnClickListener(new HidePanelClickListener(this));
        backView = (TextView)findViewById(R.id.btn_back);
        titleView = (TextView)findViewById(R.id.title);
        if(targetName != null) {
            titleView.setText(targetName);
        }
        moreView = (ImageView)findViewById(R.id.more);
        //list view
        listView = (PullToRefreshListView)findViewById(R.id.listview);
        listView.getRefreshableView().setSelector(android.R.color.transparent);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setOnItemClickListener(this);
        listView.setShowIndicator(false);
        listView.setOnRefreshListener(new ChatRefreshListener(this));
        listView.setOnLastItemVisibleListener(new ChatLastItemListener(this));
        listView.getRefreshableView().setOnTouchListener(new EmojiTouchListener(this));
        //input panel
        emojiView = (ImageView)findViewById(R.id.emoj);
        inputEdit = (EmojiconEditText)findViewById(R.id.text_edit);
        sendView = (TextView)findViewById(R.id.send);

        //set listeners
        backView.setOnClickListener(new FinishClickListener(this));
        moreView.setOnClickListener(new TogglePanelClickListener(this));
        emojiView.setOnClickListener(new ToggleCursorClickListener(this));
        inputEdit.setOnClickListener(new HideCursorClickListener(this));
        inputEdit.addTextChangedListener(new MaxLengthTextWatcher(this));
        sendView.setOnClickListener(new SendClickListener(this));
        emotionBar = (CustomBottomBar)findViewById(R.id.emotion_layout);

        initReportViews();
        initResendViews();
        initReportDialog();
        initTipViews();
    }

    private void initReportViews() {
        reportLayout = (RelativeLayout)findViewById(R.id.report_layout);
        reportItem = (LinearLayout)findViewById(R.id.report_item);
        // The report item has its own BarAnimation, and showReportPanel makes the outer layout
        // visible before starting it.
        reportItemAnimation = new BarAnimation(reportItem, 0, false);

        reportItem.setOnClickListener(new ReportClickListener(this));
    }

    private void initResendViews() {
        resendDialog = (RelativeLayout)findViewById(R.id.resend_dialog);
        resendCancelView = (TextView)resendDialog.findViewById(R.id.cancel);
        resendConfirmView = (TextView)resendDialog.findViewById(R.id.confirm);
        resendCancelView.setOnClickListener(new HideEmojiClickListener(this));
        resendConfirmView.setOnClickListener(new HideEmojiAndRefreshListener(this));
    }

    private void initReportDialog() {
        reportDialog = (RelativeLayout)findViewById(R.id.report_dialog);
        TextView cancelView = (TextView)reportDialog.findViewById(R.id.cancel);
        TextView confirmView = (TextView)reportDialog.findViewById(R.id.confirm);

        cancelView.setOnClickListener(new HideReportClickListener(this));
        confirmView.setOnClickListener(new HideReportAndLoadListener(this));
    }

    private void initTipViews() {
        noTalkingTip = (RelativeLayout)findViewById(R.id.no_talking_tip);
        reportTip = (RelativeLayout)findViewById(R.id.report_tip);
        networkTip = (RelativeLayout)findViewById(R.id.network_tip);
        safeTip = (RelativeLayout)findViewById(R.id.safe_tip);

        noTalkingAnimation = new BarAnimation(noTalkingTip, 0, false);
        networkTipAnimation = new BarAnimation(networkTip, 0, false);
        reportTipAnimation = new BarAnimation(reportTip, 0, false);
        safeTipAnimation = new BarAnimation(safeTip, 0, false);
        
        // The safe tip slides in only while the store says it has not yet been shown for this user
        // and peer pair.
        if(!ChatDataHelper.isSafeTipShowed(getContentResolver(), userId, targetId)) {
            safeTipAnimation.show();
        }

        warnText = (TextView)noTalkingTip.findViewById(R.id.warn_text);

        LinearLayout reloadLayout = (LinearLayout)networkTip.findViewById(R.id.click_to_try);
        reloadLayout.setOnClickListener(new PanelCloseClickListener(this));

        ImageView closeView = (ImageView)safeTip.findViewById(R.id.close);
        closeView.setOnClickListener(new ChatClearClickListener(this));
    }

    /**
     * Takes the last ten entries, which are the newest loaded, oldest first. Example: with 25
     * messages it returns indexes 15 to 24. The list is empty when there are no messages.
     */
    final List<ReportInfo> getLastMsgList() {
        List<ReportInfo> results = new ArrayList<ReportInfo>();
        if(messages != null) {
            for(int i=Math.max(0, messages.size() - 10); i < messages.size(); i++) {
                ReportInfo info = new ReportInfo();
                info.setMsg(messages.get(i).getMsg());
                info.setAdddate(messages.get(i).getTimestamp());
                results.add(info);
            }
            return results;
        } else {
            return null;
        }
    }

    /**
     * Finds the first own message whose id equals pendingMsgId and sets it back to state 100,
     * which the adapter draws as a sending spinner. It then refreshes and hands the message to
     * SendMessageRunnable one second later. Peer messages with the same id are passed over, and
     * nothing happens when no own message matches.
     */
    final void resendPendingMessage() {
        for(int i=0; i < messages.size(); i++) {
            ChatMsgInfo info = messages.get(i);
            String msgId = info.getMsgid();
            int direction = info.getDirection();
            if(pendingMsgId.equals(msgId) && direction == ChatAdapter.ViewType.TYPE_SELF) {
                info.setSendState(100);
                refreshList(true);
                handler.postDelayed(new SendMessageRunnable(this, info), 1000);
                break;
            }
        }
    }

    /**
     * The layout is made visible before the item animation starts, since the animated item sits
     * inside it.
     */
    final void showReportPanel() {
        reportLayout.setVisibility(View.VISIBLE);
        reportItemAnimation.show();
    }

    /**
     * Only starts the hide animation and then attaches PanelAnimationListener; reportLayout itself
     * is not hidden here.
     */
    final void hideReportPanel() {
        reportItemAnimation.hide();
        reportItemAnimation.setOnAnimationListener(new PanelAnimationListener(this));
    }

    /**
     * Chooses how a finished load ends. A pull that found no data goes to reloadFromTop, which
     * pages from the local store; any other result just ends the refresh indicator. Example:
     * fromPull true with nodata true reloads, while fromPull false ignores nodata.
     */
    void handleLoadResult(boolean fromPull, boolean nodata) {
        if(fromPull) {
            if(nodata) {
                reloadFromTop();
            } else {
                if(listView != null) {
                    listView.onRefreshComplete();
                }
            }
        } else {
            if(listView != null) {
                listView.onRefreshComplete();
            }
        }
    }

    /**
     * Jumps to the first row first, then loadMessages pages in rows older than the current first
     * message.
     */
    private void reloadFromTop() {
        if(listView != null) {
            listView.getRefreshableView().setSelection(0);
        }
        loadMessages();
    }

    private void showKeyboard() {
        // Focusability is restored first because hideKeyboard turns it off, and a view that is not
        // focusable cannot take focus.
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(inputEdit, 0);
    }

    final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the input method manager is not active. Focusability is dropped only
        // after the keyboard is asked to hide, and showKeyboard undoes that.
        if(manager != null && manager.isActive()) {
            manager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            inputEdit.setFocusable(false);
        }
    }

    /**
     * Switches input between the emotion bar (isEmotion true) and the soft keyboard. The toggle
     * icon is swapped so it shows the other choice.
     */
    public void setChatCursor(boolean isEmotion) {
        inputEdit.requestFocus();
        if(isEmotion) {
            hideKeyboard();
            emojiView.setImageResource(R.drawable.keybord);
            emotionBar.show();
            // Posted so UpdateChatRunnable runs after the bar is shown and the current work
            // finishes.
            handler.post(new UpdateChatRunnable(this));
        } else {
            emojiView.setImageResource(R.drawable.chat_emoj);
            emotionBar.hide();
            showKeyboard();
        }
    }

    /**
     * Builds an outgoing message with a random UUID id, which onReportResult, onMessageFailed and
     * resendPendingMessage later match. It starts in state 100 so a spinner shows while sending.
     * It is appended and the list refreshed with the input cleared before socketConfig sends it,
     * so onResume must have set socketConfig. Null or empty text only shows a toast.
     */
    final void sendTextMessage(String text) {
        if(text == null || text.length() == 0) {
            Toast.makeText(this, getString(R.string.feedback_send_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        long create = System.currentTimeMillis();
        ChatMsgInfo info = new ChatMsgInfo();
        info.setMsg(text);
        info.setTimestamp(create);
        info.setDirection(ChatAdapter.ViewType.TYPE_SELF);
        info.setMsgid(UUID.randomUUID().toString());
        info.setSendState(100);
        info.setTargetName(targetName);
        info.setTargetIcon(targetIcon);
        info.setUserIcon(userIcon);
        info.setUserId(userId);
        info.setTargetId(targetId);
        messages.add(info);
        refreshList(true);
        socketConfig.sendMessage(targetId, info);
    }
    /**
     * Every list update is posted rather than run inline, so several changes in one pass each
     * queue their own InitAdapterRunnable. clearInput is passed through unchanged.
     */
    private void refreshList(boolean clearInput) {
        handler.post(new InitAdapterRunnable(this, clearInput));
    }

    /**
     * Selects the last index, which holds the newest message; an empty list is left alone.
     */
    final void scrollToLatest() {
        if(messages != null && !messages.isEmpty() && listView != null) {
            listView.getRefreshableView().setSelection(messages.size()-1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }
    
    @Override
    public void onMessageReceived(ChatMsgInfo info, String targetId) {
    	// Messages are dropped when either peer id is null. User and peer ids are stamped before
    	// the conversation check. Only a message for the open peer gets names and icons and is
    	// appended.
    	if(targetId != null && this.targetId != null) {
    		info.setUserId(userId);
    		info.setTargetId(targetId);
    		if(this.targetId.equals(targetId)) {
    			info.setTargetName(targetName);
    			info.setTargetIcon(this.targetIcon);
    			info.setUserIcon(userIcon);
    			messages.add(info);
    			refreshList(true);
    		}
    	}
    }
    @Override
    public void onReportResult(String msgid) {
        if(messages == null || messages.isEmpty()) {
            return;
        }
        if(msgid != null) {
            for(int i=0; i < messages.size(); i++) {
                ChatMsgInfo info = messages.get(i);
                String msg_id = info.getMsgid();
                int direction = info.getDirection();
                if(msgid.equals(msg_id) && direction == ChatAdapter.ViewType.TYPE_SELF) {
                    info.setSendState(101);
                    break;
                }
            }
            refreshList(false);
        }
    }
    @Override
    public void onMessageFailed(String msgid) {
        if(messages == null || messages.isEmpty()) {
            return;
        }
        if(msgid != null) {
            for(int i=0; i < messages.size(); i++) {
                ChatMsgInfo info = messages.get(i);
                String msg_id = info.getMsgid();
                int direction = info.getDirection();
                if(msgid.equals(msg_id) && direction == ChatAdapter.ViewType.TYPE_SELF) {
                    info.setSendState(102);
                    break;
                }
            }
            refreshList(true);
        }
    }
    @Override
    public void onNoNetwork() {
        // The network tip is shown only if not already shown, and onConnected hides it only if
        // shown, so repeated events do not call show or hide again.
        if(networkTipAnimation != null && !networkTipAnimation.isShown()) {
            networkTipAnimation.show();
        }
    }
    @Override
    public void onConnected() {
        if(networkTipAnimation != null && networkTipAnimation.isShown()) {
            networkTipAnimation.hide();
        }
    }
    @Override
    public void onNotifyResult(String reason) {
        // A null or empty reason is ignored. Otherwise the text is replaced even while the tip is
        // up, so the newest reason is displayed; onLoggedIn hides the tip.
        if(warnText != null && reason != null && !reason.isEmpty()) {
            warnText.setText(reason);
            if(noTalkingAnimation != null && !noTalkingAnimation.isShown()) {
                noTalkingAnimation.show();
            }
        }
    }
    @Override
    public void onLoggedIn() {
        if(noTalkingAnimation != null && noTalkingAnimation.isShown()) {
            noTalkingAnimation.hide();
        }
    }
    @Override
    public void onDisconnected() {
    	// Clears and reloads from the local store, the same first-page load that onResume does.
    	messages.clear();
    	loadMessages();
    }
    @Override
    public void onUserProfile(AuthorInfo info) {
        // Fills in an icon only where it is still missing, for whichever side the profile's user
        // id matches; an existing icon is kept. A profile with a null or empty user id is ignored,
        // but any other profile refreshes the list even if nothing changed.
        if(info != null) {
            String IconUserId = info.getUserid();
            if(IconUserId == null || IconUserId.isEmpty()) {
                return;
            } else {
                if(IconUserId.equals(userId) && (userIcon == null || userIcon.isEmpty())) {
                    userIcon = info.getIcon();
                }
                if(IconUserId.equals(targetId) && (targetIcon == null || targetIcon.isEmpty())) {
                    targetIcon = info.getIcon();
                }
                refreshList(true);
            }
        }
    }

    @Override
    public void a(Emojicon emojicon) {
        EmotionFragment.a(inputEdit, emojicon);
    }

    @Override
    public void a() {
        EmotionFragment.a(inputEdit);
    }

    @Override
    public void onResendClicked(String msgId) {
        // Hides the keyboard, opens the resend dialog and stores msgId for resendPendingMessage.
        // Without a dialog view nothing is stored.
        if(resendDialog != null) {
            hideKeyboard();
            resendDialog.setVisibility(View.VISIBLE);
            pendingMsgId = msgId;
        }
    }

    @Override
    public void onUserInfoRequested(String userId) {
        // ChatAdapter's loadAvatar calls this hook on its listener when an avatar URL is missing.
        // Empty ids are dropped, and socketConfig must have been set by onResume.
        if(userId != null && !userId.isEmpty()) {
            socketConfig.getUserProfile(userId);
        }
    }
}
