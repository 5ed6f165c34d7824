/*
 * Opens the to-do detail screen of its parent with a different submit address, set before the
 * parent's creation runs.
 */
package com.application.ui.activity;

import android.os.Bundle;

/**
 * A custom to-do given to the user (feed card "custom-todo", notification type 39): shown and
 * submitted as TodoDetailActivity does, to the custom to-do service, whose approver decides in
 * CustomTodoApprovalDetailActivity.
 */
public class CustomTodoDetailActivity extends TodoDetailActivity {

    public static final String TAG = CustomTodoDetailActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place for anything the parent does
        // while creating.
        submitUrl = "https://api.example/api/customtodo/submit";
        super.onCreate(savedInstanceState);
    }
}
