/*
 * A radio button whose tap-driven check can be refused: toggle asks the listener from
 * setRadioCheckListener first.
 */
package com.bralefen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A radio button that asks its RadioCheckListener before it is checked by a tap.
 */
public class CustomRadioButton extends RadioButton {
    private RadioCheckListener radioCheckListener;

    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setRadioCheckListener(RadioCheckListener listener) {
        radioCheckListener = listener;
    }

    @Override
    public void toggle() {
        // With no listener it toggles as usual; a false answer leaves the checked state as it was.
        if (radioCheckListener == null || radioCheckListener.onRadioClick(this)) {
            super.toggle();
        }
    }
}
