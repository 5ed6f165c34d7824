/*
 * Reads category names from the "categoryArray" extra and returns the tapped one to the caller
 * under "category" with RESULT_OK. onCreate only stores the intent and binds the toolbar and list.
 * The list itself is built in onResume, which re-reads the categories, creates a fresh
 * CategoryAdapter and adds a divider decoration. It then wires the back button and, when an
 * adapter exists, the item click. The click handler reads the adapter position as an index into
 * the categories field.
 */
package com.application.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.application.R;
import com.application.ui.view.ObservableRecyclerView;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.CategoryAdapter;
import unnamed.Logger;
import unnamed.StickyHeaderDecoration;
import unnamed.ThemeManager;

public class SimpleRecyclerItemActivity extends BaseActivity{

    private final static String TAG = SimpleRecyclerItemActivity.class.getSimpleName();

    /**
     * Rebuilt by readCategories on every resume; the click handler indexes it by adapter position.
     */
    private ArrayList<String> categories;

    private Toolbar toolbar;

    private AppCompatTextView titleView;

    private ImageView backButton;

    private ObservableRecyclerView recyclerView;

    private CategoryAdapter categoryAdapter;

    /**
     * Stored once in readIntent and read again by readCategories on every resume.
     */
    protected Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_item_details);
        applyWindowSetup();
        readIntent();
        initToolbar();
        initViews();
        applyToolbarStyle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than home get the default handling; home closes the screen with the back
        // transition and reports the event as handled.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        AppUtils.applyBackTransition(SimpleRecyclerItemActivity.this);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a new adapter replaces the previous one each time the screen
        // returns to the foreground.
        setupRecyclerView();
        // The item listener is set after the adapter is built; with no categories there is no
        // adapter and the item listener is skipped.
        setupListeners();
    }

    private void applyToolbarStyle() {
        try {
            ThemeManager.getInstance(this).applyToolbarThemeAlt(SimpleRecyclerItemActivity.this, this, toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void readIntent() {
        intent = getIntent();

    }

    private ArrayList<String> readCategories() {
        try {
            categories = new ArrayList<>();
            // A missing extra gives a null array, the loop then throws a NullPointerException and
            // the catch returns null; an array of "A" and "B" becomes the list [A, B].
            String[] catArr = intent.getStringArrayExtra("categoryArray");
            for (String catName : catArr) {
                categories.add(catName);
            }
            return categories;
        } catch (Exception ex) {
            Logger.debug("tmessages", ex.toString());
            return null;
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (AppCompatTextView) findViewById(R.id.toolbar_title);
        // The toolbar title is left blank.
        titleView.setText("");
        backButton = (ImageView) findViewById(R.id.action_back_btn);
        setToolbar(toolbar);
    }

    private void initViews() {

        FrameLayout adBanner = findViewById(R.id.ad_container);

        recyclerView = (ObservableRecyclerView) findViewById(R.id.list);

    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        categories = readCategories();
        // Null means the extra was missing or unreadable, and the list is then left without an
        // adapter.
        if (categories != null) {
            categoryAdapter = new CategoryAdapter(this, null);
            recyclerView.setAdapter(categoryAdapter);

            recyclerView.addItemDecoration(
                    new StickyHeaderDecoration.Builder(this)
                            .setColor(AppUtils2.getDividerColor())
                            .setDimensions(R.dimen.divider_height, R.dimen.divider_height)
                            .build()
            );
        }
    }

    private void setupItemClick() {
        if (categoryAdapter == null) {
            return;
        }
        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                int id = v.getId();
                // Only clicks on the view with id item act; any other view the adapter reports is
                // ignored.
                if (id == R.id.item) {
                    Intent intent = new Intent();
                    // The position indexes the categories field, so with categories "A" and "B",
                    // position 1 returns "B".
                    intent.putExtra("category", categories.get(position));
                    setResult(Activity.RESULT_OK, intent);
                    // This path finishes without the back transition that the back button applies.
                    finish();
                }
            }

        });
    }

    private void setupListeners() {
        setupBackButton();
        setupItemClick();
    }

    private void setupBackButton() {
        try {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    AppUtils.applyBackTransition(SimpleRecyclerItemActivity.this);
                }
            });
        } catch (Exception e) {
            // Failures in wiring the back button are logged at debug level, not as errors.
            Logger.debug(TAG, e.toString());
        }
    }


}
