/*
 * Shows the result of a finished quiz: score against total points, time taken, correct answers out
 * of all questions and, when answers may be shown, a pager over the wrongly answered questions.
 * onCreate binds the views and click listeners first, then readIntentExtras loads results and the
 * course list from the launching intent and calls populateScore. populateScore picks the pager's
 * visibility and the primary button's label from the attempt limit, the pass state and the
 * category. The primary button's current label is the state its click handler switches on. Footer
 * visibility, set while extras are read, steers which label is chosen. Question-bank courses fetch
 * and store the next item from the server before opening it, while training courses move on
 * through QuizNavigator.
 */
package com.application.ui.activity;

import com.application.R;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.application.beans.Actions;
import com.application.beans.Course;
import com.application.beans.MixPanel;
import com.application.beans.QuizQuestion;
import com.application.beans.QuizScorePagerInfo;
import com.application.beans.Universal;
import com.application.ui.view.CirclePageIndicator;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.AlertDialogBuilder;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ContentSyncHelper;
import unnamed.HostActivity;
import unnamed.Logger;
import unnamed.QuizNavigator;
import unnamed.QuizScorePagerAdapter;
import unnamed.ScreenTracker;
import unnamed.ThemeManager;
import unnamed.TrainingQuizProvider;
import unnamed.UserReportManager;

public class QuizScoreActivity extends HostActivity {
    public static final String logTag = QuizScoreActivity.class.getSimpleName();
    public Toolbar toolbar;
    public AppCompatTextView toolbarTitle;
    public ImageView backImage;
    public RelativeLayout contentLayout;
    public AppCompatButton primaryButton;
    public AppCompatButton previousButton;

    public AppCompatTextView timeValueText;
    public AppCompatTextView timeUnitText;

    public AppCompatTextView scoreText;

    public AppCompatTextView percentageText;

    public AppCompatTextView reviewText;

    public ViewPager viewPager;

    public CirclePageIndicator pageIndicator;

    /**
     * Set true by setupPager when there are fewer than 7 pages. It then uses the dot indicator,
     * otherwise a "n / total" text counter that updateNavigation keeps current.
     */
    public boolean useCirclePageIndicator = false;
    public AppCompatTextView pageCounterText;

    public ProgressWheel progressWheel;
    public ViewPager.OnPageChangeListener pageChangeListener;

    public AppCompatTextView footerText;
    public Intent intent;

    /**
     * The wrongly answered questions passed in by the quiz screen, one pager page each. A null or
     * empty list means no review pager is shown.
     */
    public ArrayList<QuizScorePagerInfo> incorrectQuizzes;

    public QuizScorePagerAdapter pagerAdapter;
    /**
     * Set when the learner may take the quiz again. On the last review page, updateNavigation
     * reads it to label the primary button retake instead of done.
     */
    public boolean canRetake = false;

    public String timeTaken;
    public String points;
    public String totalPoints;

    /**
     * These defaults are replaced by the intent values, which may be null. In that case the
     * correct-count parse in populateScore fails and the percentage text is left unset.
     */
    public String totalQuestions = "0";
    public String incorrectCount = "0";

    /**
     * When true, each way out of this screen also opens the module list built by
     * AppUtils2.getModuleListIntent.
     */
    public boolean isFromNotification = false;
    /**
     * showAnswers mirrors isShowCorrectAnswer and is also handed to the pager adapter, which
     * decides whether review pages reveal the right answers.
     */
    public boolean isShowCorrectAnswer = false, showAnswers = false;

    /**
     * Courses of the current training or question-bank sequence and the index of the one just
     * taken. position -1 means no index was supplied, and every next or retake path checks for it.
     */
    public ArrayList<Course> courses = null;
    public String category;
    public int position = -1;

    public String moduleId;

    /**
     * Starts as an empty object so getters never hit a null reference. It is replaced by the
     * "universal_object" extra when present and feeds the attempt-limit, pass and retake logic.
     */
    public Universal quizData = new Universal();

    /**
     * Runs last in onCreate, after initToolbar has set the toolbar, so the theme is applied to an
     * existing view. A failure is only logged.
     */
    public final void initHelper() {
        try {
            ThemeManager.getInstance(this).applyToolbarTheme(QuizScoreActivity.this, QuizScoreActivity.this, toolbar);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Moves the review pager with a smooth scroll. ViewPager clamps an index past either end, so
     * the review and previous buttons cannot move out of range.
     */
    public final void setCurrentPage(int previousPage) {
        viewPager.setCurrentItem(previousPage, true);
    }

    /**
     * Must run after bindViews, because it shows footerText and ends by calling populateScore,
     * which writes into the bound views. Any failure is logged and leaves the screen partly
     * filled.
     */
    public final void readIntentExtras() {
        try {
            intent = getIntent();
            intent.getBooleanExtra("Course", false);
            intent.getBooleanExtra("QuestionBank", false);
            isFromNotification = intent.getBooleanExtra("isFromNotification", false);
            isShowCorrectAnswer = intent.getBooleanExtra("showCorrectAnswer", false);
            Logger.debug(logTag, isShowCorrectAnswer + " >>>>> isShowCorrectAnswer >>>> ");
            // showAnswers only ever turns on here, so both flags match for the rest of the
            // screen's life.
            if (isShowCorrectAnswer) {
                showAnswers = true;
            }
            timeTaken = intent.getStringExtra("timeTaken");
            points = intent.getStringExtra("points");
            totalPoints = intent.getStringExtra("totalPoints");

            totalQuestions = intent.getStringExtra("total");
            incorrectCount = intent.getStringExtra("totalInCorrect");

            // Read as a parcelable list, so entries arrive as QuizScorePagerInfo objects that the
            // pager adapter renders.
            incorrectQuizzes = intent.getParcelableArrayListExtra("quizInCorrect");
            moduleId = intent.getStringExtra("moduleId");
            if (intent.hasExtra("universal_object")) {
                quizData = intent.getParcelableExtra("universal_object");
            }
            // Concatenating with "" turns a missing extra into the text "null" instead of a null
            // reference. The many later equalsIgnoreCase calls on category therefore never throw
            // for that reason.
            category = "" + intent.getStringExtra("category");
            try {
                if (category.equalsIgnoreCase("training") || category.equalsIgnoreCase("QuestionBank")) {
                    courses = intent.getParcelableArrayListExtra("course");
                    position = intent.getIntExtra("position", -1);
                    // The footer shows only when another course follows the current one. With 3
                    // courses, position 1 gives 3 > 2 and the footer becomes visible, while
                    // position 2 leaves it hidden. Later label choices depend on this visibility.
                    if (courses != null && courses.size() > 0) {
                        if (position != -1) {
                            if (courses.size() > position + 1) {
                                footerText.setVisibility(View.VISIBLE);
                                // Question-bank footers get the next-quiz label here. Training
                                // footers keep whatever text the layout gives them.
                                if (category.equalsIgnoreCase("QuestionBank")) {
                                    footerText.setText(getResources().getString(R.string.generic_btn_next_quiz));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(logTag, e);
            }
            // Called last so the score, counts and footer state above are already set when the
            // labels are chosen.
            populateScore();
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * setSupportActionBar makes the toolbar the action bar, so its home button reaches
     * onOptionsItemSelected.
     */
    public final void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(getResources().getString(R.string.quiz_score_toolbar_title));
        backImage = findViewById(R.id.backImage);
        setSupportActionBar(toolbar);
    }

    /**
     * Every view used later is looked up here. The score-unit, out-of and layout locals are
     * fetched but not kept in fields.
     */
    public final void bindViews() {
        try {
            FrameLayout footerLayout = findViewById(R.id.footerLayout);
            FrameLayout scoreLayout = findViewById(R.id.scoreLayout);
            primaryButton = findViewById(R.id.primaryButton);
            previousButton = findViewById(R.id.previousButton);
            timeValueText = findViewById(R.id.timeValueText);
            timeUnitText = findViewById(R.id.timeUnitText);
            scoreText = findViewById(R.id.scoreText);
            AppCompatTextView mScoreUnitText = findViewById(R.id.scoreUnitText);
            percentageText = findViewById(R.id.percentText);
            AppCompatTextView mOutOfText = findViewById(R.id.outoffText);
            reviewText = findViewById(R.id.reviewText);
            viewPager = findViewById(R.id.contentPager);
            pageIndicator = findViewById(R.id.pageIndicator);
            pageCounterText = findViewById(R.id.pageCounterText);
            footerText = findViewById(R.id.footer_text);
            progressWheel = findViewById(R.id.progressWheel);
            contentLayout = findViewById(R.id.contentLayout);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Uses the attempt limit and count carried by quizData. A limit of 0 means unlimited. With
     * limit 3, a count of 3 refuses and a count of 2 allows. Non-numeric or null values make
     * parseInt throw, and the caught exception leaves the answer as allowed.
     */
    public boolean isQuizAttemptAllowed() {
        boolean isAllowed = true;
        try {
            String mPassingPoints = quizData.getPassingPoints();

            String mAttemptLimit = quizData.getAttemptLimit();

            String mAttemptCount = quizData.getAttemptCount();

            String mScore = quizData.getPointsScored();

            if (Integer.parseInt(mAttemptLimit) == 0) {
                return isAllowed;
            } else {
                // The count must be positive, so a fresh quiz with count 0 is allowed even if the
                // limit parses as negative.
                if (Integer.parseInt(mAttemptCount) > 0 && Integer.parseInt(mAttemptCount) >= Integer.parseInt(mAttemptLimit)) {
                    isAllowed = false;
                    return isAllowed;
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return isAllowed;
    }

    /**
     * Reads the stored attempt data for the course at this position from the training quiz
     * provider, matched by its broadcast id and the question-bank type. If no row is found, every
     * value stays "0", which counts as an unlimited limit and allows the attempt. When refused, a
     * message naming the count and the limit is shown.
     */
    public final boolean isCourseAttemptAllowed(int position) {
        boolean isAllowed = true;

        try {
            String mRetry = "0", mPassingPoints = "0", mAttemptCount = "0", mScore = "0";
            // Finds the row for this course by its broadcast id, limited to question-bank rows.
            // Only the first matching row is read.
            Cursor trainingCursor = getContentResolver().query(TrainingQuizProvider.CONTENT_URI, null, "_training_quiz_id=? AND _training_type=?", new String[]{courses.get(position).getmBroadcastID(), "questionbank"}, null);
            if (trainingCursor != null && trainingCursor.getCount() > 0) {
                trainingCursor.moveToFirst();
                mPassingPoints = trainingCursor.getString(trainingCursor.getColumnIndex("_training_quiz_passing_points"));
                mRetry = trainingCursor.getString(trainingCursor.getColumnIndex("_training_quiz_attempt"));
                mAttemptCount = trainingCursor.getString(trainingCursor.getColumnIndex("_training_quiz_attempt_count"));
                mScore = trainingCursor.getString(trainingCursor.getColumnIndex("_training_quiz_score"));
            }
            if (trainingCursor != null) {
                trainingCursor.close();
            }

            // Here the stored attempt column plays the role of the limit, so 0 means unlimited, as
            // in isQuizAttemptAllowed.
            if (Integer.parseInt(mRetry) == 0) {
                return isAllowed;
            } else {
                if (Integer.parseInt(mAttemptCount) > 0 && Integer.parseInt(mAttemptCount) >= Integer.parseInt(mRetry)) {
                    // This message is shown before refusing, so openCourseQuestion can return
                    // silently and the learner still sees why nothing opened.
                    AppUtils.showMessage(this, "You already attempted " + mAttemptCount + " from Attempt Limit " + mRetry);
                    isAllowed = false;
                    return isAllowed;
                } else if (Integer.parseInt(mPassingPoints) > 0 && Integer.parseInt(mAttemptCount) > 0) {
                    if (Integer.parseInt(mScore) >= Integer.parseInt(mPassingPoints)) {
                        isAllowed = true;
                    } else {
                        isAllowed = true;
                    }
                } else if (Integer.parseInt(mPassingPoints) == 0 && Integer.parseInt(mAttemptCount) > 0) {
                    isAllowed = true;
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return isAllowed;
    }

    /**
     * Scans every question in quizData and keeps the attempt count of the last one whose type is
     * "feedback". A count above 0 returns false. No feedback question, or an unparsable count,
     * leaves the result true.
     */
    public final boolean hasNoFeedbackAttempts(int position) {
        boolean isAllowed = true;

        try {
            String feedbackAttemptCount = "0";
            ArrayList<QuizQuestion> tempQuestions = quizData.getmArrayListQuestions();
            QuizQuestion question;
            for (int index = 0; index < tempQuestions.size(); index++) {
                question = tempQuestions.get(index);
                if (question.getQuestionType().equalsIgnoreCase("feedback")) {
                    feedbackAttemptCount = question.getAttemptCount();
                }
            }

            if (Integer.parseInt(feedbackAttemptCount) > 0) {
                return false;
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return isAllowed;
    }

    /**
     * Passes when the scored points reach the passing points, so 5 of 5 passes and 4 of 5 does
     * not. An unparsable value is logged and counts as not passed, which leads callers to offer a
     * retake.
     */
    public boolean hasPassed() {
        boolean isAllowed = false;
        try {
            String mPassingPoints = quizData.getPassingPoints();

            String mScore = quizData.getPointsScored();

            if (Integer.parseInt(mScore) >= Integer.parseInt(mPassingPoints)) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return isAllowed;
    }

    /**
     * The URL is built from the course at the position argument, which is also the course opened
     * once the sync succeeds. With no network, a dialog either retries with the same argument or
     * closes the screen.
     */
    public final void fetchQuizData(final int position) {
        try {
            // With no network, the loading state is never shown and the retry dialog below handles
            // the request instead.
            if (AppUtils2.isNetworkAvailable()) {
                // The content is hidden and the progress wheel shown until the callback swaps them
                // back, so the learner cannot act on this screen mid-request.
                contentLayout.setVisibility(View.GONE);
                progressWheel.setVisibility(View.VISIBLE);
                // The request path joins the question-bank module id, the target course's
                // assessment id and the signed-in user's id.
                String url = "https://quiz.example/api/broadcast/" + AppUtils2.getModuleId("QuestionBank") + "/" + courses.get(position).getmAssessmentId() + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
                ApiTask mTask = new ApiTask(QuizScoreActivity.this, false, getResources().getString(R.string.progress_dialog_notification_message), null, url, 0, logTag);
                // Off-thread work uses the shared thread pool on newer platforms so the request
                // runs in parallel with other tasks. Older ones fall back to plain execute.
                if (AppUtils.isHoneycombOrAbove()) {
                    mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    mTask.execute();
                }
                // Runs with the server's raw response text. The layout is restored first so the
                // screen is usable whatever the outcome.
                mTask.setCallback(result -> {
                    contentLayout.setVisibility(View.VISIBLE);
                    progressWheel.setVisibility(View.GONE);
                    try {
                        if (AppUtils2.isSuccessResponse(result)) {
                            JSONObject resultObj = new JSONObject(result);
                            JSONArray broadCastArry = resultObj.getJSONArray("data");
                            // Only the first entry of the "data" array is stored. An empty array
                            // throws, the exception is logged and no course is opened.
                            JSONObject tempObj = broadCastArry.getJSONObject(0);

                            // The question bank is saved locally before openCourseQuestion runs,
                            // because the attempt check there reads the provider rows this save
                            // writes.
                            ContentSyncHelper.saveQuestionBank(tempObj, false, true);
                            if (position != -1) {
                                openCourseQuestion(11, position);
                            }
                        }
                        // This check runs apart from the success branch. Whenever the response
                        // carries an error message, it is shown and the screen closes.
                        if (!TextUtils.isEmpty(AppUtils2.getErrorMessage(result))) {
                            AppUtils.showMessage(QuizScoreActivity.this, AppUtils2.getErrorMessage(result));
                            QuizScoreActivity.this.finish();
                        }
                    } catch (Exception e) {
                        Logger.error(logTag, e);
                    }
                });
            } else {
                if (!AppUtils2.isNetworkAvailable()) {
                    AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(QuizScoreActivity.this);
                    builder.setContent("Please enable internet connection and press retry");
                    builder.setContentTypeface(AppUtils2.getTypeface());
                    builder.setPositiveText("RETRY");
                    builder.setPositiveTypeface(AppUtils2.getTypeface());
                    builder.setNegativeText("CANCEL");
                    builder.setNegativeTypeface(AppUtils2.getTypeface());
                    // The dialog cannot be dismissed by tapping outside, so the learner must
                    // choose retry or cancel.
                    builder.setCancelable(false);
                    builder.setCallback(new AlertDialogBuilder.DialogCallback() {
                        @Override
                        public void onNegativeClick(AlertDialogBuilder dialogObj) {
                            super.onNegativeClick(dialogObj);
                            QuizScoreActivity.this.finish();
                        }

                        @Override
                        public void onPositiveClick(AlertDialogBuilder dialogObj) {
                            // Retry calls the same method with the same course index, and the
                            // network check repeats before a new request is made.
                            fetchQuizData(position);
                            dialogObj.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * moduleName 11 is the question-bank case, and only it builds an intent. For any other value,
     * or when the attempt check refuses, nothing is started and this screen stays open.
     */
    public final void openCourseQuestion(int moduleName, int position) {
        try {
            Intent intent = null;
            if (moduleName == 11) {
                if (isCourseAttemptAllowed(position)) {
                    intent = new Intent(QuizScoreActivity.this, QuizActivity.class);
                    intent.putExtra("category", "questionbank");
                    intent.putExtra("id", courses.get(position).getmBroadcastID());
                }
            }
            if (11 != moduleName || 10 != moduleName) {
                try {
                    // Records a view action in the user report for the target course's assessment
                    // id under the current module and category. A failure here is only logged and
                    // does not stop the navigation below.
                    UserReportManager.updateUserReportFromDb(courses.get(position).getmAssessmentId(), moduleId, category, Actions.getInstance().getView(), "");
                } catch (Exception e) {
                    Logger.error(logTag, e);
                }
            }
            if (intent != null) {
                // The full course list and index go along so the next quiz screen can continue the
                // sequence.
                intent.putParcelableArrayListExtra("course", courses);
                intent.putExtra("position", position);
                // Intent extras keep one value per key, so this "QuestionBank" value replaces the
                // "questionbank" value put earlier.
                intent.putExtra("category", "QuestionBank");
                startActivity(intent);
                AppUtils.applyForwardTransition(QuizScoreActivity.this);
                // This screen closes after launching, so back from the next quiz does not return
                // here.
                finish();
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Blanks the learner's answer value and id on every top-level question and on each question
     * inside every course of quizData. A retake or the next course then starts with no stored
     * answers. A null list throws, and the exception is logged, stopping the clearing part way.
     */
    public final void clearAnswers() {
        try {
            if (quizData != null) {
                int size = quizData.getmArrayListQuestions().size();
                for (int index = 0; index < size; index++) {
                    quizData.getmArrayListQuestions().get(index).setUserAnswerValue("");
                    quizData.getmArrayListQuestions().get(index).setUserAnswerId("");
                }

                int courseSize = quizData.getmArrayListCourses().size();
                for (int courseIndex = 0; courseIndex < courseSize; courseIndex++) {
                    int courseQuestionsSize = quizData.getmArrayListCourses().get(courseIndex).getmArrayListQuestions().size();
                    for (int courseQuestionIndex = 0; courseQuestionIndex < courseQuestionsSize; courseQuestionIndex++) {
                        quizData.getmArrayListCourses().get(courseIndex).getmArrayListQuestions().get(courseQuestionIndex).setUserAnswerValue("");
                        quizData.getmArrayListCourses().get(courseIndex).getmArrayListQuestions().get(courseQuestionIndex).setUserAnswerId("");
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }


    public final void populateScore() {
        try {
            // Shown as scored over total, for example "8/10". totalPoints is used as received, so
            // a missing one prints as "null".
            if (!TextUtils.isEmpty(points)) {
                scoreText.setText(points + "/" + totalPoints);
            }
            if (!TextUtils.isEmpty(timeTaken)) {
                // The duration text is split on spaces. The first part fills the value view and
                // the second the unit view. If the text has fewer than two parts, the index error
                // is caught by the outer handler and the button setup below is skipped.
                long time = Long.parseLong(timeTaken);
                String[] timeBreakup = AppUtils2.formatDuration(time).split(" ");
                timeValueText.setText(timeBreakup[0]);
                timeUnitText.setText(timeBreakup[1]);
            }
            try {
                // Correct answers are total minus incorrect, clamped at 0. With 10 questions and 3
                // wrong, the text reads "7/10". If the counts say 12 wrong out of 10, it reads
                // "0/10".
                int correct = Integer.parseInt(totalQuestions) - Integer.parseInt(incorrectCount);
                if (correct < 0) {
                    correct = 0;
                }
                percentageText.setText(correct + "/" + totalQuestions);
            } catch (Exception e) {
                Logger.error(logTag, e);
            }

            // Three cases follow: a review pager when there are wrong answers and answers may be
            // shown, a hidden pager when answers may not be shown, and a hidden pager when nothing
            // was wrong. The button-label rules are the same in each.
            if (incorrectQuizzes != null && incorrectQuizzes.size() > 0) {
                if (isShowCorrectAnswer || showAnswers) {
                    // setupPager runs before the labels are set. Its single-page label may be
                    // overwritten by the attempt rules below.
                    setupPager();
                    reviewText.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.GONE);
                    // Within the attempt limit, training and question-bank quizzes get done when
                    // passed and retake otherwise. Question-bank quizzes are then forced to retake
                    // with the outlined style and a next-quiz footer.
                    if (isQuizAttemptAllowed()) {
                        if (category.equalsIgnoreCase("training") || category.equalsIgnoreCase("QuestionBank")) {
                            if (hasPassed()) {
                                primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                            } else {
                                canRetake = true;
                                primaryButton.setText(getResources().getString(R.string.quiz_score_retake));
                            }

                            // When a feedback question already has attempts, the footer is
                            // relabelled with the done text.
                            if (!hasNoFeedbackAttempts(position + 1)) {
                                footerText.setText(getResources().getString(R.string.quiz_score_done_text));
                            }

                            if (isQuizAttemptAllowed() && category.equalsIgnoreCase("QuestionBank")) {
                                canRetake = true;
                                primaryButton.setText(getResources().getString(R.string.quiz_score_retake));
                                primaryButton.setTextColor(getResources().getColor(R.color.common_btn_bg_color));
                                primaryButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_background_with_blue_outline));

                                // The footer is forced visible here even when no further course
                                // exists. Its click handler then finishes the screen when position
                                // + 1 is past the list.
                                footerText.setVisibility(View.VISIBLE);
                                footerText.setText(getResources().getString(R.string.generic_btn_next_quiz));
                            }
                        } else {
                            primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                        }

                    } else {
                        // Out of attempts, a visible footer on a training course means another
                        // course follows, so the primary button offers that next course. All other
                        // cases get done.
                        if (footerText.getVisibility() == View.VISIBLE) {
                            if (category.equalsIgnoreCase("training")) {
                                primaryButton.setText(getResources().getString(R.string.generic_btn_next_course));
                            } else {
                                primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                            }
                        } else {
                            primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                        }
                    }
                    // With several pages the label is reset for page 1, which shows the
                    // review-next text. The final label is chosen again by updateNavigation when
                    // the last page is reached.
                    if (incorrectQuizzes.size() > 1) {
                        updateNavigation(viewPager.getCurrentItem() + 1);
                    }
                } else {
                    // Without permission to show answers, the pager, previous button and review
                    // heading are all hidden, and only the summary remains.
                    viewPager.setVisibility(View.GONE);
                    previousButton.setVisibility(View.GONE);
                    reviewText.setVisibility(View.GONE);
                    if (isQuizAttemptAllowed()) {
                        if (category.equalsIgnoreCase("training") || category.equalsIgnoreCase("QuestionBank")) {
                            if (hasPassed()) {
                                primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                            } else {
                                canRetake = true;
                                primaryButton.setText(getResources().getString(R.string.quiz_score_retake));
                            }

                            if (!hasNoFeedbackAttempts(position + 1)) {
                                footerText.setText(getResources().getString(R.string.quiz_score_done_text));
                            }

                            if (isQuizAttemptAllowed() && category.equalsIgnoreCase("QuestionBank")) {
                                canRetake = true;
                                primaryButton.setText(getResources().getString(R.string.quiz_score_retake));
                                primaryButton.setTextColor(getResources().getColor(R.color.common_btn_bg_color));
                                primaryButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_background_with_blue_outline));

                                footerText.setVisibility(View.VISIBLE);
                                footerText.setText(getResources().getString(R.string.generic_btn_next_quiz));
                            }
                        } else {
                            primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                        }
                    } else {
                        if (footerText.getVisibility() == View.VISIBLE) {
                            if (category.equalsIgnoreCase("training")) {
                                primaryButton.setText(getResources().getString(R.string.generic_btn_next_course));
                            } else {
                                primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                            }
                        } else {
                            primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                        }
                    }
                }
            } else {
                // Nothing was answered wrongly, so there is nothing to review. Only the score
                // summary and the action buttons are shown.
                viewPager.setVisibility(View.GONE);
                previousButton.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);

                if (isQuizAttemptAllowed()) {
                    if (category.equalsIgnoreCase("training") || category.equalsIgnoreCase("QuestionBank")) {
                        if (hasPassed()) {
                            primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                        } else {
                            canRetake = true;
                            primaryButton.setText(getResources().getString(R.string.quiz_score_retake));
                        }

                        if (!hasNoFeedbackAttempts(position + 1)) {
                            footerText.setText(getResources().getString(R.string.quiz_score_done_text));
                        }

                        if (isQuizAttemptAllowed() && category.equalsIgnoreCase("QuestionBank")) {
                            canRetake = true;
                            primaryButton.setText(getResources().getString(R.string.quiz_score_retake));
                            primaryButton.setTextColor(getResources().getColor(R.color.common_btn_bg_color));
                            primaryButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_background_with_blue_outline));

                            footerText.setVisibility(View.VISIBLE);
                            footerText.setText(getResources().getString(R.string.generic_btn_next_quiz));
                        }
                    } else {
                        primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                    }
                } else {
                    if (footerText.getVisibility() == View.VISIBLE) {
                        if (category.equalsIgnoreCase("training")) {
                            primaryButton.setText(getResources().getString(R.string.generic_btn_next_course));
                        } else {
                            primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                        }
                    } else {
                        primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Style problems are written with Log.i rather than Logger and do not stop initViews from
     * attaching the click listeners.
     */
    public final void applyFonts() {
        try {
            AppUtils2.applyTypeface(primaryButton);
            AppUtils2.applyTypeface(previousButton);
        } catch (Exception e) {
            Log.i(logTag, e.toString());
        }
    }

    /**
     * Listeners are attached before readIntentExtras runs. They read fields such as category,
     * position and courses only when clicked, by which point those are filled.
     */
    public final void setupClickListeners() {
        try {
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Dispatch is on the button's current text, compared without case against
                        // string resources. Every place that sets the label must use one of these
                        // same resources, or a click does nothing.
                        if (primaryButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.quiz_score_review_new))) {
                            // The review label moves forward one page. The pager's page listener
                            // then calls updateNavigation, which relabels the button on the last
                            // page.
                            int currentPage = viewPager.getCurrentItem();
                            setCurrentPage(++currentPage);
                        } else if (primaryButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.generic_btn_next_quiz))) {
                            // The screen closes before the main screen is opened, and only a
                            // notification launch opens it.
                            QuizScoreActivity.this.finish();
                            AppUtils.applyBackTransition(QuizScoreActivity.this);
                            if (isFromNotification) {
                                Intent mainIntent = new Intent(QuizScoreActivity.this, MotherActivity.class);
                                mainIntent.putExtra("category", AppUtils2.getCategoryName("Course"));
                                startActivity(mainIntent);
                            }
                        } else if (primaryButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.generic_btn_next_course))) {
                            // Reuses the footer's click logic, so next course behaves the same
                            // from either control.
                            footerText.performClick();
                        } else if (primaryButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.quiz_score_retake))) {
                            try {
                                // Answers are cleared before either path, so the quizData handed
                                // to the next screen carries no earlier answers.
                                clearAnswers();
                                if (category.equalsIgnoreCase("training")) {
                                    if (position != -1) {
                                        if (courses != null && courses.size() > 0) {
                                            // Training retakes reopen the same course index
                                            // through QuizNavigator. This screen is not finished
                                            // on this path.
                                            QuizNavigator.getInstance(QuizScoreActivity.this, quizData, courses, position, moduleId).openCurrentFile();
                                        }
                                    }
                                } else if (category.equalsIgnoreCase("QuestionBank")) {
                                    if (position != -1) {
                                        // Question-bank retakes relaunch the assessment screen
                                        // with the same course list, index and quiz object, and
                                        // this screen closes.
                                        intent = new Intent(QuizScoreActivity.this, AssessmentQuizActivity.class);
                                        intent.putParcelableArrayListExtra("course", courses);
                                        intent.putExtra("position", position);
                                        intent.putExtra("category", "QuestionBank");
                                        intent.putExtra("universal_object", quizData);
                                        intent.putExtra("moduleId", quizData.getModuleID());
                                        intent.putExtra("id", quizData.getBroadcastID());
                                        startActivity(intent);
                                        AppUtils.applyForwardTransition(QuizScoreActivity.this);
                                        finish();
                                    }
                                }
                                // The analytics event records the attempt count, attempt limit,
                                // points, quiz title and module name as they were before the
                                // retake.
                                if (MixPanel.getInstance() != null) {
                                    MixPanel.getInstance().actionPerformed("Retake Quiz", null, null,
                                            null, null, null, null,
                                            null, String.valueOf(quizData.getAttemptCount()), String.valueOf(quizData.getAttemptLimit()), points, null, quizData.getTitle(), AppUtils2.getModuleName(moduleId), null);
                                }
                            } catch (Exception e) {
                                Logger.error(logTag, e);
                            }
                        } else if (primaryButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.quiz_score_done_text))) {
                            QuizScoreActivity.this.finish();
                            AppUtils.applyBackTransition(QuizScoreActivity.this);
                            if (isFromNotification) {
                                Intent mainIntent = AppUtils2.getModuleListIntent(QuizScoreActivity.this, category, moduleId, quizData.getGroupType(), quizData.getGroupID(), quizData.getTagID(), false, isFromNotification);
                                startActivity(mainIntent);
                            }
                        } else if (primaryButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.generic_error_retry_key))) {
                        }
                    } catch (Exception e) {
                        Logger.error(logTag, e);
                    }
                }
            });

            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentPage = viewPager.getCurrentItem();

                    // On page 1 updateNavigation disables this button. If it is reached anyway,
                    // ViewPager clamps the index at 0.
                    setCurrentPage(--currentPage);
                }
            });

            footerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Compares against the literal text "DONE", ignoring case, not the string
                        // resource that populateScore uses to relabel the footer.
                        if (footerText.getText().toString().equalsIgnoreCase("DONE")) {
                            try {
                                if (isFromNotification) {
                                    Intent mainIntent = AppUtils2.getModuleListIntent(QuizScoreActivity.this, category, moduleId, quizData.getGroupType(), quizData.getGroupID(), quizData.getTagID(), false, isFromNotification);
                                    startActivity(mainIntent);
                                }
                            } catch (Exception e) {
                                Logger.error(logTag, e);
                            }
                            QuizScoreActivity.this.finish();
                            AppUtils.applyBackTransition(QuizScoreActivity.this);
                        } else {
                            // Training moves to the next course only when one exists and
                            // hasNoFeedbackAttempts allows it. Otherwise the screen simply closes.
                            if (category.equalsIgnoreCase("training")) {
                                if (position != -1) {
                                    if (courses != null && courses.size() > 0) {
                                        if (courses.size() > position + 1) {
                                            if (hasNoFeedbackAttempts(position + 1)) {
                                                clearAnswers();
                                                // Opens position + 1 through QuizNavigator, passing
                                                // the same quizData, whose answers were just
                                                // cleared.
                                                QuizNavigator.getInstance(QuizScoreActivity.this, quizData, courses, position + 1, moduleId).openCurrentFile();
                                            } else {
                                                QuizScoreActivity.this.finish();
                                                AppUtils.applyBackTransition(QuizScoreActivity.this);
                                            }
                                        } else {
                                            QuizScoreActivity.this.finish();
                                            AppUtils.applyBackTransition(QuizScoreActivity.this);
                                        }
                                    }
                                }
                            } else if (category.equalsIgnoreCase("QuestionBank")) {
                                if (position != -1) {
                                    if (courses != null && courses.size() > 0) {
                                        if (courses.size() > position + 1) {
                                            // Question-bank courses fetch the next item from the
                                            // server. On success, fetchQuizData opens it through
                                            // openCourseQuestion.
                                            fetchQuizData(position + 1);
                                        } else {
                                            QuizScoreActivity.this.finish();
                                            AppUtils.applyBackTransition(QuizScoreActivity.this);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(logTag, e);
                    }
                }
            });

            // Closes the screen the same way as done. A notification launch also opens the module
            // list.
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuizScoreActivity.this.finish();
                    AppUtils.applyBackTransition(QuizScoreActivity.this);
                    if (isFromNotification) {
                        Intent mainIntent = AppUtils2.getModuleListIntent(QuizScoreActivity.this, category, moduleId, quizData.getGroupType(), quizData.getGroupID(), quizData.getTagID(), false, isFromNotification);
                        startActivity(mainIntent);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    public final void setupPager() {
        try {
            // Fewer than 7 wrong questions use dots. With 7 or more, the text counter is used, for
            // example "1 / 9".
            if (incorrectQuizzes.size() < 7) {
                useCirclePageIndicator = true;
            }

            String groupType = null;
            // Any category other than training or QuestionBank passes a null group type to the
            // adapter.
            if (category.equalsIgnoreCase("training")) {
                groupType = "quiz";
            } else if (category.equalsIgnoreCase("QuestionBank")) {
                groupType = "questionbank";
            }
            pagerAdapter = new QuizScorePagerAdapter(getSupportFragmentManager(), groupType, showAnswers, incorrectQuizzes);

            // Must run before the listener is attached below, since pageChangeListener is null
            // until it is created.
            createPageListener();

            viewPager.setAdapter(pagerAdapter);

            // With dots, the listener goes through the indicator after setViewPager. Otherwise it
            // goes straight onto the pager. Either way page changes reach updateNavigation.
            if (useCirclePageIndicator) {
                pageIndicator.setViewPager(viewPager);
                pageIndicator.setOnPageChangeListener(pageChangeListener);
            } else {
                pageCounterText.setVisibility(View.VISIBLE);
                pageIndicator.setVisibility(View.GONE);
                viewPager.setOnPageChangeListener(pageChangeListener);
                pageCounterText.setText("1" + " / " + incorrectQuizzes.size());
            }

            // A single page never fires a page change, so its final label and hidden previous
            // button are set here directly.
            if (incorrectQuizzes.size() == 1) {
                previousButton.setVisibility(View.GONE);
                if (footerText.getVisibility() == View.VISIBLE) {
                    if (category.equalsIgnoreCase("training")) {
                        primaryButton.setText(getResources().getString(R.string.generic_btn_next_course));
                    } else {
                        primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                    }
                } else if (canRetake) {
                    if (category.equalsIgnoreCase("training")) {
                        primaryButton.setText(getResources().getString(R.string.quiz_score_retake));
                    } else {
                        primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                    }
                } else {
                    primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Fonts and listeners only. The views must already be bound by bindViews.
     */
    public final void initViews() {
        applyFonts();
        setupClickListeners();
    }

    /**
     * Only page selection matters. The new zero-based index is turned into a one-based page number
     * for updateNavigation.
     */
    public final void createPageListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateNavigation(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    /**
     * pageNumber is one-based. With 3 pages, pages 1 and 2 show the review-next label and page 3
     * gets the final label. Page 1 also disables the previous button.
     */
    public final void updateNavigation(int pageNumber) {
        try {
            // Only the text counter needs updating. The dot indicator follows the pager by itself.
            if (!useCirclePageIndicator) {
                pageCounterText.setText(pageNumber + " / " + incorrectQuizzes.size());
            }
            // The final label matches populateScore's rule when the footer is visible. Otherwise
            // it depends only on canRetake, without the category.
            if (pageNumber == incorrectQuizzes.size()) {
                if (footerText.getVisibility() == View.VISIBLE) {
                    if (category.equalsIgnoreCase("training")) {
                        primaryButton.setText(getResources().getString(R.string.generic_btn_next_course));
                    } else {
                        primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                    }
                } else if (canRetake) {
                    primaryButton.setText(getResources().getString(R.string.quiz_score_retake));
                } else {
                    primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                }
            } else {
                primaryButton.setText(getResources().getString(R.string.quiz_score_review_new));
            }
            if (pageNumber == 1) {
                previousButton.setEnabled(false);
            } else {
                previousButton.setEnabled(true);
            }

            // With one page, previous is made invisible but keeps its space in the layout, unlike
            // the GONE used in setupPager.
            if (incorrectQuizzes.size() == 1) {
                previousButton.setVisibility(View.INVISIBLE);
                if (footerText.getVisibility() == View.VISIBLE) {
                    if (category.equalsIgnoreCase("training")) {
                        primaryButton.setText(getResources().getString(R.string.generic_btn_next_course));
                    } else {
                        primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                    }
                } else if (canRetake) {
                    primaryButton.setText(getResources().getString(R.string.quiz_score_retake));
                } else {
                    primaryButton.setText(getResources().getString(R.string.quiz_score_done_text));
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity. The module list then opens only for
        // notification launches, and the back transition is applied only otherwise.
        super.onBackPressed();
        if (isFromNotification) {
            Intent mainIntent = AppUtils2.getModuleListIntent(this, category, moduleId, quizData.getGroupType(), quizData.getGroupID(), quizData.getTagID(), false, isFromNotification);
            startActivity(mainIntent);
        } else {
            AppUtils.applyBackTransition(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_score);
        applyWindowSetup();
        initToolbar();
        // bindViews, then initViews, then readIntentExtras: listeners need bound views, and the
        // score logic needs both bound views and footer state.
        bindViews();
        initViews();
        readIntentExtras();
        // Runs last, after the toolbar view exists and the extras are applied.
        initHelper();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reports the screen view on every resume, not just on first display. A failure is
            // only logged.
            ScreenTracker.trackScreen("Quiz Score", this);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem selectedItem) {
        switch (selectedItem.getItemId()) {
            // The toolbar's home button behaves like the back image: it finishes, applies the back
            // transition and, for notification launches, opens the module list.
            case android.R.id.home:
                QuizScoreActivity.this.finish();
                AppUtils.applyBackTransition(QuizScoreActivity.this);
                if (isFromNotification) {
                    Intent mainIntent = AppUtils2.getModuleListIntent(this, category, moduleId, quizData.getGroupType(), quizData.getGroupID(), quizData.getTagID(), false, isFromNotification);
                    startActivity(mainIntent);
                }
                return true;
        }
        return super.onOptionsItemSelected(selectedItem);
    }
}
