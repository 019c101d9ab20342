// Stand-in for the ECG SDK's PDF report helper (com.evdabex.ecg.record.EvdaBexPdfHelper): part of the
// ECG SDK, which is not on any registry. It writes a one-page report of the recording's details.
package com.evdabex.ecg.record;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import com.evdabex.api.EvdaBexEcg;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EvdaBexPdfHelper {

    public enum Size { LETTER, A_4 }

    public interface PdfListener {
        void onShowPdf(File file);

        void onEncryptPdf(File file, String password);

        void onError();
    }

    public static class PatientInfo {
        final String name;
        final String patientId;
        final Long dateOfBirth;
        final String gender;

        public PatientInfo(String name, String patientId, Long dateOfBirth, String gender) {
            this.name = name;
            this.patientId = patientId;
            this.dateOfBirth = dateOfBirth;
            this.gender = gender;
        }
    }

    /** Writes the report to destination and hands it to the listener to show. */
    public void createPdfWithEncryptionPrompt(Activity activity, EvdaBexEcg ecg, Size size, File destination,
            String logoAssetPath, PatientInfo patientInfo, String categories, String notes,
            PdfListener listener, boolean showEncryptionPrompt, boolean encrypt) {
        List<String> lines = new ArrayList<>();
        DateFormat format = DateFormat.getDateTimeInstance();
        if (patientInfo != null) {
            lines.add(patientInfo.name);
            if (patientInfo.dateOfBirth != null) {
                lines.add(DateFormat.getDateInstance().format(new Date(patientInfo.dateOfBirth)));
            }
        }
        lines.add(format.format(new Date(ecg.getRecordedAtMs())));
        lines.add((ecg.getDurationMs() / 1000) + " s");
        if (ecg.getEcgEvaluation() != null && ecg.getEcgEvaluation().getDetermination() != null) {
            lines.add(ecg.getEcgEvaluation().getDetermination().name());
        }
        if (categories != null) {
            lines.add(categories);
        }
        if (notes != null) {
            lines.add(notes);
        }
        int width = size == Size.LETTER ? 612 : 595;
        int height = size == Size.LETTER ? 792 : 842;
        PdfDocument document = new PdfDocument();
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(width, height, 1).create());
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        paint.setTextSize(12f);
        float y = 48f;
        for (String line : lines) {
            canvas.drawText(line, 48f, y, paint);
            y += 18f;
        }
        document.finishPage(page);
        try (FileOutputStream out = new FileOutputStream(destination)) {
            document.writeTo(out);
        } catch (IOException e) {
            listener.onError();
            return;
        } finally {
            document.close();
        }
        listener.onShowPdf(destination);
    }
}
