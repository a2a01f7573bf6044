package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat SDK's answer to a request: its error code (0 done, -2 left by the user) and type. */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
