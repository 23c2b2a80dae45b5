/*
 * Composes a post and sends it in two stages. submit validates the title and content, then sends
 * either an AddCommentParam (produceCommentType 2) or a WriteArticleParam that carries the picture
 * count. uploadImages, given the article id, sends each picked picture as a JPEG with its serial
 * number. It records each request id against the picture's position in uploadPositions so each
 * reply can be matched to its picture. onRequestResult routes replies by request code to runnables
 * on the UI thread. Pictures come from the album picker (277) or a result code 521; a login round
 * trip (2309) resubmits.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmotionFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AddCommentParam;
import com.velbevik.show.server.data.CommonCollegeRes;
import com.velbevik.show.server.data.MyScoreInfo;
import com.velbevik.show.server.data.UploadImageParam;
import com.velbevik.show.server.data.WriteArticleParam;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.MD5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a post in a group (extra_college_add_article: a new article with a title) or a new floor
 * of the article college_cid, with text, emoji and pictures. The text goes first; the pictures are
 * then uploaded one by one under the id the server gave; after the last one the screen closes with
 * RESULT_OK and the group id. A goods article (extra_college_produce_comment_type 2) takes a
 * comment instead. Not logged in, sending opens login first.
 */
public class CollegeWriteArticleActivity extends BaseActivity implements RPCClient.OnRequestListener,
        EmotionFragment.OnEmotionClickedListener {

    /**
     * Titles are trimmed before this check, so "  abc " counts 3 and is refused.
     */
    private static final int MIN_TITLE_LENGTH = 4;

    EditText titleEdit;
    EmojiconEditText contentEdit;
    TextView wordCountText;
    View firstTab;
    View secondTab;
    View thirdTab;
    View inputPanel;
    View expressionPanel;
    /**
     * Selects the new-article path: title field shown and sent, a different screen title and
     * different failure text.
     */
    boolean isNewArticle;
    /**
     * Group id from the intent, 0 when the extra is absent.
     */
    int gid;
    String articleId;
    /**
     * Position of the last picture, set by uploadImages; -1 before any upload.
     */
    int lastUploadPosition = -1;
    /**
     * Put into the success result built by onImagesUploaded; may be null.
     */
    MyScoreInfo myScoreInfo;

    private String cid;
    private int produceCommentType;
    private RelativeLayout loadingDialog;
    private TextView imageCountText;
    /**
     * Local file paths in pick order: the index is each upload's serial, and the count is sent as
     * pnum.
     */
    private final List<String> imagePaths = new ArrayList<String>();
    /** Request id of each picture upload, to the picture's position. */
    private final Map<Integer, Integer> uploadPositions = new HashMap<Integer, Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_write_article);
        Intent intent = getIntent();
        isNewArticle = intent.getBooleanExtra("extra_college_add_article", false);
        gid = intent.getIntExtra("extra_college_gid", 0);
        cid = intent.getStringExtra("college_cid");
        // Value 2 sends a comment instead of an article; any other value writes an article.
        produceCommentType = intent.getIntExtra("extra_college_produce_comment_type", 0);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(isNewArticle ? R.string.add_new_topic : R.string.article_reply);
        findViewById(R.id.submit).setOnClickListener(new CollegeWriteSubmitClickListener(this));

        titleEdit = (EditText) findViewById(R.id.title_edit);
        // Only a new article has a title; for a reply the field is hidden and its text is never
        // read.
        titleEdit.setVisibility(isNewArticle ? View.VISIBLE : View.GONE);
        titleEdit.addTextChangedListener(new CollegeTitleLengthWatcher(this));
        contentEdit = (EmojiconEditText) findViewById(R.id.content_edit);
        // The keyboard shows a send action, handled by CollegeEditorActionListener.
        contentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        contentEdit.addTextChangedListener(new CollegeContentLengthWatcher(this));
        contentEdit.setOnEditorActionListener(new CollegeEditorActionListener(this));
        wordCountText = (TextView) findViewById(R.id.word_count);
        // The counter starts at zero; the content watcher is attached to this field.
        wordCountText.setText("0/500");

        inputPanel = findViewById(R.id.input_panel);
        expressionPanel = findViewById(R.id.expression_panel);
        imageCountText = (TextView) findViewById(R.id.image_count);
        firstTab = findViewById(R.id.first_tab);
        secondTab = findViewById(R.id.second_tab);
        thirdTab = findViewById(R.id.third_tab);
        // The keyboard tab starts out selected.
        firstTab.setSelected(true);
        firstTab.setOnClickListener(new CollegeWriteSwitchClickListener(this));
        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstTab.setSelected(false);
                secondTab.setSelected(true);
                thirdTab.setSelected(false);
                // The keyboard is hidden before the emoji panel takes the input panel's place.
                setChatCursor(true);
                inputPanel.setVisibility(View.GONE);
                expressionPanel.setVisibility(View.VISIBLE);
            }
        });
        thirdTab.setOnClickListener(new CollegeWriteTabClickListener(this));
        findViewById(R.id.add_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked path comes back under "filename" in onActivityResult for request 277.
                startActivityForResult(new Intent(CollegeWriteArticleActivity.this, AlbumActivity.class), 277);
            }
        });
        findViewById(R.id.send).setOnClickListener(new CollegeLoginClickListener(this));
        loadingDialog = (RelativeLayout) findViewById(R.id.progressbar_layout);
    }

    /** true: the emoji panel replaces the keyboard; false: the keyboard comes back. */
    void setChatCursor(boolean showEmoji) {
        // showSoftInput acts on a focused view, and emoji are inserted into this field, so it
        // takes focus first.
        contentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (showEmoji) {
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        } else {
            imm.showSoftInput(contentEdit, 0);
        }
        firstTab.setSelected(!showEmoji);
        secondTab.setSelected(showEmoji);
        // Neither state selects the third tab.
        thirdTab.setSelected(false);
    }

    final void showLogin() {
        Intent intent = new Intent(this, CollegeLoginActivity.class);
        intent.putExtra("register_from", "write-article");
        startActivityForResult(intent, 2309);
    }

    final void onSubmitClicked() {
        if (!UserConfig.getInstance().isLoggedIn()) {
            showLogin();
        } else {
            // A logged-in user sends at once, with the progress overlay shown.
            submit(true);
        }
    }

    /**
     * Checks the text and sends it: a new article needs a title of at least MIN_TITLE_LENGTH
     * characters, every post some content. showLoading puts up the progress overlay.
     */
    final void submit(boolean showLoading) {
        String content = contentEdit.getText().toString();
        if (isNewArticle) {
            // The trimmed title is checked here and the same trimmed value is sent.
            String title = titleEdit.getText().toString().trim();
            if (title.length() == 0) {
                Toast.makeText(this, R.string.article_add_title, Toast.LENGTH_SHORT).show();
                return;
            }
            if (title.length() < MIN_TITLE_LENGTH) {
                Toast.makeText(this, R.string.article_add_title_is_short, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Blank text is allowed when pictures are attached, except for a goods comment, which
        // carries no pictures. Example: blank text with 2 pictures passes for an article but is
        // refused when produceCommentType is 2.
        if (content.trim().length() == 0 && (imagePaths.isEmpty() || produceCommentType == 2)) {
            Toast.makeText(this, R.string.article_cannot_void, Toast.LENGTH_SHORT).show();
            return;
        }
        if (showLoading) {
            loadingDialog.setVisibility(View.VISIBLE);
        }
        if (produceCommentType == 2) {
            AddCommentParam param = new AddCommentParam(this);
            param.setCid(cid);
            param.setSectionid(-1);
            param.setUserid(UserConfig.getInstance().getUserId());
            param.setContent(content);
            RPCClient.getInstance().addComment(param, this);
            // Returning here keeps a goods comment from also being sent as an article.
            return;
        }
        WriteArticleParam param = new WriteArticleParam(this);
        param.setUserid(UserConfig.getInstance().getUserId());
        param.setGid(gid);
        param.setCid(cid);
        if (isNewArticle) {
            param.setTitle(titleEdit.getText().toString().trim());
        }
        param.setContent(content);
        // The picture count is sent with the text, before any picture is uploaded.
        param.setPnum(imagePaths.size());
        RPCClient.getInstance().writeArticle(param, this);
    }

    /** Uploads the pictures one by one under the article id; with none the post is complete. */
    final void uploadImages(String id) {
        // With no pictures the post is finished at once.
        if (imagePaths.isEmpty()) {
            onImagesUploaded();
            return;
        }
        // Set before any request goes out, so it is already in place when the first reply arrives.
        lastUploadPosition = imagePaths.size() - 1;
        for (int i = 0; i < imagePaths.size(); i++) {
            // An unreadable file stops the loop: with three pictures and the second unreadable,
            // only the first upload has been sent.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePaths.get(i));
            if (bitmap == null) {
                hideLoadingDialog();
                Toast.makeText(this, isNewArticle ? R.string.add_article_failed : R.string.write_failed,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Every picture is re-encoded as JPEG at quality 90, whatever its source format.
            byte[] data = BitmapUtils.bitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG, 90, false);
            UploadImageParam param = new UploadImageParam(this);
            param.setId(id);
            param.setFlag(0);
            param.setSize(data.length);
            // Size and MD5 describe exactly the bytes being uploaded.
            param.setFmd5(MD5Utils.getMD5(data));
            param.setPnum(imagePaths.size());
            // The serial is the picture's position; the file names follow it: 0.jpg, 1.jpg and so
            // on.
            param.setSerial(i);
            int requestId = RPCClient.getInstance().uploadImage(param, this, data, i + ".jpg", "image/jpeg");
            // The map is locked here and in onRequestResult, which reads it when upload replies
            // arrive.
            synchronized (uploadPositions) {
                uploadPositions.put(requestId, i);
            }
        }
    }

    /** All pictures are in: the post is complete (with the points the text earned). */
    final void onImagesUploaded() {
        // A code-1 reply with status 200 is built and run directly, not posted, so it runs on the
        // caller's thread and ends the post as a success reply would.
        CommonCollegeRes done = new CommonCollegeRes();
        done.setCode(1);
        done.setMyScoreInfo(myScoreInfo);
        new CollegeCommonResultRunnable(this, 200, done).run();
    }

    final void hideLoadingDialog() {
        loadingDialog.setVisibility(View.GONE);
    }

    @Override
    public void onRequestResult(int result, int requestCode, int requestId, Object response) {
        // 311 is the goods comment and 330 a picture upload; any other code is the article text.
        switch (requestCode) {
            case 311:
                runOnUiThread(new CollegeCommentResultRunnable(this, result, response));
                break;
            case 330: {
                Integer position;
                synchronized (uploadPositions) {
                    // Each id is removed once matched; an unknown id reaches the runnable as
                    // position -1.
                    position = uploadPositions.remove(requestId);
                }
                runOnUiThread(new CollegeUploadImageResultRunnable(this, result, response,
                        position == null ? -1 : position));
                break;
            }
            default:
                // The text of the post: the only other request sent here.
                runOnUiThread(new CollegeWriteArticleResultRunnable(this, result, response));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2309) {
            // The send is repeated only when login returned OK and the user is now logged in.
            if (resultCode == RESULT_OK && UserConfig.getInstance().isLoggedIn()) {
                submit(true);
            }
        } else if (requestCode == 277 && resultCode == RESULT_OK && data != null) {
            addImage(data.getStringExtra("filename"));
        } else if (resultCode == 521 && data != null) {
            // A result with code 521 adds a path from any request, read from
            // extra_college_icon_path.
            addImage(data.getStringExtra("extra_college_icon_path"));
        }
    }

    private void addImage(String path) {
        // Null or empty paths are ignored; the same path picked twice is added twice.
        if (path != null && path.length() > 0) {
            imagePaths.add(path);
            // The badge shows how many pictures are attached.
            imageCountText.setText(String.valueOf(imagePaths.size()));
            imageCountText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void a(Emojicon emojicon) {
        EmotionFragment.a(contentEdit, emojicon);
    }

    @Override
    public void a() {
        EmotionFragment.a(contentEdit);
    }
}
