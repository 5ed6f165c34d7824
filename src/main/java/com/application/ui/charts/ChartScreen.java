/*
 * Fixes what the chart screens share and the order they start in. onCreate sets the subclass
 * layout and reads the extras into chartJson, settings, the formatters and dataSetNames. It then
 * fills the toolbar and only after that calls showChart, which reads those fields. valueOf, xOf
 * and colorOf turn a row or name into a number or colour with fallbacks, so one bad cell does not
 * stop a chart. Each step logs its own exceptions and leaves the defaults in place.
 */
package com.application.ui.charts;

import com.application.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.ChartColors;
import unnamed.ChartItem;
import unnamed.ChartSettings;
import unnamed.ChartSettings2;
import unnamed.ChartValueFormatter;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.LabelFormatter;
import unnamed.Logger;

/**
 * What the four chart screens opened by ChartListActivity share: they read the "ChartData" extra
 * (a ChartItem whose chartData is the chart's JSON), its settings, the names of its data sets and
 * their colours, and show its title in the toolbar. Each DataSetValues row holds "x" and one value
 * per data-set name listed in DataSet; XStringValues maps x to the label shown for it.
 */
public abstract class ChartScreen extends BaseActivity {

    public static final String TAG = ChartScreen.class.getSimpleName();
    public ChartItem chartItem;
    /**
     * Stays "-1" when the extras carry no moduleId.
     */
    public String moduleId = "-1";
    public boolean fromNotification = false;
    /**
     * Stays this empty object when no ChartItem was passed, and settings are then loaded from it.
     */
    public JsonObject chartJson = new JsonObject();
    public ChartSettings settings = new ChartSettings();
    public ArrayList<String> dataSetNames = new ArrayList<String>();
    public ChartValueFormatter valueFormatter;
    public LabelFormatter labelFormatter;

    /** Layout of the screen; it holds the toolbar views and the chart. */
    public abstract int getLayoutId();

    /** Builds the chart from settings once the JSON is read. */
    public abstract void showChart();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must be set before setupToolbar and showChart look up views.
            // readIntentExtras must come before both, because they read settings, dataSetNames and
            // the formatters.
            setContentView(getLayoutId());
            readIntentExtras();
            setupToolbar();
            showChart();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void readIntentExtras() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                fromNotification = bundle.getBoolean("isFromNotification", false);
                if (bundle.containsKey("moduleId"))
                    moduleId = bundle.getString("moduleId");
                chartItem = (ChartItem) bundle.getSerializable("ChartData");
            }
            if (chartItem != null)
                chartJson = new JsonParser().parse(chartItem.getChartData()).getAsJsonObject();
            settings.load(chartJson);
            // Values are written with the Y axis prefix/suffix, x labels with the X axis ones.
            valueFormatter = new ChartValueFormatter(new ChartSettings2(chartJson, "Y"));
            labelFormatter = new LabelFormatter(new ChartSettings2(chartJson, "X"), settings.getXStringValues());
            // Names are appended in DataSet order, and the set colours and stack parts follow this
            // order.
            JsonArray names = settings.getDataSet();
            for (int i = 0; i < names.size(); i++)
                dataSetNames.add(names.get(i).getAsString());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            AppCompatTextView titleView = (AppCompatTextView) findViewById(R.id.tv_title);
            String title = settings.getTitle();
            // The title from the settings wins; the item's title is used only when that one is
            // null or empty.
            if (TextUtils.isEmpty(title) && chartItem != null)
                title = chartItem.getTitle();
            titleView.setText(title);
            setToolbar(toolbar);
            ImageView backButton = (ImageView) findViewById(R.id.btn_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** The value of one data set in a DataSetValues row; missing or not a number gives 0. */
    public float valueOf(JsonObject row, String name) {
        try {
            // A row {"x":"2","Sales":"12.5"} gives 12.5f for "Sales". A missing or JSON-null key
            // gives 0. Text such as "n/a" throws NumberFormatException, which is logged before 0
            // is returned.
            if (row.has(name) && !row.get(name).isJsonNull())
                return Float.parseFloat(row.get(name).getAsString());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return 0f;
    }

    /** The x position of a DataSetValues row, or its index when it has none. */
    public float xOf(JsonObject row, int index) {
        try {
            // A fourth row (index 3) without "x" is placed at 3.0, and an "x" of "7" gives 7.0.
            // Unparsable text is logged and also falls back to the index.
            if (row.has("x") && !row.get("x").isJsonNull())
                return Float.parseFloat(row.get("x").getAsString());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return index;
    }

    /** Colour of a name from DataSetLabelColors, else the next default palette colour. */
    public int colorOf(String name, int index) {
        try {
            JsonObject colors = settings.getLabelColors();
            // An entry must be text that Color.parseColor accepts; anything else is logged and the
            // palette is used.
            if (colors.has(name) && !colors.get(name).isJsonNull())
                return Color.parseColor(colors.get(name).getAsString());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // The palettes alternate each time the index passes the primary palette's length. With 6
        // primary colours, indices 0–5 use PALETTE_PRIMARY, and 6–11 use PALETTE_SECONDARY at
        // index modulo its own length.
        int[] palette = index / ChartColors.PALETTE_PRIMARY.length % 2 == 0 ? ChartColors.PALETTE_PRIMARY : ChartColors.PALETTE_SECONDARY;
        return palette[index % palette.length];
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opened from a notification: the home screen is started again so leaving does not end
        // the app (as ChartListActivity does).
        if (fromNotification) {
            Intent intent = new Intent().setClassName(this, "com.application.ui.activity.MotherActivity");
            intent.putExtra("isFromNotification", fromNotification);
            startActivity(intent);
        }
    }
}
