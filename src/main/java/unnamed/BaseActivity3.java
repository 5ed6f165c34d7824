/*
 * Base activity that sets up a bottom-sheet comment panel and a toolbar, and records when a file
 * is opened. initBaseViews binds the comment views and creates the adapter. showComments calls it
 * only while commentAdapter is still null, then hands off to loadComments, which reads the
 * comments from the database into the Universal item and updates the badge. When asked to show
 * them, loadComments also fills the list and toggles the sheet. CommentAddRunnable later reads
 * commentAdapter, commentList, commentCountView and commentCount through its owner to append a
 * posted comment, and markFileOpenedWithTrack marks a file row as read and reports statistics and
 * analytics.
 */
package unnamed;

import com.application.R;
import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.Actions;
import com.application.beans.MixPanel;
import com.application.beans.MobcastComment;
import com.application.beans.Universal;
import com.application.ui.activity.TextDetailActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

public class BaseActivity3 extends BaseActivity {

    public static final String TAG = TextDetailActivity.class.getSimpleName();
    public static String getTag() {return TAG;}


    public Toolbar toolbar;
    public CommentAdapter commentAdapter;
    public BottomSheetBehavior sheetBehavior;
    public LinearLayout bottomSheetLayout;

    public AppCompatEditText commentInput;
    public AppCompatTextView commentCountView;
    public RecyclerView commentList;
    public ImageView sendButton,backButton,closeButton,menuButton;
    public LinearLayout commentInputLayout;
    public AppCompatTextView titleView;
    public AppCompatTextView commentCountBadge;
    public RelativeLayout headerLayout;
    public View commentSheetDivider;
    /**
     * Read by updateIcons to show or hide the header; no method here sets it, so it stays false
     * unless a caller or subclass changes it.
     */
    public boolean showMenu = false;
    /**
     * Number of comments shown in the sheet; loadComments sets it to the loaded size and
     * CommentAddRunnable raises it by one for each added comment.
     */
    public int commentCount = 0;

    /**
     * Binds the comment sheet views and creates an empty CommentAdapter; it must run before
     * loadComments, updateCommentSection or updateCommentCount touch these fields. A failure part
     * way, such as a missing view id, is logged and leaves the later fields null.
     */
    public void initBaseViews() {
        try {
            commentCountBadge = findViewById(R.id.comment_count_badge);
            AppUtils2.applyTypeface(commentCountBadge);
            headerLayout = (RelativeLayout) findViewById(R.id.layout_header);
            commentSheetDivider = findViewById(R.id.divider);
            bottomSheetLayout = findViewById(R.id.design_bottom_sheet);

            commentInputLayout = findViewById(R.id.layout_comment_input);
            commentInput = findViewById(R.id.et_comment_input);
            sendButton = findViewById(R.id.btn_send);
            commentCountView = findViewById(R.id.comment_count_title);
            commentList = findViewById(R.id.rv_comments);
            commentList.setLayoutManager(new LinearLayoutManager(this));
            commentAdapter = new CommentAdapter(this);
            commentList.setAdapter(commentAdapter);
            commentAdapter.notifyDataSetChanged();

            // The callback keeps the divider in step with the sheet: shown with an analytics
            // screen visit when fully expanded, hidden when collapsed, and unchanged in any other
            // state.
            sheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
            sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View view, int newState) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            commentSheetDivider.setVisibility(View.VISIBLE);
                            if (MixPanel.getInstance() != null) {
                                MixPanel.getInstance().screenVisited("Comments View", null, null, null);
                            }
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            commentSheetDivider.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void onSlide(View view, float slideOffset) {

                }
            });
        }catch (Exception e){
            Logger.error(TAG,e);
        }
    }

    /**
     * Binds the toolbar views, titles the toolbar with the module name from AppUtils2 and installs
     * it as the support action bar; failures are logged, not thrown.
     */
    public void setupToolbar(String moduleId){
        try {

            Logger.debug(TAG,"Toolbar mModuleID: "+moduleId + " :: " + AppUtils2.getModuleName(moduleId));
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            titleView = (AppCompatTextView)findViewById(R.id.title);
            titleView.setText(AppUtils2.getModuleName(moduleId));
            backButton = (ImageView)findViewById(R.id.btn_back);
            closeButton = (ImageView)findViewById(R.id.btn_close);
            menuButton = (ImageView)findViewById(R.id.btn_menu);

            setSupportActionBar(toolbar);

            ThemeManager.tintMenuIcons(this,toolbar.getMenu());

        }catch (Exception e){
            Logger.error(TAG,e);
        }
    }

    /**
     * Header visibility comes from the showMenu field, not from the arguments. The menu icon is a
     * lock for password-protected items and otherwise a more-vertical icon, and the close button
     * is always hidden.
     */
    public void updateIcons(String moduleId,boolean isPasswordProtected,boolean isMenuEnabled) {

        try {

            headerLayout.setVisibility(showMenu?View.VISIBLE:View.GONE);

            if (isPasswordProtected) {

                menuButton.setImageDrawable(ThemeManager.getTintedDrawable(this, R.drawable.ic_lock_outline_20dp_white));


            }else {
                menuButton.setImageDrawable(ThemeManager.getTintedDrawable(this, R.drawable.ic_more_vert_20dp_white));
            }
            closeButton.setVisibility(View.GONE);


            // The id TargetedNotification is matched ignoring case; a null moduleId throws here,
            // and the catch logs it, leaving the menu button's visibility as it was.
            if(moduleId.equalsIgnoreCase("TargetedNotification"))
            {
                menuButton.setVisibility(View.GONE);

            }else if(isMenuEnabled) {
                menuButton.setVisibility(View.GONE);
            }else{
                menuButton.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Logger.error(TAG,e);
        }
    }

    /**
     * Shows the stored commentCount and, for items that are not archived, shows the input row with
     * a send listener bound to this item; archived items get no input row. The Universal getters
     * run outside the try, so a null universal throws to the caller.
     */
    public void updateCommentSection(Universal universal) {

        String moduleId = universal.getModuleID();
        String broadcastId = universal.getBroadcastID();
        boolean isArchived = universal.getIsArchived();

        try {

            commentCountView.setText(String.valueOf(commentCount));
            if (!isArchived) {

                commentInputLayout.setVisibility(View.VISIBLE);
                sendButton.setOnClickListener(new CommentSendListener(this,universal,moduleId,broadcastId));

            } else {
                commentInputLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Logger.error(TAG,e);
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread; the badge shows the count and is
     * hidden at zero or below.
     */
    public void updateCommentCount(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    commentCountBadge.setText(String.valueOf(count));
                    commentCountBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    Logger.error(TAG,e);
                }
            }
        });
    }

    /**
     * Sets up the comment sheet when it has not been set up yet (screens that never called
     * initBaseViews get it here), then loads the comments; with show true the sheet opens.
     */
    public void showComments(Universal universal, boolean show) {
        try {
            if (commentAdapter == null) {
                initBaseViews();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        loadComments(universal, show);
    }

    /**
     * Reloads the comments from the content resolver into universal and always refreshes the
     * badge. Only when show is true does it fill the list, set commentCount, rebuild the input row
     * and toggle the sheet.
     */
    public void loadComments(Universal universal,boolean show) {

        try {

            universal.setBroadcastCommentsFromDatabase(getContentResolver());

            ArrayList<MobcastComment> comments = universal.getBroadcastComments();

            updateCommentCount(comments.size());

            if(show) {

                commentAdapter.updateComments(comments, true);
                // Has its own try so that a failed scroll still lets the count, input row and
                // sheet be updated.
                try {
                    commentList.scrollToPosition(comments.size() - 1);
                } catch (Exception e) {
                    Logger.error(TAG,e);
                }

                commentCount = comments.size();

                updateCommentSection(universal);

                // Works as a toggle: an expanded sheet is collapsed and any other state expands
                // it, so two calls with show true open and then close it. The divider is set here
                // directly as well as by the sheet callback.
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {

                    commentSheetDivider.setVisibility(View.VISIBLE);
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    commentSheetDivider.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            Logger.error(TAG,e);
        }
    }

    /**
     * Same as markFileOpenedWithTrack, with track set to "1".
     */
    public boolean markFileOpened(Universal mBroadcastData, String fileID, String fileNameText, boolean isEdit, String categoryAnalytics) {
        return markFileOpenedWithTrack(mBroadcastData, fileID, fileNameText, isEdit, categoryAnalytics, "1");
    }

    /**
     * Marks the file as read and records the open event; track is passed on to the file statistics report.
     */
    public boolean markFileOpenedWithTrack(Universal mBroadcastData, String fileID, String fileNameText, boolean isEdit, String categoryAnalytics, String track) {
        // Returns false for an empty fileID or any exception. It returns true with no update when
        // there is no item or the item is archived, and true after the row is marked read.
        // Example: an archived item with fileID "12" returns true and leaves the read flag
        // untouched.
        try {

            if (TextUtils.isEmpty(fileID)) {
                return false;
            }
            if (mBroadcastData == null) {
                return true;
            }

            if(mBroadcastData.getIsArchived()) {
                return true;
            }

            // File statistics are reported only when isFeatureEnabled(isEdit) allows it; the read
            // flag and analytics below are written either way.
            if (isFeatureEnabled(isEdit)) {

                UserReportManager.updateFileStatistics(fileID, Actions.getInstance().getView(),track);

            }

            // Marks every file row whose _fileid equals fileID as read, storing the text "true".
            ContentValues values = new ContentValues();
            values.put("_isread", "true");
            getContentResolver().update(FileContract.CONTENT_URI, values, "_fileid=?", new String[]{fileID});

            if (MixPanel.getInstance() != null) {
                // The event name is the file id followed directly by "File Opened", for example
                // "12File Opened".
                MixPanel.getInstance().actionPerformed(fileID + "File Opened",
                        null, null, null, fileNameText, fileID, categoryAnalytics, null, null,
                        null, null, null, mBroadcastData.getTitle(), AppUtils2.getModuleName(mBroadcastData.getModuleID()), null);
            }


            return true;

        } catch (Exception e) {
            Logger.error(TAG,e);
            return false;
        }
    }
}
