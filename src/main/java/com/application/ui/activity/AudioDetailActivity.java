/*
 * Shows one audio item passed in the launch intent as a parcelable, plays it from a local file
 * when one exists or else downloads it, and records reads, likes, shares, link clicks and playback
 * completion in content providers, user reports and analytics. onCreate binds views, reads the
 * intent, loads fields from the item and then wires listeners; loadUniversalData ends in
 * populateViews, which chooses between preparing the player and starting a download. Playback
 * state is shared between mediaPlayer, isPlaying, playbackPosition and a saved position in
 * preferences, where -1 means none. A background ticker advances playbackPosition each second and
 * posts UI updates through a main-thread Handler. onPause and onDestroy release the player, and
 * onResume rebuilds it and continues from any saved position.
 */
package com.application.ui.activity;

import com.application.R;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.content.FileProvider;

import com.application.beans.Actions;
import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.ui.view.DiscreteSeekBar;
import com.application.ui.view.FlowLayout;
import com.application.utils.ApplicationLoader;

import java.io.File;
import java.util.ArrayList;

import unnamed.AlertDialog2;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity3;
import unnamed.BroadcastStore;
import unnamed.AlertType;
import unnamed.DownloadTask;
import unnamed.EventTracker;
import unnamed.FileStatusContract;
import unnamed.Logger;
import unnamed.MobcastContract;
import unnamed.ReadStatusContract;
import unnamed.ScreenTracker;
import unnamed.ShareDialog;
import unnamed.TargetNotificationContract;
import unnamed.ThemeManager;
import unnamed.TrainingContract;
import unnamed.UserReportManager;
import unnamed.ViewCountTask;
import unnamed.AnalyticsTracker;

/**
 * Depends on BaseActivity3 for toolbar, like icon, share, comment and back views and for helpers
 * such as isFileAvailable and isFeatureEnabled.
 */
public class AudioDetailActivity extends BaseActivity3 {



    /**
     * Used as the log tag and also passed to ViewCountTask and DownloadTask.
     */
    public static final String TAG = AudioDetailActivity.class
            .getSimpleName();
    private Context appContext;
    /**
     * Copied from the item in loadUniversalData. actionUrl may hold a link and a button label
     * joined by "@@", and link is opened by the link container.
     */
    private String title, description, viewCount, likeCount, author, link, actionUrl;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * True only between a start and the next pause or stop. The ticker thread loops while it is
     * true, so clearing it ends that loop.
     */
    private boolean isPlaying;
    private ImageView playButton;
    private AppCompatTextView titleView, descriptionView, likeCountView, authorView, viewCountView,
            currentTimeView, durationView, htmlTextView;
    private AppCompatButton readMoreButton;
    private AppCompatImageView downloadButton, fileActionButton;
    private FrameLayout rootContainer;
    private MediaPlayer mediaPlayer;
    /**
     * Both values are in milliseconds. duration is set when the player reports prepared.
     * playbackPosition is advanced in 1000 ms steps by the ticker and set directly by user seeks.
     */
    private int playbackPosition = 0, duration = 0;
    private View seekBarPlaceholder;
    /**
     * Wall-clock millisecond stamps taken at start and pause. playedTime collects the listened
     * time that is read back on pause.
     */
    private long playStartTime = 0, pauseTime = 0, playedTime = 0;
    private DiscreteSeekBar seekBar;
    private LinearLayout linkContainer;
    /**
     * Created in startProgressThread on the calling thread's looper, so runnables posted to it run
     * on that thread.
     */
    private Handler handler;
    /**
     * Checked with isAlive before starting another, so each play path starts at most one ticker
     * while one is running.
     */
    private Thread progressThread;
    /**
     * Set on the first start. Once it is true, each pause replaces playedTime with the player's
     * own position.
     */
    private boolean playStarted = false;
    private PlaybackGate playbackGate = new PlaybackGate();
    private boolean isLiked = false;
    /**
     * One entry per non-null FileInfo, in list order. Only the first file drives playback.
     */
    private ArrayList<String> remoteUrls = new ArrayList<>(), remoteUrlPaths = new ArrayList<>(), fileSizes = new ArrayList<>();
    /**
     * Local path of the first file. isFileAvailable on this path decides between playing and
     * downloading.
     */
    private String remoteUrlPath;
    private String remoteUrl;
    /**
     * Kept so the error dialog can restart this screen with the same extras.
     */
    private Intent launchIntent;
    private boolean isFromNotification = false;
    private boolean isScreenOn = true;
    private String category, fileSize, broadcastId, fileId, moduleId;
    /**
     * Filled from actionUrl in populateViews and opened by the read-more button. Stays empty when
     * there is no action URL.
     */
    private String readMoreLink = "";
    /**
     * isRead comes from the item and stops a second view-count increment. fileRead comes from the
     * first file and gates the seek bar and the completion report.
     */
    private boolean isRead, fileRead;
    /**
     * Replaced by the parcelable from the intent when present. Otherwise this default instance
     * stays in use.
     */
    private Universal universal = new Universal();
    private boolean isFromNotificationCenter = false;

    /**
     * Refreshes isScreenOn from PowerManager. Callers read only the field, not the return value.
     */
    private boolean updateScreenOn() {
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            isScreenOn = powerManager.isScreenOn();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return false;
    }

    /**
     * Runs from the completion listener. A report and an analytics event carrying the formatted
     * duration are sent only for items that are not archived. The file row is then marked read and
     * playback is reset.
     */
    private void onPlaybackComplete() {

        try {
            if (universal != null && !universal.getIsArchived()) {
                // The report is gated on isFeatureEnabled with the first file's earlier read flag.
                if (isFeatureEnabled(fileRead)) {


                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId,
                            category, Actions.getInstance().getView(), AppUtils2.formatDuration(duration));

                }
                if (MixPanel.getInstance() != null) {
                    MixPanel.getInstance().actionPerformed(fileId + "File Viewed Completely", null, null,
                            null, "", fileId, "audio", AppUtils2.formatDuration(duration), null, null, null, null, universal.getTitle(), AppUtils2.getModuleName(moduleId), null);
                }
            }


            // Runs for archived items too, so the file row is always marked read once playback
            // completes.
            ContentValues updateValues = new ContentValues();

            updateValues.put("_fileid", fileId);
            updateValues.put("_isread", String.valueOf(true));

            BroadcastStore.getInstance().save(appContext, getContentResolver(),
                    FileStatusContract.CONTENT_URI, updateValues, false, "", null);

            // Resets the UI and the saved position to -1, so the next play starts from the
            // beginning without a seek.
            stopPlayback();
        } catch (Exception e) {
            Logger.error(TAG, e);

        }

    }


    private void onExitHook() {

    }


    /**
     * Applies the theme drawables to the toolbar and author view.
     */
    private void startCoverLoading() {
        try {
            ThemeManager.getInstance(AudioDetailActivity.this).
                    applyToolbarAndButtonDrawable(this, this, toolbar, authorView);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }


    /**
     * Does nothing while the screen is off. When onPause is caused by the screen turning off, the
     * player keeps playing, and onResume later finds the player still present and leaves it as is.
     */
    private void releasePlayer() {
        try {

            updateScreenOn();
            if (isScreenOn) {

                // The play button toggles playback, so a click while playing pauses and saves the
                // current position to preferences before the player is stopped. The click is made
                // only while playing.
                if (isPlaying) {
                    playButton.performClick();
                }
                // Nulling the field here is what lets resumePlayback detect that the player has to
                // be rebuilt.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    playButton.setImageResource(R.drawable.play_icon);
                    isPlaying = false;
                    // Closes the gate so the ticker posts nothing more, matching isPlaying being
                    // false.
                    playbackGate.pause2();
                }


            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    @Override
    protected void onPause() {
        // Runs before super.onPause so the position is saved while the views and player still
        // exist.
        releasePlayer();

        super.onPause();
    }

    /**
     * Started by the swipe gesture. Online, the spinner is shown until ViewCountTask returns
     * counts, which applyCounts then stores and displays. Offline, the spinner is stopped at once.
     */
    private void fetchRemoteData() {
        if (AppUtils2.isNetworkAvailable()) {

            if (!swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(true);
            }
            ViewCountTask viewCountTask = new ViewCountTask(AudioDetailActivity.this,
                    broadcastId, category, TAG);
            viewCountTask.execute();
            viewCountTask.setListener(new ViewCountTask.Listener() {
                @Override
                public void onViewCountLoaded(String viewCount, String likeCount) {

                    applyCounts(viewCount, likeCount);
                    swipeRefresh.setRefreshing(false);
                }


            });

        } else {
            swipeRefresh.setRefreshing(false);
        }

    }


    /**
     * fileActionButton is hidden in both branches. Only the download button's visibility changes.
     */
    private void setDownloadVisible(boolean visible) {
        try {
            if (visible) {


                downloadButton.setVisibility(View.VISIBLE);
                fileActionButton.setVisibility(View.GONE);


            } else {
                downloadButton.setVisibility(View.GONE);
                fileActionButton.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }


    /**
     * Returns the player UI to its initial state: position 0, seek bar disabled and reset, pending
     * progress posts removed. Setting isPlaying false also lets the ticker loop exit.
     */
    private void stopPlayback() {
        try {

            this.playButton.setImageResource(R.drawable.play_icon);
            this.playbackPosition = 0;
            isPlaying = false;
            this.seekBar.setEnabled(false);
            this.seekBar.setProgress(0);
            handler.removeCallbacks(this.progressUpdater);
            handler.removeCallbacks(progressTicker);
            // Clearing the saved position stops the play button and onResume from seeking back to
            // the old spot.
            ApplicationLoader.getInstance().getPreferences().setPositionAudioPlay(-1);
            pauseTime = System.currentTimeMillis();
            playedTime += pauseTime - playStartTime;
            playedTime = 0;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Opens readMoreLink, which populateViews derives from the action URL.
     */
    private void openWebView() {
        openWebView(readMoreLink);
    }

    /**
     * Passes broadcastId under the "moduleId" key, together with the category and the target URL.
     */
    private void openWebView(String url) {

        try {
            Intent webViewIntent = new Intent(AudioDetailActivity.this, WebViewActivity.class);
            webViewIntent.putExtra("category", category);
            webViewIntent.putExtra("moduleId", broadcastId);
            webViewIntent.putExtra("activityTitle", "open");
            webViewIntent.putExtra("link", url);
            startActivity(webViewIntent);
            AppUtils.applyForwardTransition(this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Acts only after releasePlayer has nulled the player. It rebuilds the player and, when a
     * position was saved, seeks there and starts playing at once. With -1 saved, for example after
     * onCreate or after completion, the player is prepared but left stopped.
     */
    private void resumePlayback() {
        try {
            isScreenOn = true;

            if (mediaPlayer == null) {
                this.preparePlayer(remoteUrlPath, remoteUrl);
                // Example: paused at 42000 ms, so 42000 was saved. onPause releases the player,
                // then onResume recreates it, seeks to 42000 and plays. A position saved by a
                // manual pause also leads to playback starting here.
                int cp = ApplicationLoader.getInstance().getPreferences().getPositionAudioPlay();
                if (cp != -1) {
                    mediaPlayer.seekTo(cp);
                    playbackGate.resume();
                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.pause_icon);
                    isPlaying = true;
                    // Starts a ticker only if none is alive, so two threads never advance
                    // playbackPosition at the same time.
                    if (progressThread == null || !progressThread.isAlive()) {
                        startProgressThread();
                    }
                    seekBar.setEnabled(true);
                }


            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // Rebuilds the player only when it was released in onPause.
            resumePlayback();

            ScreenTracker.trackScreen("Audio Detail", AudioDetailActivity.this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * fileSize goes through Long.parseLong. A non-numeric size throws, the outer catch logs it and
     * no download starts. On success with a known path the file is prepared for playback and the
     * download button is hidden. A false status leaves the button as it was.
     */
    private void downloadFile() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                DownloadTask downloadTask = new DownloadTask(AudioDetailActivity.this, false, false,
                        remoteUrl, remoteUrlPath, 2, Long.parseLong(fileSize), TAG);
                downloadTask.execute();
                setDownloadVisible(true);
                downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean status) {
                        if (status) {
                            if (!TextUtils.isEmpty(remoteUrlPath)) {
                                preparePlayer(remoteUrlPath, remoteUrl);
                                setDownloadVisible(false);
                            } else {
                                setDownloadVisible(true);
                                AppUtils.showToast(AudioDetailActivity.this, getResources().getString(R.string.there_was_a_problem_downloading_file));
                            }
                        }

                    }
                });


            } else {

                // Offline, only a snackbar is shown and no task is created.
                AppUtils2.showSnackbar(AudioDetailActivity.this, rootContainer,
                        getResources().getString(R.string.no_internet_connection), AlertType.ERROR);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }


    /**
     * Releases any earlier player and then builds a new one. The source is the local file when it
     * exists, through a FileProvider content Uri on Nougat and above (where file Uris may not be
     * exposed) or a plain path Uri below that. Otherwise the remote URL is streamed.
     */
    private void preparePlayer(String filePath, String playerUrl) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, isFileAvailable(filePath) ? AppUtils.isNougatOrAbove() ? FileProvider.getUriForFile(this,
                    "in.mobcast.nilkamal", new File(filePath)) :
                    Uri.parse(filePath) : Uri.parse(playerUrl));

            // Sets the music stream type only for the streamed remote source.
            if (!isFileAvailable(filePath)) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            }


            mediaPlayer.setLooping(false);

            // Sizes the seek bar to the track length in milliseconds and shows 0 against the total
            // time.
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    try {

                        duration = mediaPlayer.getDuration();
                        seekBar.setMin(0);
                        seekBar.setMax(duration);
                        currentTimeView.setText(AppUtils2.formatDuration(0));
                        durationView.setText(" /  " + AppUtils2.formatDuration(duration));

                        isPlaying = false;
                        // a scales its argument by 100, b formats its argument as a duration
                        // string, and c returns true.
                        seekBar.setNumericTransformer(new DiscreteSeekBar.f() {


                            @Override
                            public int a(int i) {
                                return i * 100;
                            }

                            @Override
                            public String b(int i) {
                                return AppUtils2.formatDuration(i);
                            }

                            @Override
                            public boolean c() {
                                return true;
                            }
                        });
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener. The user is offered the delete-and-reopen dialog instead.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int t) {
                    showDeleteDialog();
                    return true;
                }
            });

            // Each create call makes a new player, so the completion listener has to be attached
            // again here.
            setupCompletionListener();

            // Has its own try so an analytics failure is logged without affecting the prepared
            // player.
            try {
                if (MixPanel.getInstance() != null) {
                    MixPanel.getInstance().actionPerformed(fileId + "File Opened", null, null,
                            null, "", fileId, "audio",
                            "00:00:00", null, null, null, null, universal.getTitle(), AppUtils2.getModuleName(moduleId), null);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }


    }

    /**
     * On OK, deletes the local copy, restarts this screen with the same intent and finishes this
     * instance. The new instance then finds no file and takes the download path in populateViews.
     */
    private void showDeleteDialog() {
        try {
            AlertDialog2.AlertDialogBuilder alertDialogBuilder = new AlertDialog2.AlertDialogBuilder(AudioDetailActivity.this);
            alertDialogBuilder.setTitle(getResources().getString(R.string.error));
            alertDialogBuilder.setMessage(getResources().getString(R.string.there_was_a_problem_playing_your_file));
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    AppUtils2.deleteFileOrDirectory(new File(remoteUrlPath));
                    startActivity(launchIntent);
                    AppUtils.applyForwardTransition(AudioDetailActivity.this);
                    finish();

                }
            });

            alertDialogBuilder.show();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }


    /**
     * Replaces the handler each time. When called from the play button or onResume it is bound to
     * the main looper, so progressUpdater can touch views.
     */
    protected void startProgressThread() {
        handler = new Handler();
        progressThread = new Thread(progressTicker);
        progressThread.start();
    }

    /**
     * Estimates position by counting one-second sleeps rather than reading the player. Example
     * with duration 3500: it posts 0, 1000, 2000 and 3000, reaches 4000 and exits. While the gate
     * is paused it neither posts nor advances.
     */
    private Runnable progressTicker = new Runnable() {

        public void run() {
            // Locks on this runnable instance, not on the activity.
            synchronized (this) {
                while (playbackPosition <= duration && isPlaying) {
                    if (!playbackGate.paused) {
                        handler.post(progressUpdater);
                        playbackPosition += 1000;
                        try {

                            Thread.sleep(1000);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    } // else , paused
                } // end of while
            } // end of sync

        }
    };// end of runnable

    /**
     * Runs on the handler's thread and copies playbackPosition into the seek bar and the
     * current-time label.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {

            seekBar.setProgress(playbackPosition);
            currentTimeView.setText(AppUtils2.formatDuration(playbackPosition));

        }
    };

    /**
     * Applies the theme tint to the download icon. Failures go to Log.i only.
     */
    private void setupDownloadButton() {
        try {

            tintIcon(downloadButton);
        } catch (Exception ex) {
            Log.i(TAG, ex.toString());
        }

    }

    /**
     * Does nothing when no player exists yet. preparePlayer attaches a listener again for each new
     * player.
     */
    private void setupCompletionListener() {
        try {

            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        onPlaybackComplete();
                    }
                });
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A missing "universal_object" extra finishes the activity. finish only schedules the close,
     * so onCreate still runs the rest of its setup with the default Universal.
     */
    private void readIntentExtras() {
        this.launchIntent = getIntent();
        if (launchIntent != null) {


            try {
                broadcastId = launchIntent.getStringExtra("id");
                // Joining with "" keeps category non-null, because a missing extra becomes the
                // text "null", so later equalsIgnoreCase calls do not throw.
                this.category = "" + launchIntent.getStringExtra("category");

                isFromNotification = launchIntent.getBooleanExtra("isFromNotification", false);
                isFromNotificationCenter = launchIntent.getBooleanExtra("from_notification_center", false);
                try {
                    moduleId = launchIntent.getStringExtra("moduleId");

                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                try {
                    if (launchIntent.hasExtra("fileid")) {
                        fileId = launchIntent.getStringExtra("fileid");

                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                // Values from the parcelable override the broadcast and module ids read above. The
                // file id is taken from the first file when the list is not empty.
                if (launchIntent.hasExtra("universal_object")) {
                    universal = launchIntent.getParcelableExtra("universal_object");
                    broadcastId = universal.getBroadcastID();
                    moduleId = universal.getModuleID();

                    ArrayList<FileInfo> arrayListFileInfo;
                    arrayListFileInfo = universal.getmArrayListFileInfo();

                    if (arrayListFileInfo.size() > 0) {
                        fileId = arrayListFileInfo.get(0).getFileID();
                    }
                } else {
                    this.finish();
                    AppUtils.applyBackTransition(this);

                }

                // Passes the module id to the base activity's setCurrentModuleId.
                setCurrentModuleId(moduleId);

                // The "comingfrom" source code is forwarded to the visit-details analytics call
                // only when the extra is present.
                if (launchIntent.hasExtra("comingfrom")) {
                    int ComingFrom = launchIntent.getIntExtra("comingfrom", 0);
                    if (MixPanel.getInstance() != null) {
                        MixPanel.getInstance().screenVisitedDetails(moduleId, universal, ComingFrom);
                    }
                }


            } catch (Exception e) {
                Logger.error(TAG, e);
                this.finish();
                AppUtils.applyBackTransition(this);

            }
        }

    }

    /**
     * Wires all screen actions. Like and share are ignored for archived items, but comments, play,
     * link, download and read-more are not.
     */
    private void setupClickListeners() {
        try {


            // Delegates to likeCountView so that the like toggle logic lives in one listener.
            likeIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {


                        if (universal != null && universal.getIsArchived()) {
                            return;
                        }

                        likeCountView.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        if (universal != null && universal.getIsArchived()) {
                            return;
                        }


                        // Activity.showDialog builds the dialog through onCreateDialog only the
                        // first time for id 0 and reuses it on later calls.
                        showDialog(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {


                        showComments(universal, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Without a local file, a tap starts a download instead of playing. The
                        // remote URL is streamed only through the populateViews paths.
                        if (!isFileAvailable(remoteUrlPath)) {
                            downloadFile();
                            setDownloadVisible(true);

                            return;
                        }


                        if (mediaPlayer != null) {

                            // Starting branch: seeks to any saved position, makes sure a ticker
                            // runs, then starts the player and records the start time.
                            if (!isPlaying) {
                                playButton.setImageResource(R.drawable.pause_icon);
                                isPlaying = true;
                                // A saved position other than -1 means this is a resume after a
                                // pause, so the player seeks back to it and the gate is reopened.
                                // A new ticker thread is started whenever none is running.
                                if (ApplicationLoader.getInstance().getPreferences().getPositionAudioPlay() != -1) {

                                    mediaPlayer.seekTo(ApplicationLoader.getInstance().getPreferences().getPositionAudioPlay());
                                    playbackGate.resume();
                                }
                                if (progressThread == null || !progressThread.isAlive()) {
                                    startProgressThread();
                                }

                                mediaPlayer.start();
                                playStarted = true;
                                playStartTime = System.currentTimeMillis();
                                seekBar.setEnabled(true);


                            } else {
                                // Pausing branch: saves the player's position so the next start or
                                // onResume can seek back, then closes the gate and disables the
                                // seek bar.
                                playButton.setImageResource(R.drawable.play_icon);
                                ApplicationLoader.getInstance().getPreferences().setPositionAudioPlay(mediaPlayer.getCurrentPosition());
                                isPlaying = false;
                                mediaPlayer.pause();
                                playbackGate.pause2();
                                pauseTime = System.currentTimeMillis();
                                playedTime += pauseTime - playStartTime;
                                // After the first start, playedTime becomes the player's current
                                // position, clamped to duration. Example: a position of 95000 with
                                // a duration of 90000 gives 90000. If reading the position fails,
                                // the full duration is used.
                                if (playedTime > duration || playStarted) {
                                    try {
                                        playedTime = mediaPlayer.getCurrentPosition();
                                        if (playedTime > duration) {
                                            playedTime = duration;
                                        }
                                    } catch (Exception e) {
                                        Logger.error(TAG, e);
                                        playedTime = duration;
                                    }

                                }

                                seekBar.setEnabled(false);

                            }


                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                }
            });

            // Opens the item's link in the web view and records a link action report.
            linkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebView(link);
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category,
                            Actions.getInstance().getLink(), "");

                }
            });

            // Toggles the like. The count is parsed as an int, so a non-numeric count throws, is
            // logged, and nothing changes. A like adds one, for example 7 becomes 8, saves the row
            // and adds a report. An unlike subtracts one but never goes below 0, and deletes that
            // report.
            likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (universal != null && universal.getIsArchived()) {
                            return;
                        }


                        // Archived items returned earlier, so only live items reach the provider
                        // save and the reports.
                        if (isLiked == false) {
                            if (!AppUtils2.isNullOrEmpty(String.valueOf(+Integer.parseInt(likeCount) + 1))) {
                                likeCount = String.valueOf(+Integer.parseInt(likeCount) + 1);

                            }
                            ContentValues cv = new ContentValues();
                            cv.put("_moduleid", universal.getModuleID());
                            cv.put("_broadcastid", universal.getBroadcastID());
                            cv.put("_islike", String.valueOf(true));
                            cv.put("_likecount", likeCount);

                            BroadcastStore.getInstance().save(AudioDetailActivity.this,
                                    getContentResolver(), ReadStatusContract.CONTENT_URI,
                                    cv, false, "", null);
                            isLiked = true;
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.thumbs_icon_big, 0, 0, 0);
                            likeCountView.setText(likeCount);

                            likeCountView.setTextColor(getResources().getColor(R.color.media_like_color));

                            UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category,
                                    Actions.getInstance().getLike(), "");

                            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getLike(),
                                    broadcastId, title));

                            // Shows the reaction dialog only when a like is added, not when it is
                            // removed.
                            showEmojiReactionDialog(AudioDetailActivity.this, R.drawable.thumbs_icon_big);

                        } else if (isLiked == true) {
                            // Clamps at zero. Example: "0" would give -1, so "0" is kept.
                            String decreasedCount = String.valueOf(+Integer.parseInt(likeCount) - 1 < 0 ? 0 : +Integer.parseInt(likeCount) - 1);
                            if (!AppUtils2.isNullOrEmpty(decreasedCount)) {
                                likeCount = decreasedCount;

                            }
                            ContentValues cv = new ContentValues();
                            cv.put("_moduleid", universal.getModuleID());
                            cv.put("_broadcastid", universal.getBroadcastID());
                            cv.put("_islike", String.valueOf(false));
                            cv.put("_likecount", likeCount);

                            BroadcastStore.getInstance().save(AudioDetailActivity.this, getContentResolver(), ReadStatusContract.CONTENT_URI,
                                    cv, false, "", null);
                            isLiked = false;
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.thumbs_icon, 0, 0, 0);
                            likeCountView.setText(likeCount);
                            likeCountView.setTextColor(getResources().getColor(R.color.blackky));

                            UserReportManager.deleteUserReportByIds(broadcastId, moduleId, category,
                                    Actions.getInstance().getLike(), "");


                        }

                        // Syncs the header icon with the new state, then rebuilds the options
                        // menu.
                        if (isLiked) {
                            likeIconView.setImageResource(R.drawable.thumbs_like_icon);
                        } else {
                            likeIconView.setImageResource(R.drawable.thumbs_unlike_icon);
                        }

                        refreshOptionsMenu();
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                }
            });

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFile();

                }
            });

            // Deletes the local copy and shows the download button again. The next play tap will
            // download the file first.
            fileActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        File file = new File(remoteUrlPath);
                        AppUtils2.deleteFileOrDirectory(file);
                        setDownloadVisible(true);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();


                }
            });

            // Offline, only a toast is shown, but the action-button report is recorded in both
            // cases.
            readMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        if (!AppUtils2.isNetworkAvailable()) {
                            AppUtils.showToast(AudioDetailActivity.this, getString(R.string.no_internet));
                        } else {
                            openWebView();
                        }

                        UserReportManager.updateUserReportFromDb(broadcastId, moduleId,
                                category, Actions.getInstance().getActionButtonClicked(), "");

                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }


    private void hookOnShareClick() {

    }


    /**
     * The seek bar is shown only when the first file was already read. Otherwise a placeholder
     * takes its place. In the a callback, user drags move the player and the ticker's position
     * only while playing. A drag while stopped disables the bar instead.
     */
    private void setupSeekBar() {
        if (fileRead) {
            this.seekBar.setVisibility(View.VISIBLE);
            this.seekBarPlaceholder.setVisibility(View.GONE);
            seekBar.setOnProgressChangeListener(new DiscreteSeekBar.g() {
                @Override
                public void b(DiscreteSeekBar seekBar) {


                }

                @Override
                public void c(DiscreteSeekBar seekBar) {


                }

                @Override
                public void a(DiscreteSeekBar seekBar, int value,
                               boolean fromUser) {
                    if (fromUser) {
                        try {
                            if (isPlaying) {
                                seekBar.setEnabled(true);
                                mediaPlayer.seekTo(value);
                                // Keeps the ticker's counted position in line with the seek, so
                                // later ticks continue from the new spot.
                                playbackPosition = value;

                            } else {
                                seekBar.setEnabled(false);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                    }
                }


            });

        } else {
            this.seekBar.setVisibility(View.GONE);
            this.seekBarPlaceholder.setVisibility(View.VISIBLE);
        }

    }

    private void setupExtras() {


    }

    // Lets the progress ticker skip updates while playback is paused.
    private class PlaybackGate {
        private boolean paused = false;

        /**
         * Stops the ticker from posting or advancing while playback is paused.
         */
        synchronized void pause2() {
            paused = true;
        }

        /**
         * Lets the ticker post and advance again, and wakes any thread waiting on the gate.
         */
        synchronized void resume() {
            paused = false;
            notifyAll();
        }
    }

    /**
     * Runs after loadUniversalData in onCreate. The completion listener set here attaches to a
     * player that populateViews may already have prepared.
     */
    private void initViews() {
        setupDownloadButton();
        setupClickListeners();
        setupCompletionListener();
        setupSeekBar();
        setupExtras();
        setupRefreshListener();
    }

    /**
     * Sets the five colors the refresh spinner cycles through.
     */
    private void setupSwipeColors() {
        swipeRefresh.setColorSchemeColors(Color.parseColor("#FD3F1F"), Color.parseColor("#FFCD00"),
                Color.parseColor("#8F46AD"), Color.parseColor("#02B86B"), Color.parseColor("#008CED"));
    }

    /**
     * A pull refreshes only the view and like counts, through fetchRemoteData.
     */
    private void setupRefreshListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });
    }

    private void refreshContent() {
        fetchRemoteData();
    }

    /**
     * Each non-null count is written to the provider table for the category, matched by
     * broadcastId, and then shown. Categories match ignoring case, for example "Training" selects
     * the training table. Other categories only update the labels. The like count is stored in the
     * "_seen_no" columns.
     */
    private void applyCounts(String viewCountRecieved, String likeCountReceived) {

        if (viewCountRecieved != null) {
            ContentValues contentValues = new ContentValues();
            if (category.equalsIgnoreCase("mobcast")) {
                contentValues.put("_mobcast_view_count", viewCountRecieved);
                getContentResolver().update(MobcastContract.CONTENT_URI, contentValues, "_mobcast_id=?",
                        new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {
                contentValues.put("_target_view_count", viewCountRecieved);
                getContentResolver().update(TargetNotificationContract.CONTENT_URI, contentValues, "_target_id=?",
                        new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("training")) {
                contentValues.put("_training_view_count", viewCountRecieved);
                getContentResolver().update(TrainingContract.CONTENT_URI, contentValues, "_training_id=?",
                        new String[]{broadcastId});
            }

            viewCountView.setText(viewCountRecieved);
        }

        if (likeCountReceived != null) {
            ContentValues contentValues = new ContentValues();
            if (category.equalsIgnoreCase("mobcast")) {
                contentValues.put("_mobcast_seen_no", likeCountReceived);
                getContentResolver().update(MobcastContract.CONTENT_URI, contentValues, "_mobcast_id=?",
                        new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {
                contentValues.put("_target_seen_no", likeCountReceived);
                getContentResolver().update(TargetNotificationContract.CONTENT_URI, contentValues, "_target_id=?",
                        new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("training")) {
                contentValues.put("_training_seen_no", likeCountReceived);
                getContentResolver().update(TrainingContract.CONTENT_URI, contentValues, "_training_id=?",
                        new String[]{broadcastId});
            }

            likeCountView.setText(likeCountReceived);
        }


    }

    /**
     * Caches the views used elsewhere and keeps appContext for provider saves.
     */
    private void bindViews() {

        rootContainer = (FrameLayout) findViewById(R.id.con_audio_root);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_hmd_content);

        LinearLayout audioInfoLayout = (LinearLayout) findViewById(R.id.audio_detail_audio_info_layout);
        FlowLayout tagsLayout = (FlowLayout) findViewById(R.id.audio_detail_tags_layout);
        AppCompatTextView tagsTitleView = (AppCompatTextView) findViewById(R.id.audio_detail_tags_title_view);
        downloadButton = (AppCompatImageView) findViewById(R.id.imv_audio_download_button);
        fileActionButton = (AppCompatImageView) findViewById(R.id.imv_audio_file_action);
        titleView = (AppCompatTextView) findViewById(R.id.tv_audio_detail_title);
        authorView = (AppCompatTextView) findViewById(R.id.audio_detail_author_view);
        descriptionView = (AppCompatTextView) findViewById(R.id.audio_detail_description_view);
        viewCountView = (AppCompatTextView) findViewById(R.id.tv_audio_detail_view_count);
        likeCountView = (AppCompatTextView) findViewById(R.id.tv_audio_detail_like_count);
        currentTimeView = (AppCompatTextView) findViewById(R.id.tv_audio_detail_current_time);
        durationView = (AppCompatTextView) findViewById(R.id.tv_audio_detail_duration);
        playButton = (ImageView) findViewById(R.id.imv_audio_detail_play_button);
        seekBar = (DiscreteSeekBar) findViewById(R.id.discrete_audio_detail_seek_bar);
        this.seekBarPlaceholder = findViewById(R.id.tv_audio_detail_seek_bar_temp_placeholder);
        this.htmlTextView = (AppCompatTextView) findViewById(R.id.tv_audio_detail_html_ok);
        this.linkContainer = (LinearLayout) findViewById(R.id.lin_audio_detail_link_container);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.nestedscroll_audioview);
        readMoreButton = (AppCompatButton) findViewById(R.id.audio_read_more_action_button);
        FrameLayout frameMain = (FrameLayout) findViewById(R.id.audio_status_frame);
        this.appContext = AudioDetailActivity.this;

        // Reloads preferences before onCreate resets the saved audio position.
        ApplicationLoader.getInstance().getPreferences().reload();
    }


    /**
     * The share text is the title, the description and the shared footer, separated by blank
     * lines. The builder shows the targets as a grid.
     */
    public ShareDialog createShareDialog() {

        String shareText;

        shareText = title + "\n\n" + description + "\n\n\n" + getResources().getString(R.string.share_content_footer);

        ShareDialog.ActionMenuDialogBuilder actionMenuItem = new ShareDialog.ActionMenuDialogBuilder(
                AudioDetailActivity.this);
        actionMenuItem.showAsGrid();

        actionMenuItem.setTitle("Share To");
        populateShareTargets(actionMenuItem, shareText);
        actionMenuItem.setMenuRes(R.menu.menu_main);

        return actionMenuItem.build();

    }


    /**
     * Saves the read flag for this broadcast. The view count is raised by one only on the first
     * read, for example "12" becomes 13. A non-numeric count is logged and the row is saved
     * without it.
     */
    private void markAsRead() {

        try {

            ContentValues updateValues = new ContentValues();
            updateValues.put("_isread", String.valueOf(true));
            updateValues.put("_broadcastid", broadcastId);
            updateValues.put("_moduleid", moduleId);
            try {

                if (!isRead) {
                    if (!AppUtils2.isNullOrEmpty(String.valueOf(+Integer.parseInt(viewCount) + 1))) {
                        updateValues.put("_viewcount", +Integer.parseInt(viewCount) + 1);
                    }
                }

            } catch (Exception ex) {

                Logger.error(TAG, ex);
            }
            BroadcastStore.getInstance().save(this, getContentResolver(),
                    ReadStatusContract.CONTENT_URI, updateValues, false, "", null);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }


    /**
     * Fills the views from the loaded fields, then decides how the audio is obtained. It finishes
     * by marking the item read, recording read reports and events, and setting the toolbar title.
     */
    private void populateViews() {

        try {
            this.htmlTextView.setText(Html.fromHtml(getResources().getString(R.string.sendHtmlMessage)));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        try {

            // Passes category, like state and the hide-stats flag to the base activity's
            // updateHeaderState.
            updateHeaderState(category, isLiked, universal.getHideStatsView());

            titleView.setText(title);
            descriptionView.setText(description);

            if (!TextUtils.isEmpty(likeCount)) {
                likeCountView.setText(AppUtils2.formatCount(likeCount));
            }
            if (!TextUtils.isEmpty(viewCount)) {
                viewCountView.setText(AppUtils2.formatCount(viewCount));
            }
            if (!TextUtils.isEmpty(author)) {
                authorView.setText(author);
            }
            // With no link, the link container is hidden, so its click listener cannot fire.
            if (TextUtils.isEmpty(link)) {
                linkContainer.setVisibility(View.GONE);
            }

            if (isLiked) {
                likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.thumbs_icon_big, 0, 0, 0);
                likeCountView.setTextColor(getResources().getColor(R.color.media_like_color));
                isLiked = true;
            }

            // Targeted notifications and items flagged to hide stats show no like or view counts.
            if (category.equalsIgnoreCase("TargetedNotification") || universal.getHideStatsView()) {
                likeCountView.setVisibility(View.GONE);
                viewCountView.setVisibility(View.GONE);
            }

            // With a local file present, it is prepared at once. If the file check passes but the
            // path is empty, the download button and an error toast are also shown. Without a
            // local file, a non-empty remote URL starts a download immediately. With neither,
            // nothing is prepared.
            if (isFileAvailable(remoteUrlPath)) {
                if (!TextUtils.isEmpty(remoteUrlPath)) {

                    setDownloadVisible(false);

                    preparePlayer(remoteUrlPath, remoteUrl);
                } else {

                    setDownloadVisible(true);
                    preparePlayer(remoteUrlPath, remoteUrl);
                    AppUtils.showToast(this, getResources().getString(R.string.there_was_a_problem_downloading_file));
                }
            } else if (!TextUtils.isEmpty(remoteUrl)) {

                setDownloadVisible(true);
                this.downloadFile();

            }


            if (!TextUtils.isEmpty(actionUrl)) {
                readMoreButton.setVisibility(View.VISIBLE);
                // Example: "page@@Open" gives the link "page" and the label "Open". Without "@@",
                // the whole value is the link and the label is "Read More".
                if (actionUrl.contains("@@")) {
                    String[] linkDetails = actionUrl.split("@@");
                    readMoreLink = linkDetails[0];
                    readMoreButton.setText("" + linkDetails[1]);
                } else {
                    readMoreLink = actionUrl;
                    readMoreButton.setText("Read More");
                }
            } else {
                readMoreButton.setVisibility(View.GONE);
            }

            // Runs after the views are set. The read report that follows is sent only for items
            // that are not archived and pass isFeatureEnabled(isRead).
            markAsRead();
            this.refreshOptionsMenu();

            if (universal != null && !universal.getIsArchived()) {
                if (isFeatureEnabled(isRead)) {
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category,
                            Actions.getInstance().getRead(), "");
                }
            }
            // The read event is tracked even for archived items.
            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getRead(),
                    broadcastId, title));

            toolbarTitleView.setText(AppUtils2.getModuleName(moduleId));

            try {
                if (MixPanel.getInstance() != null) {
                    MixPanel.getInstance().actionPerformed(fileId + " File Opened", null, null,
                            null, "", fileId, "audio",
                            "00:00:00", null, null, null, null, universal.getTitle(), AppUtils2.getModuleName(moduleId), null);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

        } catch (Exception e) {

            Logger.error(TAG, e);
        }

    }

    /**
     * Copies the item's fields, collects every non-null file into the three lists, and takes
     * playback data from index 0. The index-0 fields stay unset when that entry is null. It then
     * calls populateViews.
     */
    private void loadUniversalData() {

        try {
            if (universal != null) {
                title = universal.getTitle();
                description = universal.getDescription();
                isLiked = universal.getIsLike();
                universal.getIsSharingEnabled();
                isCommentEnabled = universal.getIsCommentEnabled();
                likeCount = universal.getLikeCount();
                viewCount = universal.getViewCount();
                link = universal.getLink();
                author = universal.getBy();
                String sentOn = universal.getSentDate();
                String sentAt = universal.getSentTime();
                isRead = universal.getIsRead();
                actionUrl = universal.getActionURL();

                ArrayList<FileInfo> arrayListFileInfo = universal.getmArrayListFileInfo();

                if (arrayListFileInfo != null) {


                    for (int i = 0; i < arrayListFileInfo.size(); i++) {
                        FileInfo fileInfo = arrayListFileInfo.get(i);
                        if (fileInfo != null) {

                            remoteUrls.add(fileInfo.getRemoteURL());
                            remoteUrlPaths.add(fileInfo.getRemoteURLPath());
                            fileSizes.add(fileInfo.getSize());


                            if (i == 0) {
                                fileRead = fileInfo.getIsRead();
                                remoteUrlPath = fileInfo.getRemoteURLPath();
                                remoteUrl = fileInfo.getRemoteURL();
                                String fileLanguageCode = fileInfo.getLanguage();
                                String fileThumbnailPath = fileInfo.getThumbnailURLPath();
                                fileSize = fileInfo.getSize();

                            }
                        }

                    }

                }
                populateViews();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * The id is not checked. Each creation records a share report and event, then returns the
     * share dialog.
     */
    @Deprecated
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {

        UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category,
                Actions.getInstance().getShare(), "");
        EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getShare(),
                broadcastId, title));

        return createShareDialog();


    }

    /**
     * When opened from a notification or the notification center, the module list is started after
     * this screen finishes, so back leads to that list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        onExitHook();

        finish();
        AppUtils.applyBackTransition(this);


        try {

            if (isFromNotification || isFromNotificationCenter) {

                startActivity(AppUtils2.getModuleListIntent(AudioDetailActivity.this, category,
                        moduleId, universal.getGroupType(), universal.getGroupID(),
                        universal.getTagID(), isFromNotificationCenter, isFromNotification));


            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }


    /**
     * The saved audio position is reset before loadUniversalData, so a position left from earlier
     * playback is not applied to this item. loadUniversalData may prepare the player before
     * initViews attaches listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiodetail);
        setupHeaderToolbar();
        try {

            bindViews();
            readIntentExtras();
            initBaseViews();

            ApplicationLoader.getInstance().getPreferences().setPositionAudioPlay(-1);

            loadUniversalData();
            initViews();
            setupSwipeColors();
            startCoverLoading();
            showComments(universal, false);
            // Logs a notification-click action first when the screen came from a notification,
            // then always logs the open action.
            if (MixPanel.getInstance() != null) {

                if (isFromNotification) {
                    MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", null, null,
                            null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", AppUtils2.getModuleName(universal.getModuleID()), null);
                }

                MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", null, null,
                        null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", AppUtils2.getModuleName(universal.getModuleID()), null);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Releases the player unless the screen is off, following the same rule as onPause.
     */
    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.activityStop(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        int permissionRequest = 13;
        // Reaches the switch only for request code 13 with at least one result, and branches on
        // the first result.
        if (requestCode == permissionRequest && grantResults.length > 0) {
            switch (grantResults[0]) {

            }
        }
    }


}
