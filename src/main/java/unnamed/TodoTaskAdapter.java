/*
 * The adapter keeps the screen's list by reference and binds each row from it by position, reading
 * the task's flags as strings. Each holder caches its two text views from the title layout;
 * binding sets the name and one of three state strings, chosen by a fixed flag priority.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.TodoManagerTasks;

import java.util.ArrayList;

/**
 * Tasks of a to-do under a manager's review, one row each with the task name and its state. The
 * list is the screen's own, so rows it adds later show on the next refresh.
 */
public class TodoTaskAdapter extends RecyclerView.Adapter<TodoTaskAdapter.TaskViewHolder> {

    public static final String TAG = "TodoTaskAdapter";

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<TodoManagerTasks> tasks;

    public TodoTaskAdapter(Context context, ArrayList<TodoManagerTasks> tasks) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tasks = tasks;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(inflater.inflate(R.layout.beans_item_title, parent, false));
    }

    /**
     * The state reads approved, completed or pending from the task's flags ("1" or "true"); a
     * mandatory task is marked with an asterisk after its name.
     */
    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        try {
            TodoManagerTasks task = tasks.get(position);
            // E.g. a mandatory task named "Audit" shows "Audit *"; any other flag value leaves the
            // name as it is.
            holder.nameView.setText(isSet(task.getIsMandatory()) ? task.getTaskName() + " *" : task.getTaskName());
            String state;
            // Approved is checked first, so a task flagged both approved and completed reads
            // approved; completed shows only without approval, and pending when neither flag is
            // set.
            if (isSet(task.getIsApproved()))
                state = context.getString(R.string.beans_task_approved);
            else if (isSet(task.getIsCompleted()))
                state = context.getString(R.string.beans_task_completed);
            else
                state = context.getString(R.string.beans_task_pending);
            holder.stateView.setText(state);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private static boolean isSet(String flag) {
        // "1", "true" and "TRUE" count as set; null, "0" and "false" do not, and a null flag never
        // throws because it is the argument, not the receiver.
        return "1".equals(flag) || "true".equalsIgnoreCase(flag);
    }

    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView stateView;

        public TaskViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.beans_title_text);
            stateView = itemView.findViewById(R.id.beans_title_detail);
        }
    }
}
