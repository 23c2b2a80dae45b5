package com.bralefen.views;

import android.view.View;

/**
 * Asked by a CustomRadioButton before it is checked: false keeps it unchecked.
 */
public interface RadioCheckListener {
    boolean onRadioClick(View v);
}
