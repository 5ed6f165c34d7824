/*
 * Lists the items of one training broadcast and opens each one in the matching viewer: its
 * attached files, plus a Quiz row and a Feedback row built from its question list. It also tracks
 * how much of the course is done. onCreate resets the shared ProgressCache and reads the intent's
 * id, category, moduleId and parcelled Universal, then builds the views and adapter. Each onResume
 * reloads the Universal from the read-status table, rebuilds the courses list and recomputes
 * progress. The courses list feeds the adapter, click routing, progress and the extras given to
 * viewers, so its order (files, then Quiz, then Feedback) matters. Reaching 100 percent stores a
 * read flag and may show a result dialog through checkCertificate.
 */
package com.application.ui.activity;

import com.application.R;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.application.beans.Actions;
import com.application.beans.Course;
import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.beans.QuizQuestion;
import com.application.beans.Universal;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.WrapLinearLayoutManager;
import com.application.utils.ApplicationLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import nl.dionsegijn.konfetti.KonfettiView;

import unnamed.AlertDialog2;
import unnamed.AdapterWrapper;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BroadcastContract;
import unnamed.BaseActivity;
import unnamed.BroadcastStore;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;
import unnamed.AlertType;
import unnamed.CourseListAdapter;
import unnamed.DownloadTask;
import unnamed.EventTracker;
import unnamed.FadeItemAnimator;
import unnamed.FileShareHelper;
import unnamed.FileStatusContract;
import unnamed.HeaderAdapterWrapper;
import unnamed.Logger;
import unnamed.PermissionChecker;
import unnamed.ProgressCache;
import unnamed.QuizNavigator;
import unnamed.ReadStatusContract;
import unnamed.ScreenTracker;
import unnamed.ShareDialog;
import unnamed.ThemeManager;
import unnamed.UserReportManager;
import unnamed.AnalyticsTracker;

/**
 * The activity's state sits in plain fields shared by the lifecycle callbacks, the item click
 * listener, the download callback and the menu handlers. All of these run on the main thread.
 */
public class CourseActivity extends BaseActivity {

    private static final String TAG = CourseActivity.class.getSimpleName();
    Toolbar toolbar;
    /**
     * Starts as an empty object. readIntentExtras replaces it for the training and QuestionBank
     * categories, and loadUniversalFromDatabase replaces it again on every resume.
     */
    private Universal universal = new Universal();
    private ObservableRecyclerView recyclerView;
    private WrapLinearLayoutManager layoutManager;
    private CourseListAdapter adapter;

    private String contentId;
    private AppCompatTextView titleText, progressText;
    private Intent intent;
    private FrameLayout containerLayout;
    private String category, moduleId;
    private String title;
    private boolean isLiked=false;
    /**
     * Stays null until loadUniversalFromDatabase seeds it from the Universal's read flag, which
     * happens only while it is empty. updateProgress then sets it to "true" once the completion
     * report has been sent.
     */
    private String readStatus = null;
    private String likeCount;
    /**
     * Rebuilt in place by loadCourses. The same list object is handed to the adapter,
     * QuizNavigator and the viewer intents.
     */
    private ArrayList<Course> courses = new ArrayList<>();
    /**
     * Hold the time of the click being handled and the last accepted click, in milliseconds, for
     * the 600 ms debounce. previousClickTime starts at 0, so the first click always passes.
     */
    private long currentClickTime,previousClickTime;

    private boolean isFromNotification = false;
    private boolean isFromNotificationCenter = false;
    private AppCompatTextView titleView;
    private ImageView backButton;
    private ImageView imageView;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ct_activity_courses);
        // Resets the progress cache before the first updateProgress runs. That call treats the
        // stored progress and quiz percent as the baseline for change detection, and onStop later
        // clears the active flag set here.
        ProgressCache.getInstance().setChanged(false);
        ProgressCache.getInstance().setProgress("0");
        ProgressCache.getInstance().setQuizPercent("0");
        ProgressCache.getInstance().setActive(true);
        applyWindowSetup();
        // The setup order matters. readIntentExtras supplies moduleId for the toolbar title,
        // initViews must find the recycler before setupAdapter attaches to it, and initToolbar
        // finds the toolbar and back button that initAds and setupClickListeners use. Any
        // exception skips the remaining steps and is only logged.
        try{
            readIntentExtras();
            initViews();
            setupAdapter();
            initToolbar();
            initAds();
            setupClickListeners();
            onSetupComplete();
            // Sends an extra "FCM Clicked" event only when launched from a notification, then
            // sends the "Open" event in every case. Both labels are built from the broadcast id
            // and title.
            if(MixPanel.getInstance()!=null){
                if(isFromNotification) {
                    MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", null, null, null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked",  AppUtils2.getModuleTitle(universal.getModuleID()), null);
                }
                MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", null, null, null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", AppUtils2.getModuleTitle(universal.getModuleID()),  null);
            }
        }catch(Exception e){
            Logger.error(TAG, e);
        }
    }

    private void onSetupComplete() {
    }

    /**
     * Uses the wrapping linear layout manager for the list and reloads the stored preferences
     * before the rest of setup reads them.
     */
    private void initViews() {
        containerLayout = findViewById(R.id.layout_container);
        recyclerView = findViewById(R.id.recycler_list);
        titleText = findViewById(R.id.text_title);
        progressText = findViewById(R.id.text_progress);
        layoutManager = new WrapLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ApplicationLoader.getInstance().getPreferences().reload();
        imageView=(ImageView) findViewById(R.id.imageView);

    }

    /**
     * The page title comes from the module title looked up by moduleId, so this must run after
     * readIntentExtras.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tvPageTile);
        titleView.setText(AppUtils2.getModuleTitle(moduleId));
        backButton= findViewById(R.id.back_button);
        setToolbar(toolbar);
    }

    /**
     * Reloads preferences and applies the alternate toolbar theme to the toolbar found by
     * initToolbar. A failure is logged and the default styling stays.
     */
    private void initAds() {
        try{
            ApplicationLoader.getInstance().getPreferences().reload();
            ThemeManager.getInstance(this).applyToolbarThemeAlt(this,this,toolbar);
        }catch(Exception e){
            Logger.error(TAG, e);
        }
    }


    /**
     * Creates the adapter only once, over the courses list. Later calls, made from refreshData,
     * only post a full-range change notification through notifyAdapterChange(-1, true).
     */
    private void setupAdapter(){

        try{
            if (adapter == null) {
                adapter = new CourseListAdapter(this, courses);
                recyclerView.setItemAnimator(new FadeItemAnimator());
                recyclerView.setHasFixedSize(false);

                // On the isHoneycombOrAbove path the adapter is wrapped twice.
                // recyclerView.getAdapter() then returns the outer wrapper, not the adapter field,
                // which is why notifyAdapterChange calls both.
                RecyclerView.Adapter finalAdapter = adapter;
                if (AppUtils.isHoneycombOrAbove()) {
                    AdapterWrapper mAdapter = new AdapterWrapper(adapter);
                    finalAdapter = new HeaderAdapterWrapper(mAdapter);
                }

                recyclerView.setAdapter(finalAdapter);

                setupItemClickListener();
            } else {
                notifyAdapterChange(-1, true);
            }
        }catch(Exception e){
            Logger.error(TAG, e);
        }


    }

    /**
     * One listener routes every row tap. The debounce runs first, then the tap is dispatched by
     * the file type code of the tapped row.
     */
    private void setupItemClickListener() {
        try{

            if (adapter != null) {
                adapter.setOnItemClickListener(new CourseListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        try{
                            // Drops a tap that comes less than 600 ms after the last accepted one.
                            // For example, an accepted tap at 10,000 ms and a new tap at 10,400 ms
                            // give 400, so the new tap is ignored and previousClickTime stays at
                            // 10,000.
                            currentClickTime= System.currentTimeMillis();
                            long elapsedTime= currentClickTime- previousClickTime;
                            if(elapsedTime< 600){
                                return;
                            }
                            previousClickTime= currentClickTime;
                        }catch(Exception e){
                            Logger.error(TAG, e);
                        }

                        try{
                            // Clearing this flag lets the next updateProgress send the completion
                            // report again. updateProgress sets it back to true after sending.
                            UserReportManager.enabled = false;
                            if (v.getId() == R.id.rv_item_layout) {
                                // Codes 11 and 10 lead to the quiz and feedback branches of
                                // openContent, and 27 and 28 to the web view. None of these need a
                                // local file. Every other type is downloaded first when its local
                                // path has no file yet.
                                int type = AppUtils2.getFileTypeCode(courses.get(position).getmFileType());
                                if (type == 11){
                                    openContent(type, position);
                                }else if (type == 10){
                                    openContent(type, position);
                                }else if (type== 28 || type == 27){
                                    openContent(type, position);
                                }else{
                                    if(!isFileAvailable(courses.get(position).getmFilePath())){
                                        downloadFile(position, type);
                                    }else{
                                        Logger.debug(TAG, "Offline Mode Exists " + courses.get(position).getmFilePath());
                                        openContent(type, position);
                                    }
                                }
                            }
                        }catch(Exception e){
                            Logger.error(TAG, e);
                        }
                    }
                });
            }
        }catch(Exception e){
            Logger.error(TAG, e);
        }
    }

    /**
     * Returns false only when a positive attempt limit has been reached. For example, limit 3 and
     * count 3 shows the toast and returns false, while limit 0 means no limit and returns true at
     * once. A non-numeric value is logged and leaves the result true.
     */
    private boolean canAttemptQuiz(int position) {
        boolean response = true;
        try {
            String passingPoints = universal.getPassingPoints();
            String attemptlimit = universal.getAttemptLimit();
            String attemptcount = universal.getAttemptCount();
            String pointsscored = universal.getPointsScored();
            if (Integer.parseInt(attemptlimit) == 0) {
                return true;
            }
            if (Integer.parseInt(attemptcount) > 0 && Integer.parseInt(attemptcount) >= Integer.parseInt(attemptlimit)) {
                AppUtils.showToast(this, "You already attempted " + attemptcount + " from Attempt Limit " + attemptlimit);
                response = false;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return response;
    }


    /**
     * Takes the attempt count of the last feedback question in the list, since later matches
     * overwrite earlier ones. Any count above zero blocks another attempt. With no feedback
     * question the count stays "0" and the attempt is allowed.
     */
    private boolean canAttemptFeedback(int position) {
        boolean response = true;
        try {
            String attemptcount = "0";
            ArrayList<QuizQuestion> arrayListQuizQuestions = universal.getmArrayListQuestions();
            for (int x = 0; x < arrayListQuizQuestions.size(); x++) {
                QuizQuestion quizQuestion = arrayListQuizQuestions.get(x);
                String questionType = quizQuestion.getQuestionType();
                if (questionType.equalsIgnoreCase("feedback")) {
                    attemptcount = quizQuestion.getAttemptCount();
                }
            }
            if (Integer.parseInt(attemptcount) > 0) {
                AppUtils.showToast(this, "You already attempted feedback!");
                response = false;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return response;
    }

    /**
     * Downloads the row's remote file to its local path, then opens it once the download finishes.
     * The size string is parsed as a long, so a non-numeric size throws before any download
     * starts; the exception is only logged.
     */
    private void downloadFile(int position, int type) {
        try{
            if(AppUtils2.isNetworkAvailable()){
                DownloadTask downloadTask = new DownloadTask(CourseActivity.this, false, false,
                        courses.get(position).getmFileLink(), courses.get(position).getmFilePath(), type, Long.parseLong(courses.get(position).getmFileSize()), TAG);

                downloadTask.execute();
                downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean result) {


                        // The callback can arrive after the activity is gone, so it returns
                        // without touching the views or starting a viewer.
                        if(isDestroyed()){
                            return;
                        }



                            if(result){
                                // Checks the disk again after a successful download before
                                // opening. If the file is still missing, the same error toast as a
                                // failed download is shown.
                                if(isFileAvailable(courses.get(position).getmFilePath())){

                                    Logger.debug(TAG, courses.get(position).getmFilePath());
                                    openContent(type, position);
                                }else{
                                    AppUtils.showToast(CourseActivity.this, getResources().getString(R.string.toast_internet_error_open_file));
                                }
                            }else{
                                AppUtils.showToast(CourseActivity.this, getResources().getString(R.string.toast_internet_error_open_file));
                            }
                    }
                });
            }else{
                // With no network nothing is queued, and the error snackbar is shown in the
                // container layout.
                AppUtils2.showSnackbar(this, containerLayout, getResources().getString(R.string.toast_internet_error_download_file), AlertType.ERROR);
            }
        }catch(Exception e){
            Logger.error(TAG, e);
        }

    }

    /**
     * Compares the elapsed time, fixed at zero here, with the Universal's time limit. It calls
     * handleTimeLimitExceeded when the limit is positive and not above that elapsed time. The
     * returned flag is never set, so it stays false, and a non-numeric limit is logged.
     */
    private boolean checkTimeLimit(int position) {
        boolean response = false;
        try {
            String timeSpent = "0";
            String timeLimit = universal.getTimeLimit();
            int time = 0;
            if (Integer.parseInt(timeSpent) != 0) {
                time = Integer.parseInt(timeSpent);
            }
            if (Integer.parseInt(timeLimit) > 0 && time + 0 >= Integer.parseInt(timeLimit)) {
                handleTimeLimitExceeded(position);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return response;
    }

    /**
     * Only acts for the training category. It stores the file's read flag in the file-status table
     * and, when the broadcast is not archived, updates the file view statistics and sends an
     * analytics event. Finally it marks the in-memory row read, so the next updateProgress counts
     * it.
     */
    private void markFileAsRead(int position) {

        try{
            if (category.equalsIgnoreCase("training")) {

                ContentValues readContents = new ContentValues();
                readContents.put("_fileid", courses.get(position).getmFileID());
                readContents.put("_isread", String.valueOf(true));
                BroadcastStore.getInstance().save(this, this.getContentResolver(), FileStatusContract.CONTENT_URI, readContents, false, "", null);
                if (universal != null) {
                    if (!universal.getIsArchived()) {
                        // The statistics update is gated by isFeatureEnabled on the row's read
                        // flag as it was before this call.
                        if (isFeatureEnabled(courses.get(position).isRead()))
                            UserReportManager.updateFileStatistics(courses.get(position).getmFileID(), Actions.getInstance().getView(), "1");

                        if(MixPanel.getInstance()!=null) {
                            MixPanel.getInstance().actionPerformed(courses.get(position).getmFileID() + " File Opened", null, null, null, courses.get(position).getmName(), courses.get(position).getmFileID(), courses.get(position).getmFileType(), null, null, null, null, null, universal.getTitle(), AppUtils2.getModuleTitle( moduleId), null);
                        }
                    }

                }
                courses.get(position).setRead(true);
            }



        }catch(Exception e){
            Logger.error(TAG, e);
        }
    }


    /**
     * Records a zero-point attempt through saveAttempt, then shows a toast. The restart text
     * replaces the default time-up string when canAttemptQuiz still allows an attempt.
     * canAttemptQuiz reads the in-memory attempt count, which saveAttempt does not change.
     */
    private void handleTimeLimitExceeded(int position) {
        try {
            saveAttempt(position, "0");
            String message = getResources().getString(R.string.time_up);
            if (canAttemptQuiz(position)) {
                message = "Time Limit for Quiz is Up! Your quiz timer will restart in your next attempt.";
            }
            AppUtils.showToast(this, message);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A missing category extra makes toString throw a NullPointerException, which reaches the
     * catch and finishes the activity. An empty id or category finishes it too. finish() does not
     * return early, so onCreate keeps running its setup afterwards.
     */
    private void readIntentExtras() {
        intent = getIntent();
        if(intent!=null) {
            try {
                AppUtils2.logIntent(TAG, intent);
                contentId = intent.getStringExtra("id");
                category = intent.getStringExtra("category").toString();
                isFromNotification = intent.getBooleanExtra("isFromNotification", false);
                isFromNotificationCenter = intent.getBooleanExtra("from_notification_center", false);
                moduleId = intent.getStringExtra("moduleId");
                if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(category)) {
                    finish();
                    AppUtils.applyBackTransition(this);
                } else {
                    // The parcelled Universal is read only for these two categories. For any other
                    // category, universal stays the empty default from the field initializer.
                    if (category.equalsIgnoreCase("training") || category.equalsIgnoreCase("QuestionBank")) {
                        universal = intent.getParcelableExtra("universal_object");
                        if(intent.hasExtra("comingfrom")){
                            int comingFrom = intent.getIntExtra("comingfrom",0);
                            if(MixPanel.getInstance()!=null) {
                                MixPanel.getInstance().screenVisitedDetails(moduleId,universal, comingFrom);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.error(TAG, ex);
                finish();
                AppUtils.applyBackTransition(this);
            }
        }
    }

    /**
     * Rebuilds the list from the Universal's file info. Each file becomes one row: the local path
     * comes from the remote URL path field, and both the link and the URL come from the remote
     * URL. Quiz and Feedback rows are appended after all the files. An exception partway through
     * leaves the rows built so far and is only logged.
     */
    private void loadCourses() {

        try  {
            courses.clear();

            ArrayList<FileInfo> arrayListFileInfo = universal.getmArrayListFileInfo();
            for (int x = 0; x < arrayListFileInfo.size(); x++) {
                Course course = new Course();
                FileInfo fileInfo = arrayListFileInfo.get(x);
                course.setmModuleID(fileInfo.getModuleID());
                course.setmBroadcastID(fileInfo.getBroadcastID());
                course.setmFileID(fileInfo.getFileID());
                    course.setRead(fileInfo.getIsRead());
                course.setmName(fileInfo.getName());
                course.setmFilePath(fileInfo.getRemoteURLPath());
                course.setmFileLink(fileInfo.getRemoteURL());
                course.setmURL(fileInfo.getRemoteURL());
                course.setmFileType(fileInfo.getType());
                course.setmFileSize(fileInfo.getSize());
                // Zero is the neutral status code for file rows. Only the Quiz row gets the other
                // codes, set in addQuizAndFeedbackCourses.
                course.setIsNoActionAttemptsInHandExhaustPass(0);
                courses.add(course);
                try {
                    int type = AppUtils2.getFileTypeCode(course.getmFileType());
                    if(type==28){
                        course.getmFileLink().contains("https://moodle");
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }

            addQuizAndFeedbackCourses();


        } catch (Exception ex) {
            Logger.error(TAG, ex);

        }

    }

    /**
     * Adds a Quiz row when any question is not of feedback type, and a Feedback row when a
     * feedback question exists. Feedback is added last, which the gating in openContent relies on.
     * Parse errors here are not caught locally and propagate to loadCourses.
     */
    private void addQuizAndFeedbackCourses(){

        ArrayList<QuizQuestion> arrayListQuizQuestions = universal.getmArrayListQuestions();
        boolean hasQuiz = false;
        boolean hasFeedback = false;
        int feedbackQuestionAttemptCount = 0;
        for (int x = 0; x < arrayListQuizQuestions.size(); x++) {
            QuizQuestion quizQuestion = arrayListQuizQuestions.get(x);
            String questionType = quizQuestion.getQuestionType();
            if (questionType.equalsIgnoreCase("feedback")) {
                // When several feedback questions exist, the attempt count of the last one wins.
                feedbackQuestionAttemptCount = Integer.parseInt(quizQuestion.getAttemptCount());
                hasFeedback = true;
            } else {
                hasQuiz = true;
            }
        }

        if (hasQuiz) {
            Course course = new Course();
            course.setmModuleID(universal.getModuleID());
            course.setmBroadcastID(universal.getBroadcastID());
            course.setmFileID("0");
            course.setmName("Quiz");
            course.setmFilePath(null);
            course.setmFileLink(null);
            course.setmURL(null);
            course.setmFileType("quiz");
            int attemptLimit = Integer.parseInt(universal.getAttemptLimit());
            int attemptCount = Integer.parseInt(universal.getAttemptCount());
            // The Quiz row counts as read, and therefore toward progress, as soon as at least one
            // attempt has been recorded.
            if (attemptCount > 0) {
                course.setRead(true);
            } else {
                course.setRead(false);
            }
            course.setIsNoActionAttemptsInHandExhaustPass(0);
            int passingPoints = Integer.parseInt(universal.getPassingPoints());
            int scoredPoints = Integer.parseInt(universal.getPointsScored());
            int points = Integer.parseInt(universal.getPoints());
            // The status code read by checkCertificate is chosen here: 4 when no passing points
            // are set, 3 when passed with an attempt made, 2 when failed and the attempt limit is
            // used up, 1 when failed with attempts left. A score at or above passing with zero
            // attempts keeps 0. For example, passing 50, scored 30, limit 2 and count 2 gives 2.
            if (passingPoints <= 0) {
                course.setIsNoActionAttemptsInHandExhaustPass(4);
            } else if (scoredPoints >= passingPoints) {
                if (attemptCount > 0) {
                    course.setIsNoActionAttemptsInHandExhaustPass(3);
                }

            } else if (scoredPoints < passingPoints) {
                if (attemptLimit > 0 && attemptCount >= attemptLimit) {
                    course.setIsNoActionAttemptsInHandExhaustPass(2);
                } else {
                    course.setIsNoActionAttemptsInHandExhaustPass(1);
                }
            }
            float mProgress = 0;
            if (points > 0) {
                try {
                    // Integer division truncates before the cast. For example, 7 scored of 9
                    // points gives 700 / 9 = 77, shown as "(Score: 77%)".
                    mProgress = (int) ((scoredPoints * 100) / points);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
            if (attemptCount > 0 && points > 0) {
                course.setmQuizScorePer("(Score: " + String.format(Locale.ENGLISH, "%.0f", mProgress) + "%)");
            }
            courses.add(course);
        }

        if (hasFeedback) {
            Course course = new Course();
            course.setmModuleID(universal.getModuleID());
            course.setmBroadcastID(universal.getBroadcastID());
            course.setmFileID("0");
            course.setmName("Feedback");
            course.setmFilePath(null);
            course.setmFileLink(null);
            course.setmURL(null);
            course.setmFileType("feedback");
            if (feedbackQuestionAttemptCount > 0) {
                course.setRead(true);
            } else {
                course.setRead(false);
            }
            course.setIsNoActionAttemptsInHandExhaustPass(0);
            courses.add(course);
        }
    }



    private void prepareOpen(){
    }

    /**
     * Dispatches by file type code to a viewer activity, an external app, or the web view. Cases
     * that build an intent fall through to the shared extras at the bottom, and cases that leave
     * it null start nothing.
     */
    private void openContent(int type, int position) {

        try {
            prepareOpen();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            Intent intent = null;
            switch (type) {
                case 0:
                    intent = new Intent(CourseActivity.this, ImageFullScreenActivity.class);
                    ArrayList<FileInfo> fileInfos = new ArrayList<>();
                    // The image viewer gets a one-element list with this row's file info.
                    FileInfo fileInfo = courses.get(position).getFieInfo();
                    fileInfos.add(fileInfo);
                    intent.putExtra("object", fileInfos);
                    intent.putExtra("position", 0);
                    intent.putExtra("moduleId", moduleId);
                    intent.putExtra("category", AppUtils2.getModuleCategory(moduleId +""));
                    break;
                case 1:

                    intent = new Intent(this, VideoFullScreenActivity.class);
                    intent.putExtra("path", courses.get(position).getmFilePath());
                    intent.putExtra("filelink", courses.get(position).getmFileLink());
                    intent.putExtra("filesize", courses.get(position).getmFileSize());
                    intent.putExtra("time", 0);
                    intent.putExtra("fileid", courses.get(position).getmFileID());
                    // The seek bar is hidden while the row has not been read yet.
                    intent.putExtra("ishideseekbar", !courses.get(position).isRead());
                    intent.putExtra("id", contentId);
                    intent.putExtra("moduleId", moduleId);
                    intent.putExtra("category", category);
                    break;
                case 2:

                    intent = new Intent(this, AudioFullScreenActivity.class);
                    intent.putExtra("path", courses.get(position).getmFilePath());
                    intent.putExtra("filelink", courses.get(position).getmFileLink());
                    intent.putExtra("filesize", courses.get(position).getmFileSize());
                    intent.putExtra("time", 0);
                    intent.putExtra("fileid", courses.get(position).getmFileID());
                    intent.putExtra("ishideseekbar", !courses.get(position).isRead());
                    intent.putExtra("id", contentId);
                    intent.putExtra("moduleId", moduleId);
                    intent.putExtra("category", category);
                    intent.putExtra("position", 0);
                    intent.putExtra("course", courses);
                    break;
                case 4:
                    // Large screens use the renderer activity with the link and size. Other
                    // screens use the viewer activity, which gets the local path under a second
                    // key as well.
                    if(AppUtils.isLargeScreen()) {
                        intent = new Intent(CourseActivity.this, PdfRendererActivity.class);
                        intent.putExtra("id", contentId);
                        intent.putExtra("category", category);
                        intent.putExtra("moduleId", moduleId);
                        intent.putExtra("path", courses.get(position).getmFilePath());
                        intent.putExtra("filelink", courses.get(position).getmFileLink());
                        intent.putExtra("filesize", courses.get(position).getmFileSize());

                    } else {
                        intent = new Intent(CourseActivity.this, PdfViewerActivity.class);
                        intent.putExtra("id", contentId);
                        intent.putExtra("category", category);
                        intent.putExtra("moduleId", moduleId);
                        intent.putExtra("path", courses.get(position).getmFilePath());
                        intent.putExtra("net.sf.andpdf.extra.PDFFILENAME", courses.get(position).getmFilePath());
                    }

                    break;
                case 6:
                    String excelMimeType = "application/vnd.ms-excel";
                    // Office documents open in an outside app by MIME type only when the local
                    // file exists. markFileAsRead runs in either case, since these rows return no
                    // result to this screen.
                    if (isFileAvailable(courses.get(position).getmFilePath()))
                        FileShareHelper.openFile(CourseActivity.this, courses.get(position).getmFilePath(), excelMimeType,"com.infraware.office.link");
                    markFileAsRead(position);
                    break;
                case 3:
                    String wordMimeType = "application/msword";
                    if (isFileAvailable(courses.get(position).getmFilePath()))
                        FileShareHelper.openFile(CourseActivity.this, courses.get(position).getmFilePath(), wordMimeType, "com.infraware.office.link");
                    markFileAsRead(position);
                    break;
                case 5:
                    String pptMimeType = "application/vnd.ms-powerpoint";
                    if (isFileAvailable(courses.get(position).getmFilePath()))
                        FileShareHelper.openFile(CourseActivity.this, courses.get(position).getmFilePath(), pptMimeType, "com.infraware.office.link");
                    markFileAsRead(position);
                    break;
                case 27:
                case 28:
                    openWebViewWithRetry(courses.get(position).getmURL(), position);
                    break;
                case 11:
                    // A trailing feedback item is not required before the quiz
                    int lastIndex = courses.size() - 1;
                    // The quiz needs every row before index lastIndex to be read. For [A read, B
                    // unread, Quiz, Feedback], lastIndex is 2; the loop sees A (count stays 1)
                    // then B (count becomes 0), so the toast is shown and nothing opens.
                    if (courses.get(courses.size() - 1).getmName().equalsIgnoreCase("Feedback")) {
                        lastIndex = courses.size() - 2;
                    }
                    int count = 1;
                    for (int i = 0; i < lastIndex; i++) {
                        // Once count drops to 0 the first test fails, so it stays 0 for the rest
                        // of the loop. One unread row is enough to block.
                        if (count != 0 && courses.get(i).isRead()) {
                            count = 1;
                        } else {
                            count = 0;
                        }
                    }
                    if (count == 0) {
                        AppUtils.showToast(CourseActivity.this, "Please read all the attachment first");
                        break;
                    }
                    // The quiz opens only when attempts remain and checkTimeLimit does not report
                    // the time used up.
                    if (canAttemptQuiz(position)) {
                        if (checkTimeLimit(position)) {
                            break;
                        }
                        intent = new Intent(CourseActivity.this, QuizActivity.class);
                        intent.putExtra("category", "training");
                        intent.putExtra("id", contentId);
                        intent.putExtra("moduleId", moduleId);
                    }
                    break;
                case 10:
                    int f_count = 1;
                    // Feedback needs every row except the last, the Feedback row itself, to be
                    // read. The Quiz row is included, so the quiz has to be attempted first.
                    for (int i = 0; i < courses.size() - 1; i++) {
                        if (f_count != 0 && courses.get(i).isRead()) {
                            f_count = 1;
                        } else {
                            f_count = 0;
                        }
                    }
                    if (f_count == 0) {
                        AppUtils.showToast(CourseActivity.this, "Please read all the attachment first");
                        break;
                    }
                    if (canAttemptFeedback(position)) {
                        intent = new Intent(CourseActivity.this, FeedbackActivity.class);
                        intent.putExtra("category", "training");
                        intent.putExtra("id", contentId);
                        intent.putExtra("moduleId", moduleId);
                    }
                    break;
            }
            // These shared extras are written after the case-specific ones, so the same keys are
            // overwritten. category always becomes "training", and position becomes the tapped row
            // even where a case put 0.
            if (intent != null) {
                intent.putParcelableArrayListExtra("course", courses);
                intent.putExtra("position", position);
                intent.putExtra("universal_object", universal);
                intent.putExtra("category", "training");
                intent.putExtra("moduleId", moduleId);
                startActivity(intent);
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * The back button finishes this screen, reopens the module list when the screen was launched
     * from a notification, and then calls QuizNavigator with index 0. onBackPressed and the
     * toolbar home item do the same.
     */
    protected void setupClickListeners() {
        try{
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    AppUtils.applyBackTransition(CourseActivity.this);
                    try{

                        if(isFromNotification || isFromNotificationCenter){
                            Intent intent= AppUtils2.getModuleListIntent(CourseActivity.this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(), isFromNotificationCenter, isFromNotification);
                            startActivity(intent);
                        }

                        QuizNavigator navigator = QuizNavigator.getInstance(CourseActivity.this, universal, courses, 0, moduleId);
                        navigator.openCurrentFile();


                    }catch(Exception e){
                        Logger.error(TAG, e);
                    }
                }
            });

        }catch(Exception e){
            Logger.error(TAG, e);
        }
    }

    /**
     * The database reload must come before loadCourses so that the Quiz row's status uses fresh
     * attempt counts and scores. The adapter is only notified when there are rows, while progress
     * is always recomputed.
     */
    protected void refreshData() {
        try {

            loadUniversalFromDatabase();
            loadCourses();
            if(courses.size() > 0) {
                setupAdapter();
            }
            updateProgress();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Replaces universal with the first row stored for its module and broadcast ids, if there is
     * one, and closes the cursor in every case. It then copies the title, like flag and like count
     * into fields used by the title view, the menu and toggleLike.
     */
    private void loadUniversalFromDatabase() {

        try{

            if (universal != null) {
                Cursor readCursor = getContentResolver().query(ReadStatusContract.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{universal.getModuleID(), universal.getBroadcastID()}, null);

                try {
                    if (readCursor != null && readCursor.getCount() > 0) {
                        ArrayList<Universal> arrayList = Universal.retrieveFromDatabase(readCursor);
                        universal = arrayList.get(0);
                    }
                } finally {
                    if (readCursor != null) {
                        readCursor.close();
                    }
                }

                title = universal.getTitle();

                universal.getViewCount();
                isLiked = universal.getIsLike();
                boolean isRead = universal.getIsRead();

                // readStatus is seeded only once, so after updateProgress sets it to "true", later
                // reloads do not overwrite it with the database value.
                if(TextUtils.isEmpty(readStatus)){
                    readStatus = String.valueOf(isRead);
                }

                likeCount = universal.getLikeCount();

                updateTitle();


            }


        }catch(Exception ex){
            Logger.error(TAG, ex);
        }
    }

    private void updateTitle() {
        try{
            titleText.setText(title);
        }catch(Exception e){
            Logger.error(TAG, e);
        }

    }

    /**
     * Progress is the share of rows marked read, including the Quiz and Feedback rows. The
     * displayed text and the cached value can differ.
     */
    private void updateProgress() {

        try{

            // Progress update
            float mCurrentProgress = 0;
            float scoredPercent = 0;
            boolean isQuiz= false;
            boolean hasFeedback = false;
            if (courses != null) {
                for (int i = 0; i < courses.size(); i++) {

                    if (courses.get(i).isRead()) {
                        mCurrentProgress++;
                    }

                    int type = AppUtils2.getFileTypeCode(courses.get(i).getmFileType());
                    if (type == 11) {
                        isQuiz= true;
                    }else if(type == 10){
                        hasFeedback = true;
                    }
                }
            }
            int count = courses != null ? courses.size() : 0;
            if (count == 0) {
                progressText.setText("0%");
                scoredPercent = 0;
            } else {
                // Rounds half up to a whole percent. For example, 2 of 3 read gives 66.67, which
                // becomes 67, and String.valueOf gives "67.0".
                scoredPercent = BigDecimal.valueOf((mCurrentProgress * 100.0f / (float) count)).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                if(scoredPercent>100){
                    scoredPercent=100;
                }
                String progress = String.valueOf(scoredPercent);
                // Strips the fractional part of the float text, so "67.0" is shown as "67%".
                if (progress.contains(".")) {
                    int index = progress.lastIndexOf(".");
                    progress = progress.substring(0, index);
                }
                progressText.setText(progress + "%");


                // Count one extra item when feedback is present
                if(hasFeedback){

                    // When a Feedback row exists, the value used for the cache and the certificate
                    // check counts one more read row. For example, 2 of 3 read shows 67%, but 3 ×
                    // 100 / 3 gives 100 here.
                    scoredPercent = BigDecimal.valueOf(((mCurrentProgress + 1) * 100.0f / (float) count)).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                    if(scoredPercent>100){
                        scoredPercent=100;
                    }
                }


                // On the first run the current progress, and the quiz percent if there is a Quiz
                // row, become the baseline. Later runs compare against that baseline as strings
                // such as "67.0" and raise the changed flag on any difference.
                if (ProgressCache.getInstance().isFirstRun()) {
                    ProgressCache.getInstance().setProgress(scoredPercent + "");
                    Logger.debug(TAG, ProgressCache.getInstance().getProgress() + " Setting progress >>>>>");
                    if(isQuiz) {
                        ProgressCache.getInstance().setQuizPercent(calculateScorePercent() + "");
                        Logger.debug(TAG, ProgressCache.getInstance().getQuizPercent() + " Setting Q percentage >>>>>");
                    }
                } else {

                    if (!ProgressCache.getInstance().getProgress().equalsIgnoreCase(scoredPercent + "")) {
                        ProgressCache.getInstance().setChanged(true);
                        Logger.debug(TAG, ProgressCache.getInstance().getProgress() + " Changed detected progress >>>>>" + scoredPercent);
                    }
                    if(isQuiz) {
                        if (!ProgressCache.getInstance().getQuizPercent().equalsIgnoreCase(calculateScorePercent() + "")) {
                            ProgressCache.getInstance().setChanged(true);
                            Logger.debug(TAG, ProgressCache.getInstance().getQuizPercent() + " Changed detected quiz>>>>>" + calculateScorePercent());
                        }
                    }
                }

            }


            // The completion work runs at 100 percent only for courses without a quiz row, and
            // only once until a row tap clears UserReportManager.enabled again.
            if (scoredPercent>= 100 && !isQuiz && !UserReportManager.enabled) {
                if (readStatus == null)
                    readStatus = "";
                boolean statEnable = false;
                // readStatus may hold "1" or "true" from storage; either value enables the
                // statistics report.
                if (readStatus.equalsIgnoreCase("1") || readStatus.equalsIgnoreCase("true"))
                    statEnable = true;
                if (isFeatureEnabled(statEnable)) {
                    UserReportManager.updateUserReportFromDb(this.contentId, moduleId, this.category, Actions.getInstance().getRead(), "");
                    readStatus = "true";
                }



                UserReportManager.enabled = true;



                // Stores the broadcast-level read flag for this module and broadcast id in the
                // read-status table.
                ContentValues readContents = new ContentValues();
                readContents.put("_moduleid", moduleId);
                readContents.put("_broadcastid", contentId);
                readContents.put("_isread", String.valueOf(true));
                BroadcastStore.getInstance().save(this, this.getContentResolver(), ReadStatusContract.CONTENT_URI, readContents, false, "", null);

            }

            // Only onCreate sets the active flag, and onStop clears it. So after this screen has
            // been stopped once, later runs skip storing progress here and reach checkCertificate
            // only when the course-quiz-attempt preference is set.
            if (!ProgressCache.getInstance().isFirstRun() && ProgressCache.getInstance().isActive()) {
                ProgressCache.getInstance().setProgress(scoredPercent + "");
            } else if (!ApplicationLoader.getInstance().getPreferences().isCourseQuizAttempt()) {
                return;
            }


            checkCertificate(scoredPercent, isQuiz);
        }catch(Exception e){
            Logger.error(TAG, e);
        }

    }


    /**
     * Returns the quiz score as a truncated whole percent. For example, 45 of 60 points gives 4500
     * / 60 = 75. With zero points it returns 0, and a parse failure in the two lines before the
     * try is thrown to the caller.
     */
    public float calculateScorePercent() {
        float percent = 0;
        int mPointsScored = Integer.parseInt(universal.getPointsScored());
        int mPoints = Integer.parseInt(universal.getPoints());
        try {
            if (mPoints > 0) {
                percent = (int) ((mPointsScored * 100) / mPoints);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return percent;
    }

    /**
     * Decides which result dialog, if any, to show once progress reaches 100. Courses without a
     * quiz always get a completion dialog. Courses with a quiz get one only when the preference
     * flag is set, and the flag is cleared so the dialog shows once per attempt.
     */
    private void checkCertificate(float mProgress, boolean hasQuiz) {
        Logger.debug(TAG, "Attempt tag "+ApplicationLoader.getInstance().getPreferences().isCourseQuizAttempt());

        Logger.debug(TAG, "Attempt tag  mProgress :"+ mProgress);
        Logger.debug(TAG, "Attempt tag  PassingPercentage :"+universal.getCertificatePassingPercentage());
        Logger.debug(TAG, "Attempt tag IsViewedCertificateDialog :"+universal.getIsViewedCertificateDialog());
        Logger.debug(TAG, "Attempt tag PassingPoints :"+universal.getPassingPoints());
        Logger.debug(TAG, "Attempt tag PointsScored :"+universal.getPointsScored());
        Logger.debug(TAG, "Attempt tag Got Points :"+universal.getPoints());
        Logger.debug(TAG, "Attempt tag FeedbacksCount :"+universal.getFeedbacksCount());
        if(mProgress< 100){
            return;
        }

        // A certificate is possible when the certificate passing percentage is zero or more. A
        // non-numeric value throws out of this method.
        boolean canShowCertificate= Integer.parseInt(universal.getCertificatePassingPercentage())>-1;
        if (!hasQuiz) {
            String dialogTitle;

            // The first completion with a certificate available records the dialog as viewed and
            // shows the badge. Every later completion shows the dash variant with a shaking image.
            if (canShowCertificate && !universal.getIsViewedCertificateDialog()) {
                markCertificateDialogViewed();
                ProgressCache.getInstance().setChanged(false);
                dialogTitle = getResources().getString(R.string.dialog_training_complete_title);
                showResultDialog(dialogTitle, getResources().getString(R.string.dialog_training_complete_message),
                        R.mipmap.ic_certificate_badge, true, false
                        );
            }else {
                ProgressCache.getInstance().setChanged(false);
                dialogTitle = getResources().getString(R.string.dialog_training_complete_title);
                showResultDialog(dialogTitle, getResources().getString(R.string.dialog_training_complete_message_dash),
                        R.mipmap.ic_certified_dash, true, true
                );
            }
            return;
        }

        if(!ApplicationLoader.getInstance().getPreferences().isCourseQuizAttempt()){
            return;
        }
        // Clearing the preference here means a second onResume does not show the quiz dialog again
        // until the flag is set elsewhere.
        ApplicationLoader.getInstance().getPreferences().setCourseQuizAttempt(false);

        String dialogTitle;
        if(mProgress >= 100){
            try {
                if (courses != null) {
                    for (int i = 0; i < courses.size(); i++) {

                        int type = AppUtils2.getFileTypeCode(courses.get(i).getmFileType());

                        if (type == 11) {
                            Course course = courses.get(i);
                            if (course.getmName().equalsIgnoreCase("Quiz")) {

                                Logger.debug(TAG, "CODE " + course.getIsNoActionAttemptsInHandExhaustPass());

                                // The code comes from addQuizAndFeedbackCourses. Code 0, passed
                                // but never attempted, shows nothing.
                                switch (course.getIsNoActionAttemptsInHandExhaustPass()) {
                                    case 0:
                                        break;
                                    case 1:
                                        // Attempts still left
                                        ProgressCache.getInstance().setChanged(false);
                                        dialogTitle = getResources().getString(R.string.dialog_quiz_complete_title);
                                        showResultDialog(dialogTitle, getResources().getString(R.string.dialog_quiz_incomplete_message), R.mipmap.ic_incomplete, false, true);
                                        break;
                                    case 2:
                                        // All Attempts exhausted
                                        ProgressCache.getInstance().setChanged(false);
                                        dialogTitle = getResources().getString(R.string.dialog_quiz_complete_title);
                                        showResultDialog(dialogTitle, getResources().getString(R.string.dialog_quiz_attempt_exhausted_message), R.mipmap.ic_incomplete, false, true);
                                        break;
                                    case 3:
                                        // Quiz Passed

                                        if(canShowCertificate) {
                                            if (!universal.getIsViewedCertificateDialog()) {
                                                float certificatePassingPercentage = Float.valueOf(universal.getCertificatePassingPercentage());
                                                float quizScorePercent = calculateScorePercent();
                                                Logger.debug(TAG, "Quiz percentage : "+quizScorePercent);
                                                Logger.debug(TAG, "Quiz passing percentage : "+certificatePassingPercentage);
                                                Logger.debug(TAG, ProgressCache.getInstance().getQuizPercent());
                                                // Both the current score and the cached quiz percent
                                                // from the first run are compared with the
                                                // certificate threshold. For example, threshold 70,
                                                // cached "50.0" and current 80 reach the else
                                                // branch, which records the dialog as viewed and
                                                // shows the certificate message.
                                                if(quizScorePercent>= certificatePassingPercentage){
                                                    if(Float.valueOf(ProgressCache.getInstance().getQuizPercent())>= certificatePassingPercentage){
                                                        ProgressCache.getInstance().setChanged(false);
                                                        dialogTitle = getResources().getString(R.string.dialog_training_complete_title);
                                                        showResultDialog(dialogTitle, getResources().getString(R.string.dialog_quiz_complete_message), R.mipmap.ic_certificate_badge, true, false);

                                                    }else{
                                                        markCertificateDialogViewed();
                                                        ProgressCache.getInstance().setChanged(false);
                                                        dialogTitle = getResources().getString(R.string.dialog_training_complete_title);
                                                        showResultDialog(dialogTitle, getResources().getString(R.string.dialog_quiz_complete_message_certificate), R.mipmap.ic_certificate_badge, true, false);

                                                    }
                                                }else {
                                                    ProgressCache.getInstance().setChanged(false);
                                                    dialogTitle = getResources().getString(R.string.dialog_training_complete_title);
                                                    showResultDialog(dialogTitle, getResources().getString(R.string.dialog_quiz_complete_message), R.mipmap.ic_certificate_badge, true, false);

                                                }
                                            }else {
                                                ProgressCache.getInstance().setChanged(false);
                                                dialogTitle = getResources().getString(R.string.dialog_training_complete_title);
                                                showResultDialog(dialogTitle, getResources().getString(R.string.dialog_quiz_complete_message), R.mipmap.ic_certified_dash, true,false);
                                            }
                                        }else {
                                            ProgressCache.getInstance().setChanged(false);
                                            dialogTitle = getResources().getString(R.string.dialog_training_complete_title);
                                            showResultDialog(dialogTitle, getResources().getString(R.string.dialog_quiz_complete_message), R.mipmap.ic_certificate_badge, true, false);
                                        }


                                        break;
                                    case 4:
                                        ProgressCache.getInstance().setChanged(false);
                                        // No passing points set
                                        dialogTitle = getResources().getString(R.string.dialog_training_complete_title);
                                        showResultDialog(dialogTitle, getResources().getString(R.string.dialog_completed_message), R.mipmap.ic_certified_dash, true, false);

                                        break;

                                }

                            }
                        }
                    }
                }

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows a dialog that cannot be cancelled, with a title, message and image, plus optional
     * confetti and a shaking image. It closes either on the close text or by itself after 5
     * seconds.
     */
    private void showResultDialog(String dialogTitle, String message, int imageResource, boolean showConfetti, boolean shakeImage) {
        // The screen size places the confetti emitters. With a 1080 × 1920 screen, the left
        // emitter sits at x 108, the right at x 922 (972 − 50), and both at y 672.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_result, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        TextView closeText = (AppCompatTextView) dialogView.findViewById(R.id.text_close);
        ImageView resultImage = (ImageView) dialogView.findViewById(R.id.image_result);
        TextView titleTextView = (TextView) dialogView.findViewById(R.id.text_dialog_title);
        TextView messageTextView = (TextView) dialogView.findViewById(R.id.text_dialog_message);
        resultImage.setImageResource(imageResource);
        titleTextView.setText(dialogTitle);
        messageTextView.setText(message);
        final KonfettiView leftKonfetti = (KonfettiView) dialogView.findViewById(R.id.konfetti_left);
        final KonfettiView rightKonfetti = (KonfettiView) dialogView.findViewById(R.id.konfetti_right);
        if (shakeImage) {
            scaleViewShakeHorizontal(resultImage);
        }
        if (showConfetti) {
            ParticleSystem leftParty = leftKonfetti.build();
            leftParty.addColors(Color.RED, Color.BLUE);
            leftParty.setDirection(0.0, 359.0);
            leftParty.setSpeed(1.0F, 5.0F);
            leftParty.setFadeOutEnabled(true);
            leftParty.setTimeToLive(3000L);
            Shape[] shapes = new Shape[]{Shape.RECT, Shape.CIRCLE};
            leftParty.addShapes(shapes);
            leftParty.addSizes(new Size(12, 5.0F));
            float screenWidth = width;
            float top = height * 0.35F;
            leftParty.setPosition(0.1F * screenWidth, top);
            leftParty.streamFor(50, 1000L);
            ParticleSystem rightParty = rightKonfetti.build();
            rightParty.addColors(Color.RED, Color.BLUE);
            rightParty.setDirection(0.0, 359.0);
            rightParty.setSpeed(1.0F, 5.0F);
            rightParty.setFadeOutEnabled(true);
            rightParty.setTimeToLive(3000L);
            rightParty.addShapes(Shape.RECT, Shape.CIRCLE);
            rightParty.addSizes(new Size(10, 5.0F));
            rightParty.setPosition(screenWidth * 0.9F - 50.0F, top);
            rightParty.streamFor(50, 1000L);
            leftKonfetti.setVisibility(View.VISIBLE);
            rightKonfetti.setVisibility(View.VISIBLE);
        }
        final AlertDialog2 dialog = builder.create();
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftKonfetti.stopGracefully();
                rightKonfetti.stopGracefully();
                dialog.dismiss();
            }
        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The delayed task and the close text both stop the confetti and dismiss the dialog, so
        // whichever runs second dismisses a dialog that is already closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                leftKonfetti.stopGracefully();
                rightKonfetti.stopGracefully();
                dialog.dismiss();
            }
        }, 5000L);
    }

    /**
     * Flips the like state. It writes the new flag and count to the read-status table, updates the
     * user report, and rebuilds the menu so onPrepareOptionsPanel can swap the icon.
     */
    private void toggleLike() {
        try{
            if (!isLiked) {
                // likeCount is a string loaded from the Universal. A null or non-numeric value
                // throws, and the exception is caught below with no state changed.
                likeCount = String.valueOf(Integer.parseInt(likeCount) + 1);
                ContentValues readContents = new ContentValues();
                readContents.put("_moduleid", universal.getModuleID());
                readContents.put("_broadcastid", universal.getBroadcastID());
                readContents.put("_islike", String.valueOf(true));
                readContents.put("_likecount", likeCount);
                BroadcastStore.getInstance().save(this, this.getContentResolver(), ReadStatusContract.CONTENT_URI, readContents, false, "", null);
                isLiked=true;
                UserReportManager.updateUserReportFromDb(this.contentId, moduleId, this.category, Actions.getInstance().getLike(), "");
                EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getLike(),  contentId, title));
                showEmojiReactionDialog(this, R.mipmap.ic_like_white);
            } else if (isLiked) {
                // Unliking decrements the count but never goes below zero. For example, "0" stays
                // "0".
                likeCount = String.valueOf(((Integer.parseInt(likeCount) - 1) < 0) ? 0 : (Integer.parseInt(likeCount) - 1));
                ContentValues readContents = new ContentValues();
                readContents.put("_moduleid", universal.getModuleID());
                readContents.put("_broadcastid", universal.getBroadcastID());
                readContents.put("_islike", String.valueOf(false));
                readContents.put("_likecount", likeCount);
                BroadcastStore.getInstance().save(this, this.getContentResolver(), ReadStatusContract.CONTENT_URI, readContents, false, "", null);
                isLiked=false;
                UserReportManager.deleteUserReportByIds(this.contentId, moduleId, this.category, Actions.getInstance().getLike(), "");
            }
            refreshOptionsMenu();
        }catch(Exception e){
            Logger.error(TAG, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{

            // Runs on every return to this screen, for example from a viewer, the quiz or
            // feedback. That is how newly read rows, scores and result dialogs appear.
            refreshData();
            AppUtils2.isNetworkAvailable();
            ScreenTracker.trackScreen("Course",this);
        }catch(Exception e){
            Logger.error(TAG, e);
        }

    }

    @Override
    protected void onDestroy() {
        AppUtils2.dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first. The module-list intent and the
        // QuizNavigator call still run afterwards.
        super.onBackPressed();
        try{
            if(isFromNotification|| isFromNotificationCenter){
                Intent intent= AppUtils2.getModuleListIntent(this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(), isFromNotificationCenter, isFromNotification);
                startActivity(intent);
            }

            QuizNavigator navigator = QuizNavigator.getInstance(this, universal, courses, 0, moduleId);
            navigator.openCurrentFile();


        }catch(Exception e){
            Logger.error(TAG, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_course_activity, menu);

        // The like item is hidden when the Universal asks to hide stats. A failure only logs and
        // leaves the item visible.
        if(AppUtils.isHoneycombOrAbove()) {
            try {
                MenuItem item = menu.findItem(R.id.action_like);
                if (item != null && universal.getHideStatsView()) {
                    item.setVisible(false);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent");
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the cache inactive. See updateProgress for how this changes later progress
        // handling.
        ProgressCache.getInstance().setActive(false);
        AnalyticsTracker.activityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item )
    {
        int id = item.getItemId();

        // The home item mirrors the back button: finish, then reopen the module list for
        // notification launches, then call QuizNavigator with index 0.
        if(id == android.R.id.home ){
            finish();
            AppUtils.applyBackTransition(CourseActivity.this);
            try{
                if(isFromNotification|| isFromNotificationCenter){
                    Intent parentIntent = AppUtils2.getModuleListIntent(this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(), isFromNotificationCenter, isFromNotification);
                    startActivity(parentIntent);
                }

                QuizNavigator navigator = QuizNavigator.getInstance(this, universal, courses, 0, moduleId);
                navigator.openCurrentFile();


            }catch(Exception e){
                Logger.error(TAG, e);
            }

            return true;
        }else if (id == R.id.action_like) {
            // Likes can be toggled only on broadcasts that are not archived. For archived ones the
            // item is consumed without any effect.
            if ( universal != null) {
                if (!universal.getIsArchived())
                    toggleLike();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsPanel(View view, Menu menu) {

        try{
            // The icon follows the like state and is then wrapped and tinted white. A missing like
            // item throws, the exception is logged, and the panel is still prepared by super.
            if (isLiked) {
                menu.findItem(R.id.action_like).setIcon(R.mipmap.ic_like_white);
            } else {
                menu.findItem(R.id.action_like).setIcon(R.drawable.selector_action_like);
            }

            // Tint the like icon
            Drawable drawable = DrawableCompat.wrap(menu.findItem(R.id.action_like).getIcon());
            DrawableCompat.setTint(drawable, PermissionChecker.getColor(this, R.color.white));
            menu.findItem(R.id.action_like).setIcon(drawable);
        }catch(Exception e){
            Logger.error(TAG, e);
        }
        return super.onPrepareOptionsPanel(view, menu);
    }

    @Override
    @Deprecated
    @SuppressWarnings( "deprecation" )
    public Dialog onCreateDialog(int id, Bundle args )
    {
        // The legacy showDialog path returns the share dialog whatever id is passed.
        ShareDialog shareDialog = createShareDialog();
        return shareDialog;

    }

    /**
     * Builds a share menu shown as a grid, with its target list filled by populateShareTargets and
     * the address taken from a string resource.
     */
    public ShareDialog createShareDialog() {
        String toAddress = getResources().getString(R.string.share_email);
        ShareDialog.ActionMenuDialogBuilder shareMenu = new ShareDialog.ActionMenuDialogBuilder(this);
        shareMenu.showAsGrid();

        shareMenu.setTitle("Share To ");
        populateShareTargets(shareMenu, toAddress);
        ShareDialog shareDialog;
        shareMenu.setLimit(R.layout.shareoption_dashoard_fragment);
        shareDialog = shareMenu.build();


        return shareDialog;
    }

    /**
     * For training only, it stores the attempt count plus one and the given points in the
     * broadcast table. The new count is capped at the parsed limit; for example, limit 3 and count
     * 3 gives 4, which is capped to 3. A non-numeric limit is logged and leaves the count
     * uncapped.
     */
    private void saveAttempt(int position, String pointsScored) {

        try{

            if (category.equalsIgnoreCase("training")) {
                int attempCount = Integer.parseInt(universal.getAttemptCount()) + 1;
                try {
                    int attemptLimit = Integer.parseInt(universal.getAttemptLimit());
                    if (attempCount > attemptLimit) {
                        attempCount = attemptLimit;
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                ContentValues readContents = new ContentValues();
                readContents.put("_attemptcount", String.valueOf(attempCount));
                readContents.put("_pointsscored", pointsScored);
                readContents.put("_moduleid", universal.getModuleID());
                readContents.put("_broadcastid", universal.getBroadcastID());

                BroadcastStore.getInstance().save(this, this.getContentResolver(), BroadcastContract.CONTENT_URI, readContents, false, "", null);
            }

        }catch(Exception e){
            Logger.error(TAG, e);
        }


    }



    /**
     * Calls openWebView, and calls it once more if the first call throws.
     */
    private void openWebViewWithRetry(String fileURL, int position) {
        try {
            openWebView(fileURL, position);
        } catch (Exception ex) {
            openWebView(fileURL, position);
            Logger.error(TAG, ex);
        }
    }

    /**
     * Opens the web view for a link-based row. Keys written twice keep the later value, so
     * category ends up as "training" and moduleId as the module id, not contentId.
     */
    private void openWebView(String fileURL, int position) {
        try
        {



            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("category", category);
            intent.putExtra("moduleId", contentId);
            intent.putExtra("activityTitle", "scorm");
            intent.putExtra("link", fileURL);
            intent.putParcelableArrayListExtra("course", courses);
            intent.putExtra("position", position);
            intent.putExtra("category", "training");
            intent.putExtra("moduleId", moduleId);
            intent.putExtra("universal_object", universal);
            startActivity(intent);
            AppUtils.applyForwardTransition(CourseActivity.this);

        }catch (Exception e){
            Logger.error(TAG, e);
        }
    }


    /**
     * Updates both the in-memory Universal and the read-status row. The current checkCertificate
     * pass and every later reload then see the dialog as already viewed.
     */
    private void markCertificateDialogViewed() {
        try{

            universal.setIsViewedCertificateDialog("1");
            ContentValues updateValue = new ContentValues();
            updateValue.put("_moduleid", universal.getModuleID());
            updateValue.put("_broadcastid", universal.getBroadcastID());
            updateValue.put("_isviewedcertificatedialog", "1");
            BroadcastStore.getInstance().save(this, this.getContentResolver(), ReadStatusContract.CONTENT_URI, updateValue, false, "", null);
        }catch(Exception e){
            Logger.error(TAG, e);
        }
    }


    /**
     * Shakes the view sideways with shrinking offsets from ±25 down to ±6 pixels, ending at rest,
     * over one second.
     */
    public void scaleViewShakeHorizontal(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25,15, -15, 6, -6, 0);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }


    /**
     * Posts the notification to a Handler on the calling thread's looper, so it runs after the
     * current work finishes. Only (-1, true) is passed in this activity, which refreshes the whole
     * range.
     */
    private void notifyAdapterChange(int position, boolean delete){

        try{

            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    try{
                        if(position!=-1 && delete){

                            // A removal is notified when the position is not past the item count.
                            // The insertion branch below also skips position 0.
                            if(recyclerView.getAdapter().getItemCount()>= position){
                                recyclerView.getAdapter().notifyItemRemoved(position);
                            }

                        }else if(position==-1 && delete){

                            recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                        }else if(position!=-1 && !delete){
                            if(recyclerView.getAdapter().getItemCount()>= position) {
                                if (position > 0) {
                                    recyclerView.getAdapter().notifyItemInserted(position);
                                }
                            }
                        }else if (!delete){
                            // An empty adapter gets no range notification.
                            if(adapter.getItemCount()<=0){
                                return;
                            }
                            recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                        }
                    }catch (Exception e){
                        Logger.error(TAG, e);
                    }
                }
            });
        }catch (Exception e){
            Logger.error(TAG, e);
        }

    }
}
