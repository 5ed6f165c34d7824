/*
 * Browses one module's document tags and the declaration files under them, using rows kept in two
 * content providers and refreshed from a server. onCreate binds the views and reads the intent
 * extras, where an "id" of "-1" marks the top level. It then loads provider rows into the shared
 * declarations list, which the inner adapter draws as tag cards and checkable file rows. At the
 * top level a server fetch rewrites the providers, caches the raw JSON under a per-module tag, and
 * reloads the list. Tapping a tag opens another instance of this screen for that tag. Checking
 * files reveals a send button that opens a form and posts the selected file ids.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.R;
import com.application.beans.EmailDeclaration;
import com.application.beans.MixPanel;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.ui.view.WrapLinearLayoutManager;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiRequestBuilder;
import unnamed.ApiTask;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity;
import unnamed.DecorationBase;
import unnamed.DownloadTask;
import unnamed.EmailDeclarationTagUris;
import unnamed.EmailDeclarationUris;
import unnamed.DashboardContract;
import unnamed.FadeItemAnimator;
import unnamed.FileShareHelper;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.ScreenTracker;
import unnamed.StickyHeaderDecoration;
import unnamed.ThemeManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class EmailDeclarationRecyclerActivity extends BaseActivity {

    private final static String TAG = EmailDeclarationRecyclerActivity.class.getSimpleName();

    private Toolbar toolbar;
    private AppCompatTextView categoryView;
    private AppCompatTextView titleView;
    private ImageView backButton;
    /**
     * Default header text until readIntentExtras replaces it with the "category" extra. An empty
     * extra falls back to this same module title.
     */
    private String category = AppUtils2.getModuleTitle("DocumentsBank");
    private String title;
    /**
     * Set true only when the "id" extra is "-1". It gates the server fetch, swipe refresh, the
     * search menu item, and clearing of the list in loadTagItems.
     */
    private boolean isTopLevel = false;
    /**
     * Tag whose contents this screen lists. It is the parent id for child tags and the tag id for
     * declaration rows in loadDeclarationsFromDb.
     */
    private String tagId;
    private Intent intent;
    private ProgressWheel progressWheel;
    private SwipeRefreshLayout swipeRefresh;
    private ObservableRecyclerView recyclerView;
    private WrapLinearLayoutManager layoutManager;
    private AppCompatButton sendButton;
    private EmailDeclarationAdapter adapter;
    /**
     * Mixed list shared by the loaders, the adapter and shareDeclarations. Tag rows come first and
     * checklist rows follow, because loadDeclarationsFromDb loads tags before checklist items.
     * Adapter positions index it directly, and checked flags live on its elements.
     */
    private ArrayList<EmailDeclaration> declarations;
    private Context context;
    /**
     * Filters every provider query. It also forms part of the fetch URL and of the cache tag
     * "DocumentsBank_<moduleId>".
     */
    private String moduleId;

    /**
     * Reads the outer declarations list directly rather than a copy. Any change to that list must
     * be followed by a notify call, which showDeclarationList does through updateAdapterItem(-1,
     * true).
     */
    private class EmailDeclarationAdapter extends
            RecyclerView.Adapter<RecyclerView.ViewHolder> implements DecorationBase.AdapterDelegate {

        private LayoutInflater inflater;
        private final String logTag = EmailDeclarationAdapter.class.getSimpleName();

        private EmailDeclarationAdapter() {
            inflater = LayoutInflater.from(EmailDeclarationRecyclerActivity.this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder viewHolder;
            // The default label sits on case 0, so any view type other than 1 falls through to the
            // tag card layout.
            switch (viewType) {
                default:
                case 0:
                    view = inflater.inflate(R.layout.product_card_view, parent, false);
                    viewHolder = new ProductViewHolder(view);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.email_declaration_list_item, parent, false);
                    viewHolder = new ChecklistViewHolder(view);
                    break;

            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Dispatches on the holder's class, which matches the layout that onCreateViewHolder
            // chose for the view type.
            if (holder instanceof ProductViewHolder) {
                bindTagHolder(holder, position);
            } else if (holder instanceof ChecklistViewHolder) {
                bindChecklistHolder(holder, position);
            }
        }

        /**
         * Looks up the tapped tag's own row in the tag provider before opening a child screen. For
         * tag id "12" with a matching row, it starts a new instance with title, id "12", category
         * and moduleId. A null or empty cursor shows "No content found!" instead, and any
         * exception is only logged.
         */
        private void openTag(int position) {
            try {
                Cursor cursor = getContentResolver().query(EmailDeclarationTagUris.CONTENT_URI, null, "_email_declaration_tag_id=?", new String[]{declarations.get(position).getmTagId()}, null);

                Intent intent = null;
                if (cursor != null && cursor.getCount() > 0) {
                    intent = new Intent(EmailDeclarationRecyclerActivity.this, EmailDeclarationRecyclerActivity.class);
                    intent.putExtra("id", declarations.get(position).getmTagId());
                }
                // The cursor is closed before the activity starts, whatever its count, so only the
                // built intent carries the result forward.
                if (cursor != null) {
                    cursor.close();
                }
                if (intent != null) {
                    intent.putExtra("title", declarations.get(position).getmTagName());
                    intent.putExtra("id", declarations.get(position).getmTagId());
                    intent.putExtra("category", category);
                    intent.putExtra("moduleId", moduleId);
                    startActivity(intent);
                    AppUtils.applyForwardTransition(EmailDeclarationRecyclerActivity.this);
                } else {
                    AppUtils.showToast(EmailDeclarationRecyclerActivity.this, "No content found!");
                }

            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
        }

        /**
         * Returning false lets the sticky header decoration draw its divider under every row.
         */
        @Override
        public boolean shouldHideDivider(int position, RecyclerView recyclerView) {
            return false;
        }

        @Override
        public int getItemViewType(int position) {
            return getItemType(position);
        }

        /**
         * Scans every item. The send button is visible when at least one item is checked and gone
         * otherwise. For checked flags [false, true, false] the button shows; after the second is
         * unchecked, flag stays false and the button hides.
         */
        private void updateSelectionState() {
            boolean flag = false;
            try {
                for (int i = 0; i < declarations.size(); i++) {
                    if (declarations.get(i).isChecked()) {
                        sendButton.setVisibility(View.VISIBLE);
                        flag = true;
                    }
                }
                if (!flag) {
                    sendButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
        }

        /**
         * Rows are recycled, so the checkbox state is restored from the model on every bind, and
         * the listeners are replaced with ones that capture this position. The checkbox label is
         * the file title, which loadChecklistItems stores in the tag-name field.
         */
        private void bindChecklistHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                ((ChecklistViewHolder) holder).checkBox.setText(declarations.get(position).getmTagName());
                if (declarations.get(position).isChecked()) {
                    ((ChecklistViewHolder) holder).checkBox.setChecked(true);
                } else {
                    ((ChecklistViewHolder) holder).checkBox.setChecked(false);
                }

                ((ChecklistViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Copies the checkbox state into the model first, so
                            // updateSelectionState and shareDeclarations see the new value.
                            declarations.get(position).setChecked(((ChecklistViewHolder) holder).checkBox.isChecked());
                            updateSelectionState();
                        } catch (Exception e) {
                            Logger.error(logTag, e.toString());
                        }
                    }
                });
                ((ChecklistViewHolder) holder).titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (isFileAvailable(declarations.get(position).getmFilePath())) {
                                if (AppUtils2.getFileTypeCode(declarations.get(position).getmType()) == 4) {
                                    showPdf(declarations.get(position).getmFilePath(), declarations.get(position).getmFileSize());

                                } else if (AppUtils2.getFileTypeCode(declarations.get(position).getmType()) == 3) {

                                    openDocument(declarations.get(position).getmFilePath());
                                }
                            } else {
                                downloadAndOpen(position, AppUtils2.getFileTypeCode(declarations.get(position).getmType()));
                            }

                            // The "Form Viewed" event is recorded on every title tap, whether or
                            // not a file opens. It carries the title and the module title when the
                            // singleton recorder exists.
                            if (MixPanel.getInstance() != null) {
                                MixPanel.getInstance().actionPerformed("Form Viewed", null, null, null, declarations.get(position).getmTagName(), null, null, null, null, null, null, null, null, AppUtils2.getModuleTitle(moduleId), null);
                            }

                        } catch (Exception e) {
                            Logger.error(logTag, e.toString());
                        }
                    }
                });
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
        }

        /**
         * Sets the card title and the tap handler, then the thumbnail. A cached icon file is shown
         * straight from disk. Otherwise the remote link is loaded into a Target, which saves the
         * bitmap at the local path so the next bind finds the file.
         */
        private void bindTagHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                ((ProductViewHolder) holder).titleText.setText(declarations.get(position).getmTagName());
                ((ProductViewHolder) holder).tagContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        openTag(position);
                        if (MixPanel.getInstance() != null) {
                            MixPanel.getInstance().actionPerformed("Tag Selected", null, null, declarations.get(position).getmTagName(), null, null, null, null, null, null, null, null, null, AppUtils2.getModuleTitle(moduleId), null);
                        }
                    }
                });

                final String filePath = declarations.get(position).getmFilePath();
                // An empty path, as when the server response had no icon, leaves the thumbnail as
                // the layout defines it and starts no load.
                if (!TextUtils.isEmpty(filePath)) {

                    if (AppUtils2.fileExists(filePath)) {
                        ((ProductViewHolder) holder).thumbnail.setImageURI(Uri.parse(filePath));
                    } else {

                        // Callbacks touch the holder captured at bind time. A load that completes
                        // after the view is recycled still writes into that holder.
                        final Target target = new Target() {
                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                try {
                                    // cache the downloaded thumbnail at the tag's local path
                                    AppUtils2.saveBitmap(bitmap, filePath);
                                    ((ProductViewHolder) holder).thumbnail.setImageBitmap(bitmap);
                                    // Hides the activity-level progress wheel held in the outer
                                    // field. The card's own wheel is not stored by
                                    // ProductViewHolder.
                                    progressWheel.setVisibility(View.GONE);
                                    ((ProductViewHolder) holder).thumbnail.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    Logger.error(logTag, e);
                                }
                            }

                            // On failure the thumbnail is shown with the no_images drawable and
                            // nothing is written to disk, so the next bind tries the download
                            // again.
                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                progressWheel.setVisibility(View.GONE);
                                ((ProductViewHolder) holder).thumbnail.setVisibility(View.VISIBLE);
                                ((ProductViewHolder) holder).thumbnail.setImageResource(R.drawable.no_images);
                            }
                        };
                        // The target is also stored as the thumbnail's view tag. Picasso keeps
                        // targets only through weak references, so without another reference the
                        // target could be collected before its callbacks run.
                        ImageLoader.getInstance().load(declarations.get(position).getmFileLink()).into(target);
                        ((ProductViewHolder) holder).thumbnail.setTag(target);

                    }
                }

            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
        }

        /**
         * On Lollipop and later, PdfRendererActivity opens only when the file is present. Older
         * versions always start PdfViewerActivity, which also gets the path under the viewer's
         * filename extra. Both receive id "-1" and category "emailDeclaration".
         */
        private void showPdf(String filePath, String fileSize) {

            try {
                if (AppUtils.isLollipopOrLater()) {
                    if (isFileAvailable(filePath)) {
                        Intent intent = new Intent(EmailDeclarationRecyclerActivity.this, PdfRendererActivity.class);
                        intent.putExtra("id", "-1");
                        intent.putExtra("category", "emailDeclaration");
                        intent.putExtra("path", filePath);
                        intent.putExtra("filesize", fileSize);
                        intent.putExtra("moduleId", moduleId);
                        startActivity(intent);
                        AppUtils.applyForwardTransition(EmailDeclarationRecyclerActivity.this);
                    }

                } else {
                    Intent intent = new Intent(EmailDeclarationRecyclerActivity.this, PdfViewerActivity.class);
                    intent.putExtra("id", "-1");
                    intent.putExtra("category", "emailDeclaration");
                    intent.putExtra("path", filePath);
                    intent.putExtra("filesize", fileSize);
                    intent.putExtra("moduleId", moduleId);
                    intent.putExtra("net.sf.andpdf.extra.PDFFILENAME", filePath);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
        }

        /**
         * Chooses the MIME type from the path's file type code: 3 for Word, 5 for PowerPoint and 6
         * for Excel, with a preferred handler package. Any other code shows a not-supported toast.
         * A missing file shows the "file doesn't exist" string, and an exception shows "unable to
         * open file".
         */
        private void openDocument(String path) {
            try {

                if (isFileAvailable(path)) {
                    int fileType = AppUtils2.getUrlFileType(path);
                    switch (fileType) {
                        case 3:
                            FileShareHelper.openFile(EmailDeclarationRecyclerActivity.this, path, "application/msword", "com.infraware.office.link");
                            break;
                        case 5:
                            FileShareHelper.openFile(EmailDeclarationRecyclerActivity.this, path, "application/vnd.ms-powerpoint", "com.infraware.office.link");
                            break;
                        case 6:
                            FileShareHelper.openFile(EmailDeclarationRecyclerActivity.this, path, "application/vnd.ms-excel", "com.infraware.office.link");
                            break;
                        default:
                            Toast.makeText(EmailDeclarationRecyclerActivity.this, "File type not supported!!!", Toast.LENGTH_SHORT).show();
                            return;
                    }

                } else {
                    AppUtils.showToast(EmailDeclarationRecyclerActivity.this, getResources().getString(R.string.file_doesnt_exists));
                }

            } catch (Exception e) {
                Logger.error(logTag, e.toString());
                AppUtils.showToast(EmailDeclarationRecyclerActivity.this, getResources().getString(R.string.unable_to_open_file));
            }
        }

        /**
         * Requires a network connection. It downloads the remote link to the item's local path
         * with the expected byte count parsed from the size string. A size that is not a number
         * makes Long.parseLong throw, and the outer catch only logs it.
         */
        private void downloadAndOpen(final int position, final int type) {
            try {
                if (AppUtils2.isNetworkAvailable()) {
                    DownloadTask downloadTask = new DownloadTask(EmailDeclarationRecyclerActivity.this, false, false, declarations.get(position).getmFileLink(), declarations.get(position).getmFilePath(), type, Long.parseLong(declarations.get(position).getmFileSize()), logTag);
                    downloadTask.execute();
                    downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                        @Override
                        public void onDownloadComplete(boolean isSuccessful) {

                            // Checks both the success flag and the file on disk. Type 3 opens with
                            // openDocument and type 4 with showPdf; other types do nothing after a
                            // successful download.
                            if (isSuccessful && isFileAvailable(declarations.get(position).getmFilePath())) {
                                if (type == 3) {
                                    openDocument(declarations.get(position).getmFilePath());
                                } else if (type == 4) {
                                    showPdf(declarations.get(position).getmFilePath(), declarations.get(position).getmFileSize());
                                }
                            } else {
                                AppUtils.showToast(EmailDeclarationRecyclerActivity.this, getResources().getString(R.string.file_doesnt_exists));
                            }
                        }
                    });
                } else {
                    AppUtils.showToast(EmailDeclarationRecyclerActivity.this, getResources().getString(R.string.no_network_file_doesnt_exists));
                }
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }
        }

        @Override
        public int getItemCount() {
            return declarations.size();
        }

        /**
         * Item type "checklist", ignoring case, maps to 1 (file row) and anything else to 0 (tag
         * card). Both loaders set the item type on every item they create.
         */
        public int getItemType(int pos) {
            if (declarations.get(pos).getmItemType().equalsIgnoreCase("checklist")) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * Holds the checkbox and the title text that bindChecklistHolder wires up for a file row.
         */
        public class ChecklistViewHolder extends RecyclerView.ViewHolder {

            AppCompatCheckBox checkBox;
            AppCompatTextView titleText;
            private FrameLayout iconContainer;

            public ChecklistViewHolder(View view) {
                super(view);
                titleText = (AppCompatTextView) view.findViewById(R.id.title_text);
                checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox);
                iconContainer = (FrameLayout) view.findViewById(R.id.icon_container);
            }
        }

        /**
         * Holds the thumbnail, title and clickable container for a tag card.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            AppCompatTextView titleText;
            private FrameLayout iconContainer;
            LinearLayout tagContainer;

            public ProductViewHolder(View view) {
                super(view);
                titleText = (AppCompatTextView) view.findViewById(R.id.card_title);
                thumbnail = (ImageView) view.findViewById((R.id.card_thumb_image));
                ProgressWheel progress = (ProgressWheel) view.findViewById(R.id.card_progress_wheel);
                tagContainer = (LinearLayout) view.findViewById(R.id.tag_container);
                iconContainer = (FrameLayout) view.findViewById(R.id.card_icon_container);
            }
        }
    }


    /**
     * Appends file rows to declarations without clearing it, so they land after the tag rows. The
     * caller checks the count, so the cursor is known to be non-empty; the do-while reads the
     * first row before testing moveToNext. Any exception stops the loop and keeps the rows added
     * so far.
     */
    private void loadChecklistItems(Cursor cursor) {
        try {
            int checklistIdIndex = cursor.getColumnIndex("_email_declaration_id");
            int checklistTagIdIndex = cursor.getColumnIndex("_email_declaration_tag_id");
            int checklistTitleIndex = cursor.getColumnIndex("_email_declaration_title");
            int checklistPriorityIndex = cursor.getColumnIndex("_email_declaration_priority");
            // Created lazily here because a child screen with no child tags reaches this loader
            // without loadTagItems having run.
            if (declarations == null) {
                declarations = new ArrayList<>();
            }

            EmailDeclaration emailDeclaration;
            cursor.moveToFirst();
            do {
                emailDeclaration = new EmailDeclaration();
                emailDeclaration.setmId(cursor.getString(checklistIdIndex));
                emailDeclaration.setmTagId(cursor.getString(checklistTagIdIndex));
                emailDeclaration.setmTagName(cursor.getString(checklistTitleIndex));
                emailDeclaration.setmPriority(cursor.getString(checklistPriorityIndex));
                // These four columns look up their index on every row, while the four above are
                // looked up once before the loop.
                emailDeclaration.setmFilePath(cursor.getString(cursor.getColumnIndex("_email_declaration_file_path")));
                emailDeclaration.setmFileLink(cursor.getString(cursor.getColumnIndex("_email_declaration_file_link")));
                emailDeclaration.setmType(cursor.getString(cursor.getColumnIndex("_email_declaration_type")));
                emailDeclaration.setmFileSize(cursor.getString(cursor.getColumnIndex("_email_declaration_file_size")));
                // Marks the row "checklist" so getItemType picks the checkbox layout and
                // shareDeclarations can collect its checked state.
                emailDeclaration.setmItemType("checklist");
                declarations.add(emailDeclaration);

            } while (cursor.moveToNext());

        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Top-level reloads clear the existing list so a fetch replaces the old rows. Lower screens
     * append, but they load only once from initViews. Rows are marked "product" so the adapter
     * draws them as cards.
     */
    private void loadTagItems(Cursor cursor) {
        try {
            int tagIdIndex = cursor.getColumnIndex("_email_declaration_tag_id");
            int tagNameIndex = cursor.getColumnIndex("_email_declaration_tag_name");
            int tagPriorityIndex = cursor.getColumnIndex("_email_declaration_tag_priority");
            if (declarations == null) {
                declarations = new ArrayList<>();
            } else if (isTopLevel) {

                declarations.clear();

            }
            EmailDeclaration emailDeclaration;
            cursor.moveToFirst();
            do {
                emailDeclaration = new EmailDeclaration();
                emailDeclaration.setmTagId(cursor.getString(tagIdIndex));
                emailDeclaration.setmTagName(cursor.getString(tagNameIndex));
                emailDeclaration.setmPriority(cursor.getString(tagPriorityIndex));
                emailDeclaration.setmFilePath(cursor.getString(cursor.getColumnIndex("_email_declaration_tag_file_path")));
                emailDeclaration.setmFileLink(cursor.getString(cursor.getColumnIndex("_email_declaration_tag_file_link")));
                emailDeclaration.setmItemType("product");
                declarations.add(emailDeclaration);

            } while (cursor.moveToNext());

        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Applies only the toolbar theme through ThemeManager, and logs any error.
     */
    private void fetchDeclarationTags() {
        try {
            ThemeManager.getInstance(this).applyToolbarTheme(this, EmailDeclarationRecyclerActivity.this, toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }

    }

    /**
     * At the top level, only root tags (parent id "0") for this module are queried. Below that,
     * the child tags of tagId are queried, along with the declarations filed under tagId. Both
     * queries sort by priority and then id. The list is shown when it holds anything, and both
     * cursors are closed afterwards.
     */
    private void loadDeclarationsFromDb() {

        Cursor cursor = null, emailDeclarationCursor = null;
        try {

            if (isTopLevel) {
                // Root tags are those with parent id "0", the value parseAndStoreResponse writes
                // for entries in meta.Tags.
                emailDeclarationCursor = getContentResolver().query(EmailDeclarationTagUris.CONTENT_URI, null, "_email_declaration_tag_parent_id=? AND _email_declaration_tag_module_id=?", new String[]{"0", moduleId}, "_email_declaration_tag_priority ASC, _email_declaration_tag_id ASC");
            } else {
                emailDeclarationCursor = getContentResolver().query(EmailDeclarationTagUris.CONTENT_URI, null, "_email_declaration_tag_parent_id=? AND _email_declaration_tag_module_id=?", new String[]{tagId, moduleId}, "_email_declaration_tag_priority ASC, _email_declaration_tag_id ASC");
                cursor = getContentResolver().query(EmailDeclarationUris.CONTENT_URI, null, "_email_declaration_tag_id=? AND _email_declaration_module_id=?", new String[]{tagId, moduleId}, "_email_declaration_priority ASC, _email_declaration_tag_id ASC");
            }
            if (emailDeclarationCursor != null && emailDeclarationCursor.getCount() > 0) {
                loadTagItems(emailDeclarationCursor);
            }
            if (cursor != null && cursor.getCount() > 0) {
                loadChecklistItems(cursor);
            }

            // Showing the list only when it has rows leaves the progress wheel and list visibility
            // as they were when nothing loaded.
            if (declarations.size() > 0) {
                showDeclarationList();
            }
            if (cursor != null) {
                cursor.close();
            }
            if (emailDeclarationCursor != null) {
                emailDeclarationCursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Runs only at the top level with a network connection; otherwise it just stops the refresh
     * spinner. A first load (isRefresh false) shows the wheel, stores the response, reloads from
     * the providers and inserts a cache row. A refresh compares the response with the cached JSON
     * and reloads only when the two differ.
     */
    private void fetchFromServer(final boolean isRefresh) {
        try {
            if (AppUtils2.isNetworkAvailable() && isTopLevel) {
                if (!isRefresh) {
                    progressWheel.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // The endpoint path combines the module id with the signed-in user id from
                // preferences.
                String declarationUrl = "https://portal.example/api/broadcast/posts/" + moduleId + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
                ApiTask apiTask = new ApiTask(EmailDeclarationRecyclerActivity.this, false, getResources().getString(R.string.loading), null, declarationUrl, 0, TAG);

                // executeOnExecutor on the thread pool keeps this request from queueing behind
                // other AsyncTasks on the default serial executor that execute() uses.
                if (AppUtils2.isNetworkAvailable()) {
                    apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    apiTask.execute();
                }

                apiTask.setCallback(new ApiTask.ApiCallback() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            // The providers are rewritten on every successful response before the
                            // branch, including refreshes where the JSON turns out unchanged.
                            if (AppUtils2.isSuccessResponse(result)) {
                                parseAndStoreResponse(result);
                                if (!isRefresh) {
                                    loadDeclarationsFromDb();
                                    // The first load inserts the raw response under the tag
                                    // "DocumentsBank_<moduleId>" with the current time, giving
                                    // later refreshes something to compare against.
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("_json", result);
                                    contentValues.put("_tag", "DocumentsBank_" + moduleId);
                                    contentValues.put("_timeStamp", System.currentTimeMillis());
                                    getContentResolver().insert(DashboardContract.CONTENT_URI, contentValues);
                                    progressWheel.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else if (isRefresh) {
                                    // Reads the cached row for this module. If the stored JSON
                                    // equals the new result, ignoring case, nothing is updated, no
                                    // toast appears and the list is not reloaded. If it differs,
                                    // the row is updated, "Content Refreshed!" is shown and the
                                    // list reloads. With no cached row, nothing is inserted.
                                    Cursor  cursor = getContentResolver().query(DashboardContract.CONTENT_URI, null, "_tag=?", new String[]{String.valueOf("DocumentsBank" + "_"+moduleId)}, null);
                                    if (cursor != null && cursor.getCount() > 0) {
                                        cursor.moveToFirst();
                                        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("_json")))) {
                                            if (!result.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("_json")))) {
                                                ContentValues contentValues = new ContentValues();
                                                contentValues.put("_json", result);
                                                contentValues.put("_tag", "DocumentsBank"+ "_"+moduleId);
                                                contentValues.put("_timeStamp", System.currentTimeMillis());
                                                getContentResolver().update(DashboardContract.CONTENT_URI, contentValues, "_tag=?", new String[]{"DocumentsBank" + "_" + moduleId});
                                                AppUtils.showToast(EmailDeclarationRecyclerActivity.this, "Content Refreshed!");
                                                loadDeclarationsFromDb();
                                            }
                                        }
                                    }
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }
                            // A server error message is shown whenever the response carries one,
                            // independent of the success branch above.
                            if (!TextUtils.isEmpty(AppUtils2.getErrorMessage(result))) {
                                AppUtils.showToast(EmailDeclarationRecyclerActivity.this, AppUtils2.getErrorMessage(result));
                            }

                            // Every response, successful or not, ends with the wheel hidden, the
                            // list shown and the swipe spinner stopped.
                            progressWheel.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            swipeRefresh.setRefreshing(false);

                        } catch (Exception e) {
                            Logger.error(TAG, e.toString());
                        }
                    }
                });

            } else {
                swipeRefresh.setRefreshing(false);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Sets text on categoryView and titleView, so bindViews must run first. An "id" of "-1" marks
     * the top level and uses the module title. Any other id takes the "title" extra. tagId and
     * moduleId are read here for initViews to query with.
     */
    private void readIntentExtras() {
        try {
            intent = getIntent();
            tagId = intent.getStringExtra("id");
            category = intent.getStringExtra("category");
            moduleId = intent.getStringExtra("moduleId");
            if (TextUtils.isEmpty(category)) {
                category = AppUtils2.getModuleTitle("DocumentsBank");
            }
            if (tagId.equalsIgnoreCase("-1")) {
                isTopLevel = true; // top-level
                title = AppUtils2.getModuleTitle("DocumentsBank");
            } else {
                title = intent.getStringExtra("title");
                titleView.setText(title.toUpperCase());
            }
            categoryView.setText(category);
            titleView.setText(title);


            applyWindowSetup();
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Finds the toolbar widgets and installs the toolbar. The header starts with the module title
     * until readIntentExtras sets the category.
     */
    private void bindViews() {
        try {
            toolbar = (Toolbar) findViewById(R.id.email_declaration_toolbar);
            categoryView = (AppCompatTextView) findViewById(R.id.header_text);
            categoryView.setText(AppUtils2.getModuleTitle("DocumentsBank"));
            backButton = (ImageView) findViewById(R.id.back_btn);
            setToolbar(toolbar);
            titleView = (AppCompatTextView) findViewById(R.id.toolbar_title);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Must run after readIntentExtras, because loadDeclarationsFromDb depends on isTopLevel, tagId
     * and moduleId. Stored rows are shown immediately, before any server fetch. Swipe refresh is
     * disabled below the top level, where fetchFromServer does nothing.
     */
    private void initViews() {
        try {
            FrameLayout rootView = (FrameLayout) findViewById(R.id.root_view);
            swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.email_declaration_activity_swipe_to_refresh);
            recyclerView = (ObservableRecyclerView) findViewById(R.id.declarations_list);
            progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
            context = EmailDeclarationRecyclerActivity.this;
            layoutManager = new WrapLinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            sendButton = (AppCompatButton) findViewById(R.id.send_button);

            loadDeclarationsFromDb();

            if (!isTopLevel) {
                swipeRefresh.setEnabled(false);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    private boolean isValidEmailString(String emails) {
        try {
            if (emails.contains(",")) {
                String[] email = emails.split(",");
                boolean result = false;
                for (int i = 0; i < email.length; i++) {
                    if (Patterns.EMAIL_ADDRESS.matcher(email[i]).matches() == true) {
                        if (i == 0)             // a valid first address starts the result as true
                            result = true;

                    } else {
                        result = false;

                    }
                }
                return result;
            } else if (Patterns.EMAIL_ADDRESS.matcher(emails.toString()).matches() == true)


                return true;


        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
        return false;
    }

    private boolean isValidMobile(String mobile) {
        return true;
    }

    /**
     * Returns the text used as the mobile field's error. Input whose length is not 10 gets the
     * generic message, and empty input and exceptions also end at the generic message.
     */
    private String mobileErrorMessage(String mobile) {
        try {

            if (!TextUtils.isEmpty(mobile.toString())) {
                if (mobile.length() != 10) {
                    return "Please enter valid Mobile Number";
                } else {

                    if (mobile.substring(0).equalsIgnoreCase("7") || mobile.substring(0).equalsIgnoreCase("8") || mobile.substring(0).equalsIgnoreCase("9")) {

                    } else {
                        return "Please enter valid Mobile Number which should start with 7, 8 or 9";
                    }

                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
        return "Please enter valid Mobile Number";
    }

    /**
     * Works in two phases. Tags are written synchronously: every tag row is deleted, then
     * meta.Tags entries are inserted with parent "0", their Children with their own ParentTagID,
     * and deeper levels through insertChildTags. Declaration rows are replaced later on
     * AppUtils2.executor, so this method returns before those inserts finish.
     */
    public void parseAndStoreResponse(String result) {
        JSONObject jsonObject;
        JSONArray jsonArray;

        try {
            // A non-success response or unparsable JSON returns before any provider is touched, so
            // the stored data stays as it was.
            if (!AppUtils2.isSuccessResponse(result)) {
                return;
            }
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            return;
        }

        try {
            jsonArray = jsonObject.getJSONObject("meta").getJSONArray("Tags");
            // The delete has no selection, so it clears every tag row, for all modules, before
            // inserting. If meta.Tags is missing, getJSONArray throws before the delete and the
            // old tags remain.
            getContentResolver().delete(EmailDeclarationTagUris.CONTENT_URI, null, null);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject obj = jsonArray.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("_email_declaration_tag_id", obj.getString("TagID"));
                // Two module columns are written: the server's ModuleID and this screen's
                // moduleId. The screen's queries filter on the tag module column.
                values.put("_email_declaration_module_id", obj.getString("ModuleID"));
                values.put("_email_declaration_tag_name", obj.getString("TagName"));
                values.put("_email_declaration_tag_priority", obj.getString("Priority"));
                values.put("_email_declaration_tag_parent_id", "0");
                values.put("_email_declaration_tag_module_id", moduleId);
                // When IconID is missing, the link and path stay unset but the row is still
                // inserted. bindTagHolder then sees an empty path and skips the thumbnail.
                try {
                    values.put("_email_declaration_tag_file_link", obj.getJSONObject("IconID").getString("IconRemoteURL"));
                    // The local icon path is built from the URL's file name. bindTagHolder later
                    // saves the downloaded bitmap to this same path.
                    values.put("_email_declaration_tag_file_path", AppUtils2.getLocalFilePath(0, false, AppUtils2.getFileName(obj.getJSONObject("IconID").getString("IconRemoteURL"))));

                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
                getContentResolver().insert(EmailDeclarationTagUris.CONTENT_URI, values);

                // A tag without Children logs the exception but keeps its own row, which was
                // inserted just above.
                try {
                    JSONArray childrenJsonArray = obj.getJSONArray("Children");
                    for (int j = 0; j < childrenJsonArray.length(); j++) {
                        JSONObject childObj = childrenJsonArray.getJSONObject(j);
                        ContentValues childValues = new ContentValues();
                        childValues.put("_email_declaration_tag_id", childObj.getString("TagID"));
                        childValues.put("_email_declaration_module_id", childObj.getString("ModuleID"));
                        childValues.put("_email_declaration_tag_name", childObj.getString("TagName"));
                        childValues.put("_email_declaration_tag_parent_id", childObj.getString("ParentTagID"));
                        childValues.put("_email_declaration_tag_priority", childObj.getString("Priority"));
                        childValues.put("_email_declaration_tag_module_id", moduleId);
                        try {
                            childValues.put("_email_declaration_tag_file_link", childObj.getJSONObject("IconID").getString("IconRemoteURL"));
                            childValues.put("_email_declaration_tag_file_path", AppUtils2.getLocalFilePath(0, false, AppUtils2.getFileName(childObj.getJSONObject("IconID").getString("IconRemoteURL"))));

                        } catch (Exception e) {
                            Logger.error(TAG, e.toString());
                        }

                        getContentResolver().insert(EmailDeclarationTagUris.CONTENT_URI, childValues);

                        // Grandchildren go to insertChildTags. A missing Children array at this
                        // depth is ignored without logging.
                        try {
                            JSONArray childrenArray = childObj.getJSONArray("Children");
                            insertChildTags(childrenArray);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        } catch (Exception e) {
            try {
                Logger.error(TAG, e.toString());
            } catch (Exception e1) {
                Logger.error(TAG, e1.toString());
            }

        }

        // The JSON object is captured in a final local so the background task can read it after
        // this method returns.
        try {
            final JSONObject data = jsonObject;
            AppUtils2.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        // A missing "data" array throws before the delete, so the existing
                        // declaration rows stay.
                        JSONArray dataArray = data.getJSONArray("data");
                        try {

                            // Clears every declaration row, then inserts one row per entry of
                            // "data".
                            getContentResolver().delete(EmailDeclarationUris.CONTENT_URI, null, null);
                            for (int j = 0; j < dataArray.length(); j++) {
                                JSONObject checklistItem = dataArray.getJSONObject(j);
                                ContentValues checklistItemValues = new ContentValues();
                                checklistItemValues.put("_email_declaration_unique_id", checklistItem.getString("EntryID"));
                                // BroadcastID becomes _email_declaration_id. loadChecklistItems
                                // reads it as the item id, and shareDeclarations sends it in the
                                // comma-joined id list.
                                checklistItemValues.put("_email_declaration_id", checklistItem.getString("BroadcastID"));
                                checklistItemValues.put("_email_declaration_tag_id", checklistItem.getString("ParentTagID"));
                                checklistItemValues.put("_email_declaration_priority", checklistItem.getString("Priority"));
                                checklistItemValues.put("_email_declaration_module_id", moduleId);
                                // A missing FileInfo leaves the file columns unset but still
                                // inserts the row, so the checklist item exists without a path,
                                // link or size.
                                try {
                                    JSONObject fileItem = checklistItem.getJSONObject("FileInfo");
                                    checklistItemValues.put("_email_declaration_file_id", fileItem.getString("FileID"));
                                    checklistItemValues.put("_email_declaration_type", fileItem.getString("Type"));
                                    checklistItemValues.put("_email_declaration_title", fileItem.getString("Name"));
                                    checklistItemValues.put("_email_declaration_file_meta", fileItem.getString("PageCount"));
                                    checklistItemValues.put("_email_declaration_file_link", fileItem.getString("RemoteURL"));
                                    // The local path depends on the type code of the file's Type
                                    // and on the URL's file name. The adapter checks this same
                                    // path for availability and uses it as the download target.
                                    checklistItemValues.put("_email_declaration_file_path", AppUtils2.getLocalFilePath(AppUtils2.getFileTypeCode(fileItem.getString("Type")), false, AppUtils2.getFileName(fileItem.getString("RemoteURL"))));
                                    checklistItemValues.put("_email_declaration_file_size", fileItem.getString("Size"));
                                    checklistItemValues.put("_email_declaration_module_id", moduleId);

                                } catch (Exception e) {
                                    Logger.error(TAG, e.toString());
                                }
                                getContentResolver().insert(EmailDeclarationUris.CONTENT_URI, checklistItemValues);
                            }

                        } catch (Exception e) {
                            Logger.error(TAG, e.toString());
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e.toString());
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Inserts each tag before recursing into its Children, depth first, so recursion depth equals
     * the nesting depth of the JSON. A failure on one entry stops the rest of that array, while a
     * missing Children array only skips that branch.
     */
    private void insertChildTags(JSONArray array) {
        try {


            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("_email_declaration_tag_id", obj.getString("TagID"));
                values.put("_email_declaration_module_id", obj.getString("ModuleID"));
                values.put("_email_declaration_tag_name", obj.getString("TagName"));
                values.put("_email_declaration_tag_parent_id", obj.getString("ParentTagID"));
                values.put("_email_declaration_tag_priority", obj.getString("Priority"));
                values.put("_email_declaration_tag_module_id", moduleId);
                try {
                    values.put("_email_declaration_tag_file_link", obj.getJSONObject("IconID").getString("IconRemoteURL"));
                    values.put("_email_declaration_tag_file_path", AppUtils2.getLocalFilePath(0, false, AppUtils2.getFileName(obj.getJSONObject("IconID").getString("IconRemoteURL"))));

                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }

                getContentResolver().insert(EmailDeclarationTagUris.CONTENT_URI, values);

                try {
                    JSONArray childrenArray = obj.getJSONArray("Children");
                    insertChildTags(childrenArray);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            try {
                Logger.error(TAG, e.toString());
            } catch (Exception e1) {
                Logger.error(TAG, e1.toString());
            }
        }
    }

    private void shareDeclarations(final AlertDialogBuilder dialog, String userName, String emailId, String phoneNo, String mobileNo, String title) {

        try {
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();

            for (int i = 0; i < declarations.size(); i++) {
                if (declarations.get(i).isChecked()) {
                    ids.add(declarations.get(i).getmId());
                    names.add(declarations.get(i).getmTagName());
                }
            }
            String idString = StringUtils.join(ids, ",");
            String nameString = StringUtils.join(names, ",");
            if (TextUtils.isEmpty(idString)) {
                return;
            }
            if (emailId == null) {
                emailId = " ";
            }
            emailId = emailId.replaceAll("\\s+", "");
            if (AppUtils2.isNetworkAvailable()) {

                // The request body carries the form fields, the module id, an empty string and the
                // joined ids.
                JSONObject jsonObject = ApiRequestBuilder.buildSupportRequest(userName, emailId, mobileNo, title, phoneNo, String.valueOf(moduleId), "", idString);

                ApiTask apiTask = new ApiTask(EmailDeclarationRecyclerActivity.this, true, getResources().getString(R.string.loading), jsonObject, "https://portal.example/api/document-bank/share", 1, TAG);
                if (AppUtils2.isNetworkAvailable()) {
                    apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    apiTask.execute();
                }
                apiTask.setCallback(new ApiTask.ApiCallback() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            // The dialog is dismissed only on success, so an error leaves the form
                            // filled in for another try.
                            if (AppUtils2.isSuccessResponse(result)) {
                                AppUtils.showToast(EmailDeclarationRecyclerActivity.this, AppUtils2.getResponseMessage(result));
                                dialog.dismiss();
                            }
                            if (!TextUtils.isEmpty(AppUtils2.getErrorMessage(result))) {
                                Toast errorToast;
                                // One specific server error is replaced by a prompt to sign out
                                // and sign in again. Other errors are shown as returned.
                                if (AppUtils2.getErrorMessage(result).equalsIgnoreCase(ApplicationLoader.getAppContext().getResources().getString(R.string.invalid_account_details))) {
                                    errorToast = Toast.makeText(EmailDeclarationRecyclerActivity.this, ApplicationLoader.getAppContext().getResources().getString(R.string.sign_out_and_sign_in), Toast.LENGTH_LONG);
                                } else {
                                    errorToast = Toast.makeText(EmailDeclarationRecyclerActivity.this, AppUtils2.getErrorMessage(result), Toast.LENGTH_LONG);
                                }
                                errorToast.show();
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e.toString());
                        }
                    }
                });
                // The "Email Sent" event is recorded once the request starts, before any response.
                // It carries the joined names and the screen title through this.title, since the
                // parameter named title is the subject.
                if (MixPanel.getInstance() != null) {
                    MixPanel.getInstance().actionPerformed("Email Sent", null, nameString, null, null, null, null, null, null, null, null, null, null, AppUtils2.getModuleTitle(moduleId), null, null, this.title);
                }

            } else {

                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }


    /**
     * The first call creates the adapter, the fade animator and one sticky header decoration that
     * uses the adapter for divider visibility. Later calls only notify a full change, because the
     * adapter reads declarations directly. Keeping decoration setup in the first branch stops it
     * being added twice.
     */
    private void showDeclarationList() {
        try {

            if (adapter == null) {
                adapter = new EmailDeclarationAdapter();
                recyclerView.setItemAnimator(new FadeItemAnimator());
                recyclerView.setHasFixedSize(false);
                recyclerView.setAdapter(adapter);
                recyclerView.addItemDecoration(new StickyHeaderDecoration.Builder(this)
                        .setDivider(AppUtils2.getDefaultDivider())
                        .setHeaderRes(R.drawable.shadow)
                        .setSize(48, 48)
                        .setVisibilityProvider(adapter)
                        .build());
            } else {
                updateAdapterItem(-1, true);
            }
            recyclerView.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Five colors cycle in the swipe-refresh indicator.
     */
    private void setRefreshColors() {
        try {

            int refreshColor1 = Color.parseColor("#FD3F1F");
            int refreshColor2 = Color.parseColor("#FFCD00");
            int refreshColor3 = Color.parseColor("#8F46AD");
            int refreshColor4 = Color.parseColor("#02B86B");
            int refreshColor5 = Color.parseColor("#008CED");

            swipeRefresh.setColorSchemeColors(refreshColor1, refreshColor2, refreshColor3, refreshColor4, refreshColor5);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * A pull-to-refresh gesture goes to refreshDeclarations, which decides between a quiet refresh
     * and a full load.
     */
    private void setRefreshListener() {
        try {

            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {

                        refreshDeclarations();
                    } catch (Exception e) {
                        Logger.error(TAG, e.toString());
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * The refresh colors and listener are set only at the top level; initViews disables the swipe
     * layout on lower screens.
     */
    private void setClickListeners() {
        try {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The send button is visible only while updateSelectionState finds a checked
                    // item, so the dialog opens with a selection in place.
                    showShareDialog();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    finish();
                    AppUtils.applyBackTransition(EmailDeclarationRecyclerActivity.this);
                }

            });
            if (isTopLevel) {
                setRefreshColors();
                setRefreshListener();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Builds the share form and hides both channel checkboxes. The dialog reference is captured so
     * a successful send can dismiss it. Validation runs on submit: the name and email are
     * required, comma-separated addresses go through isValidEmailString, and the mobile number is
     * optional.
     */
    private void showShareDialog() {
        try {
            AlertDialogBuilder.DialogBuilder dialog = new AlertDialogBuilder.DialogBuilder(this);
            dialog.setTitle(getResources().getString(R.string.email_file));

            dialog.setContent(AppUtils2.getDialogMessage());
            dialog.setCustomView(R.layout.product_share_dialog, true);
            dialog.setCancelable(true);
            final AlertDialogBuilder form = dialog.show();
            final View view = form.getCustomView();
            final AppCompatEditText nameField = (AppCompatEditText) view.findViewById(R.id.user_name);
            final AppCompatEditText emailField = (AppCompatEditText) view.findViewById(R.id.email);
            final AppCompatEditText phoneField = (AppCompatEditText) view.findViewById(R.id.phone);
            final AppCompatEditText mobileField = (AppCompatEditText) view.findViewById(R.id.mobile);
            final AppCompatEditText subjectText = (AppCompatEditText) view.findViewById(R.id.description);
            AppCompatCheckBox shareViaMobile = (AppCompatCheckBox) view.findViewById(R.id.send_through_mobile);
            AppCompatCheckBox shareViaEmail = (AppCompatCheckBox) view.findViewById(R.id.send_through_email);
            AppCompatButton sendButton = (AppCompatButton) view.findViewById(R.id.btn_submit);
            shareViaEmail.setVisibility(View.GONE);
            shareViaMobile.setVisibility(View.GONE);
            applyButtonTheme(sendButton);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        boolean valid = true;
                        // Each field is checked in turn and the valid flag collects failures, so
                        // all field errors appear together.
                        if (TextUtils.isEmpty(nameField.getText().toString())) {
                            nameField.setError("Please enter Name");

                            Toast.makeText(EmailDeclarationRecyclerActivity.this, "Please enter name", Toast.LENGTH_SHORT).show();
                            valid = false;
                        } else {
                            nameField.setError(null);

                        }

                        if (TextUtils.isEmpty(emailField.getText().toString())) {
                            emailField.setError("Please enter Email Address");

                            valid = false;
                        } else {
                            emailField.setError(null);
                        }

                        if (emailField.getText().toString().contains(",")) {
                            if (!isValidEmailString(emailField.getText().toString().replaceAll("\\s+", ""))) {
                                emailField.setError("Please enter valid Email Address");
                                return;
                            }
                        } else if (!TextUtils.isEmpty(emailField.getText().toString())) {
                            if (Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches() == false) {
                                emailField.setError("Please enter valid Email Address");
                                valid = false;
                            }

                        }

                        if (!TextUtils.isEmpty(mobileField.getText().toString())) {
                            if (!isValidMobile(mobileField.getText().toString())) {
                                mobileField.setError(mobileErrorMessage(mobileField.getText().toString()));
                                valid = false;
                            }
                        }

                        if (valid) {
                            // An empty mobile number or subject is sent as "".
                            shareDeclarations(form, nameField.getText().toString(), emailField.getText().toString(), phoneField.getText().toString(), TextUtils.isEmpty(mobileField.getText().toString()) ? "" : mobileField.getText().toString(), !TextUtils.isEmpty(subjectText.getText().toString()) ? subjectText.getText().toString() : "");
                        }


                    } catch (Exception e) {
                        Logger.error(TAG, e.toString());
                    }
                }

            });

            // Tracked each time the dialog is opened, not when the form is sent.
            ScreenTracker.trackEvent("Email Declaration Send Email", "Email Declaration Send Email");
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * When the list already has rows, it uses refresh mode, which compares with the cache and
     * shows no wheel. Otherwise it does a full load with the wheel. A first open with empty
     * providers calls fetchFromServer(false).
     */
    private void refreshDeclarations() {
        try {
            if (declarations != null && declarations.size() > 0) {
                fetchFromServer(true);
            } else {
                fetchFromServer(false);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * After the default back handling, the back transition animation is applied.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            finish();
            AppUtils.applyBackTransition(this);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * The call order matters. bindViews runs before readIntentExtras, which writes to those views.
     * readIntentExtras runs before initViews, which queries with tagId, moduleId and isTopLevel.
     * initViews runs before setClickListeners, which uses sendButton. Only the top level contacts
     * the server; lower screens use rows the top-level fetch stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.email_declaration_list_activity);
            applyWindowSetup();
            bindViews();
            readIntentExtras();
            initViews();
            setClickListeners();
            fetchDeclarationTags();

            if (isTopLevel) {
                refreshDeclarations();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product_list, menu);
        return true;
    }

    /**
     * The search action is shown at the top level and hidden on tag screens.
     */
    @Override
    public boolean onPrepareOptionsPanel(View view, Menu menu) {
        try {
            if (isTopLevel) {

                menu.findItem(R.id.action_search).setVisible(true);
            } else {
                menu.findItem(R.id.action_search).setVisible(false);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }

        return super.onPrepareOptionsPanel(view, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_search:
                // Search opens SearchActivity restricted to this module with the
                // "emailDeclaration" category.
                Intent newIntent = new Intent(EmailDeclarationRecyclerActivity.this, SearchActivity.class);
                newIntent.putExtra("category", "emailDeclaration");
                newIntent.putExtra("moduleFilter", true);
                newIntent.putExtra("moduleId", moduleId);
                startActivity(newIntent);
                AppUtils.applyForwardTransition(EmailDeclarationRecyclerActivity.this);
                break;

            case android.R.id.home:
                finish();
                AppUtils.applyBackTransition(this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ScreenTracker.trackScreen("Email Declaration List", this);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Posts to a Handler on the calling thread's looper, so the notification runs after the
     * current work. (p, true) notifies one change when p is within the count. (-1, true) notifies
     * a full change. (p, false) notifies a removal when p is greater than 0. (-1, false) notifies
     * a range change over the whole list. showDeclarationList calls it with (-1, true).
     */
    private void updateAdapterItem(final int position, final boolean isAdded) {
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (position != -1 && isAdded) {
                            if (recyclerView.getAdapter().getItemCount() >= position) {
                                recyclerView.getAdapter().notifyItemChanged(position);
                            }

                        } else if (position == -1 && isAdded) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        } else if (position != -1 && !isAdded) {
                            if (recyclerView.getAdapter().getItemCount() >= position && position > 0) {
                                recyclerView.getAdapter().notifyItemRemoved(position);
                            }
                        } else if (!isAdded) {
                            if (declarations.size() > 0) {
                                recyclerView.getAdapter().notifyItemRangeChanged(0, declarations.size());
                            }
                        }

                    } catch (Exception e) {
                        Logger.error(TAG, e.toString());
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }
}
