/*
 * Shows a local PDF one page per swipe. onCreate inflates the layout, styles the status bar and
 * toolbar, binds the pager and page label, then reads the launch extras. When the id, category and
 * path extras are all present, openPdf opens the file read-only through a PdfRenderer, and
 * setupAdapter hands that renderer and its page count to a PdfPagerAdapter. The renderer and its
 * file descriptor stay open until onDestroy closes them, and a missing extra or a document with no
 * pages finishes the activity with the back transition.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.application.R;

import java.io.File;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.Logger;
import unnamed.PdfPagerAdapter;
import unnamed.ScreenTracker;
import unnamed.StatusBarHelper;

public class PdfRendererPagerActivity extends BaseActivity {

    public final static String TAG = PdfRendererPagerActivity.class
            .getSimpleName();

    public Intent intent;
    public String fileId;
    public String category;
    public String filePath;
    public Toolbar toolbar;
    public AppCompatTextView pageIndicator;
    public ViewPager viewPager;
    public PdfPagerAdapter pagerAdapter;
    public int pageCount;
    /**
     * Opened in openPdf and read by pdfRenderer; both stay open until closeRenderer runs.
     */
    public ParcelFileDescriptor fileDescriptor;
    public PdfRenderer pdfRenderer;
    public PdfRenderer.Page currentPage;
    public StatusBarHelper statusBarHelper;

    /**
     * Closes in reverse order of opening: page, renderer, then the descriptor beneath it. Any
     * exception, including a null renderer when no PDF was opened, is logged and skips the closes
     * after it.
     */
    public final void closeRenderer() {
        try {
            if (null != currentPage) {
                currentPage.close();
            }
            pdfRenderer.close();
            fileDescriptor.close();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void readIntentExtras() {
        intent = getIntent();
        if (intent != null) {
            try {
                fileId = intent.getStringExtra("id");
                // A missing category extra makes toString throw, which lands in the catch below
                // and finishes the activity like any other missing extra.
                category = intent.getStringExtra("category").toString();
                filePath = intent.getStringExtra("path");
                // All three extras must be non-empty, although only filePath is used to open the
                // document.
                if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(category) ||
                        TextUtils.isEmpty(filePath)) {
                    finish();
                    AppUtils.applyBackTransition(this);
                    return;
                }
                // Even with complete extras, the PDF is only opened when AppUtils.isLollipopOrLater()
                // allows it; otherwise the activity closes.
                if (AppUtils.isLollipopOrLater()) {
                    openPdf();
                } else {
                    finish();
                    AppUtils.applyBackTransition(this);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
                finish();
                AppUtils.applyBackTransition(this);
            }
        }
    }

    public final void setupToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.player_toolbar);
            toolbar.setTitle(getResources().getString(R.string
                    .title_pdf_document));
            toolbar.setTitleTextColor(getResources()
                    .getColor(R.color
                    .colorWhiteSmoke));
            toolbar.setBackgroundColor(getResources()
                    .getColor(R.color
                    .colorBrandPrimary));
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void bindViews() {
        viewPager = (ViewPager)
                findViewById(R.id.pdfViewPager);
        pageIndicator = (AppCompatTextView)
                findViewById(R.id.pdfViewPageIndicator);
    }

    public final void setupPlaceholder() {

    }

    /**
     * Returns 0 when openPdf has not created a renderer, which setupAdapter handles the same way
     * as an empty document.
     */
    public int getPageCount() {
        if (null != pdfRenderer) {
            return pdfRenderer.getPageCount();
        }
        return 0;
    }

    public final void openPdf() {
        try {
            // When isFileAvailable returns false, nothing is opened and setupAdapter is not
            // called, so the activity stays on screen with an empty pager.
            if (isFileAvailable(filePath)) {
                fileDescriptor = ParcelFileDescriptor.open(
                        new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
                pdfRenderer = new PdfRenderer(fileDescriptor);
                setupAdapter();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void addPageChangeListener() {
        try {
            viewPager.setOnPageChangeListener(
                    new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset,
                                                   int positionOffsetPixels) {
                            // getCurrentItem is zero-based, so for a 5-page file the label reads
                            // 0/5 on the first page and 4/5 on the last. onPageScrolled fires
                            // throughout a swipe, so the label follows the current item as it
                            // changes.
                            pageIndicator.setText(viewPager.getCurrentItem() + "/" +
                                    pageCount);
                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    }
            );
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupAdapter() {
        try {
            // Relies on bindViews having already set viewPager and pageIndicator, which onCreate
            // ensures by binding before reading the extras.
            pageCount = getPageCount();
            if (pageCount > 0) {
                pagerAdapter = new PdfPagerAdapter(
                        getSupportFragmentManager(), pdfRenderer, pageCount);
                // The listener is attached before the adapter so the label tracks every scroll,
                // and the initial text is set explicitly just below.
                addPageChangeListener();
                viewPager.setAdapter(pagerAdapter);
                pageIndicator.setText(
                        viewPager.getCurrentItem() + "/" + pageCount);
            } else {
                finish();
                AppUtils.applyBackTransition(this);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupStatusBar() {
        try {
            // API 21 and later colour the status bar through the window itself, while older
            // versions fall back to StatusBarHelper with a transparent bar tinted black.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                window.addFlags(WindowManager
                        .LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);

            } else {
                statusBarHelper = new StatusBarHelper(this);
                statusBarHelper.setTransparent(true);
                statusBarHelper.setTintColor(getResources().getColor(android.R.color
                        .black));
            }
        } catch (Exception e) {
            // Failures here only go to the info log, so a styling error never stops the viewer
            // from opening.
            Log.i(TAG, e.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupToolbar and bindViews look up views. bindViews must
        // also run before readIntentExtras, because opening the PDF fills the pager and the label.
        setContentView(R.layout.content_pdf_renderer_viewer);
        applyWindowSetup();
        setupStatusBar();
        setupToolbar();
        bindViews();
        setupPlaceholder();
        readIntentExtras();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Tracking errors are logged and swallowed so they cannot interrupt resuming the
            // screen.
            ScreenTracker.trackScreen("PDF Viewer", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the renderer and descriptor opened in openPdf, so the file is not left open
        // after the activity is gone.
        closeRenderer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's navigation icon arrives as home and closes the viewer with the back
            // transition.
            case android.R.id.home:
                finish();
                AppUtils.applyBackTransition(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
