package unnamed;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.R;
import com.application.beans.QuizQuestion;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.QuizActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shows one feedback question answered with a date ("input:date" element), the date twin of the
 * time question (QuestionFragment2) and on its layout: the title, a button that opens a date
 * picker, and the date chosen, which is passed to the host activity as "yyyy-MM-dd".
 */
public class DateQuestionFragment extends BaseFragment {

    public static final String TAG = DateQuestionFragment.class.getSimpleName();
    public QuizQuestion question;
    public AppCompatTextView titleView;
    public AppCompatTextView answerView;
    public View dateButton;

    /**
     * Only the question is kept; position and quiz id/name are not used, as in the other question
     * fragments.
     */
    public static DateQuestionFragment newInstance(int position, String quizId, String quizName, QuizQuestion question) {
        DateQuestionFragment fragment = new DateQuestionFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_question2, container, false);
        try {
            // A page made again by the system has its question only in its arguments.
            if (question == null) question = getArguments().getParcelable("question");
            titleView = rootView.findViewById(R.id.title_view);
            dateButton = rootView.findViewById(R.id.button_time);
            answerView = rootView.findViewById(R.id.standard_value_view);
            rootView.findViewById(R.id.media_container).setVisibility(View.GONE);
            titleView.setText(question.getTitle());
            // A date chosen earlier is shown again when the page comes back.
            if (!TextUtils.isEmpty(question.getUserAnswerValue())) {
                answerView.setText(question.getUserAnswerValue());
            }
            dateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return rootView;
    }

    /**
     * The picker opens on today's date; the month it returns counts from 0, so 1 is added.
     */
    public final void showDatePicker() {
        try {
            Calendar today = Calendar.getInstance();
            new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year, int month, int day) {
                    String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                    answerView.setText(date);
                    sendAnswer(date);
                }
            }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
        } catch (Exception e) {
            Logger.error(TAG, e);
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
