/*
 * TextView subclass that keeps all three TextView constructors, so it can be built in code or
 * inflated from XML layouts, with or without a default style attribute.
 */
package com.qihoo.videoeditor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithFont extends TextView {
	public TextViewWithFont(Context context) {
		super(context);
		InitTextViewFont();
	}
	
	public TextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitTextViewFont();
	}
	
	public TextViewWithFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitTextViewFont();
	}
	
	private void InitTextViewFont(){
	}

}
