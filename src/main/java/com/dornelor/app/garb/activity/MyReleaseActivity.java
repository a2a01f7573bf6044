package com.dornelor.app.garb.activity;

/**
 * 
 * 我的发布
 * 
 */
public class MyReleaseActivity {
}
