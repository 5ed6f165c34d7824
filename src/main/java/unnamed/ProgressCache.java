/*
 * One process-wide instance, created on the first getInstance call, keeps the values as strings
 * together with the changed and active flags that the course screen sets. Calling setProgress("0")
 * makes isFirstRun true again.
 */
package unnamed;

/**
 * Holds a course's progress while its screen is open, so the course screen can tell when the
 * progress or the quiz score changed since it first read them: the first values read are kept
 * (while the progress is still "0" it is the first run), later values are compared with them.
 */
public class ProgressCache {

    public static ProgressCache instance;

    /**
     * Starts at "0", so a fresh instance reports a first run.
     */
    public String progress = "0";
    public String quizPercent = "0";
    public boolean changed;
    public boolean active;

    /**
     * Synchronized so that two threads making the first call at the same time get the same
     * instance.
     */
    public static synchronized ProgressCache getInstance() {
        if (instance == null) {
            instance = new ProgressCache();
        }
        return instance;
    }

    public String getProgress() { return progress; }
    public void setProgress(String progress) { this.progress = progress; }
    public String getQuizPercent() { return quizPercent; }
    public void setQuizPercent(String quizPercent) { this.quizPercent = quizPercent; }
    public void setChanged(boolean changed) { this.changed = changed; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    /** True until a progress other than the reset value "0" has been kept. */
    public boolean isFirstRun() {
        // Compared as text, so "0.0" counts as a kept value and is not a first run, while null
        // counts as a first run.
        return progress == null || "0".equals(progress);
    }
}
