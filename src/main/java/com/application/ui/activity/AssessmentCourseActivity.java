/*
 * Shows a question-bank assessment as a list of quizzes read from local content providers, tracks
 * how many quizzes have answer records, and submits all stored answers once every quiz has one.
 * Intent extras pick the assessment and category, and loadCourses builds the shared courses list
 * that the adapter, the percentage and score labels and the submit path all read. On each resume
 * the list is rebuilt, the server copy is fetched when online with progress above 0, and a submit
 * prompt appears at 100 percent. A successful submit records an attempt, clears the stored answers
 * and refetches, while the like action updates the row of the current category and reports the
 * change.
 */
package com.application.ui.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.Course;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.WrapLinearLayoutManager;
import com.application.utils.ApplicationLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AlertDialogBuilder;
import unnamed.ApiRequestBuilder;
import unnamed.ApiTask;
import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.AdapterWrapper;
import unnamed.AppUtils2;
import unnamed.AssessmentAnswerTable;
import unnamed.AssessmentSubmissionContract;
import unnamed.AssessmentTable;
import unnamed.BaseActivity;
import unnamed.AlertType;
import unnamed.ContentSyncHelper;
import unnamed.CourseListAdapter;
import unnamed.DownloadTask;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.MobcastContract;
import unnamed.QuizNavigator;
import unnamed.ScreenTracker;
import unnamed.ShareDialog;
import unnamed.ThemeManager;
import unnamed.TrainingContract;
import unnamed.TrainingQuizProvider;
import unnamed.UserReportManager;
import unnamed.HeaderAdapterWrapper;
import unnamed.FadeItemAnimator;

/**
 * Most methods wrap their work in a try block that logs through Logger and carries on, so a
 * failing step leaves fields and views at their last values rather than closing the screen;
 * readIntentExtras is the exception and finishes the activity on error.
 */
public class AssessmentCourseActivity extends BaseActivity {

    private static final String TAG = AssessmentCourseActivity.class.getSimpleName();
    private AppCompatTextView toolbarTitle, percentText, scoreText, attemptsText, titleText;
    private ObservableRecyclerView recyclerView;
    private FrameLayout rootLayout;
    /**
     * Quiz entries for this assessment, one per quiz id, sorted by numeric id; created on the
     * first load and afterwards cleared and refilled in place, so the adapter, the QuizActivity
     * extras and the QuizNavigator calls all get the same list object.
     */
    private ArrayList<Course> courses;
    /**
     * percent is the share of quizzes with an answer record, 0 to 100, and gates submitting,
     * fetching and the submit prompt; userScoreValue and totalPointsValue are the summed best
     * scores and the summed question points behind the score label.
     */
    private int percent = 0, userScoreValue = 0, totalPointsValue = 0;
    private CourseListAdapter adapter;
    private ImageView backButton;

    private Intent intent;
    private Toolbar toolbar;
    private AppCompatButton submitButton;
    private WrapLinearLayoutManager layoutManager;
    /**
     * Like state loaded from the assessment row and flipped by toggleLike; onPrepareOptionsPanel
     * reads it to pick the like icon.
     */
    private boolean isLiked = false;
    /**
     * seenCount is the stored counter text that toggleLike raises or lowers with the like state;
     * category selects the table that like updates go to and whether saveQuizResult writes
     * anything.
     */
    private String assessmentId, title, seenCount, category, moduleId;
    /**
     * When true, leaving through back, the home item or the toolbar back button also opens the
     * module list for this category.
     */
    private boolean isFromNotification = false;
    /**
     * Forwarded to QuizActivity when the launching intent carried it.
     */
    private String parentBroadcastId = null;
    /**
     * Starts empty and is replaced by the parcelable extra when one is given; it supplies group,
     * tag, stats visibility and the read flag used by markAssessmentRead.
     */
    private Universal universal = new Universal();

    private FrameLayout placeholderLayout;
    private LinearLayout contentLayout;
    /**
     * Debounce timestamps shared by list taps and the submit button, so a tap on either within 600
     * ms of the last accepted tap on either is ignored.
     */
    private long lastClickTime, previousClickTime;

    /**
     * Counts the quizzes marked read and shows their share as a whole percent, turning the submit
     * button green only at 100. Example: 2 of 3 read gives 66.67, rounded half up to 67, shown as
     * 67% with a grey button, and percent becomes 67.
     */
    private void updatePercentage() {
        try {
            // Reset first because with an empty list the float division yields NaN,
            // BigDecimal.valueOf throws, and the catch then leaves percent at this 0.
            percent = 0;
            float readPer = 0;

            for (int i = 0; i < courses.size(); i++) {
                if (courses.get(i).isRead()) {
                    readPer++;
                }
            }

            BigDecimal bd = BigDecimal.valueOf(readPer / courses.size() * 100);
            bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
            // floatValue turns the rounded value into text such as 67.0; the decimal part is cut
            // off so both the label and the later parse into percent see a plain integer.
            String per = String.valueOf(bd.floatValue());

            if (per.contains(".")) {
                per = per.substring(0, per.lastIndexOf("."));
            }

            percentText.setText(per + "%");

            // The comparison is on the text, so only a rounded result of exactly 100 gives the
            // green button.
            if (per.equalsIgnoreCase("100")) {
                submitButton.setBackgroundColor(getResources().getColor(R.color.dark_green));
            } else {
                submitButton.setBackgroundColor(getResources().getColor(R.color.material_grey));
            }
            // percent is set last, after the label and button, and is then read by
            // showSubmitDialog, submitAnswers, fetchAssessmentData and the submit button.
            percent = Integer.parseInt(per);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds the adapter once over the courses list and, on later calls, only asks it to rebind,
     * because loadCourses refills that same list object.
     */
    private void setupAdapter() {
        try {
            if (adapter == null) {
                adapter = new CourseListAdapter(this, courses);

                recyclerView.setItemAnimator(new FadeItemAnimator());
                recyclerView.setHasFixedSize(false);

                RecyclerView.Adapter  mWrappedAdapter = adapter;

                // On this API check the adapter is wrapped in AdapterWrapper and then
                // HeaderAdapterWrapper; the RecyclerView then holds the outer wrapper, which is
                // why notifyAdapterChanged notifies through recyclerView.getAdapter().
                if(AppUtils.isHoneycombOrAbove()) {
                    AdapterWrapper adapterHolder = new AdapterWrapper(adapter);
                    mWrappedAdapter = new HeaderAdapterWrapper(adapterHolder);
                }

                recyclerView.setAdapter(mWrappedAdapter);

                // The listener is attached only on the creating call, so it is registered once per
                // adapter.
                setItemClickListener();
            } else {
                // Rebinding every row picks up read state and score text changed by the latest
                // loadCourses.
                notifyAdapterChanged(-1, true);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Routes a row tap to the quiz screen, downloading the course file first when its type needs a
     * local file that is not present.
     */
    private void setItemClickListener() {
        try {
            if (adapter != null) {
                adapter.setOnItemClickListener(new CourseListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // Ignore clicks within 600 ms of the previous one
                        try {
                            // previousClickTime moves only when a tap is accepted, so with an
                            // accepted tap at 0 ms, taps at 200 and 400 ms are dropped and one at
                            // 700 ms goes through.
                            lastClickTime = System.currentTimeMillis();
                            if (lastClickTime - previousClickTime < 600L) {
                                return;
                            }
                            previousClickTime = lastClickTime;
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                        try {
                            // Only taps reported with the row layout's id act; any other view id
                            // does nothing here.
                            if (view.getId() == R.id.rv_item_layout) {
                                // AppUtils2 maps the course's file type text to a numeric code,
                                // which decides both the branch below and what startQuizActivity
                                // opens.
                                int fileType = AppUtils2.getFileTypeCode(courses.get(position).getmFileType());
                                // These file types open without a local file
                                if (fileType == 11 || fileType == 10 || fileType == 28 || fileType == 27) {
                                    startQuizActivity(fileType, position);
                                } else if (!isFileAvailable(courses.get(position).getmFilePath())) {
                                    downloadCourseFile(position, fileType);
                                } else {
                                    Logger.debug(TAG, "Exists " + courses.get(position).getmFilePath());
                                    startQuizActivity(fileType, position);
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shows the sum of each quiz's best stored score as a whole percent of the assessment's total
     * question points. Example: best scores summing to 7 against 12 points give 58.33, rounded to
     * 58%.
     */
    private void updateScoreDisplay() {
        try {
            userScoreValue = 0;
            float readPer = 0;

            for (int i = 0; i < courses.size(); i++) {
                if (courses.get(i).isRead()) {
                    readPer++;
                }
            }

            // With no quiz attempted the label is forced to 0% without querying points or scores.
            if (readPer == 0) {
                scoreText.setText("0%");
                return;
            }

            computeTotalPoints();
            computeTotalScore();

            // Zero total points leaves the label at its previous text and avoids dividing by zero.
            if (totalPointsValue == 0) {
                return;
            }

            BigDecimal bd = BigDecimal.valueOf((float) userScoreValue / totalPointsValue * 100);
            bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
            String score = String.valueOf(bd.floatValue());

            if (score.contains(".")) {
                score = score.substring(0, score.lastIndexOf("."));
            }

            scoreText.setText(score + "%");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /*
    * Custom methods
    * */
    private void handleQuizTimeUp(int position) {
        // Runs when stored time used reaches the quiz duration: it records a zero score with time
        // used reset and the attempt counted, then toasts. canAttemptQuiz picks the message, the
        // restart text when another attempt is allowed; when it refuses it also shows its own
        // toast before this one.
        try {
            saveQuizResult(position, "0");

            String msg = getResources().getString(R.string.time_up_msg);
            if (canAttemptQuiz(position)) {
                msg = "Time Limit for Quiz is Up! Your quiz timer will restart in your next attempt.";
            }

            ActivityNavigator.showToast(this, msg);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Prompts only when percent is 100; any other value shows nothing. The positive button
     * dismisses the dialog before submitAnswers, which checks the network and percent again.
     */
    private void showSubmitDialog() {
        try {
            if (percent == 100) {
                AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(this);
                builder.setContent("Please submit to record your score");
                builder.setContentColor(AppUtils2.getThemeColor());
                builder.setPositiveText("SUBMIT");
                builder.setPositiveColor(AppUtils2.getThemeColor());
                builder.setCancelable(true);
                builder.setCallback(new AlertDialogBuilder.DialogCallback() {
                    @Override
                    public void onPositiveClick(AlertDialogBuilder dialog) {
                        dialog.dismiss();
                        submitAnswers();
                    }
                });

                builder.show();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Writes a quiz result: attempt count plus one, capped at the row's attempt limit, the given
     * score, and time used reset to 0. Example: count 2 with limit 3 stores 3; count 3 with limit
     * 3 gives 4, capped back to 3. Categories other than training and QuestionBank write nothing.
     */
    private void saveQuizResult(int position, String score) {
        try {
            ContentValues contentValues = new ContentValues();
            int quizAttempt = 0, quizAttemptLimit = 0;

            if (category.equalsIgnoreCase("training") ||
                    category.equalsIgnoreCase("QuestionBank")) {
                Cursor cursor = getContentResolver().query(
                        TrainingQuizProvider.CONTENT_URI,
                        null,
                        "_training_quiz_id=? AND _training_type=?",
                        new String[]{courses.get(position).getmBroadcastID(), "quiz"},
                        null
                );

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    quizAttempt = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_training_quiz_attempt_count"))) + 1;
                    // If the limit is missing or not a number, the inner catch keeps the uncapped
                    // count and the update still runs.
                    try {
                        quizAttemptLimit = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_training_quiz_attempt")));
                        if (quizAttempt > quizAttemptLimit) {
                            quizAttempt = quizAttemptLimit;
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                    contentValues.put("_training_quiz_attempt_count", String.valueOf(quizAttempt));
                    contentValues.put("_training_quiz_score", score);
                    contentValues.put("_training_quiz_time_used", "0");

                    // The update uses the query's selection, so every row with this quiz id and
                    // type gets the values, not only the first row that was read.
                    getContentResolver().update(
                            TrainingQuizProvider.CONTENT_URI,
                            contentValues,
                            "_training_quiz_id=? AND _training_type=?",
                            new String[]{courses.get(position).getmBroadcastID(), "quiz"}
                    );
                }

                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Marks the assessment row read, then reports a read action when isFeatureEnabled accepts
     * universal's read flag; the flag is set true only afterwards, so this call's check sees the
     * value from before it.
     */
    private void markAssessmentRead() {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_assessment_is_read", "true");

            getContentResolver().update(
                    AssessmentTable.CONTENT_URI,
                    contentValues,
                    "_assessment_id=?",
                    new String[]{assessmentId}
            );

            if(isFeatureEnabled(universal.getIsRead())) {
                UserReportManager.updateUserReportFromDb(assessmentId, moduleId, category, Actions.getInstance().getRead(), "");
            }
            universal.setIsRead(true);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Posts the notification to a Handler on the calling thread's looper so it runs after the
     * current work. position -1 means all rows; refreshAll true rebinds, while a real position
     * with refreshAll false removes that row. Example: (-1, true) rebinds rows 0 to count minus 1;
     * (4, false) removes row 4 when the outer adapter reports at least 4 items, and only positions
     * above 0 are removed.
     */
    private void notifyAdapterChanged(final int position, final boolean refreshAll) {
        try {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (position != -1 && refreshAll) {
                            if(recyclerView.getAdapter().getItemCount() >= position) {
                                recyclerView.getAdapter().notifyItemChanged(position);
                            }
                        } else if (position == -1 && refreshAll) {
                            recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                        } else if (position == -1 && !refreshAll) {
                            // Unlike the refreshAll branch, the full-range rebind without refresh
                            // returns early on an empty list.
                            if(adapter.getItemCount() <= 0) {
                                return;
                            }
                            recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                        } else if (position != -1 && !refreshAll) {
                            if(recyclerView.getAdapter().getItemCount() >= position &&
                                    position > 0) {
                                recyclerView.getAdapter().notifyItemRemoved(position);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sets the like icon from isLiked each time the panel is prepared; toggleLike triggers this
     * through refreshOptionsMenu. A missing like item throws inside the try and is only logged, so
     * the panel is still prepared.
     */
    @Override
    public boolean onPrepareOptionsPanel(View view, Menu menu) {
        try {
            if (isLiked) {
                menu.findItem(R.id.action_like).setIcon(R.drawable.ic_item_liked);
            } else {
                menu.findItem(R.id.action_like).setIcon(R.drawable.ic_item_not_liked);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return super.onPrepareOptionsPanel(view, menu);
    }

    /**
     * Adds a submission row whose attempt number is the assessment's stored attempt count plus
     * one, together with the current time, the submitted answers JSON and the question-bank module
     * id. Example: a stored count of 2 gives attempt 3; no row or an unreadable count gives 1.
     */
    private void insertAttempt(String assessment) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_assessment_attempt", String.valueOf(getAttemptCount() + 1));
            contentValues.put("_assessment_id", assessmentId);
            contentValues.put("_assessment_timestamp", String.valueOf(System.currentTimeMillis()));
            contentValues.put("_assessment_json", assessment);
            contentValues.put("_assessment_module_id", AppUtils2.getModuleId("QuestionBank"));
            getContentResolver().insert(AssessmentSubmissionContract.CONTENT_URI, contentValues);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sends the best stored answers of every quiz as one JSON array in a bulk request, only when
     * the network is up and percent is 100; otherwise it shows the enable-internet message.
     */
    private void submitAnswers() {
        try {
            if (AppUtils2.isNetworkAvailable() && percent == 100) {
                // answers is final so that the callback can store the same array as the attempt
                // record.
                final JSONArray answers = buildAnswersArray();

                ApiTask apiTask = new ApiTask(this, true, getResources().getString(R.string.submitting_answer), answers, "https://portal.example/api/question/answers/bulk", 1, TAG, true);
                // On this API check the task runs on the shared thread pool rather than the serial
                // AsyncTask executor.
                if (AppUtils.isHoneycombOrAbove()) {
                    apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    apiTask.execute();
                }
                apiTask.setCallback(new ApiTask.ApiCallback() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            // On success the order matters: the attempt is recorded before the
                            // stored answers are deleted, percent is set non-zero so
                            // fetchAssessmentData passes its percent check and pulls the updated
                            // assessment, and then the row is marked read.
                            if (AppUtils2.isSuccessResponse(result)) {
                                ActivityNavigator.showMessage(AssessmentCourseActivity.this, AppUtils2.getResponseMessage(result));
                                insertAttempt(answers.toString());
                                getContentResolver().delete(AssessmentAnswerTable.CONTENT_URI, "_assessment_id=?", new String[]{assessmentId});
                                percent = 10;
                                fetchAssessmentData();
                                markAssessmentRead();
                            }
                            // Any error message in the response is shown whether or not the
                            // success check passed.
                            if(!TextUtils.isEmpty(AppUtils2.getErrorMessage(result))) {
                                ActivityNavigator.showMessage(
                                        AssessmentCourseActivity.this,
                                        AppUtils2.getErrorMessage(result)
                                );
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            } else {
                ActivityNavigator.showMessage(this, getResources().getString(R.string.msg_enable_internet));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reloads stored preferences and applies the themed toolbar; in onCreate it runs after
     * setupToolbar has set the toolbar field.
     */
    private void initLoader() {
        try {
            ApplicationLoader.getInstance().getPreferences().reload();
            ThemeManager.getInstance(this).applyToolbarTheme(this, this, toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sums, over the courses list, the _assessment_score of the first answer row per quiz when
     * rows are sorted by score descending. Quizzes without rows add nothing, and a score that is
     * not a number is logged and skipped. Example: first-row scores 4 and 3 give 7.
     */
    private void computeTotalScore() {
        try {
            userScoreValue = 0;

            if (courses != null && courses.size() > 0) {
                for (int i = 0; i < courses.size(); i++) {
                    Cursor cursor = getContentResolver().query(
                            AssessmentAnswerTable.CONTENT_URI,
                            null,
                            "_assessment_broadcast_id=?",
                            new String[]{courses.get(i).getmBroadcastID()},
                            "_assessment_score DESC"
                    );

                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        try {
                            int score = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_assessment_score")));
                            userScoreValue += score;
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Adds the points of each distinct quiz id among the question-bank rows of this assessment,
     * comparing ids without case. Example: rows for quiz ids A, A and B give getQuizPoints(A) plus
     * getQuizPoints(B); the second A adds nothing.
     */
    private void computeTotalPoints() {
        try {
            totalPointsValue = 0;
            Cursor cursor = getContentResolver().query(
                    TrainingQuizProvider.CONTENT_URI,
                    null,
                    "_training_quiz_course_id=? AND _training_type=?",
                    new String[]{assessmentId, "questionbank"},
                    "_id ASC"
            );

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ArrayList<String> quizIds = new ArrayList<String>();

                do {
                    try {
                        String quizId = cursor.getString(cursor.getColumnIndex("_training_quiz_id"));

                        if (quizIds.size() > 0) {
                            boolean exists = false;
                            for (int i = 0; i < quizIds.size(); i++) {
                                if (quizId.equalsIgnoreCase(quizIds.get(i))) {
                                    exists = true;
                                }
                            }

                            if (exists) {
                                // Inside a do-while, continue jumps to the moveToNext condition,
                                // so a duplicate id only advances the cursor.
                                continue;
                            }
                            quizIds.add(quizId);
                            totalPointsValue += getQuizPoints(quizId);
                        } else {
                            quizIds.add(quizId);
                            totalPointsValue += getQuizPoints(quizId);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reloads courses and recomputes percentage and score; true shows the list, the submit button
     * and the attempt line, false shows the placeholder in their place. The adapter is set up only
     * once there is at least one course.
     */
    private void refreshViews(boolean isCheckOtherAssessments) {
        try {
            loadCourses(true);
            if (courses.size() > 0) {
                setupAdapter();
            }
            updatePercentage();
            updateScoreDisplay();

            if (isCheckOtherAssessments) {
                contentLayout.setVisibility(View.VISIBLE);
                placeholderLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                updateAttemptInfo();
            } else {
                contentLayout.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds one Course per quiz of this assessment from the quiz provider, each with read state
     * from stored answers, a status code and a score label, then sorts the list by numeric quiz
     * id.
     */
    private void loadCourses(boolean isResetList) {
        try {
            // Clearing the existing list instead of creating a new one keeps the list object
            // passed to the adapter the same.
            if (isResetList) {
                if (courses == null) {
                    courses = new ArrayList<Course>();
                } else {
                    courses.clear();
                }
            }

            Cursor cursor = getContentResolver().query(
                    TrainingQuizProvider.CONTENT_URI,
                    null,
                    "_training_quiz_course_id=?) GROUP BY ( _training_quiz_id",
                    new String[]{assessmentId},
                    null
            );

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    Course courseDetails = new Course();

                    try {
                        courseDetails.setmBroadcastID(cursor.getString(cursor.getColumnIndex("_training_quiz_id")));
                        courseDetails.setmName(cursor.getString(cursor.getColumnIndex("_training_quiz_title")));
                        // File fields are nulled and the type is fixed to quiz, since these
                        // entries are built from quiz rows rather than from files.
                        courseDetails.setmFileID(null);
                        courseDetails.setmFilePath(null);
                        courseDetails.setmFileLink(null);
                        courseDetails.setmFileSize(null);
                        courseDetails.setmURL(null);
                        courseDetails.setmFileType("quiz");
                        // Read here means the quiz has an answer row with an attempt above 0, as
                        // isCourseRead decides.
                        courseDetails.setRead(isCourseRead(courseDetails.getmBroadcastID()));
                        courseDetails.setmAssessmentId(assessmentId);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                    try {
                        // The status code starts at 0 and stays there if any of the fields below
                        // fails to parse.
                        courseDetails.setIsNoActionAttemptsInHandExhaustPass(0);

                        int quizAttempt = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_training_quiz_attempt_count")));
                        int passingPoints = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_training_quiz_passing_points")));
                        int score = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_training_quiz_score")));
                        int quizAttemptLimit = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_training_quiz_attempt")));

                        // Status codes: 3 when passing points are 0, or when the score reaches
                        // passing points after at least one attempt; 2 when below passing with
                        // attempts at or over the limit; 1 when below passing with attempts left.
                        // Example: score 4, passing 6, attempts 3, limit 3 gives 2; with limit 5
                        // it gives 1. A passing score with no attempt stays 0.
                        if (passingPoints == 0) {
                            courseDetails.setIsNoActionAttemptsInHandExhaustPass(3);
                        } else if (score >= passingPoints) {
                            if (quizAttempt > 0 && passingPoints > 0) {
                                courseDetails.setIsNoActionAttemptsInHandExhaustPass(3);
                            }
                        } else if (score < passingPoints) {
                            if (score < passingPoints) {
                                if (quizAttempt >= quizAttemptLimit) {
                                    courseDetails.setIsNoActionAttemptsInHandExhaustPass(2);
                                } else if (quizAttempt < quizAttemptLimit) {
                                    courseDetails.setIsNoActionAttemptsInHandExhaustPass(1);
                                }
                            }
                        }

                        // Total points for the label come from every question-bank row of this
                        // quiz; a value that fails to parse is logged and the sum keeps what was
                        // added before it.
                        int totalPoints = 0;

                        try {
                            Cursor c = getContentResolver().query(
                                    TrainingQuizProvider.CONTENT_URI,
                                    null,
                                    "_training_quiz_id=? AND _training_type=?",
                                    new String[]{courseDetails.getmBroadcastID(), "questionbank"},
                                    "_training_quiz_order_id ASC, _training_quiz_queid ASC"
                            );

                            if (c != null && c.getCount() > 0) {
                                c.moveToFirst();

                                do {
                                    int questionPoints = Integer.parseInt(c.getString(c.getColumnIndex("_training_quiz_question_points")));
                                    totalPoints += questionPoints;
                                } while (c.moveToNext());
                            }

                            if (c != null) {
                                c.close();
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                        // The score label is set only after at least one attempt and with positive
                        // total points. Example: score 8 of 10 points gives 80.0, trimmed to
                        // (Score: 80%).
                        if (quizAttempt > 0 && totalPoints > 0) {
                            BigDecimal bd = BigDecimal.valueOf(
                                    (Float.parseFloat(String.valueOf(score))) * 100 /
                                            (Float.parseFloat(String.valueOf(totalPoints)))
                            );
                            bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
                            String per = String.valueOf(bd.floatValue());

                            if (per.contains(".")) {
                                per = per.substring(0, per.lastIndexOf("."));
                            }

                            courseDetails.setmQuizScorePer("(Score: " + per + "%)");
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                    // The course is added even when the parsing above failed, so a bad row still
                    // gives a list entry with whatever fields were set.
                    courses.add(courseDetails);
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }

            // CourseIdComparator orders the courses by quiz id parsed as an integer, smaller
            // first.
            Collections.sort(courses, new CourseIdComparator());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Downloads the course file to its path when the network is up, then opens the quiz if the
     * download reports success and the file now exists, else shows a cannot-open toast. Without a
     * network it shows an error snackbar on the root layout.
     */
    private void downloadCourseFile(final int position, final int fileType) {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                final DownloadTask downloadTask = new DownloadTask(this, false, false, courses.get(position).getmURL(), courses.get(position).getmFilePath(), fileType, Long.parseLong(courses.get(position).getmFileSize()), TAG);

                downloadTask.execute();
                downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {

                    @Override
                    public void onDownloadComplete(boolean isSuccess) {
                        if (isSuccess && isFileAvailable(courses.get(position).getmFilePath())) {
                            Logger.debug(TAG, courses.get(position).getmFilePath());
                            startQuizActivity(fileType, position);
                        } else {
                            ActivityNavigator.showToast(AssessmentCourseActivity.this, getResources().getString(R.string.error_course_not_open));
                        }
                    }
                });
            } else {
                AppUtils2.showSnackbar(this, rootLayout, getResources().getString(R.string.msg_no_connection), AlertType.ERROR);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Returns the assessment row's stored attempt count, or 0 when there is no row or the value is
     * not a number.
     */
    private int getAttemptCount() {
        int attempt = 0;

        try {
            Cursor cursor = getContentResolver().query(
                    AssessmentTable.CONTENT_URI,
                    null,
                    "_assessment_id=?",
                    new String[]{assessmentId},
                    null
            );

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                attempt = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_assessment_attempt_count")));
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return attempt;
    }

    /**
     * Reads title, like state and seen count from the first assessment row and then shows the
     * title, which also runs refreshViews(true). A null or empty cursor leaves these fields
     * unchanged.
     */
    private void loadAssessmentDetails(Cursor assessmentCursor) {
        if (assessmentCursor != null && assessmentCursor.getCount() > 0) {
            assessmentCursor.moveToFirst();
            title = assessmentCursor.getString(assessmentCursor.getColumnIndex("_assessment_title"));
            assessmentCursor.getString(assessmentCursor.getColumnIndex("_assessment_view_count"));
            isLiked = Boolean.parseBoolean(assessmentCursor.getString(assessmentCursor.getColumnIndex("_assessment_is_like")));
            seenCount = assessmentCursor.getString(assessmentCursor.getColumnIndex("_assessment_seen_no"));

            showAssessmentTitle();
        }
    }


    /**
     * Reads the assessment id, category, module id, notification flag, Universal object and parent
     * id from the intent. Only the QuestionBank category loads the assessment row; an empty id or
     * category, or any exception, finishes the activity with the exit transition.
     */
    private void readIntentExtras() {
        intent = getIntent();
        if (intent != null) {
            try {
                Cursor cursor = null;
                assessmentId = intent.getStringExtra("id");
                // Concatenating with an empty string keeps category non-null, so the
                // equalsIgnoreCase calls elsewhere never hit a null reference.
                category = "" + intent.getStringExtra("category");

                isFromNotification = intent.getBooleanExtra("isFromNotification", false);
                moduleId = intent.getStringExtra("moduleId");

                if (intent.hasExtra("universal_object")) {
                    universal = intent.getParcelableExtra("universal_object");
                    if (intent.hasExtra("comingfrom")) {
                        int screenFrom = intent.getIntExtra("comingfrom", 0);
                        // The screen visit is logged only when both the Universal object and a
                        // comingfrom value were passed.
                        if (MixPanel.getInstance() != null) {
                            MixPanel.getInstance().screenVisitedDetails(moduleId, universal, screenFrom);
                        }
                    }
                }

                try {
                    if (intent.hasExtra("parentBroadcastId")) {
                        parentBroadcastId = intent.getStringExtra("parentBroadcastId");
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                // Check course id and category; finish the activity if either is empty
                if (!TextUtils.isEmpty(assessmentId) && !TextUtils.isEmpty(category)) {
                    if (category.equalsIgnoreCase("QuestionBank")) {
                        cursor = getContentResolver().query(
                                AssessmentTable.CONTENT_URI,
                                null,
                                "_assessment_id=?",
                                new String[]{assessmentId},
                                "_assessment_id DESC"
                        );

                        // loadAssessmentDetails leads on to showAssessmentTitle and
                        // refreshViews(true), which use the bound views, so setupViews must
                        // already have run.
                        loadAssessmentDetails(cursor);
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    finish();
                    ActivityNavigator.applyExitTransition(this);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
                finish();
                ActivityNavigator.applyExitTransition(this);
            }
        }
    }

    /**
     * Collects, for each course, the _assessment_json of the first answer row sorted by score
     * descending and converts the list with ApiRequestBuilder; returns null when no course has a
     * stored answer or on any error.
     */
    private JSONArray buildAnswersArray() {
        try {
            // collect the stored answers of each quiz into one JSON Array.
            ArrayList<String> answers = new ArrayList<String>();

            // get the stored answers of each quiz.
            if (courses != null && courses.size() > 0) {
                for (int i = 0; i < courses.size(); i++) {
                    Cursor cursor = getContentResolver().query(
                            AssessmentAnswerTable.CONTENT_URI,
                            null,
                            "_assessment_broadcast_id=?",
                            new String[]{courses.get(i).getmBroadcastID()},
                            "_assessment_score DESC"
                    );

                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        answers.add(cursor.getString(cursor.getColumnIndex("_assessment_json")));
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // convert the answers list into a JSON Array.
            if (answers.size() > 0) {
                return ApiRequestBuilder.stringsToJsonArray(answers);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    /**
     * Builds a grid share menu titled Share To, fills its targets through populateShareTargets
     * with the share-via text, and uses the share_to menu resource.
     */
    public ShareDialog createShareDialog() {
        String shareTo = getResources().getString(R.string.share_via);
        ShareDialog.ActionMenuDialogBuilder builder = new ShareDialog.ActionMenuDialogBuilder(this);
        builder.showAsGrid();
        builder.setTitle("Share To ");
        populateShareTargets(builder, shareTo);
        builder.setMenuRes(R.menu.share_to);
        return builder.build();
    }

    /*
     * Callbacks
     * */
    @Deprecated
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // Every dialog id yields the share dialog; id and args are not read.
        return createShareDialog();
    }

    /**
     * Orders courses by their broadcast ids parsed as integers, smaller first.
     */
    public class CourseIdComparator implements Comparator<Course> {

        @Override
        public int compare(Course course1, Course course2) {
            try {
                // An id that is not an integer throws here; the catch logs it and the method
                // returns -1.
                int course1Id = Integer.parseInt(course1.getmBroadcastID());
                int course2Id = Integer.parseInt(course2.getmBroadcastID());
                if (course1Id > course2Id) {
                    return 1;
                } else {
                    return -1;
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return -1;
        }
    }

    /**
     * Sums _training_quiz_question_points over the question-bank rows for this assessment and quiz
     * id. Any value that fails to parse makes the whole result 0, not a partial sum. Example: rows
     * with 2, 3 and 5 points give 10.
     */
    private int getQuizPoints(String quizId) {
        int totalPoints = 0;

        try {
            Cursor cursor = getContentResolver().query(
                    TrainingQuizProvider.CONTENT_URI,
                    null,
                    "_training_quiz_course_id=? AND _training_type=? AND _training_quiz_id=?",
                    new String[]{assessmentId, "questionbank", quizId},
                    "_id ASC"
            );

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    totalPoints += Integer.parseInt(cursor.getString(cursor.getColumnIndex("_training_quiz_question_points")));
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return 0;
        }

        return totalPoints;
    }

    @Override
    public void onBackPressed() {
        // super runs first; then a notification launch also opens the module list, and
        // QuizNavigator is called with the courses list and index 0. The home item and the toolbar
        // back button repeat this sequence.
        super.onBackPressed();
        try {
            if (isFromNotification) {
                Intent intent = AppUtils2.getModuleListIntent(
                        this,
                        category,
                        moduleId,
                        universal.getGroupType(),
                        universal.getGroupID(),
                        universal.getTagID(),
                        false,
                        isFromNotification
                );
                startActivity(intent);
            }
            QuizNavigator.getInstance(this, universal, courses, 0, moduleId).openCurrentFile();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /*
     * Activity lifecycle callbacks
     * */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before readIntentExtras, whose assessment lookup
        // refreshes the list; initLoader needs the toolbar from setupToolbar; the click listeners
        // need the back and submit buttons found earlier.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_course);
        applyWindowSetup();
        setupToolbar();
        setupViews();
        readIntentExtras();
        initLoader();
        setupClickListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The like item is hidden when universal asks to hide stats; returning true shows the
        // menu.
        getMenuInflater().inflate(R.menu.menu_course, menu);

        if (AppUtils.isHoneycombOrAbove()) {
            try {
                MenuItem item = menu.findItem(R.id.action_like);

                if (item != null) {
                    if (universal.getHideStatsView()) {
                        item.setVisible(false);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // Any progress dialog held by AppUtils2 is dismissed before super.onDestroy.
        AppUtils2.dismissProgressDialog();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes with the exit transition and then, as back does, opens the module list for
        // notification launches and calls QuizNavigator.
        if (id == android.R.id.home) {
            finish();
            ActivityNavigator.applyExitTransition(this);
            try {
                if (isFromNotification) {
                    Intent intent = AppUtils2.getModuleListIntent(
                            this,
                            category,
                            moduleId,
                            universal.getGroupType(),
                            universal.getGroupID(),
                            universal.getTagID(),
                            false,
                            isFromNotification
                    );
                    startActivity(intent);
                }
                QuizNavigator.getInstance(this, universal, courses, 0, moduleId).openCurrentFile();
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return true;
        } else if (id == R.id.action_like) {
            // toggleLike writes the new state and refreshes the menu so the icon follows.
            toggleLike();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // refreshViews(false) loads the data behind the placeholder; fetchAssessmentData
            // starts a server refresh when online with percent above 0, and its callback shows the
            // list. With percent 0 no fetch runs, so the list is shown here directly, and a
            // finished set then gets the submit prompt.
            refreshViews(false);
            fetchAssessmentData();
            if (percent == 0) {
                refreshViews(true);
            }
            showSubmitDialog();
            // Tracks the screen visit under the name Course.
            ScreenTracker.trackScreen("Course", AssessmentCourseActivity.this);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /*
     * Custom methods
     * */

    private void setupToolbar() {
        // Binds the toolbar views, sets the title to the question-bank module title and registers
        // the toolbar with the base activity.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbarTitle = (AppCompatTextView) findViewById(R.id.toolbar_title);
            backButton = (ImageView) findViewById(R.id.toolbarBackButton);
            toolbarTitle.setText(AppUtils2.getModuleTitle("QuestionBank"));
            setToolbar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Binds the layout views and gives the RecyclerView its layout manager; it also reloads stored
     * preferences, which initLoader does again later.
     */
    private void setupViews() {
        rootLayout = (FrameLayout) findViewById(R.id.coordinator_layout);
        recyclerView = (ObservableRecyclerView) findViewById(R.id.rvCourses);
        titleText = (AppCompatTextView) findViewById(R.id.course_title);
        percentText = (AppCompatTextView) findViewById(R.id.completedText);
        AppCompatTextView completedLabel = (AppCompatTextView) findViewById(R.id.course_completed_label);
        scoreText = (AppCompatTextView) findViewById(R.id.scoreText);
        placeholderLayout = (FrameLayout) findViewById(R.id.placeholderView);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        submitButton = (AppCompatButton) findViewById(R.id.submitBtn);
        attemptsText = (AppCompatTextView) findViewById(R.id.attemptsText);

        layoutManager = new WrapLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        ApplicationLoader.getInstance().getPreferences().reload();
    }

    /**
     * Decides from the first question-bank row of the quiz whether another attempt is allowed,
     * toasting the reason when it is not. Checks in order: a limit of 0 allows; attempts at or
     * over a positive limit refuse; with passing points above 0 and an attempt made, a score at or
     * above passing refuses; with passing points 0 and an attempt made, it refuses. Example: limit
     * 3, attempts 1, passing 5, score 6 refuses with the passed toast.
     */
    private boolean canAttemptQuiz(int position) {
        try {
            Cursor cursor = getContentResolver().query(
                    TrainingQuizProvider.CONTENT_URI,
                    null,
                    "_training_quiz_id=? AND _training_type=?",
                    new String[]{courses.get(position).getmBroadcastID(), "questionbank"},
                    null
            );

            // These defaults make a missing row take the limit-0 branch and allow the attempt; a
            // parse error is logged and also allows it.
            String passingPoints = "0";
            String quizAttemptLimit = "0";
            String quizAttempt = "0";
            String quizScore = "0";

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                passingPoints = cursor.getString(cursor.getColumnIndex("_training_quiz_passing_points"));
                quizAttemptLimit = cursor.getString(cursor.getColumnIndex("_training_quiz_attempt"));
                quizAttempt = cursor.getString(cursor.getColumnIndex("_training_quiz_attempt_count"));
                quizScore = cursor.getString(cursor.getColumnIndex("_training_quiz_score"));
            }

            if (cursor != null) {
                cursor.close();
            }

            if (Integer.parseInt(quizAttemptLimit) == 0) {
                return true;
            } else if (Integer.parseInt(quizAttempt) > 0 && Integer.parseInt(quizAttempt) >= Integer.parseInt(quizAttemptLimit)) {
                ActivityNavigator.showToast(
                        this,
                        "You already attempted " + quizAttempt +
                                " from Attempt Limit " + quizAttemptLimit
                );
                return false;
            } else if (Integer.parseInt(passingPoints) > 0 && Integer.parseInt(quizAttempt) > 0) {
                if (Integer.parseInt(quizScore) >= Integer.parseInt(passingPoints)) {
                    ActivityNavigator.showToast(
                            this,
                            "You already passed with points " + quizScore +
                                    " from passing points of " + passingPoints +
                                    " in " + quizAttempt + " attempt"
                    );
                    return false;
                }
            } else if (Integer.parseInt(passingPoints) == 0 && Integer.parseInt(quizAttempt) > 0) {
                ActivityNavigator.showToast(
                        this,
                        "You already passed with points " + quizScore +
                                " from passing points of " + passingPoints +
                                " in " + quizAttempt + " attempt"
                );
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return true;
    }

    /**
     * True when the first answer row for the quiz has an attempt above 0; no row, a zero attempt
     * or an unreadable value give false.
     */
    private boolean isCourseRead(String quizId) {
        try {
            String quizAttempt = "0";
            Cursor cursor = getContentResolver().query(
                    AssessmentAnswerTable.CONTENT_URI,
                    null,
                    "_assessment_broadcast_id=?",
                    new String[]{quizId},
                    null
            );

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                quizAttempt = cursor.getString(cursor.getColumnIndex("_assessment_attempt"));
            }

            if (cursor != null) {
                cursor.close();
            }

            if (Integer.parseInt(quizAttempt) > 0) {
                return true;
            }
        } catch (Exception e) {
            try {
                Logger.error(TAG, e);
            } catch (Exception w) {
                Logger.error(TAG, w);
            }
        }

        return false;
    }

    /**
     * Reads time used and duration from the first quiz-type row ordered by question id; when the
     * used time reaches a non-zero duration it calls handleQuizTimeUp, which records a zero score.
     * A duration of 0 skips the limit check.
     */
    private boolean isTimeUp(int position) {
        try {
            int curTimeStatic = 0;
            Cursor cursor = getContentResolver().query(
                    TrainingQuizProvider.CONTENT_URI,
                    null,
                    "_training_quiz_id=? AND _training_type=?",
                    new String[]{courses.get(position).getmBroadcastID(), "quiz"},
                    "_training_quiz_queid ASC"
            );

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int timeUsed = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_training_quiz_time_used")));
                int quizDuration = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_training_quiz_duration")));

                if (curTimeStatic + timeUsed >= quizDuration && quizDuration != 0) {
                    handleQuizTimeUp(position);
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return false;
    }

    /**
     * Flips the like state, raising seenCount by one on like and lowering it by one, not below 0,
     * on unlike, then writes both to the row of the table matching the category: mobcast, training
     * or QuestionBank. Other categories change only memory and the user report. Example: seenCount
     * 5 becomes 6 on like and 4 on unlike; 0 stays 0 on unlike.
     */
    private void toggleLike() {
        try {
            if (!isLiked) {
                // A non-numeric seenCount throws before anything is written or isLiked changes, so
                // the state stays as it was.
                seenCount = String.valueOf(Integer.parseInt(seenCount) + 1);
                if (category.equalsIgnoreCase("mobcast")) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_mobcast_is_like", "true");
                    contentValues.put("_mobcast_seen_no", seenCount);
                    getContentResolver().update(MobcastContract.CONTENT_URI, contentValues, "_mobcast_id=?", new String[]{assessmentId});
                } else if (category.equalsIgnoreCase("training")) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_training_is_like", "true");
                    contentValues.put("_training_seen_no", seenCount);
                    getContentResolver().update(TrainingContract.CONTENT_URI, contentValues, "_training_id=?", new String[]{assessmentId});
                } else if (category.equalsIgnoreCase("QuestionBank")) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_assessment_is_like", "true");
                    contentValues.put("_assessment_seen_no", seenCount);
                    getContentResolver().update(AssessmentTable.CONTENT_URI, contentValues, "_assessment_id=?", new String[]{assessmentId});
                }

                isLiked = true;
                // A like is recorded in the user report and sent as an event; an unlike only
                // deletes the report entry.
                UserReportManager.updateUserReportFromDb(assessmentId, moduleId, category, Actions.getInstance().getLike(), "");
                EventTracker.trackEvent(
                        EventTracker.buildEvent(moduleId, Actions.getInstance().getLike(), assessmentId, title)
                );
            } else if (isLiked) {
                seenCount = Integer.parseInt(seenCount) - 1 < 0 ? String.valueOf(0) : String.valueOf(Integer.parseInt(seenCount) - 1);
                if (category.equalsIgnoreCase("mobcast")) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_mobcast_is_like", "false");
                    contentValues.put("_mobcast_seen_no", seenCount);
                    getContentResolver().update(MobcastContract.CONTENT_URI, contentValues, "_mobcast_id=?", new String[]{assessmentId});
                } else if (category.equalsIgnoreCase("training")) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_training_is_like", "false");
                    contentValues.put("_training_seen_no", seenCount);
                    getContentResolver().update(TrainingContract.CONTENT_URI, contentValues, "_training_id=?", new String[]{assessmentId});
                } else if (category.equalsIgnoreCase("QuestionBank")) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_assessment_is_like", "false");
                    contentValues.put("_assessment_seen_no", seenCount);
                    getContentResolver().update(AssessmentTable.CONTENT_URI, contentValues, "_assessment_id=?", new String[]{assessmentId});
                }

                isLiked = false;
                UserReportManager.deleteUserReportByIds(assessmentId, moduleId, category, Actions.getInstance().getLike(), "");
            }

            // The options menu is refreshed so that onPrepareOptionsPanel can swap the like icon to match isLiked.
            refreshOptionsMenu();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Online with percent above 0, it hides the list behind the placeholder and requests the
     * assessment for this module, id and user; a success saves the first data item through
     * ContentSyncHelper and refreshViews(true) redraws from it. Offline it shows a retry dialog
     * that cannot be cancelled by tapping outside. Online with percent 0 it does nothing.
     */
    private void fetchAssessmentData() {
        try {
            if (AppUtils2.isNetworkAvailable() && percent > 0) {
                contentLayout.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
                String url = "https://portal.example/api/broadcast/"
                        + AppUtils2.getModuleId("QuestionBank")
                        + "/" + assessmentId +
                        "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
                ApiTask apiTask = new ApiTask(this, false, getResources().getString(R.string.fetching_assessment), null, url, 0, TAG);
                if (AppUtils.isHoneycombOrAbove()) {
                    apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    apiTask.execute();
                }
                apiTask.setCallback(new ApiTask.ApiCallback() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            if (AppUtils2.isSuccessResponse(result)) {
                                JSONObject json = new JSONObject(result);
                                JSONArray res = json.getJSONArray("data");
                                ContentSyncHelper.saveQuestionBank(
                                        res.getJSONObject(0),
                                        false,
                                        true
                                );
                                refreshViews(true);
                            }
                            // An error message in the response is toasted and closes the activity.
                            if(!TextUtils.isEmpty(AppUtils2.getErrorMessage(result))) {
                                ActivityNavigator.showToast(
                                        AssessmentCourseActivity.this,
                                        AppUtils2.getErrorMessage(result)
                                );
                                finish();
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            } else if (!AppUtils2.isNetworkAvailable()) {
                AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(this);
                builder.setContent("Please enable internet connection and press retry");
                builder.setContentColor(AppUtils2.getThemeColor());
                builder.setPositiveText("RETRY");
                builder.setPositiveColor(AppUtils2.getThemeColor());
                builder.setNegativeText("CANCEL");
                builder.setNegativeColor(AppUtils2.getThemeColor());
                builder.setCancelable(false);
                builder.setCallback(new AlertDialogBuilder.DialogCallback() {
                    @Override
                    public void onNegativeClick(AlertDialogBuilder dialog) {
                        super.onNegativeClick(dialog);
                        // Cancel closes the activity, since it cannot show content without a
                        // refresh.
                        finish();
                    }

                    @Override
                    public void onPositiveClick(AlertDialogBuilder dialog) {
                        // Retry calls this method again before dismissing, so a device still
                        // offline gets a new dialog.
                        fetchAssessmentData();
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Opens QuizActivity only for code 11 when canAttemptQuiz allows it and isTimeUp returns
     * false; other codes build no intent and nothing opens. The intent carries the whole courses
     * list, the tapped position, Universal and the parent id when set.
     */
    private void startQuizActivity(int icon, int position) {
        try {

            Intent intent = null;

            if (icon == 11 && canAttemptQuiz(position) && !isTimeUp(position)) {
                intent = new Intent(this, QuizActivity.class);
                intent.putExtra("category", "questionbank");
                intent.putExtra("id", courses.get(position).getmBroadcastID());

                if(parentBroadcastId != null) {
                    intent.putExtra("parentBroadcastId", parentBroadcastId);
                }
            }

            if (intent != null) {
                intent.putParcelableArrayListExtra("course", courses);
                intent.putExtra("position", position);
                intent.putExtra("universal_object", universal);
                // Putting category again replaces the earlier questionbank value, so QuizActivity
                // receives QuestionBank.
                intent.putExtra("category", "QuestionBank");
                startActivity(intent);
                ActivityNavigator.applyOpenTransition(this);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shows Attempts and Best Score only when the assessment row's attempt count is above 0; the
     * best score text is _training_quiz_score_percent from the first question-bank row of this
     * assessment.
     */
    private void updateAttemptInfo() {
        try {
            Cursor c = getContentResolver().query(
                    AssessmentTable.CONTENT_URI,
                    null,
                    "_assessment_id=?",
                    new String[]{assessmentId},
                    null
            );

            // score stays null when there is no quiz row, and the attempt count stays 0 when there
            // is no assessment row.
            String score = null;
            int attempt = 0;

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                attempt = Integer.parseInt(c.getString(c.getColumnIndex("_assessment_attempt_count")));
            }

            if (c != null) {
                c.close();
            }

            Cursor cursor = getContentResolver().query(
                    TrainingQuizProvider.CONTENT_URI,
                    null,
                    "_training_quiz_course_id=? AND _training_type=?",
                    new String[]{assessmentId, "questionbank"},
                    null
            );

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int score2 = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_training_quiz_score")));
                score = cursor.getString(cursor.getColumnIndex("_training_quiz_score_percent"));
            }

            if (cursor != null) {
                cursor.close();
            }

            if (attempt > 0) {
                attemptsText.setVisibility(View.VISIBLE);
                attemptsText.setText("Attempts : " + attempt + " | Best Score : " + score);
            } else {
                attemptsText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupClickListeners() {
        try {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar back button finishes first, then repeats the notification and
                    // QuizNavigator steps of onBackPressed.
                    finish();
                    ActivityNavigator.applyExitTransition(AssessmentCourseActivity.this);
                    try {
                        if (isFromNotification) {
                            Intent intent = AppUtils2.getModuleListIntent(
                                    AssessmentCourseActivity.this,
                                    category,
                                    moduleId,
                                    universal.getGroupType(),
                                    universal.getGroupID(),
                                    universal.getTagID(),
                                    false,
                                    isFromNotification
                            );
                            startActivity(intent);
                        }
                        QuizNavigator.getInstance(
                                AssessmentCourseActivity.this,
                                universal,
                                courses,
                                0,
                                moduleId
                        ).openCurrentFile();
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Taps count toward the debounce only when percent is 100, so taps below
                        // that never move previousClickTime.
                        if (percent == 100) {

                            // Ignore clicks within 600 ms of the previous one
                            try {
                                lastClickTime = System.currentTimeMillis();
                                if (lastClickTime - previousClickTime < 600L) {
                                    return;
                                }
                                previousClickTime = lastClickTime;
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }

                            // The network is checked here and again inside submitAnswers, which
                            // shows the same message when offline.
                            if (AppUtils2.isNetworkAvailable()) {
                                submitAnswers();
                            } else {
                                ActivityNavigator.showMessage(AssessmentCourseActivity.this, getResources().getString(R.string.msg_enable_internet));
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
        }catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sets the title, redraws the list with refreshViews(true) and sends a read event; it runs
     * from loadAssessmentDetails during onCreate.
     */
    private void showAssessmentTitle() {
        try {
            titleText.setText(title);
            refreshViews(true);

            EventTracker.trackEvent(
                    EventTracker.buildEvent(moduleId, Actions.getInstance().getRead(), assessmentId, title)
            );
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
