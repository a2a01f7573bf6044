package com.dornelor.app.garb.activity;

/**
 * Declares no fields or methods and does not extend BaseActivity.
 */
public class ClasssificationActivity {
}
