// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core/-ui): not served by the
// registry, and it decodes video with the device's codecs. The player keeps its settings and plays nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import java.io.IOException;

/** Reads a raw resource named by a rawresource:///id URI. */
public final class RawResourceDataSource {
    public static final String RAW_RESOURCE_SCHEME = "rawresource";

    public static class RawResourceDataSourceException extends IOException {
        public RawResourceDataSourceException(String message) {
            super(message);
        }
    }

    private final Resources resources;
    private Uri uri;
    private AssetFileDescriptor descriptor;

    public RawResourceDataSource(Context context) {
        this.resources = context.getResources();
    }

    public static Uri buildRawResourceUri(int rawResourceId) {
        return Uri.parse(RAW_RESOURCE_SCHEME + ":///" + rawResourceId);
    }

    /** Opens the resource and answers its length. */
    public long open(DataSpec dataSpec) throws RawResourceDataSourceException {
        uri = dataSpec.uri;
        if (!RAW_RESOURCE_SCHEME.equals(uri.getScheme())) {
            throw new RawResourceDataSourceException("URI must use scheme " + RAW_RESOURCE_SCHEME);
        }
        int id;
        try {
            id = Integer.parseInt(uri.getLastPathSegment());
        } catch (NumberFormatException e) {
            throw new RawResourceDataSourceException("Resource identifier must be an integer.");
        }
        descriptor = resources.openRawResourceFd(id);
        if (descriptor == null) {
            throw new RawResourceDataSourceException("Resource is compressed: " + uri);
        }
        // Answers the whole resource length and opens no stream; ExoPlayer's source skips to the
        // spec's position, limits the answer by its length and can then be read.
        return descriptor.getLength();
    }

    public Uri getUri() {
        return uri;
    }

    public void close() throws RawResourceDataSourceException {
        uri = null;
        try {
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException e) {
            throw new RawResourceDataSourceException(e.getMessage());
        } finally {
            descriptor = null;
        }
    }
}
