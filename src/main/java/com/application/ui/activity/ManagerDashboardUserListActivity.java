/*
 * Lists who received one dashboard broadcast and how far each got. onCreate reads the broadcast
 * and filters from the intent and closes at once without a broadcast. fetchUsers posts the module,
 * broadcast, user, team and designation, and the answer's data array becomes rows of name and
 * "designation · status" in users. showUsers then rebuilds the list and toggles the empty message,
 * on success and on failure alike.
 */
package com.application.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.R;
import com.application.beans.MgrDashData;
import com.application.beans.ResponseListener;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.SocialDataSync;

/**
 * The people a broadcast of the manager's dashboard went to (extras "object", the broadcast's
 * MgrDashData, and the "Team" and "Designation" picked there): each with designation and state
 * (read, in progress, pending), as the server lists them for that broadcast and filter.
 */
public class ManagerDashboardUserListActivity extends BaseActivity {

    public static final String TAG = ManagerDashboardUserListActivity.class.getSimpleName();
    public static final String URL = "https://dashboard.example/api/managerdashboard/manager-broadcast-users";
    public MgrDashData data;
    public String team;
    public String designation;
    public ListView listView;
    public AppCompatTextView titleText, emptyText;
    /**
     * Each row maps "name" and "detail", the keys that showUsers binds to the two lines of the
     * list item.
     */
    public ArrayList<HashMap<String, String>> users = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_manager_dashboard_user_list);
            data = getIntent().getParcelableExtra("object");
            team = getIntent().getStringExtra("Team");
            designation = getIntent().getStringExtra("Designation");
            titleText = findViewById(R.id.dashboard_user_title);
            emptyText = findViewById(R.id.dashboard_user_empty);
            listView = findViewById(R.id.dashboard_user_list);
            // The views are found before this check. Without a broadcast there is nothing to
            // request, so the screen closes.
            if (data == null) {
                finish();
                return;
            }
            titleText.setText(data.getmTitle());
            fetchUsers();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void fetchUsers() {
        try {
            JsonObject body = new JsonObject();
            body.addProperty("ModuleID", data.getmModuleID());
            body.addProperty("BroadcastID", data.getmBroadcastID());
            body.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            // Absent filters are sent as empty strings rather than left out.
            body.addProperty("Team", team == null ? "" : team);
            body.addProperty("Designation", designation == null ? "" : designation);
            SocialDataSync.getInstance2().requestData(this, 1, URL, body.toString(), true, "Loading...", new ResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    try {
                        AppUtils2.dismissProgressDialog();
                        JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                        // Cleared before parsing, so an answer without a data array shows the
                        // empty message rather than older rows.
                        users.clear();
                        if (json.has("data") && json.get("data").isJsonArray()) {
                            JsonArray array = json.get("data").getAsJsonArray();
                            for (int i = 0; i < array.size(); i++) {
                                JsonObject user = array.get(i).getAsJsonObject();
                                HashMap<String, String> row = new HashMap<>();
                                row.put("name", text(user, "EmployeeName"));
                                // A designation of Manager and a status of Read give "Manager ·
                                // Read". Missing fields become empty, giving " · ".
                                row.put("detail", text(user, "Designation") + " · " + text(user, "Status"));
                                users.add(row);
                            }
                        }
                        showUsers();
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }

                @Override
                public void onFailureResponse(String error) {
                    AppUtils2.dismissProgressDialog();
                    // users keeps whatever it held, so a first request that fails shows the empty
                    // message.
                    showUsers();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void showUsers() {
        listView.setAdapter(new SimpleAdapter(this, users, android.R.layout.simple_list_item_2,
                new String[]{"name", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
        emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static String text(JsonObject object, String key) {
        // Missing keys and JSON nulls both give an empty string, while other values go through
        // getAsString.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
