/*
 * Runs the two support screens under Robolectric against a local server and reads the private chat
 * log file directly to see what they stored. Each log line holds a date, the sender's name and the
 * text separated by "&", and an automatic answer adds more fields after the text. Replies arrive
 * asynchronously, so waitFor polls while idling the main looper. The third test fills the log to
 * its cap before adding one message, to see the oldest line dropped.
 */
package com.velbevik.show.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velbevik.show.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.LocalServer;

/**
 * The support chat: what is sent goes to the server and into the private log, the server's
 * answers and later replies come back into the chat, and a yes/no on an automatic answer is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private LocalServer srv;
    private File log;

    @Before
    public void setUp() {
        srv = LocalServer.start();
        // The log lives in the app's private files folder under a name taken from a string
        // resource, so the tests find it the same way the screens do.
        log = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                RuntimeEnvironment.getApplication().getString(R.string.feedback_chat_log_file_name));
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    /**
     * Checks the condition first, then up to 100 times sleeps 50 ms and idles the main looper,
     * about 5 seconds at most; the final assertion fails the test if it still does not hold.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void sentFeedbackAndTheAnswerGoIntoTheLog() throws Exception {
        final ActivityController<FeedbackSendActivity> controller = Robolectric.buildActivity(FeedbackSendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackSendActivity.class)).setup();
        FeedbackSendActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.edt_feedback_message)).setText("The camera crashes");

        activity.findViewById(R.id.btn_send).performClick();
        assertTrue(srv.awaitRequest(200, 5000));
        // Waiting until the screen finishes lets the send complete before its result code and the
        // log are read.
        waitFor(() -> controller.get().isFinishing());

        assertEquals("The camera crashes", srv.lastRequest(200).param("f"));
        assertEquals("-1", srv.lastRequest(200).param("ftype"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        String me = activity.getString(R.string.feedback_customer);
        String auto = activity.getString(R.string.feedback_auto_pm);
        assertTrue(text, text.contains("&" + me + "&The camera crashes"));
        assertTrue(text, text.contains("&" + auto + "&This may help with crash.&1&"));
        // The index order shows the sent message was logged before the answer to it.
        assertTrue(text.indexOf("&" + me + "&") < text.indexOf("&" + auto + "&"));
    }

    @Test
    public void chatShowsTheLogAndSendsUnsolvedThenGetsTheReply() throws Exception {
        String auto = RuntimeEnvironment.getApplication().getString(R.string.feedback_auto_pm);
        // A single automatic answer with a link, a pic field of "null" and a title, written before
        // the screen opens so it is read at setup.
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write(("2015-01-02 10:00&" + auto + "&Try restarting.&1&http://127.0.0.1/help&null&Help\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup();
        FeedbackActivity activity = controller.get();
        final ListView list = activity.findViewById(R.id.listview);
        final ListAdapter adapter = list.getAdapter();
        // Two items: the greeting from feedback_first_message, which is not in the file, then the
        // one logged line.
        assertEquals(2, adapter.getCount());
        assertEquals(activity.getString(R.string.feedback_first_message), ((ChatMsgEntity) adapter.getItem(0)).getText());
        assertEquals("Try restarting.", ((ChatMsgEntity) adapter.getItem(1)).getText());

        // getView builds a fresh row for the answer with its no button wired, so clicking it sends
        // that answer's feedback as request 198.
        adapter.getView(1, null, list).findViewById(R.id.no).performClick();
        assertTrue(srv.awaitRequest(198, 5000));
        waitFor(() -> adapter.getCount() == 3);
        assertEquals("0", srv.lastRequest(198).param("solved"));
        assertEquals("Sorry - we will follow up.", ((ChatMsgEntity) adapter.getItem(2)).getText());

        // an unsolved question gets a reply from a colleague, fetched when the chat shows again
        controller.pause().resume();
        // The reply becomes the fourth item, and both server texts are appended to the log as well
        // as shown.
        waitFor(() -> adapter.getCount() == 4);
        assertEquals("A colleague will contact you soon.", ((ChatMsgEntity) adapter.getItem(3)).getText());
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("&Sorry - we will follow up."));
        assertTrue(text, text.contains("&A colleague will contact you soon."));
    }

    @Test
    public void fullLogIsTrimmedToItsCapAndKeepsMultiLineMessagesWhole() throws Exception {
        String me = RuntimeEnvironment.getApplication().getString(R.string.feedback_customer);
        String auto = RuntimeEnvironment.getApplication().getString(R.string.feedback_auto_pm);
        StringBuilder stored = new StringBuilder();
        stored.append("2015-01-01 09:00&").append(me).append("&oldest\n");
        // line breaks inside a message are stored as "$%&*"
        stored.append("2015-01-01 09:01&").append(me).append("&line one$%&*line two\n");
        // The loop adds 47 lines, messages 3 to 49; with the oldest line, the two-line message and
        // the automatic answer, the file holds 50 lines.
        for (int i = 3; i < 50; i++) {
            stored.append("2015-01-01 09:02&").append(me).append("&message ").append(i).append("\n");
        }
        stored.append("2015-01-02 10:00&").append(auto).append("&Try restarting.&1&http://127.0.0.1/help&null&Help\n");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write(stored.toString().getBytes(StandardCharsets.UTF_8));
        }
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        final ListView list = activity.findViewById(R.id.listview);
        final ListAdapter adapter = list.getAdapter();
        // 51 items: the greeting plus the 50 logged lines, so index 50 is the automatic answer.
        assertEquals(51, adapter.getCount());

        // the answer to "not solved" is a 51st message: the file is rewritten with the newest 50
        adapter.getView(50, null, list).findViewById(R.id.no).performClick();
        assertTrue(srv.awaitRequest(198, 5000));
        waitFor(() -> "Sorry - we will follow up.".equals(
                ((ChatMsgEntity) adapter.getItem(adapter.getCount() - 1)).getText()));
        int lines = 0;
        // Blank lines are skipped so only stored messages count; the two-line message is still one
        // line, and "oldest" should be the one dropped.
        for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                lines++;
            }
        }
        assertEquals(50, lines);

        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        ListAdapter shown = ((ListView) again.findViewById(R.id.listview)).getAdapter();
        // In the reopened chat, item 1 is the first logged line, now the two-line message with its
        // marker turned back into a line break; item 50 is the new reply, the last of the 50.
        assertEquals("line one\nline two", ((ChatMsgEntity) shown.getItem(1)).getText());
        assertEquals("Sorry - we will follow up.", ((ChatMsgEntity) shown.getItem(50)).getText());
    }
}
