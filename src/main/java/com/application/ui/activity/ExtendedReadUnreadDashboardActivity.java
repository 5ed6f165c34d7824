/*
 * Loads a module's read/unread dashboard for the current user and a chosen month, and renders it.
 * fetchDashboard posts the module id, user id and monthYear. Its success callback turns the
 * answer's data object into a ManagerDashboard and hands it to showDashboard, which refills the
 * shared signals list, the legend, the adapter's rows and the empty message. The first answer that
 * asks for a month picker fills months and the spinner. Each new pick sets monthYear and calls
 * fetchDashboard again, so the same path repeats for every month.
 */
package com.application.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.ManagerDashboard;
import com.application.beans.ManagerDashboardSignalYearMonth;
import com.application.beans.ResponseListener;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.MgrDashAdapter;
import unnamed.SocialDataSync;

/**
 * The manager's read/unread dashboard of a module (extra "moduleId", from the "next" button of
 * ManagerDashboardActivity): each broadcast as a bar of its counts (MgrDashAdapter), coloured and
 * named by the dashboard's signals (shown as legend), for the month picked when the server offers
 * a month picker.
 */
public class ExtendedReadUnreadDashboardActivity extends BaseActivity {

    public static final String TAG = ExtendedReadUnreadDashboardActivity.class.getSimpleName();
    public static final String URL = "https://dashboard.example/api/managerdashboard/read-unread";
    public String moduleId;
    /**
     * Empty on the first request, so that request sends an empty month value. Only a spinner pick
     * changes it.
     */
    public String monthYear = "";
    /**
     * Shared with the adapter, so it must be cleared and refilled in place, never reassigned.
     */
    public ArrayList<ManagerDashboardSignalYearMonth> signals = new ArrayList<>();
    /**
     * Stays empty until an answer with a month picker arrives. Its being non-empty is what stops
     * the spinner from being rebuilt on later answers.
     */
    public ArrayList<ManagerDashboardSignalYearMonth> months = new ArrayList<>();
    public MgrDashAdapter adapter;
    public RecyclerView recyclerView;
    public Spinner monthSpinner;
    public AppCompatTextView legendText, emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_extended_read_unread_dashboard);
            moduleId = getIntent().getStringExtra("moduleId");
            recyclerView = findViewById(R.id.read_unread_recycler);
            monthSpinner = findViewById(R.id.read_unread_month_spinner);
            legendText = findViewById(R.id.read_unread_legend);
            emptyText = findViewById(R.id.read_unread_empty);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The adapter keeps the signal list by reference, so it is filled in place later
            adapter = new MgrDashAdapter(this, signals);
            recyclerView.setAdapter(adapter);
            fetchDashboard();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void fetchDashboard() {
        try {
            JsonObject body = new JsonObject();
            body.addProperty("ModuleID", moduleId);
            body.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            body.addProperty("MonthYearValue", monthYear);
            // The callbacks must dismiss the progress dialog themselves. On failure the empty text
            // is shown but the adapter keeps whatever rows it had.
            SocialDataSync.getInstance2().requestData(this, 1, URL, body.toString(), true, "Loading...", new ResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    try {
                        AppUtils2.dismissProgressDialog();
                        JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                        // Defaults to an empty object, so a missing or non-object data field still
                        // reaches dataSetter and showDashboard instead of being rejected here.
                        JsonObject data = new JsonObject();
                        if (json.has("data") && json.get("data").isJsonObject()) {
                            data = json.get("data").getAsJsonObject();
                        }
                        ManagerDashboard dashboard = new ManagerDashboard();
                        dashboard.dataSetter(data);
                        showDashboard(dashboard);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }

                @Override
                public void onFailureResponse(String error) {
                    AppUtils2.dismissProgressDialog();
                    emptyText.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void showDashboard(ManagerDashboard dashboard) {
        try {
            signals.clear();
            signals.addAll(dashboard.getSignal());
            StringBuilder legend = new StringBuilder();
            for (ManagerDashboardSignalYearMonth signal : signals) {
                // Adds the three-space separator only once the builder holds text. Signals named
                // A, B and C give "A   B   C".
                legend.append(legend.length() > 0 ? "   " : "").append(signal.getDisplay());
            }
            legendText.setText(legend.toString());
            // The rows are set after signals has been refilled, so the adapter sees the new
            // signals when it redraws.
            adapter.setData(dashboard.getDataList());
            emptyText.setVisibility(dashboard.getDataList().isEmpty() ? View.VISIBLE : View.GONE);
            // The month picker is filled once, from the first answer that offers it
            if (dashboard.getShowMonthPicker() && months.isEmpty()) {
                months.addAll(dashboard.getYearMonth());
                ArrayList<String> names = new ArrayList<>();
                for (ManagerDashboardSignalYearMonth month : months) {
                    names.add(month.getDisplay());
                }
                monthSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
                monthSpinner.setVisibility(View.VISIBLE);
                // Setting the adapter makes the spinner report position 0 as selected, which
                // fetches that month once.
                monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String value = months.get(position).getValue();
                        // This check stops a repeat request when the month already shown is
                        // reported or picked again. For example, if monthYear is empty, the first
                        // report sets it to month 0's value and fetches. Picking that month again
                        // sends nothing.
                        if (!value.equals(monthYear)) {
                            monthYear = value;
                            fetchDashboard();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
