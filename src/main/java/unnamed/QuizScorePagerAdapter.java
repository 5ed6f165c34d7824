/*
 * Pages one QuizScoreFragment for each QuizScorePagerInfo in the given list, so the page count
 * follows the list size.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.application.beans.QuizScorePagerInfo;

import java.util.ArrayList;

public class QuizScorePagerAdapter extends FragmentStatePagerBase {
    public ArrayList<QuizScorePagerInfo> pagerItems;
    public String quizType = null;
    public boolean showAnswers = false;

    public QuizScorePagerAdapter(androidx.fragment.app.FragmentManager fragmentManagerBase, String quizType, boolean showAnswers, ArrayList<QuizScorePagerInfo> pagerItems) {
        super(fragmentManagerBase);
        this.pagerItems = pagerItems;
        this.showAnswers = showAnswers;
        this.quizType = quizType;
    }

    @Override
    public int getCount() {
        return this.pagerItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        String type = this.quizType;
        // With a quiz type set, the two flags are case-insensitive matches against "quiz" and
        // "questionbank", so "QUIZ" gives true, false. A null type defaults them to true and
        // false. Each call builds a new fragment.
        return (type != null ? new QuizScoreFragment().newInstance(this.pagerItems.get(position), type.equalsIgnoreCase("quiz"), this.quizType.equalsIgnoreCase("questionbank"), this.showAnswers) : new QuizScoreFragment().newInstance(this.pagerItems.get(position), true, false, this.showAnswers));
    }
}
