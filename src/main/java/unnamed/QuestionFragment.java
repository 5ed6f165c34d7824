/*
 * A fragment page that shows one free-text quiz question and sends the typed answer to whichever
 * host activity it runs in. newInstance keeps the QuizQuestion in a field and in the arguments.
 * onCreateView binds the views, then runs loadQuestion, which copies the question's fields;
 * configureInput styles the answer box by its element kind; and loadMediaPreview shows the first
 * attached image or video. onResume adds a TextWatcher that calls submitAnswer on each text
 * change; submitAnswer trims the text and passes it to FeedbackActivity, QuizActivity or
 * AssessmentQuizActivity. Tapping the thumbnail opens the first attachment full screen, and most
 * steps catch and log their own exceptions, so a failure leaves the page partly set up instead of
 * crashing.
 */
package unnamed;

import com.application.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.application.beans.FileInfo;
import com.application.beans.QuizQuestion;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.QuizActivity;
import com.application.ui.activity.VideoFullScreenActivity;

import java.util.ArrayList;

public class QuestionFragment extends BaseFragment {

    /**
     * The simple class name, used as the log tag; getLogTag hands it to the anonymous watcher.
     */
    public static final String TAG = QuestionFragment.class.getSimpleName();
    /**
     * Set directly by newInstance, or read back from the "question" argument in onCreateView when
     * the system re-creates the page.
     */
    public QuizQuestion quizQuestion;
    public AppCompatTextView titleView;
    public AppCompatTextView counterView;
    public AppCompatEditText answerInput;
    /**
     * Copied from quizQuestion by loadQuestion. element picks the input style and the watcher
     * rule, minValue and maxValue must parse as integers for the em limits in configureInput, and
     * maxValue also appears in the counter text.
     */
    public String title, element, minValue, maxValue;
    /**
     * Refilled by loadQuestion; only its first entry is previewed or opened full screen.
     */
    public ArrayList<FileInfo> mediaFiles = new ArrayList<>();
    public RelativeLayout mediaLayout;
    public ImageView thumbnailView;
    public ImageView videoIcon;

    /**
     * These static accessors let the anonymous TextWatcher reach this fragment's state and
     * methods.
     */
    public static ArrayList getMediaFiles(QuestionFragment questionFragment) {
        return questionFragment.mediaFiles;
    }

    public static String getElement(QuestionFragment questionFragment) {
        return questionFragment.element;
    }

    public static boolean isAnswerValidForSubmit(QuestionFragment questionFragment) {
        return questionFragment.isAnswerValid();
    }

    public static void triggerSubmit(QuestionFragment questionFragment) {
        questionFragment.submitAnswer();
    }

    public static String getLogTag(){
        return TAG;
    }

    /**
     * Creates a fragment for the given question.
     *
     * @param position     not used
     * @param title        not used
     * @param element      not used
     * @param quizQuestion the question to show
     * @return the instance
     */
    public static QuestionFragment newInstance(int position, String title, String element, QuizQuestion quizQuestion) {
        QuestionFragment fragment = new QuestionFragment();
        fragment.quizQuestion = quizQuestion;
        // Kept in the arguments too: the system makes the page again from them (after a
        // rotation or process death), when this field is not set.
        Bundle arguments = new Bundle();
        // The key "question" must match the key that onCreateView reads back.
        arguments.putParcelable("question", quizQuestion);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment returns the view and the
        // container attaches it.
        View rootView = layoutInflater.inflate(R.layout.fragment_question_text, viewGroup, false);
        // Any exception here is logged, and the inflated but possibly half-bound view is still
        // returned.
        try {
            // A page made again by the system has its question only in its arguments.
            if (quizQuestion == null) quizQuestion = getArguments().getParcelable("question");
            titleView = rootView.findViewById(R.id.titleTextView);
            answerInput = rootView.findViewById(R.id.answerEditText);
            counterView = rootView.findViewById(R.id.counterTextView);
            mediaLayout = rootView.findViewById(R.id.attachmentLayout);
            thumbnailView = rootView.findViewById(R.id.attachmentImageView);
            videoIcon = rootView.findViewById(R.id.playButtonImageView);
            // Must run after the views are bound, since configureInput and loadMediaPreview write
            // to titleView, answerInput, thumbnailView, videoIcon and mediaLayout.
            loadQuestion();
            // Needs thumbnailView bound above. The listener reads mediaFiles when tapped, so it
            // sees the list that loadQuestion filled.
            setupMediaClick();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs after onCreateView, so answerInput is already bound. If binding failed, the
            // null editText throws inside addTextWatcher and is only logged there.
            setupInputWatcher();
            onSetupComplete();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupInputWatcher() {
        addTextWatcher(answerInput);
    }

    /**
     * Submits the answer on every change; alphanumeric answers only while they
     * contain letters, digits and whitespace alone.
     */
    public final void addTextWatcher(AppCompatEditText editText) {
        try {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // For "input:alphanumeric" in any case, an edit that leaves the box empty,
                        // or holds a character other than a letter, digit or whitespace, submits
                        // nothing, so the last valid answer stays recorded. For example, "ab1"
                        // submits and "ab-1" does not. Every other kind submits each change,
                        // including a cleared box, and a null element throws here and is only
                        // logged.
                        if(getElement(QuestionFragment.this).equalsIgnoreCase("input:alphanumeric")) {
                            if (!isAnswerValidForSubmit(QuestionFragment.this))
                                return;
                            triggerSubmit(QuestionFragment.this);
                        }else {
                            triggerSubmit(QuestionFragment.this);
                        }
                    } catch (Exception e) {
                        Logger.error(getLogTag(), e);
                    }
                }
            });

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * An empty hook that onResume calls after the watcher is attached.
     */
    public final void onSetupComplete() {
    }

    /**
     * Load question.
     */
    public final void loadQuestion() {
        try {
            title = quizQuestion.getTitle();
            element = quizQuestion.getElement();
            minValue = quizQuestion.getMinValue();
            maxValue = quizQuestion.getMaxValue();
            // Cleared before addAll, so loading again replaces the attachments instead of
            // appending to them.
            mediaFiles.clear();
            ArrayList<FileInfo> list = quizQuestion.getmArrayListFileInfo();
            // A null list makes addAll throw. The catch then skips configureInput, leaving the
            // title, input style and media preview unset.
            mediaFiles.addAll(list);
            configureInput();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Hide media.
     */
    public final void hideMedia() {
        // Hides the whole attachment block, including the thumbnail and the play icon inside it.
        mediaLayout.setVisibility(View.GONE);
    }

    public final boolean isAnswerValid() {
        try {
            // Empty text fails first, because the pattern below would accept an empty string.
            // After that the whole text must be ASCII letters, digits and whitespace: "Room 12"
            // passes and "12." fails. Any exception, such as an unbound answerInput, counts as
            // invalid.
            if (TextUtils.isEmpty(answerInput.getText().toString())){
                return false;
            }else {
                return answerInput.getText().toString().matches("^[a-zA-Z0-9\\s]*$");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return false;
        }
    }

    public final void submitAnswer() {
        try {
            // Only a non-empty answer is trimmed, and the trimmed text is what gets recorded, so "
            // yes " is sent as "yes".
            String answer = answerInput.getText().toString();
            if(!TextUtils.isEmpty(answer))
                answer = answer.trim();

            String questionId = quizQuestion.getQuestionID();

            // The counter shows the answer length over maxValue, for example "3/50" for "yes", and
            // is then hidden.
            counterView.setText(String.valueOf(answer.length()) + "/" + maxValue);
            counterView.setVisibility(View.GONE);

            // The host is matched by type in this order, and each match receives questionId, the
            // string "-1" and the trimmed text. Any other host, or a detached fragment whose
            // getActivity() is null, receives nothing.
            if(getActivity() instanceof FeedbackActivity){
                ((FeedbackActivity)getActivity()).setAnswer(questionId, String.valueOf(-1),answer);
            }else if(getActivity() instanceof QuizActivity){
                ((QuizActivity) getActivity()).recordAnswer(questionId, String.valueOf(-1), answer);
            }else if(getActivity() instanceof AssessmentQuizActivity){
                ((AssessmentQuizActivity)getActivity()).saveAnswer(questionId, String.valueOf(-1), answer);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupMediaClick() {
        try {
            thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        Intent intent = new Intent();
                        // Only the first attachment opens. Its type, compared ignoring case,
                        // chooses the image or video screen, and a null entry, an empty type or
                        // any other type makes the tap do nothing.
                        if (mediaFiles != null && mediaFiles.size() > 0) {
                            if (mediaFiles.get(0) != null &&!TextUtils.isEmpty(mediaFiles.get(0).getType())) {
                                if (mediaFiles.get(0).getType().equalsIgnoreCase(
                                        "image")) {
                                    // The image screen gets the whole list with position 0, the
                                    // first file's module ID, and the category that AppUtils2
                                    // derives from that ID as a string.
                                    intent.putExtra("object",
                                            mediaFiles);
                                    intent.putExtra("position",
                                            0);
                                    intent.putExtra("moduleId",
                                            mediaFiles.get(0)
                                                    .getModuleID());

                                    intent.putExtra("category",
                                            AppUtils2.getCategory(mediaFiles
                                                            .get(0).getModuleID()
                                                            + ""));
                                    intent.setClass(getActivity(),
                                            ImageFullScreenActivity.class);
                                    startActivity(intent);

                                    // The forward transition runs only on this image branch, after
                                    // the activity is started.
                                    AppUtils.applyForwardTransition(getActivity());

                                } else if (mediaFiles.get(0).getType()
                                        .equalsIgnoreCase("video")) {
                                    // The video screen gets the first file's path, link, size,
                                    // file ID, broadcast ID, module ID and category, with time 0
                                    // and isShowNext "0", but not the list.
                                    intent.putExtra("path",
                                                    mediaFiles.get(
                                                            0)
                                                            .getRemoteURLPath());
                                            intent.putExtra("filelink",
                                                    mediaFiles.get(
                                                            0)
                                                            .getRemoteURL());
                                            intent.putExtra("filesize",
                                                    mediaFiles.get(
                                                            0)
                                                            .getSize());
                                            intent.putExtra("time",0);
                                            intent.putExtra("fileid",
                                                    mediaFiles.get(
                                                            0)
                                                            .getFileID());
                                            intent.putExtra("id",
                                                    mediaFiles.get(
                                                            0)
                                                            .getBroadcastID());
                                            intent.putExtra("moduleId",
                                                    mediaFiles.get(0).getModuleID());

                                            intent.putExtra("category",
                                                    AppUtils2.getCategory(mediaFiles.get(0).getModuleID()
                                                                    + ""));

                                            intent.putExtra("isShowNext",
                                                    "0");
                                            intent.setClass(
                                                    getActivity(),
                                                    VideoFullScreenActivity.class);

                                            startActivity(intent);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configure input.
     */
    public final void configureInput() {
        try {

            // Reads title and element, which loadQuestion sets just before calling this method.
            titleView.setText(title);

            // element is matched ignoring case. An unknown kind keeps the layout's own input type
            // and line counts, while a null element throws, skipping the em limits and the media
            // preview.
            if (element.equalsIgnoreCase("textarea")) {
                answerInput.setMinLines(5);
                answerInput.setMaxLines(10);
                // Multi-line text input.
                answerInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            } else if (element.equalsIgnoreCase("input:numeric")) {
                answerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                answerInput.setMinLines(1);
                answerInput.setMaxLines(1);
            } else if (element.equalsIgnoreCase("input:alphanumeric")) {
                answerInput.setInputType(InputType.TYPE_CLASS_TEXT);
                answerInput.setMinLines(1);
                answerInput.setMaxLines(3);
            } else if (element.equalsIgnoreCase("input:text")) {
                answerInput.setInputType(InputType.TYPE_CLASS_TEXT);
                answerInput.setMinLines(1);
                answerInput.setMaxLines(3);
            } else if (element.equalsIgnoreCase("input:email")) {
                answerInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                answerInput.setMinLines(1);
                answerInput.setMaxLines(1);
            }

            // These values set the box width in ems, not the answer length: "5" and "20" allow a
            // box from 5 to 20 ems wide. A null or non-numeric value throws NumberFormatException,
            // which is logged, and loadMediaPreview below is then skipped.
            answerInput.setMinEms(Integer.parseInt(minValue));
            answerInput.setMaxEms(Integer.parseInt(maxValue));

            loadMediaPreview();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Load media preview.
     */
    public final void loadMediaPreview() {
        try {
            Logger.debug(TAG,  "mArrayListMedia:" + mediaFiles.size());
            // Only the first FileInfo is previewed. An image loads its remote URL; a video loads
            // its thumbnail URL and also shows the play icon.
            if (mediaFiles != null && mediaFiles.size() > 0) {
                FileInfo fileInfo = mediaFiles.get(0);
                if (fileInfo != null) {
                    String type = fileInfo.getType();
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equalsIgnoreCase("image")) {
                            // Picasso loads in the background; the placeholder shows until the
                            // image arrives, and the same drawable replaces a failed load.
                            RequestCreator request = Picasso.get()
                                    .load(fileInfo.getRemoteURL());
                            request.placeholder(R.drawable.img_quiz_placeholder);
                            request.error(R.drawable.img_quiz_placeholder);
                            request.into(thumbnailView);
                            thumbnailView.setVisibility(View.VISIBLE);
                            mediaLayout.setVisibility(View.VISIBLE);
                            return;
                        } else if (type.equalsIgnoreCase("video")) {
                            RequestCreator request = Picasso.get()
                                    .load(fileInfo.getThumbnailURL());
                            request.placeholder(R.drawable.img_quiz_placeholder);
                            request.error(R.drawable.img_quiz_placeholder);
                            request.into(thumbnailView);
                            thumbnailView.setVisibility(View.VISIBLE);
                            videoIcon.setVisibility(View.VISIBLE);
                            mediaLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }
            }
            // Reached only when nothing was shown: no files, a null first entry, an empty type, or
            // a type other than image or video.
            hideMedia();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
