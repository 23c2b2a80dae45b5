/*
 * Composes a comment or reply to a college article and sends it through RPCClient. onCreate reads
 * the target (cid, section id, comment id, quoted content and nickname) from the intent extras;
 * initViews and bindListeners then set up the edit box, counter, emoji bar and buttons.
 * submitComment sends an AddCommentParam with this activity as the callback and shows a progress
 * overlay; onRequestResult passes an errno 311 reply to a runnable on the UI thread. When login is
 * needed, openLogin starts a login screen whose successful result sends the comment again. Back
 * presses go through confirmExit, which asks before dropping typed text.
 */
package com.velbevik.show.college;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmotionFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AddCommentParam;
import com.velbevik.show.view.CustomBottomBar;

public class CollegeCommentActivity extends BaseActivity implements
        EmotionFragment.OnEmotionClickedListener, RPCClient.OnRequestListener {
    /**
     * Used for the counter's start text "0/140" and to cut the quoted hint.
     */
    private static final int MAX_COMMENT_LENGTH = 140;
    /**
     * Dialog id shared by showDialog in confirmExit and onCreateDialog.
     */
    private static final int DIALOG_CONFIRM_BACK = 256;

    EmojiconEditText commentEdit;
    TextView textCount;
    ImageView emojiconBtn;
    ImageView keyboardBtn;
    private RelativeLayout progressLayout;
    private TextView backBtn;
    private TextView titleView;
    private TextView sendBtn;
    private String content;
    private String commentId;
    private int sectionId;
    String nickname;
    private int emotionState = 0;
    private String collegeCid;
    private CustomBottomBar bottomBar;
    private int ctype;


    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_comment);
        Intent intent = getIntent();
        // getExtras() must not be null here. Missing int extras read as 0 and missing strings as
        // null.
        type = intent.getExtras().getInt("extra_college_type");
        ctype = intent.getExtras()
                .getInt("extra_college_ctype");
        collegeCid = intent.getExtras().getString(
                "college_cid");
        
        sectionId = intent.getExtras().getInt(
                "college_sectionid");
        commentId = intent.getExtras().getString(
                "extra_college_commentid");
        content = intent.getExtras().getString(
                "extra_college_content");
        nickname = intent.getExtras().getString(
                "extra_college_nickname");
        initViews();
        bindListeners();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        backBtn = (TextView) this.findViewById(R.id.btn_back);

        titleView = (TextView) this.findViewById(R.id.title);
        // A section id of -1 titles the screen as a comment; any other value titles it as a reply.
        if (sectionId == -1) {
            titleView.setText(R.string.comment);
        } else {
            titleView.setText(R.string.reply);
        }

        commentEdit = (EmojiconEditText) this.findViewById(R.id.comment_edit);
        commentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        textCount = (TextView) this.findViewById(R.id.comment_text_count);
        textCount.setText("0/" + MAX_COMMENT_LENGTH);

        sendBtn = (TextView) this.findViewById(R.id.send_comment);
        emojiconBtn = (ImageView) this.findViewById(R.id.emojicon_btn);
        keyboardBtn = (ImageView) this.findViewById(R.id.keybord_btn);
        bottomBar = (CustomBottomBar) this.findViewById(R.id.emotion_layout);

        // When type is not 2 and a nickname is given, the hint quotes the earlier text, e.g.
        // nickname "nick" and content "hi" give "//@nick:hi", cut to the first 140 characters.
        if (type != 2 && nickname != null) {
            String hint = "//@" + nickname + ":" + content;
            if (hint.length() > MAX_COMMENT_LENGTH) {
                hint = hint.substring(0, MAX_COMMENT_LENGTH);
            }
            commentEdit.setHint(hint);
        }
        progressLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);
    }

    private void bindListeners() {
        backBtn.setOnClickListener(new CommentBackClickListener(this));

        commentEdit.setOnClickListener(new CommentEditClickListener(this));
        commentEdit.addTextChangedListener(new CommentTextWatcher(this));

        commentEdit.setOnEditorActionListener(new CommentEditorActionListener(this));

        sendBtn.setOnClickListener(new SendCommentClickListener(this));
        emojiconBtn.setOnClickListener(new EmojiconButtonClickListener(this));
        keyboardBtn.setOnClickListener(new KeyboardButtonClickListener(this));

    }

    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);

    }

    final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Focus is requested first so the keyboard targets the edit box. true shows the emoji bar and
     * hides the keyboard; false hides the bar and shows the keyboard.
     */
    public void setChatCursor(boolean visible) {
        commentEdit.requestFocus();
        if (visible) {
            bottomBar.show();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    commentEdit.getWindowToken(), 0);
        } else {
            bottomBar.hide();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentEdit, 0);
        }
    }

    /**
     * Uses request code 2309, which onActivityResult answers by calling submitComment again.
     */
    public void openLogin() {
        Intent iLogin = new Intent(CollegeCommentActivity.this,CollegeLoginActivity.class);
        iLogin.putExtra("register_from",
                "reply-article");
        iLogin.putExtra("college_cid", collegeCid);
        startActivityForResult(iLogin,
                2309);
    }

    public void submitComment() {
        // toString() does not return null, so the real check is the trimmed length: empty or
        // whitespace-only text gets a toast. The text is sent untrimmed.
        if (commentEdit.getText().toString() != null
                && commentEdit.getText().toString().trim().length() != 0) {
            AddCommentParam param = new AddCommentParam(this);
            param.setCid(collegeCid);
            param.setSectionid(sectionId);
            param.setCommentid(commentId);
            param.setUserid(UserConfig.getInstance().getUserId());
            param.setContent(commentEdit.getText().toString());
            RPCClient.getInstance().addComment(param, this);

            // The overlay is shown after the request is queued; hideProgress is package-level so
            // result handling can clear it.
            showProgress();
        } else {
            Toast.makeText(this, R.string.comment_cannot_void,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Resubmits only when login returned RESULT_OK and the user is now logged in.
        if (requestCode == 2309) {
            if (resultCode == RESULT_OK && UserConfig.getInstance().isLoggedIn()) {
                submitComment();

            }
        }
    }

    @Override
    public void onRequestResult(int requestId, final int errno, int respCode,
            final Object result) {
        // Only errno 311 is handled; runOnUiThread moves the work to the main thread, since views
        // may only be changed there.
        switch (errno) {
        case 311:
            runOnUiThread(new AddCommentResultRunnable(this, requestId, result));
            break;
        }
    }

    @Override
    public void a(Emojicon emoji) {
        EmotionFragment.a(commentEdit, emoji);
    }

    @Override
    public void a() {
        EmotionFragment.a(commentEdit);
    }

    final void confirmExit() {
        String content = String.valueOf(commentEdit.getText().toString());
        // Any typed text, even only spaces, brings up the confirmation dialog; an empty box closes
        // the screen at once.
        if (content.length() > 0) {
            showDialog(DIALOG_CONFIRM_BACK);
        } else {
            finish();
        }
    }
    
    @Override
    protected android.app.Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case DIALOG_CONFIRM_BACK:
            dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.back_to_comment)
                    .setPositiveButton(R.string.yes,
                            new ConfirmBackYesListener(this))
                    .setNegativeButton(R.string.no,
                            new ConfirmBackNoListener(this))
                    .create();
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so leaving always goes through confirmExit.
        confirmExit();
    }
}
