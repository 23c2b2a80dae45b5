/*
 * Checks that CustomEditText regroups digits as they are set when its input type is phone, and
 * leaves them as typed when it is pwd. Both tests build the field through field() on a set-up
 * Robolectric activity.
 */
package com.bralefen.video.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;

import com.bralefen.base.BaseApplication;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CustomEditTextTest {

	/**
	 * Builds a field with a fixed icon drawable and the given cet_inputType value, so the two
	 * tests differ only in input type.
	 */
	private CustomEditText field(String inputType) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.cet_icon, "@drawable/login_pwdtype_icon")
				.addAttribute(R.attr.cet_inputType, inputType)
				.build();
		return new CustomEditText(activity, attrs);
	}

	@Test
	public void phoneDigitsAreGroupedWhileTyped() {
		CustomEditText phone = field("phone");
		phone.setText("12345678901");
		// Eleven digits become groups of 3, 4 and 4 joined by two spaces, 13 characters in all.
		assertEquals("123 4567 8901", phone.getText().toString());

		// Longer input is cut to 13 characters before regrouping.
		phone.setText("123 4567 89012");
		assertEquals("123 4567 8901", phone.getText().toString());

		phone.setText("12");
		assertEquals("12", phone.getText().toString());
	}

	@Test
	public void passwordFieldIsNotGrouped() {
		CustomEditText pwd = field("pwd");
		pwd.setText("12345678901");
		assertEquals("12345678901", pwd.getText().toString());
	}
}
