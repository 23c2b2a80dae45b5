/*
 * Builds a text sticker view that shows its text with " / " between every character, falling back
 * to the example string resource when the text is empty. The constructor must run initData before
 * initView, since the font size set in initView comes from the example text length. setText must
 * run last, because it looks up the TextView that initView adds. Tapping the sticker opens the
 * text editor for result with the shared sticker text.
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

public class TextStickerTemplate3View extends BaseTextStickerView {
    /**
     * Overwritten in initData with the example text length, so the font size here never follows
     * the user's text.
     */
    private int mFixedTextLength = 5;

    public TextStickerTemplate3View(Context context, String text) {
        super(context);
        initData();
        initView();
        setText(text);
    }

    @Override
    public void setText(String bitmap) {
        if (TextUtils.isEmpty(bitmap)) {
            ((TextView) findViewById(R.id.tv_text_sticker)).setText(getResources().getString(R.string.example_text));
        } else {
            String text = "";
            // 每一个字加 /
            boolean isFirst = true;
            // For "abc" the first pass gives "a" and later passes append, ending with "a / b / c".
            for (int index = 0; index < bitmap.length(); index++) {
                if (isFirst) {
                    text = "" + bitmap.charAt(index);
                    isFirst = false;
                } else {
                    text += " / " + bitmap.charAt(index);
                }
            }
            ((TextView) findViewById(R.id.tv_text_sticker)).setText(text);
        }
    }

    private void initData() {
        mFixedTextLength = getResources().getString(R.string.example_text).length();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_text_sticker_template_3, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StickerTextEditorActivity.class);
                intent.putExtra("data", VideoEditorActivity.stickerText);
                ((Activity) getContext()).startActivityForResult(intent, 1002);
            }
        });
        ((TextView) view.findViewById(R.id.tv_text_sticker)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(mFixedTextLength));
        addView(view);
    }
}
