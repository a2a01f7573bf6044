/*
 * Declares an empty class, with no fields or methods.
 */
package com.dornelor.app.garb.activity;

public class ClasssificationActivity {
}
