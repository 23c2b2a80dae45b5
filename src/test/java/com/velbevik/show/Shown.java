package com.velbevik.show;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

/** A view that answers a tap must show on the laid-out screen: visible, with a size, and a word if it is a text. */
public final class Shown {

    private Shown() {
    }

    public static void assertShown(View view) {
        String name = view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not visible", view.isShown());
        assertTrue(name + " has no size: " + view.getWidth() + "x" + view.getHeight(),
                view.getWidth() > 0 && view.getHeight() > 0);
        if (view instanceof TextView) {
            assertTrue(name + " has no word", ((TextView) view).getText().length() > 0);
        }
    }
}
