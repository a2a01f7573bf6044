package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelor.app.garb.activity.ChatActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static ChatActivity openChat(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", userId);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().visible().get();
    }

    private static String shown(ChatActivity chat, int row) {
        ListView list = chat.findViewById(R.id.chat_listview);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.chat_text)).getText().toString();
    }

    @Test
    public void textSentIsKeptAndShownInTheConversation() {
        ChatActivity chat = openChat("kefu-send");
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("  ");
        chat.findViewById(R.id.chat_send).performClick();
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("这件衬衫有XL吗");
        chat.findViewById(R.id.chat_send).performClick();

        ListView list = chat.findViewById(R.id.chat_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("这件衬衫有XL吗", shown(chat, 0));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_edit)).getText().toString());
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("kefu-send").getAllMessages().size());
        assertEquals("这件衬衫有XL吗", shown(openChat("kefu-send"), 0));
    }
}
