/*
 * EditText with a right-hand icon whose role depends on the inputType read from styled attributes.
 * For "phone", tapping the icon clears the text and typing regroups the digits with spaces. For
 * "pwd", tapping it toggles password masking and swaps the icon. The icon lives in a field and is
 * shown or hidden through setIconVisible. The focus and text-change listeners are attached only
 * for "phone", so the clear icon then appears only while the field is focused and holds text.
 */
package com.bralefen.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.velbevik.show.R;

@SuppressLint("DrawAllocation")
public class CustomEditText extends EditText implements View.OnClickListener,
		View.OnFocusChangeListener {

	private Drawable icon;
	boolean focused;
	public boolean formatEnabled = false;
	public boolean groupingEnabled = false;
	boolean formatting = false;
	String formatted = "";

	private int fixedHeight = 0;
	private Context context;

	public CustomEditText(Context context) {
		this(context, null);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Replaced by the styled attribute below; when index 0 holds no drawable, no icon is
		// shown.
		icon = getCompoundDrawables()[2];
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				com.bralefen.camera.R.styleable.CustomEditText);
		icon = typedArray.getDrawable(0);
		// This overwrites the "phone" field default. A missing attribute leaves inputType null,
		// which onTouchEvent treats like "phone".
		inputType = typedArray.getString(1);
		typedArray.recycle();
		// Both "phone" and "pwd" turn on formatting and the leading 3-digit group, but only
		// "phone" gets the watcher that calls formatPhoneNumber.
		if (!TextUtils.isEmpty(inputType)
				&& (inputType.equals("phone") || inputType.equals("pwd"))) {
			formatEnabled = true;
			groupingEnabled = true;
		}
		if (icon != null) {
			icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		}
		// The icon is shown from the start. For "phone", later focus changes hide it whenever the
		// field is unfocused or empty.
		setIconVisible(true);
		if (!TextUtils.isEmpty(inputType) && inputType.equals("phone")) {
			setOnFocusChangeListener(this);
			addTextChangedListener(new PhoneTextWatcher(this));
		}
	}

	// Re-inserts the spaces between digit groups while a number is typed;
	// the text set here triggers the watcher once more, which is skipped.
	void formatPhoneNumber(CharSequence s) {
		if (!formatEnabled) {
			return;
		}
		if (formatting) {
			formatting = false;
			return;
		}
		formatting = true;
		formatted = "";
		String text = s.toString();
		// The input is cut to 13 characters before spaces are removed, which is room for 11 digits
		// plus two group spaces.
		String digits = (text.length() > 13 ? text.substring(0, 13) : text).replace(" ", "");
		int index;
		// Example: "12345678901" gives "123 " and index 3, then "4567 " and index 7. The loop
		// stops because 11 is not below 11, and "8901" is appended, giving "123 4567 8901". Three
		// or fewer digits stay ungrouped.
		if (groupingEnabled && 3 < digits.length()) {
			formatted = formatted + digits.substring(0, 3) + " ";
			index = 3;
		} else {
			index = 0;
		}
		// A group of four gets a trailing space only when more digits follow it, so the text never
		// ends in a space.
		for (; index + 4 < digits.length(); index += 4) {
			formatted = formatted + digits.substring(index, index + 4) + " ";
		}
		formatted = formatted + digits.substring(index, digits.length());
		setText(formatted);
		// The cursor is put after the last character so typing continues at the end.
		setSelection(formatted.length());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The height from the first draw is written into the layout params once, which fixes the
		// field at that height for later layouts.
		if (fixedHeight == 0) {
			fixedHeight = getHeight();
			getLayoutParams().height = fixedHeight;
		}
	}

	@Override
	public void onClick(View v) {

	}

	public String inputType="phone";
	public boolean passwordVisible=true;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// A tap counts only when it lands between the start of the right drawable area
				// (width minus total right padding) and the inner right padding, that is, on the
				// icon.
				boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));
				if (isInnerWidth&&((inputType!=null&&inputType.equals("phone"))||inputType==null)) {
					this.setText("");
				} else if (isInnerWidth &&inputType!=null&& inputType.equals("pwd"))
				{
					// When passwordVisible is true, the tap reveals the text and shows the "show"
					// icon. When it is false, the tap masks the text again and restores the other
					// icon.
					if(passwordVisible)
					{
					this.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					icon=getCompoundDrawables()[2];
						icon = context.getResources().getDrawable(R.drawable.login_pwdtype_show_icon);
						icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
						setIconVisible(true);
					passwordVisible=false;
					}
					else {
						icon=getCompoundDrawables()[2];
						icon = context.getResources().getDrawable(R.drawable.login_pwdtype_icon);
						icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
						setIconVisible(true);
						this.setTransformationMethod(PasswordTransformationMethod.getInstance());
						passwordVisible=true;
					}

				}
			}
		}
		// The event still reaches EditText, so cursor placement and focus work as usual.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		focused = hasFocus;
		if (hasFocus) {
			// On focus, the icon shows only if there is already text to clear.
			setIconVisible(getText().length() > 0);
		} else {
			setIconVisible(false);
		}
	}

	protected final void setIconVisible(boolean visible) {
		// The other three compound drawables are passed back unchanged, so only the right slot
		// changes.
		Drawable right = visible ? icon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

};
