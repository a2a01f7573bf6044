/*
 * Shows a bottom sheet with three linked wheels for province, city and district, filled from the
 * JSON array in the asset area.json. The parsed tree is kept in add_DB and sliced into parallel
 * string arrays, one per wheel. Each wheel has a change listener: a province change rebuilds the
 * city and district lists, and a city change rebuilds the district list. Each listener also stores
 * its wheel's index, and the OK button reads those indices back into the arrays to report the
 * choice.
 */
package com.common.ui.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.common.R;
import com.common.until.LLog;
import com.common.until.StreamTool;
import com.common.wheel.adapters.ArrayWheelAdapter;
import com.common.wheel.widget.OnWheelChangedListener;
import com.common.wheel.widget.WheelView;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaSelectDialog extends Dialog {
    private OnAreaSelectDoneListener onAreaSelectDoneListener;
    WheelView wheel1, wheel2, wheel3;
    TextView popTitle;
    String tag = "AreaSelectDialog";

    /**
     * Receives the chosen names plus the "id" string of the chosen district, taken from areaIds at
     * the same index as area.
     */
    public interface OnAreaSelectDoneListener {
        void selectArea(String province, String city, String area, String areaId);
    }


    public AreaSelectDialog(Context context) {
        super(context, R.style.bottom_dialog);
        init(context);
    }

    public OnAreaSelectDoneListener getOnAreaSelectDoneListener() {
        return onAreaSelectDoneListener;
    }

    public void setOnAreaSelectDoneListener(OnAreaSelectDoneListener onAreaSelectDoneListener) {
        this.onAreaSelectDoneListener = onAreaSelectDoneListener;
    }

    /**
     * Expected shape: an array of provinces, each with "area_name" and "cityList"; each city has
     * "area_name" and "distinctList"; each district has "area_name" and "id".
     */
    JSONArray add_DB = null;
    String[] provinces;
    String[] citys;
    String[] areas;
    /**
     * Parallel to areas: areaIds[i] is the id of areas[i], and both are always rebuilt together.
     */
    String[] areaIds;
    ArrayWheelAdapter<String> provincesAD = null;
    ArrayWheelAdapter<String> citysAD = null;
    ArrayWheelAdapter<String> areasAD = null;


    /**
     * Indices into provinces, citys and areas. Each change listener writes one of them, and the OK
     * button reads all three.
     */
    int selectProvince;
    int selectCity;
    int selectArea;

    /**
     * Sets up the window, loads the data, then fills the wheels top-down so each lower list
     * matches item 0 of the wheel above it.
     */
    private void init(Context context) {
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.getDecorView().setPadding(0, 0, 0, 0);
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        // Touching outside dismisses the dialog without calling the listener, the same as Cancel.
        setCanceledOnTouchOutside(true);

        try {
            // 将流转换为字节数组
            byte[] buff = StreamTool.read(context.getAssets().open("area.json"));
            add_DB = new JSONArray(new String(buff, Charset.forName("UTF-8")));

        } catch (IOException e1) {
            e1.printStackTrace();

            // On a read or parse failure the method stops here, so no content view is set and the
            // wheel fields stay null.
            return;
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        View addressSelect = LayoutInflater.from(context).inflate(R.layout.dialog_scroll_select_view, null, false);

        popTitle = (TextView) addressSelect.findViewById(R.id.pop_title);
        wheel1 = (WheelView) addressSelect.findViewById(R.id.wheel_selecter_1);
        wheel1.setVisibleItems(3);
        wheel2 = (WheelView) addressSelect.findViewById(R.id.wheel_selecter_2);
        wheel2.setVisibleItems(3);
        wheel3 = (WheelView) addressSelect.findViewById(R.id.wheel_selecter_3);
        wheel3.setVisibleItems(3);

        setContentView(addressSelect);
        popTitle.setText("选择省市");

        // A province entry without "area_name" leaves a null slot in provinces, while the loop
        // goes on to the remaining entries.
        provinces = new String[add_DB.length()];
        for (int i = 0; i < add_DB.length(); i++) {
            try {
                provinces[i] = add_DB.getJSONObject(i).getString("area_name");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        provincesAD = new ArrayWheelAdapter<String>(context, provinces);
        wheel1.setViewAdapter(provincesAD);
        provincesAD.setTextSize(18);
        wheel1.setCurrentItem(0);

        // The city wheel is reset to 0 here, so the district list is always built from the first
        // city of the new province.
        OnWheelChangedListener provinceChangeListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectProvince = newValue;
                try {
                    JSONArray citysJA = add_DB.getJSONObject(selectProvince).getJSONArray("cityList");
                    citys = new String[citysJA.length()];
                    for (int i = 0; i < citysJA.length(); i++) {
                        citys[i] = citysJA.getJSONObject(i).getString("area_name");
                    }

                    citysAD = new ArrayWheelAdapter<String>(context, citys);
                    wheel2.setViewAdapter(citysAD);
                    citysAD.setTextSize(18);
                    wheel2.setCurrentItem(0, true);
                    // Kept in step with the wheel reset above, so OK and later logs index city 0
                    // even before the city wheel reports a change.
                    selectCity = 0;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // Uses city 0 rather than selectCity for the same reason: the city wheel has
                    // just been moved back to its first item.
                    JSONArray areaJA = add_DB.getJSONObject(selectProvince).getJSONArray("cityList").getJSONObject(0).getJSONArray("distinctList");
                    areas = new String[areaJA.length()];
                    areaIds = new String[areaJA.length()];
                    for (int i = 0; i < areaJA.length(); i++) {
                        areas[i] = areaJA.getJSONObject(i).getString("area_name");
                        areaIds[i] = areaJA.getJSONObject(i).getString("id");
                    }

                    areasAD = new ArrayWheelAdapter<String>(context, areas);
                    wheel3.setViewAdapter(areasAD);
                    areasAD.setTextSize(18);
                    wheel3.setCurrentItem(0, true);
                    selectArea = 0;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Logs the current triple by index. For example, province 2, city 0 and area 0
                // prints the first city and district of the third province.
                LLog.e(tag, "selectProvince:" + provinces[selectProvince] + "selectCity:" + citys[selectCity] + "selectArea:" + areas[selectArea]);
            }
        };

        wheel1.addChangingListener(provinceChangeListener);

        // The starting city list comes from province 0, to match wheel1 starting at item 0 with
        // selectProvince still at its default of 0.
        try {
            JSONObject provinceJO = add_DB.getJSONObject(0);
            JSONArray citysJA = provinceJO.getJSONArray("cityList");
            citys = new String[citysJA.length()];
            for (int i = 0; i < citysJA.length(); i++) {
                citys[i] = citysJA.getJSONObject(i).getString("area_name");
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        citysAD = new ArrayWheelAdapter<String>(context, citys);
        wheel2.setViewAdapter(citysAD);
        citysAD.setTextSize(18);
        wheel2.setCurrentItem(0);

        // Looks up the district list by both stored indices, so it depends on selectProvince
        // having been set by the province listener first.
        OnWheelChangedListener cityChangeListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                selectCity = newValue;
                try {
                    JSONArray citysJA = add_DB.getJSONObject(selectProvince).getJSONArray("cityList");
                    JSONArray areaJA = citysJA.getJSONObject(selectCity).getJSONArray("distinctList");
                    areas = new String[areaJA.length()];
                    areaIds = new String[areaJA.length()];
                    for (int i = 0; i < areaJA.length(); i++) {
                        areas[i] = areaJA.getJSONObject(i).getString("area_name");
                        areaIds[i] = areaJA.getJSONObject(i).getString("id");
                    }

                    areasAD = new ArrayWheelAdapter<String>(context, areas);
                    wheel3.setViewAdapter(areasAD);
                    areasAD.setTextSize(18);
                    wheel3.setCurrentItem(0, true);
                    // A new district list always starts at its first entry, so selectArea is
                    // cleared to match.
                    selectArea = 0;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LLog.e(tag, "selectProvince:" + provinces[selectProvince] + "selectCity:" + citys[selectCity] + "selectArea:" + areas[selectArea]);
            }

        };

        wheel2.addChangingListener(cityChangeListener);

        // The starting district list comes from city 0 of province 0, in line with the two wheels
        // above.
        try {
            JSONObject provinceJO = add_DB.getJSONObject(0);
            JSONArray citysJA = provinceJO.getJSONArray("cityList");
            JSONArray areaJA = citysJA.getJSONObject(0).getJSONArray("distinctList");
            areas = new String[areaJA.length()];
            areaIds = new String[areaJA.length()];
            for (int i = 0; i < areaJA.length(); i++) {
                areas[i] = areaJA.getJSONObject(i).getString("area_name");
                areaIds[i] = areaJA.getJSONObject(i).getString("id");
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        areasAD = new ArrayWheelAdapter<String>(context, areas);
        wheel3.setViewAdapter(areasAD);
        areasAD.setTextSize(18);
        wheel3.setCurrentItem(0);

        // Only records the index. District lists never feed another wheel.
        OnWheelChangedListener distinctChangeListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectArea = newValue;

                LLog.e(tag, "selectProvince:" + provinces[selectProvince] + "selectCity:" + citys[selectCity] + "selectArea:" + areas[selectArea]);
            }
        };

        wheel3.addChangingListener(distinctChangeListener);

        Button cancel = (Button) addressSelect.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // Removing the listeners means that after Cancel, the wheels no longer update the
                // lists or the stored indices.
                wheel1.removeChangingListener(provinceChangeListener);
                wheel2.removeChangingListener(cityChangeListener);
                wheel3.removeChangingListener(distinctChangeListener);
            }
        });
        Button ok = (Button) addressSelect.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the three arrays by their stored indices. These are the lists the
                // listeners built most recently, so they match what the wheels show.
                LLog.i(tag, provinces[selectProvince] + " " + citys[selectCity] + " " + areas[selectArea]);

                if (onAreaSelectDoneListener != null) {
                    // The id comes from areaIds at the district index, which is valid because
                    // areaIds is always rebuilt along with areas.
                    onAreaSelectDoneListener.selectArea(provinces[selectProvince], citys[selectCity], areas[selectArea], areaIds[selectArea]);
                }

                dismiss();
                wheel1.removeChangingListener(provinceChangeListener);
                wheel2.removeChangingListener(cityChangeListener);
                wheel3.removeChangingListener(distinctChangeListener);
            }
        });
    }
}
