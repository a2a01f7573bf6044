package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the Hyphenate chat SDK's client (not the real service: nothing leaves the process).
 * Log-in and log-out succeed for a non-empty user; messages live in memory ({@link EMChatManager}).
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Answers at once on the caller's thread and ignores the password; Hyphenate's login is
     * asynchronous.
     */
    public void login(String user, String password, EMCallBack callBack) {
        if (user == null || user.length() == 0) {
            callBack.onError(1, "invalid user name");
            return;
        }
        currentUser = user;
        callBack.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        callBack.onSuccess();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    String getCurrentUser() {
        return currentUser;
    }
}
