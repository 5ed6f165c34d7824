/*
 * newInstance gives each fragment a page index and the renderer. onCreateView builds a plain
 * ImageView and renders the page into it at once, so the page is drawn again whenever the view is
 * recreated. The bitmap follows the page's aspect ratio at screen width. Drawing locks the
 * renderer because sibling page fragments use the same instance.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the PDF pager (PdfPagerAdapter): renders page `index` of the shared renderer into an
 * image as wide as the screen.
 */
public class PdfPageFragment extends BaseFragment {

    public static final String TAG = PdfPageFragment.class.getSimpleName();

    public int index;
    public PdfRenderer renderer;
    public ImageView pageView;

    /**
     * State is held only in fields, like ImageFragment, so the shared renderer is not copied.
     */
    public static PdfPageFragment newInstance(int index, PdfRenderer renderer) {
        PdfPageFragment fragment = new PdfPageFragment();
        fragment.index = index;
        fragment.renderer = renderer;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageView = new ImageView(inflater.getContext());
        pageView.setAdjustViewBounds(true);
        pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        renderPage();
        return pageView;
    }

    /**
     * The renderer allows one open page at a time, so the page is opened, drawn and closed under
     * the renderer's lock. A missing renderer or bad index leaves the page blank.
     */
    public final void renderPage() {
        try {
            if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
                return;
            }
            int width = getResources().getDisplayMetrics().widthPixels;
            synchronized (renderer) {
                PdfRenderer.Page page = renderer.openPage(index);
                try {
                    // Keeps the page's aspect ratio at screen width. For example, a 612 x 792 page
                    // on a 1080 px screen gives 1080 * 792 / 612 = 1397 px after integer division.
                    // The Math.max calls stop a zero page width from dividing by zero and a zero
                    // result from making an empty bitmap.
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // A new ARGB_8888 bitmap is transparent and render only draws the page
                    // content, so white is painted first as the paper.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    pageView.setImageBitmap(bitmap);
                } finally {
                    // Closed in finally so that a failed render does not leave the page open,
                    // which would make the next openPage on the shared renderer fail.
                    page.close();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
