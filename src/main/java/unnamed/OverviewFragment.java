/*
 * Shows a dashboard overview with a pie chart and a list of summary rows, loaded from a server for
 * the current user, the chosen month and the chosen team. onCreateView reads the arguments, binds
 * the views and preselects both filters from contentConfig, then sets up the list and the retry
 * button. It fetches the data only when AppUtils2.isNetworkAvailable() is true and shows a toast
 * otherwise. The selected filter values are kept in the tags of the two filter text views, which
 * fetchOverview reads and showFilterDialog rewrites before it fetches again. A successful response
 * goes through onOverviewLoaded, which fills the header, the chart (configureChart, then
 * setChartData) and the adapter; a failed response shows the empty state.
 */
package unnamed;

import com.application.R;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.MgtDashConfigData;
import com.application.beans.MgtDashContentConfig;
import com.application.beans.MgtDashOverData;
import com.application.beans.MgtDashOverview;
import com.application.beans.MgtDashOverviewData;
import com.application.beans.ResponseListener;
import com.application.ui.activity.ContentDashboardActivity;
import com.application.utils.ApplicationLoader;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;

public class OverviewFragment extends Fragment implements OnChartValueSelectedListener {
    public static final String TAG = OverviewFragment.class.getSimpleName();
    /**
     * Defaults to "0" until readArguments finds a "moduleId" argument; updateEmptyState passes it
     * to AppUtils2.getModuleName for the no-data message.
     */
    public String moduleId = "0";
    /**
     * Comes from the "DashContentConfig" parcelable argument and supplies the filter values.
     * bindViews reads it, so if it is null the filter setup fails inside bindViews' catch and both
     * filter labels stay as inflated.
     */
    public MgtDashContentConfig contentConfig;

    /**
     * monthYearView and teamFilterView hold the selected filter values in their tags, not only in
     * their text; fetchOverview sends the tags.
     */
    public AppCompatTextView monthYearView, teamFilterView, headerTitleView, headerSubTitleView, centerTextView, sectionTitleView, noDataTextView, noDataHintView;
    public AppCompatButton retryButton;
    public PieChart pieChart;
    public RecyclerView recyclerView;
    public LinearLayout noDataLayout;
    /**
     * Created by setupAdapter. onOverviewLoaded builds summary rows only while this is non-null.
     */
    public OverviewAdapter adapter;

    public OverviewFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Restyles the chart, attaches this fragment as the selection listener, loads the entries and
     * starts the animation; onOverviewLoaded calls it on every successful load.
     */
    public final void configureChart(JsonArray jArray) {
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5.f, 15.f, 15.f, 15.f);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setCenterText("");
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // With a hole of 48 and a translucent circle of 51 (both in percent of the radius), a thin
        // 3-point ring shows around the hole.
        pieChart.setHoleRadius(48f);
        pieChart.setTransparentCircleRadius(51f);

        pieChart.setDrawCenterText(false);

        pieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        pieChart.setOnChartValueSelectedListener(this);

        // The data is set before animateY so that the one-second animation plays over the new
        // entries.
        setChartData(jArray);

        pieChart.animateY(1000, Easing.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(true);
        l.setXEntrySpace(10f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);


        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);

        // Only a ContentDashboardActivity host supplies a label typeface; under any other host the
        // chart keeps its default font.
        if (getActivity() instanceof ContentDashboardActivity) {
            Typeface font = ((ContentDashboardActivity) getActivity()).chartLabelTypeface;
            pieChart.setEntryLabelTypeface(font);
        }
    }

    /**
     * Builds a JSON body with EmployeeID, MonthYearValue and TeamFilterValue and sends it through
     * SocialDataSync. The response arrives in the listener below, not in this method's return.
     */
    public final void fetchOverview() {
        try {
            JsonObject jsonObject = new JsonObject();
            try {
                jsonObject.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());

                // Concatenating a null tag gives the string "null", so a filter that was never set
                // (for example a hidden team filter) is sent as "". A real value spelled "null" in
                // any case is also sent as "".
                String monthYearValue = monthYearView.getTag() + "";
                if (monthYearValue.equalsIgnoreCase("null"))
                    monthYearValue = "";

                String teamFilterValue = teamFilterView.getTag() + "";
                if (teamFilterValue.equalsIgnoreCase("null"))
                    teamFilterValue = "";

                jsonObject.addProperty("MonthYearValue", monthYearValue);
                jsonObject.addProperty("TeamFilterValue", teamFilterValue);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            String apiURL = "https://dashboard.example/api/content-dashboard/overview";
            SocialDataSync.getInstance2().requestData(getActivity(), 1,
                    apiURL, jsonObject.toString(), true, "", new ResponseListener() {
                        @Override
                        public void onFailureResponse(String successResponse) {
                            // A failure response only shows the no-data layout; the header, chart
                            // and rows from an earlier load stay in place.
                            updateEmptyState(0);
                        }

                        @Override
                        public void onSuccessResponse(String successResponse) {
                            // The loading indicator is hidden here; requestData hides it again
                            // after either callback.
                            AppUtils2.dismissProgressDialog();
                            JsonObject responseObj = new JsonParser().parse(successResponse).getAsJsonObject();
                            // If "data" is missing, null or not an object, "{}" is passed on, so
                            // onOverviewLoaded always receives an object string.
                            String dataObject = "{}";
                            if (responseObj.has("data") && !responseObj.get("data").isJsonNull() && responseObj.get("data").isJsonObject()) {
                                JsonObject originalData = responseObj.get("data").getAsJsonObject();
                                dataObject = originalData.toString();
                            }
                            onOverviewLoaded(dataObject);
                        }
                    });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A null bundle, or one without the keys, leaves moduleId at "0" and contentConfig unchanged.
     */
    public final void readArguments(Bundle bundle) {
        try {
            if (bundle != null) {
                if (bundle.containsKey("moduleId"))
                    moduleId = bundle.getString("moduleId");

                if (bundle.containsKey("title")) {
                    bundle.getString("title");
                }

                if (bundle.containsKey("DashContentConfig"))
                    contentConfig = bundle.getParcelable("DashContentConfig");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Looks up the views and sets up the two filters. It must run after readArguments, because it
     * reads contentConfig.
     */
    public final void bindViews(View view) {
        try {
            monthYearView = (AppCompatTextView) view.findViewById(R.id.txv_select_month);
            teamFilterView = (AppCompatTextView) view.findViewById(R.id.txv_select_feature);
            headerTitleView = (AppCompatTextView) view.findViewById(R.id.txv_title);
            headerSubTitleView = (AppCompatTextView) view.findViewById(R.id.txv_sub_title);
            pieChart = (PieChart) view.findViewById(R.id.pie_chart);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_main);
            noDataLayout = (LinearLayout) view.findViewById(R.id.ll_nodata);
            centerTextView = (AppCompatTextView) view.findViewById(R.id.txv_center);
            AppCompatTextView setTextA = (AppCompatTextView) view.findViewById(R.id.txv_bottom_l1);
            AppCompatTextView setTextB = (AppCompatTextView) view.findViewById(R.id.txv_bottom_l3);
            AppCompatTextView setTextC = (AppCompatTextView) view.findViewById(R.id.txv_bottom_l2);
            AppCompatTextView setTextD = (AppCompatTextView) view.findViewById(R.id.txv_bottom_l4);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);

            sectionTitleView = (AppCompatTextView) view.findViewById(R.id.txv_section_title);
            noDataTextView = (AppCompatTextView) view.findViewById(R.id.txv_item1);
            noDataHintView = (AppCompatTextView) view.findViewById(R.id.txv_item2);
            retryButton = (AppCompatButton) view.findViewById(R.id.txv_reply);

            // The team filter is shown only when the config enables it and lists at least one
            // team. The first team is preselected, and its ID goes into the tag so that the first
            // fetch uses it.
            if(contentConfig.getShowTeamFilter()) {
                final ArrayList<MgtDashConfigData> teamValues = contentConfig.getTeamsFilterValues();
                if (teamValues.size() > 0) {
                    teamFilterView.setText(teamValues.get(0).getTeamName());
                    teamFilterView.setTag(teamValues.get(0).getTeamID());
                    teamFilterView.setVisibility(View.VISIBLE);

                    teamFilterView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 1 tells showFilterDialog to list team names and to store team
                            // IDs.
                            showFilterDialog("Select Designation", teamFilterView, teamValues, 1);
                        }
                    });
                } else
                    teamFilterView.setVisibility(View.GONE);
            } else
                teamFilterView.setVisibility(View.GONE);

            // The first month entry is preselected: its display value becomes the text and its
            // actual value the tag. With no entries the view is hidden and its tag stays null, so
            // "" is sent.
            ArrayList<MgtDashConfigData> monthYearValues = contentConfig.getMonthYearFilterValues();
            if (monthYearValues.size() > 0) {
                monthYearView.setText(monthYearValues.get(0).getDisplayValue());
                monthYearView.setTag(monthYearValues.get(0).getActualValue());
                monthYearView.setVisibility(View.VISIBLE);

                monthYearView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFilterDialog("Select Month", monthYearView, monthYearValues, 0);
                    }
                });
            } else
                monthYearView.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds one PieEntry per array element. An empty value becomes 0. A color is kept only if it
     * contains "#" and has at least 7 characters, so "#1E88E5" is parsed and "red" is skipped. If
     * parseColor still throws, the error is printed and the entry keeps its slice without a
     * matching color.
     */
    public final void setChartData(JsonArray jArray) {
        ArrayList<Integer> colorList = new ArrayList<Integer>();

        ArrayList<PieEntry> values = new ArrayList<PieEntry>();

        for (int i = 0; i < jArray.size(); i++) {
            JsonObject jObj = jArray.get(i).getAsJsonObject();
            MgtDashOverviewData data = new MgtDashOverviewData();
            data.dataSetter(jObj);

            float val = 0.0f;
            if (!TextUtils.isEmpty(data.getValue()))
                val = Float.parseFloat(data.getValue());

            values.add(new PieEntry(val, data.getLabel()));

            try {
                if (data.getColor().contains("#") && data.getColor().length() >= 7)
                    colorList.add(Color.parseColor(data.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PieDataSet dataSet = new PieDataSet(values, "");

        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(2f);
        dataSet.setValueLinePart(new ValueBounds(0f, 40f));
        dataSet.setValueLineWidth(5);

        // fall back to the default palettes when no valid colors came from the server
        if(colorList.size() == 0) {
            // The primary palette comes before the secondary one. The chart reuses the list
            // cyclically by entry index, so colors repeat only after both palettes are used up.
            for (int i : ChartColors.PALETTE_PRIMARY)
                colorList.add(i);

            for (int i : ChartColors.PALETTE_SECONDARY)
                colorList.add(i);
        }

        dataSet.setColors(colorList);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11);
        data.setValueTextColor(Color.WHITE);
        if (getActivity() instanceof ContentDashboardActivity)
            data.setValueTypeface(((ContentDashboardActivity) getActivity()).chartValueTypeface);

        // Slice labels are turned off, so the legend is the only place the entry labels appear.
        pieChart.setDrawEntryLabels(false);
        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);

        pieChart.invalidate();
    }

    /**
     * A size of zero or less shows the no-data layout with the txt_no text plus the module name;
     * any positive size hides it. onOverviewLoaded passes a count that includes the title row, so
     * with an adapter and no section rows the size is 1 and the layout stays hidden.
     */
    public final void updateEmptyState(int size) {
        int visibility = View.GONE;
        if(size <= 0) {
            visibility = View.VISIBLE;
            noDataTextView.setText(getResources().getString(R.string.txt_no) + " " + AppUtils2.getModuleName(moduleId));
            noDataHintView.setText(getResources().getString(R.string.txt_ref));
        }

        noDataLayout.setVisibility(visibility);
    }

    /**
     * Reads "chartData" into the header, center text and chart, then reads "broadcastSummary" into
     * the section title and list rows. Any error in the chart part skips the summary part as well.
     */
    public final void onOverviewLoaded(String jsonData) {
        try {
            JsonObject jsonObj = new JsonParser().parse(jsonData).getAsJsonObject();
            MgtDashOverview d = new MgtDashOverview();
            d.dataSetter(jsonObj);

            JsonObject jChartData = d.getChartData();
            MgtDashOverData data = new MgtDashOverData();
            data.dataSetter(jChartData);

            headerTitleView.setText(data.getHeaderTitle());
            headerSubTitleView.setText(data.getHeaderSubTitle());

            // The center text joins the title and subtitle on two lines, for example "120\nTotal".
            centerTextView.setText(data.getCenterTitle() + "\n" + data.getCenterSubTitle());

            AppUtils2.applyBoldFont(headerTitleView);

            configureChart(data.getDataSetValues());

            // The summary has its own try block, so a bad summary still leaves the header and
            // chart that were already drawn.
            try {
                JsonObject jSummData = d.getBroadcastSummary();
                MgtDashOverData sData = new MgtDashOverData();
                sData.dataSetter(jSummData);

                sectionTitleView.setText(sData.getHeaderTitle());
                AppUtils2.applyBoldFont(sectionTitleView);

                ArrayList<MgtDashOverviewData> finList = new ArrayList<MgtDashOverviewData>();

                // Without an adapter, finList stays empty, so updateEmptyState(0) shows the
                // no-data layout.
                if(adapter != null) {
                    // the first row carries the section titles
                    MgtDashOverviewData data1 = new MgtDashOverviewData();
                    data1.setLabel1(sData.getSectionTitle1());
                    data1.setLabel2(sData.getSectionTitle2());
                    data1.setLabel3(sData.getSectionTitle3());
                    finList.add(data1);

                    JsonArray jArray = sData.getSectionData();
                    for (int i = 0; i < jArray.size(); i++) {
                        JsonObject jObj = jArray.get(i).getAsJsonObject();
                        MgtDashOverviewData rowData = new MgtDashOverviewData();
                        rowData.dataSetter(jObj);
                        finList.add(rowData);
                    }

                    adapter.setItems(finList);
                }

                // With an adapter, the title row makes the size at least 1, so the no-data layout
                // is hidden even when there are no section rows.
                updateEmptyState(finList.size());
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Must run after bindViews has found recyclerView; onCreateView calls it after
     * setupLayoutManager.
     */
    public final void setupAdapter() {
        adapter = new OverviewAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public final void setupLayoutManager() {
        try {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(llm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A retry sends the same tag-based filters again, and only if AppUtils2.isNetworkAvailable()
     * is true.
     */
    public final void setupRetryButton() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppUtils2.isNetworkAvailable())
                    fetchOverview();
                else
                    Toast.makeText(getActivity(), getString(R.string.txt_no_con), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lists team names when type is 1 and display values otherwise. The tapped index maps straight
     * back into items, so the label list and items must keep the same order. Picking an entry
     * writes the text and tag to target, then fetches again or shows the no-connection toast.
     */
    public final void showFilterDialog(String dialogTitle, final AppCompatTextView target, final ArrayList<MgtDashConfigData> items, final int type) {
        try {
            ArrayList<String> writings;
            writings = new ArrayList<String>();
            for (int i = 0; i < items.size(); i++) {
                String filterName = "";
                if(type == 1)
                    filterName = items.get(i).getTeamName();
                else
                    filterName = items.get(i).getDisplayValue();

                writings.add(filterName);
            }

            // The array is sized to items, so toArray fills it in place instead of allocating a
            // new one.
            CharSequence[] textAttributes = new CharSequence[items.size()];
            writings.toArray(textAttributes);

            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(getActivity());

            builder.setTitle(dialogTitle);

            builder.setItems(textAttributes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {

                    if(type == 1) {
                        target.setText(items.get(item).getTeamName());
                        target.setTag(items.get(item).getTeamID());
                    } else {
                        target.setText(items.get(item).getDisplayValue());
                        target.setTag(items.get(item).getActualValue());
                    }

                    if(AppUtils2.isNetworkAvailable())
                        fetchOverview();
                    else
                        Toast.makeText(getActivity(), getString(R.string.txt_no_con), Toast.LENGTH_SHORT).show();
                }
            });

            AlertDialog2 dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // A null entry is ignored, so h is never read without one.
        if (e == null)
            return;

        Logger.debug(TAG, "Value: " + e.getY() + ", index: " + h.getX() + ", DataSet index: " + h.getDataSetIndex());
    }

    @Override
    public void onNothingSelected() {
        Logger.debug(TAG, "nothing selected");
    }

    /**
     * The call order matters. Arguments are read before bindViews, which needs contentConfig. The
     * layout manager and adapter are set before the fetch, so a response finds the list ready. The
     * fetch comes last because its callbacks write into the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ffragment_overview, container, false);

        readArguments(getArguments());

        bindViews(view);

        setupLayoutManager();
        setupAdapter();

        setupRetryButton();

        if (AppUtils2.isNetworkAvailable())
            fetchOverview();
        else
            Toast.makeText(getActivity(), getString(R.string.txt_no_con), Toast.LENGTH_SHORT).show();

        return view;
    }
}
