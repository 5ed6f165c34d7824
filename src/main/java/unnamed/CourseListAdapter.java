/*
 * Adapts a list of Course items into RecyclerView rows that show a title, a status icon, quiz
 * status text, a quiz score and a file-type icon. Each row is bound in separate try blocks, so a
 * failure in one part is logged and the rest of the row still binds. For an unread quiz or
 * feedback item, the status icon depends on the item before it in the list. Clicks and long clicks
 * on a row's inner layout go to the adapter's listeners along with the row's adapter position.
 */
package unnamed;

import com.application.R;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.Course;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DecorationBase.AdapterDelegate {

    /**
     * Log tag passed to every Logger.error call in this adapter.
     */
    public static final String TAG = "bx";
    public BaseActivity activity;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear only after a
     * RecyclerView notify call.
     */
    public ArrayList<Course> courses;
    public LayoutInflater inflater;
    public OnItemClickListener clickListener;
    /**
     * Has no setter, so callers assign this public field directly.
     */
    public OnItemLongClickListener longClickListener;


    public CourseListAdapter(BaseActivity activity, ArrayList<Course> courses) {

        this.activity = activity;
        this.courses = courses;
        inflater = LayoutInflater.from(activity);
        // Reloads the shared application preferences each time an adapter is built.
        ApplicationLoader.getInstance().getPreferences().reload();

    }


    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // Dividers are never hidden, so every row gets one.
        return false;
    }


    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates CourseViewHolder, so this check always passes for
        // holders from this adapter.
        if (holder instanceof CourseViewHolder) {
            bindCourse(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        return new CourseViewHolder(inflater.inflate(R.layout.course_list_item2, parent, false));
    }





    public final void bindCourse(final RecyclerView.ViewHolder holder, final int position) {


        // The outer catch logs any failure that the inner blocks do not catch, such as a bad
        // position, and leaves the row partly bound.
        try {

            // A name of any casing equal to Quiz, such as "QUIZ", is shown as "Quiz".
            Course course = courses.get(position);
            ((CourseViewHolder) holder).titleText.setText(course.getmName().equalsIgnoreCase("Quiz") ? "Quiz" : course.getmName());

            // Status icon depends on this item's read state and, for quiz/feedback, on the previous item
            try {
                // Read items always get the check icon, whatever their type.
                if (course.isRead()) {
                    ((CourseViewHolder) holder).statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_check_circle_color_18dp));
                } else {

                    if (course.getmName().equalsIgnoreCase("Quiz")) {

                        // For an unread quiz, position 0 gets the filled radio icon. Otherwise the
                        // previous item decides: if item 1 is read, a quiz at 2 is filled, and if
                        // not, it is unchecked. A nonzero position already implies more than one
                        // item.
                        if (position != 0 && courses.size() > 1 && (courses.get(position - 1)).isRead())
                            ((CourseViewHolder) holder).statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radio_button_checked_color_18dp));
                        else if (position == 0)
                            ((CourseViewHolder) holder).statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radio_button_checked_color_18dp));
                        else
                            ((CourseViewHolder) holder).statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radio_button_unchecked_18dp));

                    } else if (course.getmName().equalsIgnoreCase("Feedback")) {

                        try {
                            // Unread feedback after a quiz is filled only when that quiz is read.
                            if (position != 0 && courses.size() > 1 && courses.get(position - 1).getmName().equalsIgnoreCase("Quiz")) {
                                if (!courses.get(position - 1).isRead()) {
                                    ((CourseViewHolder) holder).statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radio_button_unchecked_18dp));
                                } else
                                    ((CourseViewHolder) holder).statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radio_button_checked_color_18dp));
                            } else {
                                // When the previous item is not a quiz, its read state decides in
                                // the same way.
                                if (position != 0 && courses.size() > 1) {
                                    if (!(courses.get(position - 1).isRead()))
                                        ((CourseViewHolder) holder).statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radio_button_unchecked_18dp));
                                    else
                                        ((CourseViewHolder) holder).statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radio_button_checked_color_18dp));
                                } else {
                                    // Reached only at position 0, since any other position
                                    // satisfies the test above. An unread first feedback item is
                                    // filled.
                                    if (position == 0 && !(course.isRead())) {
                                        ((CourseViewHolder) holder).statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radio_button_checked_color_18dp));
                                    }
                                }

                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                    } else
                        ((CourseViewHolder) holder).statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radio_button_checked_color_18dp));
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }


            try {
                if (course.getmName().equalsIgnoreCase("Quiz")) {
                    // A code of 0, or an unread quiz, hides the status text.
                    if (course.getIsNoActionAttemptsInHandExhaustPass() == 0 || !course.isRead()) {
                        ((CourseViewHolder) holder).statusText.setVisibility(View.GONE);
                    } else {
                        ((CourseViewHolder) holder).statusText.setVisibility(View.VISIBLE);

                        // Maps codes 1 to 4 to the completed, failed, finished and
                        // incomplete-execution strings.
                        switch (course.getIsNoActionAttemptsInHandExhaustPass()) {

                            case 1:
                                ((CourseViewHolder) holder).statusText.setText(activity.getResources().getString(R.string.text_QuizCompleted));
                                break;

                            case 2:
                                ((CourseViewHolder) holder).statusText.setText(activity.getResources().getString(R.string.text_QuizFailed));
                                break;

                            case 3:
                                ((CourseViewHolder) holder).statusText.setText(activity.getResources().getString(R.string.text_QuizFinished));
                                break;

                            case 4:
                                ((CourseViewHolder) holder).statusText.setText(activity.getResources().getString(R.string.str_IncompleteExecution));
                                // Clears the score on the model. This block runs before the score
                                // block, so the score is hidden in this same bind.
                                course.setmQuizScorePer("");
                                break;
                        }
                    }
                } else
                    ((CourseViewHolder) holder).statusText.setVisibility(View.GONE);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }


            try {
                // Shows the score only for a quiz whose score string is not empty.
                if (course.getmName().equalsIgnoreCase("Quiz") && !TextUtils.isEmpty(course.getmQuizScorePer())) {
                    ((CourseViewHolder) holder).scoreText.setVisibility(View.VISIBLE);
                    ((CourseViewHolder) holder).scoreText.setText(course.getmQuizScorePer());
                } else
                    ((CourseViewHolder) holder).scoreText.setVisibility(View.GONE);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }


            int DrawableType;
            // Converts the file type to a code, which ThemeManager then uses to set the file icon.
            DrawableType = AppUtils2.getFileTypeCode(course.getmFileType());
            ThemeManager.applyIconDrawable(((CourseViewHolder) holder).fileIcon,activity.getResources(),true,DrawableType,0);

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }


    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.clickListener = mItemClickListener;
    }


    /**
     * Not static, so it can read the adapter's two listener fields.
     */
    public  class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public AppCompatTextView titleText;
        public AppCompatTextView scoreText;
        public AppCompatTextView statusText;

        public AppCompatImageView statusIcon;
        public AppCompatImageView fileIcon;

        public LinearLayout itemLayout;


        public CourseViewHolder(View itemView) {

            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
            scoreText = itemView.findViewById(R.id.score_text);
            statusText = itemView.findViewById(R.id.status_text);
            statusIcon = itemView.findViewById(R.id.status_icon);
            fileIcon = itemView.findViewById(R.id.file_icon);
            AppCompatImageView prerequisiteIcon = itemView.findViewById(R.id.img_pre_ic);
            AppCompatImageView pIcon = itemView.findViewById(R.id.img_p_ic);
            itemLayout = itemView.findViewById(R.id.rv_item_layout);
            // Clicks are taken on the inner item layout, not on the whole item view.
            itemLayout.setOnClickListener(this);
            itemLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION, which is -1, while the item is being removed.
            if (clickListener != null)
                clickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null)
                longClickListener.onItemLongClick(v, getAdapterPosition());
            // Returning true consumes the long press, even with no listener set, so no click
            // follows it.
            return true;

        }

    }


    public interface OnItemLongClickListener {

        void onItemLongClick(final View view, final int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
