package com.hyphenate.chat;

/** Stand-in for the Hyphenate chat SDK's message (text only). */
public class EMMessage {
    public enum Direct {
        SEND, RECEIVE
    }

    private final Direct direct;
    private final EMMessageBody body;
    String to;

    /**
     * Text bodies only here; the Hyphenate SDK also has image and voice bodies.
     */
    EMMessage(Direct direct, String text) {
        this.direct = direct;
        this.body = new EMTextMessageBody(text);
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Direct.SEND, content);
        message.to = username;
        return message;
    }

    public Direct direct() {
        return direct;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
