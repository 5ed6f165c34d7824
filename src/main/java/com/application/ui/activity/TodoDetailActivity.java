/*
 * Shows one assigned to-do and lets the user tick its tasks and submit them. onCreate binds the
 * views, then readUniversal from the base class loads the broadcast, and only when one is found
 * does showTodo fill the screen and markRead record the visit. showTodo turns each TaskInfo into a
 * check box whose ticks are written to the store at once, and enables the boxes and the submit
 * button only while the status code allows a submission. submit checks the mandatory tasks and the
 * network, posts the task states, and on success sets the status to submitted and calls showTodo
 * again, which locks the screen.
 */
package com.application.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.application.R;
import com.application.beans.TaskInfo;

import java.util.ArrayList;

import unnamed.ApiRequestBuilder;
import unnamed.ApiTask;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.Logger;

/**
 * A to-do given to the user (feed card or notification): its title, description, sender, status
 * and deadline, and its tasks as check boxes. Ticking a task stores it (TaskInfo); submitting
 * sends the tasks' states to the server for the approver's decision (beside
 * TodoManagerDetailActivity, where the manager approves). Every mandatory task must be ticked
 * first; a submitted or approved to-do cannot be sent again.
 */
public class TodoDetailActivity extends UniversalDetailActivity {

    public static final String TAG = TodoDetailActivity.class.getSimpleName();
    public String submitUrl = "https://api.example/api/todo/submit";
    /**
     * Starts empty, so the task loop and the submit check do nothing when the broadcast carries no
     * task list; showTodo replaces it with the broadcast's own list.
     */
    public ArrayList<TaskInfo> tasks = new ArrayList<>();
    public AppCompatTextView titleText, descriptionText, byText, statusText, deadlineText;
    public LinearLayout taskContainer;
    public AppCompatButton submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_todo_detail);
            titleText = findViewById(R.id.todo_title_text);
            descriptionText = findViewById(R.id.todo_description_text);
            byText = findViewById(R.id.todo_by_text);
            statusText = findViewById(R.id.todo_status_text);
            deadlineText = findViewById(R.id.todo_deadline_text);
            taskContainer = findViewById(R.id.todo_task_container);
            submitButton = findViewById(R.id.todo_submit_button);
            // readUniversal finishes the screen and returns false when no broadcast is found, so
            // nothing below touches an unset universal.
            if (readUniversal()) {
                showTodo();
                markRead();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void showTodo() {
        try {
            titleText.setText(universal.getTitle());
            descriptionText.setText(universal.getDescription());
            byText.setText(universal.getBy());
            statusText.setText(statusName(universal.getIsApproved()));
            // An empty deadline leaves the deadline text as the layout holds it.
            if (!TextUtils.isEmpty(universal.getDeadline())) {
                deadlineText.setText(universal.getDeadline());
            }
            if (universal.getmArrayListTaskInfo() != null) {
                tasks = universal.getmArrayListTaskInfo();
            }
            // Worked out once for all boxes: a status of null, 0 or 3 gives true, and 1 or 2 gives
            // false.
            final boolean editable = canSubmit(universal.getIsApproved());
            // Clearing first lets showTodo run again after a submission without doubling the
            // boxes.
            taskContainer.removeAllViews();
            for (final TaskInfo task : tasks) {
                CheckBox box = new CheckBox(this);
                box.setText(isMandatory(task) ? task.getTaskName() + " *" : task.getTaskName());
                // The checked state is set before the listener is attached, so binding a box does
                // not write its stored value back to the store.
                box.setChecked(task.getIsCompleted());
                box.setEnabled(editable);
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            // Stores 1 for ticked and 0 for unticked; a failure is only logged,
                            // and the box keeps its new state.
                            TaskInfo.setCompletedInDbAsWell(TodoDetailActivity.this, task, isChecked ? 1 : 0);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
                taskContainer.addView(box);
            }
            submitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void submit() {
        try {
            // Stops at the first mandatory task that is not completed, in list order, and names it
            // in the toast; the network is checked only after every mandatory task passes.
            for (TaskInfo task : tasks) {
                if (isMandatory(task) && !task.getIsCompleted()) {
                    AppUtils.showToast(this, getString(R.string.todo_mandatory, task.getTaskName()));
                    return;
                }
            }
            if (!AppUtils2.isNetworkAvailable()) {
                AppUtils.showToast(this, getString(R.string.login_offline));
                return;
            }
            ApiTask task = new ApiTask(this, true, getString(R.string.login_please_wait),
                    ApiRequestBuilder.buildTaskCompletionRequest(tasks, universal.getApproverID()), submitUrl, 1, TAG);
            task.setCallback(new ApiTask.ApiCallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Only a success response changes the status; the redraw with status 1
                        // disables every box and hides the button.
                        if (AppUtils2.isSuccessResponse(response)) {
                            // "1" is the submitted state the feed card shows
                            universal.setIsApproved("1");
                            showTodo();
                        }
                        // The server's message is shown on success and failure alike, and nothing
                        // is shown when it is empty.
                        String message = AppUtils2.getResponseMessage(response);
                        if (!TextUtils.isEmpty(message)) {
                            AppUtils.showToast(TodoDetailActivity.this, message);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // The server marks a mandatory task "true" or "1"
    public static boolean isMandatory(TaskInfo task) {
        // Case is ignored only for "true", so "TRUE" counts; a null flag is not mandatory because
        // neither comparison matches null.
        return "true".equalsIgnoreCase(task.getIsMandatory()) || "1".equals(task.getIsMandatory());
    }

    // 0 (or none) assigned, 1 submitted, 2 approved, 3 rejected: as the feed card reads it
    public static String statusName(String isApproved) {
        if ("1".equals(isApproved)) {
            return "Submitted";
        } else if ("2".equals(isApproved)) {
            return "Approved";
        } else if ("3".equals(isApproved)) {
            return "Rejected";
        }
        // Any other value, such as null, 0 or an unknown code like 5, falls through to Assigned.
        return "Assigned";
    }

    // An assigned or rejected to-do can be (re)submitted
    public static boolean canSubmit(String isApproved) {
        // null, 0, 3 and any unknown code allow a submission; only 1 and 2 block it.
        return !"1".equals(isApproved) && !"2".equals(isApproved);
    }
}
