/*
 * Cover text sticker that inflates the text template and sizes its font from the text length.
 * Tapping it opens the text editor with the current text, using startActivityForResult and request
 * code 1002, so the result goes to the hosting activity's onActivityResult. setText later replaces
 * the text and resizes the font for the new length.
 */
package com.qihoo.videoeditor.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.activities.StickerTextEditorActivity;

/**
 * 自定义封面编辑文字贴图，编辑请求码 1002
 */
public class CoverTextStickerView extends BaseTextStickerView {

    public CoverTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The starting font size uses the length of the example string, so the template's
        // placeholder text fits the sticker.
        String textExample = getResources().getString(R.string.example_text);
        initView(textExample.length());
    }

    /**
     * 设置文本
     */
    @Override
    public void setText(String text) {
        TextView tv = (TextView) findViewById(R.id.tv_text_sticker);
        tv.setText(text);
        // The size is set in raw pixels from getFontSize for the new length. A null text throws on
        // length().
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(text.length()));
    }

    private void initView(int textLength) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View sticker = inflater.inflate(R.layout.view_text_sticker_template, null);
        // final so the click listener can read the text shown at tap time.
        final TextView tv = (TextView) sticker.findViewById(R.id.tv_text_sticker);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(textLength));
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StickerTextEditorActivity.class);
                // Sends the text currently shown, so the editor starts from it.
                String text = tv.getText().toString();
                // The context is cast to Activity for startActivityForResult, so this view must be
                // hosted in an Activity.
                intent.putExtra("type", "fromCover");
                intent.putExtra("data", text);
                ((Activity) getContext()).startActivityForResult(intent, RESULT_CODE_CHANGE_COVER_TEXT);
            }
        });

        addView(sticker);
    }

}
