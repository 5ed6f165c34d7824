/*
 * Routes a user through a list of training course items. Each item opens in the screen or external
 * app that matches its file type, and feedback and quiz items are gated on progress and attempt
 * rules. A single shared instance, created or refreshed by getInstance, holds the activity, course
 * list, current position and the broadcast, file and module ids that later calls put into launch
 * intents. openCurrentFile takes the item at the stored position and either opens it directly or
 * downloads it first. openFileByType then builds the intent and finishes the current activity
 * before starting the next one. Quiz items are checked against attempt values in the Universal
 * object and against time used stored through TrainingQuizProvider, and opened files are marked
 * read in memory and through FileContract.
 */
package unnamed;

import com.application.R;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.application.beans.Actions;
import com.application.beans.Course;
import com.application.beans.MixPanel;
import com.application.beans.QuizQuestion;
import com.application.beans.Universal;
import com.application.ui.activity.AudioFullScreenActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.PdfRendererActivity;
import com.application.ui.activity.PdfViewerActivity;
import com.application.ui.activity.QuizActivity;
import com.application.ui.activity.VideoFullScreenActivity;
import com.application.ui.activity.WebViewActivity;

import java.util.ArrayList;

public class QuizNavigator {
    /**
     * Serves as the log tag and is also passed as the last DownloadTask argument.
     */
    public static final String TAG = "s30";
    public BaseActivity2 activity;
    /**
     * Index into courses of the current item; reset sets it to -1.
     */
    public int position;
    public ArrayList<Course> courses = new ArrayList<>();
    /**
     * broadcastId and fileId are read from the course at position whenever getInstance runs, or
     * set to "0" for an empty list. markFileOpened saves this fileId rather than looking one up
     * from its own position argument.
     */
    public String broadcastId;
    public String moduleId;
    public String fileId;
    public Universal universal = new Universal();
    /**
     * updateQuizAttempt does nothing unless this equals "training", ignoring case.
     */
    public String category = "training";
    /**
     * volatile, so an instance written by one thread is seen by the unlocked first read in
     * getInstance on another.
     */
    public static volatile QuizNavigator instance;

    public QuizNavigator(Universal universal, ArrayList<Course> courses) {
        try {
            this.universal = universal;
            this.courses = courses;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * The first call builds the instance under a lock on the passed activity and sets it up from
     * the arguments. Later calls reuse it and overwrite every field, including universal and
     * courses. position must be a valid index whenever courses is non-empty, or get throws
     * IndexOutOfBoundsException. For example, position 2 with five courses takes both ids from
     * courses.get(2), while an empty list sets both to "0".
     */
    public static QuizNavigator getInstance(BaseActivity2 activity, Universal universal, ArrayList<Course> courses, int position, String moduleId) {
        QuizNavigator l = instance;
        if (l == null) {
            synchronized (activity) {
                // Read again inside the lock, so a thread that waited on the same activity reuses
                // the instance another thread has just made.
                l = instance;
                if (l == null) {
                    l = instance = new QuizNavigator(universal, courses);
                    l.position = position;
                    l.activity = activity;
                    l.broadcastId = courses.size() > 0?courses.get(position).getmBroadcastID():"0";
                    l.fileId = courses.size() > 0?courses.get(position).getmFileID():"0";
                    l.moduleId = moduleId;
                }
            }
        } else {
            l.position = position;
            l.activity = activity;
            l.universal = universal;
            l.courses = courses;
            l.broadcastId = courses.size() > 0?courses.get(position).getmBroadcastID():"0";
            l.fileId = courses.size() > 0?courses.get(position).getmFileID():"0";
            l.moduleId = moduleId;
        }

        return l;
    }

    /**
     * clear empties the list object itself, not just this reference, so the caller that passed it
     * to getInstance also sees it empty. Because instance becomes null, the next getInstance
     * builds a new object. Until then, any method here that reads courses throws
     * NullPointerException, and its catch only logs it.
     */
    public void reset() {
        try {
            position = -1;
            courses.clear();
            courses = null;
            instance = null;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A DownloadTask is started only when AppUtils2.canDownload() is true; otherwise the call does
     * nothing. getmFileSize must parse as a long, or the task is never created and the
     * NumberFormatException is logged. On completion the item opens through openFileByType with
     * the same type and position.
     */
    public void downloadFile(final int position, final int type) {
        try {
            if (AppUtils2.canDownload()) {
                DownloadTask downloadTask = new DownloadTask(activity, false,
                        false, courses.get(position).getmURL(),
                        courses.get(position).getmFilePath(), type,
                        Long.parseLong(courses.get(position).getmFileSize()),
                        TAG);
                downloadTask.execute(new String[0]);

                downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean result) {

                        // The file on disk is checked as well as the result flag, so a download
                        // reported as done with no file still shows the message.
                        if (result && AppUtils2.fileExists(courses.get(position).getmFilePath())) {
                            openFileByType(type, position);
                        } else {
                            AppUtils.showMessage(activity, activity.getResources().getString(R.string.bloack_add_file_1));
                        }

                    }
                });

            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void openLink(String url) {

        try {
            openWebView(url);
        } catch (Exception e) {
            openWebView(url);
            Logger.error(TAG, e);
        }
    }

    /**
     * The current activity finishes before WebViewActivity starts. The new screen receives the
     * full course state: the list, position, module id and Universal object.
     */
    public void openWebView(String url) {
        try {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("category", category);
            intent.putExtra("id", broadcastId);
            intent.putExtra("activityTitle",
                    "scorm");
            intent.putExtra("link", url);
            intent.putParcelableArrayListExtra("course", courses);
            intent.putExtra("position", position);
            // This second put under "category" replaces the value taken from the field, so the web
            // view always receives "training".
            intent.putExtra("category", "training");
            intent.putExtra("moduleId", moduleId);
            intent.putExtra("universal_object", universal);
            activity.finish();
            activity.startActivity(intent);
            AppUtils.applyForwardTransition(activity);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Maps a numeric type code to a launch. Codes 0, 1, 2 and 4 build an intent for the image,
     * video, audio or PDF screen. Codes 3, 5 and 6 hand a locally available file to an external
     * app with a Word, PowerPoint or Excel MIME type. Codes 27 and 28 open the item's URL, 10 is
     * feedback and 11 is the quiz. Any other code does nothing.
     */
    public void openFileByType(int baseFileType, final int position) {
        try {
            Intent intent = null;
            switch (baseFileType) {
                case 0:
                    intent = new Intent(activity, ImageFullScreenActivity.class);
                    ArrayList filePaths = new ArrayList();
                    filePaths.add(courses.get(position).getFieInfo());
                    intent.putExtra("object", filePaths);
                    intent.putExtra("position", 0);
                    break;
                case 1:
                    intent = new Intent(activity, VideoFullScreenActivity.class);
                    intent.putExtra("fileid", courses.get(position).getmFileID());
                    intent.putExtra("path", courses.get(position).getmFilePath());
                    intent.putExtra("filelink", courses.get(position).getmFileLink());
                    intent.putExtra("filesize", courses.get(position).getmFileSize());
                    // The seek bar stays hidden until the item has been marked read.
                    intent.putExtra("ishideseekbar", !courses.get(position).isRead());
                    intent.putExtra("time", 0);
                    intent.putExtra("id", broadcastId);
                    intent.putExtra("category", category);
                    break;
                case 2:
                    intent = new Intent(activity, AudioFullScreenActivity.class);
                    intent.putExtra("fileid", courses.get(position).getmFileID());
                    intent.putExtra("path", courses.get(position).getmFilePath());
                    intent.putExtra("filelink", courses.get(position).getmFileLink());
                    intent.putExtra("filesize", courses.get(position).getmFileSize());
                    intent.putExtra("ishideseekbar", !courses.get(position).isRead());
                    intent.putExtra("time", 0);
                    intent.putExtra("id", broadcastId);
                    intent.putExtra("category", category);
                    intent.putExtra("course", courses);
                    intent.putExtra("position", 0);
                    break;
                case 3:
                    // No intent is set in this case, so the common launch step after the switch is
                    // skipped. If the file is not available, nothing happens at all.
                    if (activity.isFileAvailable(courses.get(position).getmFilePath())) {
                        FileShareHelper.openFile(activity, courses.get(position).getmFilePath(), "application/msword",
                                "com.infraware.office.link");
                        try {
                            markFileOpened(position, courses.get(position).getmFilePath());
                            if (activity != null)
                                activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 4:
                    // PdfRendererActivity needs Android 5.0 or later. Older devices get
                    // PdfViewerActivity, which also receives the file path under its own extra
                    // key.
                    if (AppUtils.isLollipopOrLater()) {
                        intent = new Intent(activity, PdfRendererActivity.class);
                        intent.putExtra("id", broadcastId);
                        intent.putExtra("category", category);
                        intent.putExtra("moduleId", moduleId);
                        intent.putExtra("position", position);
                        intent.putExtra("course", courses);
                        intent.putExtra("fileid", courses.get(position).getmFileID());
                        intent.putExtra("path", courses.get(position).getmFilePath());
                        intent.putExtra("filesize", courses.get(position).getmFileSize());
                        intent.putExtra("filelink", courses.get(position).getmFileLink());
                    } else {
                        intent = new Intent(activity, PdfViewerActivity.class);
                        intent.putExtra("id", broadcastId);
                        intent.putExtra("category", category);
                        intent.putExtra("moduleId", moduleId);
                        intent.putExtra("position", position);
                        intent.putExtra("course", courses);
                        intent.putExtra("fileid", courses.get(position).getmFileID());
                        intent.putExtra("path", courses.get(position).getmFilePath());
                        intent.putExtra("filesize", courses.get(position).getmFileSize());
                        intent.putExtra("filelink", courses.get(position).getmFileLink());
                        intent.putExtra("net.sf.andpdf.extra.PDFFILENAME", courses.get(position).getmFilePath());
                    }

                    break;
                case 5:
                    if (activity.isFileAvailable(courses.get(position).getmFilePath())) {
                        FileShareHelper.openFile(activity, courses.get(position).getmFilePath(), "application/vnd.ms-powerpoint",
                                "com.infraware.office.link");
                        try {
                            markFileOpened(position, courses.get(position).getmFilePath());
                            if (activity != null)
                                activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 6:
                    if (activity.isFileAvailable(courses.get(position).getmFilePath())) {
                        FileShareHelper.openFile(activity, courses.get(position).getmFilePath(), "application/vnd.ms-excel",
                                "com.infraware.office.link");
                        try {
                            markFileOpened(position, courses.get(position).getmFilePath());
                            if (activity != null)
                                activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 28:
                case 27:
                    openLink(courses.get(position).getmURL());

                    break;
                case 10:// feedback
                    try {
                        // Marks the previous item read first, so the item just left counts as
                        // done. At position 0, get(-1) throws, and the error is only logged.
                        courses.get(position - 1).setRead(true);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    intent = null;
                    try {
                        // feedback opens only when every item before it has been read
                        boolean isFreeFormat = true;
                        // For example, with five items where index 1 is unread, the loop covers
                        // indexes 0 to 3, the result is false, no intent is built and nothing
                        // opens.
                        for (int i = 0; i < courses.size() - 1; i++) {
                            isFreeFormat = isFreeFormat && courses.get(i).isRead();
                        }
                        if (isFreeFormat) {
                            // This returns true when feedback has not yet been attempted; false
                            // has already shown its own message.
                            if (checkFeedbackAttempted(position)) {
                                intent = new Intent(activity, FeedbackActivity.class);
                                intent.putExtra("category", "training");
                                intent.putExtra("id", broadcastId);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                    break;
                case 11:// quiz
                    // An empty list gives index -1 here; the get then throws and the outer catch
                    // logs it.
                    int quizIndex = courses.size() - 1;
                    // a trailing feedback item is not required before the quiz
                    if (courses.get(quizIndex).getmName().equalsIgnoreCase("Feedback"))
                        quizIndex--;
                    try {
                        courses.get(position - 1).setRead(true);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                    try {

                        boolean isComplete = true;
                        // For example, five items ending in one named Feedback give quizIndex 3,
                        // so only items 0 to 2 must be read. Without that name, items 0 to 3 must
                        // be read.
                        for (int i = 0; i < quizIndex; i++) {
                            isComplete = isComplete && courses.get(i).isRead();
                        }
                        if (isComplete) {
                            // checkAttemptLimit shows its own message when it returns false, so no
                            // further message is needed here.
                            if (checkAttemptLimit(position)) {
                                if (!checkQuizTimeLimit(position)) {
                                    intent = new Intent(activity,
                                            QuizActivity.class);
                                    intent.putExtra("category",
                                            "training");
                                    intent.putExtra("id", broadcastId);
                                }
                            }

                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                    break;
                default:
                    break;
            }
            // Extras put here replace any set under the same key inside the switch. Every screen
            // launched this way ends up with position set to the argument, category "training" and
            // the full course list, and the current activity finishes before it starts.
            if (intent != null) {
                activity.finish();
                try {
                    intent.putParcelableArrayListExtra("course", courses);
                    intent.putExtra("position", position);
                    intent.putExtra("category", "training");
                    intent.putExtra("moduleId", moduleId);
                    intent.putExtra("universal_object", universal);
                    activity.startActivity(intent);
                    AppUtils.applyForwardTransition(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Feedback (10), quiz (11) and link (27, 28) items have no local file and open directly. Other
     * types open from disk when the file exists at the item's path; otherwise they are downloaded
     * first and opened on completion.
     */
    public void openCurrentFile() {
        try {
            int position = this.position;
            int type = AppUtils2.getFileTypeCode(this.courses.get(position).getmFileType());
            if (type == 11) {
                openFileByType(type, position);

            } else if (type == 10) {
                openFileByType(type, position);
            } else if (type == 28 || type == 27) {
                openFileByType(type, position);
            } else if (!AppUtils2.fileExists(this.courses.get(position).getmFilePath())) {
                downloadFile(position, type);
            } else {
                openFileByType(type, position);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The getters show what the variables hold: attemptCount holds the limit, and compScore the
     * attempts made so far. A limit of 0 means unlimited. A positive count at or above the limit
     * shows a message and returns false. For example, limit 3 with 3 attempts blocks, and limit 3
     * with 2 attempts passes. Any parse failure, such as a null or non-numeric value, is logged
     * and treated as allowed.
     */
    public final boolean checkAttemptLimit(int position) {
        try {
            String cumulativeScore = universal.getPassingPoints();
            String attemptCount = universal.getAttemptLimit();
            String compScore = universal.getAttemptCount();
            String quizScore = universal.getPointsScored();
            if (Integer.parseInt(attemptCount) == 0)
                return true;

            if (Integer.parseInt(compScore) > 0) {
                if (Integer.parseInt(compScore) >= Integer
                        .parseInt(attemptCount)) {
                    String message = "You already attempted " + compScore
                            + " from Attempt Limit " + attemptCount;
                    AppUtils.showMessage(activity, message);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {

            Logger.error(TAG, e);
        }
        return true;
    }

    /**
     * The loop keeps the attempt count of the last question whose type is feedback. A count above
     * 0 shows a message and returns false. Every other case returns true, including no feedback
     * question at all or a failure while reading.
     */
    public final boolean checkFeedbackAttempted(int position) {
        boolean b = false;
        try {

            String feedCount = "0";
            ArrayList<QuizQuestion> quizQuestions = universal.getmArrayListQuestions();

            for (int i = 0; i < quizQuestions.size(); i++) {
                QuizQuestion quizQuestion = quizQuestions.get(i);
                if (quizQuestion.getQuestionType().equalsIgnoreCase("feedback")) {

                    feedCount = quizQuestion.getAttemptCount();
                }
            }
            if (Integer.parseInt(feedCount) > 0) {
                String message = "You already attempted feedback!";
                AppUtils.showMessage(activity, message);
                return b;
            }

        } catch (Exception e) {

            Logger.error(TAG, e);
        }

        return true;
    }

    /**
     * Shows the time limit message when the training quiz time is used up.
     * @param position position of the quiz
     * @return always false
     */
    public final boolean checkQuizTimeLimit(int position) {
        // Reads the first matching row, ordered by question id, for this item's broadcast id and
        // the module. If time used is at or over the stored duration, for example 600 of 600, it
        // calls showTimeLimitMessage. When there is no row, no check is made.
        boolean b = false;
        int timeUsed = 0;
        try {
            String selection = "_training_quiz_id=? AND _training_type=? AND _training_quiz_module_id=?";

            Cursor cursor = activity.getContentResolver().query(
                    TrainingQuizProvider.CONTENT_URI, null, selection,
                    new String[]{
                            courses.get(position).getmBroadcastID(),
                            "quiz", moduleId}, "_training_quiz_queid ASC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int timeUsedPreviousAttemps = Integer.parseInt(cursor.getString((cursor.getColumnIndex("_training_quiz_time_used"))));
                timeUsed += timeUsedPreviousAttemps;
                int totalTimeAllowed = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_training_quiz_duration")));
                if (timeUsed >= totalTimeAllowed) {
                    showTimeLimitMessage(position);
                }

            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {

            Logger.error(TAG, e);
        }

        return b;
    }

    /**
     * Resets the quiz attempt and shows a message when the time limit is reached.
     * @param position position of the quiz
     */
    public final void showTimeLimitMessage(int position) {
        // The reset runs before the message is chosen. The resource text is used when
        // checkAttemptLimit reports no attempt left, and it has already shown its own message by
        // then. Otherwise the restart text replaces it.
        try {

            updateQuizAttempt(position, "0");

            String message = activity.getResources().getString(
                    R.string.quiz_time_exceeds);

            if (checkAttemptLimit(position)) {

                message = "Time Limit for Quiz is Up! Your quiz timer will restart in your next attempt.";

            }

            AppUtils.showMessage(activity, message);
        } catch (Exception e) {

            Logger.error(TAG, e);
        }

    }

    /**
     * Update quiz attempt count.
     * @param position current position
     * @param score score to store
     */
    public final void updateQuizAttempt(int position, String score) {
        // Acts only for the training category and only when a matching row exists. The stored
        // attempt count is increased by one, capped at the stored attempt value, and written back
        // with the given score.
        try {
            ContentValues values = new ContentValues();

            if (category.equalsIgnoreCase(
                    "training")) {
                int currentQuizAttempt = 0;
                double attempt = 0.0;
                Cursor c = activity.getContentResolver().query(
                        TrainingQuizProvider.CONTENT_URI,
                        null,
                        "_training_quiz_id=? AND _training_type=? AND _training_quiz_module_id=?",
                        new String[]{
                                courses.get(position).getmBroadcastID(),
                                "quiz", moduleId}, null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    attempt = Integer.parseInt(c.getString(c.getColumnIndex("_training_quiz_attempt_count")));
                    attempt++;
                    try {
                        int attemptChecker = Integer.parseInt(c.getString(c.getColumnIndex("_training_quiz_attempt")));
                        // For example, count 2 with a stored value of 3 becomes 3, and count 3
                        // with 3 stays 3. If that value cannot be read, the count is still
                        // increased with no cap.
                        if (attempt > attemptChecker) {
                            attempt = attemptChecker;
                        }

                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                    currentQuizAttempt = (int) attempt;

                    values.put("_training_quiz_attempt_count",
                            String.valueOf(currentQuizAttempt));
                    values.put("_training_quiz_score", score);
                    // Clearing time used means the next checkQuizTimeLimit read starts from zero
                    // for the following attempt.
                    values.put("_training_quiz_time_used", "0");

                    activity.getContentResolver().update(
                            TrainingQuizProvider.CONTENT_URI,
                            values,
                            "_training_quiz_id=? AND _training_type=?",
                            new String[]{
                                    courses.get(position).getmBroadcastID(),
                                    "quiz"});
                }
                if (c != null)
                    c.close();
            }
        } catch (Exception e) {

            Logger.error(TAG, e);
        }
    }


    /**
     * Records that the file was opened and marks it as read.
     *
     * @param position position of the file
     */
    public final void markFileOpened(final int position, String path) {
        try {
            if (universal != null && !universal.getIsArchived()) {

                if (activity.checkFeatureEnabled(courses.get(position).isRead())) {
                    UserReportManager.updateFileStatistics(courses.get(position).getmFileID(), Actions.getInstance().getView(), "1");
                }
                if (MixPanel.getInstance() != null) {
                    MixPanel.getInstance().actionPerformed(courses.get(position).getmFileID() + " File Opened", null, null, null,
                            courses.get(position).getmName(), courses.get(position).getmFileID(),
                            courses.get(position).getmFileType(), null, null,
                            null, null, null, universal.getTitle(),
                            AppUtils2.getModuleName(moduleId),null);
                }
            }
            // This runs even for archived items or a null universal. The read flag still counts
            // toward the checks that gate the feedback and quiz items.
            courses.get(position).setRead(true);
            ContentValues values = new ContentValues();
            values.put("_fileid", fileId);
            values.put("_isread", String.valueOf(true));
            BroadcastStore.getInstance().save(activity, activity.getContentResolver(), FileContract.CONTENT_URI, values, false, "", null);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

}
