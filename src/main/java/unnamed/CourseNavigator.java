package unnamed;

import com.application.beans.Course;
import com.application.beans.Universal;

import java.util.ArrayList;

/**
 * Opens a course's item at a position the way the course screens do (QuizNavigator): used by the
 * video player to go on to the next item of the course.
 */
public class CourseNavigator {

    public static final String TAG = CourseNavigator.class.getSimpleName();

    public final QuizNavigator navigator;

    public CourseNavigator(QuizNavigator navigator) {
        this.navigator = navigator;
    }

    public static CourseNavigator from(BaseActivity2 activity, Universal universal, ArrayList<Course> courses, int position, String moduleId) {
        return new CourseNavigator(QuizNavigator.getInstance(activity, universal, courses, position, moduleId));
    }

    public void open() {
        try {
            navigator.openCurrentFile();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
