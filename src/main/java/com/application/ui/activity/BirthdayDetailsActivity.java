/*
 * Shows one employee's birthday from the celebration row matching the intent's broadcast id,
 * filling the name, date and wish and message icons. For another employee it shows action buttons
 * that the intent's flags enable, and a wish or message click records the action, sets the local
 * flag and rebinds the screen. For the user's own birthday it builds a two-page pager, fetches
 * wish and message statistics from the server, replaces the matching local rows and feeds each
 * page a cursor through the loader callbacks. Views must be bound before the app bar and the
 * details are set up.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.application.R;
import com.application.beans.Actions;
import com.application.utils.ApplicationLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogBuilder;
import unnamed.ApiTask;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.CelebrationsContract;
import unnamed.CelebrationCursorLoader;
import unnamed.CelebrationPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import unnamed.EmployeeActionContract;
import unnamed.LeaderBoardView;
import unnamed.Logger;
import unnamed.ActionListFragment;
import unnamed.ResourceHelper;
import unnamed.UserReportManager;
import unnamed.Utilities;
import unnamed.EmployeeListFragment;

public class BirthdayDetailsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = BirthdayDetailsActivity.class.getSimpleName();
    /**
     * Id of the celebrated employee, read from the intent; when it equals the signed-in user's id
     * the screen switches to the own-birthday statistics view.
     */
    public String broadcastId;
    /**
     * Message choices offered in the send-message dialog; null when the intent carries none, in
     * which case the spinner gets an empty list.
     */
    public String[] messageTemplates;
    /**
     * Mirrors the row's is_wished flag; once true, further wish clicks do nothing.
     */
    public boolean wished;
    public boolean messaged;
    public CelebrationPagerAdapter pagerAdapter;
    /**
     * Created lazily in onCreateLoader and reused, so each loader id maps to a single loader
     * instance.
     */
    public CelebrationCursorLoader wishLoader;
    public CelebrationCursorLoader messageLoader;

    public AppCompatTextView nameText, dateText;
    public LinearLayout footerLayout;
    public ImageButton wishButton, messageButton, callButton, smsButton;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public AppCompatTextView wishTab, messageTab;

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_details_birthday);
        applyWindowSetup();
        bindViews();
        setupAppBar();
        // Must run after bindViews and setupAppBar, because it writes into the bound views and may
        // build the pager.
        bindBirthdayDetails();
        applyWindowSetup();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            AppUtils.applyBackTransition(this);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final void fetchStatistics() {
        if (Utilities.isNetworkAvailable()) {
            // Builds the path from module id, broadcast id and action id; the second request below
            // differs only in using the message action.
            String format = "https://app.example/api/statistics-detail/" + Utilities.getModuleId("Birthday") + "/" + broadcastId + "/" + Actions.getInstance().getWish();

            String string = getResources().getString(R.string.string_loading);
            String tag = BirthdayDetailsActivity.TAG;
            final ApiTask apiTask = new ApiTask(this, false, string, null, format, 0, tag);
            if (AppUtils.isHoneycombOrAbove()) {
                apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
            }
            else {
                apiTask.execute(new String[0]);
            }
            // Registered after execution starts; the handler either refreshes the wish rows or
            // falls back to what is stored locally.
            apiTask.setCallback(new ApiTask.ApiCallback() {
                @Override
                public void onResponse(final String s) {
                    try {
                        if (Utilities.isSuccessResponse(s)) {
                            // Deletes the user's old rows for this action before inserting, so
                            // repeated fetches do not pile up duplicates.
                            getContentResolver().delete(EmployeeActionContract.CONTENT_URI, "employee_id = ? AND action_id = ?", new String[] { ApplicationLoader.getInstance().getPreferences().getUserId(), Actions.getInstance().getWish() });
                            storeStatistics(s, 0);
                        }
                        else {
                            // On a failed response the wishes page still loads whatever rows are
                            // already cached.
                            startLoader(0);
                        }
                    }
                    catch (Exception ex) {
                        Logger.error(BirthdayDetailsActivity.TAG, ex);
                    }
                }
            });

            String format2 = "https://app.example/api/statistics-detail/" + Utilities.getModuleId("Birthday") + "/" + broadcastId + "/" + Actions.getInstance().getMessage();
            String string2 = getResources().getString(R.string.string_loading);
            String tag2 = BirthdayDetailsActivity.TAG;
            final ApiTask apiTask2 = new ApiTask(this, false, string2, null, format2, 0, tag2);
            if (AppUtils.isHoneycombOrAbove()) {
                apiTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
            }
            else {
                apiTask2.execute(new String[0]);
            }

            apiTask2.setCallback(new ApiTask.ApiCallback() {
                @Override
                public void onResponse(final String s) {
                    try {
                        if (Utilities.isSuccessResponse(s)) {
                            getContentResolver().delete(EmployeeActionContract.CONTENT_URI, "employee_id = ? AND action_id = ?", new String[] { ApplicationLoader.getInstance().getPreferences().getUserId(), Actions.getInstance().getMessage() });
                            storeStatistics(s, 1);
                        }
                        else {
                            startLoader(1);
                        }
                    }
                    catch (Exception ex) {
                        Logger.error(TAG, ex);
                    }
                }
            });
            return;
        }
        // Offline, only the wishes page is loaded from the local rows; the messages page is loaded
        // when it is selected.
        this.startLoader(0);
    }

    // Page 0 uses the wishes loader (id 1), every other page the messages loader (id 2).
    public final void startLoader(final int n) {
        // initLoader builds a loader only the first time an id is used; later calls reuse the
        // existing loader for that id.
        getSupportLoaderManager().initLoader(n == 0 ? 1 : 2, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int n, final Bundle bundle) {
        // Id 1 queries the user's wish rows and id 2 the message rows; any other id gets no
        // loader.
        if (n == 1) {
            if (wishLoader == null) {
                wishLoader = new CelebrationCursorLoader(this, EmployeeActionContract.CONTENT_URI, null, "employee_id = ? AND action_id = ?", new String[] { ApplicationLoader.getInstance().getPreferences().getUserId(), Actions.getInstance().getWish() }, null);
            }
            return wishLoader;
        }
        if (n != 2) {
            return null;
        }
        if (messageLoader == null) {
            messageLoader = new CelebrationCursorLoader(this, EmployeeActionContract.CONTENT_URI, null, "employee_id = ? AND action_id = ?", new String[] { ApplicationLoader.getInstance().getPreferences().getUserId(), Actions.getInstance().getMessage() }, null);
        }
        return messageLoader;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> dataLoader, final Cursor cursor) {
        // Loader 1 feeds pager page 0 and loader 2 feeds page 1, so both fragments must implement
        // LeaderBoardView.
        final int k = dataLoader.getId();
        if (k != 1) {
            if (k == 2) {
                ((LeaderBoardView)pagerAdapter.getFragment(1)).setCursor(cursor);
            }
        }
        else {
            ((LeaderBoardView)pagerAdapter.getFragment(0)).setCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> dataLoader) {
    }

    public final void bindViews() {
        try {
            nameText = (AppCompatTextView)findViewById(R.id.name_text_view);
            dateText = (AppCompatTextView)findViewById(R.id.date_text_view);
            footerLayout = (LinearLayout)findViewById(R.id.footer_layout);
            wishButton = (ImageButton)findViewById(R.id.wish_button);
            messageButton = (ImageButton)findViewById(R.id.message_button);
            callButton = (ImageButton)findViewById(R.id.call_button);
            smsButton = (ImageButton)findViewById(R.id.sms_button);
            toolbar = (Toolbar)findViewById(R.id.toolbar);
            appBarLayout = (AppBarLayout)findViewById(R.id.app_bar_layout);
            collapsingToolbar = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar_layout);
            tabLayout = (TabLayout)findViewById(R.id.tab_layout);
            viewPager = (ViewPager)findViewById(R.id.view_pager);
            wishTab = (AppCompatTextView)findViewById(R.id.text_view_tab);
            messageTab = (AppCompatTextView)findViewById(R.id.text_view_tab1);
            wishButton.setOnClickListener(this);
            messageButton.setOnClickListener(this);
            callButton.setOnClickListener(this);
            smsButton.setOnClickListener(this);
            wishTab.setOnClickListener(this);
            messageTab.setOnClickListener(this);
            // The initial tab colours match the state that onPageSelected sets for page 0.
            messageTab.setBackgroundColor(getResources().getColor(R.color.birthday_tab_selected_background));
            messageTab.setTextColor(getResources().getColor(R.color.white_plain));
            wishTab.setBackgroundColor(getResources().getColor(R.color.white_plain));
            wishTab.setTextColor(getResources().getColor(R.color.birthday_tab_text));
        }
        catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    public final void storeStatistics(final String s, final int n) {
        try {
            // getJSONArray throws when "data" is missing, which lands in the JSONException handler
            // and skips starting the loader.
            final JSONArray jsonArray = new JSONObject(s).getJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final ContentValues contentValues = new ContentValues();
                    // Rows are keyed by the broadcast id, which on this path equals the user's id,
                    // matching the loader and delete selections.
                    contentValues.put("employee_id", broadcastId);
                    final JSONObject jsonObject2 = jsonObject.getJSONObject("Employee");
                    contentValues.put("employee_name", jsonObject2.getString("EmployeeName"));
                    final String string = jsonObject2.getString("EmployeeProfilePictureURL");
                    // The local image path comes from the file name of the picture URL, stored
                    // next to the URL.
                    final String filePath = Utilities.getLocalFilePath(Utilities.getFileType("image"), false, Utilities.getFileName(string));
                    contentValues.put("employee_picture_url", string);
                    contentValues.put("employee_picture_file_path", filePath);
                    contentValues.put("action_id", jsonObject.getString("ActionID"));
                    contentValues.put("action_value", jsonObject.getString("ActionValue"));
                    getContentResolver().insert(EmployeeActionContract.CONTENT_URI, contentValues);
                }
            }
            // Runs even when the array is empty, so the page still gets a (possibly empty) cursor.
            this.startLoader(n);
        }
        catch (JSONException ex) {
            Logger.error(TAG, ex.getMessage());
        }
    }

    public final void bindBirthdayDetails() {
        try {
            final Intent intent = this.getIntent();
            broadcastId = intent.getStringExtra("broadcast_id");
            // Only type-1 celebrations are matched; the first matching row supplies the header
            // data.
            final Cursor query = this.getContentResolver().query(CelebrationsContract.CONTENT_URI, null, "broadcast_id = ? AND celebration_type = ?", new String[] { broadcastId, String.valueOf(1) }, null);
            if (query != null) {
                query.moveToFirst();
                nameText.setText(query.getString(query.getColumnIndex("employee_name")));
                final String string = query.getString(query.getColumnIndex("employee_celebration_date"));
                // The stored date is turned into day and month name, for example "1990-03-07"
                // becomes "07 March" in an English locale.
                final Date parse = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(string);
                final String format = new SimpleDateFormat("dd MMMM", Locale.getDefault()).format(parse);
                dateText.setText(format);
                // Any positive value counts as done, and the flags pick the filled or outline
                // icons.
                wished = (query.getInt(query.getColumnIndex("is_wished")) > 0);
                messaged = (query.getInt(query.getColumnIndex("is_messaged")) > 0);
                wishButton.setImageResource(wished ? R.drawable.ic_birthday_wished : R.drawable.ic_birthday_wish);
                messageButton.setImageResource(messaged ? R.drawable.ic_birthday_messaged : R.drawable.ic_birthday_message);
                query.close();
            }
            // The user's own birthday shows the received wishes and messages instead of the action buttons.
            if (broadcastId.equals(ApplicationLoader.getInstance().getPreferences().getUserId())) {
                // The action footer is hidden while the tabs and pager show received wishes and
                // messages.
                footerLayout.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                setupViewPager();
                fetchStatistics();
                return;
            }
            // Another person's birthday: the pager is hidden and each button shows only when its
            // intent flag is true; a missing flag hides it.
            footerLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            messageTemplates = intent.getStringArrayExtra("message_templates");
            wishButton.setVisibility(intent.getBooleanExtra("is_wish_enabled", false) ? View.VISIBLE : View.GONE);
            messageButton.setVisibility(intent.getBooleanExtra("is_message_enabled", false) ? View.VISIBLE : View.GONE);
            callButton.setVisibility(intent.getBooleanExtra("is_call_enabled", false) ? View.VISIBLE : View.GONE);
            smsButton.setVisibility(intent.getBooleanExtra("is_sms_enabled", false) ? View.VISIBLE : View.GONE);
        }
        catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    public final void setupAppBar() {
        // A blank title stops the toolbar from showing the default label while expanded.
        toolbar.setTitle(" ");
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public boolean wasCollapsed = false;
            public int totalScrollRange = -1;
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int n) {
                // The scroll range is read on the first callback and cached for later offsets.
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset runs from 0 (expanded) down to minus the range, so with a range of
                // 300 an offset of -300 means fully collapsed.
                if (totalScrollRange + n == 0) {
                    collapsingToolbar.setTitle(getString(R.string.string_coming_soon));
                    collapsingToolbar.setCollapsedTitleTextColor(ResourceHelper.getColor(BirthdayDetailsActivity.this, R.color.toolbar_title_text));
                    toolbar.setNavigationIcon(R.drawable.ic_birthday_back);
                    wasCollapsed = true;
                    return;
                }
                // Resets the title only on the first offset after a full collapse, not on every
                // scroll step.
                if (wasCollapsed) {
                    collapsingToolbar.setTitle(" ");
                    toolbar.setNavigationIcon(R.drawable.ic_birthday_back);
                    wasCollapsed = false;
                }
            }
        });
    }

    public final void setupViewPager() {
        try {
            // Page order sets the indexes used elsewhere: wishes at 0 and messages at 1.
            pagerAdapter = new CelebrationPagerAdapter(this.getSupportFragmentManager());
            pagerAdapter.addFragment(new EmployeeListFragment(), this.getString(R.string.string_wishes));
            pagerAdapter.addFragment(new ActionListFragment(), this.getString(R.string.string_messages));
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(this);
            tabLayout.setupWithViewPager(viewPager);
        }
        catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    @Override
    public void onPageSelected(final int n) {
        try {
            // Page 0 starts the wishes loader and page 1 the messages loader, so switching tabs
            // loads that page's rows.
            startLoader(n);
            switch (n) {
                case 1: {
                    wishTab.setBackgroundColor(getResources().getColor(R.color.birthday_tab_selected_background));
                    wishTab.setTextColor(getResources().getColor(R.color.white_plain));
                    messageTab.setBackgroundColor(getResources().getColor(R.color.white_plain));
                    messageTab.setTextColor(getResources().getColor(R.color.birthday_tab_text));
                    break;
                }
                case 0: {
                    messageTab.setBackgroundColor(getResources().getColor(R.color.birthday_tab_selected_background));
                    messageTab.setTextColor(getResources().getColor(R.color.white_plain));
                    wishTab.setBackgroundColor(getResources().getColor(R.color.white_plain));
                    wishTab.setTextColor(getResources().getColor(R.color.birthday_tab_text));
                    break;
                }
            }
        }
        catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int n) {
    }

    @Override
    public void onPageScrolled(final int n, final float n2, final int n3) {
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        switch (id) {
            case R.id.text_view_tab: {
                viewPager.setCurrentItem(1);
                break;
            }
            case R.id.text_view_tab1: {
                viewPager.setCurrentItem(0);
                break;
            }
            case R.id.wish_button: {
                // Records the wish, marks the row as wished and rebinds, which swaps in the wished
                // icon and blocks repeat clicks.
                if (!wished) {
                    UserReportManager.updateUserReportByBroadcast(broadcastId, "Birthday", Actions.getInstance().getWish(), "1");
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("is_wished", Integer.valueOf(1));
                    // Updates every celebration row with this broadcast id, regardless of
                    // celebration type.
                    getContentResolver().update(CelebrationsContract.CONTENT_URI, contentValues, "broadcast_id = ?", new String[] { broadcastId });
                    AppUtils.showToast(this, "Your wishes have been sent");
                    bindBirthdayDetails();
                    break;
                }
                break;
            }
            case R.id.message_button: {
                if (!messaged) {
                    showSendMessageDialog(broadcastId);
                    break;
                }
                break;
            }
            default: {
                Log.w(TAG, "No onClickListener set for this button");
                break;
            }
        }
    }

    public final void showSendMessageDialog(final String s) {
        final AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(this);
        builder.setTitle("Send your message");
        builder.setStyle(Utilities.getDialogStyle());
        builder.setCustomView(R.layout.layout_dialog_send_message, true);
        builder.setCancelable(true);
        final AlertDialogBuilder dialog = builder.show();
        final View dialogView = dialog.getCustomView();
        final Spinner spinner = (Spinner)dialogView.findViewById(R.id.messages_spinner);
        final AppCompatButton appCompatButton = (AppCompatButton)dialogView.findViewById(R.id.button_submit);
        final AppCompatButton appCompatButton2 = (AppCompatButton)dialogView.findViewById(R.id.button_cancel);
        // The dialog must already be shown, since the spinner and buttons are looked up in its
        // custom view.
        spinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, messageTemplates != null ? messageTemplates : new String[0]));
        appCompatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final String selectedItem = (String)spinner.getSelectedItem();
                // The chosen template text is sent as the action value, then the row is marked
                // messaged and the screen is rebound before the dialog closes.
                UserReportManager.updateUserReportByBroadcast(s, "Birthday", Actions.getInstance().getMessage(), selectedItem);
                final ContentValues contentValues = new ContentValues();
                contentValues.put("is_messaged", Integer.valueOf(1));
                getContentResolver().update(CelebrationsContract.CONTENT_URI, contentValues, "broadcast_id = ?", new String[] { s });
                AppUtils.showToast(BirthdayDetailsActivity.this, "Your message has been sent");
                bindBirthdayDetails();
                dialog.dismiss();
            }
        });
        appCompatButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.dismiss();
            }
        });
    }
}
