/*
 * Placeholder cover sticker built from the default template. Tapping it opens the text editor with
 * type "fromCover" and empty data through plain startActivity, so no result comes back to this
 * view.
 */
package com.qihoo.videoeditor.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.activities.StickerTextEditorActivity;

/**
 * 自定义封面编辑默认贴图
 */
public class CoverTextDefaultStickerView extends BaseTextStickerView {

    public CoverTextDefaultStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 设置文本
     */
    @Override
    public void setText(String text) {
        // Unlike CoverTextStickerView, this only replaces the text and does not recompute the font
        // size.
        TextView tv = (TextView) findViewById(R.id.tv_text_sticker);
        tv.setText(text);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View sticker = inflater.inflate(R.layout.view_text_sticker_template_default, null);
        sticker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StickerTextEditorActivity.class);
                intent.putExtra("type", "fromCover");
                // Empty data makes the editor open with no text.
                intent.putExtra("data", "");
                getContext().startActivity(intent);
            }
        });

        addView(sticker);
    }

}
