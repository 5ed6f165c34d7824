/*
 * Supplies page fragments to a pager over a PDF. The page count is fixed at construction, and
 * position i gets a fragment built for page i that shares the same PdfRenderer.
 */
package unnamed;

import android.graphics.pdf.PdfRenderer;

import androidx.fragment.app.Fragment;

public class PdfPagerAdapter extends FragmentStatePagerBase {
    public int count;
    public PdfRenderer renderer;

    public PdfPagerAdapter(androidx.fragment.app.FragmentManager fm, PdfRenderer pdfRenderer, int i) {
        super(fm);
        this.count = i;
        this.renderer = pdfRenderer;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Fragment getItem(int i) {
        return PdfPageFragment.newInstance(i, this.renderer);
    }
}
