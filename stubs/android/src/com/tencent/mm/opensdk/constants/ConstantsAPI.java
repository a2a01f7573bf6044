package com.tencent.mm.opensdk.constants;

/** Stand-in for the WeChat SDK's constants: the type of a payment's answer. */
public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
