/*
 * Plays a video full screen, from a local file when one exists or after downloading it, and
 * records when it has been watched to the end. onCreate reads the launch extras into fields, then
 * either starts playback, optionally after a resume prompt, or downloads first and plays once the
 * download succeeds. Each play builds a fresh player that starts at the stored window and
 * position. Player state changes drive the loading wheel and, on the ended state, a one-time
 * completion routine that marks the file read, updates reports and analytics, and clears the saved
 * resume position. Releasing the player saves the position to preferences and raises pauseCount,
 * which onResume uses to rebuild playback.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.Course;
import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.ArrayList;

import unnamed.AlertDialog2;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.CachingSourceFactory;
import unnamed.ColorHelper;
import unnamed.AlertType;
import unnamed.FileContract;
import unnamed.QuizNavigator;
import unnamed.DbUpdateHelper;
import unnamed.DeviceUtil;
import unnamed.DownloadTask;
import unnamed.Logger;
import unnamed.PermissionHelper;
import unnamed.PlayerEvents;
import unnamed.ProgressiveSource;
import unnamed.UserReportManager;
import unnamed.Utilities;
import unnamed.VideoPlayer;
import unnamed.VideoSource;

public class VideoFullScreenActivity extends BaseActivity {
    private static final String TAG = VideoFullScreenActivity.class.getSimpleName();
    private VideoPlayer player;
    private PlayerView playerView;
    private ImageView backButton;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    /**
     * Milliseconds reported as time watched; it is set only at completion, as the player position
     * plus 1000, so a clip ending at 59500 ms reports 60500.
     */
    private long watchedTime;
    private Intent intent;
    private String moduleId;
    private String filePath;
    private String fileSize;
    private String fileLink;
    private String contentId;
    private String category;
    private ArrayList<Course> courses;
    private int coursePosition;
    private AppCompatTextView nextButton;
    private AppCompatImageView fullScreenButton;
    private ProgressWheel progressWheel;
    private PermissionHelper permissionHelper;
    private FileInfo fileInfo;
    private FrameLayout frameLayout;
    /**
     * Starts at 1 and is raised by each releasePlayer call that finds a player; onResume rebuilds
     * playback only when it is above 1 and then sets it back to 1, so the first onResume after
     * onCreate does not start a second player.
     */
    private int pauseCount = 1;
    /**
     * Window index and millisecond offset where the next built player starts; they are written
     * from the launch extra, the resume dialog and releasePlayer, and read by setExoPlayer.
     */
    private int windowIndex = 0;
    private long position = 0L;
    private String fileId = null;
    /**
     * The string "0" from the isShowNext extra hides the next button; any other value, including
     * this default, lets it show.
     */
    private String showNext = "1";
    private boolean isTrainingType = false;
    private boolean hideSeekBar = false;
    private boolean isRead = false;
    /**
     * Set once completion has been handled; it stops a later ended state from reporting again and
     * stops releasePlayer from saving a resume position afterwards.
     */
    private boolean completed = false;
    /**
     * When false, startPlayback skips the resume prompt and starts from zero even if an offset was
     * saved.
     */
    private boolean resumeEnabled = true;
    private Universal universalObject = new Universal();
    /**
     * Created with the activity, so hideControlsRunnable runs on the looper of the thread that
     * built it.
     */
    private Handler handler = new Handler();
    /**
     * Maps the player's numeric states, which the log strings name as idle, buffering, ready and
     * ended, to UI changes; each of the four known states reapplies the seek lock, so it stays in
     * force whatever state the player is in.
     */
    private PlayerEvents.Listener playerListener = new PlayerEvents.Listener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playBackState) {
            String stateString;
            switch (playBackState) {
                case 1:
                    disableSeekControls();
                    stateString = "ExoPlayer.STATE_IDLE      -";
                    break;
                case 2:
                    // The wheel is shown while buffering and hidden only on ready, so an idle or
                    // ended state leaves it as it was.
                    progressWheel.setVisibility(View.VISIBLE);
                    disableSeekControls();
                    stateString = "ExoPlayer.STATE_BUFFERING -";
                    break;
                case 3:
                    progressWheel.setVisibility(View.GONE);
                    disableSeekControls();
                    stateString = "ExoPlayer.STATE_READY     -";
                    break;
                case 4:
                    // Completion runs before the seek lock; onPlaybackCompleted guards itself with
                    // the completed flag, so a repeated ended state reports only once.
                    onPlaybackCompleted();
                    disableSeekControls();
                    stateString = "ExoPlayer.STATE_ENDED     -";
                    break;
                default:
                    stateString = "UNKNOWN_STATE             -";
                    break;
            }
            Logger.debug(TAG, "changed state to " + stateString + " playWhenReady: " + playWhenReady);
        }
    };

    /**
     * Posted by showControls to run three seconds after its last call; it hides the top and bottom
     * bars and the player controller, then reapplies the seek lock.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (topLayout != null)
                topLayout.setVisibility(View.GONE);

            if (bottomLayout != null)
                bottomLayout.setVisibility(View.GONE);

            if (playerView != null) {
                playerView.hideController();
                disableSeekControls();
            }
        }
    };

    @Override
    public void onPermissionNeedExplanation(String permission) {
        // Shows the explanation dialog, whose Request button asks the helper to request the
        // permission again.
        buildPermissionDialog(permission).show();
    }

    @Override
    public void onPermissionReallyDeclined(String permission) {
        AppUtils.showToast(this, getString(R.string.error_no_internet));
    }

    @Override
    public void onNoPermissionNeeded() {
    }

    private VideoSource buildMediaSource(Uri uri) {
        // Wraps a caching source factory in a progressive source factory and creates the media
        // source for the URI; a new pair of factories is made for every player built in
        // setExoPlayer.
        CachingSourceFactory sourceFactory = new CachingSourceFactory(this, "exoplayer-codelab");
        return new ProgressiveSource.Factory(sourceFactory).createMediaSource(uri);
    }

    private void initPermissionHelper() {
        try {
            // The storage write permission is requested only on Marshmallow and above, where
            // runtime permissions exist; below that the helper stays null. The result comes back
            // through the onPermission callbacks.
            if (AppUtils.isMarshmallowOrAbove()) {
                permissionHelper = PermissionHelper.getInstance(this);
                permissionHelper.setForceAccepting(false);
                permissionHelper.request("android.permission.WRITE_EXTERNAL_STORAGE");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void cleanUp() {
    }

    // Offers to continue from the saved position when one exists for this file
    private void showResumeDialog() {
        // The saved offset is keyed by fileId; releasePlayer writes it and onPlaybackCompleted
        // resets it to 0, so a finished video opens again without this prompt.
        long savedPosition = ApplicationLoader.getInstance().getPreferences().getVideoPosition(fileId);
        if (savedPosition > 0L) {
            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
            builder.setTitle("Select Option");
            builder.setMessage("Do you want to resume video where you had left?");
            // Not cancelable, so the user must pick a button, and playback does not start until
            // they do.
            builder.setCancelable(false);
            builder.setPositiveButton("Resume", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        dialogInterface.dismiss();
                        // Resume uses the saved offset and Restart uses 0; both then build the
                        // player through playVideo, which runs only when both the path and the
                        // link are non-empty.
                        position = savedPosition;
                        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileLink)) {
                            playVideo(filePath, fileLink);
                        } else {
                            AppUtils.showToast(VideoFullScreenActivity.this, "Unknown error!");
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            builder.setNegativeButton("Restart", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        dialogInterface.dismiss();
                        position = 0L;
                        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileLink)) {
                            playVideo(filePath, fileLink);
                        } else {
                            AppUtils.showToast(VideoFullScreenActivity.this, "Unknown error!");
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            builder.show();
        } else {
            position = 0L;
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileLink)) {
                playVideo(filePath, fileLink);
            } else {
                AppUtils.showToast(this, "Unknown error!");
            }
        }
    }

    private void downloadVideo() {
        try {
            if (Utilities.isNetworkAvailable()) {
                // Downloads fileLink to filePath; the size extra is parsed as a long, so a missing
                // or non-numeric value throws and the outer catch only logs it, leaving nothing
                // playing.
                DownloadTask downloadTask = new DownloadTask(this, false, false, fileLink, filePath, 1, Long.parseLong(fileSize), TAG);
                downloadTask.execute(new String[0]);
                downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean success) {
                        // A failed download does nothing further here; on success the video plays,
                        // with playVideo choosing the local file when isFileAvailable reports it,
                        // and an empty path only shows a toast.
                        if (success) {
                            if (!TextUtils.isEmpty(filePath)) {
                                playVideo(filePath, fileLink);
                            } else {
                                VideoFullScreenActivity activity = VideoFullScreenActivity.this;
                                AppUtils.showToast(activity, activity.getResources().getString(R.string.error_no_app_to_open));
                            }
                        }
                    }
                });
            } else {
                // Without a network connection nothing is downloaded and only an error snackbar is
                // shown on the root frame.
                Utilities.showSnackbar(this, frameLayout, getResources().getString(R.string.error_playback), AlertType.ERROR);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public AlertDialog2 buildPermissionDialog(String permission) {
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
        // The title joins the app name and the raw permission string, such as "requires
        // android.permission.WRITE_EXTERNAL_STORAGE permission".
        builder.setTitle(getResources().getString(R.string.app_display_name) + " requires " + permission + " permission");
        AlertDialog2 alertDialog2 = builder.create();
        alertDialog2.setButton(-1, "Request", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                permissionHelper.requestAfterExplanation(permission);
            }
        });
        alertDialog2.setMessage(getResources().getString(R.string.permission_explanation));
        return alertDialog2;
    }

    private void setMyStudies() {
        try {
            // Reads all launch extras into fields; it runs from onCreate after initLayout, because
            // it changes the next button's visibility, and again from onPermissionGranted.
            intent = getIntent();
            filePath = intent.getStringExtra("path");
            fileLink = intent.getStringExtra("filelink");
            fileSize = intent.getStringExtra("filesize");
            // The start offset arrives as an int extra, defaulting to 0, and is widened to the
            // long position.
            position = intent.getIntExtra("time", 0);
            contentId = intent.getStringExtra("id");
            category = intent.getStringExtra("category");
            hideSeekBar = intent.getBooleanExtra("ishideseekbar", false);
            isRead = intent.getBooleanExtra("IsRead", false);
            resumeEnabled = intent.getBooleanExtra("resume_functionality", true);
            if (intent.hasExtra("object")) {
                fileInfo = (FileInfo) intent.getParcelableExtra("object");
            }
            if (intent.hasExtra("universal_object")) {
                universalObject = (Universal) intent.getParcelableExtra("universal_object");
            }
            try {
                moduleId = intent.getStringExtra("moduleId");
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            try {
                if (intent.hasExtra("fileid")) {
                    fileId = intent.getStringExtra("fileid");
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            // If the category extra is absent this call throws, and the outer catch skips every
            // later step, including the next-button setting and the analytics event.
            if (category.equalsIgnoreCase("training") || category.equalsIgnoreCase("QuestionBank")) {
                // For course types the course list and index pick the file; a valid index
                // overrides the fileid extra with that course's file ID, so index 2 in a list of 5
                // takes the third course's ID.
                courses = intent.getParcelableArrayListExtra("course");
                coursePosition = intent.getIntExtra("position", -1);
                // When getModeForType returns 1, completion reports go through the file-statistics
                // path instead of the user-report path.
                isTrainingType = getModeForType(category) == 1;
                try {
                    if (coursePosition > -1 && courses.size() > coursePosition) {
                        fileId = courses.get(coursePosition).getmFileID();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("isShowNext")) {
                showNext = intent.getStringExtra("isShowNext");
                if (showNext.equalsIgnoreCase("0")) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
            try {
                // Logs a "File Opened" action with a zero duration; each later call of this
                // method, such as after a permission grant, logs it again.
                if (MixPanel.getInstance() != null) {
                    MixPanel.getInstance()
                            .actionPerformed(fileId + " File Opened", null, null, null, "", fileId, "video", "00:00:00", null,
                                    null, null, null, universalObject.getTitle(), Utilities.getModuleName(moduleId), null);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setFullScreen() {
        try {
            if (AppUtils.isHoneycombOrAbove()) {
                // Window feature 1 is the no-title feature and flag 1024 is the fullscreen flag; a
                // feature request has to come before setContentView, which is why onCreate calls
                // this first.
                requestWindowFeature(1);
                getWindow().setFlags(1024, 1024);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void initLayout() {
        try {
            frameLayout = (FrameLayout) findViewById(R.id.root_frame);
            topLayout = (LinearLayout) findViewById(R.id.video_full_top_layout);
            backButton = (ImageView) findViewById(R.id.video_full_back_button);
            fullScreenButton = (AppCompatImageView) findViewById(R.id.video_full_full_screen_button);
            playerView = (PlayerView) findViewById(R.id.video_full_player_view);
            nextButton = (AppCompatTextView) findViewById(R.id.video_full_next_button);
            progressWheel = (ProgressWheel) findViewById(R.id.video_full_progress_wheel);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // Plays the local file when it exists, otherwise streams from the link
    private void playVideo(String path, String link) {
        try {
            Uri videoUri;
            if (isFileAvailable(path)) {
                if (AppUtils.isNougatOrAbove()) {
                    // On Android 7.0 and above the local file is turned into a content URI through
                    // FileProvider under the given authority; older versions parse the path
                    // directly.
                    videoUri = FileProvider.getUriForFile(this, "com.example.app", new File(filePath));
                } else {
                    videoUri = Uri.parse(path);
                }
            } else {
                videoUri = Uri.parse(link);
            }
            Logger.debug(TAG, videoUri + "     ... videoUri");
            setExoPlayer(videoUri);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setExoPlayer(Uri uri) {
        // Each call builds a new player and attaches it to the view; the old one is only let go by
        // releasePlayer.
        player = new VideoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        // Every show or hide of the controller reapplies the seek lock.
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                disableSeekControls();
            }
        });
        VideoSource mediaSource = buildMediaSource(uri);
        player.setPlayWhenReady(true);
        // The seek is set before prepare, so an offset from the resume dialog or from
        // releasePlayer is where playback begins.
        player.seekTo(windowIndex, position);
        player.addListener(playerListener);
        player.prepare(mediaSource, false, false);
        disableSeekControls();
    }

    public void onPlaybackCompleted() {
        try {
            if (!completed) {
                VideoPlayer videoPlayer = player;
                if (videoPlayer != null) {
                    // One second is added to the current position, so a clip that stops at 59500
                    // ms counts as 60500.
                    watchedTime = videoPlayer.getCurrentPosition() + 1000L;
                }
                ContentValues values = new ContentValues();
                // Marks the file read in the content provider, matching on its file ID.
                values.put("_fileid", fileId);
                values.put("_isread", String.valueOf(true));
                DbUpdateHelper.getInstance().update(this, getContentResolver(), FileContract.CONTENT_URI, values, false, "", null);
                if (category.equalsIgnoreCase("training")) {
                    if (courses != null && courses.size() > 0 && coursePosition != -1) {
                        // Next is offered only when a later course exists and next is allowed:
                        // with 4 courses, index 2 shows it and index 3 does not.
                        if (courses.size() > coursePosition + 1 && showNext.equalsIgnoreCase("1")) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                        courses.get(coursePosition).setRead(true);
                    }
                }
                Universal universal = universalObject;
                // Reports are sent only for content that is not archived and when isFeatureEnabled
                // accepts the IsRead extra.
                if (universal != null && !universal.getIsArchived() && isFeatureEnabled(isRead)) {
                    String reportFileId;
                    String view;
                    String duration;
                    if (isTrainingType) {
                        if (!TextUtils.isEmpty(fileId)) {
                            reportFileId = fileId;
                            view = Actions.getInstance().getView();
                            duration = Utilities.formatDuration(watchedTime);
                        } else {
                            // Without a fileId the course's own file ID is used, and the duration
                            // goes out as raw milliseconds such as "60500" rather than through
                            // formatDuration.
                            reportFileId = courses.get(coursePosition).getmFileID();
                            view = Actions.getInstance().getView();
                            duration = String.valueOf(watchedTime);
                        }
                        UserReportManager.updateFileStatistics(reportFileId, view, duration);
                    } else {
                        // Content outside the course flow updates the user report by content,
                        // module and category, and also the file statistics when a FileInfo extra
                        // was passed.
                        UserReportManager.updateUserReportFromDb(contentId, moduleId, category, Actions.getInstance().getView(), Utilities.formatDuration(watchedTime));
                        if (fileInfo != null) {
                            reportFileId = fileInfo.getFileID();
                            view = Actions.getInstance().getView();
                            duration = Utilities.formatDuration(watchedTime);
                            UserReportManager.updateFileStatistics(reportFileId, view, duration);
                        }
                    }
                }
                try {
                    if (MixPanel.getInstance() != null) {
                        MixPanel.getInstance()
                                .actionPerformed(fileId + " File Viewed Completely", null, null, null, "", fileId, "video",
                                        Utilities.formatDuration(watchedTime), null, null, null, null, universalObject.getTitle(), Utilities.getModuleName(moduleId), null);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                // The saved offset is cleared and completed is set right after, so releasePlayer
                // cannot write the offset back and the next opening starts at 0 without the
                // prompt.
                ApplicationLoader.getInstance().getPreferences().setVideoPosition(fileId, 0L);
                completed = true;
                showControls(true);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // Stores the current position so playback can continue later
    private void releasePlayer() {
        if (player != null) {
            // Position and window are captured before release, so setExoPlayer can restore them
            // when onResume rebuilds the player.
            position = player.getCurrentPosition();
            windowIndex = player.getCurrentWindowIndex();
            player.setPlayWhenReady(false);
            player.stop();
            player.removeListener(playerListener);
            player.release();
            player = null;
            pauseCount++;
            // A finished video keeps its saved offset at 0.
            if (!completed) {
                ApplicationLoader.getInstance().getPreferences().setVideoPosition(fileId, position);
            }
        }
    }

    @Override
    public void onPermissionGranted(String[] permissions) {
        try {
            // A grant re-reads the launch extras; whether to play or download was already decided
            // in onCreate and is not repeated here.
            setMyStudies();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // Seeking is locked when the seek bar has to stay hidden
    private void disableSeekControls() {
        // Applies only when the ishideseekbar extra was true; the views are looked up on each
        // call, and the rewind and forward buttons are also tinted to show they are off.
        if (hideSeekBar) {
            ImageButton rewindButton = (ImageButton) findViewById(R.id.video_full_rewind_button);
            ImageButton forwardButton = (ImageButton) findViewById(R.id.video_full_forward_button);
            DefaultTimeBar timeBar = (DefaultTimeBar) findViewById(R.id.video_full_time_bar);
            rewindButton.setEnabled(false);
            rewindButton.setColorFilter(ColorHelper.getColor(this, R.color.video_control_tint), PorterDuff.Mode.SRC_IN);
            forwardButton.setEnabled(false);
            forwardButton.setColorFilter(ColorHelper.getColor(this, R.color.video_control_tint), PorterDuff.Mode.SRC_IN);
            timeBar.setEnabled(false);
        }
    }

    // Turns on auto rotation in the system settings
    private void enableAutoRotation() {
        try {
            // Writing system settings throws a security exception unless the app may modify them;
            // that case is logged and the orientation request still follows.
            Settings.System.putInt(getContentResolver(), "accelerometer_rotation", 1);
            Settings.System.putInt(getContentResolver(), "user_rotation", 2);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // Shows the controls and hides them again after three seconds
    private void showControls(boolean afterCompletion) {
        try {
            if (topLayout != null) {
                topLayout.setVisibility(View.VISIBLE);
            }
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            if (playerView != null) {
                playerView.showController();
                disableSeekControls();
            }
            // Removing the pending hide first restarts the timer, so touches at 0 s and 2 s hide
            // the controls at 5 s.
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, 3000L);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setClickListeners() {
        try {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoFullScreenActivity.this.onBackPressed();
                }
            });
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Next acts only for course types with a valid index and a non-empty list:
                        // with 3 courses, index 1 opens index 2 through QuizNavigator and index 2
                        // closes this screen.
                        if ((category.equalsIgnoreCase("training") || category.equalsIgnoreCase("QuestionBank"))
                                && coursePosition != -1 && courses != null && courses.size() > 0) {
                            if (courses.size() > coursePosition + 1) {
                                QuizNavigator.getInstance(VideoFullScreenActivity.this, universalObject, courses,
                                        coursePosition + 1, moduleId).openCurrentFile();
                            } else {
                                VideoFullScreenActivity.this.finish();
                                AppUtils.applyBackTransition(VideoFullScreenActivity.this);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            fullScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The stored flag switches between user portrait (12) and user landscape
                        // (11); onCreate resets it to false, so the first tap asks for landscape
                        // and turns on auto rotation.
                        if (ApplicationLoader.getInstance().getPreferences().isInteractiveLandscape()) {
                            VideoFullScreenActivity.this.setRequestedOrientation(12);
                        } else {
                            enableAutoRotation();
                            VideoFullScreenActivity.this.setRequestedOrientation(11);
                        }
                        // The flag is flipped after the request, so the next tap goes the other
                        // way.
                        ApplicationLoader.getInstance().getPreferences().setInteractiveLandscape(!ApplicationLoader.getInstance().getPreferences().isInteractiveLandscape());
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onPermissionDeclined(String[] permissions) {
        AppUtils.showToast(this, getString(R.string.error_no_internet));
    }

    private void setTouchListener() {
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes the touch, so each touch shows the controls and restarts
                // the hide timer instead of reaching the view's own touch handling.
                showControls(false);
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the request code to the permission helper, which handles results for its own
        // requests.
        permissionHelper.onActivityForResult(requestCode);
    }

    @Override
    public void onBackPressed() {
        // Calls onPause directly so that below API 24 the player is released and its position
        // saved before leaving; the system onPause that follows finds the player null and saves
        // nothing more.
        onPause();
        AppUtils.applyBackTransition(this);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.activity_video_full_screen);
        applyWindowSetup();
        // initLayout must run before setMyStudies, which sets the next button's visibility and
        // reads the filePath used by the check below.
        initLayout();
        initPermissionHelper();
        setMyStudies();
        setListeners();
        // Each opening starts with the landscape toggle off.
        ApplicationLoader.getInstance().getPreferences().setInteractiveLandscape(false);
        // A file already on disk plays at once, through the optional resume prompt; otherwise it
        // is downloaded and played when the download succeeds.
        if (!TextUtils.isEmpty(filePath) && isFileAvailable(filePath)) {
            startPlayback();
        } else {
            downloadVideo();
        }
    }

    @Override
    public void onDestroy() {
        cleanUp();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            // Below API 24 the player is released on pause; from API 24 on onStop does it instead,
            // so playback can go on while the activity is paused but still visible, as in
            // multi-window.
            if (DeviceUtil.SDK_INT < 24) {
                releasePlayer();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A value above 1 means releasePlayer ran since the last resume, so the player is rebuilt
        // at the saved position and window.
        if (pauseCount > 1) {
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileLink)) {
                playVideo(filePath, fileLink);
            }
            pauseCount = 1;
        }
    }

    @Override
    public void onStop() {
        // The API 24 and later half of the release split with onPause.
        if (DeviceUtil.SDK_INT >= 24) {
            releasePlayer();
        }
        super.onStop();
    }

    private void setListeners() {
        setTouchListener();
        setClickListeners();
    }

    private void startPlayback() {
        try {
            // The resume prompt appears only when enabled and an offset above zero was saved.
            if (resumeEnabled) {
                showResumeDialog();
            } else {
                try {
                    position = 0L;
                    if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileLink)) {
                        playVideo(filePath, fileLink);
                    } else {
                        AppUtils.showToast(this, "Unknown error!");
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onPermissionPreGranted(String permission) {
    }
}
