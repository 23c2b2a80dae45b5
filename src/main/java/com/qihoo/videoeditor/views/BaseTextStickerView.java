/*
 * Base for text sticker views. It picks a font size that fits the text inside the sticker square,
 * whose side is half the shorter clipped-video dimension read from the clipping action. With no
 * clipping action the size stays at 15.
 */
package com.qihoo.videoeditor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qihoo.videoeditor.data.ClippingActionData;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;

/**
 * 文字贴图View基类
 */
public abstract class BaseTextStickerView extends FrameLayout {

    /** 默认字体最小显示文本字数，防止文本框太大 */
    protected final static int MIN_TEXT_LENGTH = 5;

    /**
     * Request code that CoverTextStickerView passes to startActivityForResult when opening the
     * editor.
     */
    protected final static int RESULT_CODE_CHANGE_COVER_TEXT = 1002;

    public BaseTextStickerView(Context context) {
        super(context);
    }

    public BaseTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置文本
     */
    public abstract void setText(String text);

    /**
     * 根据文本内容设置文本框字号大小
     */
    protected float getFontSize(int textLength) {
        // Integer division happens before the 0.8 factor. For a 360 sticker and 3 characters, the
        // length is clamped to 5: 360/5=72, *0.8=57.6, floor 57. For 12 characters: 360/12=30,
        // *0.8=24.
        float fs = 15;
        int size = getStickerSize();
        if (size > 0) {
            // Clamping to at least 5 also keeps an empty text from dividing by zero.
            textLength = Math.max(MIN_TEXT_LENGTH, textLength);
            fs = size / textLength * 0.8f;
            fs = (float) Math.floor(fs);
        }
        return fs;
    }

    /**
     * 获取图片字幕贴图大小
     */
    protected int getStickerSize() {
        int size = 0;
        if (ActionManager.getInstance().hasAction(ActionType.Clipping)) {
            ClippingActionData data = (ClippingActionData) ActionManager.getInstance().getAction(ActionType.Clipping).getData();
            // For 1280x720 the size is 720/2=360. This matches the square size StickerUtils
            // computes.
            size = Math.min(data.getVideoWidth(), data.getVideoHeight()) / 2;
        }
        return size;
    }

}
