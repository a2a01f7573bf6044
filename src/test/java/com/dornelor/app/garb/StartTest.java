/*
 * Drives the app's start in Robolectric by advancing the main looper's clock through the splash
 * countdown. On the first run the splash opens the guide, whose last page opens the main screen
 * and stores the guide flag in local config. A second splash then goes straight to the main
 * screen.
 */
package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dornelor.app.garb.activity.GuidePageActivity;
import com.dornelor.app.garb.activity.MainActivity;
import com.dornelor.app.garb.activity.StartActivity;
import com.dornelor.app.garb.until.AppsLocalConfig;

import garb.server.GarbServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/** The start: splash countdown, guide pages on the first run, the main screen after. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() throws Exception {
        GarbServer.shared();
    }

    /** Runs the splash through its countdown and returns the screen it opens. */
    static Intent countdown(StartActivity start) {
        // One second in, the countdown label reads 3s; three more seconds take it to the end, when
        // the splash starts the next screen.
        TextView min = start.findViewById(R.id.min);
        // idleFor moves the paused looper's clock forward and runs the delayed tasks that fall
        // due.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3s", min.getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return Shadows.shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageOpensTheMainScreenLaterRunsGoStraightThere() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        Intent next = countdown(start);
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());

        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpage);
        assertEquals(4, pager.getAdapter().getCount());
        // The pager keeps only the current page and its neighbours as children, so after moving to
        // page 3 and idling, the loop sees the last page.
        pager.setCurrentItem(3);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();// only the last page goes on
            }
        }
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide records its flag under this key, and the next splash reads it to skip the
        // guide.
        assertEquals("yindao", AppsLocalConfig.readConfig(guide, "yindao", "yindao", "", 5));

        // The config written above stays for this second splash, which therefore opens
        // MainActivity.
        next = countdown(Robolectric.setupActivity(StartActivity.class));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
