/*
 * Holds a numeric result code and a detail string, both fixed at construction since no setter
 * exists.
 */
package app.connectivity.error;

public class ResultInfo {
    private int resultCode;
    private String detailInfo;

    public ResultInfo(int resultCode, String detailInfo) {
        this.resultCode = resultCode;
        this.detailInfo = detailInfo;
    }

    public String getDetailInfo() {
        return this.detailInfo;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    @Override
    public String toString() {
        // A null detailInfo prints as the text null.
        return new String("ResultInfo:mResultCode = " + this.resultCode + ", mDetailInfo = " + this.detailInfo);
    }
}
