/*
 * Fills a UserBean with nested beans and a bind list, writes it into a Parcel, rewinds, reads it
 * back through CREATOR and compares fields. Any field that writeToParcel and the CREATOR handle in
 * a different order shows up as a mismatch here.
 */
package com.bralefen.usersdk;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.bean.AuchorBean;
import com.bralefen.usersdk.user.bean.BindBean;
import com.bralefen.usersdk.user.bean.UserBean;
import com.bralefen.usersdk.user.bean.VerifiedInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserBeanParcelTest {

	@Test
	public void signedInUserSurvivesTheHandOverBetweenScreens() {
		// The constructor argument is what back.type is checked against below.
		UserBean user = new UserBean(1);
		user.errno = 0;
		user.errmsg = "ok";
		user.mUserId = "42";
		user.mUserName = "ann";
		user.anchorBean = new AuchorBean();
		user.source = "phone";
		user.verifiedInfo = new VerifiedInfoBean();
		user.verifiedInfo.realname = "Ann Lee";
		user.binds = new ArrayList<BindBean>();
		BindBean bind = new BindBean();
		bind.source = "qq";
		bind.rid = "open-1";
		user.binds.add(bind);
		user.notice = "welcome";

		Parcel parcel = Parcel.obtain();
		user.writeToParcel(parcel, 0);
		// Reading starts at the current data position, which is at the end after writing; without
		// this rewind createFromParcel would read past the data.
		parcel.setDataPosition(0);
		UserBean back = UserBean.CREATOR.createFromParcel(parcel);
		// Returns the parcel to the pool only after createFromParcel has finished reading it.
		parcel.recycle();

		assertEquals(1, back.type);
		assertEquals("ok", back.errmsg);
		assertEquals("42", back.mUserId);
		assertEquals("phone", back.source);
		assertEquals("Ann Lee", back.verifiedInfo.realname);
		assertEquals("open-1", back.binds.get(0).rid);
		assertEquals("welcome", back.notice);
	}
}
