package com.common.base;

import android.app.Application;

/**
 * 应用的Application
 */
public class BaseApp extends Application {
}
