/*
 * Turns broadcast payloads from the server into rows of the app's content providers and into
 * stored preferences. It covers mobcasts, trainings, question banks, conferences, targeted
 * notifications and tags, plus bean types (announcements, awards, events, quizzes, recruitments
 * and others) that parse and save themselves. Most hand-built savers read org.json fields into a
 * ContentValues row and run it through putAdvancedConfigurations for expiry, sharing, comment and
 * link columns. They insert it through the application-wide ContentResolver, then add child rows
 * such as attachments, questions, options and feedback keyed by the same broadcast id. Tag rows
 * are rebuilt by saveMetaTags and replaceMobcastTags, which clear a module's tags before inserting
 * the tree, with saveMobcastTags recursing into deeper levels. getDependentBroadcastId and
 * getBroadcastLinkInfo read the read-status table back by module and broadcast id.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.application.beans.Actions;
import com.application.beans.Announcement;
import com.application.beans.Award;
import com.application.beans.CompletionListener;
import com.application.beans.CourseList;
import com.application.beans.CustomLeaderBoard;
import com.application.beans.DatabaseListener;
import com.application.beans.DependentBroadcastID;
import com.application.beans.Event;
import com.application.beans.MobcastComment;
import com.application.beans.ProductLibrary;
import com.application.beans.QuizList;
import com.application.beans.QuizQuestion;
import com.application.beans.Recruitment;
import com.application.beans.Todo;
import com.application.beans.Universal;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state and every member is static; hand-built rows are written through the
 * ContentResolver obtained from ApplicationLoader, while the bean savers use the resolver they are
 * given.
 */
public class ContentSyncHelper {
	/**
	 * Tag passed to every Logger call in this class.
	 */
	public static final String LOG_TAG = "k40";
	
	/**
	 * Walks the AdvancedConfigurations array and branches on the ConfigurationType inside each
	 * entry's ConfigurationID object, writing only the column that belongs to fromType. The same
	 * values object is changed and returned, so callers may ignore the result. One try surrounds
	 * the whole loop: the first entry lacking ConfigurationID, ConfigurationType or
	 * ConfigurationValue ends processing of all later entries, while columns already put stay in
	 * values.
	 */
	public static ContentValues putAdvancedConfigurations(ContentValues values, JSONObject jsonObjectContainer, String fromType)
	{
		try
		{	
			// has() alone is not enough, because a key present with JSON null would make
			// getJSONArray throw; a missing or null array leaves values untouched.
			if(jsonObjectContainer.has("AdvancedConfigurations") && !jsonObjectContainer.isNull("AdvancedConfigurations"))
			{
				JSONArray advancedConfigArray = jsonObjectContainer.getJSONArray("AdvancedConfigurations");
				
				for(int j=0;j<advancedConfigArray.length();j++)
				{
					// ConfigurationType is read from the nested ConfigurationID object, while
					// ConfigurationValue is read from the entry itself, one level up.
					JSONObject json = advancedConfigArray.getJSONObject(j).getJSONObject("ConfigurationID");
					
					// Expiry is stored only for the six fromType names below, compared ignoring
					// case; any other fromType, such as "QuestionBank" or "TargetedNotification"
					// passed by callers here, ignores the expiry entry. An empty value puts
					// nothing.
					if(json.getString("ConfigurationType").equalsIgnoreCase("content-expiry"))
					{
						String dateForExpiry = advancedConfigArray.getJSONObject(j).getString("ConfigurationValue");
						if(!TextUtils.isEmpty(dateForExpiry))
						{
							if (fromType.equalsIgnoreCase("mobcast"))
								values.put("_mobcast_time_formatted", AppUtils2.getExpiryMillis(dateForExpiry));		
							else if (fromType.equalsIgnoreCase("Recruitment"))
								values.put("_recruitment_time_formatted", AppUtils2.getExpiryMillis(dateForExpiry));
							else if (fromType.equalsIgnoreCase("training"))
								values.put("_training_time_formatted", AppUtils2.getExpiryMillis(dateForExpiry));
							else if (fromType.equalsIgnoreCase("event"))
								values.put("_event_expiry_date_formatted", AppUtils2.getExpiryMillis(dateForExpiry));
							else if (fromType.equalsIgnoreCase("conference"))
								values.put("_conference_expiry_date_formatted", AppUtils2.getExpiryMillis(dateForExpiry));
							else if (fromType.equalsIgnoreCase("Award"))
								values.put("_contentexpiry", AppUtils2.getExpiryMillis(dateForExpiry));	
						}
					}
					else if(json.getString("ConfigurationType").equalsIgnoreCase("content-sharing"))
					{
						// For Recruitment, a non-empty value is stored as given and an empty one
						// as the text "false"; every other fromType writes no sharing column.
						String sharingEnabled = advancedConfigArray.getJSONObject(j).getString("ConfigurationValue");
						if(!TextUtils.isEmpty(sharingEnabled))
						{
							if (fromType.equalsIgnoreCase("Recruitment"))
								values.put("_recruitment_is_sharing_enable", sharingEnabled);
						}
						else if (fromType.equalsIgnoreCase("Recruitment"))
							values.put("_recruitment_is_sharing_enable", String.valueOf(false));
					}
					else if(json.getString("ConfigurationType").equalsIgnoreCase("comment-settings"))
					{
						// Only mobcast rows receive the comment setting, and only when the value
						// is non-empty.
						String strIsComment = advancedConfigArray.getJSONObject(j).getString("ConfigurationValue");
						if(!TextUtils.isEmpty(strIsComment))
						{
							if (fromType.equalsIgnoreCase("mobcast"))
								values.put("_mobcast_is_comment", strIsComment);
						}						
					}
					else if(json.getString("ConfigurationType").equalsIgnoreCase("content-action-url"))
					{
						// The link name comes from the ConfigurationID object and the link itself
						// from the entry's ConfigurationValue. Recruitment writes the
						// _recruitment_ columns; every other fromType, including training,
						// conference, QuestionBank and TargetedNotification, writes the
						// _mobcast_link columns.
						String mobcastLinkName = json.getString("ConfigurationName");
						if(!TextUtils.isEmpty(mobcastLinkName))
						{
							if (fromType.equalsIgnoreCase("Recruitment"))
								values.put("_recruitment_link_name",mobcastLinkName);
							else
								values.put("_mobcast_link_name",mobcastLinkName);
						}
						else
						{
							// An empty name is stored as "" rather than left out, so the column is
							// present and blank in the row.
							if (fromType.equalsIgnoreCase("Recruitment"))
								values.put("_recruitment_link_name","");
							else
								values.put("_mobcast_link_name","");
						}
						// Example: ConfigurationName "Apply" with ConfigurationValue "" for a
						// mobcast stores _mobcast_link_name "Apply" and _mobcast_link "". In
						// saveMobcast this runs after the Link field was put, so the configured
						// link replaces it.
						String mobcastLink = advancedConfigArray.getJSONObject(j).getString("ConfigurationValue");
						if(TextUtils.isEmpty(mobcastLink))
						{
							if (fromType.equalsIgnoreCase("Recruitment"))
								values.put("_recruitment_link", "");
							else
								values.put("_mobcast_link", "");
						}
						else
						{
							if (fromType.equalsIgnoreCase("Recruitment"))
								values.put("_recruitment_link", mobcastLink);
							else
								values.put("_mobcast_link", mobcastLink);
						}
					}
				}
			}
		}catch(Exception e){Logger.error(LOG_TAG, e);}
		// The values passed in are returned, whether or not an exception was logged.
		return values;
	}
	
	/**
	 * Copies comment data from a mobcast payload: the total count and the newest comment's text,
	 * author and picture go into values, and each BroadcastComments entry is inserted at once as
	 * its own comment row. The org.json object is re-serialised and parsed into a JsonObject tree
	 * so MobcastComment.dataSetter can read it. Nothing here is caught, so a parse or insert
	 * failure propagates; in saveMobcast that skips the mobcast row insert.
	 */
	public static ContentValues putMobcastComments(ContentValues values,
			JSONObject jsonObject) {
		JsonObject jsonContainer = new JsonParser().parse(jsonObject.toString()).getAsJsonObject();
		
		// The count is stored as text through getAsString; an absent or JSON-null key leaves the
		// column unset.
		if(jsonContainer.has("TotalBroadcastComments") && !jsonContainer.get("TotalBroadcastComments").isJsonNull())
			values.put("_mobcast_total_bc",
					jsonContainer.get("TotalBroadcastComments").getAsString());

		if (jsonContainer.has("RecentComment")
				&& !jsonContainer.get("RecentComment").isJsonNull()) {
			JsonArray recentComments = jsonContainer.get("RecentComment").getAsJsonArray();
			// Only index 0 of RecentComment feeds the summary columns; an empty array sets none of
			// them.
			if(recentComments.size()>0)
			{
				MobcastComment comment = new MobcastComment();
				comment.dataSetter(recentComments.get(0).getAsJsonObject());
	
				values.put("_mobcast_total_comment",
						comment.getComment());
				values.put("_mobcast_total_commenter",
						comment.getEmployeeName());
				values.put("_mobcast_total_comm_pic",
						comment.getEmployeeProfilePictureURL());
			}
		}
		
		// Comment rows are inserted before the caller inserts the mobcast row, keyed by the
		// broadcast and module ids that MobcastComment reads from each entry.
		if (jsonContainer.has("BroadcastComments") && !jsonContainer.get("BroadcastComments").isJsonNull()) {
			JsonArray array = jsonContainer.get("BroadcastComments").getAsJsonArray();
			
			for (int i = 0; i < array.size(); i++) {
				MobcastComment comment = new MobcastComment();
				comment.dataSetter(array.get(i).getAsJsonObject());
				
				ContentValues mComment = new ContentValues();

				mComment.put("entryid", comment.getEntryID());
				mComment.put("moduleid", comment.getModuleID());
				mComment.put("broadcastid", comment.getBroadcastID());
				mComment.put("employeeid", comment.getEmployeeID());
				mComment.put("comment", comment.getComment());
				mComment.put("createdat", comment.getCreatedAt());
				mComment.put("employeename", comment.getEmployeeName());
				mComment.put("employeeprofilepictureurl", comment.getEmployeeProfilePictureURL());
				
				// Each comment is inserted individually as soon as it is parsed, so a failure
				// midway leaves the earlier comments stored.
				ApplicationLoader.getInstance().getApplicationContext()
				.getContentResolver()
				.insert(MobcastCommentTable.CONTENT_URI, mComment);
			}		
		}
		
		return values;
	}
	
	/**Looks up the read status and stored details of the broadcast behind a "moduleId-broadcastId" key**/
	public static DependentBroadcastID getDependentBroadcastId(Context context, String broadcastIDKey)
	{
		// These locals start empty and are copied into obj at the end, so when no row is found
		// every text field comes back empty.
		String moduleID = "";
		String broadCastID = "";
		String tagID = "";
		String groupID = "";
		String title = "";
		String type = "";
		String linkedBroadcastID = "";
		String isApproved = "";
		
		DependentBroadcastID obj = new DependentBroadcastID();
		
		// A null, empty or dash-free key is treated as already read and returns with every id
		// empty.
		if ((broadcastIDKey==null || broadcastIDKey.length()==0) || 
				!broadcastIDKey.contains("-")) {
			obj.setRead(true);
		}
		else{
			// The key is split on "-" and its first two parts are module and broadcast id:
			// "12-345" queries _moduleid "12" and _broadcastid "345", and "12-345-6" uses the same
			// two parts.
			String[] broadcastId = broadcastIDKey.split("-");
			
			String[] mSelectionArgs = {""+broadcastId[0],""+broadcastId[1]};
			// These two setters are overwritten by the block at the end with the values read from
			// the row, so when no row matches, the ids returned are empty rather than the ones
			// parsed from the key.
			obj.setModuleID(mSelectionArgs[0]);
			obj.setBroadcastID(mSelectionArgs[1]);
			
			Cursor result = context.getContentResolver().query(ReadStatusContract.CONTENT_URI,
							null,"_moduleid=? AND _broadcastid=?",mSelectionArgs,null);
			
			// Only the first matching row is read. The flag is read when _isread is "true" or "1"
			// in any case; "0", "false" or any other text mean unread, and no matching row also
			// means unread.
			if (result!=null && result.getCount()>0) {
				result.moveToFirst();
				
				moduleID = result.getString(result.getColumnIndex("_moduleid"));
				broadCastID = result.getString(result.getColumnIndex("_broadcastid"));
				groupID = result.getString(result.getColumnIndex("_groupid"));
				tagID = result.getString(result.getColumnIndex("_tagid"));
				String strIsRead = result.getString(result.getColumnIndex("_isread"));
				title = result.getString(result.getColumnIndex("_title"));
				type = result.getString(result.getColumnIndex("_type"));
				linkedBroadcastID = result.getString(result.getColumnIndex("_linkedbroadcast"));
				isApproved = result.getString(result.getColumnIndex("_isapproved"));
				
				// The row's _type is stored both as the category here and as the type below.
				obj.setCategory(type);
				if (strIsRead.equalsIgnoreCase("true") || strIsRead.equalsIgnoreCase("1"))
					obj.setRead(true);
				else
					obj.setRead(false);
			}else
				obj.setRead(false);
			
			// The cursor is closed whether or not a row was found.
			if (result!=null)
				result.close();
		}
		
		// These setters run on every path, including the early read-by-default case, so the
		// returned object never carries the parsed key parts alone.
		obj.setTitle(title);
		obj.setType(type);
		obj.setLinkedBroadcastID(linkedBroadcastID);
		obj.setIsApproved(isApproved);
		
		obj.setModuleID(moduleID);
		obj.setBroadcastID(broadCastID);
		obj.setGroupID(groupID);
		obj.setTagID(tagID);
		
		return obj;
	}
	
	/**
	 * Fills an Announcement from the JsonObject and asks it to store itself, with a callback that
	 * hands the same announcement to listener when the bean reports completion. The bean is
	 * returned at once, before or after the save completes. If dataSetter throws,
	 * saveValuesIntoDatabase is not reached and listener is not called from here; a null listener
	 * is allowed.
	 */
	public static Announcement saveAnnouncement(JsonObject object,
			ContentResolver contentResolver,
			final DatabaseListener listener) {
		final Announcement announcement = new Announcement();

		try {
			// dataSetter runs before the save, so the bean already holds the parsed fields when
			// the callback fires.
			announcement.dataSetter(object);

			announcement.saveValuesIntoDatabase(contentResolver, new CompletionListener() {

				@Override
				public void onCompleteAction(ArrayList<Universal> arrayListObjects, int networkCallId,
						int apiKey, boolean isCached) {

					if (listener != null) {
						listener.onCompleteAction(announcement);
					}

				}
			});

		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}

		return announcement;
	}
	
	/**
	 * Stores one question-bank broadcast: the main assessment row, then for each course its
	 * questions in the training quiz table, answer options for option-type questions and
	 * per-question files, all tagged "questionbank". With isFromSyncNow, earlier rows for the same
	 * broadcast id are removed before the questions are written. A notification and delivery
	 * report follow only when hasAttachments is true and the sent date is recent. A missing
	 * required top-level field ends the call before anything is inserted.
	 */
	public static void saveQuestionBank(JSONObject profileObject, boolean hasAttachments,
			boolean isFromSyncNow) {
		try {
			String strTrainingId = profileObject
					.getString("BroadcastID");
			String strTrainingDate = profileObject
					.getString("SentDate");
			String strTrainingTime = profileObject
					.getString("SentTime");
			// Stays "" unless ModuleID is present; it is filled in the optional block below and
			// used by the file rows and the report.
			String mModuleId = "";
			
			ContentValues values = new ContentValues();
			values.put("_assessment_id",
					strTrainingId);
			values.put("_assessment_title",
					profileObject.getString("Title"));
			values.put("_assessment_by",
					profileObject.getString("By"));
			values.put("_assessment_desc",
					profileObject.getString("Description"));
			values.put("_assessment_view_count",
					profileObject.getString("ViewCount"));
			values.put("_assessment_attempt_count",
					profileObject.getString("AttemptCount"));
			values.put("_assessment_seen_no",
					profileObject.getString("LikeCount"));
			values.put("_assessment_date",
					strTrainingDate);
			values.put("_assessment_time",
					strTrainingTime);
			// Utils.getDateInMillis merges SentDate and SentTime into one numeric column stored
			// beside the raw text pair.
			values.put("_assessment_date_formatted",
					Utils.getDateInMillis(strTrainingDate, strTrainingTime));
			values.put("_assessment_type",
					"questionbank");
			values.put("_assessment_is_read",
					profileObject.getString("IsRead"));
			values.put("_assessment_is_like",
					profileObject.getString("IsLiked"));
			values.put("_assessment_is_sharing",
					profileObject.getString("IsSharing"));
			values.put("_assessment_unix_timestamp",
					profileObject.getString("UnixTimestamp"));
			
			//spinner is sent
			try
			{
				// ShowSectionDropDown, ModuleID and TagID are optional: each sits in its own try,
				// so a missing key is logged and the row is stored without that column.
				values.put("_assessment_show_spinner",
					profileObject.getString("ShowSectionDropDown"));
			}catch(Exception e){Logger.error(LOG_TAG, e);}
			
			try {
				// When ModuleID is absent, mModuleId stays "" and that empty value is used in the
				// sync-time file delete and in every question file row below.
				mModuleId = profileObject.getString("ModuleID");
				values.put("_assessment_module_id", mModuleId);
			} catch (Exception e) {
				Logger.error(LOG_TAG, e);
			}
			
			try {
				values.put("_assessment_tag_id", profileObject.getString("TagID"));
			} catch (Exception e) {
				Logger.error(LOG_TAG, e);
			}
			
			//add advanced configs
			ContentSyncHelper.putAdvancedConfigurations(values, profileObject, "QuestionBank");
			
			// The row is inserted before the sync check, so with isFromSyncNow set it is removed
			// again by the first delete below and inserted a second time with the same values.
			ApplicationLoader.getInstance()
					.getApplicationContext().getContentResolver()
					.insert(AssessmentTable.CONTENT_URI, values);

			// The deletes clear the bank's row, options, questions and files by broadcast id
			// (files also by module id), so the rows written below are not mixed with those of an
			// earlier sync.
			if (isFromSyncNow) {
				// delete old values and insert new questions
				ApplicationLoader.getInstance()
						.getApplicationContext()
						.getContentResolver()
						.delete(AssessmentTable.CONTENT_URI,
								"_assessment_id=?",
								new String[] { strTrainingId });

				// delete old questions also
				ApplicationLoader.getInstance()
						.getApplicationContext()
						.getContentResolver()
						.delete(TrainingOptionTable.CONTENT_URI,
								"_training_id=? AND _training_type=?",
								new String[] { strTrainingId, "questionbank" });

				// Question rows of this bank are found by _training_quiz_course_id, the column
				// that holds the bank's broadcast id in the inserts below.
				ApplicationLoader.getInstance()
						.getApplicationContext()
						.getContentResolver()
						.delete(TrainingQuizProvider.CONTENT_URI,
								"_training_quiz_course_id=? AND _training_type=?",
								new String[] { strTrainingId, "questionbank" });
				
				// Files are matched on the bank's broadcast id and mModuleId, so they are found
				// only when the module id matches the one stored with them.
				ApplicationLoader.getInstance().getApplicationContext()
				.getContentResolver()
				.delete(AssessmentFileTable.CONTENT_URI,
						"_assessment_id=? AND _module_id=?", new String[] {strTrainingId, mModuleId});

				//add main entry - fresh one
				ApplicationLoader.getInstance()
						.getApplicationContext().getContentResolver()
						.insert(AssessmentTable.CONTENT_URI, values);
			}

			// iterate over questions and insert into database
			try {
				// A missing Courses array skips all questions; the bank row and the notification
				// step below are unaffected.
				JSONArray courseArray = profileObject
						.getJSONArray("Courses");

				for (int i = 0; i < courseArray.length(); i++) {
					JSONObject courseObj = courseArray.getJSONObject(i);
					// Each course has its own try, so a bad question ends the remaining questions
					// of that course, but later courses are still processed.
					try {
						JSONArray questionArray = courseObj
								.getJSONArray("Questions");

						for (int j = 0; j < questionArray.length(); j++) {
							JSONObject questionObj = questionArray
									.getJSONObject(j);
							ContentValues mQuizQuesValues = new ContentValues();

							// The course's own BroadcastID goes into _training_quiz_id and the
							// bank's id into _training_quiz_course_id, so a question row links
							// both levels.
							String mQuizCID = courseObj
									.getString("BroadcastID");
							String mQuizQid = questionObj
									.getString("QuestionID");

							mQuizQuesValues.put(
									"_training_quiz_course_id",
									strTrainingId);
							mQuizQuesValues.put(
									"_training_quiz_id",
									mQuizCID);
							mQuizQuesValues.put(
									"_training_quiz_queid",
									mQuizQid);
							// The unique question id adds a type suffix: QuestionID "57" gives
							// "57-questionbank", kept apart from "57-quiz" or "57-feedback"
							// written by saveTraining.
							mQuizQuesValues.put(
									"_training_quiz_unique_queid",
									mQuizQid + "-questionbank");
							mQuizQuesValues
									.put("_training_type",
											"questionbank");

							mQuizQuesValues.put(
									"_training_quiz_title",
									courseObj.getString("Title"));
							mQuizQuesValues
									.put("_training_quiz_question",
											questionObj
													.getString("Title"));
							mQuizQuesValues.put(
									"_training_quiz_attempt",
									courseObj
											.getString("AttemptLimit"));
							mQuizQuesValues
									.put("_training_quiz_attempt_count",
											courseObj
													.getString("AttemptCount"));
							mQuizQuesValues
									.put("_training_quiz_order_id",
											questionObj
													.getString("Order"));
							mQuizQuesValues
									.put("_training_quiz_passing_points",
											courseObj
													.getString("PassingPoints"));
							mQuizQuesValues
									.put("_training_quiz_question_points",
											questionObj
													.getString("Points"));
							
							// TagID and TagName are required per question here; a missing one
							// aborts this question and the rest of its course.
							mQuizQuesValues.put("_training_quiz_course_tag_id", questionObj.getString("TagID"));
							mQuizQuesValues.put("_training_quiz_course_tag_name", questionObj.getString("TagName"));
							
							// A TimeLimit that is the literal text "null" in any case becomes "0";
							// any other value, including an empty string, is stored unchanged.
							// Example: "null" gives "0", "15" stays "15".
							String timeLimit = courseObj.getString("TimeLimit");
							if(!TextUtils.isEmpty(timeLimit) && timeLimit.equalsIgnoreCase("null"))
								timeLimit = "0";
							
							mQuizQuesValues
									.put("_training_quiz_duration",
											timeLimit);
							try
							{
								// Score and percentage come from the bank object, not the course,
								// so every question row of this bank gets the same pair; if
								// PointsScored exists but PointsScoredInPercent does not, only the
								// score is stored.
								mQuizQuesValues.put("_training_quiz_score", profileObject.getString("PointsScored"));
								mQuizQuesValues.put(
										"_training_quiz_score_percent",
										profileObject.getString("PointsScoredInPercent"));
							}catch(Exception e){Logger.error(LOG_TAG, e);}
							
							// Type is required: a missing Type object or TypeID aborts this
							// question and every later question in the same course.
							JSONObject typeObj = questionObj
									.getJSONObject("Type");
							String strTypeID = typeObj
									.getString("TypeID");
							String strCorrectQuizId = "";

							mQuizQuesValues
									.put("_training_quiz_type_id",
											strTypeID);
							mQuizQuesValues.put(
									"_training_quiz_type_name",
									typeObj.getString("Name"));
							mQuizQuesValues.put(
									"_training_quiz_type_element",
									typeObj.getString("Element"));
							mQuizQuesValues.put(
									"_training_min",
									typeObj.getString("MinValue"));
							mQuizQuesValues.put(
									"_training_max",
									typeObj.getString("MaxValue"));

							// collects the ids of the correct answers
							// for a question
							ArrayList<String> mCorrectOption = new ArrayList<String>();

							// For TypeID "6" or "7" the Answers are a list of objects, each
							// inserted as an option row; for any other TypeID the raw Answers
							// value is kept as text on the question row.
							if (strTypeID.equalsIgnoreCase("6")
									|| strTypeID.equalsIgnoreCase("7")) {
								JSONArray mArrAnswers = questionObj
										.getJSONArray("Answers");
								for (int t = 0; t < mArrAnswers.length(); t++) {
									JSONObject jObjAnswer = mArrAnswers
											.getJSONObject(t);
									ContentValues mQuizCheckValues = new ContentValues();
									// Holds each answer's id in turn, correct or not; the correct
									// ones are collected separately in mCorrectOption.
									strCorrectQuizId = jObjAnswer
											.getString("AnswerID");

									mQuizCheckValues
											.put("_training_id",
													strTrainingId);
									mQuizCheckValues
											.put("_training_option_id",
													strCorrectQuizId);
									mQuizCheckValues
											.put("_training_option_queid",
													mQuizQid);
									// Option unique ids use the same suffix rule as questions:
									// AnswerID "101" becomes "101-questionbank".
									mQuizCheckValues
											.put("_training_option_unique_queid",
													strCorrectQuizId
															+ "-questionbank");
									mQuizCheckValues
											.put("_training_type",
													"questionbank");
									mQuizCheckValues
											.put("_training_option_option",
													jObjAnswer
															.getString("Title"));

									// Boolean.parseBoolean gives true only for "true" in any case,
									// so "1", "yes" or "null" count as incorrect.
									boolean isCorrect = Boolean
											.parseBoolean(jObjAnswer
													.getString("IsCorrect"));

									if (isCorrect) {
										// add correct answer in the array
										mCorrectOption.add(strCorrectQuizId);
									}

									// Option rows are inserted while the question row is still
									// being built; the question row is inserted last.
									ApplicationLoader.getInstance()
											.getApplicationContext()
											.getContentResolver()
											.insert(TrainingOptionTable.CONTENT_URI,
													mQuizCheckValues);
								}
							} else {
								mQuizQuesValues
										.put("_training_quiz_answer",
												questionObj
														.getString("Answers"));
							}
							
							//add file attachments
							JSONObject jsonQuestionObj = null;
							
							// Files have their own try, so a bad file entry is logged and stops
							// only the remaining files of this question; the question row is still
							// inserted.
							try
							{
								jsonQuestionObj = questionObj;
								
								if (jsonQuestionObj!=null)
								{
									// isNull is true both for a missing key and for JSON null, so
									// questions without files skip the block.
									if (!jsonQuestionObj.isNull("FileInfo"))
									{
										JSONArray jsonFileObject = jsonQuestionObj.getJSONArray("FileInfo");
										if (jsonFileObject!=null)
										{
											if (jsonFileObject.length()>0)
											{
												for (int q=0;q<jsonFileObject.length();q++)
												{
													JSONObject jFileJsonObject = jsonFileObject
															.getJSONObject(q);
													
													ContentValues contentValues = new ContentValues();
													
													contentValues.put("_module_id",
															mModuleId);
													contentValues.put("_assessment_id",
															strTrainingId);
													// _broadcast_id holds the course's id and
													// _assessment_id the bank's id; saveTraining writes
													// the same table with its training id and an empty
													// _assessment_id.
													contentValues.put("_broadcast_id",
															mQuizCID);
													contentValues.put("_question_id",
															mQuizQid);
													
													contentValues.put("_duration",
															jFileJsonObject.getString("Duration"));
													contentValues.put("_file_id",
															jFileJsonObject.getString("FileID"));
													contentValues.put("_language",
															jFileJsonObject.getString("Language"));
													contentValues.put("_name",
															jFileJsonObject.getString("Name"));
													contentValues.put("_page_count",
															jFileJsonObject.getString("PageCount"));
													contentValues.put("_remote_url",
															jFileJsonObject.getString("RemoteURL"));
													contentValues.put("_size",
															jFileJsonObject.getString("Size"));
													contentValues.put("_thumbnail_url",
															jFileJsonObject.getString("ThumbnailURL"));
													contentValues.put("_type",
															jFileJsonObject.getString("Type"));
													
													try
													{
														// IsViewed is optional and stored as String.valueOf
														// of the raw value, so a JSON true becomes "true".
														if(jFileJsonObject.has("IsViewed"))
														{
															contentValues.put("_is_viewed", String.valueOf(jFileJsonObject.get("IsViewed")));
														}
													}
													catch(Exception e)
													{
														e.printStackTrace();
													}

													ApplicationLoader.getInstance()
															.getApplicationContext()
															.getContentResolver()
															.insert(AssessmentFileTable.CONTENT_URI,
																	contentValues);
												}
											}
										}
									}
								}
							}catch(Exception e){Logger.error(LOG_TAG, e);}
							//end file attachments

							if (mCorrectOption.size() > 0) {
								// add all the correct answer ids
								mQuizQuesValues
										.put("_training_correct_option",
												StringUtils.join(mCorrectOption,
														","));
							}

							// Just before this insert, the correct answer ids were joined with
							// commas into _training_correct_option: answers 101 and 103 marked
							// correct give "101,103"; with none correct the column is left out.
							Uri result = ApplicationLoader.getInstance()
									.getApplicationContext()
									.getContentResolver()
									.insert(TrainingQuizProvider.CONTENT_URI,
											mQuizQuesValues);

							// The insert result is handed to Utils.logInsertResult and not
							// otherwise checked.
							Utils.logInsertResult(LOG_TAG, result);
						}

					} catch (Exception e) {
						Logger.error(LOG_TAG, e);
					}
				}
			} catch (Exception e) {
				Logger.error(LOG_TAG, e);
			}

			// Both conditions must hold: hasAttachments and a sent date that Utils.isRecentDate
			// accepts.
			if (hasAttachments
					&& Utils.isRecentDate(strTrainingDate)) {
				// The broadcast id must parse as an int; a non-numeric id throws, is logged by the
				// outer catch, and skips the report update as well.
				NotificationHelper.getInstance()
				.showNotification(Integer
						.parseInt(strTrainingId),
						AppUtils2.getModuleTypeId("QuestionBank"),
						"QuestionBank",
						33,
						profileObject
								.getString("Title"),
						profileObject
								.getString("Description"),
						profileObject
								.getString("PreviewImage"));

				// The delivery report uses mModuleId, which is "" when the payload had no
				// ModuleID.
				UserReportManager
						.updateUserReportByBroadcast(strTrainingId,
								mModuleId,
								Actions.getInstance()
										.getDelivered(),
								"Display");
			}
		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}
	}
	
	/**
	 * Same pattern as saveAnnouncement for an Award: the bean parses and stores itself, listener
	 * receives it on completion, and the bean is returned right away even when parsing failed.
	 */
	public static Award saveAward(JsonObject jsonObject, ContentResolver contentResolver,
			final DatabaseListener listener) {
		final Award award = new Award();
		try {
			award.dataSetter(jsonObject);
			award.saveValuesIntoDatabase(contentResolver, new CompletionListener() {

				@Override
				public void onCompleteAction(ArrayList<Universal> arrayListObjects, int networkCallId,
						int apiKey, boolean isCached) {

					if (listener != null) {
						listener.onCompleteAction(award);
					}

				}
			});
		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}

		return award;
	}
	
	/**
	 * Bridge from an org.json object: it is serialised to text and re-parsed into a JsonObject
	 * tree, then saveAward does the work. A parse failure here is not caught and reaches the
	 * caller, unlike failures inside saveAward.
	 */
	public static Award saveAwardFromJson(JSONObject jsonObject, ContentResolver contentResolver,
			final DatabaseListener listener) {
		
		JsonParser parser = new JsonParser();
		JsonObject object = parser.parse(jsonObject.toString()).getAsJsonObject();

		return saveAward(object, contentResolver, listener);
	}
	
	
	/**
	 * Inserts a list of tags for moduleId and recurses depth-first into each tag's Children,
	 * flattening a tree of any depth into rows whose parent link is the ParentTagID read from the
	 * payload. It deletes nothing, so it only adds rows; replaceMobcastTags clears the module
	 * before calling it. An error reading one tag ends the loop at that level and is logged.
	 */
	public static void saveMobcastTags(JSONArray jsonarray,String moduleId) {
		try {
			for(int i = 0;i<jsonarray.length();i++)
			{
				JSONObject object = jsonarray.getJSONObject(i);
				
				ContentValues contentValues = new ContentValues();
				contentValues.put("_mobcast_tag_module_id", moduleId);
				contentValues.put("_mobcast_tag_id", object.getString("TagID"));
				contentValues.put("_mobcast_tag_name", object.getString("TagName"));
				// ParentTagID is required at this level, unlike the top level in
				// replaceMobcastTags, which writes "0" itself.
				contentValues.put("_mobcast_tag_parent_id", object.getString("ParentTagID"));
				contentValues.put("_mobcast_tag_priority", object.getString("Priority"));
				
				ApplicationLoader.getInstance().getApplicationContext().getContentResolver()
					.insert(MobcastTagTable.CONTENT_URI, contentValues);
				
				try {
					// A missing or non-array Children throws here and is ignored, which is how
					// leaf tags end the recursion without stopping their siblings.
					JSONArray tagArray = object.getJSONArray("Children");
					
					saveMobcastTags(tagArray, moduleId);
				}
				catch (Exception e) {
				}
			}
		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}

	}
	
	/**
	 * Stores one conference broadcast as a single row: counters, dates, venue and flags, a "1"/"0"
	 * join flag from IsGoing, IsCancelled as 1/0, advanced configurations and the first
	 * attachment's link, path and size. After the insert it refreshes the module's tags from
	 * metaObject and the decline reasons from the conference object. A missing required field ends
	 * the call before anything is inserted.
	 */
	public static void saveConference(JSONObject jsonObjectContainer,JSONObject metaObject,String moduleId) {
		try {
			String strMobcastId = jsonObjectContainer
					.getString("BroadcastID");
			String strConferenceDate = jsonObjectContainer
					.getString("SentDate");
			String strConferenceTime = jsonObjectContainer
					.getString("SentTime");

			ContentValues values = new ContentValues();
			values.put("_conference_id", strMobcastId);
			values.put("_conference_title",
					jsonObjectContainer.getString("Title"));
			values.put("_conference_by",
					jsonObjectContainer.getString("By"));
			values.put("_conference_desc",
					jsonObjectContainer.getString("Description"));
			values.put("_conference_going_no",
					jsonObjectContainer.getString("TotalGoing"));
			values.put("_conference_like_no",
					jsonObjectContainer.getString("LikeCount"));
			values.put("_conference_read_no",
					jsonObjectContainer.getString("ViewCount"));
			values.put("_conference_invited_no",
					jsonObjectContainer.getString("TotalInvited"));
			values.put("_conference_received_date", strConferenceDate);
			values.put("_conference_received_time", strConferenceTime);
			values.put("_conference_received_date_formatted",
					Utils.getDateInMillis(strConferenceDate,
							strConferenceTime));
			values.put("_conference_is_read",
					jsonObjectContainer.getString("IsRead"));
			values.put("_conference_is_like",
					jsonObjectContainer.getString("IsLiked"));
			values.put("_conference_sharing",
					jsonObjectContainer.getString("IsSharing"));
			values.put("_conference_module_id", moduleId);
			
			try
			{
				values.put("_conference_tag_id", jsonObjectContainer.getString("TagID"));
			} catch (Exception e) {
				Logger.error(LOG_TAG, e);
			}

			// isJoin starts at "0" and becomes "1" only when IsGoing is the text "true" in any
			// case; "false", "null", a missing key or any other value keep "0".
			String isJoin = "0";
			try {
				String isGoing = "" + jsonObjectContainer.getString("IsGoing");
				
				if (!TextUtils.isEmpty(isGoing) && !isGoing.equalsIgnoreCase("null")) {
					if (jsonObjectContainer.getString("IsGoing").equalsIgnoreCase("true")) {
						isJoin = "1";
					}
					else if (jsonObjectContainer.getString("IsGoing").equalsIgnoreCase("false")) {
						isJoin = "0";
					}
				}
			} catch (Exception e) {
				Logger.error(LOG_TAG, e);
			}
			values.put("_conference_is_join", isJoin);
			values.put("_conference_start_date",
					jsonObjectContainer.getString("StartDate"));
			values.put("_conference_end_date",
					jsonObjectContainer.getString("EndDate"));
			values.put("_conference_start_time",
					jsonObjectContainer.getString("StartTime"));
			values.put("_conference_end_time",
					jsonObjectContainer.getString("EndTime"));
			values.put("_conference_venue",
					jsonObjectContainer.getString("Venue"));
			
			values.put("_conference_unix_timestamp",
					jsonObjectContainer.getString("UnixTimestamp"));
			
			try
			{
				values.put("_conference_tag_id", jsonObjectContainer.getString("TagID"));
			} catch (JSONException e) {
				Logger.error(LOG_TAG, e);
			}
			
			try {
				// getBoolean accepts a JSON boolean or the text "true"/"false"; anything else
				// throws, is logged, and leaves the column out of the row.
				values.put("_conference_is_cancelled", jsonObjectContainer.getBoolean("IsCancelled") ? 1 : 0);
			} catch (Exception e) {
				Logger.error(LOG_TAG, e);
			}
			
			
			// Uses "conference", so an expiry lands in "_conference_expiry_date_formatted".
			putAdvancedConfigurations(values, jsonObjectContainer, "conference");
			
			try {
				if (jsonObjectContainer.has("FileInfo")) {
					// Concatenating with "" turns a JSON null into the text "null", so a null
					// FileInfo is skipped without an exception.
					if (!("" + jsonObjectContainer.get("FileInfo")).equalsIgnoreCase("null")) {
						JSONArray fileArray = jsonObjectContainer.getJSONArray("FileInfo");
					
						// Only the first file is used; an empty array throws on index 0 and is
						// logged, leaving the file columns unset.
						JSONObject jsonFile = fileArray.getJSONObject(0);
						
						String remoteUrl = jsonFile.getString("RemoteURL");
						
						String fileName = AppUtils2.getFileName(remoteUrl);	
						
						values.put("_conference_file_link", remoteUrl);
						// The local path is built with type id 0 and the thumbnail flag false from
						// the file name taken from the remote URL.
						values.put("_conference_file_path", AppUtils2.getLocalFilePath(0,false, fileName));
						
						values.put("_conference_file_size", jsonFile.getString("Size"));
					}
				}
			} catch (Exception e) {
				Logger.error(LOG_TAG, e);
			}
			
			ApplicationLoader.getInstance()
					.getApplicationContext()
					.getContentResolver()
					.insert(ConferenceTable.CONTENT_URI, values);
			
			// Tags come from the separate metaObject under its "meta" key; a failure is caught
			// inside saveMetaTags and does not stop the steps after it.
			saveMetaTags(metaObject, moduleId);
			// Decline reasons are read from the conference object itself at meta.Decline.Reasons,
			// not from metaObject.
			saveDeclineReasons(jsonObjectContainer);
			
			ApplicationLoader.getInstance()
			.getApplicationContext()
			.getContentResolver()
			.insert(ConferenceTable.CONTENT_URI, values);
			
		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}
	}
	
	/**
	 * Parses and stores a CustomLeaderBoard with no completion callback; the bean is returned even
	 * if parsing or storing threw, holding whatever fields were set before the failure.
	 */
	public static CustomLeaderBoard saveCustomLeaderBoard(JsonObject object,
			final ContentResolver resolver) {
		CustomLeaderBoard object1 = new CustomLeaderBoard();
		try {
			object1.dataSetter(object);
			object1.saveValuesIntoDatabase(resolver);
		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}

		return object1;

	}
	
	/**
	 * Reads the "meta" object and rebuilds the module's tags from it with an empty label. A null
	 * obj or missing meta key is caught before replaceMobcastTags runs, so the stored tags stay as
	 * they were.
	 */
	public static void saveMetaTags(JSONObject obj, String moduleId)
	{
		try {
			replaceMobcastTags(obj.getJSONObject("meta"), moduleId ,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the whole tag tree of moduleId: deletes every stored tag row for the module, then
	 * inserts the top-level Tags, their Children with the ParentTagID from the payload, and deeper
	 * levels through saveMobcastTags. Because the delete runs first, a payload without a Tags
	 * array still leaves the module with no tag rows.
	 */
	public static void replaceMobcastTags(JSONObject obj,String moduleId,String personalisedLabel) {
		try {
            ApplicationLoader.getInstance().getApplicationContext().getContentResolver().delete(MobcastTagTable.CONTENT_URI, 
					"_mobcast_tag_module_id=?", new String[]{moduleId});
			
			JSONArray jsonArray = obj.getJSONArray("Tags");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObjTag = jsonArray.getJSONObject(i);

				ContentValues contentValues = new ContentValues();
				contentValues.put("_mobcast_tag_module_id", moduleId);
				contentValues.put("_mobcast_tag_id", jObjTag.getString("TagID"));
				contentValues.put("_mobcast_tag_name", jObjTag.getString("TagName"));
				// Top-level tags always get parent "0"; any ParentTagID they carry is not read.
				contentValues.put("_mobcast_tag_parent_id", "0");
				contentValues.put("_mobcast_tag_priority", jObjTag.getString("Priority"));
				
				ApplicationLoader.getInstance().getApplicationContext()
				.getContentResolver()
				.insert(MobcastTagTable.CONTENT_URI, contentValues);

				// Children handling has its own try, so a bad child list is logged and the next
				// top-level tag is still inserted.
				try {
					
					if (jObjTag.has("Children")) {
						// Children must be present, not the empty string and not JSON null (which
						// "" + turns into "null") before it is read as an array.
						if (!("" + jObjTag.get("Children")).equalsIgnoreCase("") &&
								!("" + jObjTag.get("Children")).equalsIgnoreCase("null")) {
							JSONArray tagArray = jObjTag.getJSONArray("Children");
							for (int j = 0; j < tagArray.length(); j++) {
								JSONObject jObjChild = tagArray.getJSONObject(j);

								ContentValues childValues = new ContentValues();
								childValues.put("_mobcast_tag_module_id", moduleId);
								childValues.put("_mobcast_tag_id", jObjChild.getString("TagID"));
								childValues.put("_mobcast_tag_name", jObjChild.getString("TagName"));
								childValues.put("_mobcast_tag_parent_id", jObjChild.getString("ParentTagID"));
								childValues.put("_mobcast_tag_priority", jObjChild.getString("Priority"));

								ApplicationLoader.getInstance().getApplicationContext()
								.getContentResolver()
								.insert(MobcastTagTable.CONTENT_URI, childValues);

								// Grandchildren and below go through saveMobcastTags, which
								// recurses by itself; an error there is logged and the next child
								// continues.
								try {
									if (jObjChild.has("Children")) {
										String children = "" + jObjChild.get("Children");
										if (!TextUtils.isEmpty(children) && !children.equalsIgnoreCase("null")) {
											saveMobcastTags(jObjChild.getJSONArray("Children"), moduleId);
										}
									}
								} catch (Exception e) {
									Logger.error(LOG_TAG, e);
								}
							}
						}
					}
				}catch (Exception e) {
					Logger.error(LOG_TAG, e);
				}
			}

		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}

	}
	
	/**
	 * Event counterpart of saveAnnouncement: listener receives the event when the bean's save
	 * completes, and the bean is returned at once.
	 */
	public static Event saveEvent(JsonObject object, ContentResolver resolver,
			final DatabaseListener listener) {
		final Event event = new Event();
		try {
			event.dataSetter(object);
			event.saveValuesIntoDatabase(resolver, new CompletionListener() {
				
				@Override
				public void onCompleteAction(ArrayList<Universal> arrayListObjects,
						int networkCallId, int apiKey, boolean isCached) {

					if (listener != null) {
						listener.onCompleteAction(event);
					}
				}
			});
		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}

		return event;
	}
	
	/**
	 * Re-parses the org.json object into a JsonObject and forwards to saveEvent; a parse error
	 * here propagates to the caller.
	 */
	public static Event saveEventFromJson(JSONObject jsonObject, ContentResolver contentResolver,
			final DatabaseListener listener) {
		
		JsonParser parser = new JsonParser();
		JsonObject object = parser.parse(jsonObject.toString()).getAsJsonObject();

		return saveEvent(object, contentResolver, listener);
	}
	
	/**
	 * Fills a QuizList from JSON, derives its points and limits, then stores it and passes it to
	 * listener on completion. With at least one course, points, attempt limit, attempt count, time
	 * limit and passing points are copied from the first course only; with no courses, only points
	 * are derived, as a sum over the questions.
	 */
	public static QuizList saveQuizList(JsonObject object,
			ContentResolver contentResolver, final DatabaseListener listener) {
		final QuizList quizList = new QuizList();
		try {
			quizList.dataSetter(object);
			
			ArrayList<CourseList> mArrayList = quizList.getmArrayListCourses();
			int courseSize = mArrayList.size();
			if (courseSize > 0) {
				quizList.setPoints(String.valueOf(mArrayList.get(0).getPoints()));
				
				quizList.setAttemptLimit(String.valueOf(mArrayList.get(0).getAttemptLimit()));
				quizList.setAttemptCount(String.valueOf(mArrayList.get(0).getAttemptCount()));

				quizList.setTimeLimit(String.valueOf(mArrayList.get(0).getTimeLimit()));
				
				quizList.setPassingPoints(String.valueOf(mArrayList.get(0).getPassingPoints()));
			}
			else {
				// sum the points of the questions matching the quiz type
				String mQuizType = quizList.getType();
				
				// Sums the points of questions whose type equals the quiz type ignoring case.
				// Example: quiz type "Quiz" with questions (Quiz, "5"), (Survey, "3"), (quiz, "2")
				// gives 7.
				int mPointsPerQuiz = 0;

				ArrayList<QuizQuestion> mArrQuestions = quizList.getmArrayListQuestions();
				
				for (int i = 0; i < mArrQuestions.size(); i++) {
					QuizQuestion mQuizQuestion = mArrQuestions.get(i);
					String mQuizQuestionType = mQuizQuestion.getQuestionType();
					
					if (mQuizType.equalsIgnoreCase(mQuizQuestionType)) {
						// A non-numeric point value makes parseInt throw; the catch below then
						// skips the save and listener, and the partly filled quizList is returned.
						mPointsPerQuiz += Integer.parseInt(mQuizQuestion.getPoints());
					}
				}
				
				quizList.setPoints(String.valueOf(mPointsPerQuiz));
			}
			
			quizList.saveValuesIntoDatabase(contentResolver, new CompletionListener() {

				@Override
				public void onCompleteAction(ArrayList<Universal> arrayListObjects, int networkCallId,
						int apiKey, boolean isCached) {

					if (listener != null) {
						listener.onCompleteAction(quizList);
					}

				}
			});
		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}

		return quizList;
	}
	
	/**
	 * Applies module-wide settings: the tag tree via replaceMobcastTags, read from the object's
	 * top level rather than a meta child, then feedback types, event decline reasons and award
	 * templates into the app preferences. The tags and each preference have their own try, so a
	 * tag failure does not stop the preferences, and a missing FeedbackTypes or Decline key leaves
	 * that preference unchanged.
	 */
	public static void saveBroadcastSettings(JsonObject object, String moduleId) {
		// reasons starts empty and is written to preferences even when no Congratulate templates
		// exist, so a payload without them clears the stored award message.
		String reasons = "";
		try {
			// The JsonObject is converted to org.json by round-tripping through its text form,
			// once here for the tags and again below for the settings.
			JSONObject obj = new JSONObject(object.toString());
			replaceMobcastTags(obj, moduleId, "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			JSONObject jsonObject = new JSONObject(object.toString());

			try {
				if (jsonObject.has("FeedbackTypes")) {
					JSONObject feedbackTypes = jsonObject
							.getJSONObject("FeedbackTypes");
					// The FeedbackTypes object is stored whole, as its JSON text.
					ApplicationLoader.getInstance().getPreferences().setFeedbackTypes(
							feedbackTypes.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (jsonObject.has("Decline")) {
					String sop = "" + jsonObject.get("Decline");
					
					if (!TextUtils.isEmpty(sop) && !sop.equalsIgnoreCase("null")) {
						// Reasons are flattened from the array's JSON text by stripping quotes and
						// brackets, so ["Busy","Travelling"] becomes Busy,Travelling. A JSON-null
						// Decline is skipped through the "null" text check.
						sop = jsonObject.getJSONObject("Decline").getJSONArray("Reasons").toString().replace("\"", "")
								.replace("[", "").replace("]", "")
						        .toString();
					
						ApplicationLoader.getInstance().getPreferences().setEventDeclineReason(sop);
					}
				}
			} catch (Exception e) {
				Logger.error(LOG_TAG, e);
			}
			JSONObject jJson = jsonObject;
			if (jJson.has("Congratulate")) {
				JSONObject congratulate = jJson
						.getJSONObject("Congratulate");
				if (congratulate.has("Templates")) {
					 // Templates are flattened the same way: ["Well done","Great job"] becomes
					 // Well done,Great job.
					 reasons = congratulate
							.getJSONArray("Templates").toString().replace("\"", "")
							.replace("[", "").replace("]", "")
					        .toString();
				}
			}
			// A failure reading Congratulate or Templates throws before this line and leaves the
			// stored award message unchanged.
			ApplicationLoader.getInstance().getPreferences().setAwardMessage(reasons);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores one mobcast: the main row with comment summary and advanced configurations, then
	 * depending on the type id feedback rows, quiz rows or file attachments, and finally the
	 * module's tags from metaObject. Comment rows are written by putMobcastComments before the
	 * main row. A failure before the insert, including one inside putMobcastComments, stores no
	 * main row and skips the tag refresh.
	 */
	public static void saveMobcast(JSONObject jsonObjectContainer,
			JSONObject metaObject,String moduleId) {
		try
		{
			String strMobcastId = jsonObjectContainer
					.getString("BroadcastID");
			// Type is kept as text in the row and also mapped by AppUtils2.getTypeId to choose
			// which child rows follow.
			String strMobcastType = jsonObjectContainer.getString("Type");
			String strMobcastDate = jsonObjectContainer
					.getString("SentDate");
			String strMobcastTime = jsonObjectContainer
					.getString("SentTime");
			
			ContentValues values = new ContentValues();
			values.put("_mobcast_id", strMobcastId);
			values.put("_mobcast_title",
					jsonObjectContainer.getString("Title"));
			values.put("_mobcast_by",
					jsonObjectContainer.getString("By"));
			values.put("_mobcast_desc",
					jsonObjectContainer.getString("Description"));
			values.put("_mobcast_view_count",
					jsonObjectContainer.getString("ViewCount"));
			values.put("_mobcast_seen_no",
					jsonObjectContainer.getString("LikeCount"));
			values.put("_mobcast_date", strMobcastDate);
			values.put("_mobcast_time", strMobcastTime);
			values.put("_mobcast_date_formatted",
					Utils.getDateInMillis(strMobcastDate,
							strMobcastTime));
			values.put("_mobcast_type", strMobcastType);
			values.put("_mobcast_is_read",
					jsonObjectContainer.getString("IsRead"));
			values.put("_mobcast_is_like",
					jsonObjectContainer.getString("IsLiked"));
			values.put("_mobcast_is_sharing",
					jsonObjectContainer.getString("IsSharing"));
			values.put("_mobcast_is_downloadable",
					jsonObjectContainer.getString("IsDownloadable"));
			values.put("_mobcast_link",
					jsonObjectContainer.getString("Link"));
			values.put("_mobcast_unix_timestamp",
					jsonObjectContainer.getString("UnixTimestamp"));
			values.put("_mobcast_module_id",moduleId);
			
			try
			{
				values.put("_mobcast_tag_id", jsonObjectContainer.getString("TagID"));
			} catch (Exception e) {
				Logger.error(LOG_TAG, e);
			}
			
			// Must run before the insert below because it adds the comment summary columns to
			// values; it also inserts the individual comment rows itself.
			putMobcastComments(values, jsonObjectContainer);
			ContentSyncHelper.putAdvancedConfigurations(values, jsonObjectContainer, "mobcast");
			
			// The insert result is only logged, so the child rows below are written even when this
			// insert returns null.
			Uri result  = ApplicationLoader.getInstance().getApplicationContext()
					.getContentResolver()
					.insert(MobcastContract.CONTENT_URI, values);

			Utils.logInsertResult(LOG_TAG, result);

			/*
			 * Retrieving jsonObject Files & data
			 */

			int mBroadcastTypeExt = AppUtils2.getTypeId(strMobcastType);

			// Type ids 8, 10 and 11 take this branch and store no file attachments: 10 writes
			// FeedbackInfo rows, 11 writes mobcastQuizInfo rows, both into the feedback table, and
			// 8 adds nothing. Every other type id goes to the attachment branch.
			if (mBroadcastTypeExt == 11
					|| mBroadcastTypeExt == 10
					|| mBroadcastTypeExt == 8) {

				if (mBroadcastTypeExt == 10) {
					// FeedbackInfo is required for type 10; if it is missing, the exception
					// reaches the outer catch and the tag refresh is skipped, while the main row
					// is already stored.
					JSONArray jsonFeedbackInfoArray = jsonObjectContainer
							.getJSONArray("FeedbackInfo");
					for (int i = 0; i < jsonFeedbackInfoArray.length(); i++) {
						JSONObject jsonfeedbackObj = jsonFeedbackInfoArray
								.getJSONObject(i);
						ContentValues mobcastsFeedbackParam = new ContentValues();
						String strFeedbackId = jsonfeedbackObj
								.getString("FeedbackId");
						String strQuesQid = jsonfeedbackObj
								.getString("FeedbackQueId");

						mobcastsFeedbackParam.put(
								"_mobcast_feedback_id",
								strFeedbackId);
						mobcastsFeedbackParam.put(
								"_mobcast_feedback_queid",
								strQuesQid);
						mobcastsFeedbackParam
								.put("_mobcast_feedback_type",
										jsonfeedbackObj
												.getString("FeedbackQueType"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_question",
										jsonfeedbackObj
												.getString("FeedbackQueTitle"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_attempt",
										jsonfeedbackObj
												.getString("isSingleAttempt"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_option_1",
										jsonfeedbackObj
												.getString("FeedbackOption1"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_option_2",
										jsonfeedbackObj
												.getString("FeedbackOption2"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_option_3",
										jsonfeedbackObj
												.getString("FeedbackOption3"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_option_4",
										jsonfeedbackObj
												.getString("FeedbackOption4"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_option_5",
										jsonfeedbackObj
												.getString("FeedbackOption5"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_option_6",
										jsonfeedbackObj
												.getString("FeedbackOption6"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_option_7",
										jsonfeedbackObj
												.getString("FeedbackOption7"));
						// Feedback rows are linked to the mobcast only by the module id and their
						// own feedback id; no _mobcast_id column is written.
						mobcastsFeedbackParam.put("_mobcast_feedback_module_id", moduleId);

						ApplicationLoader.getInstance()
								.getApplicationContext()
								.getContentResolver()
								.insert(MobcastFeedbackTable.CONTENT_URI,
										mobcastsFeedbackParam);
					}
				}

				else if (mBroadcastTypeExt == 11) {

					// mobcast quiz
					JSONArray quizInfoArray = jsonObjectContainer
							.getJSONArray("mobcastQuizInfo");
					// Quiz questions reuse the feedback table's columns: mobcastQuizId fills
					// _mobcast_feedback_id and mobcastQuizQueId fills _mobcast_feedback_queid,
					// plus the correct option, points and duration that feedback rows lack.
					for (int i = 0; i < quizInfoArray.length(); i++) {
						JSONObject jsonfeedbackObj = quizInfoArray
								.getJSONObject(i);
						ContentValues mobcastsFeedbackParam = new ContentValues();
						String strFeedbackId = jsonfeedbackObj
								.getString("mobcastQuizId");
						String strQuesQid = jsonfeedbackObj
								.getString("mobcastQuizQueId");
						mobcastsFeedbackParam.put(
								"_mobcast_feedback_id",
								strFeedbackId);
						mobcastsFeedbackParam.put(
								"_mobcast_feedback_queid",
								strQuesQid);
						mobcastsFeedbackParam
								.put("_mobcast_feedback_type",
										jsonfeedbackObj
												.getString("mobcastQuizQueType"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_question",
										jsonfeedbackObj
												.getString("mobcastQuizQueTitle"));

						mobcastsFeedbackParam
								.put("_mobcast_correct_option",
										jsonfeedbackObj
												.getString("mobcastQuizCorrectAnswer"));
						mobcastsFeedbackParam
								.put("_mobcast_quiz_question_points",
										jsonfeedbackObj
												.getString("mobcastQuizScore"));
						mobcastsFeedbackParam
								.put("_mobcast_quiz_duration",
										jsonfeedbackObj
												.getString("mobcastQuizDuration"));

						mobcastsFeedbackParam
								.put("_mobcast_feedback_attempt",
										jsonfeedbackObj
												.getString("isSingleAttempt"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_option_1",
										jsonfeedbackObj
												.getString("mobcastQuizOption1"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_option_2",
										jsonfeedbackObj
												.getString("mobcastQuizOption2"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_option_3",
										jsonfeedbackObj
												.getString("mobcastQuizOption3"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_option_4",
										jsonfeedbackObj
												.getString("mobcastQuizOption4"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_option_5",
										jsonfeedbackObj
												.getString("mobcastQuizOption5"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_option_6",
										jsonfeedbackObj
												.getString("mobcastQuizOption6"));
						mobcastsFeedbackParam
								.put("_mobcast_feedback_option_7",
										jsonfeedbackObj
												.getString("mobcastQuizOption7"));
						mobcastsFeedbackParam.put("_mobcast_feedback_module_id", moduleId);
						ApplicationLoader.getInstance()
								.getApplicationContext()
								.getContentResolver()
								.insert(MobcastFeedbackTable.CONTENT_URI,
										mobcastsFeedbackParam);
					}

				} 
			} else {
				// insert attachments
				try {

					// Attachment errors, including a missing FileInfo, are swallowed without
					// logging, so the method still continues to the tag refresh.
					JSONArray jsonArray = jsonObjectContainer
							.getJSONArray("FileInfo");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						ContentValues mobcastsFileParam = new ContentValues();

						String strThumbReUrl = jsonObject
								.getString("ThumbnailURL");
						String strRemoteUrl = jsonObject
								.getString("RemoteURL");
						// Local paths are derived from the file name in each URL and the mobcast's
						// type id; the thumbnail path uses the thumbnail flag true, the file path
						// false.
						String strFileName = AppUtils2.getFileName(strRemoteUrl);
						String strThumbnailPath = AppUtils2.getLocalFilePath(mBroadcastTypeExt,
								true, AppUtils2.getFileName(strThumbReUrl));

						/*** YouTube videos use their own thumbnail file name ***/
						if (mBroadcastTypeExt == 9 && strRemoteUrl.contains("youtube"))
						{
							// Replaces the default thumbnail path only when the type id is 9 and
							// the remote URL contains "youtube"; the contains test is
							// case-sensitive.
							strThumbnailPath = AppUtils2.getLocalFilePath(mBroadcastTypeExt,
									true, AppUtils2.getYoutubeFileName(strThumbReUrl));
						}
						
						mobcastsFileParam.put(
								"_mobcast_id",
								strMobcastId);
						mobcastsFileParam.put(
								"_mobcast_file_link",
								strRemoteUrl);
						mobcastsFileParam.put(
								"_mobcast_file_id",
								jsonObject.getString("FileID"));
						mobcastsFileParam.put(
								"_mobcast_file_path",
								AppUtils2.getLocalFilePath(mBroadcastTypeExt,
										false, strFileName));
						mobcastsFileParam.put(
								"_mobcast_file_size",
								jsonObject.getString("Size"));
						mobcastsFileParam.put(
								"_mobcast_file_duration",
								jsonObject.getString("Duration"));
						mobcastsFileParam.put(
								"_mobcast_file_pages",
								Utils.getPageCount(
										mBroadcastTypeExt,
										jsonObject.getString("PageCount")));
						mobcastsFileParam.put(
								"_mobcast_file_name",
								jsonObject.getString("Name"));
						mobcastsFileParam
								.put("_mobcast_file_thumbnail_link",
										strThumbReUrl);
						mobcastsFileParam
								.put("_mobcast_file_thumbnail_path",
										strThumbnailPath);
						// Every attachment is marked default with the text "true", also when
						// several files are present.
						mobcastsFileParam
								.put("_mobcast_file_is_default",
										"true");
						mobcastsFileParam.put("_mobcast_file_module_id", moduleId);

						ApplicationLoader.getInstance()
								.getApplicationContext()
								.getContentResolver()
								.insert(MobcastFileContract.CONTENT_URI,
										mobcastsFileParam);
					}
				} catch (Exception e) {
				}
			}
			
			// Reaching the tag refresh requires that the main insert and any feedback or quiz rows
			// succeeded; attachment failures do not block it.
			saveMetaTags(metaObject, moduleId);
		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}
	}
	
	/**
	 * Parses and stores a ProductLibrary without a callback; failures are logged and the possibly
	 * partial bean is returned.
	 */
	public static ProductLibrary saveProductLibrary(JsonObject object,
			ContentResolver contentResolver) {
		ProductLibrary library = new ProductLibrary();
		try {
			library.dataSetter(object);
			library.saveValuesIntoDatabase(contentResolver);
		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}

		return library;
	}
	
	/**
	 * Recruitment version of the bean save pattern: listener receives the recruitment when the
	 * bean's save completes, and the bean is returned at once.
	 */
	public static Recruitment saveRecruitment(JsonObject object, ContentResolver resolver,
			final DatabaseListener listener) {
		final Recruitment recruitment = new Recruitment();
		try {
			recruitment.dataSetter(object);
			recruitment.saveValuesIntoDatabase(resolver, new CompletionListener() {

				@Override
				public void onCompleteAction(ArrayList<Universal> arrayListObjects, int networkCallId,
						int apiKey, boolean isCached) {

					if (listener != null) {
						listener.onCompleteAction(recruitment);
					}
				}
			});
		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}

		return recruitment;
	}
	
	/**
	 * Re-parses the org.json object into a JsonObject and forwards to saveRecruitment; a parse
	 * error here propagates.
	 */
	public static Recruitment saveRecruitmentFromJson(JSONObject jsonObject, ContentResolver contentResolver,
			final DatabaseListener listener) {
		
		JsonParser parser = new JsonParser();
		JsonObject object = parser.parse(jsonObject.toString()).getAsJsonObject();

		return saveRecruitment(object, contentResolver, listener);
	}
	
	/**
	 * Mirrors saveMobcast for targeted notifications with the _target_ columns and file table, but
	 * with no comment data and no feedback or quiz rows. Type ids 8, 10 and 11 store only the main
	 * row; every other type id adds the FileInfo attachments. With the type
	 * "TargetedNotification", advanced configurations store no expiry, sharing or comment column,
	 * and a content-action-url entry writes the _mobcast_link columns into this row.
	 */
	public static void saveTargetedNotification(JSONObject jsonObjectContainer,
			JSONObject metaObject,String moduleId) {
		try
		{
			String strTargetId = jsonObjectContainer
					.getString("BroadcastID");
			String strTargetType = jsonObjectContainer.getString("Type");
			String strTargetDate = jsonObjectContainer
					.getString("SentDate");
			String strTargetTime = jsonObjectContainer
					.getString("SentTime");
			
			ContentValues values = new ContentValues();
			values.put("_target_id", strTargetId);
			values.put("_target_title",
					jsonObjectContainer.getString("Title"));
			values.put("_target_by",
					jsonObjectContainer.getString("By"));
			values.put("_target_desc",
					jsonObjectContainer.getString("Description"));
			values.put("_target_view_count",
					jsonObjectContainer.getString("ViewCount"));
			values.put("_target_seen_no",
					jsonObjectContainer.getString("LikeCount"));
			values.put("_target_date", strTargetDate);
			values.put("_target_time", strTargetTime);
			values.put("_target_date_formatted",
					Utils.getDateInMillis(strTargetDate,
							strTargetTime));
			values.put("_target_type", strTargetType);
			values.put("_target_is_read",
					jsonObjectContainer.getString("IsRead"));
			values.put("_target_is_like",
					jsonObjectContainer.getString("IsLiked"));
			values.put("_target_is_sharing",
					jsonObjectContainer.getString("IsSharing"));
			values.put("_target_is_downloadable",
					jsonObjectContainer.getString("IsDownloadable"));
			values.put("_target_link",
					jsonObjectContainer.getString("Link"));
			values.put("_target_unix_timestamp",
					jsonObjectContainer.getString("UnixTimestamp"));
			
			values.put("_target_module_id",moduleId);

			try
			{
				values.put("_target_tag_id", jsonObjectContainer.getString("TagID"));
			} catch (Exception e) {
				Logger.error(LOG_TAG, e);
			}
			
			putAdvancedConfigurations(values, jsonObjectContainer, "TargetedNotification");
			
			Uri result  = ApplicationLoader.getInstance()
					.getApplicationContext()
					.getContentResolver()
					.insert(TargetNotificationContract.CONTENT_URI, values);
			Utils.logInsertResult(LOG_TAG, result);

			/*
			 * Retrieving jsonObject Files & data
			 */
			int mBroadcastTypeExt = AppUtils2.getTypeId(strTargetType);

			// The negated test selects exactly the types that get attachments in saveMobcast.
			if (mBroadcastTypeExt != 11
					&& mBroadcastTypeExt != 10
					&& mBroadcastTypeExt != 8) 
			{
				// insert attachments
				try {

					// A missing FileInfo or any bad file is swallowed silently and the tag refresh
					// still runs.
					JSONArray jsonArray = jsonObjectContainer
							.getJSONArray("FileInfo");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ContentValues targetFileParam = new ContentValues();
						String strThumbReUrl = jsonObject
								.getString("ThumbnailURL");
						String strRemoteUrl = jsonObject
								.getString("RemoteURL");
						String strFileName = AppUtils2.getFileName(strRemoteUrl);
						String strThumbnailPath = AppUtils2.getLocalFilePath(mBroadcastTypeExt,
								true, AppUtils2.getFileName(strThumbReUrl));
						
						/*** YouTube videos use their own thumbnail file name ***/
						if (mBroadcastTypeExt == 9 && strRemoteUrl.contains("youtube"))
						{
							strThumbnailPath = AppUtils2.getLocalFilePath(mBroadcastTypeExt,
									true, AppUtils2.getYoutubeFileName(strThumbReUrl));
						}
						targetFileParam.put(
								"_target_id",
								strTargetId);
						targetFileParam.put(
								"_target_file_link",
								strRemoteUrl);
						targetFileParam.put(
								"_target_file_id",
								jsonObject.getString("FileID"));
						targetFileParam.put(
								"_target_file_path",
								AppUtils2.getLocalFilePath(mBroadcastTypeExt,
										false, strFileName));
						targetFileParam.put(
								"_target_file_size",
								jsonObject.getString("Size"));
						targetFileParam.put(
								"_target_file_duration",
								jsonObject.getString("Duration"));
						targetFileParam.put(
								"_target_file_pages",
								Utils.getPageCount(
										mBroadcastTypeExt,
										jsonObject.getString("PageCount")));
						targetFileParam.put(
								"_target_file_name",
								jsonObject.getString("Name"));
						targetFileParam
								.put("_target_file_thumbnail_link",
										strThumbReUrl);
						targetFileParam
								.put("_target_file_thumbnail_path",
										strThumbnailPath);
						targetFileParam
								.put("_target_file_is_default",
										"true");
						targetFileParam.put("_target_file_module_id", moduleId);
						
						ApplicationLoader.getInstance()
								.getApplicationContext()
								.getContentResolver()
								.insert(TargetNotificationFileContract.CONTENT_URI,
										targetFileParam);
					}
				} catch (Exception e) {
				}
			}
			
			saveMetaTags(metaObject, moduleId);
		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}
	}
	
	public static Todo saveTodo(JsonObject object, ContentResolver resolver) {
		Todo task = new Todo();

		try {
			task.dataSetter(object);

			task.saveValuesIntoDatabase(resolver);

		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}

		return task;

	}
	
	/**
	 * Stores one training course: the main row of type "course", its file attachments, its quiz
	 * questions with options and files, and its feedback questions with options and files, then
	 * the module's tags. With isFromSyncNow every stored row for this broadcast and module is
	 * deleted first. If a training row with the same id and module still exists afterwards, the
	 * method returns without writing anything, so without the sync flag a stored training is not
	 * updated.
	 */
	public static void saveTraining(JSONObject jsonObjectContainer,JSONObject jsonObjectMeta,String moduleId, boolean isFromSyncNow) {
		try
		{
			String strTrainingId = jsonObjectContainer
					.getString("BroadcastID");
			
			// on sync, remove the stored training and everything linked to it first

			if (isFromSyncNow) {
				// All deletes share one try, so the first failing delete skips the rest, and the
				// existence check below may then find the old row.
				try {
					ApplicationLoader.getInstance()
							.getApplicationContext()
							.getContentResolver()
							.delete(TrainingContract.CONTENT_URI,
									"_training_id=? AND _training_module_id=?",
									new String[] { strTrainingId, moduleId });

					// delete file info associated with selected content
					ApplicationLoader.getInstance()
							.getApplicationContext()
							.getContentResolver()
							.delete(TrainingFileContract.CONTENT_URI,
									"_training_id=? AND _training_file_module_id=?",
									new String[] { strTrainingId, moduleId });

					// delete quiz info associated with selected content
					ApplicationLoader.getInstance()
							.getApplicationContext()
							.getContentResolver()
							.delete(TrainingQuizProvider.CONTENT_URI,
									"_training_quiz_id=? AND _training_quiz_module_id=?",
									new String[] { strTrainingId, moduleId });

					// delete quiz option associated with selected content
					ApplicationLoader.getInstance()
							.getApplicationContext()
							.getContentResolver()
							.delete(TrainingOptionTable.CONTENT_URI,
									"_training_id=? AND _training_option_module_id=?",
									new String[] { strTrainingId, moduleId });
					
					// Question and feedback files stored in the assessment file table carry the
					// training id in _broadcast_id, so they are cleared by broadcast and module id
					// here.
					ApplicationLoader.getInstance()
							.getApplicationContext()
							.getContentResolver()
							.delete(AssessmentFileTable.CONTENT_URI,
									"_broadcast_id=? AND _module_id=?",
									new String[] { strTrainingId, moduleId });
					
					ApplicationLoader.getInstance()
							.getApplicationContext()
							.getContentResolver()
							.delete(AssessmentFileTable.CONTENT_URI,
									"_broadcast_id=? AND _module_id=?",
									new String[] { strTrainingId, moduleId });
				} catch (Exception e) {
					Logger.error(LOG_TAG, e);
				}
			}

			// The existence check runs after the optional deletes, so after a successful sync
			// delete it finds nothing, while a normal call with an existing row stops here and
			// skips the tag refresh as well.
			Cursor cursor = ApplicationLoader.getInstance()
					.getApplicationContext()
					.getContentResolver()
					.query(TrainingContract.CONTENT_URI,
							null,
							"_training_id=? AND _training_module_id=?",
							new String[] { strTrainingId, moduleId },
							"_training_id DESC");
			if (cursor != null && cursor.getCount() > 0) {

				cursor.close();
				return;

			}
			if (cursor != null) {
				cursor.close();
			}

			// SentDate and SentTime are read only after the existence check, so a stored training
			// returns early even if the payload lacks them.
			String strTrainingDate = jsonObjectContainer
					.getString("SentDate");
			String strTrainingTime = jsonObjectContainer
					.getString("SentTime");
			ContentValues values = new ContentValues();
			values.put("_training_id", strTrainingId);
			values.put("_training_title",
					jsonObjectContainer.getString("Title"));
			values.put("_training_by",
					jsonObjectContainer.getString("By"));
			values.put("_training_desc",
					jsonObjectContainer.getString("Description"));
			values.put("_training_view_count",
					jsonObjectContainer.getString("ViewCount"));
			values.put("_training_seen_no",
					jsonObjectContainer.getString("LikeCount"));
			values.put("_training_date", strTrainingDate);
			values.put("_training_time", strTrainingTime);
			values.put("_training_date_formatted",
					Utils.getDateInMillis(strTrainingDate,
							strTrainingTime));
			values.put("_training_type", "course");
			values.put("_training_attempt_limit",
					jsonObjectContainer.getString("AttemptLimit"));
			values.put("_training_attempt_count",
					jsonObjectContainer.getString("AttemptCount"));
			values.put("_training_is_read",
					jsonObjectContainer.getString("IsRead"));
			values.put("_training_is_like",
					jsonObjectContainer.getString("IsLiked"));
			values.put("_training_is_sharing",
					jsonObjectContainer.getString("IsSharing"));
			values.put("_training_is_downloadable",
					jsonObjectContainer.getString("IsDownloadable"));
			values.put("_training_unix_timestamp",
					jsonObjectContainer.getString("UnixTimestamp"));
			values.put("_training_module_id", moduleId);
			
			try
			{
				values.put("_training_tag_id", jsonObjectContainer.getString("TagID"));
			} catch (Exception e) {
				Logger.error(LOG_TAG, e);
			}

			// The "training" type stores an expiry in _training_time_formatted; a
			// content-action-url entry writes the _mobcast_link columns.
			putAdvancedConfigurations(values, jsonObjectContainer, "training");
			
			ApplicationLoader.getInstance()
					.getApplicationContext()
					.getContentResolver()
					.insert(TrainingContract.CONTENT_URI, values);

			AppUtils2.getTypeId("course");

			// insert attachments
			try {

				// Attachment errors are swallowed silently; questions and feedback are still
				// processed.
				JSONArray jsonArray = jsonObjectContainer
						.getJSONArray("FileInfo");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					ContentValues trainingFileParam = new ContentValues();

					String thumbUrl = jsonObject.getString("ThumbnailURL");

					String strRemoteUrl = jsonObject
							.getString("RemoteURL");
					// The type id comes from each file's own Type rather than the broadcast's, and
					// it drives both the thumbnail path and the page count.
					int mObjTypeExt = AppUtils2.getTypeId(jsonObject
							.getString("Type"));

					String strFileName = AppUtils2.getFileName(strRemoteUrl);
					String strThumbnailPath = AppUtils2.getLocalFilePath(mObjTypeExt,
							true, AppUtils2.getFileName(thumbUrl));

					/*** YouTube videos use their own thumbnail file name ***/
					if (mObjTypeExt == 9 && strRemoteUrl.contains("youtube"))
					{
						strThumbnailPath = AppUtils2.getLocalFilePath(mObjTypeExt,
								true, AppUtils2.getYoutubeFileName(thumbUrl));
					}
					
					trainingFileParam
							.put("_training_id",
									strTrainingId);
					trainingFileParam
							.put("_training_file_link",
									strRemoteUrl);
					trainingFileParam
							.put("_training_file_id",
									jsonObject.getString("FileID"));
					trainingFileParam.put(
							"_training_file_type",
							AppUtils2.getLocalFilePath(
									AppUtils2.getUrlFileType(strRemoteUrl), false, strFileName));
					trainingFileParam
							.put("_training_file_size",
									jsonObject.getString("Size"));
					trainingFileParam
							.put("_training_file_path",
									jsonObject.getString("Type"));
					trainingFileParam.put(
							"_training_file_duration",
							jsonObject.getString("Duration"));
					trainingFileParam.put(
							"_training_file_pages",
							Utils.getPageCount(
									mObjTypeExt,
									jsonObject.getString("PageCount")));
					trainingFileParam
							.put("_training_file_name",
									jsonObject.getString("Name"));
					trainingFileParam
							.put("_training_file_thumbnail_link",
									thumbUrl);
					trainingFileParam
							.put("_training_file_thumbnail_path",
									strThumbnailPath);
					trainingFileParam.put(
							"_training_file_is_default",
							"true");
					// IsViewed is required for training files: unlike question files, a missing
					// key throws and stops the remaining attachments.
					trainingFileParam.put(
							"_training_file_is_read",
							jsonObject.getString("IsViewed"));
					trainingFileParam.put("_training_file_module_id", moduleId);
					
					ApplicationLoader.getInstance()
							.getApplicationContext()
							.getContentResolver()
							.insert(TrainingFileContract.CONTENT_URI,
									trainingFileParam);
				}

			} catch (Exception e) {
			}
			// iterate over question array
			try{
				// Questions share one try with an empty catch, so the first bad question silently
				// ends all later questions; feedback below still runs.
				JSONArray questionArray = jsonObjectContainer
						.getJSONArray("Questions");
				for (int j = 0; j < questionArray.length(); j++) {
					JSONObject questionObj = questionArray
							.getJSONObject(j);
					ContentValues mQuizQuesValues = new ContentValues();

					// For trainings the question's _training_quiz_id is the training's own
					// broadcast id and no course id column is written, unlike the question-bank
					// rows.
					String mQuizCID = strTrainingId;
					String mQuizQid = questionObj
							.getString("QuestionID");

					mQuizQuesValues.put(
							"_training_quiz_id",
							mQuizCID);
					mQuizQuesValues.put(
							"_training_quiz_queid",
							mQuizQid);
					// Unique ids use the "-quiz" suffix: QuestionID "8" gives "8-quiz".
					mQuizQuesValues.put(
							"_training_quiz_unique_queid",
							mQuizQid + "-" + "quiz");
					mQuizQuesValues
							.put("_training_type",
									"quiz");

					mQuizQuesValues.put(
							"_training_quiz_question",
							questionObj.getString("Title"));
					mQuizQuesValues.put(
							"_training_quiz_attempt",
							jsonObjectContainer
									.getString("AttemptLimit"));
					mQuizQuesValues
							.put("_training_quiz_attempt_count",
									jsonObjectContainer
											.getString("AttemptCount"));
					mQuizQuesValues
							.put("_training_quiz_order_id",
									questionObj
											.getString("Order"));
					mQuizQuesValues
							.put("_training_quiz_passing_points",
									jsonObjectContainer
											.getString("PassingPoints"));
					mQuizQuesValues
							.put("_training_quiz_question_points",
									questionObj
											.getString("Points"));
					// The module id is written so the sync-time delete, which matches
					// _training_quiz_id and _training_quiz_module_id, can find these rows.
					mQuizQuesValues.put("_training_quiz_module_id", moduleId);
					try
					{
						// PointsScored is optional here, and no percentage column is written.
						mQuizQuesValues
						.put("_training_quiz_score",jsonObjectContainer.getString("PointsScored"));
					}
					catch(Exception eiee){
						Logger.error(LOG_TAG, eiee);}
					// TimeLimit is required; the literal "null" becomes "0" as in
					// saveQuestionBank.
					String timeLimit = jsonObjectContainer.getString("TimeLimit");
					if(!TextUtils.isEmpty(timeLimit) && timeLimit.equalsIgnoreCase("null"))
						timeLimit = "0";
					
					mQuizQuesValues.put("_training_quiz_duration", timeLimit);
					JSONObject typeObj = questionObj
							.getJSONObject("Type");
					String strTypeID = typeObj
							.getString("TypeID");
					String strCorrectQuizId = "";

					mQuizQuesValues
							.put("_training_quiz_type_id",
									strTypeID);
					mQuizQuesValues.put(
							"_training_quiz_type_name",
							typeObj.getString("Name"));
					mQuizQuesValues.put(
							"_training_quiz_type_element",
							typeObj.getString("Element"));
					mQuizQuesValues.put(
							"_training_min",
							typeObj.getString("MinValue"));
					mQuizQuesValues.put(
							"_training_max",
							typeObj.getString("MaxValue"));

					// collects the ids of the correct answers
					// for a question
					ArrayList<String> mCorrectOption = new ArrayList<String>();

					// TypeID "6" or "7" writes option rows and collects the ids whose IsCorrect
					// parses as true; other types store Answers as text.
					if (strTypeID.equalsIgnoreCase("6")
							|| strTypeID.equalsIgnoreCase("7")) {
						JSONArray mArrAnswers = questionObj
								.getJSONArray("Answers");
						for (int t = 0; t < mArrAnswers.length(); t++) {
							JSONObject jObjAnswer = mArrAnswers
									.getJSONObject(t);
							ContentValues mQuizCheckValues = new ContentValues();
							strCorrectQuizId = jObjAnswer
									.getString("AnswerID");

							mQuizCheckValues
									.put("_training_id",
											strTrainingId);
							mQuizCheckValues
									.put("_training_option_id",
											strCorrectQuizId);
							mQuizCheckValues
									.put("_training_option_queid",
											mQuizQid);
							mQuizCheckValues
									.put("_training_option_unique_queid",
											strCorrectQuizId
													+ "-quiz");
							mQuizCheckValues
									.put("_training_type",
											"quiz");
							mQuizCheckValues
									.put("_training_option_option",
											jObjAnswer
													.getString("Title"));
							// Option rows carry the module id so the sync-time delete on
							// _training_option_module_id can match them.
							mQuizCheckValues.put("_training_option_module_id", moduleId);

							boolean isCorrect = Boolean
									.parseBoolean(jObjAnswer
											.getString("IsCorrect"));

							if (isCorrect) {
								// add correct answer in the array
								mCorrectOption.add(strCorrectQuizId);
							}

							ApplicationLoader.getInstance()
									.getApplicationContext()
									.getContentResolver()
									.insert(TrainingOptionTable.CONTENT_URI,
											mQuizCheckValues);
						}
					} else {
						mQuizQuesValues
								.put("_training_quiz_answer",
										questionObj
												.getString("Answers"));
					}
					
					//add file attachments
					JSONObject jsonQuestionObj = null;
					
					try
					{
						jsonQuestionObj = questionObj;
						
						if (jsonQuestionObj!=null)
						{
							if (!jsonQuestionObj.isNull("FileInfo"))
							{
								Logger.debug(LOG_TAG, " mQuizQid:" + mQuizQid + " title:"+jsonQuestionObj.getString("Title"));

								JSONArray jsonFileObject = jsonQuestionObj.getJSONArray("FileInfo");
								if (jsonFileObject!=null)
								{
									if (jsonFileObject.length()>0)
									{
										for (int d=0;d<jsonFileObject.length();d++)
										{
											JSONObject jFileJsonObject = jsonFileObject
													.getJSONObject(d);
											
											ContentValues contentValues = new ContentValues();
											
											contentValues.put("_module_id",
													moduleId);
											// Question files have an empty _assessment_id and the
											// training id as _broadcast_id, the pair the sync
											// delete matches together with the module id.
											contentValues.put("_assessment_id",
													"");
											contentValues.put("_broadcast_id",
													strTrainingId);
											contentValues.put("_question_id",
													mQuizQid);
											
											contentValues.put("_duration",
													jFileJsonObject.getString("Duration"));
											contentValues.put("_file_id",
													jFileJsonObject.getString("FileID"));
											contentValues.put("_language",
													jFileJsonObject.getString("Language"));
											contentValues.put("_name",
													jFileJsonObject.getString("Name"));
											contentValues.put("_page_count",
													jFileJsonObject.getString("PageCount"));
											contentValues.put("_remote_url",
													jFileJsonObject.getString("RemoteURL"));
											contentValues.put("_size",
													jFileJsonObject.getString("Size"));
											contentValues.put("_thumbnail_url",
													jFileJsonObject.getString("ThumbnailURL"));
											contentValues.put("_type",
													jFileJsonObject.getString("Type"));
											
											try
											{
												if(jFileJsonObject.has("IsViewed"))
												{
													contentValues.put("_is_viewed", String.valueOf(jFileJsonObject.get("IsViewed")));
												}
											}
											catch(Exception e)
											{
												e.printStackTrace();
											}
									
											ApplicationLoader.getInstance()
													.getApplicationContext()
													.getContentResolver()
													.insert(AssessmentFileTable.CONTENT_URI,
															contentValues);
										}
									}
								}
							}
						}
					}catch(Exception e){Logger.error(LOG_TAG, e);}
					//end file attachments

					if (mCorrectOption.size() > 0) {
						// add all the correct answer ids
						mQuizQuesValues
								.put("_training_correct_option",
										StringUtils.join(mCorrectOption,
												","));
					}

					Uri result = ApplicationLoader.getInstance()
							.getApplicationContext()
							.getContentResolver()
							.insert(TrainingQuizProvider.CONTENT_URI,
									mQuizQuesValues);

					Utils.logInsertResult(LOG_TAG, result);
				}
			}catch(Exception e){}

			try {
				// Feedback questions go into the same quiz table with type "feedback" and the
				// "-feedback" suffix, so FeedbackID "3" gives "3-feedback". A missing Feedback
				// array or bad entry ends this block silently before the tag refresh.
				JSONArray feedbackInfoArray = jsonObjectContainer
						.getJSONArray("Feedback");
				for (int i = 0; i < feedbackInfoArray.length(); i++) {
					JSONObject jsonfeedbackObj = feedbackInfoArray
							.getJSONObject(i);
					ContentValues mFeedbackQuesValues = new ContentValues();

					String mQuizCID = strTrainingId;
					String mQuizQid = jsonfeedbackObj
							.getString("FeedbackID");

					mFeedbackQuesValues.put(
							"_training_quiz_id",
							mQuizCID);
					mFeedbackQuesValues.put(
							"_training_quiz_queid",
							mQuizQid);
					mFeedbackQuesValues.put(
							"_training_quiz_unique_queid",
							mQuizQid + "-" + "feedback");
					mFeedbackQuesValues
							.put("_training_type",
									"feedback");
					mFeedbackQuesValues.put(
							"_training_quiz_question",
							jsonfeedbackObj.getString("Title"));
					// IsOptional "true" in any case becomes "1"; every other value, including
					// "false" and "null", becomes "0".
					String mOptional = jsonfeedbackObj
							.getString("IsOptional");
					if (mOptional.equalsIgnoreCase("true"))
						mOptional = "1";
					else
						mOptional = "0";

					mFeedbackQuesValues
							.put("_training_is_optional",
									mOptional);
					mFeedbackQuesValues
							.put("_training_quiz_attempt_count",
									jsonfeedbackObj
											.getString("AttemptCount"));
					mFeedbackQuesValues
							.put("_training_quiz_order_id",
									jsonfeedbackObj
											.getString("Order"));
					// Unlike quiz rows, feedback rows have no attempt limit, passing points, score
					// or duration columns written.
					mFeedbackQuesValues.put("_training_quiz_module_id", moduleId);
					JSONObject typeObj = jsonfeedbackObj
							.getJSONObject("Type");
					String strTypeID = typeObj
							.getString("TypeID");
					String strCorrectFeedbackId = "";

					mFeedbackQuesValues
							.put("_training_quiz_type_id",
									strTypeID);
					mFeedbackQuesValues.put(
							"_training_quiz_type_name",
							typeObj.getString("Name"));
					mFeedbackQuesValues
							.put("_training_quiz_type_element",
									typeObj.getString("Element"));
					mFeedbackQuesValues
							.put("_training_min",
									typeObj.getString("MinValue"));
					mFeedbackQuesValues
							.put("_training_max",
									typeObj.getString("MaxValue"));

					// Options of types "6" and "7" are stored with the "-feedback" suffix, and no
					// correctness is read or collected for them.
					if (strTypeID.equalsIgnoreCase("6")
							|| strTypeID.equalsIgnoreCase("7")) {
						JSONArray mArrAnswers = jsonfeedbackObj
								.getJSONArray("Answers");
						for (int t = 0; t < mArrAnswers.length(); t++) {
							JSONObject jObjAnswer = mArrAnswers
									.getJSONObject(t);
							ContentValues mFeedbackCheckValues = new ContentValues();

							strCorrectFeedbackId = jObjAnswer
									.getString("AnswerID");
							mFeedbackCheckValues
									.put("_training_id",
											strTrainingId);
							mFeedbackCheckValues
									.put("_training_option_id",
											strCorrectFeedbackId);
							mFeedbackCheckValues
									.put("_training_option_queid",
											mQuizQid);
							mFeedbackCheckValues
									.put("_training_option_unique_queid",
											strCorrectFeedbackId
													+ "-feedback");
							mFeedbackCheckValues
									.put("_training_type",
											"feedback");
							mFeedbackCheckValues
									.put("_training_option_option",
											jObjAnswer
													.getString("Title"));
							mFeedbackCheckValues.put("_training_option_module_id", moduleId);

							ApplicationLoader
									.getInstance()
									.getApplicationContext()
									.getContentResolver()
									.insert(TrainingOptionTable.CONTENT_URI,
											mFeedbackCheckValues);
						}
					}
					//add file attachments
					JSONObject jsonQuestionObj = null;
					
					try
					{
						jsonQuestionObj = jsonfeedbackObj;
						
						if (jsonQuestionObj!=null)
						{
							if (!jsonQuestionObj.isNull("FileInfo"))
							{
								JSONArray jsonFileObject = jsonQuestionObj.getJSONArray("FileInfo");
								if (jsonFileObject!=null)
								{
									if (jsonFileObject.length()>0)
									{
										for (int d=0;d<jsonFileObject.length();d++)
										{
											JSONObject jFileJsonObject = jsonFileObject
													.getJSONObject(d);
											
											ContentValues contentValues = new ContentValues();
											
											contentValues.put("_module_id",
													moduleId);
											// Feedback files go to a separate option table and put
											// the feedback id in both _feedback_id and
											// _question_id.
											contentValues.put("_feedback_id",
													mQuizQid);
											contentValues.put("_broadcast_id",
													strTrainingId);
											contentValues.put("_question_id",
													mQuizQid);
											
											contentValues.put("_duration",
													jFileJsonObject.getString("Duration"));
											contentValues.put("_file_id",
													jFileJsonObject.getString("FileID"));
											contentValues.put("_language",
													jFileJsonObject.getString("Language"));
											contentValues.put("_name",
													jFileJsonObject.getString("Name"));
											contentValues.put("_page_count",
													jFileJsonObject.getString("PageCount"));
											contentValues.put("_remote_url",
													jFileJsonObject.getString("RemoteURL"));
											contentValues.put("_size",
													jFileJsonObject.getString("Size"));
											contentValues.put("_thumbnail_url",
													jFileJsonObject.getString("ThumbnailURL"));
											contentValues.put("_type",
													jFileJsonObject.getString("Type"));
											
											try
											{
												if(jFileJsonObject.has("IsViewed"))
												{
													contentValues.put("_is_viewed", String.valueOf(jFileJsonObject.get("IsViewed")));
												}
											}
											catch(Exception e)
											{
												e.printStackTrace();
											}
									
											Logger.debug(LOG_TAG, " inserted FeedBackID "+mQuizQid+" BroadcastID:"+strTrainingId+" QueID:"+mQuizQid+" ");
											ApplicationLoader.getInstance()
													.getApplicationContext()
													.getContentResolver()
													.insert(FeedbackOptionTable.CONTENT_URI,
															contentValues);
										}
									}
								}
							}
						}
					}catch(Exception e){Logger.error(LOG_TAG, e);}
					//end file attachments
					
					Uri result = ApplicationLoader.getInstance().getApplicationContext()
							.getContentResolver()
							.insert(TrainingQuizProvider.CONTENT_URI, mFeedbackQuesValues);
					// The result is only logged; the loop continues with the next feedback entry
					// either way.
					Utils.logInsertResult(LOG_TAG, result);

				}
			} catch (Exception e) {
			}
			
			// Tags are refreshed from jsonObjectMeta last; a failure in the main fields before the
			// training insert skips it, while failures in files, questions or feedback do not.
			saveMetaTags(jsonObjectMeta, moduleId);
		}catch(Exception e)
		{
			Logger.error(LOG_TAG, e);
		}
	}
	
	/**
	 * Returns a five-slot array from the read-status row of a module and broadcast. All three ids
	 * must be non-empty for the query to run, although tagId is not part of the selection. Without
	 * a match, or with an empty input, every slot keeps its default.
	 */
	public static String[] getBroadcastLinkInfo(Context context, String moduleId, String broadCastId, String tagId)
	{
		String[] broadcastLinkID = new String[5]; //0 linked broadcast, 1 module, 2 group, 3 tag, 4 group type
		
		broadcastLinkID[0] = "";
		broadcastLinkID[1] = "";
		broadcastLinkID[2] = "";
		broadcastLinkID[3] = "";
		// Group type defaults to "0" while the other slots default to "".
		broadcastLinkID[4] = "0";
		
		try
		{
			if (!TextUtils.isEmpty(moduleId) && !TextUtils.isEmpty(broadCastId) && !TextUtils.isEmpty(tagId))
			{
				String[] mSelectionArgs = {""+moduleId,""+broadCastId};
				
				Cursor result = context.getContentResolver().query(ReadStatusContract.CONTENT_URI,
								null,"_moduleid=? AND _broadcastid=?",mSelectionArgs,null);
				
				// Only the first matching row is read; slots take the cursor values as stored, so
				// a null column puts null into the array.
				if (result!=null && result.getCount()>0) {
					result.moveToFirst();
					
					broadcastLinkID[0] = result.getString(result.getColumnIndex("_linkedbroadcast"));
					broadcastLinkID[1] = result.getString(result.getColumnIndex("_moduleid"));
					broadcastLinkID[2] = result.getString(result.getColumnIndex("_groupid"));
					broadcastLinkID[3] = result.getString(result.getColumnIndex("_tagid"));
					broadcastLinkID[4] = result.getString(result.getColumnIndex("_grouptype"));
					result.close();
				}
			}
		}catch(Exception e){Logger.error(LOG_TAG, e);}
		
		return broadcastLinkID;		
	}
	
	/**
	 * Reads meta.Decline.Reasons from the given object and stores it as the event decline reason,
	 * flattened to comma-separated text: ["No time","Clash"] becomes No time,Clash. If any level
	 * is missing, the error is logged and the stored value is left as it was.
	 */
	public static void saveDeclineReasons(JSONObject jsonObject){
		try {
			String sop = jsonObject.getJSONObject("meta").getJSONObject("Decline").getJSONArray("Reasons").toString().replace("\"", "")
					.replace("[", "").replace("]", "")
			        .toString();
			     
			ApplicationLoader.getInstance().getPreferences().setEventDeclineReason(sop);
		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}
		
	}
			
	/**
	 * Maps an action code to three status flags and saves them as text against the task key: "1"
	 * gives submitted and completed but not approved, "2" gives all three true, and "3" or any
	 * other code leaves all three false. taskId appears only in the debug log; the row is
	 * identified by taskKey in _taskid.
	 */
	public static void updateTodoActions(Context mContext, String taskId,
			String taskKey, String action) {
		try {
			Logger.debug(LOG_TAG, taskId + taskKey + action
					+ " >>>> TODO updateActionsInTodoTask");

			boolean isApproved = false;
			boolean iscompleted = false;
			boolean isSubmitted = false;

			if (action.equalsIgnoreCase("1")) {
				isApproved = false;
				iscompleted = true;
				isSubmitted = true;
			} else if (action.equalsIgnoreCase("2")) {
				isApproved = true;
				iscompleted = true;
				isSubmitted = true;
			} else if (action.equalsIgnoreCase("3")) {
				isApproved = false;
				iscompleted = false;
				isSubmitted = false;
			}

			// Booleans are stored through String.valueOf, so the columns hold "true" or "false".
			ContentValues values = new ContentValues();

			values.put("_isapproved",
					String.valueOf(isApproved));
			values.put("_iscompleted",
					String.valueOf(iscompleted));
			values.put("_issubmitted",
					String.valueOf(isSubmitted));
			values.put("_taskid", String.valueOf(taskKey));

			BroadcastStore
					.getInstance()
					.save(mContext,
							mContext.getContentResolver(),
							TodoTable.CONTENT_URI,
							values, false, "", null);
		} catch (Exception e) {
			Logger.error(LOG_TAG, e);
		}
	}
}
