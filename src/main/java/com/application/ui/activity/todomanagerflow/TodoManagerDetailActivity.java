package com.application.ui.activity.todomanagerflow;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.TodoManagerTasks;
import com.application.ui.view.MaterialRippleLayout;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;
import com.application.utils.LinearLayoutManager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AdapterWrapper;
import unnamed.AnalyticsTracker;
import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.DetailMenuActivity;
import unnamed.FadeItemAnimator;
import unnamed.HeaderAdapterWrapper;
import unnamed.JsonObject;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.MenuItemHelper;
import unnamed.ScreenTracker;
import unnamed.TodoManagerTable;
import unnamed.ThemeManager;
import unnamed.TodoManagerTaskTable;
import unnamed.TodoTaskAdapter;
import unnamed.Utilities;

/**
 * Uses notificationType and titleView inherited from DetailMenuActivity; readIntentExtras fills
 * the first and bindViews assigns the second.
 */
public class TodoManagerDetailActivity extends DetailMenuActivity {

    public static final String TAG = TodoManagerDetailActivity.class.getSimpleName();
    public RecyclerView tasksRecycler;
    public Intent intent;
    /**
     * submittedByEmpId keeps its initial value when the intent has no "submittedbyempid" extra,
     * and postApproval then sends that value as ApproveeEmployeeID.
     */
    public String todoId,submittedByEmpId="-377",submittedByEmp="";
    public boolean isFromNotification=false;
    public ArrayList<TodoManagerTasks> tasks = new ArrayList<TodoManagerTasks>();
    public ImageView menuImage;
    public AppCompatTextView approveButton,rejectButton,statusText,submittedByText,taskTitleText;
    public AppCompatEditText remarkInput;
    /**
     * Held in a field so the dialog's own OK listener can dismiss it before finishing.
     */
    public AlertDialog resultDialog = null;
    public TodoTaskAdapter taskAdapter;
    public Toolbar toolbar;
    public ImageView backButton;
    public AppCompatTextView titleText;
    public Context context;
    public String moduleId,title,taskTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The calls below must keep this order. bindViews finds the views the later steps write
        // to, and readIntentExtras sets the title, submitter and tasks that setupToolbar and
        // showTaskHeader display. The list adapter is built inside showTaskHeader from the tasks
        // already loaded. readIntentExtras may call finish(), but onCreate still runs to its end.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_manager_detail);
        applyWindowSetup();

        bindViews();
        readIntentExtras();
        setupToolbar();
        showTaskHeader();
        initViews();

        animateTitle();
        initPromoBanner();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);

        // The refresh item's action view is set up only on this branch; otherwise the menu is
        // inflated with no further setup.
        if (AppUtils.isHoneycombOrAbove()) {
            MenuItem item = menu.findItem(R.id.menu_refresh);

            if (item != null) {
                View menuItem = MenuItemHelper.getActionView(item);

                MaterialRippleLayout rippleLayout =
                        (MaterialRippleLayout) menuItem.findViewById(R.id.ripple_layout);

                final ProgressWheel progressWheel =
                        (ProgressWheel) menuItem.findViewById(R.id.inline_progress_wheel);
                // menuImage keeps the refresh icon from the action view and is reassigned each
                // time the menu is created.
                menuImage = ((ImageView) menuItem.findViewById(R.id.image));

                rippleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // tapping the refresh item does nothing here
                    }
                });
            }

            refreshMenuItems();
        }

        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Menu options
            case R.id.menu_refresh:
                // Refresh is consumed here without any action, so it never reaches the superclass.
                return true;
            case R.id.menu_view_layout:
                // The layout option is forwarded as a click on the inherited titleView, so it does
                // whatever that view's listener does.
                titleView.performClick();
                return true;
            case android.R.id.home:
                // finish() only schedules the close, so the transition and the module list launch
                // below still run. For a notification launch the module list is opened for
                // notificationType and moduleId; a failure building that intent is only logged.
                finish();
                AppUtils.applyBackTransition(this);

                try {
                    if (isFromNotification) {
                        Intent homeintent =
                                Utilities.getModuleListIntent(this, notificationType, moduleId,"","","",false,
                                        isFromNotification);
                        startActivity(homeintent);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                return true;
        }

        // Any other item falls through to DetailMenuActivity.
        return super.onOptionsItemSelected(item);
    }

    @Override public void onBackPressed() {
        // super finishes the activity first; the module list is then started only when the screen
        // was opened from a notification, and any failure is only logged.
        super.onBackPressed();
        try {
            if (isFromNotification) {
                Intent intent = Utilities.getModuleListIntent(this, notificationType,
                        moduleId,"","","",false,isFromNotification);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent");
    }

    public final void initPromoBanner() {
        try {
            // Themes the toolbar and statusText through ThemeManager; a failure is logged and the
            // views keep their layout styling.
            ApplicationLoader.getInstance().getPreferences().getAppTheme();
            ThemeManager themeManager = ThemeManager.getInstance(this);

            themeManager.applyToolbarAndButtonDrawable(this, this, toolbar, statusText);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void addTasksFromCursor(Cursor cursor) {
        int taskIdIndex = cursor.getColumnIndex("_taskid");
        int todoIndex = cursor.getColumnIndex("_todoid");
        int mIdIndex = cursor.getColumnIndex("_moduleid");
        int taskNameIndex = cursor.getColumnIndex("_taskname");
        int taskDetailsIndex = cursor.getColumnIndex("_taskdetails");
        int mandatoryIndex = cursor.getColumnIndex("_ismandatory");
        int completedIndex = cursor.getColumnIndex("_iscompleted");
        int submittedIndex = cursor.getColumnIndex("_issubmitted");
        int approvedIndex = cursor.getColumnIndex("_isapproved");

        // The result of moveToFirst is not checked, so the do-while assumes at least one row;
        // readIntentExtras calls this only when getCount() is above zero.
        cursor.moveToFirst();
        do {
            TodoManagerTasks task = new TodoManagerTasks();
            task.setTaskID(cursor.getString(taskIdIndex));
            task.setTodoID(cursor.getString(todoIndex));
            task.setModuleID(cursor.getString(mIdIndex));
            task.setTaskName(cursor.getString(taskNameIndex));
            task.setTaskDetails(cursor.getString(taskDetailsIndex));
            task.setIsMandatory(cursor.getString(mandatoryIndex));
            task.setIsCompleted(cursor.getString(completedIndex));
            task.setIsSubmitted(cursor.getString(submittedIndex));
            task.setIsApproved(cursor.getString(approvedIndex));

            if (!tasks.contains(task))
                tasks.add(task);
        } while (cursor.moveToNext());

        // After loading, only the inherited menu refresh runs; the list view itself is bound later
        // in setupRecyclerView.
        refreshTaskList();
    }

    /**
     * Calls only the inherited refreshMenuItems and logs any exception it throws.
     */
    public final void refreshTaskList() {
        try {
            refreshMenuItems();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reads the launch extras into fields and loads the tasks. Keys other than "id", "category"
     * and "isFromNotification" are read only when present, so the fields keep their initial values
     * otherwise.
     */
    public final void readIntentExtras() {
        intent = getIntent();

        if (intent != null) {
            try {
                todoId = intent.getStringExtra("id");
                // The "" prefix keeps notificationType non-null.
                notificationType = "" + intent.getStringExtra("category");
                isFromNotification = intent.getBooleanExtra("isFromNotification", false);
                // getExtras() returns null when the intent carries no extras; the resulting
                // exception is caught below and the screen is closed.
                if (intent.getExtras().containsKey("moduleId"))
                    moduleId = intent.getStringExtra("moduleId");

                if (intent.getExtras().containsKey("title"))
                    title = intent.getStringExtra("title");

                if (intent.getExtras().containsKey("tasktitle"))
                    taskTitle = intent.getStringExtra("tasktitle");

                if (intent.getExtras().containsKey("submittedbyempid"))
                    submittedByEmpId = intent.getStringExtra("submittedbyempid");
                if (intent.getExtras().containsKey("submittedbyemp"))
                    submittedByEmp = intent.getStringExtra("submittedbyemp");
                if (!TextUtils.isEmpty(todoId) && !TextUtils.isEmpty(notificationType)) {

                    String sorting = "_todoid DESC";
                    String selection = "_todoid=? AND _moduleid=?";
                    String[] selectionArgs = new String[]{todoId,moduleId};
                    final ContentResolver content = getContentResolver();
                    Cursor cursor=content.query(TodoManagerTaskTable.CONTENT_URI, null,
                            selection, selectionArgs, sorting);

                    // The count check matters because addTasksFromCursor reads the first row
                    // without checking moveToFirst; the cursor is closed in both cases.
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            addTasksFromCursor(cursor);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    finish();
                    AppUtils.applyBackTransition(this);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);

                finish();
                AppUtils.applyBackTransition(this);
            }

        }
    }

    /**
     * Sets the title from the extras, so it must run after readIntentExtras.
     */
    public final void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        titleText = (AppCompatTextView) findViewById(R.id.title_text_view);
        titleText.setText(title);

        backButton = (ImageView) findViewById(R.id.back_button);

        // The toolbar's back button repeats the home-menu path: close with the back transition,
        // then open the module list if the screen came from a notification.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppUtils.applyBackTransition(TodoManagerDetailActivity.this);

                try {
                    if (isFromNotification) {
                        Intent homeintent = Utilities.getModuleListIntent(
                                TodoManagerDetailActivity.this, notificationType, moduleId,"","","",false,
                                isFromNotification);
                        startActivity(homeintent);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        });

        // Registering the toolbar as the action bar is what lets onCreateOptionsMenu place
        // menu_detail on it.
        setSupportActionBar(toolbar);
    }

    public final void bindViews() {
        FrameLayout toolbarContainer = (FrameLayout) findViewById(R.id.toolbar_container);
        taskTitleText = (AppCompatTextView) findViewById(R.id.textview_titletext);
        submittedByText = (AppCompatTextView) findViewById(R.id.textview_submittedby);
        statusText = (AppCompatTextView) findViewById(R.id.textview_subtitletext);
        AppCompatTextView ctpTextview = (AppCompatTextView) findViewById(R.id.textview_ctptext);
        remarkInput = (AppCompatEditText) findViewById(R.id.edittext_remark);
        AppCompatTextView taskTextview = (AppCompatTextView) findViewById(R.id.textview_taskstext);
        titleView = (AppCompatTextView) findViewById(R.id.textview_titleview);
        tasksRecycler = (RecyclerView) findViewById(R.id.rv_tasks);

        FrameLayout actionLayout = (FrameLayout) findViewById(R.id.action_layout);

        approveButton = (AppCompatTextView) findViewById(R.id.textview_approve);
        rejectButton = (AppCompatTextView) findViewById(R.id.textview_reject);

        // Stored so the click listeners and ApproveTask can show toasts through a plain Context
        // field.
        context = this;


        ApplicationLoader.getInstance().getPreferences().getAppTheme();

        ((AppCompatTextView) findViewById(R.id.textview_remarktext)).setVisibility(View.VISIBLE);
    }

    /**
     * Writes the task title and "Submitted By - " plus the submitter name, then builds the list.
     * Without the extra, the text ends with the prefix alone, because submittedByEmp starts empty.
     * Any exception is only printed, so a failed header still leaves the screen open.
     */
    public final void showTaskHeader() {
        try {


            taskTitleText.setText(taskTitle);

            submittedByText.setText("Submitted By - "+submittedByEmp);
            submittedByText.setVisibility(View.VISIBLE);

            setupRecyclerView();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void initPlaceholder() {}

    /**
     * Both buttons read and trim the remark, and both require a network before sending. Approve
     * sends status "3" and needs a non-empty remark, showing a prompt otherwise. Reject sends
     * status "2" and accepts an empty remark.
     */
    public final void setupButtons() {
        try {
            approveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String remark = "" + remarkInput.getText().toString();
                    remark = remark.trim();
                    if (Utilities.isNetworkAvailable()) {
                        if (!TextUtils.isEmpty(remark)) {
                            submitApproval(remark, "3");
                        }
                        else Toast.makeText(context, "Kindly Provide Reason", 0).show();
                    } else {
                        Toast.makeText(context, getString(R.string.data_not_available), 0).show();
                    }
                }
            });
            rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String remark = "" + remarkInput.getText().toString();
                    remark = remark.trim();

                    if (Utilities.isNetworkAvailable()) {
                        submitApproval(remark, "2");
                    } else {
                        Toast.makeText(context, getString(R.string.data_not_available), 0).show();
                    }

                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Plays a 500 ms zoom-in on the task title once the screen is built; a failure only skips the
     * animation.
     */
    public final void animateTitle() {
        try {
            YoYo.with(Techniques.ZoomIn).duration(500).playOn(taskTitleText);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * initPlaceholder has an empty body, and setupHeaderListeners is inherited.
     */
    public final void initViews() {
        initPlaceholder();
        setupButtons();
        setupHeaderListeners();
    }

    /**
     * Builds a vertical, non-reversed list whose adapter is created from tasks, which
     * readIntentExtras filled earlier in onCreate. setHasFixedSize(false) lets the list's size
     * follow its content.
     */
    public final void setupRecyclerView()
    {
        try {
            tasksRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            taskAdapter = new TodoTaskAdapter(this, tasks);
            tasksRecycler.setItemAnimator(new FadeItemAnimator());
            tasksRecycler.setHasFixedSize(false);

            if (AppUtils.isHoneycombOrAbove()) {
                AdapterWrapper adapterWrapper = new AdapterWrapper(taskAdapter);
                HeaderAdapterWrapper headerAdapterWrapper = new HeaderAdapterWrapper(adapterWrapper);
                tasksRecycler.setAdapter(taskAdapter);
            } else {
                tasksRecycler.setAdapter(taskAdapter);
            }
        }catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Each call creates and runs a fresh ApproveTask, since an AsyncTask instance can be executed
     * only once.
     */
    public final void submitApproval(String remark,String approveStatus)
    {
        ApproveTask approveTask = new ApproveTask(remark,approveStatus);
        approveTask.execute();
    }
    /**
     * Runs the approval request. onPreExecute shows a wait dialog on the main thread, and
     * doInBackground posts through postApproval and records whether Utilities.processResponse
     * accepted the reply. onPostExecute dismisses the dialog and either shows the server message
     * or applies the result.
     */
    public class ApproveTask extends AsyncTask<Void, Void, Void> {
        public String response;
        public LoadingDialog progressDialog;
        public String remark="";
        public String status="-1";
        /**
         * Stays false if the request or its parsing throws, so onPostExecute takes the failure
         * path.
         */
        public boolean success=false;

        public ApproveTask(String log,String status)
        {
            this.remark = log;
            this.status = status;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(TodoManagerDetailActivity.this);
            progressDialog.setMessage(ApplicationLoader.getAppContext()
                    .getResources()
                    .getString(R.string.progressdialog_please_wait));

            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {

            try {
                // The network call and response parsing run here, off the main thread.
                response = postApproval(remark,status);

                success = Utilities.processResponse(response);

            } catch (Exception e) {
                Logger.error(TAG, e);

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // On failure the remark box and buttons stay visible, so the user can edit the
                // remark and send again. The toast shows whatever Utilities.getResponseMessage
                // extracts from the reply.
                if (!success) {
                    Toast.makeText(context, ""+Utilities.getResponseMessage(response), 0).show();
                    return;
                }

                // The remark box and both buttons are hidden once the request has succeeded,
                // so the same item cannot be submitted twice from this screen.
                remarkInput.setVisibility(View.GONE);
                approveButton.setVisibility(View.GONE);
                rejectButton.setVisibility(View.GONE);
                // Read from the same reply to fill the result dialog.
                String message = ""+Utilities.getResponseMessage(response);

                // The local row is updated and the result dialog shown only after the server call
                // succeeded.
                applyApproval(status, moduleId, todoId,message);

            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    public String postApproval(String remark,String status)
    {
        String response = new JsonObject().toString();
        try {

            JsonObject jsonObject = new JsonObject();

            // A failure while adding properties is only logged, and the request is still sent with
            // whatever was added.
            try {
                jsonObject.addProperty("ModuleID", moduleId);
                jsonObject.addProperty("BroadcastID", todoId);
                jsonObject.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                jsonObject.addProperty("ApproveeEmployeeID",submittedByEmpId);
                jsonObject.addProperty("IsApproved",status);
                jsonObject.addProperty("Remark",remark);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            String url = "https://api.example/api/todo/approve";
            // 1 selects a POST request
            response = ApiClient.requestJsonObject(1,
                    url, new JSONObject(jsonObject.toString()), TAG, null,null);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return response;
    }

    public final void applyApproval(String status,String moduleId,String broadcastId,final String message)
    {
        try {
            ContentValues values = new ContentValues();
            values.put("_isapproved", status);

            getContentResolver().update(TodoManagerTable.CONTENT_URI, values,
                    "_submoduleid=? AND _broadcastid=? "
                    , new String[]{moduleId, broadcastId});
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // Display a message on alert dialog
            builder.setMessage(""+message);

            // Set a positive button and its click listener on alert dialog
            builder.setCancelable(false);
            builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (resultDialog!=null)
                        resultDialog.dismiss();

                    finish();
                    AppUtils.applyBackTransition(TodoManagerDetailActivity.this);
                }
            });

            resultDialog = builder.create();
            resultDialog.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reports a screen view on every resume; failures are only logged.
     */
    @Override public void onResume() {
        super.onResume();
        try {
            ScreenTracker.trackScreen("Text Detail", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Paired with activityStop in onStop, so the tracker sees each visible period of this screen.
     */
    @Override public void onStart() {
        super.onStart();
        AnalyticsTracker.activityStart(this);
    }

    @Override public void onStop() {
        super.onStop();
        AnalyticsTracker.activityStop(this);
    }
}
