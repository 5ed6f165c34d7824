/*
 * Runs a question set for one item carried in the launch intent as a Universal. Feedback-type
 * questions are dropped, and the rest are shown one per page in a ViewPager with next, previous
 * and submit buttons. Answers are written into the shared QuizQuestion objects through
 * recordAnswer. On submit, getUnansweredQuestions checks the mandatory questions and
 * calculateScore totals the points. The result is then posted from SubmitTask on a background
 * thread when online, or queued through postAnswers when offline, and both paths lead to
 * openScoreScreen. A timer thread counts elapsedSeconds up to timeLimit and forces a submission
 * through showTimeUpDialog.
 */
package com.application.ui.activity;

import com.application.R;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.application.beans.Actions;
import com.application.beans.CompletionListener;
import com.application.beans.Course;
import com.application.beans.MixPanel;
import com.application.beans.QuizQuestion;
import com.application.beans.QuizScorePagerInfo;
import com.application.beans.Universal;
import com.application.ui.view.CirclePageIndicator;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppUtils2;
import unnamed.JsonObject;
import unnamed.ApiRequestBuilder;
import unnamed.MobcastContract;
import unnamed.SocialDataSync;
import unnamed.TrainingContract;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.AssessmentTable;
import unnamed.QuizPagerAdapter;
import unnamed.TrainingQuizProvider;
import unnamed.AppSessionTracker;
import unnamed.BroadcastStore;
import unnamed.ReadStatusContract;
import unnamed.ApiClient;
import unnamed.QuestionBankAttemptContract;
import unnamed.QuizModuleContract;
import unnamed.AlertType;
import unnamed.ThemeManager;
import unnamed.QuizQuestionContract;
import unnamed.UserReportManager;
import unnamed.CommonUtils;
import unnamed.Logger;
import unnamed.BaseActivity;
import unnamed.AlertDialogBuilder;

/**
 * Nearly all state sits in public fields that are shared by the lifecycle callbacks, the submit
 * path, the pager listener, SubmitTask and the timer thread, so the order of onCreate's setup
 * calls matters: intent extras first, then views, then data, then styling.
 */
public class QuizActivity extends BaseActivity {

	/* this is the tag for logging this class */
	public static final String logTag = QuizActivity.class.getSimpleName();

	/* this is the toolbar */
	public Toolbar toolbar;

	/* this is the title text being displayed on the toolbar */
	public AppCompatTextView titleText;

	/* this is the back button */
	public ImageView backButton;

	/**
	 * The description of the quiz Question.
	 */
	public String description;

	/**
	 * The id of the quiz or poll or feedback.
	 */
	public String quizId;

	/**
	 * The category of quiz(training,poll,feedback).
	 */
	public String category;

	/**
	 * The question label and the progress text.
	 */
	public AppCompatTextView questionLabel,progressText;

	/**
	 * The quiz seconds.
	 */
	public int elapsedSeconds = 0;

	/**
	 * The amount of time allowed for the quiz. It will display the timer if this
	 * number is greater than 0.
	 */
	public int timeLimit = 0;

	/**
	 * The questions.
	 */
	public ArrayList<QuizQuestion> questions = new ArrayList<QuizQuestion>();

	/**
	 * The description TextView.
	 */
	public AppCompatTextView descriptionText;

	/**
	 * The bottom layout.
	 */
	public LinearLayout bottomLayout;

	/**
	 * The footer layout.
	 */
	public LinearLayout footerLayout;

	/**
	 * The ad container.
	 */
	public FrameLayout adContainer;

	/**
	 * The timer text.
	 */
	public AppCompatTextView timerText;

	/**
	 * The next button.
	 */
	public AppCompatButton nextButton;

	/**
	 * The previous button.
	 */
	public AppCompatButton prevButton;

	/**
	 * The view pager.
	 */
	public ViewPager viewPager;

	/**
	 * The page indicator.
	 */
	public CirclePageIndicator pageIndicator;

	/**
	 * The onPageChangeListener.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;


	/**
	 * The quizzes wrongly attempted.
	 */
	public ArrayList<QuizScorePagerInfo> incorrectQuizzes;

	/**
	 * The root layout.
	 */
	public FrameLayout rootLayout;

	/**
	 * The flag to denote whether there are fewer than 7 questions.
	 */
	public boolean isFewQuestions = false;
	
	/**
	 * The flag to denote whether the user has liked the item.
	 */
	public boolean isLiked = false;
	
	/**
	 * The number of times the item was liked.
	 */
	public String likeCount;
	
	/**
	 * The number of times the item was viewed.
	 */
	public String viewCount;

	/**
	 * The current points scored in the quiz.
	 */
	public int pointsScored = 0;

	/**
	 * The total time taken.
	 */
	public int timeTaken = 0;

	/**
	 * The total points possible.
	 */
	public int totalPoints = 0;

	/**
	 * The quiz type.
	 */
	public String quizType;

	/**
	 * Read from the intent only for the training and QuestionBank categories, and passed on to the
	 * score screen unchanged along with position.
	 */
	public ArrayList<Course> courses;
	/**
	 * Comes from the "moduleId" extra and goes into user report updates, analytics events and the
	 * training request body.
	 */
	public String moduleId;
	/**
	 * Built in setupPager over the filtered questions list, so the pager indices match the indices
	 * in questions.
	 */
	public QuizPagerAdapter pagerAdapter;

	/**
	 * The isRead.
	 */
	public boolean isRead;

	/**
	 * The flag of whether it's currently submitting the quiz result.
	 */
	public boolean isSubmitting = false;

	/**
	 * The flag that denotes whether the quiz was launched from
	 * a notification.
	 */
	public boolean isFromNotification = false;

	/**
	 * The intent passed in.
	 */
	public Intent launchIntent;

	/**
	 * The universal.
	 */
	public Universal universal = new Universal();

	/**
	 * The old position.
	 */
	public int position = -1;

	/**
	 * The last tap time.
	 */
	public long lastTapTime;

	/**
	 * The previous tap time.
	 */
	public long previousTapTime;

	/**
	 * Tells which theme to use.
	 */
	public int themeIndex = 0;

	/**
	 * Read only in markAsRead, where the read and attempt report updates run only when this is
	 * non-null.
	 */
	public String sourceId = null;
	/**
	 * Set at the end of onCreate. In the training request body, endTime minus startTime gives the
	 * time on the screen in milliseconds.
	 */
	public long startTime = 0;
	public long endTime = 0;


	/**
	 * Set to false in onResume and to true in onDestroy. The timer loop leaves as soon as it finds
	 * this true.
	 */
	public boolean isPaused = false;
	/**
	 * Created only in startTimer when timeLimit is non-zero. The back handlers interrupt it and
	 * then drop it.
	 */
	public Thread timerThread;
	/**
	 * Created in startTimer on the calling thread, so the runnables posted from the timer thread
	 * run on that thread's looper.
	 */
	public Handler uiHandler;
	/**
	 * True while the timer loop is running, and reset when the loop ends normally.
	 */
	public boolean isTimerRunning;

	/**
	 * Parsed from the Universal in loadData. A value of zero or less means openScoreScreen never
	 * asks the score screen to show the correct answers.
	 */
	public int attemptLimit = 0;

	/**
	 * Set before the one server refetch in loadData, so the reload that follows accepts the
	 * question list whatever its count.
	 */
	private boolean hasRequestedServerData = false;


	/**
	 * Shows the time up dialog.
	 */
	public final void showTimeUpDialog() {

		// The elapsed time is saved before submission, so it is stored even if the submit or the
		// dialog fails.
		try {

			// This saves the time used so far
			saveTimeUsed();

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

		try {

			try {

				/*
				 * auto submit when time is up only if its not an archived
				 * broadcast/quiz
				 */
				if (universal != null && !universal.getIsArchived()) {

					// force is true here, so submitResults skips the mandatory-answer check and
					// SubmitTask runs silently. An archived item is never submitted, but it still
					// gets the dialog.
					submitResults(true);

				}

			} catch(Exception e) {

				Logger.error(logTag,e);

			}

			// The dialog can't be cancelled, so the only way out is OK, which closes the quiz.
			AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(
					QuizActivity.this);

			builder.setTitle(getResources().getString(R.string.time_up));
			builder.setTitleColor(CommonUtils.getThemeColor());
			builder.setPositiveText(getResources().getString(R.string.ok));
			builder.setPositiveColor(CommonUtils.getThemeColor());
			builder.setCancelable(false);

			builder.setCallback(new AlertDialogBuilder.DialogCallback() {

				@Override
				public void onPositiveClick(AlertDialogBuilder dialog) {

					dialog.dismiss();
					QuizActivity.this.finish();
					AppUtils.applyBackTransition(QuizActivity.this);

				}

			});

			builder.show();

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Submits the results.
	 */
	public final void submitResults(final boolean force) {

		try {

			// Return, if archived
			if (universal != null && universal.getIsArchived()) {
				// An archived item is view-only, so no score, request or read mark is produced for
				// it.
				return;
			}

			// prevent fast clicking
			try {

				// Debounce: a second call within 2000 ms of the last accepted call is dropped. For
				// example, a tap 1500 ms after the last one is dropped, while one 2100 ms later
				// goes through. The time-up submission passes through this same check.
				lastTapTime = System.currentTimeMillis();

				if (lastTapTime - previousTapTime < 2000) {
					return;
				}

				previousTapTime = lastTapTime;

			} catch(Exception e) {

				Logger.error(logTag,e);

			}

			// endTime is stamped on every call that passes the debounce, even if the submit is
			// then refused as a duplicate or for missing answers.
			endTime = Calendar.getInstance().getTimeInMillis();
			// isSubmitting is set in the SubmitTask constructor and cleared in onPostExecute, so
			// this catches taps while a request is in flight.
			if (isSubmitting) {

				CommonUtils.showSnackbar(
						QuizActivity.this,
						rootLayout,
						"Please wait while we submit...",
						AlertType.ERROR);

				return;
			}

			// The keys are the 0-based list indices as strings, and an empty map means every
			// mandatory question has an answer.
			HashMap<String,QuizQuestion> mList = getUnansweredQuestions();

			Logger.debug(
					logTag,
					" isSubmittingFeedback: " + !isSubmitting
							+ " mList:" + mList.size()
			);

			// Read as force || (mList != null && mList.size() == 0), so a forced submission goes
			// ahead with unanswered questions.
			if (force || mList != null && mList.size() == 0) {

				// calculateScore has to run first, because pointsScored, totalPoints and
				// incorrectQuizzes are read by the request builders and by the score screen.
				calculateScore();

				universal.setPointsScored(String.valueOf(pointsScored));

				// Calling Server if connected to internet
				if (CommonUtils.isNetworkAvailable()) {

					if (!isSubmitting) {

						// On Honeycomb and later, AsyncTask.execute runs tasks one at a time, so
						// the task is put on the thread pool explicitly. Older versions fall back
						// to plain execute.
						if (AppUtils.isHoneycombOrAbove()) {

							SubmitTask submitTask = new SubmitTask(questions,
									force);
							submitTask
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											(Void) null, (Void) null,
											(Void) null
									);

						} else {

							SubmitTask submitTask = new SubmitTask(questions,
									force);
							submitTask.execute();

						}

					} else {

						CommonUtils.showSnackbar(
								QuizActivity.this,
								rootLayout,
								"Please wait while we submit...",
								AlertType.ERROR);

					}

				} else {

					// Offline: save the answers locally
					if (!isSubmitting) {

						// The offline path runs synchronously on the UI thread, and the flag
						// blocks re-entry while it runs.
						isSubmitting = true;
						boolean isSuccess = false;

						// postAnswers also increments the attempt count and queues the request for
						// later delivery.
						isSuccess = postAnswers(questions);
						if (isSuccess) {

							// build a local success response
							JsonObject jsonObject = new JsonObject();
							jsonObject.addProperty(
									"status_code",
									"200"
							);

							jsonObject
									.addProperty(
											"successMessage",
											"Response Saved Offline"
									);

							// open the score screen
							openScoreScreen(jsonObject.toString(), true, force);

							isSubmitting = false;

						}

					}

				}

				// On the online path this runs right after the task starts, before any server
				// response, so the item is marked read even if the request fails.
				markAsRead();

				// Flags the training data for a refresh, to be picked up elsewhere through the
				// shared preferences.
				ApplicationLoader
						.getInstance()
						.getPreferences()
						.setTrainingRefreshNeeded(true);

			} else {

					// let's highlight the questions unanswered
					Iterator it = mList.entrySet().iterator();

					int position = -1;

					if (it.hasNext()) {

						Map.Entry<String,QuizQuestion> pair = (Map.Entry) it
								.next();

						// let's get the question number
						position = Integer.parseInt(pair.getKey());

					}

					if (position != -1) {
						// let's now render our view pager
						setCurrentPage(position);

						CommonUtils.showSnackbar(
								QuizActivity.this,
								rootLayout,
								getResources().getString(
										R.string.compulsory_questions
								),
								AlertType.ERROR);

					}

			}

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Refreshes the page state.
	 */
	public final void refreshPageState(int pagerPosition) {

		// pagerPosition is 1-based: onPageSelected passes the ViewPager index plus one, so the
		// first page arrives as 1.
		try {

			questionLabel.setText(getResources().getString(
					R.string.question_label) + " " + pagerPosition
			);

			if (!isFewQuestions) {

				// For example, page 3 of 10 reads "3 / 10". When there are fewer than 7 questions
				// the dot indicator is used instead, so this text is left alone.
				progressText.setText(pagerPosition + " / " + questions.size());

			}

			if (pagerPosition == 1) {

				prevButton.setVisibility(View.INVISIBLE);

			} else {

				prevButton.setVisibility(View.VISIBLE);

			}

			// The next button's click listener compares its text with the next and submit strings,
			// so setting the text here is what turns the button into submit.
			if (pagerPosition == questions.size()) {

				nextButton.setText(getResources().getString(R.string.submit));

				// only if un-archived
				if(universal != null && universal.getIsArchived()){
					nextButton.setVisibility(View.GONE);
				}

			} else {

				// The button is shown again here because it may have been hidden on the last page
				// of an archived item before the user stepped back.
				nextButton.setText(getResources().getString(R.string.next));

				nextButton.setVisibility(View.VISIBLE);

			}

			if (pagerPosition == 1) {

				prevButton.setEnabled(false);

			} else {

				prevButton.setEnabled(true);

			}

			// With a single question, the first page is also the last, so it gets the submit text
			// and the previous button stays hidden.
			if (questions.size() == 1) {

				prevButton.setVisibility(View.INVISIBLE);
				nextButton.setText(getResources().getString(R.string.submit));

				// only if un-archived
				if(universal != null && universal.getIsArchived()){
					nextButton.setVisibility(View.GONE);
				}

			}

			AppUtils.refreshPager(viewPager);

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Records the user's answer.
	 *
	 * @param qId
	 *            The question id.
	 * @param answerId
	 *            The answer id.
	 * @param answer
	 *            The answer value.
	 */
	public void recordAnswer(String qId, String answerId, String answer) {

		// Stores the chosen answer on the matching QuizQuestion, where getUnansweredQuestions and
		// calculateScore read it later.
		Logger.debug(logTag,"QID: " + qId + " questionID:" + qId
		+ " answerID:" + answerId + " answer:" + answer);

		try {

			for (int i = 0; i < questions.size(); i++) {

				// The ids are compared ignoring case, and the first match wins. An id that matches
				// no question changes nothing.
				if (qId.equalsIgnoreCase(questions.get(i).getQuestionID())) {

					questions.get(i).setUserAnswerValue(answer);
					questions.get(i).setUserAnswerId(answerId);
					break;

				}

			}

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Only the training and QuestionBank categories are recorded, and any other category returns
	 * 0. The value returned is the Universal's attempt count, which postAnswers or
	 * buildSubmitResponse has already incremented, and openScoreScreen compares it with
	 * attemptLimit.
	 */
	public final int saveAttemptStats(int correctAnswers,String PointsScored,boolean isForceSubmission) {

		int attemptCount = 0;

		try {

			if (category.equalsIgnoreCase("training")
					|| category.equalsIgnoreCase("QuestionBank")) {

				// A non-numeric count throws here. The outer catch then skips all the saves, and
				// the method returns 0.
				attemptCount = Integer.parseInt(universal.getAttemptCount());

				universal.setPointsScored(String.valueOf(PointsScored));
				universal.setIsRead(true);

				try {

					// Save in ReadStatus Table
					ContentValues values2 = new ContentValues();

					values2.put(
							"_attemptcount",
							String.valueOf(attemptCount)
					);

					values2.put(
							"_pointsscored",
							PointsScored
					);

					values2.put(
							"_isread",
							String.valueOf(true)
					);

					values2.put(
							"_moduleid",
							universal.getModuleID()
					);

					values2.put(
							"_broadcastid",
							universal.getBroadcastID()
					);

					BroadcastStore.getInstance().save(
							this,
							getContentResolver(),
							ReadStatusContract.CONTENT_URI,
							values2,
							false,
							"",
							null
					);

				} catch(Exception e) {

					Logger.error(logTag,e);

				}

				try {

					// Save in Question Bank Attempt Table
					ContentValues values2 = new ContentValues();

					values2.put(
							"_attemptcount",
							String.valueOf(attemptCount)
					);

					values2.put(
							"_moduleid",
							universal.getModuleID()
					);

					values2.put(
							"_broadcastid",
							universal.getBroadcastID()
					);

					// The question type comes from the first question only. With an empty list
					// this throws, and only this save is skipped.
					values2
							.put(
									"_questiontype",
									questions
											.get(0)
											.getQuestionType()
							);

					BroadcastStore.getInstance().save(
							this,
							getContentResolver(),
							QuestionBankAttemptContract.CONTENT_URI,
							values2,
							false,
							"",
							null
					);

				} catch(Exception e) {

					Logger.error(logTag,e);

				}

				/*
				 * IF its an archived training, don't update in online
				 * user-report table
				 */
				if (universal != null && !universal.getIsArchived()) {

					UserReportManager.updateUserReportFromDb(
							quizId,
							moduleId,
							category,
							Actions
									.getInstance()
									.getAttempt(),
							String.valueOf(attemptCount)
					);

					// The Read action is added only when isFeatureEnabled accepts the isRead value
					// that loadData took from the Universal.
					if (isFeatureEnabled(isRead)) {

						UserReportManager.updateUserReportFromDb(
								quizId,
								moduleId,
								category,
								Actions
										.getInstance()
										.getRead(),
								String.valueOf(attemptCount)
						);

					}

					// A forced submission comes from the timer, so it is also recorded as a
					// TimeOut action and a "Time Out" analytics event.
					if (isForceSubmission) {

						UserReportManager.updateUserReportFromDb(
								quizId,
								moduleId,
								category,
								Actions
										.getInstance()
										.getTimeOut(),
								String.valueOf(attemptCount)
						);

						if (MixPanel.getInstance() != null) {

							MixPanel
									.getInstance()
									.actionPerformed(
											"Time Out",
											null,
											null,
											null,
											null,
											null,
											null,
											null,
											universal.getTitle()
													+ " - Time Out - "
													+ String.valueOf(attemptCount),
											String.valueOf(attemptLimit),
											universal.getTitle()
													+ " - Time Out - "
													+ PointsScored
													+ " - "
													+ String.valueOf(attemptCount),
											null,
											universal.getTitle(),
											CommonUtils.getModuleName(moduleId),
											null
									);

						}

					}

					// Sent on every non-archived training or QuestionBank attempt, forced or not.
					if (MixPanel.getInstance() != null) {

						MixPanel
								.getInstance()
								.actionPerformed(
										"Course Attempted",
										null,
										null,
										null,
										null,
										null,
										null,
										null,
										universal.getTitle()
												+ " - "
												+ PointsScored
												+ " - "
												+ String.valueOf(attemptCount),
										String.valueOf(attemptLimit),
										universal.getTitle()
												+ " - "
												+ PointsScored
												+ " - "
												+ String.valueOf(attemptCount),
										null,
										universal.getTitle(),
										CommonUtils.getModuleName(moduleId),
										null
								);

					}

				}

			}

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

		return attemptCount;

	}

	/**
	 * Gets the unanswered questions.
	 *
	 * @return The unanswered questions.
	 */
	public final HashMap<String,QuizQuestion> getUnansweredQuestions() {

		// Each mandatory question missing an answer is mapped under its 0-based index as a string.
		// Optional questions are never included.
		HashMap<String,QuizQuestion> mList = new HashMap<String,QuizQuestion>();

		try {

			for (int i = 0; i < questions.size(); i++) {

				QuizQuestion question = questions.get(i);

				// only mandatory questions
				if (!question.getIsOptional()) {

					String element = question.getElement();
					String userAnswerId = question.getUserAnswerId();
					String userAnswerValue = question.getUserAnswerValue();

					// For choice-style elements, both the answer id and the answer value must be
					// non-empty. For example, a radio question with an id but no value still
					// counts as unanswered.
					if (element.equalsIgnoreCase("radio")) {

						if (TextUtils.isEmpty(userAnswerId)
								|| TextUtils.isEmpty(userAnswerValue)) {

							mList.put(String.valueOf(i),question);

						}

					} else if (element.equalsIgnoreCase("checkbox")) {

						if (TextUtils.isEmpty(userAnswerId)
								|| TextUtils.isEmpty(userAnswerValue)) {

							mList.put(String.valueOf(i),question);

						}

					} else if (element.equalsIgnoreCase("stars")
							|| element.equalsIgnoreCase("scale")
							|| element.equalsIgnoreCase("smileys")
							|| element.equalsIgnoreCase("thumbs")) {

						if (TextUtils.isEmpty(userAnswerId)
								|| TextUtils.isEmpty(userAnswerValue)) {

							mList.put(String.valueOf(i),question);

						}

					} else {

						// Every other element, such as a free-text input, needs only a value. A
						// text answer "abc" with no answer id counts as answered.
						if (TextUtils.isEmpty(userAnswerValue)) {

							mList.put(String.valueOf(i),question);

						}

					}

				}

			}

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

		return mList;

	}

	/**
	 * Toggles the like state of the item.
	 */
	public final void toggleLike() {

		// Flips isLiked and updates the like count in the local table for the current category. It
		// then adds or removes the Like action in the user report.
		try {

			if (!isLiked) {

				// A non-numeric likeCount throws here. The catch leaves isLiked and the tables
				// unchanged.
				likeCount = String.valueOf(Integer.parseInt(likeCount) + 1);

				if (category.equalsIgnoreCase("training")) {

					ContentValues values = new ContentValues();
					// The new count is written into the category's *_seen_no column alongside the
					// like flag.
					values.put(
							"_training_is_like",
							"true"
					);
					values.put(
							"_training_seen_no",
							likeCount
					);

					getContentResolver().update(
							TrainingContract.CONTENT_URI,
							values,
							"_training_id=?",
							new String[] { quizId }
					);

				} else if (category.equalsIgnoreCase("mobcast")) {

					ContentValues values = new ContentValues();
					values.put(
							"_mobcast_is_like",
							"true"
					);
					values.put(
							"_mobcast_seen_no",
							likeCount
					);

					getContentResolver().update(
							MobcastContract.CONTENT_URI,
							values,
							"_mobcast_id=?",
							new String[] { quizId }
					);

				} else if (category.equalsIgnoreCase("quiz_module")) {

					ContentValues values = new ContentValues();
					values.put(
							"_quiz_is_like",
							"true"
					);
					values.put(
							"_quiz_seen_no",
							likeCount
					);

					getContentResolver().update(
							QuizModuleContract.CONTENT_URI,
							values,
							"_quiz_id=?",
							new String[] { quizId }
					);

				} else if (category.equalsIgnoreCase("QuestionBank")) {

					ContentValues values = new ContentValues();
					values.put(
							"_assessment_is_like",
							"true"
					);
					values.put(
							"_assessment_seen_no",
							likeCount
					);

					// QuestionBank rows are matched here by the first question's broadcast ID, not
					// by quizId.
					getContentResolver().update(
							AssessmentTable.CONTENT_URI,
							values,
							"_assessment_id=?",
							new String[] {questions.get(0).getBroadcastID()}
					);


				}

				isLiked = true;

				UserReportManager.updateUserReportFromDb(
						quizId,
						moduleId,
						category,
						Actions
								.getInstance()
								.getLike(),
						""
				);

			} else if (isLiked) {

				// The count is clamped at zero, so unliking with a count of "0" leaves "0" rather
				// than "-1".
				int likes = ((Integer.parseInt(likeCount) - 1) < 0) ? 0 : Integer
						.parseInt(likeCount) - 1;

				likeCount = String.valueOf(likes);

				if (category.equalsIgnoreCase("training")) {

					ContentValues values = new ContentValues();
					values.put(
							"_training_is_like",
							"false"
					);
					values.put(
							"_training_seen_no",
							likeCount
					);

					getContentResolver().update(
							TrainingContract.CONTENT_URI,
							values,
							"_training_id=?",
							new String[] { quizId }
					);

				} else if (category.equalsIgnoreCase("mobcast")) {

					ContentValues values = new ContentValues();
					values.put(
							"_mobcast_is_like",
							"false"
					);
					values.put(
							"_mobcast_seen_no",
							likeCount
					);

					getContentResolver().update(
							MobcastContract.CONTENT_URI,
							values,
							"_mobcast_id=?",
							new String[] { quizId }
					);

				} else if (category.equalsIgnoreCase("quiz_module")) {

					ContentValues values = new ContentValues();
					values.put(
							"_quiz_is_like",
							"false"
					);
					values.put(
							"_quiz_seen_no",
							likeCount
					);

					getContentResolver().update(
							QuizModuleContract.CONTENT_URI,
							values,
							"_quiz_id=?",
							new String[] { quizId }
					);

				} else if (category.equalsIgnoreCase("QuestionBank")) {

					ContentValues values = new ContentValues();
					values.put(
							"_assessment_is_like",
							"false"
					);
					values.put(
							"_assessment_seen_no",
							likeCount
					);
					getContentResolver().update(
							AssessmentTable.CONTENT_URI,
							values,
							"_assessment_id=?",
							new String[] { quizId }
					);

				}

				isLiked = false;

				// Unliking deletes the Like report entry instead of writing a new one.
				UserReportManager.deleteUserReportByIds(
						quizId,
						moduleId,
						category,
						Actions
								.getInstance()
								.getLike(),
						""
				);

			}
			
			// Asks for the options menu to be rebuilt, so the favourite item can reflect the new
			// isLiked.
			supportInvalidateOptionsMenu();

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Saves the answers as an offline request, to be posted later.
	 *
	 * @return true, if saved, false, otherwise.
	 */
	public final boolean postAnswers(ArrayList<QuizQuestion> questions) {

		// Used when there is no network. It builds the same body the online path would send and
		// queues it, returning false if anything throws.
		JSONObject postJsonObject = null;
		String apiUrl = null;

		try {

			// timeTaken is the number of timer seconds counted so far, and stays 0 when no timer
			// ran.
			timeTaken = elapsedSeconds;

			// The attempt count is incremented before the body is built, so the queued request
			// carries the new count.
			incrementAttemptCount();

			if (category.equalsIgnoreCase("training")
					|| category.equalsIgnoreCase("QuestionBank")) {

				// The training, QuestionBank and quiz_module categories all build the same
				// training body and send it to the same endpoint.
				postJsonObject = ApiRequestBuilder.buildTrainingQuizSubmit(
						questions,
						String.valueOf(pointsScored),
						String.valueOf(timeTaken),
						String.valueOf(universal.getAttemptCount()),
						moduleId,
						endTime - startTime
				);

				apiUrl = "https://quiz.example/api/question/answers";

			} else if (category.equalsIgnoreCase("quiz_module")) {

				postJsonObject = ApiRequestBuilder.buildTrainingQuizSubmit(
						questions,
						String.valueOf(pointsScored),
						String.valueOf(timeTaken),
						String.valueOf(universal.getAttemptCount()),
						moduleId,
						endTime - startTime
				);

				apiUrl = "https://quiz.example/api/question/answers";


			}else if (category.equalsIgnoreCase("mobcast")) {

				postJsonObject = ApiRequestBuilder.buildMobcastQuizSubmit(
						questions,
						String.valueOf(pointsScored),
						String.valueOf(timeTaken)
				);

				// A mobcast submission is queued with no URL.
				apiUrl = null;

			}

			// For a category that matches none of the branches, postJsonObject is still null, so
			// toString throws and the method returns false.
			CommonUtils.queueOfflineRequest(
					apiUrl,
					postJsonObject.toString(),
					1
			);

			return true;

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

		return false;

	}

	/**
	 * Posts the answers and returns the server response.
	 *
	 * @return The response json.
	 */
	public final String buildSubmitResponse(ArrayList<QuizQuestion> questions) {

		// Runs on SubmitTask's background thread and returns the raw response text. It returns
		// null for an unmatched category or after an exception.
		try {

			CommonUtils.logEvent(
					QuizActivity.this,
					108
			);

			timeTaken = elapsedSeconds;

			// A score above the possible total gets an error response. This return comes before
			// the attempt count is incremented, so such a result does not use up an attempt.
			if (pointsScored > totalPoints) {

				return ApiRequestBuilder.buildErrorResponse(
						"Please try again!"
				).toString();

			}

			// Incremented only for requests that are actually sent, matching what postAnswers does
			// offline.
			incrementAttemptCount();

			if (category.equalsIgnoreCase("training")
					|| category.equalsIgnoreCase("QuestionBank")) {

				return ApiClient.requestJsonObject(
						1,
						"https://quiz.example/api/question/answers",
						ApiRequestBuilder
								.buildTrainingQuizSubmit(questions,
										String.valueOf(pointsScored),
										String.valueOf(timeTaken),
										String.valueOf(
												universal
														.getAttemptCount()
										),
										moduleId,
										endTime - startTime
								),
						logTag,
						null,
						null
				);

			} else if (category.equalsIgnoreCase("quiz_module")) {

				return ApiClient.requestJsonObject(
						1,
						"https://quiz.example/api/question/answers",
						ApiRequestBuilder
								.buildTrainingQuizSubmit(questions,
										String.valueOf(pointsScored),
										String.valueOf(timeTaken),
										String.valueOf(
												universal
														.getAttemptCount()
										),
										moduleId,
										endTime - startTime
								),
						logTag,
						null,
						null
				);

			} else if (category.equalsIgnoreCase("mobcast")) {

				// The mobcast body carries no attempt count or module id, only the score and time
				// taken.
				return ApiClient.requestJsonObject(
						1,
						null,
						ApiRequestBuilder.buildMobcastQuizSubmit(
								questions,
								String.valueOf(pointsScored),
								String.valueOf(timeTaken)
						),
						logTag,
						null,
						null
				);

			}

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

		return null;

	}

	/**
	 * Styles the UI elements.
	 */
	public final void setupStyling() {

		// Applies the saved app theme to the toolbar and to the three container layouts, and runs
		// after loadQuizSource in onCreate.
		try {
			themeIndex = ApplicationLoader
					.getInstance()
					.getPreferences()
					.getAppTheme();

			ThemeManager
					.getInstance(this)
					.applyToolbarThemeAlt(
							this,
							this,
							toolbar
					);

			// setting background colors

			ThemeManager.getInstance(this);
			// The static setters are called after getInstance, so the ThemeManager instance exists
			// before they run.
			ThemeManager.setLayoutDefaultColor(
					themeIndex,
					adContainer
			);

			ThemeManager.getInstance(this);
			ThemeManager.setLinearLayoutDefaultColor(
					themeIndex,
					footerLayout
			);

			ThemeManager.getInstance(this);
			ThemeManager.setLinearLayoutDefaultColor(
					themeIndex,
					bottomLayout
			);

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Increments the attempt count.
     */
	public final void incrementAttemptCount(){

		// Adds one to the attempt count, capped at a positive attempt limit. For example, count
		// "2" with limit "3" becomes 3, and count "3" with limit "3" also stays 3. A limit of "0"
		// means no cap. A non-numeric value leaves the count unchanged.
		try {

			int attemptCount = Integer.parseInt(universal.getAttemptCount()) + 1;

			int maxAttemptLimit = Integer.parseInt(universal.getAttemptLimit());

			if (maxAttemptLimit > 0 && attemptCount > maxAttemptLimit){
				attemptCount = maxAttemptLimit;
			}

			universal.setAttemptCount(String.valueOf(attemptCount));

		} catch (Exception e) {
			Logger.error(logTag,e);
		}


	}
	/**
	 * Calculates the score.
	 */
	public final void calculateScore() {

		// Recomputes pointsScored, totalPoints and incorrectQuizzes from scratch, so calling it
		// twice gives the same result.
		try {

			pointsScored = 0;
			totalPoints = 0;

			incorrectQuizzes = new ArrayList<QuizScorePagerInfo>();

			for (int i = 0; i < questions.size(); i++) {

				QuizQuestion question = questions.get(i);
				// A QuizScorePagerInfo is made for every question, but only those given a question
				// number are kept as incorrect.
				QuizScorePagerInfo quizScorePagerInfo = new QuizScorePagerInfo();

				quizScorePagerInfo.setmQuestionTitle(question.getTitle());
				quizScorePagerInfo.setmCorrectAnswer(question.getCorrectAnswers());
				quizScorePagerInfo.setmCorrectAnswerPosition(question.getCorrectAnswerPosition());

				String userAnswerId = question.getUserAnswerId();
				// A non-numeric points value throws and ends the loop, leaving the totals for the
				// questions scored so far.
				int points = Integer.parseInt(question.getPoints());
				String questionType = question.getElement();
				String questionId = question.getQuestionID();
				String answer = question.getAnswers();

				totalPoints = totalPoints + points;

				// This branch needs both an answer id from the user and a non-empty answers string
				// on the question.
				if (!TextUtils.isEmpty(userAnswerId)
						&& !TextUtils.isEmpty(answer)) {

					String correctAnswerId = question.getCorrectAnswerIds();

					// Scoring for single selection
					if (questionType.equalsIgnoreCase("radio")) {

						// Selected answer is correct
						if (userAnswerId
								.equalsIgnoreCase(correctAnswerId)) {

							// increasing the
							// total
							// points
							pointsScored = pointsScored + points;

						} else {

							// Question numbers shown on the score screen are 1-based.
							quizScorePagerInfo.setmQuestionNo(String.valueOf(i+1));
							quizScorePagerInfo.setmQuestionId(questionId);
						}

					}
					// Scoring for multi selection
					else if (questionType.equalsIgnoreCase("checkbox")) {

						String[] actualAnswersList = null;
						// Checkbox answers score only if the comma-joined id strings have equal
						// length and every correct id is one of the user's ids.
						// For example, correct "1,3" against user "3,1" scores, but "1,3" against
						// "1" does not.
						if (userAnswerId.length() == correctAnswerId
								.length()) {

							// A lone correct id without a comma is wrapped into a one-element
							// array, so the loop below handles both forms.
							if (correctAnswerId.contains(",")) {

								actualAnswersList = correctAnswerId
										.split(",");

							} else {

								actualAnswersList = new String[] { correctAnswerId };

							}

							// Maps each correct id to whether it appears among the user's
							// comma-separated ids.
							HashMap<String,Boolean> mList = new HashMap<String,Boolean>();

							for (int j = 0; j < actualAnswersList.length; j++) {

								if (Arrays.asList(userAnswerId.split(",")).contains(actualAnswersList[j])) {

									mList.put(
											actualAnswersList[j],
											true
									);

								} else {

									mList.put(
											actualAnswersList[j],
											false
									);

								}

							}

							if (!mList.containsValue(false)) {

								// increasing the
								// total
								// points.

								pointsScored = pointsScored + points;

							} else {

								quizScorePagerInfo.setmQuestionNo(String.valueOf(i+1));
								quizScorePagerInfo.setmQuestionId(questionId);
							}

						} else {

							quizScorePagerInfo.setmQuestionNo(String.valueOf(i+1));
							quizScorePagerInfo.setmQuestionId(questionId);
						}

					}
					// Scoring for values user supplied values are
					// always
					// correct, unless they're empty
					else {

						pointsScored = pointsScored + points;

					}

				} else { // Non-Selection questions

					// Reached when the answer id or the question's answers string is empty. The
					// free-text and input types listed here still score their full points, while
					// any other type is marked incorrect.
					if (questionType.equalsIgnoreCase("textarea") || questionType.equalsIgnoreCase("input:numeric")
							|| questionType.equalsIgnoreCase("input:alphanumeric") || questionType.equalsIgnoreCase("input:text")
							|| questionType.equalsIgnoreCase("input:email")
							|| questionType.equalsIgnoreCase("input:date")
							|| questionType.equalsIgnoreCase("input:time")) {

						pointsScored = pointsScored + points;

					} else {

						// Tells that the question was not
						// answered, so doesn't add
						// any points
						quizScorePagerInfo.setmQuestionNo(String.valueOf(i+1));
						quizScorePagerInfo.setmQuestionId(questionId);

					}

				}

				// Only questions given a question number above are collected for the score screen.
				if(!TextUtils.isEmpty(quizScorePagerInfo.getmQuestionNo())){
					incorrectQuizzes.add(quizScorePagerInfo);
				}

			}

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Sets the current page.
	 *
	 * @param page
	 *            The page to show.
	 */
	public final void setCurrentPage(final int page) {

		// The page index is 0-based and is scrolled to with animation. ViewPager clamps values
		// outside the adapter's range, so index -1 stays on the first page.
		viewPager.setCurrentItem(
				page,
				true
		);

	}

	/**
	 * Loads the necessary data.
	 *
	 * @param fromServer
	 *            The flag that denotes whether incomplete data should be
	 *            fetched from the server instead of the local database.
	 */
	public final void loadData(boolean fromServer) {
		// Loads the question list from the current Universal and calls setupQuiz only once the
		// list is accepted. From loadQuizSource the flow is: loadData(false); on a count mismatch,
		// the read status row replaces universal and loadData(true) runs; if that still
		// mismatches, the server is asked once, and its callback calls loadData(false) again.
		try {
			// The list is cleared first, because this method calls itself again after universal is
			// replaced.
			questions.clear();
			universal.getTitle();
			description = universal.getDescription();
			isLiked = universal.getIsLike();
			isLiked = universal.getIsLike();
			likeCount = universal.getLikeCount();
			viewCount = universal.getViewCount();
			String by = universal.getBy();
			String sentDate = universal.getSentDate();
			String sentTime = universal.getSentTime();
			isRead = universal.getIsRead();
			// A non-numeric time or attempt limit throws here, and the catch abandons the whole
			// load, so no pager is set up.
			timeLimit = Integer.parseInt(universal.getTimeLimit());
			attemptLimit = Integer.parseInt(universal.getAttemptLimit());
			questions.clear();

			ArrayList<QuizQuestion> questions0 = universal.getmArrayListQuestions();
			for(int i = 0;i < questions0.size(); i++){
				QuizQuestion quizQuestion = questions0.get(i);

				/* Skip feedback questions. */
				if(quizQuestion.getQuestionType().equalsIgnoreCase("Feedback")){
					continue;
				}

				questions.add(quizQuestion);
			}


			int actualQuestionsCount = Integer.parseInt(universal.getQuestionsCount());

			// A questions count of 0 means no expected count, so whatever was loaded is used.
			// Otherwise the loaded count must match, after Feedback questions are removed, unless
			// the data was already requested from the server.
			if(actualQuestionsCount == 0 || questions.size() == actualQuestionsCount
					|| hasRequestedServerData){

				// Sets up the pager, the timer and the menu with the accepted list.
				setupQuiz();

			}else if(fromServer){

				// Incomplete data is refetched once. The callback reloads, and the fetched questions
				// are then shown even if the count still differs.
				hasRequestedServerData = true;
				if (CommonUtils.isNetworkAvailable()) {

					SocialDataSync.getInstance2()
							.loadBroadcasts(
									QuizActivity.this,
									universal
											.getModuleID(),
									universal
											.getBroadcastID(),
									universal
											.getGroupType(),
									universal
											.getGroupID(),
									universal
											.getTagID(),
									true,
									"",
									"",
									true,
									"Loading...",
									new CompletionListener() {

										@Override
										public void onCompleteAction(
												ArrayList<Universal> mList,
												int range1,
												int range2,
												boolean error
										) {

											// dismiss loading dialog
											CommonUtils.dismissProgressDialog();

											if (mList.size() > 0) {

												// The first fetched item replaces universal. Because
												// hasRequestedServerData is already true, the reload
												// always reaches setupQuiz.
												universal = mList.get(0);
												loadData(false);

											}

										}

									},
									true
							);

				} else {

					// Without a network the refetch can't happen, so the screen closes.
					Toast.makeText(
							QuizActivity.this,
							getString(R.string.internet_error),
							Toast.LENGTH_SHORT
					)
							.show();

					QuizActivity.this.finish();

				}

			} else {

				// When the data is not yet marked for fetching, the saved read status row for this
				// module and broadcast is tried first. If there is no row, nothing is shown.
				Cursor cursor = getContentResolver()
						.query(
								ReadStatusContract.CONTENT_URI,
								null,
								"_moduleid=? AND _broadcastid=?",
								new String[]{universal.getModuleID(),
										universal.getBroadcastID()},
								null
						);

				if (cursor != null && cursor.getCount() > 0) {

					ArrayList<Universal> mList = Universal
							.retrieveFromDatabase(cursor);

					if (mList.size() > 0) {

						universal = mList.get(0);
						// Passing true here means that if the stored row also fails the count
						// check, the next pass fetches from the server.
						loadData(true);

					}
				}

			}

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Reads the intent extras.
	 */
	public final void readIntentExtras() {

		// Must run before loadQuizSource, which needs quizId, category and universal.
		launchIntent = getIntent();

		if (launchIntent != null) {

			try {

				if (launchIntent.hasExtra("id")) {

					quizId = launchIntent.getStringExtra("id");

				}

				if (launchIntent.hasExtra("category")) {

					// Concatenating with an empty string turns a null extra into the text "null",
					// so category is never null once the extra is present.
					category = ""
							+ launchIntent
									.getStringExtra("category");

				}

				if (launchIntent.hasExtra("moduleId")) {

					moduleId = launchIntent.getStringExtra("moduleId");
				}

				isFromNotification = launchIntent.getBooleanExtra(
						"isFromNotification",
						false
				);

				// Without a Universal the screen can't run, so it closes. finish does not end
				// onCreate, so the setup steps after this still run.
				if (launchIntent.hasExtra("universal_object")) {

					universal = (Universal) launchIntent
							.getParcelableExtra("universal_object");

				} else {

					finish();
					AppUtils.applyBackTransition(this);

				}

			} catch(Exception e) {

				Logger.error(logTag,e);

				finish();
				AppUtils.applyBackTransition(this);

			}

		}

	}

	/**
	 * Loads the quiz source.
	 */
	public final void loadQuizSource() {

		// A missing id or category closes the screen before any data is loaded.
		if (TextUtils.isEmpty(quizId) || TextUtils.isEmpty(category)) {

			finish();
			AppUtils.applyBackTransition(this);
			return;

		}

		if (category
				.equalsIgnoreCase("training")) {

			// quizType is set only for these two categories. For the others it stays null, and
			// that null reaches the pager adapter and the time-used queries.
			quizType = "quiz";
			courses = launchIntent.getParcelableArrayListExtra("course");
			position = launchIntent.getIntExtra("position",-1);

		}else if (category.equalsIgnoreCase("QuestionBank")) {

			quizType = "questionbank";

			courses = launchIntent.getParcelableArrayListExtra("course");
			position = launchIntent.getIntExtra("position",-1);

		}

		loadData(false);

	}

	/**
	 * Binds the toolbar.
	 */
	public final void bindToolbar() {

		try {

			// These views are bound here rather than in bindViews. setupClickListeners needs
			// backButton, so this must run first.
			toolbar = (Toolbar) findViewById(R.id.toolbar_top);
			titleText = (AppCompatTextView) findViewById(R.id.header_title);

			titleText.setText("Quiz");

			backButton = (ImageView) findViewById(R.id.back_button);

			setSupportActionBar(toolbar);

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Must run before setupViews, because the style and click setup use these views.
	 */
	public final void bindViews(){

		rootLayout = (FrameLayout) findViewById(R.id.root_layout);
		questionLabel = (AppCompatTextView) findViewById(R.id.question_label);
		progressText = (AppCompatTextView) findViewById(R.id.progress_text);
		descriptionText = (AppCompatTextView) findViewById(R.id.desc_text);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		footerLayout = (LinearLayout) findViewById(R.id.lnrFooter);
		adContainer = (FrameLayout) findViewById(R.id.ad_container);
		timerText = (AppCompatTextView) findViewById(R.id.timer_text);
		nextButton = (AppCompatButton) findViewById(R.id.next_button);
		prevButton = (AppCompatButton) findViewById(R.id.prev_button);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.circle_pager_indicator);

	}

	/**
	 * Opens the score screen.
	 *
	 */
	public final void openScoreScreen(String response, boolean hasError, boolean isForceSubmission) {

		// Records the attempt and opens QuizScoreActivity with the score details, then finishes
		// this screen.
		try {

			boolean isSuccess = false;

			isSuccess = CommonUtils.isSuccessResponse(response);

			// The offline path passes hasError true and a forced submission passes
			// isForceSubmission true, so both always get through. Otherwise the response must be a
			// success.
			if (isSuccess || hasError || isForceSubmission) {

				int correctAnswers = 0;

				// The value returned is the stored attempt count, not a count of correct answers.
				// It is compared with attemptLimit below.
				correctAnswers = saveAttemptStats(
						correctAnswers,
						String.valueOf(pointsScored),
						isForceSubmission
				);

				Intent intent = new Intent(QuizActivity.this,QuizScoreActivity.class);

				intent.putExtra(
						"timeTaken",
						String.valueOf(timeTaken)
				);

				intent.putExtra(
						"training",
						category.equalsIgnoreCase("training")
				);

				intent.putExtra(
						"QuestionBank",
						category.equalsIgnoreCase("QuestionBank")
				);

				intent.putExtra(
						"points",
						String.valueOf(pointsScored)
				);

				intent.putExtra(
						"totalPoints",
						String.valueOf(totalPoints)
				);

				intent.putExtra(
						"total",
						String.valueOf(questions.size())
				);

				intent.putExtra(
						"totalInCorrect",
						String.valueOf(incorrectQuizzes.size())
				);

				intent.putExtra(
						"quizInCorrect",
						incorrectQuizzes
				);

				intent.putExtra("isFromNotification", isFromNotification);
				intent.putExtra("category", category);
				intent.putExtra("moduleId", moduleId);
				intent.putParcelableArrayListExtra("course", courses);
				intent.putExtra("position", position);
				intent.putExtra("universal_object", universal);


				Logger.debug(logTag,"mAttemptLimit "+attemptLimit);
				Logger.debug(logTag,"currentAttempt "+correctAnswers);

				// Correct answers are shown only once attempts reach a positive limit. For
				// example, with limit 3, attempt 3 shows them and attempt 2 does not. A limit of 0
				// never shows them.
				if(attemptLimit < 0  || attemptLimit == 0){
					intent.putExtra(
							"showCorrectAnswer",
							false
					);
					Logger.debug(logTag,"showCorrectAnswer false");
				}else if(correctAnswers > attemptLimit || correctAnswers == attemptLimit){
					intent.putExtra(
							"showCorrectAnswer",
							true
					);
					Logger.debug(logTag,"showCorrectAnswer true");
				}else{
					intent.putExtra(
							"showCorrectAnswer",
							false
					);
					Logger.debug(logTag,"showCorrectAnswer false");
				}

				startActivity(intent);
				AppUtils.applyForwardTransition(this);

				// The score screen replaces this one, so back from it doesn't return to the
				// answered questions.
				QuizActivity.this.finish();

			}

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	@Override
	public void onBackPressed() {

		// The base class call runs first and already finishes the activity. Everything after it
		// only adds navigation and timer cleanup.
		super.onBackPressed();

		try {

				// A quiz opened from a notification has no list screen under it, so the module
				// list is started explicitly.
				if(isFromNotification){

					Intent intent = CommonUtils.getModuleListIntent(
							this,
							category,
							moduleId,
							universal.getGroupType(),
							universal.getGroupID(),
							universal.getTagID(),
							false,
							isFromNotification
					);
					startActivity(intent);

				}else{

					AppUtils.applyBackTransition(this);

				}

			// Interrupting only cuts short the timer's current sleep, because the loop catches the
			// interrupt and keeps going. The loop ends when isPaused is set in onDestroy or the
			// limit is reached.
			timerThread.interrupt();
			timerThread = null;
			finish();
			AppUtils.applyBackTransition(this);

		} catch(Exception e) {

			Logger.error(logTag,e);

		}
	}

	/**
	 * The setup steps depend on their order. readIntentExtras fills the ids, bindToolbar and
	 * bindViews bind the views, setupViews styles them and wires the buttons, loadQuizSource loads
	 * the questions, and setupStyling themes the result.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// inflates the layout
		setContentView(R.layout.activity_quiz);

		applyWindowSetup();
		readIntentExtras();
		bindToolbar();
		bindViews();
		setupViews();

		loadQuizSource();
		setupStyling();

		// calculates app session time
		AppSessionTracker.getInstance().startSession();

		// startTime is taken after the questions are set up, so loading time is not counted in the
		// duration that is submitted.
		startTime = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onDestroy() {

		// dismiss loading dialog
		CommonUtils.dismissProgressDialog();

		super.onDestroy();
		// Setting this stops the timer thread at its next loop check, so it doesn't outlive the
		// screen.
		isPaused = true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home and favourite are handled here, and other items go to the base class.
		int id = item.getItemId();

		// Home does the same navigation and timer cleanup as the back button.
		if (id == android.R.id.home) {

			finish();
			AppUtils.applyBackTransition(this);

			try {

				if (isFromNotification) {


					Intent intent = CommonUtils.getModuleListIntent(
							this,
							category,
							moduleId,
							universal.getGroupType(),
							universal.getGroupID(),
							universal.getTagID(),
							false,
							isFromNotification
					);
					startActivity(intent);


				} else {

					AppUtils.applyBackTransition(this);

				}

				timerThread.interrupt();
				timerThread = null;
				finish();
				AppUtils.applyBackTransition(this);

			} catch(Exception e) {

				Logger.error(logTag,e);

			}

			return true;

		} else if (id == R.id.favourite) {
			// Likes are ignored on archived items, but the event is still reported as handled.
			if(universal != null && !universal.getIsArchived()) {

				toggleLike();

			}
			return true;
		}

		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onPause() {

		super.onPause();
		// Saves the elapsed time each time the screen goes into the background.
		saveTimeUsed();

	}

	@Override
	public void onResume() {

		super.onResume();

		try {

			// Clears the flag so the timer loop keeps counting after the screen returns.
			isPaused = false;


		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Saves the time used.
	 */
	public final void saveTimeUsed() {

		// Writes elapsedSeconds to the stored row that matches quizId and quizType. A row is
		// updated only if the query finds it first, and other categories are not saved.
		try {

			Cursor cursor = null;
			ContentValues values = new ContentValues();

			if (category.equalsIgnoreCase("training")
					|| category.equalsIgnoreCase("QuestionBank")) {

				cursor = getContentResolver().query(
						TrainingQuizProvider.CONTENT_URI,
						null,
						"_training_quiz_id=? AND _training_type=?",
						new String[] { quizId, quizType },
						null
				);

				// Checking for the row first means no new row is created when none exists.
				if (cursor != null && cursor.getCount() > 0) {

					cursor.moveToFirst();

					values.put(
							"_training_quiz_time_used",
							String.valueOf(elapsedSeconds)
					);

					Logger.debug(logTag,"saveTimeUsedInQuiz " + elapsedSeconds);

					getContentResolver().update(
							TrainingQuizProvider.CONTENT_URI,
							values,
							"_training_quiz_id=? AND _training_type=?",
							new String[] { quizId, quizType }
					);

				}

				if (cursor != null) {

					cursor.close();

				}

			} else if (category.equalsIgnoreCase("quiz_module")) {

				cursor = getContentResolver().query(
						QuizQuestionContract.CONTENT_URI,
						null,
						"_quiz_id=? AND _quiz_type=?",
						new String[] { quizId, quizType },
						null
				);

				if (cursor != null && cursor.getCount() > 0) {

					cursor.moveToFirst();

					values.put(
							"_quiz_question_time_used",
							String.valueOf(elapsedSeconds)
					);

					Logger.debug(logTag,"saveTimeUsedInQuiz " + elapsedSeconds);

					getContentResolver().update(
							QuizQuestionContract.CONTENT_URI,
							values,
							"_quiz_id=? AND _quiz_type=?",
							new String[] { quizId, quizType }
					);

				}

				if (cursor != null) {

					cursor.close();

				}

			}

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Sets up the quiz.
	 */
	public final void setupQuiz() {

		// Called only from loadData once the question list is accepted.
		try {

			// Setting the description
			if (!TextUtils.isEmpty(description)) {

				descriptionText.setText(description);

			}

			// sets up the question pager
			setupPager();

			// Any non-zero limit starts the thread. With a negative limit the loop condition is
			// false from the start, so the thread ends at once.
			if (timeLimit != 0) {

				startTimer();

			}

			supportInvalidateOptionsMenu();

			enableScrolling();

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Styles the buttons.
	 */
	public final void styleButtons() {

		// Applies the theme to both navigation buttons and the typeface to the question label.
		try {

			applyButtonTheme(nextButton);
			applyButtonTheme(prevButton);
			AppUtils2.applyTypeface(questionLabel);

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Sets up the click listeners.
	 */
	public final void setupClickListeners() {

		// The next button's action depends on its current text, which refreshPageState and
		// setupPager set.
		try {

			nextButton.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {

					try {

						if (nextButton.getText().toString()
								.equalsIgnoreCase(getResources().getString(R.string.next))) {

							// Moves forward one 0-based page. onPageSelected then updates the
							// labels and buttons.
							setCurrentPage(viewPager.getCurrentItem() + 1);

						} else if (nextButton.getText().toString()
								.equalsIgnoreCase(getResources().getString(R.string.submit))) {

							// submit / save offline the quiz
							submitResults(false);

						}

					} catch(Exception e) {

						// Clears the flag so an exception during submit doesn't block later
						// attempts.
						isSubmitting = false;
						Logger.error(logTag,e);

					}

				}

			});

			prevButton.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {

					// On the first page this asks for index -1, which ViewPager clamps to 0.
					setCurrentPage(viewPager.getCurrentItem() - 1);

				}

			});

			// The toolbar back button does the same as the system back key, but without the base
			// class call.
			backButton.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					QuizActivity.this.finish();
					AppUtils.applyBackTransition(QuizActivity.this);

					try {

						if (isFromNotification) {

							Intent intent = CommonUtils.getModuleListIntent(
									QuizActivity.this,
									category,
									moduleId,
									universal.getGroupType(),
									universal.getGroupID(),
									universal.getTagID(),
									false,
									isFromNotification
							);
							QuizActivity.this.startActivity(intent);

						} else {

							AppUtils.applyBackTransition(QuizActivity.this);

						}

						timerThread.interrupt();
						timerThread = null;
						finish();
						AppUtils.applyBackTransition(QuizActivity.this);

					} catch(Exception e) {

						Logger.error(logTag,e);

					}

				}

			});

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Marks the item as read.
	 */
	public final void markAsRead() {

		// Marks the item read and adds one to its view count, for the training and QuestionBank
		// categories only.
		try {

			int views = 0;

			try {

				// A non-numeric viewCount leaves views at 0, so the stored count becomes 1.
				views = Integer.parseInt(viewCount);

			} catch(NumberFormatException e) {
				

				e.printStackTrace();

			}

			ContentValues values = new ContentValues();

			if (category.equalsIgnoreCase("training")) {
				
				values.put(
						"_training_is_read",
						"true"
				);
				values.put(
						"_training_view_count",
						views + 1
				);

				getContentResolver().update(
						TrainingContract.CONTENT_URI,
						values,
						"_training_id=?",
						new String[] { quizId }
				);
				
				if(sourceId != null) {
					
					// Read and Attempt actions are recorded against sourceId only when it is set.
					UserReportManager.updateUserReportFromDb(
							sourceId,
							moduleId,
							"training",
							Actions
									.getInstance()
									.getRead(),
							""
					);
					
					UserReportManager.updateUserReportFromDb(
							sourceId,
							moduleId,
							"training",
							Actions
									.getInstance()
									.getAttempt(),
							""
					);
					
				}

			} else if (category.equalsIgnoreCase("QuestionBank")) {

				values.put(
						"_assessment_is_read",
						"true"
				);
				values.put(
						"_assessment_view_count",
						views + 1
				);

				// As in toggleLike, QuestionBank rows are matched by the first question's
				// broadcast ID. An empty list throws, and the catch skips the report updates.
				getContentResolver().update(
						AssessmentTable.CONTENT_URI,
						values,
						"_assessment_id=?",
						new String[] { questions.get(0).getBroadcastID() }
				);

				if(sourceId != null) {

					UserReportManager.updateUserReportFromDb(
							sourceId,
							moduleId,
							"QuestionBank",
							Actions
									.getInstance()
									.getRead(),
							""
					);

					UserReportManager.updateUserReportFromDb(
							sourceId,
							moduleId,
							"QuestionBank",
							Actions
									.getInstance()
									.getAttempt(),
							""
					);

				}

			}

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Counts elapsedSeconds up to timeLimit on a background thread, about once per second. Each
	 * tick posts a text update to the UI thread, and the time-up dialog is raised when the limit
	 * is reached.
	 */
	public final void startTimer() {

		try {

			// Created here on the thread that calls startTimer, so updateTimerText runs on that
			// thread's looper.
			uiHandler = new Handler();

			final Runnable uiUpdateTimerTask = new Runnable() {

				@Override
				public void run() {

					updateTimerText();

				}

			};

			Runnable timerTask = new Runnable() {

				@Override
				public void run() {

					try {

						isTimerRunning = true;

						// Counting resumes from the current elapsedSeconds, so time already used
						// is not reset.
						while (elapsedSeconds < timeLimit) {

							// While isPaused is false the loop counts. Once it is true the loop
							// exits for good, because nothing restarts the thread.
							if (!isPaused) {
								uiHandler.post(uiUpdateTimerTask);
								elapsedSeconds++;

								try {

									// An interrupt only ends this sleep early, since the exception
									// is caught and the loop keeps counting.
									Thread.sleep(1000);

								} catch(InterruptedException e) {

									e.printStackTrace();

								}

								// With a limit of 30, the dialog comes after the 30th tick,
								// roughly 30 seconds in. It must run on the main thread because it
								// builds a dialog and submits.
								if (elapsedSeconds == timeLimit) {

									// On UI thread
									AppUtils.runOnMainThread(new Runnable() {

										@Override
										public void run() {

											Logger.debug(logTag,String
													.valueOf(elapsedSeconds)
													+ String.valueOf(timeLimit));

											showTimeUpDialog();

										}

									});

								}
							} else {

								// the activity is gone, stop counting
								break;

							}

						}

						// Reached when the limit is hit or the screen is destroyed.
						isTimerRunning = false;

					} catch(Exception e) {

						Logger.error(logTag,e);

					}
				}
			};

			timerThread = new Thread(timerTask);
			timerThread.start();

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Shows the remaining seconds, timeLimit minus elapsedSeconds.
	 */
	public final void updateTimerText() {

		try {

			// Limits over an hour use the hours format. For example, a 5400-second limit shows
			// hours, and a 600-second limit uses the shorter format.
			if (timeLimit > 3600) {

				timerText.setText((CommonUtils.formatDurationWithHours(timeLimit
						- elapsedSeconds)));

			}else{

				timerText.setText((CommonUtils.formatTime(timeLimit
						- elapsedSeconds)));

			}

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Builds the adapter over the accepted questions and chooses the progress display.
	 */
	public final void setupPager() {

		try {

			if (questions != null && questions.size() > 0) {

				// Fewer than 7 questions are shown as indicator dots. With 7 or more, the "n /
				// total" text is used instead.
				if (questions.size() < 7) {

					isFewQuestions = true;

				}

				pagerAdapter = new QuizPagerAdapter(
						getSupportFragmentManager(),
						category,
						quizType,
						questions
				);

				// The listener must exist before it is attached to the indicator or to the pager
				// below.
				createPageListener();

				viewPager.setAdapter(pagerAdapter);

				if (isFewQuestions) {

					pageIndicator.setViewPager(viewPager);
					pageIndicator.setOnPageChangeListener(pageChangeListener);

				} else {

					progressText.setVisibility(View.VISIBLE);
					pageIndicator.setVisibility(View.GONE);

					viewPager.setOnPageChangeListener(pageChangeListener);

					// The first page is labelled here, because onPageSelected is not called for
					// the page shown when the adapter is first set.
					progressText.setText("1" + " / "
							+ String.valueOf(questions.size()));

				}

				if (questions.size() == 1) {

					prevButton.setVisibility(View.INVISIBLE);
					nextButton.setText(getResources().getString(R.string.submit));

					// only if un-archived
					if(universal != null && universal.getIsArchived()){
						nextButton.setVisibility(View.GONE);
					}

				}

				// The pager always starts on the first page, where there is nothing to go back to.
				prevButton.setVisibility(View.INVISIBLE);

			}

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	public final void enableScrolling() {

		try {

			// Lets a long description scroll inside its own TextView.
			descriptionText.setMovementMethod(new ScrollingMovementMethod());

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Runs after bindViews, because both calls use the bound buttons and label.
	 */
	public final void setupViews() {

		styleButtons();
		setupClickListeners();

	}

	public final void createPageListener() {

		try {

			pageChangeListener = new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position,
							  float positionOffset,
							  int positionOffsetPixels
				) {

				}

				@Override
				public void onPageSelected(int position) {

					// Converts the 0-based page index into the 1-based position that
					// refreshPageState expects.
					refreshPageState(position + 1);

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}

			};

		} catch(Exception e) {

			Logger.error(logTag,e);

		}

	}

	/**
	 * Posts the answers to the server.
	 */
	public class SubmitTask extends AsyncTask<Void,Void,Void> {

		/**
		 * The raw server text from buildSubmitResponse. It is null if no request was made or the
		 * request threw.
		 */
		public String responseJson;
		public ArrayList<QuizQuestion> questionList;
		public boolean isSuccess = false;
		/**
		 * True for a forced time-up submission. It hides the progress dialog and error snackbar,
		 * and the score screen is opened even when the request fails.
		 */
		public boolean isSilent = false;
		public String message = "";

		public LoadingDialog progressDialog;

		public SubmitTask(ArrayList<QuizQuestion> questions, boolean isSilent) {
			this.questionList = questions;
			this.isSilent = isSilent;

			// The flag is set at construction on the UI thread, so a second submit is refused
			// before the background work starts.
			isSubmitting = true;

		}

		@Override
		public Void doInBackground(Void... params) {

			try {

				// Runs off the main thread, so the network call doesn't block the UI.
				responseJson = buildSubmitResponse(questionList);

				isSuccess = CommonUtils.isSuccessResponse(responseJson);

			} catch(Exception e) {

				Logger.error(logTag,e);

				if (progressDialog != null) {

					progressDialog.dismiss();

				}

			}

			return null;

		}

		@Override
		public void onPostExecute(Void result) {

			super.onPostExecute(result);

			try {

				// The flag is cleared before branching, so a failed non-silent submit can be tried
				// again from the button.
				isSubmitting = false;

                if (!isSuccess && !isSilent) {

                    // The error text is taken from the response and shown without leaving the
                    // quiz, so the answers stay in place.
                    message = CommonUtils.getErrorMessage(responseJson);

                    CommonUtils.showSnackbar(
							QuizActivity.this,
							rootLayout,
							message,
							AlertType.ERROR);

                } else {

					// open the score screen
					openScoreScreen(responseJson, false, isSilent);

				}

				// Once the activity is destroyed, the dialog dismissal below is skipped.
				if (isDestroyed()) {

					return;

				}

				if (progressDialog != null) {

					progressDialog.dismiss();

				}

				// Dismisses the shared progress dialog shown in onPreExecute.
				CommonUtils.dismissProgressDialog();

			} catch(Exception e) {

				Logger.error(logTag,e);

			}

		}

		@Override
		public void onPreExecute() {

			super.onPreExecute();

			// Forced submissions from the timer show no progress dialog, because the time-up
			// dialog is already on screen.
			if( !isSilent) {

				CommonUtils.showProgressDialog(
						QuizActivity.this,
						"Submitting...");

			}

		}

	}

}
