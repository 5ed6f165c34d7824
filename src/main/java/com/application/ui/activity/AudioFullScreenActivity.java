/*
 * Plays a local audio file with a play/pause button, a seek bar and an elapsed/total time, and
 * downloads the file from its link first when it is absent. onCreate reads the launch extras into
 * fields and wires the listeners. It then calls play directly, or through download's completion
 * callback. play creates the single MediaPlayer that the button, the seek bar, the progress
 * runnable and onDestroy all share. The first completion marks the file read and reports a view,
 * and onDestroy stops the updates and releases the player.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.application.R;
import com.application.beans.Actions;

import java.io.File;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.DbUpdateHelper;
import unnamed.DownloadTask;
import unnamed.FileContract;
import unnamed.Logger;
import unnamed.UserReportManager;

/**
 * Plays one audio file full screen, beside VideoFullScreenActivity and with its extras: "path"
 * (the local file), "filelink" and "filesize" (to download it first when it is not there),
 * "time" (start position), "fileid", "id" and "moduleId" (for the reports), "category" and
 * "ishideseekbar" (a course file not yet heard may not be skipped through). Playing it to the end
 * marks the file read and reports the view.
 */
public class AudioFullScreenActivity extends BaseActivity {

    public static final String TAG = AudioFullScreenActivity.class.getSimpleName();
    public String filePath;
    public String fileLink;
    public String fileSize;
    public String fileId;
    public String contentId;
    public String moduleId;
    public String category;
    /**
     * Start position in milliseconds, applied once in play only when above zero; it is 0 when the
     * "time" extra is absent.
     */
    public int startTime;
    public boolean hideSeekBar;
    /**
     * Set by the first completion and never cleared, so replaying within the same screen neither
     * marks the file nor reports again.
     */
    public boolean completed;
    /**
     * Null until play succeeds and again after onDestroy; the play button treats null as "not
     * started yet".
     */
    public MediaPlayer player;
    public AppCompatTextView titleText;
    public AppCompatTextView timeText;
    public AppCompatButton playButton;
    public SeekBar seekBar;
    /**
     * Built on the thread that creates the activity, so the runnables posted to it update the
     * views on that thread.
     */
    public Handler handler = new Handler();

    // Moves the seek bar and the time along while playing
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Once the player is paused or finished, isPlaying is false and nothing is
                // reposted, so the loop ends until something posts it again.
                if (player != null && player.isPlaying()) {
                    // The seek bar's max is the duration in milliseconds, so the position in
                    // milliseconds maps one to one onto progress.
                    seekBar.setProgress(player.getCurrentPosition());
                    timeText.setText(format(player.getCurrentPosition()) + " / " + format(player.getDuration()));
                    handler.postDelayed(this, 500);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_audio_full_screen);
            titleText = findViewById(R.id.audio_title_text);
            timeText = findViewById(R.id.audio_time_text);
            playButton = findViewById(R.id.audio_play_button);
            seekBar = findViewById(R.id.audio_seek_bar);
            filePath = getIntent().getStringExtra("path");
            fileLink = getIntent().getStringExtra("filelink");
            fileSize = getIntent().getStringExtra("filesize");
            fileId = getIntent().getStringExtra("fileid");
            contentId = getIntent().getStringExtra("id");
            moduleId = getIntent().getStringExtra("moduleId");
            category = getIntent().getStringExtra("category");
            startTime = getIntent().getIntExtra("time", 0);
            hideSeekBar = getIntent().getBooleanExtra("ishideseekbar", false);
            // A disabled bar takes no drags, and the change listener also checks hideSeekBar
            // before seeking.
            seekBar.setEnabled(!hideSeekBar);
            if (!TextUtils.isEmpty(filePath)) {
                // Only the last path segment is shown, e.g. ".../intro.mp3" gives "intro.mp3";
                // with no path the layout's own text stays.
                titleText.setText(new File(filePath).getName());
            }
            setListeners();
            // An empty path and a missing file both go to download, which saves to this same
            // filePath for play to read.
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                play();
            } else {
                download();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setListeners() {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Null means play has not succeeded yet, for example while the download runs,
                    // so a tap builds the player from scratch.
                    if (player == null) {
                        play();
                    } else if (player.isPlaying()) {
                        player.pause();
                        playButton.setText(R.string.audio_play);
                    } else {
                        // The progress runnable stopped rescheduling itself on pause, so a resume
                        // must post it again or the bar and time would freeze.
                        player.start();
                        playButton.setText(R.string.audio_pause);
                        handler.post(progressRunnable);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser filters out the runnable's own setProgress calls, which would otherwise
                // seek the player to where it already is.
                if (fromUser && player != null && !hideSeekBar) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    // The file is fetched from its link first; playback starts when it is saved
    public final void download() {
        try {
            if (!AppUtils2.isNetworkAvailable() || TextUtils.isEmpty(fileLink)) {
                AppUtils.showToast(this, getString(R.string.audio_unavailable));
                return;
            }
            // The size is 0 when "filesize" is absent; a non-numeric value makes parseLong throw,
            // and then the catch logs it and no download starts.
            long size = TextUtils.isEmpty(fileSize) ? 0L : Long.parseLong(fileSize);
            DownloadTask task = new DownloadTask(this, true, false, fileLink, filePath, 2, size, TAG);
            task.setDownloadListener(new DownloadTask.DownloadListener() {
                @Override
                public void onDownloadComplete(boolean success) {
                    // On success the file now sits at filePath, which play reads.
                    if (success) {
                        play();
                    } else {
                        AppUtils.showToast(AudioFullScreenActivity.this, getString(R.string.audio_unavailable));
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void play() {
        try {
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onPlaybackCompleted();
                }
            });
            // prepare is synchronous, so the duration is known before it sets the seek bar's max
            // on the next line.
            player.prepare();
            seekBar.setMax(player.getDuration());
            if (startTime > 0) {
                // Starts part way in, e.g. a "time" of 30000 starts playback 30 seconds in.
                player.seekTo(startTime);
            }
            player.start();
            playButton.setText(R.string.audio_pause);
            handler.post(progressRunnable);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Runs once: the file is marked read in the store (which also lets a course file be skipped
     * through next time) and its view is reported.
     */
    public final void onPlaybackCompleted() {
        try {
            if (completed) {
                return;
            }
            completed = true;
            playButton.setText(R.string.audio_play);
            // Without a file id neither the store nor the report is touched, though the button has
            // already been reset.
            if (!TextUtils.isEmpty(fileId)) {
                ContentValues values = new ContentValues();
                values.put("_fileid", fileId);
                values.put("_isread", String.valueOf(true));
                // The row is keyed by _fileid, and _isread is stored as the string "true".
                DbUpdateHelper.getInstance().update(this, getContentResolver(), FileContract.CONTENT_URI, values, false, "", null);
                UserReportManager.updateFileStatistics(contentId, fileId, Actions.getInstance().getView());
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // mm:ss of a position in milliseconds
    public static String format(int millis) {
        // Integer division drops the milliseconds and minutes never roll into hours: 125000 gives
        // 125 s, "02:05"; 59999 gives "00:59"; 3600000 gives "60:00".
        int seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onDestroy() {
        try {
            // The callbacks are removed before the release, so a pending update cannot read the
            // player after it is released.
            handler.removeCallbacks(progressRunnable);
            if (player != null) {
                player.release();
                player = null;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        super.onDestroy();
    }
}
