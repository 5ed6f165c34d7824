/*
 * Shows one question as a page with a title, an optional image or video thumbnail and a pair of
 * thumbs buttons, and passes the chosen answer to the hosting activity. onCreateView binds the
 * views, sets the button tags and visibility from the stored feedback config, copies the
 * question's title, saved answer and files into fields, draws them, then wires the thumbnail tap.
 * onResume then highlights the saved answer again and attaches the button listeners. The tags must
 * be set before the saved answer is matched against them, which is why configureRatingButtons runs
 * before loadQuestion.
 */
package unnamed;

import com.application.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.application.beans.FileInfo;
import com.application.beans.QuizQuestion;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.QuizActivity;
import com.application.ui.activity.VideoFullScreenActivity;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

public class QuizQuestionFragment2 extends BaseFragment {
    /**
     * The tag is taken from QuestionFragment, so log entries from this page appear under that
     * class's name.
     */
    public static final String TAG = QuestionFragment.class.getSimpleName();

    public AppCompatTextView titleText;
    public ImageView likeButton;
    public ImageView dislikeButton;
    /**
     * Filled from the question by loadQuestion; only the first entry is ever shown or opened.
     */
    public ArrayList<FileInfo> fileInfos = new ArrayList<>();
    public String title;
    /**
     * Answer saved on the question at load time, matched without regard to case against the button
     * tags.
     */
    public String userAnswer;
    public RelativeLayout mediaLayout;
    public ImageView thumbnailImage;
    public ImageView playIcon;
    public QuizQuestion quizQuestion;

    /**
     * Only quizQuestion is kept, both in the field and in the arguments bundle.
     */
    public static QuizQuestionFragment2 newInstance(int page, String title, String userAnswer, QuizQuestion quizQuestion) {
        QuizQuestionFragment2 fragment = new QuizQuestionFragment2();
        fragment.quizQuestion = quizQuestion;
        // Kept in the arguments too: the system makes the page again from them (after a
        // rotation or process death), when this field is not set.
        Bundle arguments = new Bundle();
        arguments.putParcelable("question", quizQuestion);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();    // Always call the superclass method first
        // Any exception, such as from a null question or view, is logged and swallowed so resume
        // still completes.
        try {
            initState();
            initOptional();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void initState() {
        restoreSelection();
        setupButtonListeners();
    }

    public final void initOptional() {

    }

    /**
     * Each button submits its tag text as the answer, as configureRatingButtons set it ("Like" or
     * "Dislike" unless the feedback types give another value). The icons switch so that only the
     * chosen button is shown in colour.
     */
    public final void setupButtonListeners() {
        try {
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appending "" turns the tag Object into text, so a tag "Like" submits "Like",
                    // and a tag never set would submit "null".
                    submitAnswer(likeButton.getTag() + "");
                    likeButton.setImageResource(R.drawable.ic_thumbs_up);
                    dislikeButton.setImageResource(R.drawable.ic_thumbs_down_grey);
                }
            });
            dislikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitAnswer(dislikeButton.getTag() + "");
                    likeButton.setImageResource(R.drawable.ic_thumbs_up_grey);
                    dislikeButton.setImageResource(R.drawable.ic_thumbs_down);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Unlike showQuestion, this reads the answer straight from the question rather than the
     * userAnswer copy; an answer such as "like" matches the tag "Like" because case is ignored,
     * while an answer matching neither tag leaves both icons as they were.
     */
    public final void restoreSelection() {
        try {
            String answerVal = quizQuestion.getUserAnswerValue();
            if (!TextUtils.isEmpty(answerVal)) {
                String likeVal = likeButton.getTag() + "";
                String dislikeVal = dislikeButton.getTag() + "";
                if (answerVal.equalsIgnoreCase(likeVal)) {
                    likeButton.setImageResource(R.drawable.ic_thumbs_up);
                    dislikeButton.setImageResource(R.drawable.ic_thumbs_down_grey);
                } else if (answerVal.equalsIgnoreCase(dislikeVal)) {
                    likeButton.setImageResource(R.drawable.ic_thumbs_up_grey);
                    dislikeButton.setImageResource(R.drawable.ic_thumbs_down);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Copies the question's data into the fields and then draws it.
     */
    public final void loadQuestion() {
        try {
            title = quizQuestion.getTitle();
            userAnswer = quizQuestion.getUserAnswerValue();
            // Clearing first means a second load replaces the files instead of appending a
            // duplicate set.
            fileInfos.clear();
            ArrayList<FileInfo> files = quizQuestion.getmArrayListFileInfo();
            // If the question has no file list, addAll throws on null; the catch logs it and
            // showQuestion is skipped, so the title is not shown either.
            fileInfos.addAll(files);
            showQuestion();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Shows the title, highlights whichever button's tag matches the loaded answer, then lays out
     * the media area.
     */
    public final void showQuestion() {
        try {
            titleText.setText(title);
            String answerVal = userAnswer;
            if (!TextUtils.isEmpty(answerVal)) {
                String likeVal = likeButton.getTag() + "";
                String dislikeVal = dislikeButton.getTag() + "";
                if (answerVal.equalsIgnoreCase(likeVal)) {
                    likeButton.setImageResource(R.drawable.ic_thumbs_up);
                    dislikeButton.setImageResource(R.drawable.ic_thumbs_down_grey);
                } else if (answerVal.equalsIgnoreCase(dislikeVal)) {
                    likeButton.setImageResource(R.drawable.ic_thumbs_up_grey);
                    dislikeButton.setImageResource(R.drawable.ic_thumbs_down);
                }
            }

            showMedia();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Looks only at the first file: an "image" loads its remote URL into the thumbnail, a "video"
     * loads its thumbnail URL and also shows the play icon. Each of those branches returns early.
     * An empty or null list, a null first entry, or an empty or other type all fall through to
     * hideMedia.
     */
    public final void showMedia() {
        try {

            if (fileInfos != null && fileInfos.size() > 0) {
                FileInfo fileInfo = fileInfos.get(0);
                if (fileInfo != null) {
                    String type = fileInfo.getType();
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equalsIgnoreCase("image")) {
                            String url = fileInfo.getRemoteURL();

                            // Picasso loads the image in the background; the default thumbnail
                            // drawable shows while it loads and stays if the load fails.
                            RequestCreator imageRequest = Picasso.get().load(url);
                            imageRequest.placeholder(R.drawable.default_thumbanil_bg);
                            imageRequest.error(R.drawable.default_thumbanil_bg);
                            imageRequest.into(thumbnailImage);

                            thumbnailImage.setVisibility(View.VISIBLE);
                            mediaLayout.setVisibility(View.VISIBLE);
                            return;
                        } else if (type.equalsIgnoreCase("video")) {
                            String url = fileInfo.getThumbnailURL();

                            RequestCreator imageRequest = Picasso.get().load(url);
                            imageRequest.placeholder(R.drawable.default_thumbanil_bg);
                            imageRequest.error(R.drawable.default_thumbanil_bg);
                            imageRequest.into(thumbnailImage);

                            thumbnailImage.setVisibility(View.VISIBLE);
                            playIcon.setVisibility(View.VISIBLE);
                            mediaLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                    }

                }

            }
            // Reached only when no image or video could be shown.
            hideMedia();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hiding the layout hides the thumbnail and play icon inside it as well.
     */
    public final void hideMedia() {
        mediaLayout.setVisibility(View.GONE);
    }

    /**
     * A tap on the thumbnail opens the first file full screen, using the same type test as
     * showMedia. An image opens the image viewer with the whole list and position 0. A video
     * passes its path, link, size, file and broadcast ids, start time 0 and isShowNext "0".
     */
    public final void setupMediaClick() {
        try {
            thumbnailImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        Intent intent = new Intent();
                        // Files with no type or any other type make the tap do nothing.
                        if (fileInfos != null && fileInfos.size() > 0 && fileInfos.get(0) != null && !TextUtils.isEmpty(fileInfos.get(0).getType())) {
                            if (fileInfos.get(0).getType().equalsIgnoreCase("image")) {
                                intent.putExtra("object", fileInfos);
                                intent.putExtra("position", 0);
                                intent.putExtra("moduleId", fileInfos.get(0).getModuleID());
                                // The category is looked up from the module id turned into text.
                                intent.putExtra("category", AppUtils2.getModuleCategory(fileInfos.get(0).getModuleID() + ""));
                                intent.setClass(getActivity(), ImageFullScreenActivity.class);
                                startActivity(intent);


                                // The transition is applied after startActivity so it affects the
                                // screen change that call starts.
                                AppUtils.applyForwardTransition(getActivity());
                            } else if (fileInfos.get(0).getType().equalsIgnoreCase("video")) {

                                intent.putExtra("path", fileInfos.get(0).getRemoteURLPath());
                                intent.putExtra("filelink", fileInfos.get(0).getRemoteURL());
                                intent.putExtra("filesize", fileInfos.get(0).getSize());
                                intent.putExtra("time", 0);
                                intent.putExtra("fileid", fileInfos.get(0).getFileID());
                                intent.putExtra("id", fileInfos.get(0).getBroadcastID());
                                intent.putExtra("moduleId", fileInfos.get(0).getModuleID());
                                intent.putExtra("category", AppUtils2.getModuleCategory(fileInfos.get(0).getModuleID() + ""));
                                intent.putExtra("isShowNext", "0");

                                intent.setClass(getActivity(), VideoFullScreenActivity.class);
                                startActivity(intent);


                                AppUtils.applyForwardTransition(getActivity());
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_question2, container, false);

        try {
            // A page made again by the system has its question only in its arguments.
            if (quizQuestion == null) quizQuestion = getArguments().getParcelable("question");
            titleText = (AppCompatTextView) rootView.findViewById(R.id.tv_question_title);
            likeButton = (ImageView) rootView.findViewById(R.id.iv_like);
            dislikeButton = (ImageView) rootView.findViewById(R.id.iv_dislike);

            mediaLayout = (RelativeLayout) rootView.findViewById(R.id.media_layout);
            thumbnailImage = (ImageView) rootView.findViewById(R.id.iv_question_thumbnail);
            playIcon = (ImageView) rootView.findViewById(R.id.iv_play_icon);

            // If any step throws, the later steps are skipped, but the inflated view is still
            // returned and shown.
            configureRatingButtons();
            loadQuestion();
            setupMediaClick();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return rootView;
    }

    /**
     * Reads the optional thumbs config JSON shaped as Thumbs.ThumbsUp and Thumbs.ThumbsDown, each
     * with Value and IsVisible. A missing Value falls back to "Like" or "Dislike". If the whole
     * config or an entry is absent, the tags keep those same defaults.
     */
    public final void configureRatingButtons() {
        likeButton.setTag("Like");
        dislikeButton.setTag("Dislike");


        String json = ApplicationLoader.getInstance().getPreferences().getFeedbackTypes();
        if (json != null) {
            JsonParser parser = new JsonParser();
            // Malformed JSON, or a root or entry that is not an object, throws here. Nothing in
            // this method catches it, so onCreateView's catch skips loading the question and
            // wiring the media tap.
            JsonObject mainObject = parser.parse(json).getAsJsonObject();
            if (mainObject.has("Thumbs")) {
                JsonObject categories = mainObject.get("Thumbs").getAsJsonObject();
                if (categories.has("ThumbsUp")) {
                    JsonObject question = categories.get("ThumbsUp").getAsJsonObject();
                    if (question.has("Value")) {
                        String value = question.get("Value").getAsString();
                        likeButton.setTag(value);
                    } else {
                        likeButton.setTag("Like");
                    }

                    if (question.has("IsVisible")) {
                        String value = question.get("IsVisible").getAsString();
                        // Only the exact strings "1" and "true" show the button; any other value,
                        // such as "True" or "0", hides it. With no IsVisible key, the layout's
                        // visibility stays.
                        if (value.equals("1") || value.equals("true"))
                            likeButton.setVisibility(View.VISIBLE);
                        else
                            likeButton.setVisibility(View.GONE);
                    }
                }
                if (categories.has("ThumbsDown")) {
                    JsonObject question = categories.get("ThumbsDown").getAsJsonObject();
                    if (question.has("Value")) {
                        String value = question.get("Value").getAsString();
                        dislikeButton.setTag(value);
                    } else {
                        dislikeButton.setTag("Dislike");
                    }

                    if (question.has("IsVisible")) {
                        String value = question.get("IsVisible").getAsString();
                        // Same visibility rule as for ThumbsUp.
                        if (value.equals("1") || value.equals("true"))
                            dislikeButton.setVisibility(View.VISIBLE);
                        else
                            dislikeButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Hands the answer to whichever of the three activity types hosts this page, always with "-1"
     * as the middle argument. Any other host, or no activity once the page is detached, fails
     * every instanceof test, so the answer is dropped without notice.
     */
    public final void submitAnswer(String answer) {
        try {
            String questionId = quizQuestion.getQuestionID();
            if (getActivity() instanceof FeedbackActivity) {
                ((FeedbackActivity) getActivity()).setAnswer(questionId, "-1", answer);
            } else if (getActivity() instanceof QuizActivity) {
                ((QuizActivity) getActivity()).recordAnswer(questionId, "-1", answer);
            } else if (getActivity() instanceof AssessmentQuizActivity) {
                ((AssessmentQuizActivity) getActivity()).saveAnswer(questionId, "-1", answer);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
