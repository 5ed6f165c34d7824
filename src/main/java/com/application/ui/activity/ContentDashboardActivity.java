/*
 * Builds a dashboard of up to two tabs for one module from the stored dashboard configuration.
 * onCreate parses that configuration into config and adds a tab for each screen it enables, tagged
 * "summary" or "overview", then shows the first tab's fragment. Selecting a tab later calls
 * showTab with its tag. showTab replaces the container with a new fragment that carries the module
 * id, title and config.
 */
package com.application.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.application.R;
import com.application.beans.MgtDashContentConfig;
import com.application.utils.ApplicationLoader;
import com.google.android.material.tabs.TabLayout;

import unnamed.BaseActivity;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.MgtDashFragment;
import unnamed.OverviewFragment;

/**
 * The content dashboard of a module (extras "moduleId", "title"): a tab with the user's summary
 * (MgtDashFragment) and one with the team overview chart (OverviewFragment), each shown as the
 * dashboard configuration the server sent with the modules says (both when it says neither).
 * The fragments draw their charts in this screen's typefaces.
 */
public class ContentDashboardActivity extends BaseActivity {

    public static final String TAG = ContentDashboardActivity.class.getSimpleName();
    public Typeface chartLabelTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
    public Typeface chartValueTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    public String moduleId;
    public String title;
    /**
     * Filled once in onCreate and handed to every fragment as a Parcelable under
     * "DashContentConfig".
     */
    public MgtDashContentConfig config = new MgtDashContentConfig();
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_content_dashboard);
            moduleId = getIntent().getStringExtra("moduleId");
            title = getIntent().getStringExtra("title");
            ((AppCompatTextView) findViewById(R.id.content_dashboard_title)).setText(title);
            // A stored value that is not a JSON object makes this throw; the catch logs it and no
            // tab is added.
            config.dataSetter(new JsonParser().parse(ApplicationLoader.getInstance().getPreferences().getApplicationManagerDashboard()).getAsJsonObject());
            boolean showSummary = config.getShowSummaryScreen();
            boolean showOverview = config.getShowOverviewScreen();
            // When neither screen is enabled, both tabs are shown rather than an empty screen.
            if (!showSummary && !showOverview) {
                showSummary = true;
                showOverview = true;
            }
            tabLayout = findViewById(R.id.content_dashboard_tabs);
            if (showSummary) {
                // The tag, not the title, tells showTab which fragment to build, so a configured
                // title can read anything.
                tabLayout.addTab(tabLayout.newTab().setText(tabTitle(config.getSummaryScreenTitle(), R.string.dashboard_summary)).setTag("summary"));
            }
            if (showOverview) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitle(config.getOverviewScreenTitle(), R.string.dashboard_overview)).setTag("overview"));
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    showTab("" + tab.getTag());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            // TabLayout selects the first tab as it is added, before this listener is attached, so
            // no callback fires and the first fragment is shown here by hand.
            showTab(showSummary ? "summary" : "overview");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final String tabTitle(String configured, int fallback) {
        // For example an empty configured summary title falls back to the dashboard_summary
        // string.
        return TextUtils.isEmpty(configured) ? getString(fallback) : configured;
    }

    // Puts the tab's fragment, given the module and the configuration, in the container
    public final void showTab(String tag) {
        try {
            // Any tag other than "summary" gives the overview, so a null tag, which becomes
            // "null", also lands there.
            Fragment fragment = tag.equals("summary") ? new MgtDashFragment() : new OverviewFragment();
            Bundle arguments = new Bundle();
            arguments.putString("moduleId", moduleId);
            arguments.putString("title", title);
            arguments.putParcelable("DashContentConfig", config);
            fragment.setArguments(arguments);
            // Each selection builds a new fragment that replaces the old one with no back stack
            // entry, so Back leaves the screen rather than returning to the previous tab.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_dashboard_container, fragment).commit();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
