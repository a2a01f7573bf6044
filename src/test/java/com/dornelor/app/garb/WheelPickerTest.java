package com.dornelor.app.garb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.common.ui.customdialog.AreaSelectDialog;
import com.common.ui.customdialog.WheelDateTimeDialog;
import com.common.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.YearMonth;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WheelPickerTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private String[] chosen;

    @Test
    public void areaPickerFollowsProvinceAndCityAndHandsOnTheDistrictId() {
        AreaSelectDialog dialog = new AreaSelectDialog(activity);
        dialog.setOnAreaSelectDoneListener((province, city, area, id) -> chosen = new String[]{province, city, area, id});
        dialog.show();
        drag(dialog, R.id.wheel_selecter_1, 2);
        drag(dialog, R.id.wheel_selecter_2, 1);
        drag(dialog, R.id.wheel_selecter_3, 2);
        dialog.findViewById(R.id.ok_btn).performClick();
        assertArrayEquals(new String[]{"广东省", "深圳市", "南山区", "440305"}, chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void datePickerOffersTheRealMonthLength() {
        WheelDateTimeDialog dialog = new WheelDateTimeDialog(activity);
        dialog.setOnDateSelectDoneListener((year, month, day) -> chosen = new String[]{year, month, day});
        dialog.show();
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        drag(dialog, R.id.wheel_selecter_1, -1);
        drag(dialog, R.id.wheel_selecter_2, 1);
        drag(dialog, R.id.wheel_selecter_3, 40);
        dialog.findViewById(R.id.ok_btn).performClick();
        String february = String.valueOf(YearMonth.of(lastYear, 2).lengthOfMonth());
        assertArrayEquals(new String[]{String.valueOf(lastYear), "2", february}, chosen);
    }

    /** Drags the wheel up by the given number of rows (down when negative), slowly, and lets it settle. */
    private static void drag(android.app.Dialog dialog, int id, int rows) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WheelView wheel = (WheelView) dialog.findViewById(id);
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = -rows * wheel.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(wheel, t, t += 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
        }
        touch(wheel, t, t += 300, MotionEvent.ACTION_MOVE, x, y + dy);
        touch(wheel, t, t += 300, MotionEvent.ACTION_UP, x, y + dy);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static void touch(View view, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
