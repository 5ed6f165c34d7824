/*
 * Shows one level of a module's tag tree as a scrolling list of tiles, reading tag rows from a
 * content provider filtered by module id and parent id, with the root level stored under parent id
 * "0". onCreate wires the views, reads the intent extras, picks a layout manager and loads the
 * level from the database; on the root screen it then asks for a background refresh. fetchContent
 * calls the network API, and parseResponse rewrites the stored tag tree on the calling thread and
 * the content and file rows on a worker executor, while the raw response JSON is cached in the
 * dashboard table under a per-module tag. Tapping a tile opens this same screen for the child
 * level, a list screen when the tag holds several content items, or a detail screen when it holds
 * one.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.R;
import com.application.beans.SalesAssistProduct;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.ui.view.WrapLinearLayoutManager;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.DecorationBase;
import unnamed.DashboardContract;
import unnamed.FadeItemAnimator;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.Logger;
import unnamed.SalesAssistFileUris;
import unnamed.SalesAssistTagUris;
import unnamed.SalesAssistUris;
import unnamed.ScreenTracker;
import unnamed.ThemeManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class SalesAssistActivity extends BaseActivity {

    public static final String TAG = SalesAssistActivity.class.getSimpleName();

    /**
     * Layout elements
     */
    public Toolbar toolbar;
    public AppCompatTextView titleText;
    public AppCompatTextView subtitleText;
    public ImageView backButton;
    public SwipeRefreshLayout swipeRefresh;
    public ObservableRecyclerView productList;
    public ProductAdapter adapter;
    public ProgressWheel progressWheel;

    /**
     * Starts from a stored value but is overwritten by readIntentExtras, which falls back to the
     * module title when the "category" extra is empty.
     */
    public String category = AppUtils2.getStoredString("salesAssist");

    /**
     * Holds the tag rows of the current level; the adapter reads this field directly for its count
     * and bindings, so it must be filled before showList creates the adapter.
     */
    public ArrayList<SalesAssistProduct> products;

    public Intent intent;
    /**
     * Defaults to false here, but readIntentExtras sets it from the "isFromRoot" extra with a
     * default of true, so a launch without that extra is treated as the root screen.
     */
    public boolean isFromRoot = false;
    public Context context;
    public String screenTitle;
    public String moduleId;
    /**
     * Set only on child screens from the "id" extra; on the root screen it stays unset and
     * loadProducts queries with parent id "0" instead.
     */
    public String parentId;
    // 100 = grid, 200 = list, 300 = banner
    public int listingType = 300;
    /**
     * Set the first time an empty root level triggers fetchContent(false). That fetch calls
     * loadProducts again on success, so without this flag an empty response would start another
     * fetch on every pass.
     */
    private boolean rootFetchRequested = false;

    /**
     * Rebuilds products from the first row of the cursor in place. The do-while reads a row before
     * any check, so the caller must pass a non-empty cursor; on an empty one getString throws, the
     * error is logged and the list stays empty. A missing column gives index -1, which also ends
     * in the logged exception.
     */
    public final void readTagsFromCursor(Cursor cursor) {
        try
        {

            int salesAssistIdColumnIndex = cursor.getColumnIndex("_sales_assist_tag_id");
            int nameColumnIndex = cursor.getColumnIndex("_sales_assist_tag_name");
            int priorityColumnIndex = cursor.getColumnIndex("_sales_assist_tag_priority");
            int descColumnIndex = cursor.getColumnIndex("_sales_assist_tag_file_link");
            int filePathColumnIndex = cursor.getColumnIndex("_sales_assist_tag_file_path");
            int mChildListingTypeIndex = cursor.getColumnIndex("_sales_assist_tag_child_listing");

            if (products == null)
                products = new ArrayList<>();
            else
                products.clear();

            // The result of moveToFirst is not checked; loadProducts only calls this after
            // getCount() > 0.
            cursor.moveToFirst();

            do
            {

                SalesAssistProduct product = new SalesAssistProduct();

                product.setmTagId(cursor.getString(salesAssistIdColumnIndex));
                product.setmTagName(cursor.getString(nameColumnIndex));
                product.setmFilePath(cursor.getString(filePathColumnIndex));
                product.setmFileLink(cursor.getString(descColumnIndex));
                product.setmPriority(cursor.getString(priorityColumnIndex));
                product.setmPriority(cursor.getString(priorityColumnIndex));
                product.setmChildSectionUIType(cursor.getString(mChildListingTypeIndex));
                products.add(product);
            }
            while (cursor.moveToNext());
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    public final void setupToolbarActions() {
        try
        {
            ThemeManager.getInstance(this).applyToolbarTheme(this, this, toolbar);
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Method gets the data sources
     *
     * @return boolean        - true if data source found, false if not
     */
    public final boolean loadProducts() {
        try
        {
            Cursor cursor = null;
            // The root screen asks for parent id "0", the value parseResponse and saveChildTags
            // store when a tag's ParentTagID is the JSON string "null". Both queries sort by
            // priority and then by tag id.
            if(isFromRoot)
            {
                cursor = getContentResolver().query(SalesAssistTagUris.CONTENT_URI, null, "_sales_assist_tag_parent_id=? AND _sales_assist_tag_module_id=?", new String[] {"0", moduleId}, "_sales_assist_tag_priority ASC, _sales_assist_tag_id ASC" );
            }
            else
            {
                cursor = getContentResolver().query(SalesAssistTagUris.CONTENT_URI, null, "_sales_assist_tag_parent_id=? AND _sales_assist_tag_module_id=?", new String[] {parentId, moduleId}, "_sales_assist_tag_priority ASC, _sales_assist_tag_id ASC" );
            }
            // Only an empty or null result triggers a network fetch, only on the root screen and
            // only once per screen.
            // Child screens never fetch, so they show nothing until the root has stored the tree.
            if(cursor != null && cursor.getCount() > 0)
            {
                // For example, three rows with parent "12" on a child screen give three products,
                // showList binds them, and the method returns true after closing the cursor.
                readTagsFromCursor(cursor);

                if(products.size() > 0)
                {
                    showList();
                    if(cursor != null)
                        cursor.close();

                    return true;
                }
            }
            else
            {
                if(cursor != null)
                    cursor.close();
                if(isFromRoot && !rootFetchRequested)
                {
                    rootFetchRequested = true;
                    fetchContent(false);
                }
                return false;
            }

            // Reached when the cursor had rows but the list ended empty because the read failed;
            // the cursor is closed and false is returned without a fetch.
            if(cursor != null)
                cursor.close();
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }

        return false;
    }

    /**
     * Tells whether a content row with this content id is already stored; parseResponse uses it to
     * choose between insert and update. The cursor is used without a null check.
     */
    public final boolean hasContent(String salesAssistId)
    {
        Cursor cursor = getContentResolver().query(SalesAssistUris.CONTENT_URI, null, "_sales_assist_id=?", new String[] {salesAssistId}, "_sales_assist_id ASC");
        boolean hasContent = cursor.getCount() > 0;
        cursor.close();
        return hasContent;
    }

    /**
     * Does nothing when offline. With silent false the progress wheel replaces the list until the
     * response arrives; with silent true the current list stays visible and only the swipe spinner
     * shows progress.
     */
    public final void fetchContent(final boolean silent)
    {
        try
        {
            if(AppUtils2.isNetworkAvailable())
            {
                if(!silent)
                {
                    progressWheel.setVisibility(View.VISIBLE);
                    productList.setVisibility(View.GONE);
                }
                // The endpoint path is built from the module id and the signed-in user's id.
                String url = "https://content.example/api/broadcast/posts/" + moduleId + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
                ApiTask task = new ApiTask(SalesAssistActivity.this, false, getResources().getString(R.string.loading), null, url, 0, TAG);
                if (AppUtils2.isNetworkAvailable()) {
                    // The thread pool executor lets the request run in parallel instead of queuing
                    // behind other AsyncTasks, as plain execute() would.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    task.execute();
                }

                task.setCallback(new ApiTask.ApiCallback() {
                    @Override
                    public void onResponse(String response) {
                        try
                        {
                            if(AppUtils2.isValidJson(response))
                            {
                                // parseResponse rewrites the tag table synchronously, so the
                                // loadProducts calls below see the new tags; the content and file
                                // rows are written later on the executor.
                                parseResponse(response);

                                if(!silent)
                                {
                                    // A non-silent fetch reloads the level and adds the response
                                    // as a new dashboard row, with no comparison against any
                                    // earlier copy.
                                    loadProducts();
                                    ContentValues cvPortfolio = new ContentValues();
                                    cvPortfolio.put("_json", response);
                                    cvPortfolio.put("_tag", "ProductPortfolio_"+moduleId);
                                    cvPortfolio.put("_timeStamp", System.currentTimeMillis());
                                    getContentResolver().insert(DashboardContract.CONTENT_URI,cvPortfolio);

                                    progressWheel.setVisibility(View.GONE);
                                    productList.setVisibility(View.VISIBLE);
                                }
                                else if(silent)
                                {
                                    // A silent fetch looks up the cached copy for this module.
                                    // Only when a non-empty cached copy differs from the new
                                    // response (ignoring case) is the row updated, a toast shown
                                    // and the level reloaded. With no cached row nothing is
                                    // written or reloaded here, although parseResponse has already
                                    // rewritten the tag and content tables.
                                    Cursor mCursor = getContentResolver().query(DashboardContract.CONTENT_URI,null,"_tag=?",new String[]{String.valueOf("ProductPortfolio_"+moduleId)},
                                            null);
                                    if(mCursor!=null&&mCursor.getCount()>0)
                                    {
                                        mCursor.moveToFirst();

                                        if(!TextUtils.isEmpty(mCursor.getString(mCursor.getColumnIndex("_json")))
                                                && !response.equalsIgnoreCase(mCursor.getString(mCursor.getColumnIndex("_json"))))
                                        {
                                            ContentValues cvPortfolio = new ContentValues();
                                            cvPortfolio.put("_json", response);
                                            cvPortfolio.put("_tag", "ProductPortfolio_"+moduleId);
                                            cvPortfolio.put("_timeStamp", System.currentTimeMillis());
                                            getContentResolver().update(DashboardContract.CONTENT_URI,cvPortfolio,"_tag=?",new String[]{String.valueOf("ProductPortfolio_"+moduleId)});
                                            AppUtils.showToast(SalesAssistActivity.this, "Content Refreshed!");
                                            loadProducts();
                                        }

                                    }

                                    if(mCursor!=null)
                                    mCursor.close();
                                }
                            }

                            // The server's error message is shown whether or not the response was
                            // valid JSON.
                            if(!TextUtils.isEmpty(AppUtils2.getErrorMessage(response))) {
                                AppUtils.showToast(SalesAssistActivity.this, AppUtils2.getErrorMessage(response));
                            }
                            // Runs for every response, so the wheel and the swipe spinner are
                            // cleared in both modes.
                            progressWheel.setVisibility(View.GONE);
                            productList.setVisibility(View.VISIBLE);

                            swipeRefresh.setRefreshing(false);
                        }
                        catch(Exception e)
                        {
                            Logger.error(TAG, e);
                        }
                    }
                });

            }
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Needs titleText and subtitleText from initViews, so onCreate calls it after that. A
     * "tag_listing_type" extra of "grid", "list" or "banner", in any case, gives 100, 200 or 300;
     * for example "List" gives 200. An empty or unknown value keeps the default 300.
     */
    public final void readIntentExtras()
    {
        try
        {
            intent = getIntent();
            AppUtils2.logIntent(TAG, intent);

            screenTitle = intent.getStringExtra("title");
            category = intent.getStringExtra("category");
            moduleId = intent.getStringExtra("moduleId");
            // category is first taken from the extra; the module title is used only when it is
            // empty.
            if (TextUtils.isEmpty(category))
                category = AppUtils2.getModuleTitle("ProductPortfolio", moduleId);

            isFromRoot = intent.getBooleanExtra("isFromRoot", true);

            // Child screens carry their parent tag id in the "id" extra, which loadProducts uses
            // as the parent filter.
            if(!isFromRoot)
                parentId = intent.getStringExtra("id");

            if(intent.hasExtra("tag_listing_type"))
            {
                if(!TextUtils.isEmpty(intent.getStringExtra("tag_listing_type")))
                {
                    if(intent.getStringExtra("tag_listing_type").equalsIgnoreCase("grid"))
                        listingType = 100;
                    else
                        if(intent.getStringExtra("tag_listing_type").equalsIgnoreCase("list"))
                            listingType = 200;
                        else
                            if(intent.getStringExtra("tag_listing_type").equalsIgnoreCase("banner"))
                                listingType = 300;
                }
            }

            if(TextUtils.isEmpty(screenTitle))
                screenTitle = AppUtils2.getModuleTitle("ProductPortfolio", moduleId);

            // The last setText wins, so the title shows screenTitle; the subtitle view stays
            // hidden as initViews leaves it.
            titleText.setText(category);
            subtitleText.setText(screenTitle);
            titleText.setText(screenTitle);

            // Makes the menu prepare again, so onPrepareOptionsPanel sees the isFromRoot value
            // read above.
            supportInvalidateOptionsMenu();
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Binds the toolbar views and installs the toolbar as the action bar. It must run before
     * readIntentExtras, which writes into these views. The subtitle is hidden here and keeps that
     * state.
     */
    public final void initViews()
    {
        try
        {
            toolbar = findViewById(R.id.toolbar);
            titleText = findViewById(R.id.titleText);
            backButton = findViewById(R.id.backButton);
            subtitleText = findViewById(R.id.cityText);
            subtitleText.setVisibility(View.GONE);
            subtitleText.setText(AppUtils2.getModuleTitle("ProductPortfolio", moduleId));
            setSupportActionBar(toolbar);
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Method sets up the RecyclerView
     */
    public final void setupRecyclerView()
    {
        try
        {
            FrameLayout layout = findViewById(R.id.footer);

            swipeRefresh = findViewById(R.id.swipeRefresh);
            productList = findViewById(R.id.productList);
            progressWheel = findViewById(R.id.progressWheel);

            // The context field is set here, before the layout managers below use it.
            context = this;

            if(intent.hasExtra("tag_listing_type"))
            {
                if (!TextUtils.isEmpty(intent.getStringExtra("tag_listing_type"))) {
                    if (intent.getStringExtra("tag_listing_type").equalsIgnoreCase("grid")) {
                        productList.setLayoutManager(new GridLayoutManager(context, 2));
                    } else if (intent.getStringExtra("tag_listing_type").equalsIgnoreCase("list")) {
                        productList.setLayoutManager(new WrapLinearLayoutManager(context));
                    } else if (intent.getStringExtra("tag_listing_type").equalsIgnoreCase("banner")) {
                        productList.setLayoutManager(new WrapLinearLayoutManager(context));
                    }
                } else {
                    productList.setLayoutManager(new WrapLinearLayoutManager(context));
                }
            }
            else
            {
                productList.setLayoutManager(new WrapLinearLayoutManager(context));
            }
            // Loading comes last because showList needs productList and progressWheel, found
            // above.
            loadProducts();
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Counts tag rows that have this tag as parent within the current module; openItem uses the
     * result to decide between another tag level and content. Returns false when the query fails.
     */
    public final boolean hasChildTags(String parentId)
    {
        boolean hasChild = false;
        try
        {
            Cursor cursor = getContentResolver().query(SalesAssistTagUris.CONTENT_URI, null, "_sales_assist_tag_parent_id=? AND _sales_assist_tag_module_id=?", new String[] {parentId, moduleId}, "_sales_assist_tag_priority ASC, _sales_assist_tag_id ASC" );
            hasChild = cursor != null && cursor.getCount() > 0;
            if(cursor != null)
                cursor.close();
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }

        return hasChild;
    }

    /**
     * The search action is visible only on the root screen; child levels hide it.
     */
    @Override
    public boolean onPrepareOptionsPanel(View view, Menu menu) {

        try
        {
            if (isFromRoot)
                menu.findItem(R.id.action_search).setVisible(true);
            else
                menu.findItem(R.id.action_search).setVisible(false);
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }

        return super.onPrepareOptionsPanel(view, menu);
    }

    /**
     * Stores a JSON array of tags and, depth first, each tag's own "Children" array, with the same
     * column mapping as parseResponse. An error in one child stops the rest of that array, since
     * the outer catch sits outside the loop.
     */
    public final void saveChildTags(JSONArray children)
    {
        try
        {
            for(int i=0; i<children.length(); i++)
            {
                JSONObject child = children.getJSONObject(i);

                ContentValues cv = new ContentValues();
                cv.put("_sales_assist_tag_id", child.getString("TagID"));
                cv.put("_sales_assist_module_id", child.getString("ModuleID"));
                cv.put("_sales_assist_tag_name", child.getString("TagName"));
                cv.put("_sales_assist_tag_priority", child.getString("Priority"));
                // A ParentTagID of "null", in any case, becomes "0", the parent id the root query
                // looks for; any other value is stored as given.
                cv.put("_sales_assist_tag_parent_id", (child.getString("ParentTagID").equalsIgnoreCase("null") ? "0" : child.getString("ParentTagID")));
                cv.put("_sales_assist_tag_file_link", child.getJSONObject("IconID").getString("IconRemoteURL"));
                // The local icon path is built from the file name in the remote URL; bindProduct
                // checks that path before it downloads.
                cv.put("_sales_assist_tag_file_path", AppUtils2.getLocalFilePath(0, false ,AppUtils2.getFileName(child.getJSONObject("IconID").getString("IconRemoteURL"))));
                cv.put("_sales_assist_tag_module_id", moduleId);

                if(child.has("ChildSectionUIType"))
                {
                    // The value is later passed on as the child screen's "tag_listing_type" extra
                    // by openItem.
                    cv.put("_sales_assist_tag_child_listing", "" + child.getString("ChildSectionUIType"));
                }
                else
                {
                    cv.put("_sales_assist_tag_child_listing", "");
                }

                // A child's row is inserted before its own children are stored.
                getContentResolver().insert(SalesAssistTagUris.CONTENT_URI, cv);

                // A child without nested children simply has no "Children" array
                try
                {
                    saveChildTags(child.getJSONArray("Children"));
                }
                catch(Exception e)
                {

                }
            }
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Expects a JSON object whose "meta" holds a "Tags" array and whose "data" holds the content
     * items. The tag part runs on the calling thread; the content part is handed to a background
     * executor, so this method returns before content rows are stored.
     */
    public void parseResponse(final String response)
    {
        try
        {
            // Invalid JSON leaves every stored table unchanged.
            if(!AppUtils2.isValidJson(response))
                return;

            final JSONObject jResponse = new JSONObject(response);
            try
            {
                final JSONArray tags = jResponse.getJSONObject("meta").getJSONArray("Tags");

                // A null selection deletes every stored tag row before the new ones are inserted.
                getContentResolver().delete(SalesAssistTagUris.CONTENT_URI,null,null);

                for(int i=0; i<tags.length(); i++)
                {
                    JSONObject tag = tags.getJSONObject(i);

                    ContentValues cv = new ContentValues();
                    cv.put("_sales_assist_tag_id", tag.getString("TagID"));
                    cv.put("_sales_assist_module_id", tag.getString("ModuleID"));
                    cv.put("_sales_assist_tag_name", tag.getString("TagName"));
                    cv.put("_sales_assist_tag_priority", tag.getString("Priority"));
                    cv.put("_sales_assist_tag_parent_id", (tag.getString("ParentTagID").equalsIgnoreCase("null") ? "0" : tag.getString("ParentTagID")));
                    cv.put("_sales_assist_tag_file_link", tag.getJSONObject("IconID").getString("IconRemoteURL"));
                    cv.put("_sales_assist_tag_file_path", AppUtils2.getLocalFilePath(0, false ,AppUtils2.getFileName(tag.getJSONObject("IconID").getString("IconRemoteURL"))));
                    cv.put("_sales_assist_tag_module_id", moduleId);

                    if(tag.has("ChildSectionUIType"))
                    {
                        cv.put("_sales_assist_tag_child_listing", "" + tag.getString("ChildSectionUIType"));
                    }
                    else
                    {
                        cv.put("_sales_assist_tag_child_listing", "");
                    }

                    getContentResolver().insert(SalesAssistTagUris.CONTENT_URI, cv);

                    try
                    {
                        // Adding "" turns a JSON null into the string "null", so a tag whose
                        // Children is null is skipped. A missing Children key throws instead; the
                        // error is logged and the loop goes on with the next tag, since this catch
                        // sits inside the loop.
                        String children = tag.get("Children") + "";
                        if(!TextUtils.isEmpty(children) && !children.equalsIgnoreCase("null"))
                        {
                            // Second-level tags are written inline here; deeper levels go through
                            // saveChildTags.
                            JSONArray childar = tag.getJSONArray("Children");

                            for(int c=0; c<childar.length(); c++)
                            {
                                JSONObject child = childar.getJSONObject(c);

                                ContentValues cv2 = new ContentValues();
                                cv2.put("_sales_assist_tag_id", child.getString("TagID"));
                                cv2.put("_sales_assist_module_id", child.getString("ModuleID"));
                                cv2.put("_sales_assist_tag_name", child.getString("TagName"));
                                cv2.put("_sales_assist_tag_priority", child.getString("Priority"));
                                cv2.put("_sales_assist_tag_parent_id", (child.getString("ParentTagID").equalsIgnoreCase("null") ? "0" : child.getString("ParentTagID")));
                                cv2.put("_sales_assist_tag_file_link", child.getJSONObject("IconID").getString("IconRemoteURL"));
                                cv2.put("_sales_assist_tag_file_path", AppUtils2.getLocalFilePath(0, false ,AppUtils2.getFileName(child.getJSONObject("IconID").getString("IconRemoteURL"))));
                                cv2.put("_sales_assist_tag_module_id", moduleId);

                                if(child.has("ChildSectionUIType"))
                                    {
                                        cv2.put("_sales_assist_tag_child_listing", "" + child.getString("ChildSectionUIType"));
                                    }
                                    else
                                    {
                                        cv2.put("_sales_assist_tag_child_listing", "");
                                    }

                                getContentResolver().insert(SalesAssistTagUris.CONTENT_URI, cv2);

                                try
                                {
                                    // The same null check as above guards the recursive call for
                                    // third and deeper levels.
                                    String grandChildren = "" + child.get("Children");
                                    if(!grandChildren.equalsIgnoreCase("") && !grandChildren.equalsIgnoreCase("null"))
                                        saveChildTags(child.getJSONArray("Children"));
                                }
                                catch(Exception e)
                                {
                                    Logger.error(TAG, e);
                                }
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        Logger.error(TAG, e);
                    }
                }
            }
            catch(Exception e)
            {
                // A missing "meta" or "Tags" skips the tag refresh but still lets the content part
                // below run.
                Logger.error(TAG, e);
            }


            // The content tables are rewritten off the calling thread; the tag loading above does
            // not wait for it.
            AppUtils2.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        JSONArray data = null;
                        try
                        {
                            // With no "data" array the method returns before the deletes below, so
                            // the old content and file rows are kept.
                            data = jResponse.getJSONArray("data");
                        }
                        catch(Exception e)
                        {
                            Logger.error(TAG, e);
                            return;
                        }
                        JSONObject content;
                        // Both tables are emptied first, so hasContent below finds a row only when
                        // the same ContentID appears earlier in this response, and then that row
                        // is updated.
                        getContentResolver().delete(SalesAssistUris.CONTENT_URI, null, null);
                        getContentResolver().delete(SalesAssistFileUris.CONTENT_URI, null, null);
                        for (int i = 0; i < data.length(); i++)
                        {
                            content = data.getJSONObject(i);

                            ContentValues cv = new ContentValues();
                            cv.put("_sales_assist_id", content.getString("ContentID"));
                            cv.put("_sales_assist_title", content.getString("ContentTitle"));
                            cv.put("_sales_assist_desc", content.getString("ContentText"));
                            cv.put("_sales_assist_tag_id", content.getString("ParentTagID"));
                            cv.put("_sales_assist_priority", content.getString("Priority"));
                            cv.put("_sales_assist_module_id", moduleId);
                            try
                            {
                                // FileInfo is read the same way as Children: a JSON null is
                                // skipped, and a missing key throws and is logged without stopping
                                // this content item.
                                String fileinfo = content.get("FileInfo") + "";
                                if (!TextUtils.isEmpty(fileinfo) && !fileinfo.equalsIgnoreCase("null"))
                                {
                                    JSONArray files = content.getJSONArray("FileInfo");
                                    for(int f=0; f<files.length(); f++)
                                    {
                                        JSONObject file = files.getJSONObject(f);

                                        ContentValues cv_file = new ContentValues();
                                        // File rows are linked to their content item by its
                                        // ContentID.
                                        cv_file.put("_sales_assist_file_tag_id", content.getString("ContentID"));
                                        cv_file.put("_sales_assist_file_id", file.getString("FileID"));
                                        cv_file.put("_sales_assist_file_type", file.getString("Type"));
                                        cv_file.put("_sales_assist_file_link", file.getString("RemoteURL"));
                                        cv_file.put("_sales_assist_file_thumb_file_link", file.getString("ThumbnailURL"));
                                        cv_file.put("_sales_assist_file_size", file.getString("Size"));
                                        cv_file.put("_sales_assist_file_name", file.getString("Name"));
                                        cv_file.put("_sales_assist_file_is_shareable", file.getString("IsShareable"));
                                        cv_file.put("_sales_assist_file_module_id", moduleId);
                                        // The type code chosen from the file's "Type" field picks
                                        // the local directory for both the file and its thumbnail.
                                        int fileType = AppUtils2.getFileTypeCode(file.getString("Type"));

                                        cv_file.put("_sales_assist_file_path", AppUtils2.getLocalFilePath(fileType, false, AppUtils2.getFileName(file.getString("RemoteURL"))));
                                        cv_file.put("_sales_assist_file_thumb_file_path", AppUtils2.getLocalFilePath(fileType, false, AppUtils2.getFileName(file.getString("ThumbnailURL"))));
                                        // The meta column gets the file's "Duration" value in both
                                        // branches.
                                        cv_file.put("_sales_assist_file_meta", (file.getString("Name").equalsIgnoreCase("Video") ? file.getString("Duration") : file.getString("Duration")));

                                        getContentResolver().insert(SalesAssistFileUris.CONTENT_URI, cv_file);
                                    }
                                }
                            }
                            catch(Exception e)
                            {
                                Logger.error(TAG, e);
                            }

                            // A first sighting of a ContentID inserts a row; a repeat updates it,
                            // so each content id keeps one row.
                            if(!hasContent(content.getString("ContentID")))
                                getContentResolver().insert(SalesAssistUris.CONTENT_URI, cv);
                            else
                            {
                                getContentResolver().update(SalesAssistUris.CONTENT_URI, cv, "_sales_assist_id=?", new String[]{content.getString("ContentID")});
                            }

                        }
                    }
                    catch(Exception e)
                    {
                        Logger.error(TAG, e);
                    }
                }
            });

        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * The first call creates the adapter. Later calls notify the adapter that the whole data set
     * changed.
     */
    public final void showList()
    {
        try
        {
            if(adapter == null)
            {
                adapter = new ProductAdapter();
                productList.setItemAnimator(new FadeItemAnimator());
                productList.setHasFixedSize(false);
                productList.setAdapter(adapter);
            }
            else
            {
                adapter.notifyDataSetChanged();
            }

            // Shows the list and hides the wheel on both branches, covering a non-silent fetch
            // that had hidden the list.
            productList.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Method sets the swipe refresh colors
     */
    public final void setRefreshColors()
    {
        try
        {
            swipeRefresh.setColorSchemeColors(Color.parseColor("#FD3F1F"), Color.parseColor("#FFCD00"), Color.parseColor("#8F46AD"), Color.parseColor("#02B86B"), Color.parseColor("#008CED"));
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Method sets up the swipe to refresh listener
     */
    public final void setRefreshListener()
    {
        try
        {
            // A pull to refresh goes through refreshSilently, so it never hides the current list.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try
                    {
                        refreshSilently();
                    }
                    catch(Exception e)
                    {
                        Logger.error(TAG, e);
                    }
                }
            });
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Method sets up the listeners
     */
    public final void setupListeners()
    {
        try
        {
            // The toolbar back button finishes with the same back transition as the system back
            // key.
            backButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                    AppUtils.applyBackTransition(SalesAssistActivity.this);
                }
            });

            setRefreshColors();
            setRefreshListener();
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fetches only when the level already shows tags and the network is up; otherwise it just
     * stops the swipe spinner. An empty level therefore depends on loadProducts' own one-time
     * fetch.
     */
    public final void refreshSilently()
    {
        try
        {
            if(products != null && products.size() > 0 && AppUtils2.isNetworkAvailable())
            {
                fetchContent(true);
            }
            else
            {
                swipeRefresh.setRefreshing(false);
            }
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Posts the notification to the handler's looper so it runs after the current frame of work. A
     * position with isInserted true refreshes that item if the adapter has at least that many
     * items; -1 with isInserted true refreshes all items. A position above 0 with isInserted false
     * removes that item; the remaining cases refresh all items when there are any. For example,
     * (3, true) with five items calls notifyItemChanged(3).
     */
    public final void notifyAdapterChanged(final int position, final boolean isInserted)
    {
        try
        {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        if (position != -1 && isInserted)
                        {
                            if (productList.getAdapter().getItemCount() >= position)
                                productList.getAdapter().notifyItemChanged(position);
                        }
                        else if (position == -1 && isInserted)
                        {
                            productList.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                        }
                        else if (position != -1 && !isInserted)
                        {
                            if (productList.getAdapter().getItemCount() >= position)
                            {
                                if (position > 0)
                                    productList.getAdapter().notifyItemRemoved(position);
                            }
                        }
                        else
                        {
                            if (adapter.getItemCount() > 0)
                                productList.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                        }
                    }
                    catch(Exception e)
                    {
                        Logger.error(TAG, e);
                    }
                }
            });
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        // The back transition is applied after the superclass has already started finishing the
        // screen.
        super.onBackPressed();
        try
        {
            finish();
            AppUtils.applyBackTransition(this);
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * The steps depend on their order: views first, then extras that write into them and that set
     * the intent field, then the list that reads it, then listeners and toolbar theming.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try
        {
            setContentView(R.layout.activity_product_portfolio);

            applyWindowSetup();

            initViews();
            readIntentExtras();
            setupRecyclerView();
            setupListeners();
            setupToolbarActions();

            // Only the root screen asks for a silent refresh, and only once it already shows tags
            // from the database.
            if(isFromRoot)
                refreshSilently();
        }
        catch(Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_filter, menu);
        return true;
    }

    /**
     * The home button finishes with the back transition; search opens SearchActivity limited to
     * this module through the "moduleFilter" and "moduleId" extras.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            finish();
            AppUtils.applyBackTransition(this);
            return true;
        }
        else
            if (id == R.id.action_search)
            {
                Intent intent = new Intent(SalesAssistActivity.this, SearchActivity.class);
                intent.putExtra("category", "salesAssist");
                intent.putExtra("moduleFilter", true);
                intent.putExtra("moduleId", moduleId);
                startActivity(intent);
                AppUtils.applyForwardTransition(this);
                return true;
            }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        try
        {
            // Each time the screen comes to the front it is reported under a fixed screen name.
            ScreenTracker.trackScreen("SalesAssist List", this);
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Every item has view type 0; the item layout is picked from listingType instead: 100 uses the
     * grid layout, 300 the banner layout, and any other value the list layout.
     */
    public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DecorationBase.AdapterDelegate {

        public final String TAG = ProductAdapter.class.getSimpleName();

        public LayoutInflater inflater;

        /**
         * Returns the same single view type for every position.
         */
        public int getViewTypeFor(int position) {

            return 0;
        }

        public ProductAdapter() {
            inflater = LayoutInflater.from(SalesAssistActivity.this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
        {
            if (listingType == 100) {
                return new ProductViewHolder(inflater.inflate(R.layout.grid_sales_assist_layout, parent, false));
            } else if (listingType == 300) {
                return new ProductViewHolder(inflater.inflate(R.layout.banner_sales_assist_layout, parent, false));
            } else {
                return new ProductViewHolder(inflater.inflate(R.layout.list_sales_assist_layout, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            if(holder instanceof ProductViewHolder)
                bindProduct(holder, position);
        }

        @Override
        public int getItemCount() {
            // Reads the outer products list, which showList only creates the adapter for once it
            // is filled.
            return products.size();
        }

        /**
         * Sets the tag name and the click handler, then shows the icon. A stored local file is
         * shown directly; otherwise the remote icon is loaded twice, once into the view and once
         * into a Target that saves the bitmap to the tag's local path, so the next bind can use
         * the local file. The click handler keeps the position from bind time.
         */
        public final void bindProduct(RecyclerView.ViewHolder holder, final int position)
        {
            try
            {
                 ((ProductViewHolder)holder).titleText.setText(products.get(position).getmTagName());

                 ((ProductViewHolder)holder).itemLayout.setOnClickListener(new View.OnClickListener()
                 {
                     @Override
                     public void onClick(View v) {
                         handleItemClick(ProductAdapter.this,position);
                     }
                 });

                String mFilePath = products.get(position).getmFilePath();

                Logger.debug(TAG,"mFile Path : "+mFilePath);

                if(AppUtils2.fileExists(mFilePath))
                    ((ProductViewHolder)holder).thumbnail.setImageURI(Uri.parse(mFilePath));
                else
                {
                    Logger.debug(TAG,"mDownloading Link : "+products.get(position).getmFileLink());

                    ImageRequest imageRequest = ImageLoader.getInstance().load(products.get(position).getmFileLink());
                    imageRequest.placeholder(R.drawable.nav_header_bg);
                    imageRequest.into(((ProductViewHolder)holder).thumbnail);

                    imageRequest = ImageLoader.getInstance().load(products.get(position).getmFileLink());
                    imageRequest.placeholder(R.drawable.nav_header_bg);
                    imageRequest.into(new Target() {

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            try
                            {
                                // Saving to the tag's file path makes AppUtils2.fileExists true on
                                // the next bind of this tag.
                                AppUtils2.saveBitmap(bitmap, products.get(position).getmFilePath());
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception error, Drawable placeholderDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeholderDrawable) {

                        }
                    });
                }
            }
            catch(Exception e)
            {
                Logger.error(TAG, e);
            }
        }

         /**
          * Opens one of three screens for the tapped tag. A tag with child tags opens a new child
          * level of this screen, passing the tag id as parent and the tag's child layout type.
          * Otherwise its content rows are counted: more than one opens the product list for the
          * tag, exactly one opens the detail screen with that content id, and none shows a toast.
          */
         public final void openItem(int position)
            {
                try
                {
                    boolean hasChild = hasChildTags(products.get(position).getmTagId());

                    if(hasChild)
                    {
                        Intent intent = new Intent(SalesAssistActivity.this, SalesAssistActivity.class);
                        intent.putExtra("isFromRoot", false);
                        intent.putExtra("id", products.get(position).getmTagId());
                        intent.putExtra("title", products.get(position).getmTagName());
                        intent.putExtra("moduleId", moduleId);
                        intent.putExtra("tag_listing_type", products.get(position).getmChildSectionUIType());
                        startActivity(intent);
                        AppUtils.applyForwardTransition(SalesAssistActivity.this);
                    }
                    else
                    {
                        Cursor cursor = getContentResolver().query(SalesAssistUris.CONTENT_URI, null, "_sales_assist_tag_id=?",new String[]{products.get(position).getmTagId()}, "_sales_assist_tag_id ASC");
                        Intent intent = null;
                        boolean hasMultiple = false;
                        // Several content rows open the list screen keyed by tag id rather than by
                        // content id.
                        if(cursor != null && cursor.getCount() > 1)
                        {
                            hasMultiple = true;
                            intent = new Intent(SalesAssistActivity.this, SalesAssistProductActivity.class);
                            intent.putExtra("id", products.get(position).getmTagId());
                        }
                        else
                            if (cursor != null && cursor.getCount() > 0)
                            {
                                intent = new Intent(SalesAssistActivity.this, VideoLibraryFullDetailActivity.class);
                                // A second query on the same tag fetches the single content row so
                                // its content id can be passed on.
                                Cursor cursor1 = getContentResolver().query(SalesAssistUris.CONTENT_URI, null, "_sales_assist_tag_id=?", new String[] {products.get(position).getmTagId()}, null);
                                if(cursor1 != null && cursor1.getCount() > 0)
                                {
                                    cursor1.moveToFirst();
                                    intent.putExtra("id", cursor1.getString(cursor1.getColumnIndex("_sales_assist_id")));
                                }
                                if(cursor1 != null)
                                    cursor1.close();
                            }

                            if(cursor != null)
                                cursor.close();

                            // Reached with no intent when the tag has no stored content, including
                            // the case where the executor in parseResponse has not stored it yet.
                            if(intent == null)
                            {
                                AppUtils.showToast(SalesAssistActivity.this, "No content found!");
                                return;
                            }

                            intent.putExtra("title", products.get(position).getmTagName());
                            intent.putExtra("category", category);
                            intent.putExtra("moduleId", moduleId);

                            // For the list screen the category extra is replaced by this screen's
                            // title; the title extra is set again with the same tag name.
                            if(hasMultiple)
                            {
                                intent.putExtra("title", products.get(position).getmTagName());
                                intent.putExtra("category", screenTitle);
                            }

                            startActivity(intent);
                            AppUtils.applyForwardTransition(SalesAssistActivity.this);
                            }
                }
                catch(Exception e)
                {
                    Logger.error(TAG, e);
                }
            }

        /**
         * Holds the title, thumbnail and clickable item layout; all three item layouts must
         * provide these ids.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {

            public AppCompatTextView titleText;
            public ImageView thumbnail;
            public LinearLayout itemLayout;

            public ProductViewHolder(View parent) {
                super(parent);

                titleText = parent.findViewById(R.id.titleText);
                thumbnail = parent.findViewById(R.id.thumbnail);
                ProgressWheel progressWheel = parent.findViewById(R.id.progressWheel);
                itemLayout = parent.findViewById(R.id.itemLayout);
            }
        }

        /**
         * Never hides a divider, for any position.
         */
        @Override
        public boolean shouldHideDivider(int position, RecyclerView parent) {

            boolean handles = false;

            return handles;
        }

        @Override
        public int getItemViewType(int position) {
            return getViewTypeFor(position);
        }

        /**
         * Routes the click from the bound listener to openItem on the given adapter.
         */
        public static void handleItemClick(ProductAdapter adapter, int position) {
            adapter.openItem(position);
        }
    }
}
