/*
 * Shows a checkable, name-sorted list of users for SelectUserListActivity with prefix search.
 * setUsers copies and sorts the master list allUsers, filterUsers rebuilds filteredUsers from it
 * for a query, and rows bind by position in filteredUsers. Tapping a row flips the matching master
 * entry's selection and reruns the filter, and every refresh goes through retryRefresh, which
 * defers notifyDataSetChanged while the activity's RecyclerView is computing layout.
 */
package unnamed;

import com.application.R;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.SelectedUserList;
import com.application.ui.activity.SelectUserListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectUserAdapter extends RecyclerView.Adapter<SelectUserAdapter.UserViewHolder> {
  public SelectUserListActivity activity;
  public ArrayList<SelectedUserList> allUsers = new ArrayList<>();
  /**
   * Holds the same objects as allUsers, so a selection flipped in the master list shows up here
   * too.
   */
  public ArrayList<SelectedUserList> filteredUsers = new ArrayList<>();
  /**
   * Last query given to filterUsers; row taps reuse it so the search survives a toggle.
   */
  public String searchQuery = "";
  public LayoutInflater inflater;

  public class UserViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout rowLayout;
    public AppCompatTextView nameText;
    public CheckBox checkBox;

    public UserViewHolder(View itemView) {
      super(itemView);
      rowLayout = itemView.findViewById(R.id.ll_row);
      nameText = itemView.findViewById(R.id.tv_name);
      checkBox = itemView.findViewById(R.id.cb_select);
    }
  }

  public SelectUserAdapter(SelectUserListActivity activity) {
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
  }

  public static void toggleUserIn(SelectUserAdapter adapter, SelectedUserList user) {
    adapter.toggleUser(user);
  }

  public static String getSearchQuery(SelectUserAdapter adapter) {
    return adapter.searchQuery;
  }

  @Override
  public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.item_select_user, parent, false);
    return new UserViewHolder(view);
  }

  @Override
  public void onBindViewHolder(UserViewHolder holder, int position) {
    SelectedUserList user = filteredUsers.get(position);

    String fullName = user.getmEmployeeName();
    holder.nameText.setText(fullName);

    // always sync checkbox with model state
    holder.checkBox.setChecked(user.getmIsSelected());

    // Re-filtering rebuilds the list and ends in notifyDataSetChanged, which rebinds the checkbox
    // from the flipped flag.
    holder.rowLayout.setOnClickListener(v -> {
      toggleUser(user);
      filterUsers(searchQuery); // refresh filtered list
    });
  }

  @Override
  public int getItemCount() {
    return filteredUsers.size();
  }

  public void setUsers(ArrayList<SelectedUserList> users) {
    allUsers.clear();
    allUsers.addAll(users);
    // Sorted by name ignoring case before the first filter, so filtered results keep that order.
    Collections.sort(allUsers, new Comparator<SelectedUserList>() {
      @Override
      public int compare(SelectedUserList o1, SelectedUserList o2) {
        return o1.getmEmployeeName().compareToIgnoreCase(o2.getmEmployeeName());
      }
    });
    filterUsers("");
  }

  public void filterUsers(String query) {
    filteredUsers.clear();
    searchQuery = query;
    if (TextUtils.isEmpty(query)) {
      filteredUsers.addAll(allUsers);
    } else {
      for (int i = 0; i < allUsers.size(); i++) {
        // Case-insensitive prefix match: the query "ab" keeps names starting with "Ab" or "AB" but
        // not names with "ab" only later on.
        if (allUsers.get(i).getmEmployeeName().toLowerCase().startsWith(searchQuery.toLowerCase())) {
          filteredUsers.add(allUsers.get(i));
        }
      }
    }
    retryRefresh();
  }

  // Waits until the list has finished its layout pass before refreshing it
  public void retryRefresh() {
    // Posts itself again every 1000 ms until layout finishes; new Handler() binds to the calling
    // thread's looper, so this must run on a thread that has one, such as the main thread.
    if (this.activity.recyclerView.isComputingLayout()) {
      Runnable runnable = new Runnable() {
        @Override
        public void run() {
          retryRefresh();
        }
      };
      Handler handler = new Handler();
      handler.postDelayed(runnable, 1000L);
    } else {
      notifyDataSetChanged();
    }
  }

  public ArrayList<SelectedUserList> getAllUsers() {
    return allUsers;
  }

  // ---- Selection Helper ----
  public final void toggleUser(SelectedUserList user) {
    // update master list entry
    boolean isAlreadySelected = user.getmIsSelected();
    // Matches by employee ID ignoring case and stops at the first match; the new value comes from
    // the tapped object's own flag, so a selected user is set to "0" and an unselected one to "1".
    for (int i = 0; i < allUsers.size(); i++) {
      SelectedUserList u = allUsers.get(i);
      if (user.getmEmployeeID().equalsIgnoreCase(u.getmEmployeeID())) {
        allUsers.get(i).setmIsSelected(isAlreadySelected ? "0" : "1");
        break;
      }
    }
  }
}
