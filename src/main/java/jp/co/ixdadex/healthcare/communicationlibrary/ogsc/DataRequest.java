package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import java.util.Calendar;

/**
 * DataRequest structure for a measurement/activity record type and period.
 */
public class DataRequest {
    /**
     * Constructor.
     * @param type Type of measurement/activity record.
     * @param userId User's identifier.
     * @param startDate Record entry start date/time.
     * @param endDate Record entry end date/time.
     */
    public DataRequest(final int type, final byte[] userId, final Calendar startDate, final Calendar endDate) {
    }
}
// End of DataRequest
