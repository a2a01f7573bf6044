package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Hyphenate chat SDK's conversation with one user: its messages in memory. */
public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    synchronized void add(EMMessage message) {
        messages.add(message);
    }
}
