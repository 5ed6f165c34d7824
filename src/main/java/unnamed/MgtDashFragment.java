/*
 * Shows a summary dashboard: a colored card with assigned and completed counts and a completion
 * bar, optional month and designation filters, and a list of sections. onCreateView reads the
 * arguments into moduleId and config, binds views, wires retry, sets the layout manager, creates
 * the adapter and sends the first summary request. Each filter view keeps the chosen entry's
 * actual value in its tag; requestSummary reads both tags into the request body and, on success,
 * bindSummary fills the card, bar and adapter. A failure or an empty section list shows the empty
 * layout, whose retry button sends the request again.
 */
package unnamed;

import com.application.R;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.MgtDashConfigData;
import com.application.beans.MgtDashContentConfig;
import com.application.beans.MgtDashData;
import com.application.beans.MgtDashSections;
import com.application.beans.ResponseListener;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

public class MgtDashFragment extends BaseFragment {

    public static final String TAG = MgtDashFragment.class.getSimpleName();

    /**
     * The views below are looked up in bindViews and stay null until onCreateView has run.
     */
    public RelativeLayout cardLayout;
    public AppCompatTextView monthView;
    public AppCompatTextView designationView;

    public AppCompatTextView assignedTitleView;
    public AppCompatTextView assignedCountView;

    public AppCompatTextView completedTitleView;
    public AppCompatTextView completedCountView;

    public ProgressBar progressBar;

    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public AppCompatTextView emptyTitleView;
    public AppCompatTextView emptyMessageView;
    public AppCompatButton retryButton;

    public SectionsAdapter adapter;
    /**
     * Stays "0" when the arguments carry no moduleId; here it is used only to name the module in
     * the empty-state title.
     */
    public String moduleId = "0";
    /**
     * Read from the arguments; bindViews needs it for the card color and both filters.
     */
    public MgtDashContentConfig config;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mgt_dash, container, false);

        // Order matters: config must be read before bindViews uses it, views must be bound before
        // the listeners and layout manager touch them, and setupList sends the first request,
        // which reads the filter tags that bindViews set.
        readArguments(getArguments());
        bindViews(view);
        setupListeners();
        setupLayoutManager();
        setupList();

        return view;
    }

    /**
     * Copies known keys from the fragment arguments; absent keys leave the field defaults, and a
     * null bundle changes nothing.
     */
    public final void readArguments(Bundle bundle) {
        if (bundle != null) {
            try {

                if (bundle.containsKey("moduleId")) {
                    moduleId = bundle.getString("moduleId");
                }

                if (bundle.containsKey("title")) {
                    String title = bundle.getString("title");
                }

                if (bundle.containsKey("DashContentConfig")) {
                    config = bundle.getParcelable("DashContentConfig");
                }

            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    /**
     * Looks up every view, tints the card and sets up both filters; an exception from any step is
     * logged by the outer catch and the steps after it in this method are skipped.
     */
    public final void bindViews(final View view) {

        try {

            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

            cardLayout = (RelativeLayout) view.findViewById(R.id.card_layout);

            emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);

            monthView = (AppCompatTextView) view.findViewById(R.id.month_view);
            designationView = (AppCompatTextView) view.findViewById(R.id.designation_view);

            assignedTitleView = (AppCompatTextView) view.findViewById(R.id.assigned_title_view);
            completedTitleView = (AppCompatTextView) view.findViewById(R.id.completed_title_view);

            assignedCountView = (AppCompatTextView) view.findViewById(R.id.assigned_count_view);
            completedCountView = (AppCompatTextView) view.findViewById(R.id.completed_count_view);

            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

            emptyTitleView = (AppCompatTextView) view.findViewById(R.id.empty_title_view);
            emptyMessageView = (AppCompatTextView) view.findViewById(R.id.empty_message_view);
            retryButton = (AppCompatButton) view.findViewById(R.id.retry_button);

            // Inner try, so an unparsable color string only leaves the card untinted instead of
            // skipping the filter setup below.
            try {
                int color = Color.parseColor(config.getCardBackgroundColor());

                Drawable d = ContextCompat.getDrawable(
                        getActivity(),
                        R.drawable.card_bg);

                // SRC_ATOP paints the color only where the drawable is opaque, so the card keeps
                // its shape.
                d.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
                cardLayout.setBackground(d);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            // The designation filter shows only when enabled and when it has at least one value;
            // the first value is preselected, its display text shown and its actual value stored
            // in the tag that requestSummary sends.
            if (config.getShowDesignationFilter() == true) {

                final ArrayList<MgtDashConfigData> designationValues = config.getDesignationFilterValues();

                if (designationValues.size() > 0) {
                    designationView.setText(designationValues.get(0).getDisplayValue());
                    designationView.setTag(designationValues.get(0).getActualValue());

                    designationView.setVisibility(View.VISIBLE);
                    designationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFilterDialog("Select Designation", designationView, designationValues);
                        }
                    });

                } else {
                    designationView.setVisibility(View.GONE);
                }
            } else {
                designationView.setVisibility(View.GONE);
            }

            // The month filter has no on/off flag: it shows whenever it has values, with the first
            // one preselected the same way.
            final ArrayList<MgtDashConfigData> monthValues = config.getMonthYearFilterValues();

            if (monthValues.size() > 0) {

                monthView.setText(monthValues.get(0).getDisplayValue());
                monthView.setTag(monthValues.get(0).getActualValue());

                monthView.setVisibility(View.VISIBLE);
                monthView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFilterDialog("Select Month", monthView, monthValues);
                    }
                });

            } else {
                monthView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A count above zero hides the empty layout; zero or less shows it, with a title made of the
     * there_are_no string and the module name looked up from moduleId.
     */
    public final void updateEmptyState(int count) {

        if (count > 0) {

            emptyLayout.setVisibility(View.GONE);

        } else {

            emptyTitleView.setText(getResources().getString(R.string.there_are_no) + " " + AppUtils2.getModuleName(moduleId));
            emptyMessageView.setText(getResources().getString(R.string.please_try_again_later));

            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the sections adapter on the host activity and attaches it, then requests the summary
     * only when the network is available; otherwise a short toast is shown and no request is made.
     */
    public final void setupList() {

        this.adapter = new SectionsAdapter(
                (HostActivity) getActivity()
        );

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (AppUtils2.isNetworkAvailable() == true) {
            requestSummary();
        } else {
            Toast.makeText(
                    getActivity(),
                    getString(R.string.msg_network_not_available),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void setupLayoutManager() {

        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Retry sends the request again with whatever filter tags are set at that moment.
     */
    public final void setupListeners() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSummary();
            }
        });
    }

    /**
     * Builds a list dialog of display values in the same order as allValues, so the tapped index
     * which maps straight back to its entry; choosing one writes that entry's text and actual
     * value onto the given view and requests the summary again.
     */
    public final void showFilterDialog(final String title, final AppCompatTextView view, final ArrayList<MgtDashConfigData> allValues) {

        try {

            ArrayList<String> displayValues = new ArrayList<String>();

            for (int i = 0; i < allValues.size(); i++) {
                displayValues.add(allValues.get(i).getDisplayValue());
            }

            CharSequence[] filterValues = new CharSequence[allValues.size()];
            displayValues.toArray(filterValues);

            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this.getActivity());
            builder.setTitle(title);

            builder.setItems(filterValues, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    view.setText(allValues.get(which).getDisplayValue());
                    view.setTag(allValues.get(which).getActualValue());

                    requestSummary();
                }
            });

            AlertDialog2 fragment = builder.create();
            fragment.show();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sends the summary request with the user id and both filter values; the listener below
     * handles the response.
     */
    public final void requestSummary() {

        try {

            String monthYearFilter = "";
            String designationFilter = "";

            JsonObject postObjectJson = new JsonObject();
            try {
                postObjectJson.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());

                // getTag() + "" turns a missing tag into the text "null", so that case, in any
                // letter case, is mapped back to an empty filter; a hidden designation filter with
                // no tag is sent as "".
                monthYearFilter = monthView.getTag() + "";
                if (monthYearFilter.equalsIgnoreCase("null")) {
                    monthYearFilter = "";
                }

                designationFilter = designationView.getTag() + "";
                if (designationFilter.equalsIgnoreCase("null")) {
                    designationFilter = "";
                }

                postObjectJson.addProperty("MonthYearValue", monthYearFilter);
                postObjectJson.addProperty("DesignationFilterValue", designationFilter);

            } catch (Exception e) {
                // Only logged: the request below still goes out with whatever properties were
                // added before the failure.
                Logger.error(TAG, e);
            }

            SocialDataSync.getInstance2().requestData(
                    getActivity(),
                    1,
                    "https://dashboard.example/api/content-dashboard/my-summary",
                    postObjectJson.toString(),
                    true,
                    "",
                    new ResponseListener() {
                        @Override
                        public void onFailureResponse(String errorResponse) {
                            // Any failure is shown as the empty state, the same as zero sections.
                            updateEmptyState(0);
                        }

                        @Override
                        public void onSuccessResponse(String response) {
                            AppUtils2.dismissProgressDialog();

                            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();

                            String message = "";
                            if (jsonObject.has("message") == true && jsonObject.get("message").isJsonNull() == false) {
                                message = jsonObject.get("message").getAsString();
                            }

                            // data falls back to "{}" when it is absent, JSON null or not an
                            // object, so bindSummary then parses an empty object.
                            String data = "{}";
                            if (jsonObject.has("data") == true && jsonObject.get("data").isJsonNull() == false && jsonObject.get("data").isJsonObject() == true) {
                                data = jsonObject.get("data").getAsJsonObject().toString();
                            }

                            bindSummary(data);
                        }
                    });

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Parses the data object into MgtDashData and fills the card, bar and section list; an
     * exception is logged and leaves every view from that step on as it was.
     */
    public final void bindSummary(String jsonResponse) {

        try {
            JsonObject jsonObject = new JsonParser().parse(jsonResponse).getAsJsonObject();

            MgtDashData data = new MgtDashData();
            data.dataSetter(jsonObject);

            assignedTitleView.setText(data.getAssignedTitle());
            completedTitleView.setText(data.getCompletedTitle());

            String assignedCount = data.getAssignedCount();
            String completedCount = data.getCompletedCount();

            assignedCountView.setText(assignedCount);
            completedCountView.setText(completedCount);

            AppUtils2.styleCountView(assignedCountView);
            AppUtils2.styleCountView(completedCountView);

            double percentage = 0;
            try {
                // Completion percentage from the two count strings: completed "3" of assigned "4"
                // gives 75.0, shown as progress 75; a count that is not a number throws, is logged
                // and leaves the bar at 0.
                percentage = (Double.parseDouble(completedCount) * 100) / Double.parseDouble(assignedCount);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            // The cast truncates toward zero, so 2 of 3 (66.67) shows as 66.
            progressBar.setProgress((int) percentage);

            ArrayList<MgtDashSections> sections = data.getSectionsList();
            adapter.setSections(sections);

            // The empty state depends only on the section count, so the counts and bar still show
            // when there are no sections.
            updateEmptyState(sections.size());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
