// Stand-in for the image compressor of id.zelory:compressor (2.x API): not served by the registry
// this build reads. It scales the image down to the maximum size and writes it in the given format
// and quality into the destination folder, under the source file's name.
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Compressor {
    private int maxWidth = 612;
    private int maxHeight = 816;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String destinationDirectoryPath;

    public Compressor(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    public Compressor setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; return this; }
    public Compressor setMaxHeight(int maxHeight) { this.maxHeight = maxHeight; return this; }
    public Compressor setCompressFormat(Bitmap.CompressFormat compressFormat) { this.compressFormat = compressFormat; return this; }
    public Compressor setQuality(int quality) { this.quality = quality; return this; }
    public Compressor setDestinationDirectoryPath(String destinationDirectoryPath) { this.destinationDirectoryPath = destinationDirectoryPath; return this; }

    public File compressToFile(File imageFile) throws IOException {
        File out = new File(destinationDirectoryPath, imageFile.getName());
        out.getParentFile().mkdirs();
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(compressFormat, quality, stream);
        }
        return out;
    }
}
