/*
 * Opens StickerTextEditorActivity for the cover with "Hello" and a length limit of 10. It checks
 * that the field shows the text, cuts longer input to 10 characters, and that done stores the
 * result in the static VideoCoverActivity.coverText.
 */
package com.qihoo.videoeditor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.qihoo.videoeditor.activities.StickerTextEditorActivity;
import com.qihoo.videoeditor.activities.VideoCoverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Cover text: the text comes in cut to the allowed length, and "done" hands the edited text to the cover screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class VeStickerTextTest {

    @Test
    public void editedTextGoesToTheCover() {
        // coverText is static and outlives activities, so it is reset to keep a value from another
        // test from satisfying the final check.
        VideoCoverActivity.coverText = "";
        Intent intent = new Intent().putExtra("data", "Hello").putExtra("type", "cover").putExtra("text_length", 10);
        StickerTextEditorActivity a = Robolectric.buildActivity(StickerTextEditorActivity.class, intent).setup().get();
        EditText edit = (EditText) a.findViewById(R.id.text_edit);
        assertEquals("Hello", edit.getText().toString());
        edit.setText("A very long cover text");
        // The text_length extra caps the field: the 22-character input keeps only its first 10
        // characters, "A very lon".
        assertEquals(10, edit.getText().length());
        a.findViewById(R.id.ly_done).performClick();
        assertEquals("A very lon", VideoCoverActivity.coverText);
    }
}
