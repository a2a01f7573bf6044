/*
 * Checks under Robolectric that the application object is a BaseApp, that the app name string
 * resolves, and that a support-library layout resource has a nonzero identifier.
 */
package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.base.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void packagedResourcesAndApplicationLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApp);
        assertEquals("衣橱", app.getString(R.string.app_name));
        assertTrue(app.getResources().getIdentifier("abc_action_bar_title_item", "layout", app.getPackageName()) != 0);
    }
}
