/*
 * Runs one quiz or assessment as a swipeable pager of questions, with an optional countdown, local
 * scoring and submission of the answers. `onCreate` reads the `Universal` record from the
 * launching intent and refreshes it from the local read-status table, which can close the screen
 * if no attempts remain. `loadQuizData` then fills `questions` and, when a question set is
 * incomplete, re-reads the local copy and fetches from the server once before `showQuizContent`
 * builds the pager and starts the timer. Pages report answers through `saveAnswer`. The Submit
 * button runs `submitQuiz`, which checks for missing answers and computes the score, then posts it
 * with `QuizSubmitTask` or queues it for offline sending. `openScoreScreen` records the attempt
 * and hands the results to `QuizScoreActivity`.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.CompletionListener;
import com.application.beans.Course;
import com.application.beans.CourseList;
import com.application.beans.MixPanel;
import com.application.beans.QuizQuestion;
import com.application.beans.QuizScorePagerInfo;
import com.application.beans.TagModel;
import com.application.beans.Universal;
import com.application.ui.view.CirclePageIndicator;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ApiRequestBuilder;
import unnamed.AlertDialogBuilder;
import unnamed.AppSessionTracker;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.AssessmentTable;
import unnamed.BaseActivity2;
import unnamed.MobcastContract;
import unnamed.BroadcastStore;
import unnamed.AlertType;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.ApiClient;
import unnamed.QuestionBankAttemptContract;
import unnamed.QuizModuleContract;
import unnamed.QuizPagerAdapter;
import unnamed.ReadStatusContract;
import unnamed.SocialDataSync;
import unnamed.TagPopupMenu;
import unnamed.TrainingContract;
import unnamed.UserReportManager;

/**
 * Holds the quiz state in fields shared by the UI thread, the timer thread and the submit task.
 * `questions` carries the user's answers, `elapsedSeconds` is advanced by the timer, and
 * `isSubmitting` blocks repeated submits.
 */
public class AssessmentQuizActivity extends BaseActivity2 {

    private static final String TAG = AssessmentQuizActivity.class.getSimpleName();
    private Intent intent;
    /**
     * `category` decides the content type, the request payload, the attempt handling and the table
     * that a like is written to; the values checked are "training", "QuestionBank", "quiz_module"
     * and "mobcast".
     */
    private String quizId, category, description, likeCount;
    private boolean isRead;
    private int attemptLimit, attemptCount;
    /**
     * Both values are in seconds. `timeLimit` of 0 means no timer. `elapsedSeconds` is increased
     * by the timer thread and read on the UI thread to show the time left and to fill `timeTaken`.
     */
    private int timeLimit = 0, elapsedSeconds = 0;
    private ArrayList<Course> courses;
    /**
     * Replaced by the first course's question list in `loadQuizData`. `saveAnswer` writes the
     * user's choices into these same objects, and scoring and submission read them back from
     * there.
     */
    private ArrayList<QuizQuestion> questions = new ArrayList<>();
    /**
     * Set when there are fewer than 7 questions; the pager then shows dots instead of an "i / n"
     * counter.
     */
    private boolean useCirclePageIndicator = false;
    private long lastClickTime;
    private boolean isLiked = false, showSectionDropDown = false;
    /**
     * Filled by `computeScore` with one entry for each question that was answered wrongly or left
     * blank; its size is sent to the score screen as the incorrect count.
     */
    private ArrayList<QuizScorePagerInfo> scorePagerInfos;
    /**
     * Times in milliseconds. `endTime - startTime` is sent with the answers as the duration.
     * `lastSubmitTime` supports the 2-second guard against repeated submits.
     */
    private long startTime, endTime, lastSubmitTime;
    /**
     * Filled by `computeScore` and the fetch/queue methods just before submission; `timeTaken`
     * copies `elapsedSeconds`, so it stays 0 when no timer runs.
     */
    private int pointsScored = 0, timeTaken = 0, totalPoints = 0;
    private String contentType, moduleId;
    /**
     * True from the creation of `QuizSubmitTask` until its `onPostExecute`, and while an offline
     * submit is being queued; submit taps made during that time only show a "please wait"
     * snackbar.
     */
    private boolean isSubmitting = false;
    private boolean isFromNotification = false;
    private Universal universal = new Universal();
    /**
     * Index of this item in the passed course list; -1 when the intent gives none. It is passed on
     * to the score screen unchanged.
     */
    private int position = -1;
    private String broadcastId = null;
    private Handler timerHandler;
    private boolean timerRunning;
    /**
     * Makes the server refetch in `loadQuizData` happen at most once, so a question count that
     * still differs after the fetch does not cause an endless reload.
     */
    private boolean hasRequestedServerData = false;
    /**
     * `isDestroyedFlag` is polled by the timer thread each second and stops its loop; `onDestroy`
     * sets it and `onResume` clears it.
     */
    private boolean isDestroyedFlag, isFromNotificationCenter;
    private List<TagModel> tags = new ArrayList<>();

    private Toolbar toolbar;
    private AppCompatTextView toolbarTitle;
    private FrameLayout container;
    private AppCompatTextView questionNumberView;
    private AppCompatTextView pageCountView;
    private AppCompatTextView descriptionView;
    private AppCompatTextView tagView;
    private AppCompatButton nextButton;
    private AppCompatButton previousButton;
    private AppCompatTextView timerView;
    private ImageView backButton;
    private ProgressBar progressBar;
    private CirclePageIndicator pageIndicator;
    private ViewPager viewPager;
    private Thread timerThread;
    private QuizPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on their order. The intent extras must be read before the views
        // are set up, because `universal`, `quizId` and `category` feed everything that follows.
        // The views must exist before `loadQuestions`, because that method can show the quiz
        // content at once.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_quiz_details);
            bindHeaderViews();

            readIntentExtras();
            setupToolbar();
            findViews();
            setupViews();
            loadQuestions();
            clearCachedData();
            AppSessionTracker.getInstance().startSession();
            // add mix panel integration
            startTime = Calendar.getInstance().getTimeInMillis();

            if (MixPanel.getInstance() != null) {
                // A notification launch records an extra "FCM Clicked" event in addition to the
                // usual "Open" event. Both are keyed by broadcast ID and title.
                if (isFromNotification) {
                    MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", null, null, null, "", null, null, null, null,
                            null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", AppUtils2.getModuleName(universal.getModuleID()), null);
                }
                MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", null, null, null, "", null, null, null, null,
                        null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", AppUtils2.getModuleName(universal.getModuleID()), null);
            }

        } catch (Exception e) {
            // Any failure during setup is only logged, so the screen can stay open with part of
            // its state unset.
            Logger.error(TAG, e);
        }

    }

    /**
     * Clears the app's cached preference data each time a quiz opens; a failure is logged and
     * ignored.
     */
    private void clearCachedData() {
        try {
            ApplicationLoader.getInstance().getPreferences().clearCachedData();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Uses the custom toolbar as the action bar with a fixed "Quiz" title. `onOptionsItemSelected`
     * depends on this setup for its home and like items.
     */
    private void setupToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarTitle.setText("Quiz");
            backButton = findViewById(R.id.back_button);

            setSupportActionBar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Copies the launch extras into fields. If the `Universal` record is missing or reading fails,
     * the activity finishes, because every later step reads from that record.
     */
    private void readIntentExtras() {
        intent = getIntent();
        if (intent != null) {
            try {
                if (intent.hasExtra("id")) {
                    quizId = intent.getStringExtra("id");
                }

                if (intent.hasExtra("category")) {
                    // The string concatenation turns a null extra into the text "null" instead of
                    // null, so `category` is never null once the extra is present.
                    category = "" + intent.getStringExtra("category");
                }

                if (intent.hasExtra("moduleId")) {
                    moduleId = intent.getStringExtra("moduleId");
                }
                isFromNotification = intent.getBooleanExtra("isFromNotification", false);
                isFromNotificationCenter = intent.getBooleanExtra("from_notification_center", false);
                if (intent.hasExtra("universal_object")) {
                    universal = intent.getParcelableExtra("universal_object");
                    // Runs before `broadcastId` is read so that the ID comes from the refreshed
                    // local record. It may also start leaving the screen when the attempt limit is
                    // used up.
                    checkAttemptExhausted();
                    broadcastId = universal.getBroadcastID();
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

    /**
     * Needs both a quiz ID and a category; without either the screen closes. "training" maps to
     * content type "quiz" and "QuestionBank" to "questionbank". Any other category leaves
     * `contentType` null, but the questions still load.
     */
    private void loadQuestions() {
        if (!TextUtils.isEmpty(quizId) && !TextUtils.isEmpty(category)) {

            if (category.equalsIgnoreCase("training")) {
                contentType = "quiz";
                // The course list and position are not used here; they are passed on to the score
                // screen.
                courses = intent.getParcelableArrayListExtra("course");
                position = intent.getIntExtra("position", -1);

            } else if (category.equalsIgnoreCase("QuestionBank")) {
                contentType = "questionbank";
                courses = intent.getParcelableArrayListExtra("course");
                position = intent.getIntExtra("position", -1);
            }

            loadQuizData(false);

        } else {
            finish();
            AppUtils.applyBackTransition(this);
        }
    }

    /**
     * Binds the view fields that the rest of the class uses. The progress spinner is tinted white
     * so it shows against the header.
     */
    private void findViews() {
        container = findViewById(R.id.container);
        questionNumberView = findViewById(R.id.tvquestion_number);
        pageCountView = findViewById(R.id.page_count);
        descriptionView = findViewById(R.id.tvquiz_description);
        RelativeLayout quizButtonsLayout = findViewById(R.id.quiz_buttons_layout);
        RelativeLayout timerPainterLayout = findViewById(R.id.timerPainterLayout);
        progressBar = findViewById(R.id.progress);
        tagView = findViewById(R.id.tag_name);
        AppCompatTextView tvExhausted = findViewById(R.id.tv_exhausted);
        AppCompatButton btnReattempt = findViewById(R.id.btn_reattempt);
        LinearLayout nextViewContainer = findViewById(R.id.next_view_container);
        FrameLayout tagContainer = findViewById(R.id.tag_container);

        timerView = findViewById(R.id.timerview);
        nextButton = findViewById(R.id.tvquiz_next);
        previousButton = findViewById(R.id.tvquiz_prev);
        viewPager = findViewById(R.id.quizViewPager);
        pageIndicator = findViewById(R.id.page_indicator);

        // API 21 and later can tint through `ColorStateList`. Older versions apply a colour filter
        // to a mutated copy of the indeterminate drawable, so the filter does not change the
        // drawable's shared state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));
        } else {
            Drawable drawable = progressBar.getIndeterminateDrawable().mutate();
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            progressBar.setProgressDrawable(drawable);
        }


    }

    private void setupViews() {

        setupButtonStyles();
        setupClickListeners();
    }

    private void setScrollingMovement() {
        try {
            descriptionView.setMovementMethod(new ScrollingMovementMethod());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Animated jump to a zero-based page. The Previous/Next buttons pass the current page ±1, and
     * `ViewPager` keeps the index within the adapter's range.
     */
    private void goToPage(int page) {

        viewPager.setCurrentItem(page, true);
    }

    private void setupClickListeners() {
        try {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The button's label chooses the action. `updateNavigation` sets it to
                        // Submit on the last page and to Next elsewhere. Both sides are compared
                        // with the localised resource strings, so the check holds in any language.
                        if (nextButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.next))) {
                            goToPage(viewPager.getCurrentItem() + 1);

                        } else if (nextButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.submit))) {
                            submitQuiz(false);
                        }

                    } catch (Exception e) {
                        // Clears the submit flag after a failure so that a later Submit tap is not
                        // blocked by the "please wait" path.
                        isSubmitting = false;
                        Logger.error(TAG, e);
                    }
                }
            });

            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPage(viewPager.getCurrentItem() - 1);
                }
            });

            // Leaves the quiz. When it was opened from a notification or the notification centre,
            // the module list is started so that back lands somewhere meaningful.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    finish();
                    AppUtils.applyBackTransition(AssessmentQuizActivity.this);
                    try {
                        Intent backIntent = null;
                        if (isFromNotification || isFromNotificationCenter) {
                            backIntent = AppUtils2.getModuleListIntent(AssessmentQuizActivity.this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(),isFromNotificationCenter,isFromNotification);
                            startActivity(backIntent);
                        }else{
                            AppUtils.applyBackTransition(AssessmentQuizActivity.this);
                        }
                        // The interrupt only ends the current one-second sleep. The timer loop
                        // stops on `isDestroyedFlag`, which `onDestroy` sets after the finish.
                        timerThread.interrupt();
                        timerThread = null;
                        finish();
                        AppUtils.applyBackTransition(AssessmentQuizActivity.this);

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
     * Applies the shared button theme and typeface before the quiz content is shown.
     */
    private void setupButtonStyles() {
        try {
            applyButtonTheme(nextButton);
            applyButtonTheme(previousButton);
            AppUtils2.applyTypeface(questionNumberView);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Builds the pager from `questions`. With fewer than 7 questions the dot indicator is used,
     * and it receives the page listener because it wraps the pager's page changes. Otherwise the
     * counter text is shown: for 10 questions it starts at "1 / 10".
     */
    private void setQuizViewPager() {
        try {
            Logger.debug(TAG, " setQuizViewPager called");
            if (questions != null && questions.size() > 0) {
                if (questions.size() < 7) {
                    useCirclePageIndicator = true;
                }
                buildTagList(questions);
                pagerAdapter = new QuizPagerAdapter(getSupportFragmentManager(), category, contentType, questions);
                initPageListener();
                viewPager.setAdapter(pagerAdapter);
                if (useCirclePageIndicator) {
                    pageIndicator.setViewPager(viewPager);
                    pageIndicator.setOnPageChangeListener(pageChangeListener);
                } else {
                    pageCountView.setVisibility(View.VISIBLE);
                    pageIndicator.setVisibility(View.GONE);
                    viewPager.setOnPageChangeListener(pageChangeListener);
                    pageCountView.setText("1 / " + questions.size());
                }
                // With a single question, the first page is also the last one, so the button
                // starts as Submit. An archived quiz hides the button, because it cannot be
                // submitted.
                if (questions.size() == 1) {
                    previousButton.setVisibility(View.INVISIBLE);
                    nextButton.setText(getResources().getString(R.string.submit));

                    if (universal != null && universal.getIsArchived()) {
                        nextButton.setVisibility(View.GONE);
                    }
                }
                // The first page never has a Previous button; `updateNavigation` shows it again
                // once the user moves past page 1.
                previousButton.setVisibility(View.INVISIBLE);
            }


        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Collects one `TagModel` per section in question order. Duplicates are dropped through
     * `List.contains`, which relies on `TagModel.equals`. When the section drop-down is enabled,
     * the label shows the first section and opens a popup for jumping to another section.
     */
    private void buildTagList(ArrayList<QuizQuestion> questions) {
        try {
            tags.clear();
            for (int i = 0; i < questions.size(); i++) {
                QuizQuestion question = questions.get(i);

                TagModel mTag = new TagModel();
                mTag.setTagID(question.getTagID());
                mTag.setTagName(question.getTagName());

                if (!tags.contains(mTag)) {
                    tags.add(mTag);
                }
            }

            if (showSectionDropDown) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(tags.get(0).getTagName());

                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final TagPopupMenu popup = new TagPopupMenu(AssessmentQuizActivity.this, tagView);
                        // Maps each menu title to its tag ID, because the popup item only carries
                        // the title. Two sections with the same name share one entry, and the
                        // later ID wins.
                        final Map tagIds = new HashMap();

                        for (TagModel t : tags) {
                            popup.getMenu().add(t.getTagName());
                            tagIds.put(t.getTagName(), t.getTagID());
                        }
                        popup.setOnMenuItemClickListener(new TagPopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {

                                // The label's view tag holds the section ID of the current page. A
                                // section is only selected when it differs from that ID, which
                                // avoids a needless page jump.
                                String currentTagId = "" + tagView.getTag();
                                String selectedTagId = "" + tagIds.get(menuItem.getTitle());
                                if (!currentTagId.equalsIgnoreCase(selectedTagId)) {
                                    selectTagItem(selectedTagId);
                                }
                                return true;
                            }
                        });

                        popup.show();
                    }
                });
            } else {
                tagView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Moves the pager to the first question whose tag ID matches, ignoring case. If none matches,
     * `pos` stays -1 and is passed as it is.
     */
    private void selectTagItem(String tagID) {
        int pos = -1;
        try {
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).getTagID().equalsIgnoreCase(tagID)) {
                    pos = i;
                    break;
                }
            }

            viewPager.setCurrentItem(pos);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * `onPageSelected` receives a zero-based index. Navigation expects the one-based question
     * number, while the section lookup uses the index as given.
     */
    private void initPageListener() {
        try {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    updateNavigation(position + 1);
                    updateTagForPage(position);

                }
            };
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Keeps the section label in step with the page. The label's view tag stores the section ID
     * shown, and the name and ID are only rewritten when the new page's ID differs. For example,
     * moving from a question tagged "A" to one tagged "B" looks up B in `tags` and shows its name.
     */
    private void updateTagForPage(int position) {
        try {
            String currentTag = "" + tagView.getTag();
            String selectedTag = questions.get(position).getTagID();
            if (!currentTag.equalsIgnoreCase(selectedTag)) {

                for (int i = 0; i < tags.size(); i++) {
                    TagModel c = tags.get(i);
                    if (c.getTagID().equalsIgnoreCase(selectedTag)) {
                        tagView.setText(c.getTagName());
                        tagView.setTag(c.getTagID());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reads the quiz settings from `universal`. `Integer.parseInt` throws on a blank or
     * non-numeric limit, count or passing mark; the catch then only logs, and no questions are
     * shown. Only the first course's questions are used, and an empty course list shows nothing.
     */
    private void loadQuizData(boolean checkUpdated) {
        try {
            questions.clear();

            showSectionDropDown = universal.getShowSectionDropDown();
            String title = universal.getTitle();

            description = universal.getDescription();
            isLiked = universal.getIsLike();
            boolean isShare = universal.getIsSharingEnabled();

            likeCount = universal.getLikeCount();
            String viewCount = universal.getViewCount();
            String by = universal.getBy();
            String sentDate = universal.getSentDate();
            String sentTime = universal.getSentTime();


            isRead = universal.getIsRead();
            int passingPoints = Integer.parseInt(universal.getPassingPoints());
            timeLimit = Integer.parseInt(universal.getTimeLimit());
            attemptLimit = Integer.parseInt(universal.getAttemptLimit());
            attemptCount = Integer.parseInt(universal.getAttemptCount());


            ArrayList<CourseList> arrayListCourses = universal.getmArrayListCourses();
            if (arrayListCourses.size() > 0) {
                questions = arrayListCourses.get(0).getmArrayListQuestions();
                int totalQuestion = Integer.parseInt(arrayListCourses.get(0).getQuestionsCount());
                // A declared total of 0 counts as "unknown" and shows the questions at once.
                // Example: a declared total of 10 with 8 loaded leads to `loadQuizData(true)`
                // after the local reload. If 8 are still loaded, the server fetch runs, and its
                // callback calls `loadQuizData(false)` with the flag set, which goes straight to
                // `showQuizContent`.
                if (totalQuestion != 0 && questions.size() != totalQuestion && !hasRequestedServerData) {
                    // Incomplete question set: first re-read the local copy, then fetch from the
                    // server once; the fetched questions are then shown even if the count differs
                    if (!checkUpdated) {
                        Cursor cursor = this.getContentResolver().query(ReadStatusContract.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?",
                                new String[]{universal.getModuleID(), universal.getBroadcastID()}, null);

                        if (cursor != null && cursor.getCount() > 0) {
                            ArrayList<Universal> universalObject = Universal.retrieveFromDatabase(cursor);

                            if (universalObject.size() > 0) {
                                universal = universalObject.get(0);
                            }
                        }
                        // The recursive call with `checkUpdated` true means the next mismatch goes
                        // to the network branch instead of the local reload.
                        loadQuizData(true);
                    } else {
                        if (AppUtils2.isNetworkAvailable()) {
                            hasRequestedServerData = true;
                            SocialDataSync.getInstance2().loadBroadcasts(this, universal.getModuleID(), universal.getBroadcastID(), universal.getGroupType(), universal.getGroupID(),
                                    universal.getTagID(), true, "", "", true, "Loading...", new CompletionListener() {
                                        @Override
                                        public void onCompleteAction(ArrayList<Universal> arrUniversal, int responseStatus, int pageNumber, boolean isIncrementalLoad) {
                                            AppUtils2.dismissProgressDialog();
                                            // An empty result leaves the screen without questions;
                                            // the progress dialog is still dismissed.
                                            if (arrUniversal.size() > 0) {
                                                universal = arrUniversal.get(0);
                                                loadQuizData(false);
                                            }
                                        }
                                    }, true);
                        } else {
                            // Without a network the incomplete quiz cannot be completed, so the
                            // screen closes after a toast.
                            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                } else {
                    showQuizContent();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Proceeds on a success response, on a locally queued submit or on a timed-out attempt; a
     * failed online response for a non-timeout submit returns without any action. The attempt is
     * recorded before the intent is built, because the attempt number decides whether correct
     * answers are revealed.
     */
    private void openScoreScreen(String jsonString, boolean isLocalResult, boolean isSilentAttempt) {
        try {
            if (AppUtils2.isSuccessResponse(jsonString) || isLocalResult || isSilentAttempt) {

                // `saveAttempt` returns 0 for every category other than QuestionBank, so those
                // never reach the reveal condition below.
                int currentAttempt = saveAttempt(String.valueOf(pointsScored), String.valueOf(timeTaken),  isSilentAttempt);

                Intent scoreIntent = new Intent(this, QuizScoreActivity.class);
                scoreIntent.putExtra("training", category.equalsIgnoreCase("training"));
                scoreIntent.putExtra("QuestionBank", category.equalsIgnoreCase("QuestionBank"));
                scoreIntent.putExtra("timeTaken", String.valueOf(timeTaken));
                scoreIntent.putExtra("points", String.valueOf(pointsScored));
                scoreIntent.putExtra("totalPoints", String.valueOf(totalPoints));
                scoreIntent.putExtra("total", String.valueOf(questions.size()));
                scoreIntent.putExtra("totalInCorrect", String.valueOf(scorePagerInfos.size()));
                scoreIntent.putExtra("quizInCorrect", scorePagerInfos);
                scoreIntent.putExtra("isFromNotification", isFromNotification);
                scoreIntent.putExtra("from_notification_center", isFromNotificationCenter);
                scoreIntent.putExtra("category", category);
                scoreIntent.putExtra("moduleId", moduleId);
                scoreIntent.putParcelableArrayListExtra("course", courses);
                scoreIntent.putExtra("position", position);
                scoreIntent.putExtra("universal_object", universal);
                Logger.debug(TAG, "mAttemptLimit " + attemptLimit);
                Logger.debug(TAG, "currentAttempt " + currentAttempt);
                // Correct answers are revealed only when a positive attempt limit has been
                // reached. Example: limit 3 and current attempt 3 gives true; attempt 2 gives
                // false. A limit of 0 means unlimited attempts, and no reveal.
                if(attemptLimit>=0 && attemptLimit!=0){
                    if(currentAttempt>attemptLimit || currentAttempt==attemptLimit){
                        scoreIntent.putExtra("showCorrectAnswer", true);
                        Logger.debug(TAG, "showCorrectAnswer true");
                    }else{
                        scoreIntent.putExtra("showCorrectAnswer", false);
                        Logger.debug(TAG, "showCorrectAnswer false");
                    }
                }else{
                    scoreIntent.putExtra("showCorrectAnswer", false);
                    Logger.debug(TAG, "showCorrectAnswer false");
                }
                startActivity(scoreIntent);
                AppUtils.applyForwardTransition(AssessmentQuizActivity.this);
                // The quiz closes after starting the score screen, so going back does not return
                // to the answered quiz.
                finish();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Lists the required questions that still lack an answer, keyed by their zero-based index as a
     * string. Choice-style questions (radio, checkbox, stars, scale, smileys, thumbs) need both an
     * answer ID and a value; the other types need only a value. Optional questions are never
     * listed, and an empty map means the quiz can be submitted.
     */
    public final HashMap<String, QuizQuestion> collectUnanswered() {
        HashMap<String, QuizQuestion> mUnanswered = new HashMap<>();
        try {
            for (int i = 0; i < questions.size(); i++) {
                QuizQuestion question = questions.get(i);
                if (!question.getIsOptional()) {
                    String questionType = question.getElement();
                    String answerID = question.getUserAnswerId();
                    String answerValue = question.getUserAnswerValue();

                    if (questionType.equalsIgnoreCase("radio") || questionType.equalsIgnoreCase("checkbox") || questionType.equalsIgnoreCase("stars") ||
                            questionType.equalsIgnoreCase("scale") || questionType.equalsIgnoreCase("smileys") || questionType.equalsIgnoreCase("thumbs")) {

                        if (TextUtils.isEmpty(answerID) || TextUtils.isEmpty(answerValue)) {
                            mUnanswered.put(String.valueOf(i), question);
                        }
                    } else {
                        if (TextUtils.isEmpty(answerValue)) {
                            mUnanswered.put(String.valueOf(i), question);
                        }

                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return mUnanswered;

    }

    /**
     * Takes the one-based question number. It sets the "Question n" title, the counter, Previous
     * visibility and whether the main button reads Next or Submit. Example: with 5 questions, `i`
     * = 5 shows Submit, which is hidden for an archived quiz, and `i` = 4 shows Next again.
     */
    public void updateNavigation(int i) {
        try {
            questionNumberView.setText(getResources().getString(R.string.question_number) + " " + i);

            if (!useCirclePageIndicator) {
                pageCountView.setText(i + " / " + questions.size());
            }
            if (i == 1) {
                previousButton.setVisibility(View.INVISIBLE);
            } else {
                previousButton.setVisibility(View.VISIBLE);
            }

            if (i == questions.size()) {
                nextButton.setText(getResources().getString(R.string.submit));
                if (universal != null && universal.getIsArchived()) {
                    nextButton.setVisibility(View.GONE);
                }
            } else {
                nextButton.setText(getResources().getString(R.string.next));
                nextButton.setVisibility(View.VISIBLE);

            }
            if (i == 1) {
                previousButton.setEnabled(false);
            } else {
                previousButton.setEnabled(true);
            }
            // A one-question quiz stays on Submit with Previous hidden whatever the page number,
            // matching the pager's first setup.
            if (questions.size() == 1) {
                previousButton.setVisibility(View.INVISIBLE);
                nextButton.setText(getResources().getString(R.string.submit));
                if (universal != null && universal.getIsArchived()) {
                    nextButton.setVisibility(View.GONE);
                }
            }

            // Hides the soft keyboard on page change so a text answer's keyboard does not stay
            // over the next question.
            AppUtils.hideKeyboard(viewPager);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Records an answer on the first question whose ID matches, ignoring case, overwriting any
     * earlier choice. Unknown IDs change nothing. Scoring and the unanswered check read these
     * stored values.
     */
    public void saveAnswer(String questionID, String answerID, String answerValue) {

        Logger.debug(TAG, "QID: " + questionID + " questionID:" + questionID + " answerID:" + answerID + " answer:" + answerValue);
        try {
            for (int i = 0; i < questions.size(); i++) {
                if (questionID.equalsIgnoreCase(questions.get(i).getQuestionID())) {
                    questions.get(i).setUserAnswerValue(answerValue);
                    questions.get(i).setUserAnswerId(answerID);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Runs on Submit taps and on timeout, where `timeOut` is true. Archived quizzes are never
     * submitted. The checks run in order: the 2-second guard, then missing answers (skipped on
     * timeout), then the score, then either an offline queue or the online task.
     */
    private void submitQuiz(boolean timeOut) {
        try {
            if (universal != null && universal.getIsArchived()) {
                return;
            }
            try {
                lastClickTime = System.currentTimeMillis();
                // Ignores a second call within 2000 ms. Example: taps at 10,000 ms and 11,500 ms
                // give a gap of 1,500, so the second is dropped; a tap at 12,100 ms goes through.
                if (lastClickTime - lastSubmitTime < 2000) {
                    return;
                }
                lastSubmitTime = lastClickTime;
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            // Stamped before validation, so a blocked attempt still moves the end time; the
            // duration sent is measured to the last accepted submit.
            endTime = Calendar.getInstance().getTimeInMillis();


            if (!isSubmitting) {
                HashMap<String, QuizQuestion> mList = collectUnanswered();

                Logger.debug(TAG, " isSubmittingFeedback: " + !isSubmitting + " mList:" + mList.size());

                if ((!timeOut) && (mList == null || mList.size() != 0)) {

                    int mPageno = -1;
                    // Takes whichever unanswered index the map yields first and jumps to that
                    // page, so the user sees a question that still needs an answer.
                    for(HashMap.Entry<String, QuizQuestion> entry : mList.entrySet())
                    {
                       mPageno = Integer.parseInt(entry.getKey());
                       break;
                    }

                    if (mPageno != -1) {

                        goToPage(mPageno);
                        AppUtils2.showSnackbar(this, container, getResources().getString(R.string.max_points), AlertType.ERROR);
                    }


                    return;
                }
            } else {
                AppUtils2.showSnackbar(this, container, "Please wait while we submit...", AlertType.ERROR);
                return;
            }

            // The score is computed before either submit path, because the payload, the score
            // screen and `universal` all use `pointsScored`.
            computeScore();
            universal.setPointsScored(String.valueOf(pointsScored));


            // Offline: the answers are queued for later sending and the score screen opens at once
            // as a local result. If queuing fails, the user stays on the quiz.
            if (!AppUtils2.isNetworkAvailable()) {
                if (!isSubmitting) {
                    isSubmitting = true;
                    if (submitAnswers(questions)) {
                        openScoreScreen(null, true, timeOut);
                        isSubmitting = false;
                    }
                }

                return;
            }
            // Online: the task's constructor sets `isSubmitting` on this thread before any
            // background work, so a fast second tap takes the "please wait" branch.
            if (!isSubmitting) {
                if (AppUtils.isHoneycombOrAbove()) {
                    new QuizSubmitTask(questions, timeOut).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null, null});
                } else {
                    new QuizSubmitTask(questions, timeOut).execute();
                }
            } else {
                AppUtils2.showSnackbar(this, container, "Please wait while we submit...", AlertType.ERROR);
            }


        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Records a finished attempt, but only for QuestionBank; other categories return 0 without
     * writing anything. The stored count plus one is capped at a positive limit. Example: stored
     * "3" and limit "3" give 4, which is capped to 3; limit "0" leaves it uncapped.
     */
    private int saveAttempt(String mPointsScored, String timeTaken,  boolean SilentAttempt) {

        int attemptCount = 0;
        try {
            if (!category.equalsIgnoreCase("QuestionBank")) {
                return attemptCount;
            }
            attemptCount = Integer.parseInt(universal.getAttemptCount()) + 1;
            try {
                int attemptLimitval = Integer.parseInt(universal.getAttemptLimit());
                if (attemptLimitval > 0 && attemptCount > attemptLimitval) {
                    attemptCount = attemptLimitval;

                }

            }catch (Exception e)
            {
                Logger.error(TAG, e);
            }
            universal.setAttemptCount(String.valueOf(attemptCount));
            universal.setIsRead(true);

            // The read-status row keeps the latest count, score and time for this module and
            // broadcast; `checkAttemptExhausted` reads this same table on the next open.
            ContentValues cv = new ContentValues();
            cv.put("_attemptcount", String.valueOf(attemptCount));
            cv.put("_pointsscored", mPointsScored);
            cv.put("_timeprogress", timeTaken);
            cv.put("_isread", String.valueOf(true));
            cv.put("_moduleid", universal.getModuleID());
            cv.put("_broadcastid", universal.getBroadcastID());
            BroadcastStore.getInstance().save(this, this.getContentResolver(), ReadStatusContract.CONTENT_URI, cv, false, "", null);

            ContentValues cvr = new ContentValues();
            cvr.put("_attemptcount", String.valueOf(attemptCount));
            cvr.put("_moduleid", universal.getModuleID());
            cvr.put("_broadcastid", universal.getBroadcastID());
            // The attempt row takes its question type from the first question, so an empty
            // question list throws here; the catch then logs it, and 0 or the partly updated count
            // is returned.
            cvr.put("_questiontype", questions.get(0).getQuestionType());
            BroadcastStore.getInstance().save(this, this.getContentResolver(), QuestionBankAttemptContract.CONTENT_URI, cvr, false, "", null);
            // Archived quizzes update local tables only; user reports and analytics events are
            // skipped.
            if (universal != null && !universal.getIsArchived()) {

                UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getAttempt(), String.valueOf(attemptCount));


                if (isFeatureEnabled(isRead)) {
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getRead(), String.valueOf(attemptCount));

                }
                if (MixPanel.getInstance() != null) {
                    MixPanel.getInstance().actionPerformed("Quiz Attempted", null, null, null, null, null, null, null, universal.getTitle() + " - " + String.valueOf(attemptCount), String.valueOf(attemptLimit), universal.getTitle() + " - " + mPointsScored, null, universal.getTitle(), AppUtils2.getModuleName(moduleId), null);
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return attemptCount;
    }

    /**
     * Submits the answers off the UI thread and opens the score screen afterwards. `silentMode`
     * marks a timeout submit, which shows no progress dialog. If the network response is not a
     * success, the answers are queued offline and the score screen still opens as a local result.
     */
    private class QuizSubmitTask extends AsyncTask<Void, Void, Void> {

        private boolean succeeded = false;
        private LoadingDialog progressDialog;
        private String responseBody;
        private boolean silentMode = false;
        private ArrayList<QuizQuestion> questions;

        public QuizSubmitTask(ArrayList<QuizQuestion> questions, boolean silentMode) {
            this.questions = questions;
            this.silentMode = silentMode;
            isSubmitting = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!silentMode) {
                AppUtils2.showProgressDialog(AssessmentQuizActivity.this, "Submitting...");
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // An exception here leaves `succeeded` false, so `onPostExecute` falls back to the
                // offline queue.
                responseBody = fetchAnswerResult(questions);
                succeeded = AppUtils2.isSuccessResponse(responseBody);
            } catch (Exception e) {
                Logger.error(TAG, e);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The flag is cleared before the score screen opens, so a failed queue still lets
                // the user submit again.
                isSubmitting = false;
                if (succeeded) {
                    openScoreScreen(responseBody, false, silentMode);
                } else {
                    if (submitAnswers(AssessmentQuizActivity.this.questions)) {
                        openScoreScreen(null, true, silentMode);
                        isSubmitting = false;
                    }
                }
                // After destruction the task skips the dialog cleanup, because `onDestroy` has
                // already dismissed the shared dialog.
                if (isDestroyed()) {
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The dialog onPreExecute opened is the shared one.
                AppUtils2.dismissProgressDialog();

            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

    }

    /**
     * Runs on the background thread and returns the raw response text, or null. A null is not a
     * success response, which sends the task to the offline path. `timeTaken` is the timer's
     * seconds, the attempt number sent is the stored count plus one, and the duration is in
     * milliseconds.
     */
    private String fetchAnswerResult(ArrayList<QuizQuestion> questions) {

        try {
            AppUtils2.logEvent(AssessmentQuizActivity.this, 104);

            timeTaken = elapsedSeconds;
            // A score above the maximum possible is rejected without contacting the server
            if (pointsScored > totalPoints) {
                JSONObject obj = ApiRequestBuilder.buildErrorResponse("Please try again!");
                return obj.toString();
            } else {
                // Training, QuestionBank and quiz_module all send the same training payload to the
                // same endpoint. Mobcast uses its own payload with a null endpoint. Any other
                // category falls through and returns null.
                if (category.equalsIgnoreCase("training") || category.equalsIgnoreCase("QuestionBank")) {
                    return ApiClient.requestJsonObject(1, "https://api.example/api/question/answers", ApiRequestBuilder.buildTrainingQuizSubmit(questions, String.valueOf(pointsScored), String.valueOf(timeTaken), String.valueOf(attemptCount + 1), moduleId,endTime-startTime), TAG, null, null);
                } else if (category.equalsIgnoreCase("quiz_module")) {
                    return ApiClient.requestJsonObject(1, "https://api.example/api/question/answers", ApiRequestBuilder.buildTrainingQuizSubmit(questions, String.valueOf(pointsScored), String.valueOf(timeTaken), String.valueOf(attemptCount + 1), moduleId,endTime-startTime), TAG, null, null);
                } else if (category.equalsIgnoreCase("mobcast")) {
                    return ApiClient.requestJsonObject(1, null, ApiRequestBuilder.buildMobcastQuizSubmit(questions, String.valueOf(pointsScored), String.valueOf(timeTaken)), TAG, null, null);
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;

    }

    /**
     * Queues the same payload that the online path would send and returns true once it is queued.
     * An unrecognised category leaves `jsonData` null, so the `toString` call throws, the method
     * returns false and no score screen opens.
     */
    private boolean submitAnswers(ArrayList<QuizQuestion> questions) {
        try {
            timeTaken = elapsedSeconds;
            String endPoint = "https://api.example/api/question/answers";
            JSONObject jsonData = null;
            if (category.equalsIgnoreCase("training") || category.equalsIgnoreCase("QuestionBank")) {
                jsonData = ApiRequestBuilder.buildTrainingQuizSubmit(questions, String.valueOf(pointsScored), String.valueOf(timeTaken), String.valueOf(attemptCount + 1), moduleId, endTime-startTime);
            } else if (category.equalsIgnoreCase("quiz_module")) {
                jsonData = ApiRequestBuilder.buildTrainingQuizSubmit(questions, String.valueOf(pointsScored), String.valueOf(timeTaken), String.valueOf(attemptCount + 1), moduleId, endTime-startTime);
            } else if (category.equalsIgnoreCase("mobcast")) {
                endPoint = null;
                jsonData = ApiRequestBuilder.buildMobcastQuizSubmit(questions, String.valueOf(pointsScored), String.valueOf(timeTaken));

            } else {
                endPoint = null;
            }
            AppUtils2.queueOfflineRequest(endPoint, jsonData.toString(), 1);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /**
     * Rebuilds `pointsScored`, `totalPoints` and `scorePagerInfos` from scratch on each call, so
     * repeated submits do not add up. Every question adds its points to the total. Example:
     * questions worth 2, 3 and 5 give a total of 10, and if only the 5-point one is wrong, the
     * score is 5 and one incorrect entry is kept.
     */
    private void computeScore() {
        try {
            pointsScored = 0;
            totalPoints = 0;
            scorePagerInfos = new ArrayList<>();

            for (int i = 0; i < questions.size(); i++) {
                QuizQuestion question = questions.get(i);
                QuizScorePagerInfo scoreInfo = new QuizScorePagerInfo();
                scoreInfo.setmQuestionTitle(question.getTitle());
                scoreInfo.setmCorrectAnswer(question.getCorrectAnswers());
                scoreInfo.setmCorrectAnswerPosition(question.getCorrectAnswerPosition());

                String answerID = question.getUserAnswerId();
                int point = Integer.parseInt(question.getPoints());
                String questionType = question.getElement();
                String questionID = question.getQuestionID();
                String answerValue = question.getAnswers();

                totalPoints += point;

                // An answer counts as given when the user's answer ID and the question's answers
                // text are both non-empty; only then are radio and checkbox answers checked
                // against the correct IDs.
                if (!TextUtils.isEmpty(answerID) && !TextUtils.isEmpty(answerValue)) {


                    String correctAnswerIds = question.getCorrectAnswerIds();
                    if (questionType.equalsIgnoreCase("radio")) {
                        // Radio answers must equal the correct ID string, ignoring case.
                        if (answerID.equalsIgnoreCase(correctAnswerIds)) {
                            pointsScored += point;
                        } else {
                            scoreInfo.setmQuestionNo(String.valueOf(i + 1));
                            scoreInfo.setmQuestionId(questionID);
                        }
                    } else if (questionType.equalsIgnoreCase("checkbox")) {


                        // Checkbox answers first need the same string length as the correct ID
                        // list, then must contain every correct ID. Example: correct "12,15" with
                        // answer "15,12" scores; answer "12,16" has the same length but lacks 15,
                        // so it is marked wrong.
                        if (answerID.length() == correctAnswerIds.length()) {
                            String[] choiceArr;
                            if (correctAnswerIds.contains(",")) {
                                choiceArr = correctAnswerIds.split(",");
                            } else {
                                choiceArr = new String[]{correctAnswerIds};
                            }

                            HashMap<String, Boolean> map = new HashMap<>();
                            List<String> selectedIds = Arrays.asList(answerID.split(","));
                            for (int j = 0; j < choiceArr.length; j++) {
                                if (selectedIds.contains(choiceArr[j])) {
                                    map.put(choiceArr[j], true);
                                } else {
                                    map.put(choiceArr[j], false);
                                }
                            }
                            if (!map.containsValue(false)) {
                                pointsScored += point;
                            } else {

                                scoreInfo.setmQuestionNo(String.valueOf(i + 1));
                                scoreInfo.setmQuestionId(questionID);

                            }
                        } else {
                            scoreInfo.setmQuestionNo(String.valueOf(i + 1));
                            scoreInfo.setmQuestionId(questionID);
                        }
                    } else {
                        // Any other question type with a given answer earns full points without a
                        // correctness check.
                        pointsScored += point;
                    }

                } else {
                    // Free-text and input-type questions earn their points even with no recorded
                    // answer; other types without an answer are marked wrong.
                    if (questionType.equalsIgnoreCase("textarea") || questionType.equalsIgnoreCase("input:numeric") ||
                            questionType.equalsIgnoreCase("input:alphanumeric") || questionType.equalsIgnoreCase("input:text") || questionType.equalsIgnoreCase("input:email") ||
                            questionType.equalsIgnoreCase("input:date") || questionType.equalsIgnoreCase("input:time")) {
                        pointsScored += point;
                    } else {
                        scoreInfo.setmQuestionNo(String.valueOf(i + 1));
                        scoreInfo.setmQuestionId(questionID);
                    }
                }

                // Only questions given a question number, meaning wrong or unanswered ones, go
                // into the incorrect list.
                if (!TextUtils.isEmpty(scoreInfo.getmQuestionNo())) {
                    scorePagerInfos.add(scoreInfo);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Counts down on a background thread. Each second it posts a label refresh to the handler,
     * advances `elapsedSeconds` and sleeps. The handler is tied to the creating thread's looper,
     * so the label updates run there. When the count reaches `timeLimit`, the timeout runs on the
     * main thread, but only if attempts remain (limit 0 means unlimited). The loop ends at the
     * limit or when `isDestroyedFlag` is set.
     */
    private void startTimer() {
        try {
            timerHandler = new Handler();
            final Runnable mUpdateTimeTask = new Runnable() {
                @Override
                public void run() {
                    updateTimerText();

                }
            };


            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    try {
                        timerRunning = true;
                        while (elapsedSeconds < timeLimit) {
                            if (isDestroyedFlag) {
                                break;
                            }
                            timerHandler.post(mUpdateTimeTask);
                            elapsedSeconds++;

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Example: `timeLimit` 60 triggers after the 60th one-second sleep,
                            // when `elapsedSeconds` becomes 60; the `while` condition then ends
                            // the loop.
                            if (elapsedSeconds == timeLimit) {

                                AppUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.debug(TAG, String.valueOf(elapsedSeconds) + String.valueOf(timeLimit));
                                        if (attemptLimit == 0 || attemptCount < attemptLimit) {
                                            onTimeOut();
                                        }
                                    }
                                });
                            }
                        }
                        timerRunning = false;
                    } catch (Exception e) {
                        Logger.error(TAG, e);

                    }
                }

            };

            timerThread = new Thread(runnable);
            timerThread.start();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shows the time left. Limits over an hour use the hours formatter, which takes seconds;
     * shorter ones pass milliseconds. Example: a 90-second limit with 30 elapsed passes 60000.
     */
    private void updateTimerText() {
        try {
            if (timeLimit > 3600) {
                timerView.setText(AppUtils2.formatDurationWithHours(timeLimit - elapsedSeconds));
            } else {
                timerView.setText(AppUtils2.formatDuration((timeLimit - elapsedSeconds) * 1000));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * For a non-archived quiz it reports the timeout with the next attempt number, submits
     * silently whatever has been answered and logs an analytics event. A dialog that cannot be
     * cancelled is always shown afterwards, and its OK button closes the quiz.
     */
    private void onTimeOut() {
        try {
            if (universal != null && !universal.getIsArchived()) {

                UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getTimeOut(), String.valueOf(attemptCount + 1));

                submitQuiz(true);
                if (MixPanel.getInstance() != null) {
                    MixPanel.getInstance().actionPerformed("Time Out", null, null, null, null, null, null, null, universal.getTitle() + " - " + String.valueOf(attemptCount + 1), String.valueOf(attemptLimit), universal.getTitle() + " - 0", null, universal.getTitle(), AppUtils2.getModuleName(moduleId), null);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        try {
            AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(this);
            builder.setContent(getResources().getString(R.string.cancel_quiz));
            builder.setContentColor(AppUtils2.getThemeColor());
            builder.setPositiveText(getResources().getString(R.string.ok));
            builder.setPositiveColor(AppUtils2.getThemeColor());
            builder.setCancelable(false);
            builder.setCallback(new AlertDialogBuilder.DialogCallback() {
                @Override
                public void onPositiveClick(AlertDialogBuilder dialog) {
                    dialog.dismiss();
                    finish();
                    AppUtils.applyBackTransition(AssessmentQuizActivity.this);
                }

            });
            builder.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Home behaves like the back button: it opens the module list after notification launches and
     * interrupts the timer. The like item toggles only for quizzes that are not archived.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == android.R.id.home) {

            finish();
            AppUtils.applyBackTransition(this);
            try {

                if(isFromNotification || isFromNotificationCenter) {

                    Intent backIntent = AppUtils2.getModuleListIntent(this, category, moduleId , universal.getGroupType(), universal.getGroupID(), universal.getTagID(), isFromNotificationCenter, isFromNotification);
                    startActivity(backIntent);
                }else{
                    AppUtils.applyBackTransition(this);
                }

                timerThread.interrupt();
                timerThread = null;
                finish();
                AppUtils.applyBackTransition(this);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return true;
        }

        if (id == R.id.action_like) {
            if (universal != null && !universal.getIsArchived()) {
                toggleLike();
            }
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Flips the like state. It changes the like count text by one, never below 0, writes the flag
     * and count to the category's own table and adds or removes the like entry in the user report.
     * `Integer.parseInt` throws on a non-numeric count, and the state is then left as it was.
     */
    private void toggleLike() {
        try {
            if (!isLiked) {

                int like = Integer.parseInt(likeCount) + 1;
                likeCount = String.valueOf(like);


                if (category.equalsIgnoreCase("training")) {
                    ContentValues cv = new ContentValues();
                    cv.put("_training_is_like", "true");
                    cv.put("_training_seen_no", likeCount);
                    this.getContentResolver().update(TrainingContract.CONTENT_URI, cv, "_training_id=?", new String[]{quizId});

                } else if (category.equalsIgnoreCase("mobcast")) {
                    ContentValues cv = new ContentValues();
                    cv.put("_mobcast_is_like", "true");
                    cv.put("_mobcast_seen_no", likeCount);
                    this.getContentResolver().update(MobcastContract.CONTENT_URI, cv, "_mobcast_id=?", new String[]{quizId});
                } else if (category.equalsIgnoreCase("quiz_module")) {
                    ContentValues cv = new ContentValues();
                    cv.put("_quiz_is_like", "true");
                    cv.put("_quiz_seen_no", likeCount);
                    this.getContentResolver().update(QuizModuleContract.CONTENT_URI, cv, "_quiz_id=?", new String[]{quizId});
                } else if (category.equalsIgnoreCase("QuestionBank")) {
                    ContentValues cv = new ContentValues();
                    cv.put("_assessment_is_like", "true");
                    cv.put("_assessment_seen_no", likeCount);
                    this.getContentResolver().update(AssessmentTable.CONTENT_URI, cv, "_assessment_id=?", new String[]{questions.get(0).getBroadcastID()});
                }


                isLiked = true;

                UserReportManager.updateUserReportFromDb(quizId, moduleId, category, Actions.getInstance().getLike(), "");


            } else if (isLiked) {

                int unLike = Integer.parseInt(likeCount) - 1;
                if (unLike < 0) {
                    unLike = 0;
                }
                likeCount = String.valueOf(unLike);

                if (category.equalsIgnoreCase("training")) {
                    ContentValues cv = new ContentValues();
                    cv.put("_training_is_like", "false");
                    cv.put("_training_seen_no", likeCount);
                    this.getContentResolver().update(TrainingContract.CONTENT_URI, cv, "_training_id=?", new String[]{quizId});

                } else if (category.equalsIgnoreCase("mobcast")) {
                    ContentValues cv = new ContentValues();
                    cv.put("_mobcast_is_like", "false");
                    cv.put("_mobcast_seen_no", likeCount);
                    this.getContentResolver().update(MobcastContract.CONTENT_URI, cv, "_mobcast_id=?", new String[]{quizId});
                } else if (category.equalsIgnoreCase("quiz_module")) {
                    ContentValues cv = new ContentValues();
                    cv.put("_quiz_is_like", "false");
                    cv.put("_quiz_seen_no", likeCount);
                    this.getContentResolver().update(QuizModuleContract.CONTENT_URI, cv, "_quiz_id=?", new String[]{quizId});
                } else if (category.equalsIgnoreCase("QuestionBank")) {
                    ContentValues cv = new ContentValues();
                    cv.put("_assessment_is_like", "false");
                    cv.put("_assessment_seen_no", likeCount);
                    this.getContentResolver().update(AssessmentTable.CONTENT_URI, cv, "_assessment_id=?", new String[]{quizId});
                }


                isLiked = false;

                UserReportManager.deleteUserReportByIds(quizId, moduleId, category, Actions.getInstance().getLike(), "");


            }

            // Rebuilds the options menu so the like item reflects the new state.
            supportInvalidateOptionsMenu();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }


    }

    /**
     * The superclass call finishes the activity first. After that, notification launches start the
     * module list, and the timer thread is interrupted and released.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {

            if(isFromNotification || isFromNotificationCenter) {

                Intent backIntent = AppUtils2.getModuleListIntent(this, category, moduleId , universal.getGroupType(), universal.getGroupID(), universal.getTagID(), isFromNotificationCenter, isFromNotification);

                startActivity(backIntent);
            }

            timerThread.interrupt();
            timerThread = null;
            finish();
            AppUtils.applyBackTransition(this);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * The shared progress dialog is dismissed before the window goes away. The flag tells the
     * timer thread to leave its loop at its next check.
     */
    @Override
    public void onDestroy() {
        AppUtils2.dismissProgressDialog();
        super.onDestroy();
        isDestroyedFlag = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            isDestroyedFlag = false;

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reloads `universal` from the local read-status row, which holds the latest attempt count, so
     * the limit check uses saved attempts and not the intent's copy. A limit of 0 means unlimited.
     * Example: limit 3 and count 3 shows "Attempt limit Exhausted" and leaves; a count of 2
     * continues. Blank values skip the check.
     */
    private void checkAttemptExhausted() {
        Cursor readStatusCursor = this.getContentResolver().query(ReadStatusContract.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?",
                new String[]{universal.getModuleID(), universal.getBroadcastID()}, null);

        if (readStatusCursor != null && readStatusCursor.getCount() > 0) {
            ArrayList<Universal> universalObject = Universal.retrieveFromDatabase(readStatusCursor);
            if (universalObject.size() > 0) {
                universal = universalObject.get(0);

            }
        }

        if (!TextUtils.isEmpty(universal.getAttemptCount()) && !TextUtils.isEmpty(universal.getAttemptLimit())) {

            if (Integer.parseInt(universal.getAttemptLimit()) != 0 && Integer.parseInt(universal.getAttemptLimit()) <= Integer.parseInt(universal.getAttemptCount())) {
                Logger.debug(TAG, "Attempt Exhausted : " );
                Toast.makeText(AssessmentQuizActivity.this, "Attempt limit Exhausted",Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        }
    }

    /**
     * Shows the loaded quiz. It fills the description, builds the pager and starts the countdown
     * when a time limit is set, otherwise it hides the timer. It then refreshes the menu and lets
     * a long description scroll.
     */
    private void showQuizContent() {
        try {
            if (!TextUtils.isEmpty(description)) {
                descriptionView.setText(description);
            }
            Logger.debug(TAG," setIntentDataToUi set quiz view pager called ");
            setQuizViewPager();
            if (timeLimit != 0) {
                startTimer();
            } else {
                timerView.setVisibility(View.GONE);
            }
            supportInvalidateOptionsMenu();
            setScrollingMovement();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

}
