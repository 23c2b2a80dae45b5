/*
 * Builds a text sticker view whose font size follows the number of characters shown, passing that
 * count to the inherited getFontSize. The constructor sizes the text once from the initial text
 * length, or from the example string's length when the text is empty. setText then resizes on
 * every change, so size and content stay in step. Tapping the sticker opens the text editor for
 * result with the shared sticker text.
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

public class TextStickerTemplate4View extends BaseTextStickerView {
    public TextStickerTemplate4View(Context context, String text) {
        super(context);
        // initView must come before setText, since setText looks up the TextView that initView
        // adds.
        initView(TextUtils.isEmpty(text) ? getResources().getString(R.string.example_text).length() : text.length());
        setText(text);
    }

    @Override
    public void setText(String bitmap) {
        if (TextUtils.isEmpty(bitmap)) {
            ((TextView) findViewById(R.id.tv_text_sticker)).setText(getResources().getString(R.string.example_text));
            ((TextView) findViewById(R.id.tv_text_sticker)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(getResources().getString(R.string.example_text).length()));
        } else {
            ((TextView) findViewById(R.id.tv_text_sticker)).setText(bitmap);
            ((TextView) findViewById(R.id.tv_text_sticker)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(bitmap.length()));
        }
    }

    private void initView(int lenght) {
        View view = inflate(getContext(), R.layout.view_text_sticker_template_4, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, since the click casts it to start the editor
                // with request code 1002.
                Intent intent = new Intent(getContext(), StickerTextEditorActivity.class);
                intent.putExtra("data", VideoEditorActivity.stickerText);
                ((Activity) getContext()).startActivityForResult(intent, 1002);
            }
        });

        final int width = getWidth();
        final int height = getHeight();

        ((TextView) view.findViewById(R.id.tv_text_sticker)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(lenght));
        addView(view);
    }
}
