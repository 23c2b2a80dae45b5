/*
 * Lets the user edit a short text and, on the action bar's done item, stores it in one of two
 * static fields: VideoCoverActivity.coverText or VideoEditorActivity.stickerText. onCreate chooses
 * the target from the launching intent's extras and fills the editor from the "data" extra. For
 * sticker text, an empty "data" value falls back to VideoEditorActivity.tempText. Any action bar
 * click hides the keyboard and closes the screen by injecting a back key.
 */
package com.qihoo.videoeditor.activities;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.base.ActionBarActivity;
import com.qihoo.videoeditor.observers.IActionBarObserver;
import com.qihoo.videoeditor.views.CommonActionBar;

public class StickerTextEditorActivity extends ActionBarActivity implements IActionBarObserver {
    private CommonActionBar actionBar;
    private EditText textEditor;
    /**
     * Stays true unless "data" is present without "type".
     */
    private boolean isSaveToCover = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_text_editor);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        textEditor = (EditText) findViewById(R.id.text_edit);
        // A value of -1 means no limit, and the LengthFilter is installed only when "text_length"
        // is supplied.
        int maxTextLen = -1;
        if (getIntent().hasExtra("text_length")) {
            maxTextLen = getIntent().getIntExtra("text_length", 10);
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxTextLen);
            textEditor.setFilters(filters);
        }
        String text = "";
        if (getIntent().hasExtra("data")) {
            text = getIntent().getStringExtra("data");
            // Only the presence of "type" matters, not its value.
            if(getIntent().hasExtra("type")) {
                isSaveToCover = true;
            } else {
                if(TextUtils.isEmpty(text)) {
                    text = VideoEditorActivity.tempText;
                }
                isSaveToCover = false;
            }
        }
        textEditor.setText(text);
        // The filter also trims text set programmatically, so the cursor is clamped. With a limit
        // of 10 and a 15-character text, the selection is set to 10, the end of the trimmed text.
        if(maxTextLen > 0) {
            textEditor.setSelection(Math.min(maxTextLen, text.length()));
        } else {
            textEditor.setSelection(text.length());
        }
    }

    @Override
    public void onActionBarClick(View view) {

        // Only the done item saves. Other clicks, such as back, close the editor without writing
        // either field.
        if (view.getId() == R.id.ly_done) {
            if(isSaveToCover) {
                VideoCoverActivity.coverText = textEditor.getText().toString();
            } else {
                VideoEditorActivity.stickerText = textEditor.getText().toString();
            }
        }
        hideSoftInput(this, textEditor);
        closeEditor();
    }

    public void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void initContent() {
        // Passing this as the observer routes the bar's clicks to onActionBarClick.
        actionBar = new CommonActionBar(this, this);
        actionBar.setTitle(R.string.edit_sticker_text);
        actionBar.setBackImage(R.drawable.ic_back);
        actionBar.setActionText(R.string.ok, getResources().getColor(R.color.grey));
        setupActionBar(actionBar);
    }

    // Simulates a back key press off the main thread to close the editor
    public void closeEditor () {
        // Instrumentation's synchronous key injection cannot run on the main thread, hence the new
        // thread. Any failure is silently ignored, and the editor then stays open.
        new Thread(){
            public void run () {
                try{
                    Instrumentation inst= new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                }
                catch(Exception e){}
            }
        }.start();
    }

    @Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call to report this screen's visible time to the statistics
		// agent.
		QHStatAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		QHStatAgent.onPause(this);
	}
}
