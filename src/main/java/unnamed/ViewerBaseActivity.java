/*
 * onCreate builds a scroll view holding a vertical column of page placeholders, takes the file
 * path from the intent and hands it to showPages. showPages opens a PdfRenderer and adds one empty
 * ImageView per page, sized to its final height. renderVisiblePages then fills or clears those
 * views on every scroll change, using the shared renderer, descriptor and pageWidth fields. The
 * renderer and its file descriptor stay open for the activity's whole life and are closed in
 * onDestroy.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;

/**
 * Base of the PDF viewer screen: shows every page of the PDF file named by the launching intent
 * (extra "net.sf.andpdf.extra.PDFFILENAME", the viewer's file-name extra, else "path") one below
 * the other, each page scaled to the screen's width. The screen builds its own layout in code.
 */
public abstract class ViewerBaseActivity extends BaseActivity {

    public static final String TAG = ViewerBaseActivity.class.getSimpleName();
    public static final String EXTRA_PDF_FILE_NAME = "net.sf.andpdf.extra.PDFFILENAME";

    public LinearLayout pagesLayout;
    /**
     * Opened once in showPages and reused for every later render; null until a file has opened,
     * which renderVisiblePages checks first.
     */
    public PdfRenderer renderer;
    public ParcelFileDescriptor descriptor;
    public ScrollView scrollView;
    /**
     * Screen width in pixels when the file was opened; every page bitmap and height is computed
     * from it.
     */
    public int pageWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            scrollView = new ScrollView(this);
            pagesLayout = new LinearLayout(this);
            pagesLayout.setOrientation(LinearLayout.VERTICAL);
            pagesLayout.setBackgroundColor(Color.LTGRAY);
            scrollView.addView(pagesLayout);
            // Pages are drawn as they come near the screen.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    renderVisiblePages();
                }
            });
            setContentView(scrollView);

            // The second extra is tried only when this one is absent or empty.
            String path = getIntent().getStringExtra(EXTRA_PDF_FILE_NAME);
            if (TextUtils.isEmpty(path)) {
                path = getIntent().getStringExtra("path");
            }
            showPages(path);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Lays out a place for each page of the file, scaled to the screen's width; a missing or
     * unreadable file shows no pages.
     */
    public void showPages(String path) {
        try {
            // Returning here leaves renderer null, so later scroll events draw nothing.
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                Logger.debug(TAG, "no pdf file to show: " + path);
                return;
            }
            descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            // The descriptor is kept open in a field rather than closed here, because the renderer
            // reads from it for every later page render.
            renderer = new PdfRenderer(descriptor);
            pageWidth = getResources().getDisplayMetrics().widthPixels;
            // PdfRenderer allows only one page open at a time, so each page is closed in finally
            // before the next one opens.
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                try {
                    // Keeps the page's aspect ratio at screen width. A 612 × 792 page on a 1080 px
                    // screen gets 1080 × 792 / 612 = 1397 px with integer division; the Math.max
                    // guards prevent a division by zero and a zero-height view.
                    int height = Math.max(1, pageWidth * page.getHeight() / Math.max(1, page.getWidth()));
                    ImageView pageView = new ImageView(this);
                    pageView.setBackgroundColor(Color.WHITE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height);
                    // The 8 px gap shows the grey background between pages; renderVisiblePages
                    // must add the same margin when it sums page offsets.
                    params.bottomMargin = 8;
                    pagesLayout.addView(pageView, params);
                } finally {
                    page.close();
                }
            }
            // Draws the first screens right away, since no scroll event has happened yet.
            renderVisiblePages();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Draws the pages within a screen of the visible part and lets the bitmaps of the others go,
     * so a long file holds only a few pages in memory.
     */
    public void renderVisiblePages() {
        try {
            // Scroll events can arrive before a file is open, or after it failed to open.
            if (renderer == null) {
                return;
            }
            int screen = getResources().getDisplayMetrics().heightPixels;
            // The window runs from one screen above the visible top to two screens below it. On a
            // 1920 px screen scrolled to 5000, pages overlapping 3080 to 8840 are kept.
            int from = scrollView.getScrollY() - screen;
            int to = scrollView.getScrollY() + 2 * screen;
            // Page tops are summed from layout params rather than read from the views, so they are
            // known even before layout has run.
            int top = 0;
            for (int i = 0; i < pagesLayout.getChildCount(); i++) {
                ImageView pageView = (ImageView) pagesLayout.getChildAt(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pageView.getLayoutParams();
                // A page counts as near when any part of it overlaps the window.
                boolean near = top + params.height >= from && top <= to;
                // A null drawable marks a page not yet drawn, so each page is rendered once while
                // it stays near.
                if (near && pageView.getDrawable() == null) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    try {
                        // Full-width ARGB_8888: a 1080 × 1397 page takes 1080 × 1397 × 4 ≈ 6 MB,
                        // which is why pages far from view are dropped.
                        Bitmap bitmap = Bitmap.createBitmap(pageWidth, params.height, Bitmap.Config.ARGB_8888);
                        // The bitmap is whitened first, because render paints only the page's
                        // content and would leave unpainted areas transparent.
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        pageView.setImageBitmap(bitmap);
                    } finally {
                        page.close();
                    }
                } else if (!near && pageView.getDrawable() != null) {
                    // Dropping the drawable releases the view's hold on the bitmap; the page is
                    // rendered again if it comes back near.
                    pageView.setImageDrawable(null);
                }
                // Must add the same bottomMargin that showPages set, or every later page's
                // computed position drifts from where it is really laid out.
                top += params.height + params.bottomMargin;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (renderer != null) {
                // The renderer is closed before the descriptor it reads from.
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // Outside the try, so super.onDestroy runs even when closing failed.
        super.onDestroy();
    }
}
