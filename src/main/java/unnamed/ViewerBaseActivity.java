package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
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
    public PdfRenderer renderer;
    public ParcelFileDescriptor descriptor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ScrollView scrollView = new ScrollView(this);
            pagesLayout = new LinearLayout(this);
            pagesLayout.setOrientation(LinearLayout.VERTICAL);
            pagesLayout.setBackgroundColor(Color.LTGRAY);
            scrollView.addView(pagesLayout);
            setContentView(scrollView);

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
     * Renders each page of the file into an image view; a missing or unreadable file shows no
     * pages.
     */
    public void showPages(String path) {
        try {
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                Logger.debug(TAG, "no pdf file to show: " + path);
                return;
            }
            descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                try {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView pageView = new ImageView(this);
                    pageView.setAdjustViewBounds(true);
                    pageView.setImageBitmap(bitmap);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = 8;
                    pagesLayout.addView(pageView, params);
                } finally {
                    page.close();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        super.onDestroy();
    }
}
