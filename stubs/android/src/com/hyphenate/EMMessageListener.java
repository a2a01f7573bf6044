package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** Stand-in for the Hyphenate chat SDK's listener of arriving messages. */
public interface EMMessageListener {
    /**
     * Only this callback is declared; the Hyphenate listener also has callbacks for command
     * messages and for read and delivery receipts.
     */
    void onMessageReceived(List<EMMessage> messages);
}
