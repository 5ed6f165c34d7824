/*
 * Shows a summary screen for a quiz tied to a training, mobcast or quiz-module item, and hands off
 * to the quiz screen when the user starts. onCreate first finds the views and wires the listeners.
 * readIntent then takes the item id and category from the launching intent, queries the matching
 * content provider, and passes the cursor to one of three bind methods. Each bind method reads the
 * item's header fields, queries the related question rows for duration, question count and total
 * points, and calls populateViews. The fields are state shared by the binders, populateViews and
 * the click listeners. Closing, going up or going back re-opens the module list when the screen
 * was launched from a notification.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.application.R;
import com.application.beans.Actions;
import com.application.utils.ApplicationLoader;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.CustomTabUtils;
import unnamed.Logger;
import unnamed.MobcastContract;
import unnamed.MobcastFeedbackTable;
import unnamed.QuizModuleContract;
import unnamed.QuizQuestionContract;
import unnamed.SessionProvider;
import unnamed.ThemeManager;
import unnamed.TrainingContract;
import unnamed.TrainingQuizProvider;
import unnamed.UserReportManager;

public class QuizDescriptionActivity extends BaseActivity {

    /**
     * Tag passed to every Logger call in this class so that its errors can be filtered together.
     */
    public static final String logTag = QuizDescriptionActivity.class.getSimpleName();
    /**
     * moduleId comes from the "id" extra and is the selection argument for both the item query and
     * the question query; category decides which provider and column prefix are used.
     */
    public String category, moduleId;
    public Intent intent;
    public Toolbar toolbar;
    public ImageView closeButton;
    public AppCompatTextView titleView;
    public FrameLayout bannerContainer;
    public LinearLayout shareLayout;
    public AppCompatTextView titleText, descriptionText, durationText, durationUnitText, questionCountText, pointsText, infoText, authorText, viewCountText, likeText;
    public AppCompatButton startButton;
    /**
     * Filled by whichever bind method runs; link is the URL opened from the share row, and seenNo
     * is the text shown in likeText.
     */
    public String link, title, description, seenNo, viewCount, author;
    /**
     * hasAttempted starts true and changes only when a question row is found. If the item row says
     * read and no question rows exist, isRead is true and hasAttempted stays true, so the start
     * button shows the already-attempted message.
     */
    public boolean isLiked = false, isRead, hasAttempted = true, fromNotification = false, fromNotificationCenter = false;
    /**
     * Both start at zero and are only ever added to or overwritten by the bind methods, so a
     * screen with no question rows shows 0 and 0.
     */
    public int questionCount = 0, totalPoints = 0;
    /**
     * Passed unchanged to the module-list intent and to the user report on share.
     */
    public String extraId;

    /**
     * Colours the start button, toolbar and banner with the current theme, so it must run after
     * initToolbar and initViews have found those views. Failures are logged and not rethrown.
     */
    public final void loadAds() {
        try {
            ThemeManager.getInstance(this).applyButtonTheme(this, this, startButton);
            ThemeManager.getInstance(this).applyToolbarAndLayout(this, this, toolbar, bannerContainer);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Binds a mobcast item: it reads the first item row, then reads the feedback rows whose
     * feedback id equals moduleId. For example, three rows with points 5, 10 and 5 give
     * questionCount 3 and totalPoints 20, while duration and the attempt flag come from the first
     * row only.
     */
    public final void bindMobcastCursor(Cursor cursor) {

        try {
            // A null or empty cursor sets no fields and skips populateViews, so the views keep
            // their layout defaults.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                title = cursor.getString(cursor.getColumnIndex("_mobcast_title"));
                description = cursor.getString(cursor.getColumnIndex("_mobcast_desc"));
                // Boolean.parseBoolean is true only for "true" in any letter case, so null, "1" or
                // "yes" all read as false.
                isLiked = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_mobcast_is_like")));
                isLiked = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_mobcast_is_like")));
                seenNo = cursor.getString(cursor.getColumnIndex("_mobcast_seen_no"));
                viewCount = cursor.getString(cursor.getColumnIndex("_mobcast_view_count"));
                author = cursor.getString(cursor.getColumnIndex("_mobcast_by"));
                String date = cursor.getString(cursor.getColumnIndex("_mobcast_date"));
                String time = cursor.getString(cursor.getColumnIndex("_mobcast_time"));
                link = cursor.getString(cursor.getColumnIndex("_mobcast_link"));
                isRead = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_mobcast_is_read")));

                String selection = "_mobcast_feedback_id=?";
                String[] selectionArgs = new String[]{moduleId};
                String sortOrder = "_mobcast_feedback_id ASC";

                // The question rows are queried separately from the item row and closed within
                // this method.
                Cursor quizInnerCursor = getContentResolver().query(MobcastFeedbackTable.CONTENT_URI, null, selection, selectionArgs, sortOrder);

                if (quizInnerCursor != null && quizInnerCursor.getCount() > 0) {
                    quizInnerCursor.moveToFirst();

                    // The attempt flag is taken from the first matched row alone.
                    hasAttempted = Boolean.parseBoolean(quizInnerCursor.getString(quizInnerCursor.getColumnIndex("_mobcast_feedback_attempt")));

                    // formatted as "<amount> <unit>"
                    String[] durationParts = AppUtils2.formatDuration(Long.parseLong(quizInnerCursor.getString(quizInnerCursor.getColumnIndex("_mobcast_quiz_duration")))).split(" ");

                    // For a formatted value such as "5 mins", index 0 gives "5" and index 1 is the
                    // unit; a result without a space makes index 1 throw, and the catch below logs
                    // it and skips populateViews.
                    durationText.setText(durationParts[0]);
                    // Only the unit "mins", compared without regard to case, shows MINUTES; every
                    // other unit shows SECONDS.
                    durationUnitText.setText(durationParts[1].equalsIgnoreCase("mins") ? "MINUTES" : "SECONDS");

                    // One row per question, so the row count is the question count.
                    questionCount = quizInnerCursor.getCount();

                    // do-while because the cursor already sits on the first row; a points value
                    // that is not an integer throws NumberFormatException, which is logged below,
                    // and the views are left unpopulated.
                    do {
                        totalPoints += Integer.parseInt(quizInnerCursor.getString(quizInnerCursor.getColumnIndex("_mobcast_quiz_question_points")));
                    } while (quizInnerCursor.moveToNext());
                }
                if (quizInnerCursor != null) {
                    quizInnerCursor.close();
                }
                if (cursor != null) {
                    cursor.close();
                }

                // Reached only when both queries and all parsing succeed, so the views show either
                // the whole set of values or none of them.
                populateViews();
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Quiz-module form of the same binding. Questions come from QuizQuestionContract filtered by
     * _quiz_id and sorted by question id, so the attempt flag and duration come from the question
     * with the lowest id.
     */
    public final void bindQuizCursor(Cursor cursor) {
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                title = cursor.getString(cursor.getColumnIndex("_quiz_title"));
                description = cursor.getString(cursor.getColumnIndex("_quiz_desc"));
                isLiked = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_quiz_is_like")));
                isLiked = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_quiz_is_like")));
                seenNo = cursor.getString(cursor.getColumnIndex("_quiz_seen_no"));
                viewCount = cursor.getString(cursor.getColumnIndex("_quiz_view_count"));
                author = cursor.getString(cursor.getColumnIndex("_quiz_by"));
                String date = cursor.getString(cursor.getColumnIndex("_quiz_date"));
                String time = cursor.getString(cursor.getColumnIndex("_quiz_time"));
                link = cursor.getString(cursor.getColumnIndex("_quiz_link"));
                isRead = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_quiz_is_read")));

                String selection = "_quiz_id=?";
                String[] selectionArgs = new String[]{moduleId};
                String sortOrder = "_quiz_question_queid ASC";

                Cursor quizInnerCursor = getContentResolver().query(QuizQuestionContract.CONTENT_URI, null, selection, selectionArgs, sortOrder);

                if (quizInnerCursor != null && quizInnerCursor.getCount() > 0) {
                    quizInnerCursor.moveToFirst();

                    // Attempt flag of the first question by id.
                    hasAttempted = Boolean.parseBoolean(quizInnerCursor.getString(quizInnerCursor.getColumnIndex("_quiz_question_attempt")));

                    // formatted as "<amount> <unit>"
                    String[] durationParts = AppUtils2.formatDuration(Long.parseLong(quizInnerCursor.getString(quizInnerCursor.getColumnIndex("_quiz_question_duration")))).split(" ");

                    durationText.setText(durationParts[0]);
                    durationUnitText.setText(durationParts[1].equalsIgnoreCase("mins") ? "MINUTES" : "SECONDS");

                    questionCount = quizInnerCursor.getCount();

                    do {
                        // Adds each question's points to the total; for example, questions worth
                        // 2, 3 and 5 give totalPoints 10.
                        totalPoints += Integer.parseInt(quizInnerCursor.getString(quizInnerCursor.getColumnIndex("_quiz_question_question_points")));
                    } while (quizInnerCursor.moveToNext());
                }
                if (quizInnerCursor != null) {
                    quizInnerCursor.close();
                }
                if (cursor != null) {
                    cursor.close();
                }

                populateViews();
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Training form of the same binding. Question rows come from TrainingQuizProvider, keyed by
     * _training_quiz_id equal to moduleId.
     */
    public final void bindTrainingCursor(Cursor cursor) {
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                title = cursor.getString(cursor.getColumnIndex("_training_title"));
                description = cursor.getString(cursor.getColumnIndex("_training_desc"));
                isLiked = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_training_is_like")));
                isLiked = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_training_is_like")));
                seenNo = cursor.getString(cursor.getColumnIndex("_training_seen_no"));
                viewCount = cursor.getString(cursor.getColumnIndex("_training_view_count"));
                author = cursor.getString(cursor.getColumnIndex("_training_by"));
                String date = cursor.getString(cursor.getColumnIndex("_training_date"));
                String time = cursor.getString(cursor.getColumnIndex("_training_time"));
                link = cursor.getString(cursor.getColumnIndex("_training_link"));
                isRead = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_training_is_read")));

                String selection = "_training_quiz_id=?";
                String[] selectionArgs = new String[]{moduleId};
                String sortOrder = "_training_quiz_id ASC";

                Cursor quizInnerCursor = getContentResolver().query(TrainingQuizProvider.CONTENT_URI, null, selection, selectionArgs, sortOrder);

                if (quizInnerCursor != null && quizInnerCursor.getCount() > 0) {
                    quizInnerCursor.moveToFirst();

                    // The attempt flag is read from the first row the provider returns.
                    hasAttempted = Boolean.parseBoolean(quizInnerCursor.getString(quizInnerCursor.getColumnIndex("_training_quiz_attempt")));

                    // formatted as "<amount> <unit>"
                    String[] durationParts = AppUtils2.formatDuration(Long.parseLong(quizInnerCursor.getString(quizInnerCursor.getColumnIndex("_training_quiz_duration")))).split(" ");

                    durationText.setText(durationParts[0]);
                    durationUnitText.setText(durationParts[1].equalsIgnoreCase("mins") ? "MINUTES" : "SECONDS");

                    questionCount = quizInnerCursor.getCount();

                    do {
                        // Sums each training question's points into totalPoints.
                        totalPoints += Integer.parseInt(quizInnerCursor.getString(quizInnerCursor.getColumnIndex("_training_quiz_question_points")));
                    } while (quizInnerCursor.moveToNext());
                }
                if (quizInnerCursor != null) {
                    quizInnerCursor.close();
                }
                if (cursor != null) {
                    cursor.close();
                }

                populateViews();
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Reads the launch extras, then loads and binds the item for the given category. It must run
     * after initViews because the bind methods write straight into the views.
     */
    public final void readIntent() {
        intent = getIntent();
        if (intent == null)
            return;

        Cursor cursor = null;
        try {
            // An absent "id" extra gives null, which the emptiness check below treats like an
            // empty string.
            moduleId = intent.getStringExtra("id");
            // If the "category" extra is absent, calling toString on null throws, and the catch at
            // the end of this method closes the screen.
            category = intent.getStringExtra("category").toString();
            fromNotification = intent.getBooleanExtra("isFromNotification", false);
            fromNotificationCenter = intent.getBooleanExtra("from_notification_center", false);

            // Without an id or a category there is nothing to look up, so the screen closes with
            // the back animation.
            if (TextUtils.isEmpty(moduleId) || TextUtils.isEmpty(category)) {
                finish();
                AppUtils.applyBackTransition(this);
                return;
            }

            // Categories match without regard to case; any other value runs no query, leaves
            // cursor null and leaves the views unpopulated.
            if (category.equalsIgnoreCase("training")) {
                String selection = "_training_id=?";
                String[] selectionArgs = new String[]{moduleId};
                String sortOrder = "_training_id DESC";

                // The id column both filters and sorts, so the bind method reads the first of the
                // rows that match moduleId.
                cursor = getContentResolver().query(TrainingContract.CONTENT_URI, null, selection, selectionArgs, sortOrder);
                bindTrainingCursor(cursor);

            } else if (category.equalsIgnoreCase("mobcast")) {
                String selection = "_mobcast_id=?";
                String[] selectionArgs = new String[]{moduleId};
                String sortOrder = "_mobcast_id DESC";

                cursor = getContentResolver().query(MobcastContract.CONTENT_URI, null, selection, selectionArgs, sortOrder);
                bindMobcastCursor(cursor);

            } else if (category.equalsIgnoreCase("quiz_module")) {
                String selection = "_quiz_id=?";
                String[] selectionArgs = new String[]{moduleId};
                String sortOrder = "_quiz_id DESC";

                cursor = getContentResolver().query(QuizModuleContract.CONTENT_URI, null, selection, selectionArgs, sortOrder);
                bindQuizCursor(cursor);
            }

            // Closes the item cursor after its bind method returns.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // The bind methods catch their own errors, so this path handles failures from reading
            // extras or running the item query, and it closes the screen.
            Logger.error(logTag, e);
            finish();
            AppUtils.applyBackTransition(this);
        }
    }

    /**
     * Finds the toolbar widgets, blanks the title text and installs the toolbar through the base
     * class; closeButton must be found here before setupListeners attaches its click handler.
     */
    public final void initToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            titleView = (AppCompatTextView) findViewById(R.id.title);
            titleView.setText("");
            closeButton = (ImageView) findViewById(R.id.closeButton);
            setToolbar(toolbar);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Binds the layout's views to fields. These lookups are not wrapped in a try, so a missing id
     * or a wrong cast fails onCreate.
     */
    public final void initViews() {

        bannerContainer = (FrameLayout) findViewById(R.id.bannerContainer);
        AppCompatTextView headerText = (AppCompatTextView) findViewById(R.id.header_text);
        durationText = (AppCompatTextView) findViewById(R.id.duration_text);
        pointsText = (AppCompatTextView) findViewById(R.id.points_text);
        questionCountText = (AppCompatTextView) findViewById(R.id.question_count_text);
        durationUnitText = (AppCompatTextView) findViewById(R.id.duration_unit_text);
        titleText = (AppCompatTextView) findViewById(R.id.title_text);
        descriptionText = (AppCompatTextView) findViewById(R.id.description_text);
        authorText = (AppCompatTextView) findViewById(R.id.author_text);
        likeText = (AppCompatTextView) findViewById(R.id.like_text);
        viewCountText = (AppCompatTextView) findViewById(R.id.view_count_text);
        infoText = (AppCompatTextView) findViewById(R.id.info_text);
        shareLayout = (LinearLayout) findViewById(R.id.share_text_layout);
        startButton = (AppCompatButton) findViewById(R.id.start_button);
        ApplicationLoader.getInstance().getPreferences().getAppTheme();
        setInfoText();

    }

    public final void setInfoText() {
        // The string resource is parsed as HTML, so any markup it holds renders as styled text and
        // not as literal tags.
        infoText.setText(Html.fromHtml(getResources().getString(R.string.quiz_info_text)));
    }

    /**
     * Opens link in a custom tab coloured with the theme's primary colour, with a share item, the
     * page title, a back-arrow close icon and slide animations. Any exception while building or
     * launching falls back to openInWebView.
     */
    public final void openInCustomTab() {
        try {
            CustomTabUtils.TabIntent.Builder builder = new CustomTabUtils.TabIntent.Builder(SessionProvider.getSession());
            builder.setToolbarColor(ThemeManager.getPrimaryColor(this, ApplicationLoader.getInstance().getPreferences().getAppTheme()));
            builder.addDefaultShareMenuItem();
            builder.setShowTitle(true);
            builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_back_white));
            builder.setStartAnimations(this, R.anim.slide_right_in, R.anim.still);
            builder.setExitAnimations(this, R.anim.slide_left_in, android.R.anim.slide_out_right);
            // The WebViewFallback is handed to the launcher for the case where no custom tab can
            // be shown.
            CustomTabUtils.launchUrl(this, builder.build(), Uri.parse(link), "open", new CustomTabUtils.WebViewFallback());
        } catch (Exception e) {
            openInWebView();
            Logger.error(logTag, e);
        }
    }

    /**
     * Opens link in the app's own WebView screen, passing category and moduleId with it and the
     * fixed title "open".
     */
    public final void openInWebView() {
        try {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("category", category);
            intent.putExtra("moduleId", moduleId);
            intent.putExtra("activityTitle", "open");
            intent.putExtra("link", link);
            startActivity(intent);
            AppUtils.applyForwardTransition(this);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Copies the bound fields into the views. Count texts change only when non-empty, so a null or
     * empty value leaves the layout's own text in place.
     */
    public final void populateViews() {
        try {
            titleText.setText(title);
            descriptionText.setText(description);
            if (!TextUtils.isEmpty(seenNo))
                likeText.setText(seenNo);
            if (!TextUtils.isEmpty(viewCount))
                viewCountText.setText(viewCount);
            if (!TextUtils.isEmpty(author))
                authorText.setText(author);

            // The share row is hidden every time data are shown.
            shareLayout.setVisibility(View.GONE);

            // Numbers are shown as plain decimal strings, for example 3 questions and 20 points.
            questionCountText.setText(String.valueOf(questionCount));
            pointsText.setText(String.valueOf(totalPoints));

            // A liked item gets the check icon and the primary colour on likeText; an item that is
            // not liked leaves the view as laid out.
            if (isLiked) {
                likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done_black_18dp, 0, 0, 0);
                likeText.setTextColor(getResources().getColor(R.color.colorPrimary));
                isLiked = true;
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Applies the base-class button theme; errors are only written to the info log.
     */
    public final void setupStartButton() {
        try {
            applyButtonTheme(startButton);
        } catch (Exception e) {
            Log.i(logTag, e.toString());
        }
    }

    /**
     * Attaches the start, share and close handlers. They read the fields when tapped, so they see
     * the values bound by readIntent even though they are attached before it runs.
     */
    public final void setupListeners() {
        try {
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Taps do nothing for any category other than these three.
                        if (category.equalsIgnoreCase("training") || category.equalsIgnoreCase("mobcast") || category.equalsIgnoreCase("quiz_module")) {
                            // For example, isRead true with hasAttempted true shows the
                            // already-attempted message; if either is false, the quiz opens.
                            if (isRead && hasAttempted) {
                                AppUtils.showMessage(QuizDescriptionActivity.this, QuizDescriptionActivity.this.getResources().getString(R.string.you_have_already_attempted_this_quiz));
                            } else {
                                Intent intent = new Intent(QuizDescriptionActivity.this, QuizActivity.class);
                                // The quiz screen reads the broadcast and its questions the notification put on this screen's intent.
                                intent.putExtras(QuizDescriptionActivity.this.getIntent());
                                // These extras are set after the copy, so they replace any keys
                                // with the same names taken from the original intent.
                                intent.putExtra("category", category);
                                intent.putExtra("id", moduleId);
                                intent.putExtra("isFromNotification", fromNotification);
                                intent.putExtra("from_notification_center", fromNotificationCenter);
                                QuizDescriptionActivity.this.startActivity(intent);
                                AppUtils.applyForwardTransition(QuizDescriptionActivity.this);
                                // This screen finishes, so going back from the quiz does not
                                // return to the summary.
                                QuizDescriptionActivity.this.finish();
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(QuizDescriptionActivity.logTag, e);
                    }
                }
            });

            // Opens the link in a custom tab or in the WebView, depending on
            // AppUtils.shouldUseCustomTab, and then records the action in the user report using
            // the link action name.
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.shouldUseCustomTab()) {
                        openInCustomTab();
                    } else {
                        openInWebView();
                    }
                    UserReportManager.updateUserReportFromDb(QuizDescriptionActivity.this.moduleId, QuizDescriptionActivity.this.extraId, QuizDescriptionActivity.this.category, Actions.getInstance().getLink(), "");
                }
            });

            // Finishes this screen and, when it was opened from a notification or the notification
            // centre, starts the module list so the user lands in the list and is not left outside
            // the app.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuizDescriptionActivity.this.finish();
                    AppUtils.applyBackTransition(QuizDescriptionActivity.this);
                    try {
                        if (fromNotification || fromNotificationCenter) {
                            Intent intent = AppUtils2.getModuleListIntent(QuizDescriptionActivity.this, QuizDescriptionActivity.this.category, QuizDescriptionActivity.this.extraId, "", "", "", fromNotificationCenter, fromNotification);
                            QuizDescriptionActivity.this.startActivity(intent);
                        }
                    } catch (Exception e) {
                        Logger.error(logTag, e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(QuizDescriptionActivity.logTag, e);
        }
    }

    /**
     * Themes the start button, then attaches the listeners.
     */
    public final void setupClickHandlers() {
        setupStartButton();
        setupListeners();
    }

    /**
     * The base call runs first and finishes the screen; the module list is started after it, only
     * for launches from a notification.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (fromNotification || fromNotificationCenter) {
                Intent intent = AppUtils2.getModuleListIntent(this, category, extraId, "", "", "", fromNotificationCenter, fromNotification);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Order matters here: views and listeners are set up before readIntent so that binding can
     * write into the views, and theming runs last on views that are already found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_description);
        applyWindowSetup();

        initToolbar();
        initViews();
        setupClickHandlers();
        readIntent();
        loadAds();
    }

    /**
     * The toolbar's up button behaves like the close button: it finishes the screen, plays the
     * back animation and re-opens the module list for notification launches; other items go to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            AppUtils.applyBackTransition(this);
            try {
                if (fromNotification || fromNotificationCenter) {
                    Intent intent = AppUtils2.getModuleListIntent(this, category, extraId, "", "", "", fromNotificationCenter, fromNotification);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Logger.error(logTag, e);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
