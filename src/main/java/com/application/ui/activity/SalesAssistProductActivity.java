/*
 * Lists the sales-assist entries for one tag and module, read from the SalesAssistUris content
 * provider, and opens a detail screen when one is tapped. onCreate must bind the toolbar and list
 * views before readIntentExtras. That method ends by calling queryProducts, which fills the shared
 * products list through loadProducts and then switches the screen to either the list or the empty
 * state. The inner ProductAdapter reads that same products list for its count and rows. A tap runs
 * openProduct, which re-queries by the row's tag id and, only when rows come back, starts
 * VideoLibraryFullDetailActivity with the row id, the title and the moduleId.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.R;
import com.application.beans.SalesAssistProduct;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.ui.view.WrapLinearLayoutManager;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.DecorationBase;
import unnamed.Logger;
import unnamed.SalesAssistUris;
import unnamed.ScreenTracker;
import unnamed.ThemeManager;

public class SalesAssistProductActivity extends BaseActivity {

    private static final String TAG = SalesAssistProductActivity.class.getSimpleName();

    private Toolbar toolbar;

    private AppCompatTextView titleView, subtitleView;

    private ImageView backButton;

    private Intent intent;

    private ProductAdapter adapter;

    /**
     * Tag id from the "id" extra; it is the first selection argument of queryProducts.
     */
    private String tagId;

    /**
     * Title from the "title" extra; it becomes the subtitle text and is forwarded to the detail
     * screen.
     */
    private String title;

    private String category;

    /**
     * Module id from the "moduleId" extra; it is the second selection argument of the list query,
     * supplies the empty-state wording and is forwarded to the detail screen.
     */
    private String moduleId;

    private ObservableRecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    private FrameLayout emptyView;

    private WrapLinearLayoutManager layoutManager;

    private AppCompatTextView emptyTitleView, emptyMessageView;

    private AppCompatButton primaryButton, secondaryButton;

    /**
     * Rows from the last query, owned by the activity and read directly by ProductAdapter; it
     * stays null until loadProducts runs, which only happens when the cursor has at least one row.
     */
    private ArrayList<SalesAssistProduct> products;

    private ProgressWheel progressWheel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_assist_products);
        applyWindowSetup();
        initToolbar();
        initViews();
        applyToolbarStyle();
        // Must run after initToolbar and initViews: it writes into titleView and subtitleView and,
        // through queryProducts, toggles recyclerView, emptyView and progressWheel.
        readIntentExtras();
        setupBackButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item closes the screen with the back transition; the call still falls
        // through to super, whose return value decides whether the event counts as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            AppUtils.applyBackTransition(SalesAssistProductActivity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failure in screen tracking is only logged, so it cannot stop the screen from resuming.
        try {
            ScreenTracker.trackScreen("SalesAssist InnerList", SalesAssistProductActivity.this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void applyToolbarStyle() {
        try {
            ThemeManager.getInstance(this).applyToolbarTheme(SalesAssistProductActivity.this, this, toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void initToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            titleView = (AppCompatTextView) findViewById(R.id.toolbar_title);
            // Placeholder heading; readIntentExtras replaces it with the category once the extras
            // are read.
            titleView.setText(AppUtils2.getModuleTitle("KnowledgeBank"));
            backButton = (ImageView) findViewById(R.id.action_back_btn);
            subtitleView = (AppCompatTextView) findViewById(R.id.toolbar_subtitle);
            // The subtitle is hidden here; readIntentExtras later sets its text, but nothing in
            // this class makes it visible again.
            subtitleView.setVisibility(View.GONE);
            setToolbar(toolbar);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void initViews() {
        try {
            recyclerView = findViewById(R.id.homeRecyclerView);
            refreshLayout = findViewById(R.id.swipeRefresh);
            emptyView = findViewById(R.id.empty_library);
            emptyTitleView = findViewById(R.id.emptyTxt1);
            emptyMessageView = findViewById(R.id.emptyTxt2);
            primaryButton = findViewById(R.id.emptyButtonBtn1);
            secondaryButton = findViewById(R.id.emptyButtonBtn2);
            progressWheel = findViewById(R.id.homepage_progress_wheel);
            layoutManager = new WrapLinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            primaryButton.setVisibility(View.GONE);
            // Pull-to-refresh is switched off and both empty-state buttons are hidden.
            refreshLayout.setEnabled(false);
            secondaryButton.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void readIntentExtras() {
        try {
            intent = getIntent();
            tagId = intent.getStringExtra("id");
            title = intent.getStringExtra("title");
            category = intent.getStringExtra("category");
            moduleId = intent.getStringExtra("moduleId");
            if (TextUtils.isEmpty(category)){
                category = AppUtils2.getModuleTitle("ProductPortfolio");
            }
            // With no tag id the screen is asked to finish; finish() only schedules the close, so
            // the lines below still run.
            if (TextUtils.isEmpty(tagId)) {
                finish();
            }
            titleView.setText(category);
            subtitleView.setText(title);
            // The query runs once, during onCreate; onResume does not repeat it, so the list shows
            // the provider's rows as they were at creation.
            queryProducts();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void queryProducts() {
        try {
            // Selects all columns of rows matching both tag id and module id, ordered by priority
            // and then by id, so rows of equal priority keep a stable order; priorities 2, 1, 1
            // with ids 7, 9, 4 come back as ids 4, 9, 7.
            Cursor cursor = getContentResolver().query(
                    SalesAssistUris.CONTENT_URI,
                    null,
                    "_sales_assist_tag_id=? AND _sales_assist_module_id=?",
                    new String[]{tagId,moduleId},
                    "_sales_assist_priority ASC, _sales_assist_id ASC"
            );
            // A missing or empty cursor goes straight to the empty state; otherwise the list is
            // filled and checked again, because a failure while reading the first row leaves it
            // empty.
            if (cursor != null && cursor.getCount() > 0) {
                loadProducts(cursor);
                if (products.size() > 0) {
                    showProductList();
                } else {
                    showEmptyState();
                }
            } else {
                showEmptyState();
            }
            // Closing here is possible because loadProducts copies every value into beans and
            // keeps no reference to the cursor.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void loadProducts(Cursor cursor) {
        try {
            // Column positions are looked up once by name and reused for every row.
            int index0 = cursor.getColumnIndex("_sales_assist_tag_id");
            int index1 = cursor.getColumnIndex("_sales_assist_title");
            int index2 = cursor.getColumnIndex("_sales_assist_priority");
            int index3 = cursor.getColumnIndex("_sales_assist_id");
            // The list object is cleared and reused rather than replaced, so the adapter, which
            // reads this field, sees the new rows with no duplicates from an earlier load.
            if (products == null) {
                products = new ArrayList<>();
            } else {
                products.clear();
            }
            // The do-while reads the first row before testing moveToNext, which relies on
            // queryProducts only calling this with at least one row; three rows yield three beans
            // in cursor order.
            cursor.moveToFirst();
            do {
                SalesAssistProduct assistBean = new SalesAssistProduct();
                assistBean.setmId(cursor.getString(index3));
                assistBean.setmTagId(cursor.getString(index0));
                // The _sales_assist_title column is stored as the bean's tag name, which is the
                // text each list row displays.
                assistBean.setmTagName(cursor.getString(index1));
                assistBean.setmPriority(cursor.getString(index2));
                products.add(assistBean);
            }
            while (cursor.moveToNext());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupBackButton() {
        try {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    AppUtils.applyBackTransition(SalesAssistProductActivity.this);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void showEmptyState() {
        try {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
            // Both messages append the module title looked up by moduleId to a string resource, so
            // the wording names the module being viewed.
            emptyTitleView.setText(getResources().getString(R.string.saorry_there_were) + " " + AppUtils2.getModuleTitle(moduleId));
            emptyMessageView.setText(getResources().getString(R.string.when_new) + " " + AppUtils2.getModuleTitle(moduleId) + ", it will show up here.");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void showProductList() {
        try {
            // The first call creates and attaches the adapter; later calls keep it and have every
            // row rebound through refreshAdapter(-1, true).
            if (adapter == null) {
                adapter = new ProductAdapter();
                recyclerView.setHasFixedSize(false);
                recyclerView.setAdapter(adapter);
            } else {
                refreshAdapter(-1, true);
            }
            recyclerView.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Posts an adapter notification chosen by position and doHighlight. A position of -1 rebinds
     * every row, whether doHighlight is true or false. A real position with true rebinds that row,
     * and a real position with false reports that row removed. The Handler defers the notification
     * until the current work on this thread has finished.
     */
    private void refreshAdapter(final int position, final boolean doHighlight) {
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (position == -1 && !doHighlight) {
                            if (adapter.getItemCount() > 0) {
                                recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                            }
                        } else if (position != -1 && doHighlight) {
                            // Runs only when the item count is at least position; with 5 items,
                            // position 3 rebinds row 3.
                            if (recyclerView.getAdapter().getItemCount() >= position) {
                                recyclerView.getAdapter().notifyItemChanged(position);
                            }
                        } else if (position == -1 && doHighlight) {
                            recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                        } else if (position != -1 && !doHighlight) {
                            // Removal is reported only for positions above 0 and no greater than
                            // the item count, so row 0 is never reported removed here.
                            if (recyclerView.getAdapter().getItemCount() >= position && position > 0) {
                                recyclerView.getAdapter().notifyItemRemoved(position);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Adapter over the activity's products list with a single view type; as the DecorationBase
     * delegate it reports no row whose divider should be hidden.
     */
    class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DecorationBase.AdapterDelegate {

        private final String logTag = SalesAssistActivity.ProductAdapter.class.getSimpleName();

        private LayoutInflater inflater;

        public ProductAdapter() {
            inflater = LayoutInflater.from(SalesAssistProductActivity.this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductViewHolder(inflater.inflate(R.layout.sales_assist_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ProductViewHolder) {
                bindItem(holder, position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return itemType(position);
        }

        @Override
        public int getItemCount() {
            // Reads the outer products field directly, so any change to that list appears on the
            // next notification.
            return products.size();
        }

        /**
         * Shows the row's tag name and wires the row layout to openProduct; the position captured
         * is the one from this bind, and rebinding the holder replaces the listener.
         */
        private void bindItem(RecyclerView.ViewHolder holder, int position) {
            try {
                ((ProductViewHolder) holder).titleText.setText(products.get(position).getmTagName());
                ((ProductViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openProduct(position);
                    }
                });
            } catch (Exception ex) {
                Logger.error(logTag, ex);
            }
        }

        private void openProduct(int position) {
            try {
                // Re-queries by this product's tag id only to learn whether the provider still has
                // rows for it; the sort order is irrelevant because only the count is used.
                Cursor cursor = getContentResolver().query(
                        SalesAssistUris.CONTENT_URI,
                        null,
                        "_sales_assist_tag_id=?",
                        new String[]{products.get(position).getmTagId()},
                        "_sales_assist_tag_id ASC"
                );
                Intent intent = null;
                // The detail intent is built only when that query returns at least one row;
                // otherwise the tap does nothing.
                if (cursor != null && cursor.getCount() > 0) {
                    intent = new Intent(SalesAssistProductActivity.this, VideoLibraryFullDetailActivity.class);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (intent != null) {
                    // The detail screen receives the row's own id under "id", plus this screen's
                    // title and moduleId.
                    intent.putExtra("id", products.get(position).getmId());
                    intent.putExtra("title", title);
                    intent.putExtra("moduleId", moduleId);
                    startActivity(intent);
                    AppUtils.applyForwardTransition(SalesAssistProductActivity.this);
                }
            } catch (Exception e) {
                Logger.error(logTag, e);
            }
        }

        /**
         * Every position maps to view type 0, so every row uses ProductViewHolder.
         */
        public int itemType(int position) {
            return 0;
        }

        @Override
        public boolean shouldHideDivider(int position, RecyclerView parent) {
            return false;
        }


        class ProductViewHolder extends RecyclerView.ViewHolder {

            private FrameLayout overlayView;

            private ImageView iconView;

            private AppCompatTextView titleText;

            private LinearLayout itemLayout;

            public ProductViewHolder(View itemView) {
                super(itemView);
                titleText = (AppCompatTextView) itemView.findViewById(R.id.title_cpt_item);
                iconView = (ImageView) itemView.findViewById(R.id.cpt_image);
                ProgressWheel progressWheel = (ProgressWheel) itemView.findViewById(R.id.item_progress_wheel);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.list_items_ll);
                overlayView = (FrameLayout) itemView.findViewById(R.id.ll_top);
                // The overlay frame of every row is hidden as soon as the holder is created.
                overlayView.setVisibility(View.GONE);
            }
        }
    }

}
