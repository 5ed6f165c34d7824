/*
 * Smooths frame presentation times and snaps them to the display's vsync grid, returning the time
 * at which each frame should be released. start() clears the sync state, acquires the shared
 * ChoreographerHelper (which records a vsync timestamp on its own handler thread about every 500
 * ms) and reads the refresh rate; stop() undoes the acquire and unregisters the display listener.
 * adjustSampleTime is called once per frame. After six or more frames without a jump it replaces
 * the given vsync time with one derived from the elapsed frame time. It then snaps to the nearest
 * sampled vsync and subtracts 80% of the refresh interval. DisplayModeListener rereads the refresh
 * rate whenever the default display changes.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Choreographer;
import android.view.Display;
import android.view.WindowManager;

/**
 * Adjusts frame release times to the display's vsync.
 */
public final class FrameReleaseTimer {

  /** Marks a time that has not been set. */
  private static final long TIME_UNSET = -9223372036854775807L;
  /**
   * Twenty milliseconds: if the elapsed frame time and the elapsed vsync time since the baseline
   * drift apart by more than this, isJump reports a jump and sync is dropped.
   */
  private static final long MAX_ALLOWED_ADJUSTMENT_NS = 20000000L;

  /**
   * Null when no context was given or the service lookup failed; every display-related step is
   * then skipped.
   */
  public final WindowManager windowManager;
  public final DisplayModeListener displayModeListener;
  public final ChoreographerHelper choreographerHelper;

  /**
   * Holds the previous call's presentation time in microseconds, so a repeated call for the same
   * frame does not count as a new frame.
   */
  public long lastFrameIndex;

  public long previousReleaseTimeNs;
  public long lastReleaseTimeNs;
  /**
   * True once a baseline (initialFrameTimeNs, initialVsyncNs) has been recorded; cleared by
   * start() and whenever a jump is detected.
   */
  public boolean hasPendingAdjustment;
  public long initialFrameTimeNs;
  public long initialVsyncNs;
  public long consecutiveFrames;

  /**
   * Stays TIME_UNSET until updateRefreshRate reads a display; while unset, adjustSampleTime skips
   * vsync snapping.
   */
  public long refreshIntervalNs;
  /**
   * Eighty percent of the refresh interval, subtracted from the snapped vsync so the frame is
   * released ahead of it.
   */
  public long releaseThresholdNs;

  public FrameReleaseTimer(Context context) {
    if (context != null) {
      context = context.getApplicationContext();
      windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    } else {
      windowManager = null;
    }
    if (windowManager != null) {
      // The display listener needs API 17; on older versions the refresh rate is read only in
      // start().
      displayModeListener = Util.SDK_INT >= 17 ? createDisplayModeListener(context) : null;
      choreographerHelper = ChoreographerHelper.getInstance();
    } else {
      displayModeListener = null;
      choreographerHelper = null;
    }
    refreshIntervalNs = TIME_UNSET;
    releaseThresholdNs = TIME_UNSET;
  }

  /**
   * Example with refreshIntervalNs 16: release 100, sampling 10 gives (90 / 16) * 16 = 80, so the
   * grid point is 90. Since 100 > 90 the bounds are 90 and 106, the distances are 10 and 6, and
   * 106 is returned. Equal distances pick the lower bound. Division truncates toward zero, so the
   * branch covers a release on either side of the grid point. refreshIntervalNs must not be zero.
   */
  public static long closestSampleTime(
          long releaseTimeNs, long samplingTimeNs, long refreshIntervalNs) {
    // Snap to the sampled vsync grid, then pick the nearer of the two surrounding vsyncs.
    long sampleTimeNs =
            samplingTimeNs + (releaseTimeNs - samplingTimeNs) / refreshIntervalNs * refreshIntervalNs;
    long lowerBoundNs;
    long upperBoundNs;
    if (releaseTimeNs <= sampleTimeNs) {
      lowerBoundNs = sampleTimeNs - refreshIntervalNs;
      upperBoundNs = sampleTimeNs;
    } else {
      lowerBoundNs = sampleTimeNs;
      upperBoundNs = sampleTimeNs + refreshIntervalNs;
    }
    long distanceBelow = releaseTimeNs - lowerBoundNs;
    long distanceAbove = upperBoundNs - releaseTimeNs;
    return distanceAbove >= distanceBelow ? lowerBoundNs : upperBoundNs;
  }

  public long adjustSampleTime(long framePresentationTimeUs, long vsyncTimeNs) {
    // The caller supplies microseconds; everything after this works in nanoseconds.
    long framePresentationTimeNs = framePresentationTimeUs * 1000;

    long releaseTimeNs = framePresentationTimeNs;

    if (hasPendingAdjustment) {
      // Only a new presentation time advances the frame count and moves the last release time into
      // previousReleaseTimeNs.
      if (framePresentationTimeUs != lastFrameIndex) {
        consecutiveFrames++;
        previousReleaseTimeNs = lastReleaseTimeNs;
      }

      // Smoothing is applied only after six frames past the baseline. The vsync time is then
      // shifted so that its offset from initialVsyncNs matches the candidate's offset from
      // initialFrameTimeNs.
      if (consecutiveFrames >= 6) {
        long candidateReleaseTimeNs =
                previousReleaseTimeNs + (framePresentationTimeNs - initialFrameTimeNs) / consecutiveFrames;
        if (isJump(candidateReleaseTimeNs, vsyncTimeNs)) {
          hasPendingAdjustment = false;
        } else {
          releaseTimeNs = candidateReleaseTimeNs;
          vsyncTimeNs = initialVsyncNs + candidateReleaseTimeNs - initialFrameTimeNs;
        }
      } else {
        // We're synced but haven't waited the required number of frames to apply an adjustment.
        // Check for jumps in the frame presentation time.
        if (isJump(framePresentationTimeNs, vsyncTimeNs)) {
          // This is a jump in the frame presentation times. We're not sufficiently synced to adjust
          // the frame to match the vsync, so we apply no adjustment and drop out of sync.
          hasPendingAdjustment = false;
        }
      }
    }

    // Reached on the first call after start() or after a jump; the current frame becomes the new
    // baseline.
    if (!hasPendingAdjustment) {
      initialFrameTimeNs = framePresentationTimeNs;
      initialVsyncNs = vsyncTimeNs;
      consecutiveFrames = 0;
      hasPendingAdjustment = true;
    }
    lastFrameIndex = framePresentationTimeUs;
    lastReleaseTimeNs = releaseTimeNs;

    // With no choreographer or no known refresh rate, the possibly smoothed vsync time is returned
    // unsnapped.
    if (choreographerHelper == null
            || refreshIntervalNs == TIME_UNSET) {
      return vsyncTimeNs;
    }
    long sampledVsyncTimeNs = choreographerHelper.lastChoreographerVsyncTimeNs;
    // No sample has arrived yet, or the last release cleared it.
    if (sampledVsyncTimeNs == TIME_UNSET) {
      return vsyncTimeNs;
    }
    long adjustedReleaseTimeNs = closestSampleTime(vsyncTimeNs, sampledVsyncTimeNs, refreshIntervalNs);
    // At 60 Hz this returns the snapped vsync minus 13,333,332 ns.
    return adjustedReleaseTimeNs - releaseThresholdNs;
  }

  /** Unregisters the display listener and releases vsync sampling. */
  public void stop() {
    // This mirrors the guard in start(), so each stop() balances one acquire on the shared helper.
    if (windowManager != null) {
      if (displayModeListener != null) {
        displayModeListener.unregister();
      }
      choreographerHelper.requestRelease();
    }
  }

  /** Acquires vsync sampling, registers the display listener and reads the refresh rate. */
  public void start() {
    // Forces the next adjustSampleTime call to record a fresh baseline.
    hasPendingAdjustment = false;
    if (windowManager != null) {
      choreographerHelper.requestAcquire();
      if (displayModeListener != null) {
        displayModeListener.register();
      }
      updateRefreshRate();
    }
  }

  /**
   * Example: 33 ms of frame time against 60 ms of vsync time gives a 27 ms difference, which is
   * over 20 ms, so it is a jump.
   */
  public final boolean isJump(long framePresentationTimeNs, long vsyncTimeNs) {
    long expectedElapsedSinceFirstFrameNs = framePresentationTimeNs - initialFrameTimeNs;
    long actualElapsedSinceFirstVsyncNs = vsyncTimeNs - initialVsyncNs;
    long diff = Math.abs(actualElapsedSinceFirstVsyncNs - expectedElapsedSinceFirstFrameNs);
    return diff > MAX_ALLOWED_ADJUSTMENT_NS;
  }

  public final DisplayModeListener createDisplayModeListener(Context context) {
    DisplayManager displayManager =
            (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    return displayManager == null ? null : new DisplayModeListener(displayManager);
  }

  public final void updateRefreshRate() {
    Display display = windowManager.getDefaultDisplay();
    if (display != null) {
      // A 60 Hz display gives 16,666,666 ns, and a threshold of 13,333,332 ns.
      refreshIntervalNs = (long) (1_000_000_000d / display.getRefreshRate());
      releaseThresholdNs = (refreshIntervalNs * 80) / 100;
    }
  }

  /** Singleton that samples choreographer vsync times on its own handler thread. */
  public static final class ChoreographerHelper
          implements Choreographer.FrameCallback, Handler.Callback {
    /**
     * Message codes handled on the helper's own thread by handleMessage.
     */
    private static final int CREATE_CHOREOGRAPHER = 0;
    private static final int MSG_ACQUIRE = 1;
    private static final int MSG_RELEASE = 2;

    /**
     * Created when the class loads; its constructor starts the handler thread.
     */
    public static final ChoreographerHelper INSTANCE = new ChoreographerHelper();

    /**
     * Returns a singleton instance of this class.
     */
    public static ChoreographerHelper getInstance() {
      return INSTANCE;
    }

    public final HandlerThread handlerThread;
    public final Handler handler;

    /**
     * Volatile because doFrame and release write it on the handler thread, while adjustSampleTime
     * reads it from the caller's thread.
     */
    public volatile long lastChoreographerVsyncTimeNs = TIME_UNSET;

    public Choreographer choreographer;
    /**
     * Changed only on the handler thread, through MSG_ACQUIRE and MSG_RELEASE, so it needs no
     * locking.
     */
    public int refCount;

    public ChoreographerHelper() {
      handlerThread = new HandlerThread("ChoreographerOwner:Handler");
      handlerThread.start();
      handler = Util.createHandler(handlerThread.getLooper(), this);
      // Choreographer.getInstance binds to the calling thread's looper, so it must run on the
      // handler thread. Because this message is queued first, choreographer is set before any
      // acquire message is handled.
      handler.sendEmptyMessage(CREATE_CHOREOGRAPHER);
    }

    /**
     * Asks the handler thread to start receiving frame callbacks.
     */
    public void requestAcquire() {
      handler.sendEmptyMessage(MSG_ACQUIRE);
    }

    @SuppressWarnings("MissingSuperCall")
    @Override
    public void doFrame(long vsyncTimeNs) {
      lastChoreographerVsyncTimeNs = vsyncTimeNs;
      // Reposting with a 500 ms delay refreshes the sample about twice a second; closestSampleTime
      // can project from an older sample because it steps along the grid by whole intervals.
      choreographer.postFrameCallbackDelayed(this, 500);
    }

    /**
     * Asks the handler thread to stop receiving frame callbacks once no one needs them.
     */
    public void requestRelease() {
      handler.sendEmptyMessage(MSG_RELEASE);
    }

    @Override
    public boolean handleMessage(Message message) {
      switch (message.what) {
        case CREATE_CHOREOGRAPHER:
          initChoreographer();
          return true;
        case MSG_ACQUIRE:
          acquire();
          return true;
        case MSG_RELEASE:
          release();
          return true;
        default:
          return false;
      }
    }

    public final void acquire() {
      // Only the first acquirer starts the callbacks; later ones just raise the count.
      if (++refCount == 1) {
        choreographer.postFrameCallback(this);
      }
    }

    public final void initChoreographer() {
      choreographer = Choreographer.getInstance();
    }

    public final void release() {
      // The last release stops the callbacks and clears the sample, so adjustSampleTime stops
      // snapping.
      if (--refCount == 0) {
        choreographer.removeFrameCallback(this);
        lastChoreographerVsyncTimeNs = TIME_UNSET;
      }
    }
  }

  /**
   * An inner class so that display changes can call the enclosing timer's updateRefreshRate.
   */
  public final class DisplayModeListener implements DisplayManager.DisplayListener {

    public final DisplayManager displayManager;

    public DisplayModeListener(DisplayManager displayManager) {
      this.displayManager = displayManager;
    }

    public void register() {
      // A null handler makes the display manager deliver callbacks on the calling thread's looper.
      displayManager.registerDisplayListener(this, null);
    }

    public void unregister() {
      displayManager.unregisterDisplayListener(this);
    }

    @Override
    public void onDisplayAdded(int displayId) {
      // Do nothing.
    }

    @Override
    public void onDisplayChanged(int displayId) {
      // updateRefreshRate reads only the default display, so changes to other displays are
      // ignored.
      if (displayId == Display.DEFAULT_DISPLAY) {
        FrameReleaseTimer.this.updateRefreshRate();
      }
    }

    @Override
    public void onDisplayRemoved(int displayId) {
      // Do nothing.
    }

  }
}
