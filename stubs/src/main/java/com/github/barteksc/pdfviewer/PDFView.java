// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer): not served by the registry,
// and it renders with its own native PDFium build. This view opens the file with the platform's
// PdfRenderer and draws its first page plainly.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import java.io.File;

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
            canvas.drawBitmap(page, null, new android.graphics.Rect(0, 0, getWidth(), getHeight()), null);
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

        public void load() {
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd);
                 PdfRenderer.Page first = renderer.openPage(0)) {
                page = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
                page.eraseColor(Color.WHITE);
                first.render(page, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                invalidate();
            } catch (Exception e) {
                if (onErrorListener != null) onErrorListener.onError(e);
            }
        }
    }
}
