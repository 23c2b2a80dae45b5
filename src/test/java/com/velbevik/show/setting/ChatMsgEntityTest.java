package com.velbevik.show.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat log line format: a message written with buildChatLog reads back with parseChatLog, and
 * who sent it decides its side and whether yes/no buttons belong to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgEntityTest {

    @Test
    public void logLinesReadBackAndSendersAreTold() {
        ChatMsgEntity link = new ChatMsgEntity("Me");
        link.setDate("2015-01-02 10:00");
        link.setName("Auto");
        link.setText("Try this");
        link.setmType(ChatMsgEntity.TYPE_LINK);
        link.setUrl("http://127.0.0.1/help");
        link.setPic("http://127.0.0.1/p.png");
        link.setTitle("Help");
        link.buildChatLog();

        ChatMsgEntity read = new ChatMsgEntity("Me", link.getChatLog());
        read.setAutoPmName("Auto");
        assertTrue(read.parseChatLog());
        assertEquals("Try this", read.getText());
        assertEquals(ChatMsgEntity.TYPE_LINK, read.getmType());
        assertEquals("http://127.0.0.1/help", read.getUrl());
        assertEquals("Help", read.getTitle().trim());
        assertTrue(read.getMsgType());
        assertTrue(read.getReplyType());

        ChatMsgEntity mine = new ChatMsgEntity("Me", "2015-01-02 10:01&Me&hello\n");
        assertTrue(mine.parseChatLog());
        assertEquals("hello", mine.getText());
        assertFalse(mine.getMsgType());
        assertFalse(mine.getReplyType());

        ChatMsgEntity support = new ChatMsgEntity("Me", "2015-01-02 10:02&Support&hi\n");
        support.setAutoPmName("Auto");
        assertTrue(support.parseChatLog());
        assertTrue(support.getMsgType());
        assertFalse(support.getReplyType());

        // a text holding "&" splits into the wrong number of fields and the line is dropped
        assertFalse(new ChatMsgEntity("Me", "2015-01-02 10:03&Me&salt & pepper\n").parseChatLog());
        assertFalse(new ChatMsgEntity("Me", "\n").parseChatLog());
    }
}
