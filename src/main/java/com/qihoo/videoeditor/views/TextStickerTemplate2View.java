/*
 * Second text sticker template, with the same tap-to-edit behaviour as the first, but its font
 * size follows the length of the shown text and its layout gets a fixed background image. Each
 * setText call computes the size again, so a three-character text is sized with getFontSize(3).
 */
package com.qihoo.videoeditor.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.activities.StickerTextEditorActivity;
import com.qihoo.videoeditor.activities.VideoEditorActivity;

public class TextStickerTemplate2View extends BaseTextStickerView {

    /**
     * Used when the view is inflated from XML; with no text given, it sizes for the example text.
     */
    public TextStickerTemplate2View(Context context, AttributeSet attr) {
        super(context, attr);
        initView(getResources().getString(R.string.example_text).length());
    }

    public TextStickerTemplate2View(Context context, String text) {
        super(context);
        // The length is taken from the text that will be shown, and setText then sets that text
        // and the same size again.
        initView(TextUtils.isEmpty(text) ? getResources().getString(R.string.example_text).length() : text.length());
        setText(text);
    }


    @Override
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            TextView textView = (TextView) findViewById(R.id.tv_text_sticker);
            textView.setText(getResources().getString(R.string.example_text));
            // The size is computed on every call so it keeps matching the length of the current
            // text.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(getResources().getString(R.string.example_text).length()));
        } else {
            TextView textView = (TextView) findViewById(R.id.tv_text_sticker);
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(text.length()));
        }
    }


    private void initView(int length) {
        View contentView = inflate(getContext(), R.layout.view_text_sticker_template_2, null);//文字贴纸
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StickerTextEditorActivity.class);
                // Needs an Activity context; the result returns to that Activity under request
                // code 1002.
                intent.putExtra("data", VideoEditorActivity.stickerText);
                ((Activity) getContext()).startActivityForResult(intent, 1002);
            }
        });

        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_text_sticker);
        // The value from getFontSize is applied as raw pixels.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(length));

        ImageView background = (ImageView) contentView.findViewById(R.id.iv_background);
        background.setImageResource(R.drawable.bg_sticker_text_2_2x);
        addView(contentView);
    }
}
