/*
 * Shows a manager's broadcast statistics dashboard: module tabs are built from a JSON config held
 * in preferences, and each tab fetches its stats from a remote endpoint, which
 * ManagerDashboardAdapter renders in a RecyclerView. onCreate binds the views and then calls
 * loadModuleTabs, which reads the config, fills the team and designation spinners, sets
 * isCountryManager and loads the first tab. setupListeners has to run after that, because it
 * checks those same values before attaching listeners. Tab selection, swipe refresh, the team
 * switch and both spinners all call fetchDataFromAPI with the selected tab's module id, and
 * refreshForTimestamp asks for older data. Each response goes through displayDashboard into the
 * adapter, and updateEmptyState swaps the list for an empty-state panel when fewer than two items
 * result.
 */
package com.application.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.R;
import com.application.beans.ManagerDashboard;
import com.application.beans.MgrDashData;
import com.application.beans.ModuleTag;
import com.application.beans.ResponseListener;
import com.application.utils.ApplicationLoader;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.ContextCompat;
import unnamed.JsonArray;
import unnamed.JsonElement;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.ManagerDashboardAdapter;
import unnamed.SocialDataSync;
import unnamed.TypeToken;

public class ManagerDashboardActivity extends BaseActivity {

    public static final String TAG = ManagerDashboardActivity.class.getSimpleName();
    public TabLayout tabLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public ManagerDashboardAdapter adapter;
    /**
     * Visible modules, sorted by priority; index i matches tab position i because the tabs are
     * added in this same order, and the tab listener relies on that to look up the module.
     */
    public ArrayList<ModuleTag> modules = new ArrayList<>();
    public Spinner teamSpinner, designationSpinner;
    public Toolbar toolbar;
    public ImageView backButton;
    public Boolean showNext = false;
    /**
     * Defaults stay in place when the launching intent omits an extra, so moduleId is "0" and the
     * toolbar title falls back to the module name looked up for it.
     */
    public String title = "", moduleId = "0", selectedTeam = "", selectedDesignation = "";
    public AppCompatTextView nextButton, teamLabel, designationLabel;
    public ArrayList<String> designations = new ArrayList<>();
    public ArrayList<String> teams = new ArrayList<>();
    /**
     * Kept as the raw string from the config; every check treats only "true" or "1" as set,
     * ignoring case, so "TRUE" turns the team filter on and "yes" or "false" leave it off.
     */
    public String isCountryManager = "false";
    public SwitchCompat teamSwitch;
    public LinearLayout filterLayout;
    // Typefaces ManagerDashboardAdapter gives each pie chart for its values and entry labels.
    public android.graphics.Typeface valueTypeface = android.graphics.Typeface.create("sans-serif-light", android.graphics.Typeface.NORMAL), entryTypeface = android.graphics.Typeface.create("sans-serif", android.graphics.Typeface.NORMAL);

    // 🔥 Empty state views
    public AppCompatTextView emptyHeading;
    public AppCompatTextView emptyMessage;
    public AppCompatButton emptyActionButton;
    public FrameLayout emptyStateLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        AppUtils.applyBackTransition(ManagerDashboardActivity.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_dashboard);
        applyWindowSetup();
        readIntentExtras();
        setupToolbar();
        bindViews();
        setupRecyclerLayout();
        setupAdapter();
        // This already triggers the first network fetch, so the adapter and swipe layout must
        // exist by this point.
        loadModuleTabs();
        setupListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Both reads are guarded by hasExtra, so a missing extra keeps the field default instead of
     * replacing it with null.
     */
    public final void readIntentExtras() {
        try {
            showNext = getIntent().getBooleanExtra("isShowNext", false);
            if (getIntent().hasExtra("moduleId")) {
                moduleId = getIntent().getStringExtra("moduleId");
            }

            if (getIntent().hasExtra("title")) {
                title = getIntent().getStringExtra("title");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);

            AppCompatTextView titleText = findViewById(R.id.toolbar_title);
            backButton = findViewById(R.id.iv_toolbar_back);

            // An empty title, such as when no "title" extra was passed, shows the module name for
            // moduleId instead.
            titleText.setText(!TextUtils.isEmpty(title) ? title : AppUtils2.getModuleName(moduleId));
            titleText.setTextColor(getResources().getColor(R.color.white));

            setToolbar(toolbar);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            nextButton = findViewById(R.id.tv_toolbar_next);
            // Hands the same moduleId to ExtendedReadUnreadDashboardActivity and then finishes
            // this screen, so going back from the next screen skips this dashboard.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent broadcastIntent = new Intent(ManagerDashboardActivity.this, ExtendedReadUnreadDashboardActivity.class);
                    broadcastIntent.putExtra("moduleId", moduleId);
                    startActivity(broadcastIntent);
                    AppUtils.applyForwardTransition(ManagerDashboardActivity.this);
                    finish();
                }
            });
            // The next button stays hidden unless the launching intent sets isShowNext to true.
            if (showNext) {
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void bindViews() {
        tabLayout = findViewById(R.id.activity_mgr_dashboard_tab_layout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.card_recycler_view);
        teamSpinner = findViewById(R.id.spn_team);
        designationSpinner = findViewById(R.id.spn_designation);

        // 🔥 Empty state
        emptyHeading = findViewById(R.id.tv_empty_heading);
        emptyMessage = findViewById(R.id.tv_empty_message);
        emptyActionButton = findViewById(R.id.btn_empty_action);
        LinearLayout statsSection = findViewById(R.id.stats_section);

        emptyStateLayout = findViewById(R.id.layout_empty_state_container);

        teamLabel = findViewById(R.id.tv_team);
        designationLabel = findViewById(R.id.tv_designation);
        teamSwitch = findViewById(R.id.switch_team);
        filterLayout = findViewById(R.id.layout_filter);
    }


    /**
     * Builds the request body from the module id, the current user id and the filter state, then
     * posts it to the stats endpoint. An empty timestamp with olderData false is a fresh load;
     * refreshForTimestamp passes a section timestamp with olderData true.
     */
    public final void fetchDataFromAPI(String moduleId, String timestamp, boolean olderData) {
        Logger.debug(TAG, "  fetchDataFromAPI Called");
        // With the team filter on, wait until both a team and a designation are chosen
        if (!TextUtils.isEmpty(isCountryManager) && (isCountryManager.equalsIgnoreCase("true") || isCountryManager.equalsIgnoreCase("1"))) {
            if (teamSwitch.isChecked()) {
                if (TextUtils.isEmpty(selectedTeam) || TextUtils.isEmpty(selectedDesignation)) {
                    Logger.debug(TAG, "  return Called");
                    return;
                }
            }
        }
        JsonObject jsonobject = new JsonObject();
        try {
            jsonobject.addProperty("ModuleID", moduleId);
            jsonobject.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            jsonobject.addProperty("Timestamp", timestamp);
            // The same timestamp goes out under both key spellings, "Timestamp" and "TimeStamp".
            jsonobject.addProperty("TimeStamp", timestamp);
            // "older" marks a request for earlier data, and an empty string marks a normal load.
            jsonobject.addProperty("Type", (olderData ? "older" : ""));
            // Three cases: a country manager sends the chosen team and designation only while the
            // switch is on, and blanks otherwise; a non-empty flag that is not true sends blanks;
            // an empty flag sends whatever is selected. Because the field defaults to "false",
            // blanks are sent unless the config sets the flag.
            if (!TextUtils.isEmpty(isCountryManager)) {
                if (isCountryManager.equalsIgnoreCase("true") || isCountryManager.equalsIgnoreCase("1")) {
                    jsonobject.addProperty("Team", teamSwitch.isChecked() ? selectedTeam : "");
                    jsonobject.addProperty("Designation", teamSwitch.isChecked() ? selectedDesignation : "");
                } else {
                    jsonobject.addProperty("Team", "");
                    jsonobject.addProperty("Designation", "");
                }
            } else {
                jsonobject.addProperty("Team", selectedTeam);
                jsonobject.addProperty("Designation", selectedDesignation);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        SocialDataSync.getInstance2().requestData(ManagerDashboardActivity.this,
                1, "https://dashboard.example/api/managerdashboard/manager-broadcast-stats", jsonobject.toString(), !olderData, "Loading...", new ResponseListener() {
                    @Override
                    public void onSuccessResponse(String result) {
                        AppUtils2.dismissProgressDialog();
                        swipeRefreshLayout.setRefreshing(false);

                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(result).getAsJsonObject();

                        JsonObject dataObj = new JsonObject();
                        // A missing, null or non-object "data" leaves dataObj as an empty object,
                        // so displayDashboard still runs and the empty state is recalculated.
                        if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull() && jsonObject.get("data").isJsonObject()) {
                            dataObj = jsonObject.get("data").getAsJsonObject();
                        }

                        displayDashboard(dataObj, olderData);
                    }

                    @Override
                    public void onFailureResponse(String error) {
                        AppUtils2.dismissProgressDialog();
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed fresh load shows the empty panel, while a failed older-data
                        // request leaves the cards already shown in place.
                        if (!olderData) {
                            updateEmptyState(0);
                        }
                    }
                });

    }

    /**
     * Builds a ManagerDashboard from the response data and hands it to the adapter together with
     * olderData. The adapter decides whether to replace or extend its items, and the resulting
     * item count then picks between the list and the empty panel.
     */
    public final void displayDashboard(JsonObject dataObj, boolean olderData) {
        try {
            ManagerDashboard dashboard = new ManagerDashboard();
            dashboard.dataSetter(dataObj);
            adapter.setDashboard(dashboard, olderData);
            adapter.notifyDataSetChanged();

            // 🔥 update empty state
            updateEmptyState(adapter.getItemCount());

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A count of 0 or 1 counts as empty: for example, a failure passes 0, which hides the swipe
     * layout and shows the empty panel titled with the screen title or module name.
     */
    public void updateEmptyState(int itemCount) {
        try {
            if (itemCount < 2) {
                swipeRefreshLayout.setVisibility(View.GONE);
                emptyStateLayout.setVisibility(View.VISIBLE);

                emptyActionButton.setVisibility(View.GONE);

                String widgetName = !TextUtils.isEmpty(title) ? title : AppUtils2.getModuleName(moduleId);
                emptyHeading.setText(getResources().getString(R.string.text_no) + " " + widgetName);
                emptyMessage.setText("This section is empty!");
            } else {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                emptyStateLayout.setVisibility(View.GONE);
                emptyActionButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupAdapter() {
        adapter = new ManagerDashboardAdapter(this);
        recyclerView.setAdapter(adapter);
        // Turning off nested scrolling lets the list scroll together with the rest of the page
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setRefreshing(false);
    }

    public final void setupRecyclerLayout() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    public final void loadModuleTabs() {
        // Clears old tabs and modules first, so calling this again does not leave duplicates.
        tabLayout.removeAllTabs();
        modules.clear();

        String modulesJson = ApplicationLoader.getInstance().getPreferences().getApplicationManagerDashboard( );
        // Empty or missing prefs become "{}", which parses to an object with no keys, leaving no
        // modules, no tabs and no initial fetch.
        if (TextUtils.isEmpty(modulesJson)) {
            modulesJson = "{}";
        }

        JsonArray modulesArray = new JsonArray();
        JsonParser parser = new JsonParser();
        JsonElement jsonObject2 = parser.parse(modulesJson);

        // A top-level array is taken directly as the module list, with no filters and no flag;
        // only an object form can carry Designation, Team and IsCountryManager.
        if (jsonObject2.isJsonArray()) {
            modulesArray = jsonObject2.getAsJsonArray();
        } else if (jsonObject2.isJsonObject()) {
            JsonObject json_object = jsonObject2.getAsJsonObject();

            if (json_object.has("Modules") && !json_object.get("Modules").isJsonNull()) {
                modulesArray = json_object.get("Modules").getAsJsonArray();
            }

            if (json_object.has("Designation")) {
                // Appending "" turns the element into its JSON text, so a JSON null becomes the
                // string "null" and is skipped, while an array such as ["A","B"] is handed to Gson
                // as a list of strings.
                String desig = json_object.get("Designation") + "";
                if (!desig.equals("null")) {
                    designations = new Gson().fromJson(desig,
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                }
            }

            // The spinner is filled and shown only when at least one designation was parsed;
            // otherwise its earlier adapter and visibility are left as they are.
            if (designations.size() > 0) {
                designationSpinner.setVisibility(View.VISIBLE);
                String[] desigArray = new String[designations.size()];
                desigArray = designations.toArray(desigArray);
                ArrayAdapter<String> desgAdapter = new StyledSpinnerAdapter<>(ManagerDashboardActivity.this, desigArray);
                desgAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                designationSpinner.setAdapter(desgAdapter);
            }

            if (json_object.has("Team")) {
                String tem = json_object.get("Team") + "";
                if (!tem.equals("null")) {
                    teams.clear();
                    teams.add("Select Team");
                    teams = new Gson().fromJson(tem,
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                }
            }

            if (teams.size() > 0) {
                teamSpinner.setVisibility(View.VISIBLE);
                String[] teamArray = new String[teams.size()];
                teamArray = teams.toArray(teamArray);
                ArrayAdapter<String> desgAdapter = new StyledSpinnerAdapter<>(ManagerDashboardActivity.this, teamArray);
                desgAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                teamSpinner.setAdapter(desgAdapter);
            }

            if (json_object.has("IsManager") && !json_object.get("IsManager").isJsonNull()) {
                String isManager = json_object.get("IsManager").getAsString();

            }
            if (json_object.has("IsCountryManager") && !json_object.get("IsCountryManager").isJsonNull()) {
                isCountryManager = json_object.get("IsCountryManager").getAsString();
            }
        }

        // Only modules whose hidden flag is exactly "0" get a tab, so any other value, including
        // "1", leaves that module out.
        for (int i = 0; i < modulesArray.size(); i++) {
            ModuleTag module = new ModuleTag(modulesArray.get(i).getAsJsonObject());
            if (module.getIsHidden().equalsIgnoreCase("0")) {
                modules.add(module);
            }
        }

        // Sorts in ascending numeric order of priority, so priorities "3", "1" and "2" give tabs
        // in the order 1, 2, 3; every priority must be an integer string for Integer.parseInt.
        java.util.Collections.sort(modules, new java.util.Comparator<ModuleTag>() {
            @Override
            public int compare(ModuleTag a, ModuleTag b) {
                return Integer.compare(Integer.parseInt(a.getPriority()), Integer.parseInt(b.getPriority()));
            }
        });

        for (int i = 0; i < modules.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(modules.get(i).getModuleClientName( ));
            // The module id is stored as the tab tag, which is how the refresh, switch and spinner
            // handlers recover the current module without going through modules.
            tab.setTag(modules.get(i).getModuleID());
            tabLayout.addTab(tab);
        }

        // This listener is registered after the tabs are added, so the automatic selection of the
        // first added tab does not trigger a fetch here; the explicit call at the end of this
        // method loads that first module instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                ModuleTag tag = modules.get(position);
                fetchDataFromAPI(tag.getModuleID(), "", false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // The team label, designation label, switch and filter row are shown only to country
        // managers and hidden from everyone else.
        if (!TextUtils.isEmpty(isCountryManager) && (isCountryManager.equalsIgnoreCase("true") || isCountryManager.equalsIgnoreCase("1"))) {
            teamLabel.setVisibility(View.VISIBLE);
            designationLabel.setVisibility(View.VISIBLE);
            teamSwitch.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            teamLabel.setVisibility(View.GONE);
            designationLabel.setVisibility(View.GONE);
            teamSwitch.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
        }

        // Loads the first module by sort order, which is the tab TabLayout selects on its own, so
        // the content matches the highlighted tab.
        if (modules.size() > 0) {
            fetchDataFromAPI(modules.get(0).getModuleID(), "", false);
        }

    }

    public final void setupListeners() {
        // The switch listener is attached only for country managers, matching when loadModuleTabs
        // makes the switch visible.
        if (!TextUtils.isEmpty(isCountryManager) && (isCountryManager.equalsIgnoreCase("true") || isCountryManager.equalsIgnoreCase("1"))) {
            teamSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        // Turning the switch on shows both spinners; with no team or designation
                        // selected yet, the refetch below then returns early, following the check
                        // in fetchDataFromAPI.
                        if (isChecked) {
                            teamSpinner.setVisibility(View.VISIBLE);
                            designationSpinner.setVisibility(View.VISIBLE);
                        } else {
                            teamSpinner.setVisibility(View.GONE);
                            designationSpinner.setVisibility(View.GONE);
                        }
                        // Reads the module id back from the selected tab's tag. With no tabs the
                        // position is -1 and getTabAt returns null; the exception that follows is
                        // caught below, so nothing is fetched.
                        String id = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag() + "";
                        fetchDataFromAPI(id, "", false);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
        }

        // Pull-to-refresh reloads the current tab from scratch with an empty timestamp and
        // olderData false.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    String id = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag() + "";
                    fetchDataFromAPI(id, "", false);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        });


        // Listeners are attached only when the config supplied a team list, so this depends on
        // loadModuleTabs having already run.
        if (teams.size() > 0) {
            teamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        // Stores the selected entry's text, which fetchDataFromAPI sends as "Team"
                        // when the filter rules allow it, and then reloads the current tab.
                        selectedTeam = teamSpinner.getItemAtPosition(position) + "";
                        String tabId = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag() + "";
                        fetchDataFromAPI(tabId, "", false);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }


        if (designations.size() > 0) {
            designationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        // Same as the team spinner, but this fills selectedDesignation, which is
                        // sent as "Designation".
                        selectedDesignation = designationSpinner.getItemAtPosition(position) + "";
                        String tabId = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag() + "";
                        fetchDataFromAPI(tabId, "", false);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

    }


    /**
     * An ArrayAdapter on the platform simple_spinner_item layout that restyles each row's text
     * with the primary color. The padding is in pixels and 13.5 is a size in scaled pixels,
     * following the TextView setters.
     */
    static public class StyledSpinnerAdapter<T> extends ArrayAdapter<T> {


        public Context context;

        public StyledSpinnerAdapter(Context context, T[] objects) {
            super(context, android.R.layout.simple_spinner_item, objects);
            this.context = context;
        }


        @Override
        public TextView getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because simple_spinner_item's root view is itself a TextView.
            final TextView v = (TextView) super.getView(position, convertView, parent);

            v.setPadding(10, 7, 0, 7);
            v.setTextSize(13.5f);
            v.setTextColor(ContextCompat.getColor(context,
                    R.color.colorPrimary));

            return v;
        }


        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            final View v = super.getView(position, convertView, parent);

            // Looks up the standard text1 id inside the row view so that drop-down rows get the
            // same padding, size and color as the closed spinner.
            final TextView t1 = (TextView) v.findViewById(android.R.id.text1);

            t1.setPadding(10, 7, 0, 7);
            t1.setTextSize(13.5f);
            t1.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

            return v;
        }
    }

    /**
     * Asks for data older than the given section by sending its Unix timestamp with olderData
     * true, so the response arrives through displayDashboard with olderData set and a failure
     * leaves the current cards shown.
     */
    public void refreshForTimestamp(final MgrDashData sectionData, boolean olderData) {
        try {
            // Uses the selected tab's module id, so the older data belongs to whatever module is
            // on screen.
            String tabId = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag() + "";
            fetchDataFromAPI(tabId, sectionData.getmUnixTimestamp(), true);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

}
