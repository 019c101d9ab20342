// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer): not served by the registry.
package com.github.barteksc.pdfviewer.listener;

/** Told when a document cannot be opened. */
public interface OnErrorListener {
    void onError(Throwable t);
}
