/*
 * Checks the delivery address screen. The location picker opens from the city field and closes on
 * the shade or on Cancel. Province, city and district wheels follow each other, and Confirm writes
 * the joined place name and the city into the user. The back button then checks the phone and
 * postcode, showing a toast and staying open until both are valid, and finally finishing with the
 * values stored.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.velbevik.show.Shown.assertShown;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.view.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The delivery address as the profile opens it: province, city and district come from the
 * province asset through three linked wheels; the phone must have 11 digits and the postcode 6.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverEditActivityTest {

    /**
     * The assertions read this same object after saveUserInfo, so they pass only if the screen
     * updates the instance it got from UserConfig.
     */
    private UserInfo user;

    @Before
    public void setUp() {
        user = new UserInfo();
        user.setUserId("u1001");
        UserConfig.getInstance().saveUserInfo(user);
    }

    @After
    public void tearDown() {
        UserConfig.getInstance().logout();
    }

    /** Taps a view, then lets the picker's slide (350 ms) finish. */
    private static void tap(View view) {
        // Fails at once if the view is hidden, so a click on something the user could not see does
        // not pass by chance.
        assertShown(view);
        view.performClick();
        // Running the main looper 400 ms covers the 350 ms slide, so visibility checks see where
        // the picker ends up.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    @Test
    public void wheelsFollowEachOtherAndTheAddressIsKept() {
        ReceiverEditActivity activity = Robolectric.buildActivity(ReceiverEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReceiverEditActivity.class)).setup().get();
        WheelView province = (WheelView) activity.findViewById(R.id.wheel_province);
        WheelView city = (WheelView) activity.findViewById(R.id.wheel_city);
        WheelView district = (WheelView) activity.findViewById(R.id.wheel_district);
        // The province asset holds 4 provinces.
        assertEquals(4, province.getAdapter().getItemsCount());
        View picker = activity.findViewById(R.id.wheel_location);
        View cityView = activity.findViewById(R.id.tv_receiver_city);
        // the shade around the picker and its Cancel close it
        tap(cityView);
        assertEquals(View.VISIBLE, picker.getVisibility());
        tap(activity.findViewById(R.id.shadow));
        assertEquals(View.GONE, picker.getVisibility());
        tap(cityView);
        tap(activity.findViewById(R.id.location_cancel));
        assertEquals(View.GONE, picker.getVisibility());
        // Cancel hides the shade along with the picker.
        assertEquals(View.GONE, activity.findViewById(R.id.shadow).getVisibility());

        tap(cityView);

        // Choosing province index 2 refills the city wheel, whose first entry is then Guangzhou.
        // City index 1 (Shenzhen) then refills the districts, starting with Futian.
        province.setCurrentItem(2);
        assertEquals("Guangzhou", city.getAdapter().getItemText(0).toString());
        city.setCurrentItem(1);
        assertEquals("Futian", district.getAdapter().getItemText(0).toString());
        tap(activity.findViewById(R.id.location_confirm));
        assertEquals(View.GONE, picker.getVisibility());
        // The field joins province, city and district with no separator.
        assertEquals("GuangdongShenzhenFutian", ((TextView) activity.findViewById(R.id.tv_receiver_city)).getText().toString());
        assertEquals("Shenzhen", user.getAddressCity());

        ((EditText) activity.findViewById(R.id.ed_receiver_name)).setText("Lily");
        ((EditText) activity.findViewById(R.id.ed_phone_num)).setText("1380000");
        // A 7-digit phone is refused with the invalid_phone toast, and the screen stays open.
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(activity.getString(R.string.invalid_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.ed_phone_num)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.ed_postalcode)).setText("5180");
        // With the phone now valid, a 4-digit postcode is refused next.
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(activity.getString(R.string.invalid_postcode), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.ed_postalcode)).setText("518033");
        // Once both are valid, back finishes the screen and the phone and postcode are written
        // into the user.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("13800000000", user.getPhoneNum());
        assertEquals("518033", user.getAddressPostcode());
    }
}
