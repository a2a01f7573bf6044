package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK's chat manager: conversations kept in memory. A message from the
 * other side arrives only through {@link #arrive}, which tests call.
 */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final List<EMMessageListener> listeners = new ArrayList<EMMessageListener>();

    /**
     * An unknown user gets a new empty conversation here; Hyphenate's getConversation(username)
     * returns null in that case.
     */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * Only files the message under its recipient: nothing is delivered and no status callback
     * runs.
     */
    public void sendMessage(EMMessage message) {
        getConversation(message.to).add(message);
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** A text message from {@code from} arrives (a test's call): kept, then handed to every listener. */
    public void arrive(String from, String text) {
        EMMessage message = new EMMessage(EMMessage.Direct.RECEIVE, text);
        message.to = EMClient.getInstance().getCurrentUser();
        getConversation(from).add(message);
        List<EMMessageListener> current;
        synchronized (this) {
            current = new ArrayList<EMMessageListener>(listeners);
        }
        for (EMMessageListener listener : current) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }
}
