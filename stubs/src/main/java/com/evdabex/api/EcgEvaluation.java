// Stand-in for the ECG SDK's API classes (com.evdabex.api): the SDK is not on any registry and needs
// a licence key checked by its maker, the ECG devices and a phone's microphone/NFC.
package com.evdabex.api;

import java.util.Locale;

/** The analysis of a recording; the determination follows the analysis result key. */
public class EcgEvaluation {
    private String kardiaAiVersion;
    private String kaiResult;
    private Float averageHeartRate;
    private boolean inverted;
    private String algorithmResultDescription;
    private String algorithmResultText;

    public String getKardiaAiVersion() { return kardiaAiVersion; }
    public void setKardiaAiVersion(String kardiaAiVersion) { this.kardiaAiVersion = kardiaAiVersion; }
    public String getKaiResult() { return kaiResult; }
    public void setKaiResult(String kaiResult) { this.kaiResult = kaiResult; }
    public Float getAverageHeartRate() { return averageHeartRate; }
    public void setAverageHeartRate(Float averageHeartRate) { this.averageHeartRate = averageHeartRate; }
    public boolean isInverted() { return inverted; }
    public void setInverted(boolean inverted) { this.inverted = inverted; }
    public String getAlgorithmResultDescription() { return algorithmResultDescription; }
    public String getAlgorithmResultText() { return algorithmResultText; }

    /** Null when the result key is missing or unknown. */
    public EvdaBexDetermination getDetermination() {
        if (kaiResult == null) {
            return null;
        }
        try {
            return EvdaBexDetermination.valueOf(kaiResult.toUpperCase(Locale.US));
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }

    /**
     * The colour resource that marks the result (the app resolves it with getColor): green for
     * normal, red for a finding, grey when there is none; 0 without a result.
     */
    public int getResultColor() {
        EvdaBexDetermination determination = getDetermination();
        if (determination == null) {
            return 0;
        }
        switch (determination) {
            case NORMAL:
                return android.R.color.holo_green_dark;
            case AFIB:
            case BRADYCARDIA:
            case TACHYCARDIA:
                return android.R.color.holo_red_dark;
            default:
                return android.R.color.darker_gray;
        }
    }

    /** Only a normal result carries a disclaimer. */
    public String getResultDisclaimerText() {
        return getDetermination() == EvdaBexDetermination.NORMAL
                ? "This analysis does not check for heart attack, blood clots or stroke." : null;
    }
}
