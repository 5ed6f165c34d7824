/*
 * Stands in for PdfRenderer and its pages under Robolectric. The constructor reads the whole file
 * behind the descriptor into a string, and the page count and page sizes are then found by regex
 * over that string. openPage calls the Page constructor by reflection, which Robolectric sends to
 * ShadowPage, and ShadowPage extracts this shadow from the renderer to reach the same text.
 * Closing sets input to null, after which getPageCount and openPage throw. Closing a page sets its
 * index to -1, after which render throws.
 */
package com.application;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's PdfRenderer: Robolectric has none (the platform's hands the file to the native PDFium
 * through ParcelFileDescriptor.detachFd, which the JVM cannot run). It reads the PDF the descriptor
 * points at for its page count and page sizes; drawing the page is the renderer's job, left undone.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * The renderer this shadow acts for. openPage must hand it to the Page constructor.
     */
    @RealObject public PdfRenderer real;
    /**
     * Also marks whether the renderer is open: null after close.
     */
    public ParcelFileDescriptor input;
    /**
     * Decoded as ISO-8859-1, which maps each byte to exactly one char, so binary streams decode
     * without error and ASCII keys such as /Count match as written.
     */
    public String pdf;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // Read at offset 0 without moving or closing the descriptor, which the renderer keeps.
        FileChannel file = new FileInputStream(input.getFileDescriptor()).getChannel();
        // One buffer sized to the whole file; the positional read does not change the descriptor's
        // own offset.
        ByteBuffer bytes = ByteBuffer.allocate((int) file.size());
        file.read(bytes, 0);
        this.input = input;
        pdf = new String(bytes.array(), StandardCharsets.ISO_8859_1);
    }

    /** The root page tree's /Count, the largest in the file, is the document's page count. */
    @Implementation
    protected int getPageCount() {
        if (input == null) throw new IllegalStateException("Already closed");
        int count = 0;
        // Page tree nodes below the root carry smaller counts, so the largest value wins. A root
        // /Count 5 over kids with /Count 3 and /Count 2 gives 5. A file with no /Count gives 0,
        // which makes every openPage call fail its range check.
        for (Matcher m = Pattern.compile("/Count\\s+(\\d+)").matcher(pdf); m.find(); ) {
            count = Math.max(count, Integer.parseInt(m.group(1)));
        }
        return count;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // getPageCount runs first, so a closed renderer throws its IllegalStateException before
        // the index is checked.
        if (index < 0 || index >= getPageCount()) throw new IllegalArgumentException("Invalid page index");
        // Goes through the real Page constructor so Robolectric creates the page's shadow and runs
        // ShadowPage's __constructor__.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, from(PdfRenderer.class, real), from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        // Closes the descriptor handed to the constructor, which this renderer has kept until now.
        input.close();
        input = null;
    }

    /** A page: its size in points from its MediaBox (the index-th in the file, else the first, inherited). */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        /**
         * index becomes -1 once the page is closed.
         */
        public int index, width, height;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            List<String[]> boxes = new ArrayList<>();
            // Collects the four numbers of every MediaBox in file order.
            Matcher m = Pattern.compile("/MediaBox\\s*\\[([^\\]]*)\\]").matcher(((ShadowPdfRenderer) Shadow.extract(renderer)).pdf);
            while (m.find()) boxes.add(m.group(1).trim().split("\\s+"));
            // When the file has fewer boxes than pages, the page falls back to the first box. For
            // example, three pages sharing one box in the root page tree all take box 0.
            String[] box = boxes.get(index < boxes.size() ? index : 0);
            this.index = index;
            // Width is x2 minus x1 and height is y2 minus y1, truncated to int. A box of 0 0 612
            // 792 gives 612 by 792.
            width = (int) (Float.parseFloat(box[2]) - Float.parseFloat(box[0]));
            height = (int) (Float.parseFloat(box[3]) - Float.parseFloat(box[1]));
        }

        @Implementation protected int getWidth() { return width; }
        @Implementation protected int getHeight() { return height; }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
            // Draws nothing; the only check is that the page is still open.
            if (index == -1) throw new IllegalStateException("Page already closed");
        }

        @Implementation
        protected void close() {
            index = -1;
        }
    }
}
