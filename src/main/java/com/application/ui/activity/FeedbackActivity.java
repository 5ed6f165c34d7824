/*
 * Shows one broadcast item's feedback questions in a ViewPager, one question per page, checks that
 * mandatory ones are answered, and submits the answers either online or through an offline queue.
 * Start-up runs in a fixed order: readIntent fills universalItem and the ids, then the views are
 * bound, then checkRequiredExtras, loadFeedback, showFeedbackContent and setupPager build the
 * pager from the questions list. Answers are written into that shared questions list by setAnswer,
 * and the submit button reads them back through findUnansweredQuestions. A finished submission
 * goes through recordAttempt, which shows the exit dialog, stores the new attempt count in the
 * content provider and updates user reports. The options menu toggles a like and writes it to the
 * table that matches the category.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.CompletionListener;
import com.application.beans.MixPanel;
import com.application.beans.QuizQuestion;
import com.application.beans.Universal;
import com.application.ui.view.CirclePageIndicator;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import unnamed.EventTracker;
import unnamed.ApiRequestBuilder;
import unnamed.MobcastContract;
import unnamed.ScreenTracker;
import unnamed.SocialDataSync;
import unnamed.TrainingContract;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.AppSessionTracker;
import unnamed.BroadcastStore;
import unnamed.FeedbackPagerAdapter;
import unnamed.ReadStatusContract;
import unnamed.ApiClient;
import unnamed.QuestionBankAttemptContract;
import unnamed.AlertType;
import unnamed.ThemeManager;
import unnamed.UserReportManager;
import unnamed.AppUtils2;
import unnamed.Logger;
import unnamed.BaseActivity2;
import unnamed.AlertDialogBuilder;

/**
 * Extends BaseActivity2, from which setToolbar and applyButtonTheme, called below without a
 * receiver, are inherited.
 */
public class FeedbackActivity extends BaseActivity2 {
    public static final String TAG = FeedbackActivity.class.getSimpleName();
    /**
     * A new adapter is built over the questions list each time setupPager runs with a non-empty
     * list.
     */
    public FeedbackPagerAdapter pagerAdapter;
    public AppCompatTextView descriptionView;
    public Toolbar toolbar;
    public AppCompatTextView toolbarTitle;
    public LinearLayout ratingLayout;
    public FrameLayout resultContainer;

    public AppCompatButton submitButton;
    public AppCompatButton previousButton;

    public AppCompatTextView questionLabel;
    public AppCompatTextView pageCountView;

    public CirclePageIndicator pageIndicator;
    public ViewPager viewPager;
    /**
     * Holds only the items whose question type is "Feedback". loadFeedback clears and refills it,
     * setAnswer writes answers into its elements, and the same list object is handed to both
     * submit paths.
     */
    public ArrayList<QuizQuestion> questions = new ArrayList<>();

    /**
     * Set to true in setupPager when there are fewer than 7 questions. No code shown here sets it
     * back to false.
     */
    public boolean usePageIndicator = false;
    /**
     * Built by createPageListener before setupPager registers it. Every page change goes to
     * updateNavigation.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;

    public String category;
    public String description;
    public ImageView backButton;
    public String likeCount;
    public boolean isLiked = false;
    public int themeColor = 0;
    public Intent intent;
    public boolean isFromNotification = false; //indicates whether the activity is called from FCM or Direct
    /**
     * Replaced by readIntent, and again by loadFeedback when the question set is reloaded from the
     * database or the network.
     */
    public Universal universalItem = new Universal(); //item containing all details passed by the respective activity
    /**
     * Previous attempts as parsed from the item. Each submission numbers itself attemptCount + 1.
     */
    public int attemptCount = 0;
    public String itemId;
    /**
     * Set in onCreate. endTime is set on each accepted OK tap, and endTime minus startTime is sent
     * as the time spent.
     */
    public long startTime = 0;
    public long endTime = 0;
    public String moduleId;
    public String moduleName;
    public LinearLayout actionLayout;
    /**
     * Blocks a second submission while one is queued or in flight. SubmitFeedbackTask sets it in
     * its constructor and clears it in onPostExecute.
     */
    public boolean isSubmitting = false;
    public FrameLayout dialogLayout;
    public String title;
    public boolean isRead;
    public boolean isFromNotificationCenter = false;
    /**
     * Used for the two-second tap debounce on OK. lastClickTime starts at 0, so the first tap
     * always passes.
     */
    public long clickTime;
    public long lastClickTime;
    /**
     * Set once a network reload returns an item. After that, loadFeedback(true) shows whatever
     * questions it has instead of fetching again.
     */
    private boolean networkFetched = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_feedback);
        applyWindowSetup();
        try {
            // readIntent has to run first, because everything below reads universalItem, itemId
            // and category. finish() does not return from onCreate, so the later steps still run
            // after an early finish.
            readIntent();
            initToolbar();
            // Views must be bound before initListeners attaches listeners to them and before
            // checkRequiredExtras fills the pager.
            initViews();
            initListeners();
            checkRequiredExtras();
            applyTheme();
            AppSessionTracker.getInstance().startSession();
            startTime = Calendar.getInstance().getTimeInMillis();
            if (MixPanel.getInstance() != null) {
                // The "FCM Clicked" event is sent only for a notification launch. The "Open" event
                // below is sent on every successful start.
                if (isFromNotification)
                    MixPanel.getInstance().actionPerformed((universalItem.getBroadcastID() + " - " + universalItem.getTitle() + " - " + "FCM Clicked"), null, null, null, "", null, null, null, null, null, null, null, (universalItem.getBroadcastID() + " - " + universalItem.getTitle() + " - " + "FCM Clicked"), AppUtils2.getModuleName(universalItem.getModuleID()), null);
                MixPanel.getInstance().actionPerformed((universalItem.getBroadcastID() + " - " + universalItem.getTitle() + " - " + "Open"), null, null, null, "", null, null, null, null, null, null, null, (universalItem.getBroadcastID() + " - " + universalItem.getTitle() + " - " + "Open"), AppUtils2.getModuleName(universalItem.getModuleID()), null);
            }
        } catch (Exception e) {
            // Any exception in these steps is logged, and the activity stays open with whatever
            // was already set up.
            Logger.error(TAG, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pop_feedback, menu);
        if (AppUtils.isHoneycombOrAbove()) {
            try {
                MenuItem likeItem = menu.findItem(R.id.menu_feedback_like_btn);
                if (likeItem != null) {
                    // The like item is hidden when the item asks for its stats view to be hidden.
                    // Every other menu item keeps the visibility it has in the menu resource.
                    if (universalItem.getHideStatsView()) {
                        likeItem.setVisible(false);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        return true;
    }


    /**
     * Method to read the extras of the calling intent
     */
    public final void readIntent() {
        intent = getIntent();
        if (intent != null) {
            try {
                if (intent.hasExtra("id"))
                    itemId = intent.getStringExtra("id");
                if (intent.hasExtra("category"))
                    category ="" + intent.getStringExtra("category");
                if (intent.hasExtra("moduleId"))
                    moduleId = intent.getStringExtra("moduleId");

                isFromNotification = intent.getBooleanExtra("isFromNotification", false);
                isFromNotificationCenter = intent.getBooleanExtra("from_notification_center", false);
                // The item object is required. Without it, or on any exception while reading
                // extras, the activity finishes with the back transition.
                if (intent.hasExtra("universal_object")) {
                    universalItem = intent.getParcelableExtra("universal_object");
                    if (intent.hasExtra("comingfrom")) {
                        // The screen sequence number defaults to 0 when the extra holds no int.
                        int screenSequenceNo = intent.getIntExtra("comingfrom", 0);
                        if (MixPanel.getInstance() != null) {
                            MixPanel.getInstance().screenVisitedDetails(moduleId, universalItem, screenSequenceNo);
                        }
                    }
                } else {
                    finish();
                    AppUtils.applyBackTransition(this);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
                finish();
                AppUtils.applyBackTransition(this);
            }
        }
    }

    public final void checkRequiredExtras() {
        // Both id and category must be non-empty. For example, a launch without the "id" extra
        // finishes here before anything is loaded.
        if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(category)) {
            finish();
            AppUtils.applyBackTransition(this);
        } else {
            // The attempt limit applies only to the two feedback categories. checkAttemptLimit may
            // call finish(), but loadFeedback still runs afterwards.
            if (category.equalsIgnoreCase("feedback") || category.equalsIgnoreCase("feedback_module"))
                checkAttemptLimit();
            // Starts with false, so an incomplete question set is first looked up in the local
            // read-status table before any network fetch.
            loadFeedback(false);
        }
    }

    /**
     * Method to initialize the main toolbar
     */
    public final void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        // The title is fixed text and does not come from the item.
        toolbarTitle.setText("Feedback");
        backButton = findViewById(R.id.toolbar_back);
        setToolbar(toolbar);
    }

    /**
     * Method to initialize views
     */
    public final void initViews() {
        // Each id must exist in activity_pop_feedback. A missing view gives null, and the first
        // use of it throws inside one of the try blocks.
        dialogLayout = findViewById(R.id.dialog_layout);
        questionLabel = findViewById(R.id.question_label);
        pageCountView = findViewById(R.id.page_count);
        descriptionView = findViewById(R.id.feedback_description);
        submitButton = findViewById(R.id.feedback_submit_btn);
        previousButton = findViewById(R.id.feedback_previous_btn);
        resultContainer = findViewById(R.id.result_container);
        ratingLayout = findViewById(R.id.rating_layout);
        viewPager = findViewById(R.id.feedback_pager);
        actionLayout = findViewById(R.id.feedback_action_layout);
        pageIndicator = findViewById(R.id.loop_indicator);

    }

    public final void checkAttemptLimit() {
        try {
            String attemptLimit = universalItem.getAttemptLimit();
            String attemptCount = universalItem.getAttemptCount();
            // A limit of 0 means unlimited. With limit "3" and count "3", 3 >= 3, so the toast
            // shows and the activity finishes; with count "2" it continues. Non-numeric values
            // throw, and the exception is logged without finishing.
            if (Integer.parseInt(attemptLimit) != 0 && Integer.parseInt(attemptCount) >= Integer.parseInt(attemptLimit)) { //user reached max attempt -- finish the activity
                Toast.makeText(FeedbackActivity.this, "You already attempted " + attemptCount + " from Attempt Limit " + attemptLimit, Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void recordAttempt(String response, boolean isMajor) {
        try {
            // isMajor is true on the offline path, where there is no server response, so the
            // success check is bypassed there.
            if (AppUtils2.isSuccessResponse(response) || (isMajor)) {
                showExitDialog();
                // saveAttempt increments its own parameter, not this field. The attemptCount + 1
                // values below therefore match the count it stored; for example, a field value of
                // 2 stores and reports "3".
                saveAttempt(this.attemptCount);

                //update UserReportManager
                if (!category.equalsIgnoreCase("training")) {
                    // A read entry is added only when isFeatureEnabled accepts the item's read
                    // flag. The attempt entry and the read event below are always sent for
                    // non-training items.
                    if (isFeatureEnabled(isRead)) {
                        UserReportManager.updateUserReportFromDb(itemId, moduleId, category, Actions.getInstance().getRead(), String.valueOf(this.attemptCount + 1));
                    }

                    UserReportManager.updateUserReportFromDb(itemId, moduleId, category, Actions.getInstance().getAttempt(), String.valueOf(this.attemptCount + 1));
                    EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getRead(), itemId, title));

                    if (MixPanel.getInstance() != null)
                        MixPanel.getInstance().actionPerformed("Feedback Attempted", null, null, null, null, null,
                                null, null, universalItem.getTitle() + " - " + String.valueOf(this.attemptCount + 1), String.valueOf(universalItem.getAttemptLimit()), null, null, universalItem.getTitle(), AppUtils2.getModuleName(moduleId), null);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Method to initialize the view pager to be used to show question and answers
     */
    public final void setupPager() {
        try {
            if (questions != null && questions.size() > 0) {

                // For example, 5 questions show circle dots, while 10 questions hide the dots and
                // show "1 / 10" text instead.
                if (questions.size() < 7)
                    usePageIndicator = true;
                pagerAdapter = new FeedbackPagerAdapter(getSupportFragmentManager(), category, moduleName, questions);
                // The listener must exist before either branch below registers it.
                createPageListener(); //prepare page listeners
                viewPager.setAdapter(pagerAdapter);
                if (usePageIndicator) {
                    // In dots mode the listener goes on the indicator; in count mode it goes
                    // straight on the pager.
                    pageIndicator.setViewPager(viewPager); //use circular indicator
                    //set page listener
                    pageIndicator.setOnPageChangeListener(pageChangeListener);
                } else {
                    pageCountView.setVisibility(View.VISIBLE);
                    pageIndicator.setVisibility(View.GONE); //use page count
                    //set page listener
                    viewPager.setOnPageChangeListener(pageChangeListener);
                    pageCountView.setText("1 / " + questions.size()); //set page count
                }
                // With one question no page change ever fires, so updateNavigation never runs. The
                // OK label, and the hiding for archived items, are applied here instead.
                if (questions.size() == 1) { //only one question in list
                    previousButton.setVisibility(View.INVISIBLE);
                    submitButton.setText(getResources().getString(R.string.title_alert_button_ok)); //update action button
                    if (universalItem != null && universalItem.getIsArchived())
                        submitButton.setVisibility(View.GONE);
                }
                // The pager opens on the first page, so previous starts hidden for every question
                // count.
                previousButton.setVisibility(View.INVISIBLE);     // hide previous button
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    @Override
    public void onBackPressed()
    {
        // After the default back handling, a launch from a notification or the notification center
        // also opens the module list screen for this category and group.
        super.onBackPressed();
        if((!isFromNotification) && !isFromNotificationCenter) {
            AppUtils.applyBackTransition(this);
        }
        else {
            Intent intent;
            intent = AppUtils2.getModuleListIntent(this, category, moduleId, (universalItem.getGroupType()), (universalItem.getGroupID()), (universalItem.getTagID()), isFromNotificationCenter, isFromNotification);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home does the same as the toolbar back button: finish, play the back transition, and for
        // notification launches open the module list.
        if (id == android.R.id.home) {
            finish();
            AppUtils.applyBackTransition(this);
            if (isFromNotification || isFromNotificationCenter) {
                Intent intent;
                intent = AppUtils2.getModuleListIntent(this, category, moduleId, (universalItem.getGroupType()), (universalItem.getGroupID()), (universalItem.getTagID()), isFromNotificationCenter, isFromNotification);
                startActivity(intent);
            }
            return true;
        } else if (id == R.id.menu_feedback_like_btn) {
            // Likes are ignored for archived items. The menu item still consumes the click.
            if (universalItem != null && !universalItem.getIsArchived())
                toggleLike();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, including a return from the background, so the screen is
            // tracked each time it becomes visible.
            ScreenTracker.trackScreen("Feedback", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
        // Closes any progress dialog left by SubmitFeedbackTask or the network reload before the
        // window goes away.
        AppUtils2.dismissProgressDialog();
        super.onDestroy();
    }

    public final void loadFeedback(boolean isFromActivity) {
        try {
            title = universalItem.getTitle();
            description = universalItem.getDescription();
            isLiked = universalItem.getIsLike();
            isLiked = universalItem.getIsLike();
            likeCount = universalItem.getLikeCount();
            String seenCount = universalItem.getViewCount();
            String author = universalItem.getBy();
            String sentDate = universalItem.getSentDate();
            String sentTime = universalItem.getSentTime();
            isRead = universalItem.getIsRead();
            // A non-numeric attempt count throws here and aborts the whole load into the catch, so
            // no questions are shown.
            attemptCount = Integer.parseInt(universalItem.getAttemptCount());

            // When the parsed type equals 32, the count is reset, so the next submission is sent
            // as attempt 1.
            if (AppUtils2.parseMailType(universalItem.getType()) == 32) {
                attemptCount = 0;
            }
            // Cleared first so that the recursive reloads below do not append duplicates.
            questions.clear();
            ArrayList<QuizQuestion> listQuestions = universalItem.getmArrayListQuestions();
            for (int i = 0; i < listQuestions.size(); i++) {
                QuizQuestion question = listQuestions.get(i);
                if (question.getQuestionType().equalsIgnoreCase("Feedback")) {
                    questions.add(question);
                }
            }
            int feedbackCount = Integer.parseInt(universalItem.getFeedbacksCount());
            // With feedbacksCount 5 and 5 matching questions, the content is shown. With a count
            // of 0, whatever matched is shown. With 3 of 5, the reload path below runs.
            if (feedbackCount == 0 || questions.size() == feedbackCount) { //check if we have all the questions
                showFeedbackContent();
            } else {
                // The two branches call each other: the local read-status row is tried first with
                // isFromActivity false, and if it still lacks questions the network fetch runs
                // with isFromActivity true. The fetch result is loaded with true again and is then
                // shown with the questions it has.
                if (isFromActivity && networkFetched) {
                    showFeedbackContent();
                } else if (isFromActivity) {
                    // Without a network connection the activity shows an error toast and closes,
                    // because the local data is already known to be incomplete.
                    if (AppUtils2.isNetworkAvailable()) {
                        SocialDataSync.getInstance2().loadBroadcasts(this,(universalItem.getModuleID()),(universalItem.getBroadcastID()),(universalItem.getGroupType()),(universalItem.getGroupID()),(universalItem.getTagID()),true,"","",true,"Loading...", new CompletionListener() {
                            @Override
                            public void onCompleteAction(ArrayList<Universal> broadcastList, int retryCount, int totalCount, boolean isComplete) {
                                AppUtils2.dismissProgressDialog();
                                // An empty result only dismisses the dialog, and nothing is shown.
                                if (broadcastList.size() > 0) {
                                    networkFetched = true;
                                    universalItem = broadcastList.get(0);
                                    loadFeedback(true);
                                }
                            }
                        }, true);
                    } else {
                        Toast.makeText(FeedbackActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // Looks up the read-status row for this module and broadcast. If there is no
                    // row, nothing further happens and no network fetch is tried.
                    Cursor data = getContentResolver().query(ReadStatusContract.CONTENT_URI,null,"_moduleid=? AND _broadcastid=?",new String[]{(universalItem.getModuleID()),(universalItem.getBroadcastID())},null);
                    if (data != null && data.getCount() > 0) {
                        ArrayList<Universal> universalItems = Universal.retrieveFromDatabase(data);
                        if (universalItems.size() > 0) {
                            universalItem = universalItems.get(0);
                            loadFeedback(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Method to show feedback content
     */
    public final void showFeedbackContent() {
        try {
            // An empty description leaves the text already in the layout.
            if (!TextUtils.isEmpty(description))
                descriptionView.setText(description); //set feedback description
            setupPager();
            // Refreshing the menu applies the like state and hide-stats setting of the item that
            // was just loaded.
            refreshOptionsMenu();
            enableTextScrolling();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Method to apply theme
     */
    public final void applyTheme() {
        try {
            // The saved app theme color tints the result container, the rating layout and the
            // action layout below.
            themeColor = ApplicationLoader.getInstance().getPreferences().getAppTheme();   //get theme color
            ThemeManager.getInstance(this).applyToolbarAndAccent(this, this, toolbar, questionLabel, null);
            ThemeManager.setLayoutDefaultColor(themeColor, resultContainer);
            ThemeManager.setLinearLayoutDefaultColor(themeColor, ratingLayout);
            ThemeManager.setLinearLayoutDefaultColor(themeColor, actionLayout);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * @param pageIndex page index to navigate
     */
    public final void goToPage(int pageIndex) {
        // Animates to the page. ViewPager clamps the index to the adapter range, so -1 stays on
        // page 0, and a real page change calls updateNavigation through onPageSelected.
        viewPager.setCurrentItem(pageIndex, true);
    }



    /**
     * Method to toggle like / unlike
     */
    public final void toggleLike() {
        try {
            if (!isLiked) {
                // A null or non-numeric like count throws here. The exception is logged, and
                // neither the flag nor the database changes.
                likeCount = String.valueOf((Integer.parseInt(likeCount)) + 1);
                //update DB
                if (category.equalsIgnoreCase("mobcast")) {
                    ContentValues values = new ContentValues();
                    values.put("_mobcast_is_like", "true");
                    values.put("_mobcast_seen_no", likeCount);
                    getContentResolver().update(MobcastContract.CONTENT_URI, values, "_mobcast_id=?", new String[]{itemId});
                } else if (category.equalsIgnoreCase("training")) {
                    ContentValues values = new ContentValues();
                    values.put("_training_is_like", "true");
                    values.put("_training_seen_no", likeCount);
                    getContentResolver().update(TrainingContract.CONTENT_URI, values, "_training_id=?", new String[]{itemId});
                } else if (category.equalsIgnoreCase("feedback_module")) {
                    ContentValues values = new ContentValues();
                    values.put("_islike", "true");
                    values.put("_likecount", likeCount);
                    getContentResolver().update(ReadStatusContract.CONTENT_URI, values, "_broadcastid=?", new String[]{itemId});
                }
                //updated icon, hence update flag
                isLiked = true;
                // A like adds a user-report entry, and an unlike below deletes it.
                UserReportManager.updateUserReportFromDb(itemId, moduleId, category, Actions.getInstance().getLike(), "");

            } else {
                if (isLiked) {  //if already liked, then toggle to dislike
                    // Never goes below zero: "0" would give -1, which is clamped to 0.
                    likeCount = String.valueOf((Integer.parseInt(likeCount)) - 1 < 0 ? 0 : (Integer.parseInt(likeCount) - 1));
                    //update DB
                    if (category.equalsIgnoreCase("mobcast")) {
                        ContentValues values = new ContentValues();
                        values.put("_mobcast_is_like", "false");
                        values.put("_mobcast_seen_no", likeCount);
                        getContentResolver().update(MobcastContract.CONTENT_URI, values, "_mobcast_id=?", new String[]{itemId});
                    } else if (category.equalsIgnoreCase("training")) {
                        ContentValues values = new ContentValues();
                        values.put("_training_is_like", "false");
                        values.put("_training_seen_no", likeCount);
                        getContentResolver().update(TrainingContract.CONTENT_URI, values, "_training_id=?", new String[]{itemId});
                    } else if (category.equalsIgnoreCase("feedback_module")) {
                        ContentValues values = new ContentValues();
                        values.put("_islike", "false");
                        values.put("_likecount", likeCount);
                        getContentResolver().update(ReadStatusContract.CONTENT_URI, values, "_broadcastid=?", new String[]{itemId});
                    }
                    isLiked = false;
                    UserReportManager.deleteUserReportByIds(itemId, moduleId, category, Actions.getInstance().getLike(), "");

                }
            }
            // Rebuilds the menu so the like item reflects the new state.
            refreshOptionsMenu();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void initListeners() {
        // Styles are applied before the listeners are attached.
        applyButtonStyles();
        setClickListeners();
    }

    /**
     * Method to change the styles of buttons
     */
    public final void applyButtonStyles() {
        try {
            applyButtonTheme(submitButton);
            applyButtonTheme(previousButton);
            AppUtils2.applyTypeface(questionLabel);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Method to set the on click listeners for various buttons
     */
    public final void setClickListeners() {
        try {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action depends on the button's current label, which updateNavigation and
                    // setupPager set: the Next label moves forward one page, and the OK label
                    // submits.
                    if (submitButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.next_label)))
                        goToPage(viewPager.getCurrentItem() + 1);
                    else if ((submitButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.title_alert_button_ok)))) {
                        try {
                            // Archived items never submit, even if the OK button is still visible.
                            if(universalItem != null && universalItem.getIsArchived())
                                return;
                            try{
                                // ignore repeated taps within two seconds
                                clickTime = System.currentTimeMillis();
                                // For example, taps at 10,000 ms and 11,500 ms are 1,500 apart, so
                                // the second tap is ignored. A tap at 12,100 ms is 2,100 after the
                                // last accepted one, so it is accepted.
                                if((clickTime - lastClickTime) < 2000){
                                    return;
                                }
                                else{
                                    lastClickTime = clickTime;
                                }
                            }catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                            // Recorded before validation, so a later successful tap overwrites it.
                            // The duration always ends at the final accepted tap.
                            endTime = Calendar.getInstance().getTimeInMillis();
                            if (!isSubmitting) {
                                //check if all mandatory questions are answered
                                HashMap unAnswered = findUnansweredQuestions();
                                Logger.debug(TAG, " isSubmittingFeedback: " + !isSubmitting + " mList:" + unAnswered.size());
                                if (unAnswered == null || unAnswered.size() == 0) { //all questions answered
                                    // Offline, the answers are queued synchronously and recorded
                                    // with isMajor true. isSubmitting is cleared only when queuing
                                    // succeeds.
                                    if (!AppUtils2.isNetworkAvailable())//no network
                                    {
                                        isSubmitting = true;
                                        if (submitFeedbackAnswers(questions)) {
                                            recordAttempt(null, true); //update db
                                            isSubmitting = false;
                                        }

                                    } else { //network present
                                        if (!isSubmitting) {
                                            // The task's constructor sets isSubmitting on the main
                                            // thread before execute, so a tap that arrives during
                                            // the upload gets the wait message.
                                            new SubmitFeedbackTask(questions).execute();
                                        } else {
                                            AppUtils2.showSnackbar(FeedbackActivity.this, dialogLayout, "Please wait while we submit...", AlertType.ERROR);
                                        }

                                    }
                                } else {
                                    //take user to the first answer unanswered mandatory question
                                    Iterator unanswered = unAnswered.entrySet().iterator();
                                    int position;
                                    if (unanswered.hasNext()) {
                                        Map.Entry mapEntry = (Map.Entry) unanswered.next();
                                        // Keys are zero-based page indexes stored as text. For
                                        // example, key "2" moves to the third page, whose label
                                        // then reads question 3.
                                        position = Integer.parseInt((String) mapEntry.getKey());
                                    } else {
                                        position = -1;
                                    }
                                    if (position != -1) {
                                        goToPage(position); //navigate to position
                                        Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.please_answer), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else {
                                AppUtils2.showSnackbar(FeedbackActivity.this, dialogLayout, "Please wait while we submit...", AlertType.ERROR);
                            }

                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                    }
                }
            });

            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On the first page this asks for page -1, which the pager clamps to page 0.
                    goToPage(viewPager.getCurrentItem() - 1);
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    AppUtils.applyBackTransition(FeedbackActivity.this);
                    // Same exit path as the home menu item.
                    if (isFromNotification || isFromNotificationCenter) {
                        Intent intent;
                        intent = AppUtils2.getModuleListIntent(FeedbackActivity.this, category, moduleId, (universalItem.getGroupType()), (universalItem.getGroupID()), (universalItem.getTagID()), isFromNotificationCenter, isFromNotification);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void updateNavigation(int position) {
        try {
            // position is one-based. For example, on page 3 of 5 the label ends in 3, the count
            // reads "3 / 5", previous is shown and enabled, and the button says Next.
            questionLabel.setText(getResources().getString(R.string.feedback_question) + " " + position);
            if (!usePageIndicator)
                pageCountView.setText(position + " / " + questions.size());
            if (position == 1) {
                previousButton.setVisibility(View.INVISIBLE);
            } else
                previousButton.setVisibility(View.VISIBLE);
            // On the last page the button becomes OK, and it is hidden for archived items. Any
            // earlier page makes it visible again with the Next label.
            if (position == questions.size()) {
                submitButton.setText(getResources().getString(R.string.title_alert_button_ok));
                if (universalItem != null && universalItem.getIsArchived())
                    submitButton.setVisibility(View.GONE);
            } else {
                submitButton.setText(getResources().getString(R.string.next_label));
                submitButton.setVisibility(View.VISIBLE);
            }
            if (position == 1)
                previousButton.setEnabled(false);
            else
                previousButton.setEnabled(true);
            // Overrides the values above for a single question, so it always shows OK and no
            // previous button.
            if (questions.size() == 1) { //only one question in list
                previousButton.setVisibility(View.INVISIBLE);
                submitButton.setText(getResources().getString(R.string.title_alert_button_ok));
                if (universalItem != null && universalItem.getIsArchived())
                    submitButton.setVisibility(View.GONE);
            }
            AppUtils.refreshPager(viewPager);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void enableTextScrolling() {
        try {
            // Lets a long description scroll inside its TextView.
            descriptionView.setMovementMethod(new ScrollingMovementMethod());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void createPageListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // The pager reports zero-based indexes, while updateNavigation expects one-based
                // positions.
                updateNavigation(i + 1);
            }
        };
    }

    /**
     * @return the unanswered mandatory questions, keyed by their position
     */
    public final HashMap<String, QuizQuestion> findUnansweredQuestions() {
        // Returns an empty map when everything needed is answered. An exception part way through
        // returns only the entries found so far.
        HashMap<String, QuizQuestion> unAnswered = new HashMap<>();
        try {
            for (int i = 0; i < questions.size(); i++) {
                QuizQuestion question = questions.get(i);
                // Optional questions are never reported, whatever their answer.
                if (!question.getIsOptional()) { //check if question is madatory
                    String questionElement = question.getElement();
                    String answerID = question.getUserAnswerId();
                    String answer = question.getUserAnswerValue();
                    // Choice-style elements need both an answer id and a value. Every other
                    // element, such as free text, needs only a value. For example, a mandatory
                    // "stars" question at index 1 with id "4" but an empty value goes in under key
                    // "1".
                    if (questionElement.equalsIgnoreCase("radio") || questionElement.equalsIgnoreCase("checkbox") || questionElement.equalsIgnoreCase("stars")
                            || questionElement.equalsIgnoreCase("scale") || questionElement.equalsIgnoreCase("smileys") || questionElement.equalsIgnoreCase("thumbs")) {
                        //this is a multiple choice question hence check for answer id
                        if (TextUtils.isEmpty(answerID) || TextUtils.isEmpty(answer)) {
                            unAnswered.put(String.valueOf(i), question); //mandatory and unanswered
                        }
                    } else {
                        if (TextUtils.isEmpty(answer)) {
                            unAnswered.put(String.valueOf(i), question); //mandatory and unanswered
                        }
                    }
                }

            }
        }catch (Exception e) {
            Logger.error(TAG, e);
        }
        return unAnswered;
    }

    /**
     * @param questionID id of current question
     * @param answerID   id of chosen answer
     * @param answer     value of chosen answer
     */
    public void setAnswer(String questionID, String answerID, String answer) {
        // Logs the question id twice along with the answer id and value.
        Logger.debug(TAG, "QID: " + questionID + " questionID:" + questionID + " answerID:" + answerID + " answer:" + answer);
        try {
            // Stores the answer in the first question whose id matches case-insensitively,
            // replacing any earlier answer. With no match nothing is stored, and a null questionID
            // throws, which is logged.
            for (int i = 0; i < questions.size(); i++) {
                if (questionID.equalsIgnoreCase(questions.get(i).getQuestionID())) {
                    //found question
                    questions.get(i).setUserAnswerValue(answer);
                    questions.get(i).setUserAnswerId(answerID);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }



    public final boolean submitFeedbackAnswers(ArrayList<QuizQuestion> questionList) {
        try {
            JSONObject urlParams = new JSONObject();
            // Training items are tagged "training", and both feedback categories are tagged
            // "feedback". Any other category sends the empty JSONObject created above. For
            // example, start 1,000,000 and end 1,045,000 send a duration of 45,000 ms.
            if (category.equalsIgnoreCase("training")) {
                urlParams = ApiRequestBuilder.buildQuizFeedbackRequest(questionList, String.valueOf(this.attemptCount + 1), moduleId, "training", (endTime - startTime));
            } else if (category.equalsIgnoreCase("feedback") || (category.equalsIgnoreCase("feedback_module"))) {
                urlParams = ApiRequestBuilder.buildQuizFeedbackRequest(questionList, String.valueOf(this.attemptCount + 1), moduleId, "feedback", (endTime - startTime));
            }
            // The request is queued instead of sent, so this path works offline.
            AppUtils2.queueOfflineRequest("https://api.example/api/feedback/record", urlParams.toString(), 1);
            UserReportManager.updateUserReportFromDb(itemId, moduleId, category, Actions.getInstance().getAttempt(), String.valueOf(""));
            // Returns true once the request is queued and reported. Any exception returns false,
            // so recordAttempt is skipped.
            return true;
        } catch (Exception e) {
            Logger.error(TAG, e);
            return false;
        }
    }

    public final String postFeedbackAnswers(ArrayList<QuizQuestion> questionList) {
        try {
            JSONObject urlParams = new JSONObject();
            // The request code 105 is set on the activity before the request is built.
            AppUtils2.setRequestCode(this, 105);
            if (category.equalsIgnoreCase("training")) {
                urlParams = ApiRequestBuilder.buildQuizFeedbackRequest(questionList, String.valueOf(this.attemptCount + 1), moduleId, "training", (endTime - startTime));
            } else if (category.equalsIgnoreCase("feedback_module") || category.equalsIgnoreCase("feedback")) {
                urlParams = ApiRequestBuilder.buildQuizFeedbackRequest(questionList, String.valueOf(this.attemptCount + 1), moduleId, "feedback", (endTime - startTime));
            }
            // A blocking network call, which is why it is run only from
            // SubmitFeedbackTask.doInBackground. It returns the raw response text, or null on an
            // exception.
            return ApiClient.requestJsonObject(1, "https://api.example/api/feedback/record", urlParams, TAG, null, null);
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }

    public class SubmitFeedbackTask extends AsyncTask<Void, Void, Void> {
        public boolean isSuccess = false;
        public String response;
        public String errorMessage = "";
        /**
         * Shadows the activity's questions field. The click handler passes that same list in.
         */
        public ArrayList<QuizQuestion> questions = new ArrayList<>();
        public LoadingDialog progressDialog;

        public SubmitFeedbackTask(ArrayList<QuizQuestion> questionList) {
            this.questions = questionList;
            isSubmitting = true;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils2.showProgressDialog(FeedbackActivity.this, "Submitting...");
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                this.response = postFeedbackAnswers(questions);
                // Success is decided from the raw response, and a null response goes through the
                // same check.
                isSuccess = AppUtils2.isSuccessResponse(response);
            } catch (Exception e) {
                Logger.error(TAG, e);
                // progressDialog is never assigned in this task, so these dismiss calls do
                // nothing; the shared dialog is closed in onPostExecute.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Cleared first so the user can tap OK again after a failed upload.
                isSubmitting = false;
                if (isSuccess) {
                    // recordAttempt checks the same response again, with isMajor false.
                    recordAttempt(response, false);
                } else {
                    errorMessage = AppUtils2.getErrorMessage(response);
                    AppUtils2.showSnackbar(FeedbackActivity.this, dialogLayout, errorMessage, AlertType.ERROR);
                }
                // The dialog is dismissed only while the activity is alive. Once it is destroyed,
                // onDestroy has already dismissed it.
                if (!isDestroyed()) {
                    AppUtils2.dismissProgressDialog();
                    if (progressDialog != null) {

                        progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

        }
    }

    public final void showExitDialog() {
        try {
            String title = getResources().getString(R.string.feedback_submitted_title);
            AlertDialogBuilder.DialogBuilder dialog = new AlertDialogBuilder.DialogBuilder(this);
            dialog.setTitle(title);
            dialog.setTitleColor(AppUtils2.getThemeColor());

            dialog.setPositiveText(getResources().getString(R.string.OK));
            dialog.setPositiveColor(AppUtils2.getThemeColor());
            // The dialog cannot be cancelled, so OK, which closes the activity, is the only way
            // out.
            dialog.setCancelable(false);

            dialog.setCallback(new AlertDialogBuilder.DialogCallback() {
                @Override
                public void onPositiveClick(AlertDialogBuilder customDialog) {
                    customDialog.dismiss();
                    finish(); //finish the activity
                    AppUtils.applyBackTransition(FeedbackActivity.this);
                    // A notification launch also opens MotherActivity after closing this screen.
                    if (isFromNotification) {
                        Intent home = new Intent(FeedbackActivity.this, MotherActivity.class);
                        startActivity(home);
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void saveAttempt(int attemptCount) {
        // Only the local copy changes, so the activity's attemptCount field keeps its old value.
        // For example, an argument of 2 stores "3".
        attemptCount++;
        try {
            // The in-memory item is updated together with the database rows.
            universalItem.setAttemptCount(String.valueOf(attemptCount));
            universalItem.setIsRead(true);
            ContentValues values = new ContentValues();
            values.put("_isread", String.valueOf(true));
            values.put("_attemptcount", String.valueOf(attemptCount));
            values.put("_moduleid", (universalItem.getModuleID()));
            values.put("_broadcastid", (universalItem.getBroadcastID()));

            // Marks the read-status row for this module and broadcast as read and stores the new
            // count.
            BroadcastStore.getInstance().save(this, getContentResolver(), ReadStatusContract.CONTENT_URI, values, false, "", null);

            ContentValues contentValues = new ContentValues();
            contentValues.put("_attemptcount", String.valueOf(attemptCount));
            contentValues.put("_moduleid", (universalItem.getModuleID()));
            contentValues.put("_broadcastid", (universalItem.getBroadcastID()));
            // Requires at least one question. An empty list throws here after the read-status row
            // is already saved, so the attempt row is not written.
            contentValues.put("_questiontype", (questions.get(0).getQuestionType()));
            // The count is also stored in the question bank attempts table, tagged with the first
            // question's type.
            BroadcastStore.getInstance().save(this, getContentResolver(), QuestionBankAttemptContract.CONTENT_URI, contentValues, false, "", null);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

}
