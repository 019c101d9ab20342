// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer): not served by the registry,
// and it renders with its own native PDFium build. This view reads the file with Apache PDFBox
// (org.apache.pdfbox:pdfbox, plain Java) and draws its first page plainly, fitted to the view's width.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PDFView extends View {
    private Bitmap page;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (page != null) {
            int height = getWidth() * page.getHeight() / page.getWidth();
            canvas.drawBitmap(page, null, new Rect(0, 0, getWidth(), height), null);
        }
    }

    public class Configurator {
        private final File file;
        private boolean enableSwipe = true;
        private OnErrorListener onErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /** Reads the file and draws its first page at the screen's density; a file that is no PDF goes to onError. */
        public void load() {
            PDDocument document;
            try {
                document = Loader.loadPDF(file);
            } catch (IOException e) {
                if (onErrorListener != null) onErrorListener.onError(e);
                return;
            }
            try (PDDocument opened = document) {
                BufferedImage image = new PDFRenderer(opened).renderImage(0, getResources().getDisplayMetrics().density);
                int width = image.getWidth();
                int height = image.getHeight();
                page = Bitmap.createBitmap(image.getRGB(0, 0, width, height, null, 0, width), width, height, Bitmap.Config.ARGB_8888);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            invalidate();
        }
    }
}
