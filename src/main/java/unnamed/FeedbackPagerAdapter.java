/*
 * Pager adapter that shows one page per quiz question, choosing the fragment class from the
 * question's element string. Each fragment receives the page position, the quiz id, the quiz name
 * and the question itself. The page count is the size of the question list given to the
 * constructor.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.application.beans.QuizQuestion;

import java.util.ArrayList;

public class FeedbackPagerAdapter extends FragmentStatePagerBase {

    public ArrayList<QuizQuestion> questions = new ArrayList<>();
    public String quizId,quizName;

    public FeedbackPagerAdapter(androidx.fragment.app.FragmentManager fm, String quizid, String name,ArrayList<QuizQuestion> questions) {
        super(fm);
        // The list given here replaces the empty default, so passing null makes getCount throw.
        this.questions = questions;
        this.quizId = quizid;
        this.quizName =name;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position) {

        // Element names are matched ignoring case, so "Checkbox" and "CHECKBOX" both pick
        // QuizOptionFragment; a null element throws NullPointerException here.
        if(questions.get(position).getElement().equalsIgnoreCase("radio")){
            return QuizQuestionFragment3.newInstance(position,quizId,quizName,this.questions.get(position));
        }
        else if(questions.get(position).getElement().equalsIgnoreCase("checkbox")){
            return QuizOptionFragment.newInstance(position,quizId,quizName,this.questions.get(position));
        }
        else if(questions.get(position).getElement().equalsIgnoreCase("stars")){
            return StarsQuestionFragment.newInstance(position,quizId,quizName,this.questions.get(position));
        }
        else if(questions.get(position).getElement().equalsIgnoreCase("scale")){
            return ScaleQuestionFragment.newInstance(position,quizId,quizName,this.questions.get(position));
        }
        else if(questions.get(position).getElement().equalsIgnoreCase("smileys")){
            return QuizQuestionFragment.newInstance(position,quizId,quizName,this.questions.get(position));
        }
        else if(questions.get(position).getElement().equalsIgnoreCase("thumbs")){
            return QuizQuestionFragment2.newInstance(position,quizId,quizName,this.questions.get(position));
        }
        else if(questions.get(position).getElement().equalsIgnoreCase("input:date")){
            // The input:date and input:time checks must match the whole string, prefix included.
            return DateQuestionFragment.newInstance(position,quizId,quizName,this.questions.get(position));
        }
        else if(questions.get(position).getElement().equalsIgnoreCase("input:time")){
            return QuestionFragment2.newInstance(position,quizId,quizName,this.questions.get(position));
        }

        // Any element not matched above, such as "text", falls back to QuestionFragment.
        return QuestionFragment.newInstance(position,quizId,quizName,this.questions.get(position));

    }


    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        return questions.size();
    }
}
