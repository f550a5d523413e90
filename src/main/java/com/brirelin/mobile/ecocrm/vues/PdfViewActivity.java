/*
 * Renders every page of a local PDF with the platform PdfRenderer into bitmaps, all at once in
 * onCreate. The pages are stacked as ImageViews in a vertical layout inside a ScrollView, and
 * nothing is rendered lazily.
 */
package com.brirelin.mobile.ecocrm.vues;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

/**
 * Affiche les pages du PDF dont le chemin est dans l'extra net.sf.andpdf.extra.PDFFILENAME.
 */
public class PdfViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(pages);
        setContentView(scrollView);

        String path = getIntent().getStringExtra("net.sf.andpdf.extra.PDFFILENAME");
        try {
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(fd);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // The bitmap takes the page size in PDF points, one pixel per point.
                // adjustViewBounds then keeps its proportions when the ImageView fits it to the
                // layout.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                // Rendering doesn't paint a background, so the bitmap is filled white first.
                // Otherwise areas the PDF leaves empty would show the window behind it.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                page.close();
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                pages.addView(imageView);
            }
            // Closing the renderer also closes the file descriptor it was given.
            renderer.close();
        } catch (IOException e) {
            Log.e("EcoGM", "PdfViewActivity " + path + " : " + e.getMessage());
        }
    }
}
