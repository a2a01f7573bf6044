package com.hyphenate.chat;

/** Stand-in for the Hyphenate chat SDK's message body. */
public abstract class EMMessageBody {
}
