/*
 * Turns one notification's identifiers into an Android Intent that opens the matching screen, with
 * extras that describe the content. The constructor stores the context, ids, category and numeric
 * type. buildIntent first calls createTargetActivityIntent, which picks the activity class from
 * the type and may swap in the splash screen when no user session exists. It then picks one fill
 * method from the category string, and that method adds extras to the same Intent. Most fill
 * methods read broadcast rows for the ids through the content resolver and attach the first parsed
 * record, so the final extras depend on both the type and the category.
 */
package unnamed;

import com.application.R;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.application.beans.CourseList;
import com.application.beans.QuizQuestion;
import com.application.beans.Universal;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.AudioDetailActivity;
import com.application.ui.activity.AwardDetailActivity;
import com.application.ui.activity.BroadcastRecyclerActivity;
import com.application.ui.activity.ConferenceDetailActivity;
import com.application.ui.activity.ConfiguredLoginActivity;
import com.application.ui.activity.CourseActivity;
import com.application.ui.activity.CustomTodoApprovalDetailActivity;
import com.application.ui.activity.CustomTodoDetailActivity;
import com.application.ui.activity.DiscussionForumDetailsActivity;
import com.application.ui.activity.DocDetailActivity;
import com.application.ui.activity.EventDetailActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.GifDetailActivity;
import com.application.ui.activity.GrievanceChatActivity;
import com.application.ui.activity.ImageDetailActivity;
import com.application.ui.activity.InteractiveDetailActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.activity.PdfDetailActivity;
import com.application.ui.activity.PptDetailActivity;
import com.application.ui.activity.QuizDescriptionActivity;
import com.application.ui.activity.RecruitmentDetailActivity;
import com.application.ui.activity.SplashActivity;
import com.application.ui.activity.TextDetailActivity;
import com.application.ui.activity.TodoDetailActivity;
import com.application.ui.activity.VideoDetailActivity;
import com.application.ui.activity.XlsDetailActivity;
import com.application.ui.activity.YouTubeLiveStreamActivity;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

/**
 * Holds the values of one notification. The fields are public and are read only when buildIntent
 * or a fill method runs, so changing a field after construction changes the Intent that is built.
 */
public class NotificationHandler {

    /**
     * Tag passed to every Logger call in this class.
     */
    public static final String TAG = "h40";

    /**
     * Used to create the Intents, to reach the content resolver and to load string resources.
     */
    public Context context;
    /**
     * Used as the broadcast, item or record id in every provider query, and written to the "id"
     * extra, either as a String or as an int depending on the branch.
     */
    public int     notificationId;
    /**
     * Used as the _moduleid selection argument in most broadcast queries and as the "moduleId"
     * extra.
     */
    public int     moduleId;
    /**
     * Compared both case-insensitively and by substring in buildIntent; it must be non-null,
     * because buildIntent calls methods on it.
     */
    public String  category;
    /**
     * Selects the target activity in createTargetActivityIntent; any value not listed there falls
     * through to MotherActivity.
     */
    public int     type;

    /**
     * Logs all four values before storing them. Nothing is checked here, so a null category is
     * accepted and only fails later when buildIntent runs.
     */
    public NotificationHandler(Context context, int notificationId, int moduleId, String category,
                               int type) {
        Logger.debug(TAG, "NotificationHandle :: mId " + notificationId + " :: mModuleId " +
                moduleId + " :: mCategory " + category + " :: mType " + type);
        this.notificationId = notificationId;
        this.moduleId = moduleId;
        this.category = category;
        this.type = type;
        this.context = context;
    }

    /**
     * The target Intent is created first so that the fill methods add their extras onto it. If the
     * session check replaced it with a splash Intent, the category extras still go onto that
     * splash Intent.
     */
    public Intent buildIntent() {
        Intent intent = createTargetActivityIntent();
        // The first group of branches uses equalsIgnoreCase, so "EVENT" and "event" both reach
        // fillEventExtras.
        if (category.equalsIgnoreCase("mobcast")) {
            fillMobcastExtras(intent);
        } else if (category.equalsIgnoreCase("Recruitment")) {
            fillRecruitmentExtras(intent);
        } else if (category.equalsIgnoreCase("TargetedNotification")) {
            fillTargetedNotificationExtras(intent);
        } else if (category.equalsIgnoreCase("training")) {
            fillTrainingExtras(intent);
        } else if (category.equalsIgnoreCase("QuestionBank")) {
            fillQuestionBankExtras(intent);
        } else if (category.equalsIgnoreCase("feedback")) {
            fillFeedbackExtras(intent);
        } else if (category.equalsIgnoreCase("event")) {
            fillEventExtras(intent);
        } else if (category.equalsIgnoreCase("conference")) {
            fillConferenceExtras(intent);
        } else if (category.equalsIgnoreCase("relogin")) {
            fillReloginExtras(intent);
        } else if (category.equalsIgnoreCase("updateApp")) {
            fillUpdateAppExtras(intent);
        } else if (category.equalsIgnoreCase("BirthdayNotification")) {
            fillBirthdayExtras(intent);
        } else if (category.equalsIgnoreCase("appRemind")) {
            fillAppRemindExtras(intent);
        } else if (category.equalsIgnoreCase("notifRemind")) {
            fillAppRemindExtras(intent);
        } else if (category.equalsIgnoreCase("login")) {
            fillLoginExtras(intent);
        } else if (category.contains("unreadRecommendBulk")) {
            fillMobcastTrainingEventExtras(intent);
        } else if (category.contains("award")) {
            fillAwardExtras(intent);
        } else if (category.contains("todo")) {
            fillTodoExtras(intent);
        } else if (category.contains("custom-todo") || category.contains("custom-todo-approval")) {
            fillTodoExtras(intent);
        } else if (category.contains("Grievance")) {
            fillGrievanceExtras(intent);
        } else if (category.contains("DiscussionForum")) {
            fillDiscussionForumExtras(intent);
        } else if (category.contains("CustomLeaderboard")) {
            fillCustomLeaderboardExtras(intent);
        } else if (category.contains("LiveStream")) {
            fillLiveStreamExtras(intent);
        }
        return intent;
    }

    /**
     * Takes the title and message from string resources. The other descriptive keys get a single
     * space instead of being left unset.
     */
    public Intent fillAppRemindExtras(Intent intent) {
        intent.putExtra("category", "appRemind");
        intent.putExtra("id", String.valueOf(notificationId));
        intent.putExtra("moduleId", String.valueOf(moduleId));
        intent.putExtra("title", context.getResources().getString(R.string.app_update_remind_title));
        intent.putExtra("message",
                context.getResources().getString(R.string.app_update_remind_message));
        intent.putExtra("duration", " ");
        intent.putExtra("pages", " ");
        intent.putExtra("size", " ");
        intent.putExtra("ThumbnailPath", " ");
        intent.putExtra("isFromNotification", true);
        return intent;
    }

    public Intent fillQuestionBankExtras(Intent intent) {
        // Matches rows on both module id and broadcast id and sorts them by descending _id, so the
        // first parsed record is the one with the highest _id.
        Cursor cursor = context.getContentResolver()
                .query(BroadcastContract.CONTENT_URI, null,
                        "_moduleid=? AND _broadcastid=?",
                        new String[] { String.valueOf(moduleId), String.valueOf(notificationId) },
                        "_id DESC");
        // If the cursor is null or has no rows, nothing is added, and the Intent keeps only the
        // extras it already had.
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Universal> broadcastList = Universal.retrieveFromDatabase(cursor);
            if (broadcastList.size() > 0) {
                Universal universalbroadcastModel =
                        broadcastList.get(0);             // only the first entry is used

                intent.putExtra("category", "QuestionBank");
                intent.putExtra("moduleId", String.valueOf(moduleId));
                intent.putExtra("title", universalbroadcastModel.getTitle());
                intent.putExtra("message", universalbroadcastModel.getDescription());
                intent.putExtra("isFromNotification", true);

                // The questions come from the first course of the record. The "id" extra is then
                // set to that first question's course id, which replaces the notification id under
                // the same key, but only when the course and question lists are both non-empty.
                ArrayList<CourseList> coursesModelList =
                        universalbroadcastModel.getmArrayListCourses();
                if (coursesModelList.size() > 0) {
                    ArrayList<QuizQuestion> questionsList =
                            coursesModelList.get(0).getmArrayListQuestions();
                    if (questionsList.size() > 0) {
                        intent.putParcelableArrayListExtra("course", questionsList);
                        intent.putExtra("id",
                                questionsList.get(0).getCourseID());
                        // Position 0 marks the first question in the "course" list.
                        intent.putExtra("position", 0);
                    }
                }
                // The parent broadcast id and the record are added even when the record has no
                // courses or questions.
                intent.putExtra("parentBroadcastId",
                        universalbroadcastModel.getBroadcastID());
                intent.putExtra("universal_object", universalbroadcastModel);
            }
        }

        return intent;
    }

    /**
     * Reads columns straight from the first row instead of parsing a Universal record. Any
     * exception from the query or the reads is logged, and the Intent is returned with whatever
     * extras were put before the failure.
     */
    public final Intent fillAwardExtras(Intent intent) {
        try {
            Cursor cursor = context.getContentResolver().query(BroadcastContract.CONTENT_URI, null,
                    "_broadcastid=?",
                    new String[] { String.valueOf(notificationId) },
                    "_id DESC");

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // The rows are ordered by descending _id, so moveToFirst lands on the row with
                    // the highest _id for this broadcast id; the module id is not part of this
                    // query.
                    cursor.moveToFirst();
                    intent.putExtra("id", String.valueOf(notificationId));
                    intent.putExtra("category", "award");
                    intent.putExtra("title", cursor.getString(
                            cursor.getColumnIndex("_title")));
                    intent.putExtra("message", cursor.getString(
                            cursor.getColumnIndex("_description")));
                    intent.putExtra("isFromNotification", true);
                    intent.putExtra("ThumbnailPath", cursor.getString(
                            cursor.getColumnIndex("_thumbpath")));
                    // For this category, the generic keys duration, pages and size carry the award
                    // date, the sent time and the thumbnail link.
                    intent.putExtra("duration", cursor.getString(
                            cursor.getColumnIndex("_awarddate")));
                    intent.putExtra("pages", cursor.getString(
                            cursor.getColumnIndex("_senttime")));
                    intent.putExtra("size", cursor.getString(
                            cursor.getColumnIndex("_thumblink")));
                }

                // Reached whether or not the cursor had rows, so a non-null cursor is closed on
                // both paths unless an exception comes first.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return intent;
    }

    /**
     * Same fixed pattern as the reminder method, with birthday title and message resources.
     */
    public Intent fillBirthdayExtras(Intent intent) {
        intent.putExtra("category", "BirthdayNotification");
        intent.putExtra("id", String.valueOf(notificationId));
        intent.putExtra("moduleId", String.valueOf(moduleId));
        intent.putExtra("title",
                context.getResources().getString(R.string.bidirthday_notification_title));
        intent.putExtra("message",
                context.getResources().getString(R.string.birthday_notification_message));
        intent.putExtra("duration", " ");
        intent.putExtra("pages", " ");
        intent.putExtra("size", " ");
        intent.putExtra("ThumbnailPath", " ");
        intent.putExtra("isFromNotification", true);
        return intent;
    }

    /**
     * Expects a category shaped like "prefix#kind". For "unreadRecommendBulk#event", '#' is at
     * index 19, so colType is "event". Without a '#', indexOf gives -1, substring(0) returns the
     * whole category, no kind matches, and the defaults are used.
     */
    public Intent fillMobcastTrainingEventExtras(Intent intent) {
        int pos = category.indexOf("#");
        String colType = category.substring(pos + 1, category.length());
        intent.putExtra("category", colType);
        // These defaults stay in place when the kind is unknown or the lookup finds no row.
        String title = "mobcast";
        Cursor cursor = null;
        String description = "mobcast";
        // Each kind queries its own provider table, keyed only by the notification id and not by
        // the module id, and reads that table's title and description columns from the newest row.
        if (colType.equalsIgnoreCase("mobcast")) {
            cursor = context.getContentResolver().query(MobcastContract.CONTENT_URI, null,
                    "_mobcast_id=?",
                    new String[] { String.valueOf(notificationId) },
                    "_id DESC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                title = cursor.getString(
                        cursor.getColumnIndex("_mobcast_title"));
                description = cursor.getString(
                        cursor.getColumnIndex("_mobcast_desc"));

            }
        } else if (colType.equalsIgnoreCase("training")) {
            cursor = context.getContentResolver().query(TrainingContract.CONTENT_URI, null,
                    "_training_id=?",
                    new String[] { String.valueOf(notificationId) },
                    "_id DESC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                title = cursor.getString(
                        cursor.getColumnIndex("_training_title"));
                description = cursor.getString(
                        cursor.getColumnIndex("_training_desc"));

            }
        } else if (colType.equalsIgnoreCase("event")) {
            cursor = context.getContentResolver().query(EventContract.CONTENT_URI, null,
                    "_event_id=?",
                    new String[] { String.valueOf(notificationId) },
                    "_id DESC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                title = cursor.getString(
                        cursor.getColumnIndex("_event_title"));
                description = cursor.getString(
                        cursor.getColumnIndex("_event_desc"));

            }
        }
        // One close covers whichever branch opened a cursor; the cursor stays null for an unknown
        // kind.
        if (cursor != null) {
            cursor.close();
        }

        // These extras are written whatever the lookup found, so the screen always receives a
        // title and message, either from the row or from the defaults.
        intent.putExtra("id", String.valueOf(notificationId));
        intent.putExtra("moduleId", String.valueOf(moduleId));
        intent.putExtra("title", title);
        intent.putExtra("message", description);
        intent.putExtra("duration", " ");
        intent.putExtra("pages", " ");
        intent.putExtra("size", " ");
        intent.putExtra("ThumbnailPath", " ");
        intent.putExtra("isFromNotification", true);


        return intent;
    }

    /**
     * Attaches the first matching record with the category, id and module id, but no title or
     * message. Nothing is added when no row matches.
     */
    public Intent fillConferenceExtras(Intent intent) {
        Cursor cursor = context.getContentResolver()
                .query(BroadcastContract.CONTENT_URI, null,
                        "_moduleid=? AND _broadcastid=?",
                        new String[] { String.valueOf(moduleId), String.valueOf(notificationId) },
                        "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Universal> broadcastList = Universal.retrieveFromDatabase(cursor);
            if (broadcastList.size() > 0) {
                Universal universalbroadcastModel =
                        broadcastList.get(0);             // only the first entry is used

                intent.putExtra("category", "conference");
                intent.putExtra("id", String.valueOf(notificationId));
                intent.putExtra("moduleId", String.valueOf(moduleId));
                intent.putExtra("isFromNotification", true);
                intent.putExtra("universal_object", universalbroadcastModel);
            }
        }

        return intent;
    }

    /**
     * Adds no category or id extras. It sets the notification flag and the first parsed record
     * only when rows exist, and logs any exception instead of throwing.
     */
    public final Intent fillCustomLeaderboardExtras(Intent intent) {
        try {
            Cursor cursor = context.getContentResolver().query(BroadcastContract.CONTENT_URI, null,
                    "_moduleid=? AND _broadcastid=?",
                    new String[] { String.valueOf(moduleId), String.valueOf(notificationId) },
                    "_id DESC");

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    intent.putExtra("isFromNotification", true);
                    ArrayList<Universal> temp = Universal.retrieveFromDatabase(cursor);
                    if (temp.size() > 0) {
                        intent.putExtra("universal_object", temp.get(0));
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return intent;
    }

    /**
     * Needs no lookup. Empty strings are used here rather than the single spaces used by the
     * reminder, login and relogin methods.
     */
    public final Intent fillDiscussionForumExtras(Intent intent) {
        try {
            intent.putExtra("id", String.valueOf(notificationId));
            intent.putExtra("category", "DiscussionForum");
            intent.putExtra("title", "");
            intent.putExtra("message", "");
            intent.putExtra("isFromNotification", true);
            intent.putExtra("ThumbnailPath", "");
            intent.putExtra("duration", "");
            intent.putExtra("pages", "");
            intent.putExtra("size", "");
            intent.putExtra("moduleId", String.valueOf(moduleId));
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
        return intent;
    }

    /**
     * Same lookup as the other broadcast-based methods; on a match it adds the category, the ids,
     * the flag and the record.
     */
    public Intent fillEventExtras(Intent intent) {
        Cursor cursor = context.getContentResolver()
                .query(BroadcastContract.CONTENT_URI, null,
                        "_moduleid=? AND _broadcastid=?",
                        new String[] { String.valueOf(moduleId), String.valueOf(notificationId) },
                        "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Universal> broadcastList = Universal.retrieveFromDatabase(cursor);
            if (broadcastList.size() > 0) {
                Universal universalbroadcastModel =
                        broadcastList.get(0);             // only the first entry is used

                intent.putExtra("category", "event");
                intent.putExtra("id", String.valueOf(notificationId));
                intent.putExtra("moduleId", String.valueOf(moduleId));
                intent.putExtra("isFromNotification", true);
                intent.putExtra("universal_object", universalbroadcastModel);
            }
        }

        return intent;
    }

    /**
     * Besides the record, it copies the record's title and description into the "title" and
     * "message" extras.
     */
    public Intent fillFeedbackExtras(Intent intent) {
        Cursor cursor = context.getContentResolver()
                .query(BroadcastContract.CONTENT_URI, null,
                        "_moduleid=? AND _broadcastid=?",
                        new String[] { String.valueOf(moduleId), String.valueOf(notificationId) },
                        "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Universal> broadcastList = Universal.retrieveFromDatabase(cursor);
            if (broadcastList.size() > 0) {
                Universal universalbroadcastModel =
                        broadcastList.get(0);             // only the first entry is used

                intent.putExtra("category", "feedback");
                intent.putExtra("moduleId", String.valueOf(moduleId));
                intent.putExtra("id", String.valueOf(notificationId));
                intent.putExtra("title", universalbroadcastModel.getTitle());
                intent.putExtra("message", universalbroadcastModel.getDescription());
                intent.putExtra("isFromNotification", true);
                intent.putExtra("universal_object", universalbroadcastModel);
            }
        }

        return intent;
    }

    /**
     * Needs no lookup, and fills the descriptive keys with empty strings.
     */
    public final Intent fillGrievanceExtras(Intent intent) {
        try {
            intent.putExtra("id", String.valueOf(notificationId));
            intent.putExtra("category", "Grievance");
            intent.putExtra("title", "");
            intent.putExtra("message", "");
            intent.putExtra("isFromNotification", true);
            intent.putExtra("ThumbnailPath", "");
            intent.putExtra("duration", "");
            intent.putExtra("pages", "");
            intent.putExtra("size", "");
            // moduleId is put as an int here, so it replaces the String value that
            // createTargetActivityIntent put under the same key, and a reader of this Intent has
            // to use the int getter.
            intent.putExtra("moduleId", moduleId);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
        return intent;
    }

    /**
     * Writes placeholder spaces for every descriptive key; only the category and ids carry
     * information.
     */
    public Intent fillLoginExtras(Intent intent) {
        intent.putExtra("category", "login");
        intent.putExtra("id", String.valueOf(notificationId));
        intent.putExtra("moduleId", String.valueOf(moduleId));
        intent.putExtra("title", " ");
        intent.putExtra("message", " ");
        intent.putExtra("duration", " ");
        intent.putExtra("pages", " ");
        intent.putExtra("size", " ");
        intent.putExtra("ThumbnailPath", " ");
        intent.putExtra("isFromNotification", true);
        return intent;
    }

    /**
     * The default category branch: on a match it adds the first record with its title and
     * description, and leaves the Intent unchanged when no row is found.
     */
    public Intent fillMobcastExtras(Intent intent) {
        Cursor cursor = context.getContentResolver()
                .query(BroadcastContract.CONTENT_URI, null,
                        "_moduleid=? AND _broadcastid=?",
                        new String[] { String.valueOf(moduleId), String.valueOf(notificationId) },
                        "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Universal> broadcastList = Universal.retrieveFromDatabase(cursor);
            if (broadcastList.size() > 0) {
                Universal universalbroadcastModel =
                        broadcastList.get(0);             // only the first entry is used

                intent.putExtra("category", "mobcast");
                intent.putExtra("id", String.valueOf(notificationId));
                intent.putExtra("moduleId", String.valueOf(moduleId));
                intent.putExtra("title", universalbroadcastModel.getTitle());
                intent.putExtra("message", universalbroadcastModel.getDescription());
                intent.putExtra("isFromNotification", true);
                intent.putExtra("universal_object", universalbroadcastModel);
            }
        }

        return intent;
    }

    public final Intent fillLiveStreamExtras(Intent intent) {
        try {
            // Put as an int and before the query, so this id is present even if the lookup fails
            // or finds nothing.
            intent.putExtra("id", notificationId);
            Cursor cursor = context.getContentResolver()
                    .query(BroadcastContract.CONTENT_URI, null,
                            "_moduleid=? AND _broadcastid=?",
                            new String[] { String.valueOf(moduleId), String.valueOf(notificationId) },
                            "_id DESC");

            // The flag and the record are added only when rows exist, and the cursor is closed
            // whenever it is non-null.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    intent.putExtra("isFromNotification", true);
                    ArrayList<Universal> temp = Universal.retrieveFromDatabase(cursor);
                    if (temp.size() > 0) {
                        intent.putExtra("universal_object", temp.get(0));
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return intent;
    }

    /**
     * Same placeholder pattern as the login method, under the "relogin" category.
     */
    public Intent fillReloginExtras(Intent intent) {
        intent.putExtra("category", "relogin");
        intent.putExtra("id", String.valueOf(notificationId));
        intent.putExtra("moduleId", String.valueOf(moduleId));
        intent.putExtra("title", " ");
        intent.putExtra("message", " ");
        intent.putExtra("duration", " ");
        intent.putExtra("pages", " ");
        intent.putExtra("size", " ");
        intent.putExtra("ThumbnailPath", " ");
        intent.putExtra("isFromNotification", true);
        return intent;
    }

    /**
     * Same lookup as the other broadcast-based methods, adding the title, description and record
     * under the "Recruitment" category.
     */
    public Intent fillRecruitmentExtras(Intent intent) {
        Cursor cursor = context.getContentResolver()
                .query(BroadcastContract.CONTENT_URI, null,
                        "_moduleid=? AND _broadcastid=?",
                        new String[] { String.valueOf(moduleId), String.valueOf(notificationId) },
                        "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Universal> broadcastList = Universal.retrieveFromDatabase(cursor);
            if (broadcastList.size() > 0) {
                Universal universalbroadcastModel =
                        broadcastList.get(0);             // only the first entry is used

                intent.putExtra("category", "Recruitment");
                intent.putExtra("id", String.valueOf(notificationId));
                intent.putExtra("moduleId", String.valueOf(moduleId));
                intent.putExtra("title", universalbroadcastModel.getTitle());
                intent.putExtra("message", universalbroadcastModel.getDescription());
                intent.putExtra("isFromNotification", true);
                intent.putExtra("universal_object", universalbroadcastModel);
            }
        }

        return intent;
    }

    /**
     * Same lookup and extras as the recruitment method, under the "TargetedNotification" category.
     */
    public Intent fillTargetedNotificationExtras(Intent intent) {
        Cursor cursor = context.getContentResolver()
                .query(BroadcastContract.CONTENT_URI, null,
                        "_moduleid=? AND _broadcastid=?",
                        new String[] { String.valueOf(moduleId), String.valueOf(notificationId) },
                        "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Universal> broadcastList = Universal.retrieveFromDatabase(cursor);
            if (broadcastList.size() > 0) {
                Universal universalbroadcastModel =
                        broadcastList.get(0);             // only the first entry is used

                intent.putExtra("category", "TargetedNotification");
                intent.putExtra("id", String.valueOf(notificationId));
                intent.putExtra("moduleId", String.valueOf(moduleId));
                intent.putExtra("title", universalbroadcastModel.getTitle());
                intent.putExtra("message", universalbroadcastModel.getDescription());
                intent.putExtra("isFromNotification", true);
                intent.putExtra("universal_object", universalbroadcastModel);
            }
        }
        return intent;
    }

    public final Intent fillTodoExtras(Intent intent) {
        try {
            Cursor cursor = context.getContentResolver().query(BroadcastContract.CONTENT_URI, null,
                    "_moduleid=? AND _broadcastid=?",
                    new String[] { String.valueOf(moduleId), String.valueOf(notificationId) },
                    "_id DESC");

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    intent.putExtra("isFromNotification", true);
                    ArrayList<Universal> temp = Universal.retrieveFromDatabase(cursor);
                    if (temp.size() > 0) {
                        intent.putExtra("universal_object", temp.get(0));
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return intent;
    }

    /**
     * Unlike the question bank method, it reads the questions directly from the record rather than
     * from its first course, and it does not override "id".
     */
    public Intent fillTrainingExtras(Intent intent) {
        Cursor cursor = context.getContentResolver()
                .query(BroadcastContract.CONTENT_URI, null,
                        "_moduleid=? AND _broadcastid=?",
                        new String[] { String.valueOf(moduleId), String.valueOf(notificationId) },
                        "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Universal> broadcastList = Universal.retrieveFromDatabase(cursor);
            if (broadcastList.size() > 0) {
                Universal universalbroadcastModel =
                        broadcastList.get(0);             // only the first entry is used

                intent.putExtra("category", "training");
                intent.putExtra("id", String.valueOf(notificationId));
                intent.putExtra("moduleId", String.valueOf(moduleId));
                intent.putExtra("title", universalbroadcastModel.getTitle());
                intent.putExtra("message", universalbroadcastModel.getDescription());
                intent.putExtra("isFromNotification", true);

                ArrayList<QuizQuestion> questionsList =
                        universalbroadcastModel.getmArrayListQuestions();
                if (questionsList.size() > 0) {
                    // The question list and start position 0 are added only when the list is
                    // non-empty; the record itself is always added on a match.
                    intent.putParcelableArrayListExtra("course", questionsList);
                    intent.putExtra("position", 0);
                }
                intent.putExtra("universal_object", universalbroadcastModel);
            }
        }

        return intent;
    }

    /**
     * Uses the update title and message resources.
     */
    public Intent fillUpdateAppExtras(Intent intent) {
        intent.putExtra("category", "updateApp");
        intent.putExtra("id", String.valueOf(notificationId));
        intent.putExtra("moduleId", String.valueOf(moduleId));
        intent.putExtra("title", context.getResources().getString(R.string.update_title));
        intent.putExtra("message", context.getResources().getString(R.string.update_message));
        intent.putExtra("duration", " ");
        intent.putExtra("pages", " ");
        intent.putExtra("size", " ");
        intent.putExtra("ThumbnailPath", " ");
        // This is the only fill method that writes false here. For types that reach the common
        // tail of createTargetActivityIntent, it overwrites the true value set there.
        intent.putExtra("isFromNotification", false);


        return intent;
    }

    /**
     * Maps the type to an activity class. Most branches fall through to a common tail that adds
     * shared extras and checks the session. Types 32 and the default branch return early with
     * their own session check. Whenever the session check fails, a new splash Intent is returned
     * and every extra set before it is dropped; for example, type 14 while logged out loses its
     * "id".
     */
    public final Intent createTargetActivityIntent() {
        Intent intent;
        // the notification type selects the screen to open
        if (type == 8) {
            intent = new Intent(context, TextDetailActivity.class);
        } else if (type == 2) {
            intent = new Intent(context, AudioDetailActivity.class);
        } else if (type == 0) {
            intent = new Intent(context, ImageDetailActivity.class);
        } else if (type == 1) {
            intent = new Intent(context, VideoDetailActivity.class);
        } else if (type == 4) {
            intent = new Intent(context, PdfDetailActivity.class);
        } else if (type == 6) {
            intent = new Intent(context, XlsDetailActivity.class);
        } else if (type == 3) {
            intent = new Intent(context, DocDetailActivity.class);
        } else if (type == 5) {
            intent = new Intent(context, PptDetailActivity.class);
        } else if (type == 9) {
            intent = new Intent(context, YouTubeLiveStreamActivity.class);
        } else if (type == 10) {
            // Types 10 and 26 both open the feedback screen.
            intent = new Intent(context, FeedbackActivity.class);
        } else if (type == 26) {
            intent = new Intent(context, FeedbackActivity.class);
        } else if (type == 11) {
            intent = new Intent(context, QuizDescriptionActivity.class);
        } else if (type == 13) {
            intent = new Intent(context, EventDetailActivity.class);
        } else if (type == 36) {
            intent = new Intent(context, ConferenceDetailActivity.class);
        } else if (type == 24) {
            intent = new Intent(context, InteractiveDetailActivity.class);
        } else if (type == 32) {
            // Type 32 returns early. It sets UserReportManager.enabled to false before the session
            // check, so this side effect happens even when the splash screen opens instead.
            intent = new Intent(context, CourseActivity.class);
            intent.putExtra("isFromNotification", true);
            intent.putExtra("moduleId", String.valueOf(moduleId));
            UserReportManager.enabled = false;
            intent.putExtra("comingfrom", 2);
            if (ApplicationLoader.getInstance().getPreferences().getUserId() != null &&
                    ApplicationLoader.getInstance().getPreferences().getAccessToken() != null &&
                    !ApplicationLoader.getInstance().getPreferences().isLoggedOut()) {
                Logger.debug(TAG, "REGULAR FLOW");
            } else {
                intent = new Intent(context, SplashActivity.class);
            }
            return intent;
        } else if (type == 15) {
            intent = new Intent(context, ConfiguredLoginActivity.class);
        } else if (type == 19) {
            intent = new Intent(context, GifDetailActivity.class);
        } else if (type == 14) {
            intent = new Intent(context, AwardDetailActivity.class);
            // "id" is put as an int here. A later fill method may put a String under the same key
            // and replace it; for example, type 14 with category "award" ends with the String
            // form.
            intent.putExtra("id", notificationId);
        } else if (type == 37) {
            intent = new Intent(context, TodoDetailActivity.class);
            intent.putExtra("id", notificationId);
        } else if (type == 39) {
            intent = new Intent(context, CustomTodoDetailActivity.class);
            intent.putExtra("id", notificationId);
        } else if (type == 40) {
            intent = new Intent(context, CustomTodoApprovalDetailActivity.class);
            intent.putExtra("id", notificationId);
        } else if (type == 41) {
            // Types 41 and 45 open the same activity with the same int id extra.
            intent = new Intent(context, BroadcastRecyclerActivity.class);
            intent.putExtra("id", notificationId);
        } else if (type == 17) {
            intent = new Intent(context, RecruitmentDetailActivity.class);
            // These two extras are written again by the common tail below, so the values stay the
            // same.
            intent.putExtra("isFromNotification", true);
            intent.putExtra("moduleId", String.valueOf(moduleId));
        } else if (type == 33) {
            intent = new Intent(context, AssessmentQuizActivity.class);
            intent.putExtra("isFromNotification", true);
            intent.putExtra("moduleId", String.valueOf(moduleId));
        } else if (type == 35) {
            intent = new Intent(context, GrievanceChatActivity.class);
            intent.putExtra("isFromNotification", true);
            intent.putExtra("moduleId", String.valueOf(moduleId));
        } else if (type == 44) {
            intent = new Intent(context, DiscussionForumDetailsActivity.class);
            intent.putExtra("isFromNotification", true);
            intent.putExtra("moduleId", String.valueOf(moduleId));
        } else if (type == 45) {
            intent = new Intent(context, BroadcastRecyclerActivity.class);
            intent.putExtra("id", notificationId);
        } else {
            // Any unlisted type opens MotherActivity with only comingfrom 2; it does not get the
            // notification flag or the module id that the common tail adds.
            intent = new Intent(context, MotherActivity.class);
            intent.putExtra("comingfrom", 2);
            if (ApplicationLoader.getInstance().getPreferences().getUserId() != null &&
                    ApplicationLoader.getInstance().getPreferences().getAccessToken() != null &&
                    !ApplicationLoader.getInstance().getPreferences().isLoggedOut()) {
                Logger.debug(TAG, "REGULAR FLOW");
            } else {
                intent = new Intent(context, SplashActivity.class);
            }
            return intent;
        }
        // Common tail for every listed type except 32. It adds the notification flag, the module
        // id as a String, and comingfrom 2.
        intent.putExtra("isFromNotification", true);
        intent.putExtra("moduleId", String.valueOf(moduleId));
        intent.putExtra("comingfrom", 2);
        // The session counts as valid only if the user id and the access token are both non-null
        // and the logged-out flag is false. Otherwise a bare splash Intent is returned instead.
        if (ApplicationLoader.getInstance().getPreferences().getUserId() != null &&
                ApplicationLoader.getInstance().getPreferences().getAccessToken() != null &&
                !ApplicationLoader.getInstance().getPreferences().isLoggedOut()) {
            Logger.debug(TAG, "REGULAR FLOW");
        } else {
            intent = new Intent(context, SplashActivity.class);
        }
        return intent;
    }

}
