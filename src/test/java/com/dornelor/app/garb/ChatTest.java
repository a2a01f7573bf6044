/*
 * Checks that text sent from ChatActivity is kept in EMClient's conversation for the chat's user
 * id and shown again when the chat is reopened. Also checks that a message arriving through the
 * chat manager raises the main screen's red point, which clears when the chat is opened from
 * there. GarbServer is started once before the tests.
 */
package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelor.app.garb.activity.ChatActivity;
import com.dornelor.app.garb.activity.LoginActivity;
import com.dornelor.app.garb.activity.MainActivity;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.hyphenate.chat.EMClient;

import garb.server.GarbServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @BeforeClass
    public static void server() throws Exception {
        GarbServer.shared();
    }

    private static ChatActivity openChat(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", userId);
        // visible() attaches the activity's window, as for a screen that is actually shown.
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().visible().get();
    }

    private static String shown(ChatActivity chat, int row) {
        ListView list = chat.findViewById(R.id.chat_listview);
        // The row view is built straight from the adapter with no convert view, so it can be read
        // even if the list hasn't laid that row out.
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
        // Counting in the chat manager, and again through a second ChatActivity for the same id,
        // shows the message is kept beyond the first screen.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("kefu-send").getAllMessages().size());
        assertEquals("这件衬衫有XL吗", shown(openChat("kefu-send"), 0));
    }

    @Test
    public void arrivingMessageRaisesTheRedPointAndTheChatShowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.right_line).performClick();
        // With no user id stored, tapping right_line opens login instead of a chat.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After user_id and admin_user_code are stored, the same tap opens a chat whose userId is
        // the stored code.
        AppsLocalConfig.saveConfig(app, "user_id", "user_id", "5", 5, true);
        AppsLocalConfig.saveConfig(app, "admin_user_code", "admin_user_code", "kefu-arrive", 5, true);
        View redPoint = main.findViewById(R.id.red_point);
        assertEquals(View.GONE, redPoint.getVisibility());
        EMClient.getInstance().chatManager().arrive("kefu-arrive", "您好，请问有什么可以帮您");
        // The red point is updated on the main looper, so the looper is idled before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, redPoint.getVisibility());

        main.findViewById(R.id.right_line).performClick();
        // The red point is hidden by the tap itself, before any chat screen has been built.
        assertEquals(View.GONE, redPoint.getVisibility());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("kefu-arrive", open.getStringExtra("userId"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals("您好，请问有什么可以帮您", shown(chat, 0));
    }
}
