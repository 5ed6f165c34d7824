package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.beans.QuizQuestion;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.QuizActivity;

/**
 * Shows one feedback question answered on a scale ("scale" element): the title, a slider from
 * the question's min value to its max value, and the value chosen, which is passed to the host
 * activity as the answer.
 */
public class ScaleQuestionFragment extends BaseFragment {

    public static final String TAG = ScaleQuestionFragment.class.getSimpleName();
    public QuizQuestion question;
    public AppCompatTextView titleView;
    public AppCompatTextView valueView;
    public SeekBar seekBar;
    public int minValue, maxValue;

    /**
     * Only the question is kept; position and quiz id/name are not used, as in the other question
     * fragments.
     */
    public static ScaleQuestionFragment newInstance(int position, String quizId, String quizName, QuizQuestion question) {
        ScaleQuestionFragment fragment = new ScaleQuestionFragment();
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

            // Without limits the scale runs from 1 to 10.
            minValue = StarsQuestionFragment.parseOrDefault(question.getMinValue(), 1);
            maxValue = Math.max(minValue, StarsQuestionFragment.parseOrDefault(question.getMaxValue(), 10));
            seekBar = new SeekBar(inflater.getContext());
            seekBar.setMax(maxValue - minValue);
            rootView.addView(seekBar);

            valueView = new AppCompatTextView(inflater.getContext());
            rootView.addView(valueView);

            // A value chosen earlier is shown again when the page comes back; nothing is shown
            // until a value is chosen.
            int answered = StarsQuestionFragment.parseOrDefault(question.getUserAnswerValue(), Integer.MIN_VALUE);
            if (answered != Integer.MIN_VALUE) {
                seekBar.setProgress(Math.min(maxValue, Math.max(minValue, answered)) - minValue);
                valueView.setText(String.valueOf(answered));
            }
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser) {
                        String value = String.valueOf(minValue + progress);
                        valueView.setText(value);
                        sendAnswer(value);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return rootView;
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
