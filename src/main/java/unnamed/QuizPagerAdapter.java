/*
 * Pager adapter for quiz questions that picks a fragment type per question from its element
 * string.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.application.beans.QuizQuestion;

import java.util.ArrayList;

/**
 * The quiz id and name are passed unchanged to every page fragment along with the position and the
 * question.
 */
public class QuizPagerAdapter extends FragmentStatePagerBase {
    public ArrayList<QuizQuestion> questions;
    public String quizId, quizName;

    public QuizPagerAdapter(androidx.fragment.app.FragmentManager fm, String quizId, String quizName, ArrayList<QuizQuestion> questions) {
        super(fm);
        this.questions = questions;
        this.quizId = quizId;
        this.quizName = quizName;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {
        // Matching ignores case, so "Radio" and "RADIO" both choose QuizQuestionFragment3. Checks
        // run in order: radio, checkbox, stars, scale, smileys, thumbs, input:date, input:time.
        if(questions.get(position).getElement().equalsIgnoreCase("radio")){
            return QuizQuestionFragment3.newInstance(position, quizId, quizName, questions.get(position));
        }
        else if(questions.get(position).getElement().equalsIgnoreCase("checkbox")){
            return QuizOptionFragment.newInstance(position, quizId, quizName, questions.get(position));
        }
        else if(questions.get(position).getElement().equalsIgnoreCase("stars")){
            return StarsQuestionFragment.newInstance(position, quizId, quizName, questions.get(position));
        }
        else if(questions.get(position).getElement().equalsIgnoreCase("scale")){
            return ScaleQuestionFragment.newInstance(position, quizId, quizName, questions.get(position));
        }
        else if(questions.get(position).getElement().equalsIgnoreCase("smileys")){
            return QuizQuestionFragment.newInstance(position, quizId, quizName, questions.get(position));
        }
        else if(questions.get(position).getElement().equalsIgnoreCase("thumbs")){
            return QuizQuestionFragment2.newInstance(position, quizId, quizName, questions.get(position));
        }
        else if(questions.get(position).getElement().equalsIgnoreCase("input:date")){
            return DateQuestionFragment.newInstance(position, quizId, quizName, questions.get(position));
        }
        else if(questions.get(position).getElement().equalsIgnoreCase("input:time")){
            return QuestionFragment2.newInstance(position, quizId, quizName, questions.get(position));
        }
        else {
            // Any other element, for example "text", gets the generic QuestionFragment.
            return QuestionFragment.newInstance(position, quizId, quizName, questions.get(position));
        }
    }

    @Override
    public int getCount() {
        // One page per question in the list.
        return questions.size();
    }


}
