package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.beans.QuizQuestion;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.QuizActivity;

/**
 * Shows one feedback question answered with stars ("stars" element): the title and a row of
 * stars. The number of stars chosen is passed to the host activity as the answer.
 */
public class StarsQuestionFragment extends BaseFragment {

    public static final String TAG = StarsQuestionFragment.class.getSimpleName();
    public QuizQuestion question;
    public AppCompatTextView titleView;
    public RatingBar ratingBar;

    /**
     * Only the question is kept; position and quiz id/name are not used, as in the other question
     * fragments.
     */
    public static StarsQuestionFragment newInstance(int position, String quizId, String quizName, QuizQuestion question) {
        StarsQuestionFragment fragment = new StarsQuestionFragment();
        fragment.question = question;
        // Kept in the arguments too: the system makes the page again from them (after a
        // rotation or process death), when this field is not set.
        Bundle arguments = new Bundle();
        arguments.putParcelable("question", question);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = new LinearLayout(inflater.getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        try {
            // A page made again by the system has its question only in its arguments.
            if (question == null) question = getArguments().getParcelable("question");
            titleView = new AppCompatTextView(inflater.getContext());
            titleView.setTextSize(18);
            titleView.setText(question.getTitle());
            rootView.addView(titleView);

            ratingBar = new RatingBar(inflater.getContext());
            // The question's max value is the number of stars; without one, five are shown.
            ratingBar.setNumStars(parseOrDefault(question.getMaxValue(), 5));
            ratingBar.setStepSize(1f);
            // A rating chosen earlier is shown again when the page comes back.
            ratingBar.setRating(parseOrDefault(question.getUserAnswerValue(), 0));
            rootView.addView(ratingBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                    if (fromUser) {
                        sendAnswer(String.valueOf((int) rating));
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return rootView;
    }

    public static int parseOrDefault(String value, int defaultValue) {
        try {
            return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The answer goes to whichever of the three host activity types is attached, with "-1" as the
     * answer id, like the other question fragments.
     */
    public final void sendAnswer(String answer) {
        try {
            String questionID = question.getQuestionID();
            if (getActivity() instanceof FeedbackActivity) {
                ((FeedbackActivity) getActivity()).setAnswer(questionID, "-1", answer);
            } else if (getActivity() instanceof QuizActivity) {
                ((QuizActivity) getActivity()).recordAnswer(questionID, "-1", answer);
            } else if (getActivity() instanceof AssessmentQuizActivity) {
                ((AssessmentQuizActivity) getActivity()).saveAnswer(questionID, "-1", answer);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
