/*
 * Walks the launch flow screen by screen until MainActivity is reached. Each activity is idled one
 * second at a time, its visible text is printed, and the intent it starts is used to build the
 * next activity. When a screen starts nothing by itself and has the guide pager, the pager is
 * advanced and its clickable pages are tapped. The result is an indented text dump of every screen
 * on standard out.
 */
package com.dornelor.app.garb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dornelor.app.garb.activity.StartActivity;

import garb.server.GarbServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * Starts the app as its launcher does, under Robolectric against the server replacement: the
 * splash counts down, the guide's last page is tapped on a first run, and the main screen's text
 * is printed. Not a test (surefire skips it by name); run it with
 * mvn -B -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    @Test
    public void run() throws Exception {
        GarbServer.shared();
        // Printed after shared(), so the property holds the running server's address.
        System.out.println("server replacement at " + System.getProperty("garb.server"));
        Activity screen = Robolectric.setupActivity(StartActivity.class);
        while (!screen.getClass().getSimpleName().equals("MainActivity")) {
            System.out.println("== " + screen.getClass().getSimpleName());
            Intent next = null;
            // Each screen gets at most five idle seconds; if nothing is started in that time, next
            // stays null and next.getComponent() below throws, which ends the run.
            for (int s = 0; s < 5 && next == null; s++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                print(screen.getWindow().getDecorView(), "  ");
                next = Shadows.shadowOf(screen).getNextStartedActivity();
                // Only the guide screen has R.id.viewpage, and it waits for a tap rather than a
                // timer, so the pager is driven on every pass.
                if (next == null && screen.findViewById(R.id.viewpage) != null) {
                    tapLastGuidePage((ViewGroup) screen.findViewById(R.id.viewpage));
                }
            }
            // The started intent is replayed into a new activity of the class it names, so its
            // extras carry over.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        Activity main = screen;
        // The main screen is printed only once its product list has rows, so the dump includes the
        // loaded products.
        Wait.until(() -> ((AdapterView<?>) main.findViewById(R.id.product_listview)).getCount() > 0);
        System.out.println("== MainActivity");
        print(main.getWindow().getDecorView(), "  ");
    }

    private static void tapLastGuidePage(ViewGroup pager) {
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(3);
        // Idling the main looper lets the pager lay out the new current page before its children
        // are searched for click listeners.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every child with a click listener is clicked, not only the first one found.
            if (pager.getChildAt(i).hasOnClickListeners()) {
                System.out.println("  (tap the last guide page)");
                pager.getChildAt(i).performClick();
            }
        }
    }

    /** Prints the shown texts, and each row of a list or grid on a line of its own. */
    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty TextView is never an AdapterView or ViewGroup, so it falls through the other
        // branches and prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                StringBuilder row = new StringBuilder();
                // Each row is inflated fresh from the adapter with no convert view, so all rows
                // are printed even if the list hasn't laid them out.
                collect(list.getAdapter().getView(i, null, list), row);
                System.out.println(indent + "- " + row.toString().trim());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void collect(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Unlike print, collect also appends empty texts; the extra spaces this adds are removed
        // by trim only at the row's ends.
        if (view instanceof TextView) {
            row.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
