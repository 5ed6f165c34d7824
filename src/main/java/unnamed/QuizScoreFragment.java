/*
 * Shows one question of a finished quiz: its number, its title and, when showAnswer is set, the
 * selected answers and the correct answer or answers with their option labels. onCreateView only
 * looks up the views. Each onResume first applies the accent color, then copies the question from
 * pagerInfo into string fields and writes those into the views. newInstance is an instance method
 * that builds and fills a separate fragment.
 */
package unnamed;

import com.application.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.application.beans.QuizScorePagerInfo;

public class QuizScoreFragment extends Fragment {
    public static final String TAG = QuizScoreFragment.class.getSimpleName();
    /**
     * Decides whether the answer views are shown; false hides the correct answer and its label.
     */
    public boolean showAnswer = false;
    public AppCompatTextView questionNoView;
    public AppCompatTextView titleView;
    public AppCompatTextView correctAnswerView;
    public AppCompatTextView selectedAnswersView;

    public String questionTitle;
    public String questionNoText;
    /**
     * correctAnswer and correctAnswerPosition run in parallel. Several answers are joined by ",,",
     * and each position is an integer index into AppUtils2.optionLabels.
     */
    public String correctAnswer = "";
    public String correctAnswerPosition = "";
    /**
     * Written into selectedAnswersView exactly as it stands whenever answers are shown.
     */
    public StringBuilder userAnswers = new StringBuilder();
    public AppCompatTextView correctAnswerLabelView;

/**
 * Set by newInstance, which keeps it in the arguments too; after re-creation by the system it is
 * read back from there in loadQuestionInfo.
 */
public QuizScorePagerInfo pagerInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_screen_score_container, container, false);
        titleView = (AppCompatTextView) rootView.findViewById(R.id.titleTextTv);
        questionNoView = (AppCompatTextView) rootView.findViewById(R.id.questionNoTv);
        correctAnswerView= (AppCompatTextView) rootView.findViewById(R.id.correctAnswerTv);
        correctAnswerLabelView = (AppCompatTextView) rootView.findViewById(R.id.correctAnswerLabelTv);
        AppCompatTextView selectedAnswerLabelView = (AppCompatTextView) rootView.findViewById(R.id.selectedAnswerLabelTv);
        selectedAnswersView = (AppCompatTextView) rootView.findViewById(R.id.selectedAnswersTv);
        // Kept so that refreshScore can give it the accent color along with the question number.
        progressView = rootView.findViewById(R.id.progressView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so the accent and all texts are applied again each time the
            // page returns.
            refreshScore();
            loadQuestionInfo();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void refreshScore() {
        try {
            ThemeManager.getInstance(getActivity()).applyAccentView(getActivity(), getActivity(), questionNoView, progressView);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public View progressView;

    public final void loadQuestionInfo() {
        try {
            // A page made again by the system has its question and showAnswer only in its arguments.
            if (pagerInfo == null) {
                // With no arguments, or arguments lacking pagerInfo, an exception follows. The
                // catch logs it, and the views keep their layout text.
                pagerInfo = getArguments().getParcelable("pagerInfo");
                showAnswer = getArguments().getBoolean("showAnswer");
            }
            // Joins the question_value string, a space and the question number; for question 3 the
            // text ends in " 3".
            questionNoText = getActivity().getResources().getString(R.string.question_value) + " " + pagerInfo.getmQuestionNo();
            questionTitle = pagerInfo.getmQuestionTitle();
            correctAnswer = pagerInfo.getmCorrectAnswer();
            correctAnswerPosition = pagerInfo.getmCorrectAnswerPosition();
            showQuestionDetails();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Builds a separate fragment and stores only pagerInfo and showAnswer on it, in its fields and
     * in its arguments.
     */
    public QuizScoreFragment newInstance(QuizScorePagerInfo pagerInfo, boolean canRetry, boolean canViewCorrectAnswer, boolean showAnswer ) {
        QuizScoreFragment fragment = new QuizScoreFragment();
        fragment.pagerInfo = pagerInfo;
        fragment.showAnswer = showAnswer;
        // Kept in the arguments too: the system makes the page again from them (after a
        // rotation or process death), when these fields are not set.
        Bundle arguments = new Bundle();
        arguments.putParcelable("pagerInfo", pagerInfo);
        arguments.putBoolean("showAnswer", showAnswer);
        fragment.setArguments(arguments);
        return fragment;
    }

    public final void showQuestionDetails() {
        try {
            // An empty string leaves the view's existing text in place rather than clearing it.
            if(!TextUtils.isEmpty(questionNoText)) {
                questionNoView.setText(questionNoText);
            }
            if(!TextUtils.isEmpty(questionTitle)) {
                titleView.setText(questionTitle);
                AppUtils2.applyTypeface(titleView);
            }
            if(showAnswer) {
                selectedAnswersView.setText(userAnswers.toString());
                if(!TextUtils.isEmpty(correctAnswer)) {
                    String correctAnswerText = "";
                    // With correctAnswer "Paris,,Rome" and positions "0,,2", the text is
                    // optionLabels[0] + ".) Paris" then optionLabels[2] + ".) Rome", each followed
                    // by two line breaks. Fewer positions than answers, or a position that is not
                    // a number, throws. The catch below logs it, and the visibility lines are
                    // skipped.
                    if(correctAnswer.contains(",,")) {
                        String[] answers = correctAnswer.split(",,");
                        String[] answerPositions = correctAnswerPosition.split(",,");
                        for(int index = 0; index < answers.length; index++) {
                            String answer = answers[index];
                            int position = Integer.parseInt(answerPositions[index]);
                            correctAnswerText = correctAnswerText + AppUtils2.optionLabels[position] + ".) " + answer + "\n\n";
                        }
                    } else {
                        // A single answer needs correctAnswerPosition to be one plain integer
                        // index. No line breaks are added in this case.
                        correctAnswerText = AppUtils2.optionLabels[Integer.parseInt(correctAnswerPosition)] + ".) " + correctAnswer;
                    }
                    correctAnswerView.setText(correctAnswerText);
                }
                // Both views are shown even when correctAnswer is empty, and the answer view then
                // keeps its earlier text.
                correctAnswerView.setVisibility(View.VISIBLE);
                correctAnswerLabelView.setVisibility(View.VISIBLE);
            } else {
                correctAnswerView.setVisibility(View.GONE);
                correctAnswerLabelView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
