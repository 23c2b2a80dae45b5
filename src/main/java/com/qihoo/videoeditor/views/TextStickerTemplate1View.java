/*
 * Text sticker view for the first template: it shows the given text, or the example_text string
 * when the text is empty, and opens the sticker text editor when tapped. The font size is worked
 * out once from the example text's length, so a longer user text does not change it.
 */
package com.qihoo.videoeditor.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.activities.StickerTextEditorActivity;
import com.qihoo.videoeditor.activities.VideoEditorActivity;

public class TextStickerTemplate1View extends BaseTextStickerView {
    /**
     * Replaced in initData by the example text's length before initView uses it.
     */
    private int mFixedTextLength = 5;


    public TextStickerTemplate1View(Context context, String text) {
        super(context);
        // initData must run before initView, which sizes the text from mFixedTextLength.
        initData();
        initView();
        setText(text);
    }


    @Override
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            TextView textView = (TextView) findViewById(R.id.tv_text_sticker);
            textView.setText(getResources().getString(R.string.example_text));
        } else {
            TextView textView = (TextView) findViewById(R.id.tv_text_sticker);
            textView.setText(text);
        }
    }


    private void initData() {
        mFixedTextLength = getResources().getString(R.string.example_text).length();
    }

    private void initView() {
        View contentView = inflate(getContext(), R.layout.view_text_sticker_template_1, null);//文字贴纸
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StickerTextEditorActivity.class);
                // The editor opens with the shared stickerText under request code 1002; the
                // context must be an Activity for the cast to work.
                intent.putExtra("data", VideoEditorActivity.stickerText);
                ((Activity) getContext()).startActivityForResult(intent, 1002);
            }
        });

        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_text_sticker);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(mFixedTextLength));

        addView(contentView);
    }
}
