/*
 * Shows a swipeable full-screen gallery of the files passed in the launching intent. For training
 * content it also marks the opened course file as read and offers a button to open the next course
 * file. onCreate sets up the status bar, toolbar, views and listeners, then reads the intent
 * extras; the pager itself is built later, in onResume, once files is known. The extras fill
 * shared fields (files, courses, coursePosition, moduleId, universal) that the pager, the
 * next-course click handler and markFileRead all read later.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.Course;
import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.ui.view.CirclePageIndicator;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.BroadcastStore;
import unnamed.FileContract;
import unnamed.ImagePagerAdapter;
import unnamed.Logger;
import unnamed.QuizNavigator;
import unnamed.ScreenTracker;
import unnamed.StatusBarTintHelper;
import unnamed.UserReportManager;

public class ImageFullScreenActivity extends BaseActivity{

    private static final String TAG = ImageFullScreenActivity.class.getSimpleName();
    // Toolbar declarations
    private Toolbar toolbar;
    private AppCompatTextView titleView;
    private ImageView backButton;
    /**
     * When true, the toolbar title follows the name of the file on the current page instead of the
     * intent title or module name.
     */
    private boolean showFileName = false;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private StatusBarTintHelper statusBarTint;

    /**
     * Starting page index from the "position" extra, defaulting to 0; markFileRead also uses it as
     * an index into courses.
     */
    private int position;
    private String title = "";
    private ImagePagerAdapter pagerAdapter;
    private AppCompatTextView nextCourseButton;

    private ArrayList<Course> courses;
    private String category;
    /**
     * Index of the current course within courses; -1 means this is not a training launch or no
     * position was given, which turns off marking as read and the next-course button.
     */
    private int coursePosition = -1;
    private String moduleId;

    private ArrayList<FileInfo> files;
    private Intent intent;
    /**
     * Starts as an empty Universal and is replaced only when the "universal_object" extra is
     * present.
     */
    private Universal universal = new Universal();
    /**
     * Must run after initToolbar and initViews, because it writes titleView and may show
     * nextCourseButton.
     */
    private void loadIntentData() {
        try {
            intent = getIntent();
            showFileName = intent.getBooleanExtra("show_file_name", false);
            position = intent.getIntExtra("position", 0);
            files = intent.getParcelableArrayListExtra("object");
            if (intent.hasExtra("universal_object")) {
                universal = intent.getParcelableExtra("universal_object");
                // The explicit "object" list wins; the file list carried by universal is only a
                // fallback.
                if (files == null) {
                    files = universal.getmArrayListFileInfo();
                }
            }
            try {
                moduleId = intent.getStringExtra("moduleId");
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            try {
                if (intent.hasExtra("title")) {
                    title = intent.getStringExtra("title");
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            category = intent.getStringExtra("category");

            if (!TextUtils.isEmpty(category)) {
                if (category.equalsIgnoreCase("training")) {
                    courses = intent.getParcelableArrayListExtra("course");
                    // Reads the same "position" extra as position but with a -1 default, so a
                    // training launch without it skips the course logic.
                    coursePosition = intent.getIntExtra("position", -1);

                    if (courses != null && courses.size() > 0 && coursePosition != -1) {
                        markFileRead();
                        // Shows the next button only if another course follows; e.g. with 3
                        // courses, coursePosition 1 shows it (3 > 2), while coursePosition 2
                        // leaves it hidden.
                        if (courses.size() > coursePosition + 1)
                            nextCourseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Falls back to the module name when no title extra was given; the "" + prefix turns a
            // null moduleId into the text "null" instead of passing null.
            titleView.setText((TextUtils.isEmpty(title)) ? AppUtils2.getModuleName("" + moduleId) : title);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (AppCompatTextView) findViewById(R.id.title);
        titleView.setText("");
        toolbar.setTitle("");
        titleView.setTextColor(getResources().getColor(R.color.toolbar_title_text));
        backButton = (ImageView) findViewById(R.id.back_button);
        setSupportActionBar(toolbar);
    }

    private void initViews() {
        try {
            viewPager = (ViewPager) findViewById(R.id.vpImageActivity);
            pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
            nextCourseButton = ((AppCompatTextView) findViewById(R.id.next_course));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * onResume calls this only while pagerAdapter is null, so returning to the activity does not
     * rebuild the pager; a null files list leaves the pager empty.
     */
    private void setupViewPager() {
        try {
            if (files != null) {
                pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), files, position);
                viewPager.setAdapter(pagerAdapter);
                pageIndicator.setViewPager(viewPager);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageSelected(int page) {
                        // Keeps the title in step with swiping when file names are shown.
                        if(showFileName){
                            titleView.setText(files.get(page).getName());
                        }
                    }
                });

                // The title is also set directly below, so the first page's name shows even
                // without a selection event.
                viewPager.setCurrentItem(position);
                if(showFileName)
                    titleView.setText(files.get(position).getName());
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
    private void initPlaceholder() {
    }

    /**
     * Runs from onCreate before loadIntentData, so the click handlers read category, courses and
     * coursePosition when clicked, not when bound.
     */
    private void bindListeners() {
        try {
            nextCourseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (category.equalsIgnoreCase("training") && coursePosition != -1 && courses != null && courses.size() > 0) {
                            // Opens course coursePosition + 1 through QuizNavigator while one
                            // exists; otherwise closes the screen with the exit transition.
                            if (courses.size() > coursePosition + 1) {
                                QuizNavigator.getInstance(ImageFullScreenActivity.this, universal, courses, coursePosition + 1, moduleId).openCurrentFile();
                            } else {
                                finish();
                                ActivityNavigator.applyExitTransition(ImageFullScreenActivity.this);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    ActivityNavigator.applyExitTransition(ImageFullScreenActivity.this);
                }
            });

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
    private void setupStatusBar() {
        try {
            //Setting up status bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);
            } else {
                // create our manager instance after the content view is set
                statusBarTint = new StatusBarTintHelper(this);
                // enable status bar tint
                statusBarTint.setTintEnabled(true);
                statusBarTint.setTintColor(getResources().getColor(android.R.color.black));
            }
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }

    }

    private void initAll() {
        initPlaceholder();
        bindListeners();
        setupHeaderListeners();
    }

    /**
     * Saves the read flag for the current course file through BroadcastStore, then sends
     * statistics and an analytics event if universal is not archived, then updates the in-memory
     * course and file entries. Any exception is logged and stops the remaining steps.
     */
    private void markFileRead() {
        try {
            if (category.equalsIgnoreCase("training")) {
                ContentValues values = new ContentValues();
                values.put("_fileid", courses.get(coursePosition).getmFileID());
                // The read flag is stored as the string "true".
                values.put("_isread", String.valueOf(true));
                BroadcastStore.getInstance().save(this, getContentResolver(), FileContract.CONTENT_URI, values, false, "", null);
                if (universal != null && !universal.getIsArchived()) {
                    // Statistics are sent only when isFeatureEnabled accepts the course's read
                    // state; the view action is reported with the value "1".
                    if (isFeatureEnabled(courses.get(position).isRead()))
                        UserReportManager.updateFileStatistics(courses.get(position).getmFileID(), Actions.getInstance().getView(), "1");
                    if (MixPanel.getInstance() != null)
                        MixPanel.getInstance().actionPerformed(courses.get(position).getmFileID() + " File Opened", null, null, null, courses.get(position).getmName(), courses.get(position).getmFileID(), courses.get(position).getmFileType(),
                                null, null, null, null, null, universal.getTitle(), AppUtils2.getModuleName(moduleId), null);
                }
                // Updates the in-memory entries so later navigation sees the file as read; files
                // is indexed with the same coursePosition as courses.
                courses.get(coursePosition).setRead(true);
                files.get(coursePosition).setIsRead("true");
            }
        }catch (Exception e){
            Logger.error(TAG, e);
        }
    }
    /**
     * Order matters: views must exist before loadIntentData writes titleView and nextCourseButton,
     * and the pager is left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_screen);
        applyWindowSetup();
        setupStatusBar();
        initToolbar();
        initViews();
        initAll();
        loadIntentData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action; home closes the screen with the exit
        // transition.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            finish();
            ActivityNavigator.applyExitTransition(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            if (pagerAdapter == null)
                setupViewPager();
            // Tracked on every resume, not only the first.
            ScreenTracker.trackScreen("Image FullScreen", this);
        }catch (Exception e){
            Logger.error(TAG, e);
        }
    }
}
