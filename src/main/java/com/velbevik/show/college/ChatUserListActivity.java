/*
 * Shows the signed-in user's chat conversations, read through ChatDataHelper's content-resolver
 * query into chatList, in a SlideListView, and keeps them current over the shared SocketConfig
 * connection. onResume reloads the list, connects the socket and registers this activity for its
 * callbacks; onPause disconnects again. Incoming messages and disconnects cause a full reload from
 * the database. Profile replies fill in the nickname and icon of a matching conversation. Every
 * view update goes through refreshList, which posts InitUserListAdapterRunnable to the handler.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.database.ChatDataHelper;
import com.velbevik.show.database.ChatListDBAdapter;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.ChatMsgInfo;
import com.velbevik.show.server.data.ChatUserListMsgInfo;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.widget.SlideListView;

import java.util.ArrayList;
import java.util.List;

public class ChatUserListActivity extends BaseActivity implements
        ChatUserListAdapter.OnChatUserListAdapterClickListener, SocketConfig.SocketCallBckListener {
    RemoteImageCache imageCache;

    private String userId;
    private UserInfo userInfo;
    ChatUserListAdapter adapter;
    SlideListView listView;
    List<ChatUserListMsgInfo> chatList = new ArrayList<ChatUserListMsgInfo>();
    /**
     * When true, the next onPause leaves the socket connected; onPause always resets it to false,
     * so it covers a single pause only.
     */
    boolean ignoreNextPause = false;
    private SocketConfig socketConfig;
    private TextView backButton;
    private TextView titleView;
    private RelativeLayout emptyView;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_list_activity);
        getUserInfo();
        // loadChatList queries by this id from onResume, which runs after onCreate, so it is set
        // before its first use.
        userId = UserConfig.getInstance().getUserId();
        initViews();
    }

    private void getUserInfo() {
        userInfo = UserConfig.getInstance().getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadChatList();
        // socketConfig is first assigned here, so onPause, requestAuthorInfo and the socket
        // callbacks depend on onResume having run at least once.
        socketConfig = SocketConfig.getInstance();
        socketConfig.connect();
        socketConfig.setSocketCallBackListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!ignoreNextPause) {
            socketConfig.disconnect();
        }
        ignoreNextPause = false;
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
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Rebuilds chatList in place, so any holder of this same list sees the new rows; rows for
     * which fromCursor returns null are skipped, and an exception stops reading but keeps the rows
     * already added.
     */
    private void loadChatList() {
        chatList.clear();
        Cursor cursor = ChatDataHelper.queryChatListByUser(getContentResolver(), userId);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ChatUserListMsgInfo info = ChatListDBAdapter.fromCursor(cursor);
                    if (info != null) {
                        chatList.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor even when reading a row throws.
                cursor.close();
            }
            // Runs only when the query returned a cursor; with a null cursor the list is cleared
            // but no refresh is posted.
            refreshList();
        }
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new UserListFinishClickListener(this));
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.chat);
        emptyView = (RelativeLayout) findViewById(R.id.empty_event_list);
        listView = (SlideListView) findViewById(R.id.event_listview);
        listView.setVerticalScrollBarEnabled(false);
        listView.setEmptyView(emptyView);
        listView.setDivider(null);
        listView.setSlideMode(SlideListView.DEFAULT_SLIDE_MODE);
        listView.setSelector(android.R.color.transparent);
        listView.setOnItemClickListener(new UserListItemClickListener(this));
    }

    /**
     * Defers the adapter work to a later pass of the handler's looper instead of running it inside
     * the caller.
     */
    private void refreshList() {
        handler.post(new InitUserListAdapterRunnable(this));
    }

    /**
     * Called by ChatUserListAdapter for rows with no icon; a null or empty id sends no profile
     * request.
     */
    @Override
    public void requestAuthorInfo(String authorId) {
        if (authorId != null && !authorId.isEmpty()) {
            socketConfig.getUserProfile(authorId);
        }
    }

    @Override
    public void onSlideReset() {
        if (listView != null) {
            listView.slideBack();
        }
    }

    /**
     * Reloads the whole list from the database rather than patching the one conversation the
     * message belongs to.
     */
    @Override
    public void onMessageReceived(ChatMsgInfo msg, String uid) {
        loadChatList();
    }

    @Override
    public void onReportResult(String uid) {

    }

    @Override
    public void onMessageFailed(String uid) {

    }

    @Override
    public void onNoNetwork() {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {
        loadChatList();
    }

    @Override
    public void onNotifyResult(String uid) {

    }

    @Override
    public void onLoggedIn() {

    }

    /**
     * Only the first conversation whose target id equals the profile's user id is updated,
     * followed by one refresh; if nothing matches, no refresh happens.
     */
    @Override
    public void onUserProfile(AuthorInfo user) {
        if (user != null) {
            String authorId = user.getUserid();
            if (authorId != null && !authorId.isEmpty()) {
                for (int i = 0; i < chatList.size(); i++) {
                    ChatUserListMsgInfo infoItem = chatList.get(i);
                    if (authorId.equals(infoItem.getTargetId())) {
                        infoItem.setNickname(user.getNickname());
                        infoItem.setTargetIcon(user.getIcon());
                        refreshList();
                        return;
                    }
                }
            }
        }
    }
}
