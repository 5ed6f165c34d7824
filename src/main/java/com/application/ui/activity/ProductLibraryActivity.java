/*
 * Shows one level of a product library tag tree in a list and lets the user walk down it, one
 * screen per level. The root screen either refreshes module content through SocialDataSync and
 * then reads the cached tag JSON from preferences, or reads that cache directly when offline.
 * Deeper screens get their tag array as an intent extra from the parent's onTagClick, which starts
 * a new instance of this same activity. showTags marks tags without children as leaves and
 * attaches the first matching Universal row from ReadStatusContract, which onTagClick later opens
 * in the documents screen. onCreate's call order matters, because later steps dereference views
 * and fields set by earlier ones.
 */
package com.application.ui.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.CompletionListener;
import com.application.beans.MixPanel;
import com.application.beans.ResponseListener;
import com.application.beans.Tag;
import com.application.beans.TagReporting;
import com.application.beans.Universal;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.BaseActivity;
import unnamed.SocialDataSync;
import unnamed.AppUtils;
import unnamed.BroadcastStore;
import unnamed.ReadStatusContract;
import unnamed.ThemeManager;
import unnamed.AppUtils2;
import unnamed.TagAdapter;
import unnamed.Logger;

/**
 * This Activity handles the product library tags & its sub tags.
 */
public class ProductLibraryActivity extends BaseActivity {

    /**
     * Used as the log tag in every catch block below.
     */
    public static final String TAG = ProductLibraryActivity.class.getSimpleName();
    public TagAdapter tagAdapter;
    public RecyclerView tagRecyclerView;
    public Toolbar toolbar;
    public LinearLayout noDataLayout;
    public AppCompatTextView contentTypeText, noRecordText;
    public AppCompatButton retryButton;
    public ImageView backButton;
    /**
     * JSON array text of this level's tags, passed by the parent screen. It stays null when the
     * extra is absent, and loadTags then shows the no-data view on non-root screens.
     */
    public String tagListJson = null;
    public String screenTitle = "";
    /**
     * Defaults to "0" when no extra is given. It feeds the refresh call, the leaf query filter,
     * the titles and the reporting.
     */
    public String moduleId = "0";
    /**
     * Defaults to true. Only onTagClick sends false, and that value decides whether loadTags
     * fetches content or uses tagListJson.
     */
    public boolean isFromRoot = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_library_layout);
        applyWindowSetup();

        // Intent data must be read before initToolbar, because the title depends on screenTitle
        // and moduleId. initViews and initToolbar must run before setClickListeners, which has no
        // try block and would throw if retryButton or backButton were still null.
        readIntentData();
        initViews();
        initToolbar();
        applyToolbarTheme();
        applyRetryButtonTheme();
        setClickListeners();
        setupRecyclerView();
        // Runs last because it creates the adapter that showTags fills.
        loadTags();
    }

    /**
     * Shows the access denied alert.
     */
    public void showAccessDeniedAlert() {
        try {
            AppUtils.showAlert(this, "Access Denied", "Click on unlock button to send access request to admin.");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // The back transition is applied after finish, so the closing screen animates with the
        // back style.
        AppUtils.applyBackTransition(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void applyToolbarTheme() {
        try {
            ThemeManager.getInstance(this).applyToolbarThemeAlt(this, this, toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Asks SocialDataSync to reload module content for moduleId and shows "Refreshing..." while it
     * runs. On completion it clears the update flag and, when isFromAPI is true, redraws from the
     * cached tag JSON. The callback's own moduleId parameter shadows the field but is not used.
     */
    public final void refreshContent(final boolean isFromAPI) {
        try {
            SocialDataSync.getInstance2().loadBroadcasts(this, moduleId, "", "0", "", "", true, "", "",
                    true, "Refreshing...", new CompletionListener() {
                        @Override
                        public void onCompleteAction(ArrayList<Universal> universalArrayList, int total, int moduleId, boolean isFinished) {
                            AppUtils2.clearUpdateFlag();
                            if (isFromAPI) loadStoredTags();
                        }
                    }, true);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void readIntentData() {
        try {
            // The default is true, so a launch without this extra is treated as the root level.
            isFromRoot = getIntent().getBooleanExtra("isFromRoot", true);
            if (getIntent().hasExtra("moduleId")) {
                moduleId = getIntent().getStringExtra("moduleId");
            }
            if (getIntent().hasExtra("title")) {
                screenTitle = getIntent().getStringExtra("title");
            }
            if (getIntent().hasExtra("TagList")) {
                tagListJson = getIntent().getStringExtra("TagList");
            }
            // MixPanel.getInstance can return null, so the screen visit is recorded only when an
            // instance exists.
            if (MixPanel.getInstance() != null) {
                MixPanel.getInstance().screenVisited("Product Library", null, null, null);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void initToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            AppCompatTextView toolbarTitle = (AppCompatTextView) findViewById(R.id.toolBarTitle);
            backButton = (ImageView) findViewById(R.id.dashBackButton);
            // The explicit title is used when non-empty, otherwise the module title. Child screens
            // receive the parent's screenTitle, so an empty root title makes every level fall back
            // to the module title.
            String actionBarText = !TextUtils.isEmpty(screenTitle) ? screenTitle : AppUtils2.getModuleTitle(moduleId);
            toolbarTitle.setText(actionBarText);
            toolbarTitle.setTextColor(getResources().getColor(R.color.textColor));
            setToolbar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void initViews() {
        try {
            tagRecyclerView = (RecyclerView) findViewById(R.id.mTagList);
            noDataLayout = (LinearLayout) findViewById(R.id.layNoData);
            contentTypeText = (AppCompatTextView) findViewById(R.id.txtContentType);
            noRecordText = (AppCompatTextView) findViewById(R.id.txtNoRecord);
            retryButton = (AppCompatButton) findViewById(R.id.btnRetry);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, with a WebView that renders the given text in
     * justified HTML; only the OK button closes it. The content goes verbatim into the %s slot of
     * the HTML template.
     */
    public void showContentDialog(String content) {
        try {
            final Dialog mDialogChangedLanguage = new Dialog(this);
            mDialogChangedLanguage.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogChangedLanguage.setContentView(R.layout.alerts_layout);
            mDialogChangedLanguage.setCancelable(false);
            mDialogChangedLanguage.setCanceledOnTouchOutside(false);
            WebView txtMessageBody = (WebView) mDialogChangedLanguage.findViewById(R.id.webView);
            Button btnSure = (AppCompatButton) mDialogChangedLanguage.findViewById(R.id.btnAlertOK);
            // A colour of 0 is fully transparent, so the dialog layout's background shows behind
            // the text.
            txtMessageBody.setBackgroundColor(0);
            txtMessageBody.loadData(String.format("<html><body style=\"text-align:justify\"><font size=\"3\"> %s </font></body></Html>", content), "text/html", "utf-8");

            // Kept in its own try block so that a styling failure still lets the OK listener be
            // attached and the dialog be shown.
            try {
                styleDialogButton(btnSure);
                // Returning true consumes the long press, and together with
                // setLongClickable(false) this keeps the WebView from starting text selection.
                txtMessageBody.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View arg0) {
                        return true;
                    }
                });
                txtMessageBody.setLongClickable(false);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogChangedLanguage.dismiss();
                }
            });
            mDialogChangedLanguage.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void loadStoredTags() {
        try {
            // The cached value must be a JSON object. If it has no "Tags" key or the key is JSON
            // null, the method returns without touching the list or the no-data view; text that
            // does not parse is caught and logged.
            String jsonString = ApplicationLoader.getInstance().getPreferences().getMetaProductLibrary();
            JsonObject jsonObject = new JsonParser().parse(jsonString).getAsJsonObject();
            if (jsonObject.has("Tags")) {
                if (jsonObject.get("Tags").isJsonNull()) {
                    return;
                }
                JsonArray jsonArrTags = jsonObject.get("Tags").getAsJsonArray();
                String tagList = jsonArrTags.toString();
                showTags(tagList);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * An empty or missing children string is treated as "[]". With no children the tag is a leaf:
     * it opens the documents screen when showTags attached a Universal with at least one file, and
     * otherwise shows a toast. With children, say a two-element array, a new screen opens listing
     * those two tags with isFromRoot false, so each depth becomes its own entry on the back stack.
     */
    public void onTagClick(Tag objTag) {
        String tagChildrenString = objTag.getmChildren();
        if (TextUtils.isEmpty(tagChildrenString)) tagChildrenString = "[]";
        JsonArray jsonArrayTagChildren = new JsonParser().parse(tagChildrenString).getAsJsonArray();
        if (jsonArrayTagChildren.size() <= 0) {
            Universal universalObj = objTag.getUniversal();
            if (universalObj == null) {
                Toast.makeText(ProductLibraryActivity.this, "Content not found.", Toast.LENGTH_SHORT).show();
            } else {
                if (universalObj.getmArrayListFileInfo().size() > 0) {
                    Intent intent = new Intent(ProductLibraryActivity.this, ProductLibraryDocumentsActivity.class);
                    intent.putExtra("universal_object", universalObj);
                    ProductLibraryActivity.this.startActivity(intent);
                    AppUtils.applyForwardTransition(ProductLibraryActivity.this);
                } else {
                    Toast.makeText(ProductLibraryActivity.this, "File/s not found.", Toast.LENGTH_SHORT).show();
                }
            }
            // Leaves stop here so that no child screen is launched for them.
            return;
        }
        Intent intent = new Intent(ProductLibraryActivity.this, ProductLibraryActivity.class);
        intent.putExtra("title", screenTitle);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("isFromRoot", false);
        intent.putExtra("TagList", jsonArrayTagChildren.toString());
        ProductLibraryActivity.this.startActivity(intent);
        AppUtils.applyForwardTransition(ProductLibraryActivity.this);
    }

    /**
     * Records the tag id against moduleId for TagReporting. When MixPanel is available it also
     * sends a "Tag Selected" event carrying the tag name and the module title.
     */
    public void reportTagSelection(String tagId, String tagName) {
        try {
            TagReporting.getInstance().saveDataForReporting(moduleId, tagId);
            if (MixPanel.getInstance() != null) {
                MixPanel.getInstance().actionPerformed("Tag Selected", null, null, tagName, null, null, null, null, null, null, null, null, null, AppUtils2.getModuleTitle(moduleId), null);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Needs network and a non-null item, and shows a toast and returns when either is missing. The
     * payload holds the user id, broadcast id and module id. On a response, the row saved through
     * BroadcastStore uses the item's locally held getIsApproved value, not anything from the
     * response text.
     */
    public void requestUnlock(final Universal content) {
        try {
            Toast toast;
            if (AppUtils2.isNetworkAvailable()) {
                if (content != null) {
                    JsonObject payloadObj = new JsonObject();
                    payloadObj.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                    payloadObj.addProperty("ContentID", content.getBroadcastID());
                    payloadObj.addProperty("ModuleID", content.getModuleID());
                    SocialDataSync.getInstance2().requestData(this, 1, "https://app.example/api/product-library/unlock-content", payloadObj.toString(), true, "Requesting...", new ResponseListener() {
                        @Override
                        public void onFailureResponse(String str) {
                            Toast.makeText(ProductLibraryActivity.this, "Please try again.", Toast.LENGTH_SHORT).show();
                            // The approval state is stored locally on failure as well.
                            ContentValues values = new ContentValues();
                            values.put("_moduleid", content.getModuleID());
                            values.put("_broadcastid", content.getBroadcastID());
                            values.put("_isapproved", content.getIsApproved());
                            BroadcastStore.getInstance().save(ProductLibraryActivity.this, ProductLibraryActivity.this.getContentResolver(), ReadStatusContract.CONTENT_URI, values, false, "", null);
                        }

                        @Override
                        public void onSuccessResponse(String str) {
                            ContentValues values = new ContentValues();
                            values.put("_moduleid", content.getModuleID());
                            values.put("_broadcastid", content.getBroadcastID());
                            values.put("_isapproved", content.getIsApproved());
                            BroadcastStore.getInstance().save(ProductLibraryActivity.this, ProductLibraryActivity.this.getContentResolver(), ReadStatusContract.CONTENT_URI, values, false, "", null);
                        }
                    });
                } else {
                    // A null item means there is nothing to request, so the user is told to come
                    // back later.
                    toast = Toast.makeText(ProductLibraryActivity.this, "Please re-visit section in sometime.", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
            } else {
                toast = Toast.makeText(ProductLibraryActivity.this, getString(R.string.check_network), Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A size of zero or less shows the empty layout, with the products label plus the module title
     * and a refresh hint. Any positive size hides it.
     */
    public final void updateNoDataView(int arrayListSize) {
        if (arrayListSize <= 0) {
            contentTypeText.setText(getResources().getString(R.string.products) + " " + AppUtils2.getModuleTitle(moduleId));
            noRecordText.setText(getResources().getString(R.string.refresh));
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    public final void applyRetryButtonTheme() {
        try {
            applyButtonTheme(retryButton);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Parses the array into Tag beans in their original order. Leaves are looked up in
     * ReadStatusContract by moduleId and tag id, and get the first Universal returned; non-leaf
     * tags are never queried. For example, three tags of which one has children give two queries
     * and three adapter rows, and the no-data view is hidden.
     */
    public final void showTags(String tagList) {
        try {
            JsonArray jsonArray = new JsonParser().parse(tagList).getAsJsonArray();
            ArrayList<Tag> tagBeans = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                Tag obj = new Tag();
                obj.dataSetter(jsonArray.get(i).getAsJsonObject());
                tagBeans.add(obj);
                String tagChildrenString = obj.getmChildren();
                if (TextUtils.isEmpty(tagChildrenString)) tagChildrenString = "[]";
                JsonArray jsonArrayTagChildren = new JsonParser().parse(tagChildrenString).getAsJsonArray();
                if (jsonArrayTagChildren.size() <= 0) {
                    obj.setLastElement(true);
                    // A null cursor just leaves the tag without content, and onTagClick then
                    // reports "Content not found."
                    Cursor cursor = ProductLibraryActivity.this.getContentResolver().query(ReadStatusContract.CONTENT_URI, null, "_moduleid=? AND _tagid=?", new String[]{moduleId, obj.getmTagId()}, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            ArrayList<Universal> universalArrayList = Universal.retrieveFromDatabase(cursor);
                            if (universalArrayList.size() > 0) {
                                Universal universalObj = universalArrayList.get(0);
                                obj.setUniversal(universalObj);
                            }

                        }
                        // Closed whether or not it had rows, so each leaf query releases its
                        // cursor before the next element.
                        cursor.close();
                    }
                } else obj.setLastElement(false);
            }
            // If any element fails to parse, the catch skips this line, so the adapter keeps its
            // previous contents.
            tagAdapter.updateTags(tagBeans);
            updateNoDataView(tagBeans.size());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void loadTags() {
        // A fresh adapter is created on each call and starts empty until showTags supplies data.
        tagAdapter = new TagAdapter(this);
        tagRecyclerView.setAdapter(tagAdapter);
        tagAdapter.notifyDataSetChanged();
        // Root online: refresh, whose callback later calls loadStoredTags. Root offline: the
        // cached JSON is read at once. Child level: the list passed in from the parent is used.
        if (isFromRoot) {
            if (AppUtils2.isNetworkAvailable()) refreshContent(true);
            else loadStoredTags();
        } else {
            if (tagListJson == null) updateNoDataView(0);
            else showTags(tagListJson);
        }
    }

    public final void setupRecyclerView() {
        try {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            tagRecyclerView.setLayoutManager(mLayoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retry always runs refreshContent(true), which ends by showing the cached top-level "Tags"
     * array, whatever level this screen is.
     */
    public final void setClickListeners() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshContent(true);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the toolbar arrow through the same path as the system back key, so both
                // finish the screen with the back transition.
                onBackPressed();
            }
        });
    }
}
