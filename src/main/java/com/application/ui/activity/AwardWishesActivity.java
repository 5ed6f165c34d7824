/*
 * Shows and adds the wishes sent on one award, with a local table as the only source of the list.
 * onCreate sets up a cursor adapter, shows the rows already stored and then fetches from the
 * server. The fetch callback and sendWish both write rows and then call showWishes to query again.
 * Rows are scoped by award id and module id, and the adapter owns exactly one open cursor at a
 * time, which onDestroy closes.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.application.R;
import com.application.beans.Actions;
import com.application.utils.ApplicationLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.AwardWishesContract;
import unnamed.BaseActivity;
import unnamed.Logger;
import unnamed.UserReportManager;

/**
 * The wishes sent on an award (extras "id" of the award and "moduleId", from AwardDetailActivity):
 * the list comes from the server's statistics of the wish action, is kept in the award_wishes
 * table and shown from there; a wish typed here is reported to the server and added to the list.
 */
public class AwardWishesActivity extends BaseActivity {

    public static final String TAG = AwardWishesActivity.class.getSimpleName();
    public String awardId;
    public String moduleId;
    public ListView wishList;
    public AppCompatEditText wishInput;
    public AppCompatButton sendButton;
    /**
     * Starts with no cursor and maps employee_name to the first line and action_value to the
     * second line of each list row.
     */
    public SimpleCursorAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_award_wishes);
            awardId = getIntent().getStringExtra("id");
            moduleId = getIntent().getStringExtra("moduleId");
            wishList = findViewById(R.id.award_wish_list);
            wishInput = findViewById(R.id.award_wish_input);
            sendButton = findViewById(R.id.award_wish_send);
            adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                    new String[]{"employee_name", "action_value"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
            wishList.setAdapter(adapter);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendWish();
                }
            });
            // The stored list is shown first, so the screen is filled when offline and before the
            // server answers.
            showWishes();
            fetchWishes();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // Shows the stored wishes of this award, newest first
    public final void showWishes() {
        try {
            Cursor cursor = getContentResolver().query(AwardWishesContract.CONTENT_URI, null,
                    "award_id=? AND module_id=?", new String[]{awardId, moduleId}, "_id DESC");
            // swapCursor hands back the previous cursor without closing it, so it is closed here,
            // while the new one stays open for the adapter.
            Cursor old = adapter.swapCursor(cursor);
            if (old != null) {
                old.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The server lists each wish as {"Employee": {"EmployeeName", "EmployeeProfilePictureURL"},
     * "ActionID", "ActionValue"}; the award's rows are replaced by them.
     */
    public final void fetchWishes() {
        try {
            // When offline nothing is fetched, and the stored rows are all the screen shows.
            if (!AppUtils2.isNetworkAvailable()) {
                return;
            }
            // The path holds the module id, the award id and then the wish action's id, in that
            // order.
            String url = "https://app.example/api/statistics-detail/" + moduleId + "/" + awardId + "/" + Actions.getInstance().getWish();
            ApiTask task = new ApiTask(this, false, null, null, url, 0, TAG);
            task.setCallback(new ApiTask.ApiCallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        // A response that is not a success leaves the stored rows as they are.
                        if (AppUtils2.isSuccessResponse(response)) {
                            JSONArray data = new JSONObject(response).getJSONArray("data");
                            // Deleting before inserting replaces the award's rows with the
                            // server's list. An empty "data" array leaves the award with no rows,
                            // and wishes sent from this screen stay only if the server lists them.
                            getContentResolver().delete(AwardWishesContract.CONTENT_URI, "award_id=? AND module_id=?", new String[]{awardId, moduleId});
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject wish = data.getJSONObject(i);
                                // A wish without "Employee" is still stored, with an empty
                                // employee id, name and picture.
                                JSONObject employee = wish.optJSONObject("Employee");
                                storeWish(employee != null ? employee.optString("EmployeeID") : "",
                                        employee != null ? employee.optString("EmployeeName") : "",
                                        employee != null ? employee.optString("EmployeeProfilePictureURL") : "",
                                        wish.optString("ActionID"), wish.optString("ActionValue"));
                            }
                            showWishes();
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

    /**
     * Writes one row per wish, tagged with this screen's award and module so that showWishes'
     * filter finds it.
     */
    public final void storeWish(String employeeId, String name, String pictureUrl, String actionId, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("award_id", awardId);
            values.put("module_id", moduleId);
            values.put("employee_id", employeeId);
            values.put("employee_name", name);
            values.put("employee_picture_url", pictureUrl);
            values.put("action_id", actionId);
            values.put("action_value", value);
            getContentResolver().insert(AwardWishesContract.CONTENT_URI, values);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // The wish goes to the server as the award's wish action with the text as its value
    public final void sendWish() {
        try {
            // The "" + makes a String of the field's text, and trim makes input of only spaces
            // count as empty.
            String text = ("" + wishInput.getText()).trim();
            if (TextUtils.isEmpty(text)) {
                AppUtils.showToast(this, getString(R.string.wish_empty));
                return;
            }
            // The server is told first, and the local row is added right away without waiting for
            // any answer.
            UserReportManager.updateUserReportByBroadcast(awardId, moduleId, Actions.getInstance().getWish(), text);
            // The local row carries the signed-in user's id and display name and no picture; it
            // lasts until the next fetch replaces the award's rows.
            storeWish(ApplicationLoader.getInstance().getPreferences().getUserId(),
                    ApplicationLoader.getInstance().getPreferences().getUserDisplayName(), "",
                    Actions.getInstance().getWish(), text);
            wishInput.setText("");
            showWishes();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Only the current cursor can still be open, because every swap closed the one before
            // it.
            if (adapter != null && adapter.getCursor() != null) {
                adapter.getCursor().close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        super.onDestroy();
    }
}
