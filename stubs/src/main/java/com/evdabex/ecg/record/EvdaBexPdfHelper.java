// Stand-in for the ECG SDK's PDF report helper (com.evdabex.ecg.record.EvdaBexPdfHelper): part of the
// ECG SDK, which is not on any registry. It writes a plain report of the recording's details (with the
// server stand-in's PDF writer) and, when asked to prompt, offers to protect it with a password (the
// host then has it encrypted).
package com.evdabex.ecg.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import com.evdabex.api.EvdaBexEcg;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import stubs.server.Docs;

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

    /**
     * Writes the report to destination and hands it to the listener to show; with the encryption
     * prompt, a password entered there hands it on to be encrypted instead.
     */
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
        destination.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(destination)) {
            out.write(Docs.pdf("ECG recording", lines));
        } catch (IOException e) {
            listener.onError();
            return;
        }
        if (!showEncryptionPrompt) {
            listener.onShowPdf(destination);
            return;
        }
        EditText password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint("Password");
        new AlertDialog.Builder(activity)
                .setTitle("Protect the report with a password?")
                .setView(password)
                .setPositiveButton("Protect", (dialog, which) -> {
                    if (password.getText().length() > 0) {
                        listener.onEncryptPdf(destination, password.getText().toString());
                    } else {
                        listener.onShowPdf(destination);
                    }
                })
                .setNegativeButton("No password", (dialog, which) -> listener.onShowPdf(destination))
                .show();
    }
}
