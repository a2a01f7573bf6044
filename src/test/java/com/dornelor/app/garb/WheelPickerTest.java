/*
 * Opens the address and birthday pickers with Robolectric, turns their wheels with synthetic touch
 * gestures, confirms with ok_btn, then checks what the screen shows. A picker is fetched with
 * ShadowDialog.getLatestDialog right after the click that opens it, so it must be the newest
 * dialog. drag idles the main looper before and after each gesture so that layout sizes are known
 * and each wheel has settled before the next one moves.
 */
package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.common.wheel.widget.WheelView;
import com.dornelor.app.garb.activity.BirthDayActivity;
import com.dornelor.app.garb.activity.EditAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.YearMonth;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The wheel pickers as the address and birthday screens open them: wheels dragged, the choice read back. */
@RunWith(RobolectricTestRunner.class)
public class WheelPickerTest {

    @Test
    public void areaPickerFollowsProvinceAndCityAndHandsOnTheDistrictId() {
        Activity a = MyCentreTest.open(EditAddressActivity.class, "action", "2");
        a.findViewById(R.id.in_area).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wheels move top-down, since the city and district rows asserted below are the ones
        // listed under the chosen province and city.
        drag(dialog, R.id.wheel_selecter_1, 2);
        drag(dialog, R.id.wheel_selecter_2, 1);
        drag(dialog, R.id.wheel_selecter_3, 2);
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("广东省 深圳市 南山区", MyCentreTest.text(a, R.id.in_area));
        // The private field area must hold the district id, not the text shown in in_area.
        assertEquals("440305", ReflectionHelpers.getField(a, "area"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void datePickerOffersTheRealMonthLength() {
        Activity a = MyCentreTest.open(BirthDayActivity.class, "birthday", "");
        a.findViewById(R.id.birthday_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Computed before the drags: the year wheel is expected to start at the current year, so
        // one row down (-1) should land on lastYear.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        drag(dialog, R.id.wheel_selecter_1, -1);
        drag(dialog, R.id.wheel_selecter_2, 1);
        // Forty rows is more than any month has, so the day wheel should stop on its last row:
        // "-29" in a leap year, "-28" otherwise, as YearMonth computes.
        drag(dialog, R.id.wheel_selecter_3, 40);
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(lastYear + "-02-" + YearMonth.of(lastYear, 2).lengthOfMonth(), MyCentreTest.text(a, R.id.birthday_edit));
    }

    /** Drags the wheel up by the given number of rows (down when negative), slowly, and lets it settle. */
    private static void drag(Dialog dialog, int id, int rows) {
        // Without this idle the dialog may not be laid out yet; getHeight would then be 0, dy
        // would be 0 and the gesture would not move the wheel.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WheelView wheel = (WheelView) dialog.findViewById(id);
        // A row counts as a third of the wheel's height: for rows 2 and a height of 300, dy is
        // -200, so the finger moves up 200 pixels.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = -rows * wheel.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(wheel, t, t += 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
        }
        // The 300 ms hold at the end point lets the velocity seen at ACTION_UP fall to about zero,
        // so the wheel stops near the dragged row instead of flinging on.
        touch(wheel, t, t += 300, MotionEvent.ACTION_MOVE, x, y + dy);
        touch(wheel, t, t += 300, MotionEvent.ACTION_UP, x, y + dy);
        // Two seconds let the wheel's settling scroll and its selection callbacks finish before
        // the next wheel is dragged or the result is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * Builds one event with metaState 0 at view-local coordinates, dispatches it straight to the
     * view and returns it to the pool afterwards.
     */
    private static void touch(View view, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
