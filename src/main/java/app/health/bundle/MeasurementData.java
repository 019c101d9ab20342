/*
 * Holds one measurement: who and what was measured (user, serial id, index id), start and end
 * times both as long UTC values and as raw numbers, the value with its exponent and unit, and the
 * division fields used by metadata entries. setStartDate and setEndDate each fill two fields from
 * one compact date string: the number through CommonUtils.decimalToLong and the UTC time through
 * DateUtil.parseCompactDateString. Both consult indexId and timezone, so those must be set first.
 */
package app.health.bundle;

import app.log.DateUtil;
import app.log.DebugLogger;
import j.f.a.b.util.CommonUtils;

import java.util.Calendar;

public class MeasurementData {
    private static final String logTag = DebugLogger.getClassTag(MeasurementData.class);

    private int userId;
    private String serialId;
    /**
     * Set either from a Calendar by setCommunicationStartTime or copied directly as a long.
     */
    private long communicationStart;
    private long startDateUtc;
    private long endDateUtc;
    /**
     * The date text read as a number, kept alongside the parsed UTC time.
     */
    private long startDateNumber;
    private long endDateNumber;
    private long measurementValue;
    private long baseMeasurement;
    private int indexId;
    private long divisionInterval;
    private long divisionStartUtc;
    private String metaText;
    private int exponent;
    private int unit;
    private int sequenceNo;
    private String timezone;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public long getCommunicationStart() {
        return communicationStart;
    }

    /**
     * Package-private; stores the Calendar reduced by DateUtil.truncateToSecond, as the date
     * setters do for their UTC fields.
     */
    void setCommunicationStartTime(Calendar communicationStartTime) {
        this.communicationStart = DateUtil.truncateToSecond(communicationStartTime);
    }

    public void setCommunicationStart(long communicationStart) {
        this.communicationStart = communicationStart;
    }

    public long getStartDateUtc() {
        return startDateUtc;
    }

    public void setStartDateUtc(long startDateUtc) {
        this.startDateUtc = startDateUtc;
    }

    public long getEndDateUtc() {
        return endDateUtc;
    }

    public void setEndDateUtc(long endDateUtc) {
        this.endDateUtc = endDateUtc;
    }

    public long getStartDateNumber() {
        return startDateNumber;
    }

    public void setStartDateNumber(long startDateNumber) {
        this.startDateNumber = startDateNumber;
    }

    public long getEndDateNumber() {
        return endDateNumber;
    }

    public void setEndDateNumber(long endDateNumber) {
        this.endDateNumber = endDateNumber;
    }

    public long getMeasurementValue() {
        return measurementValue;
    }

    public void setMeasurementValue(long measurementValue) {
        this.measurementValue = measurementValue;
    }

    public long getBaseMeasurement() {
        return baseMeasurement;
    }

    public void setBaseMeasurement(long baseMeasurement) {
        this.baseMeasurement = baseMeasurement;
    }

    public int getIndexId() {
        return indexId;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public long getDivisionInterval() {
        return divisionInterval;
    }

    public void setDivisionInterval(long divisionInterval) {
        this.divisionInterval = divisionInterval;
    }

    public long getDivisionStartUtc() {
        return divisionStartUtc;
    }

    public void setDivisionStartUtc(long divisionStartUtc) {
        this.divisionStartUtc = divisionStartUtc;
    }

    public String getMetaText() {
        return metaText;
    }

    public void setMetaText(String metaText) {
        this.metaText = metaText;
    }

    public int getExponent() {
        return exponent;
    }

    public void setExponent(int exponent) {
        this.exponent = exponent;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setMeasuredStatus(int measuredStatus) {
    }

    public void setReservedA(int totalCount) {
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Returns false only when decimalToLong gives -1. Text that is a number but cannot be parsed
     * as a date still returns true, with startDateUtc set to 0.
     */
    public boolean setStartDate(String startDate) {
        //開始日時を数値と日付で設定します。
        this.setStartDateNumber(CommonUtils.decimalToLong(startDate));
        if (-1 == this.getStartDateNumber()) {
            DebugLogger.logError(logTag, "setStartDate() startDate is not number");
            return false;
        }
        Calendar date;
        // Index ids of device family 2 are read as GMT and others in timezone, so indexId and
        // timezone must already be set; a null timezone is passed on as is.
        if (CommonUtils.toDeviceFamily(this.indexId) == 2) {
            date = DateUtil.parseCompactDateString(startDate, "GMT");
        } else {
            date = DateUtil.parseCompactDateString(startDate, this.timezone);
        }
        if (date == null) {
            DebugLogger.logError(logTag, "setStartDate() startDate is " + startDate);
            this.setStartDateUtc(0);
        } else {
            this.setStartDateUtc(DateUtil.truncateToSecond(date));
        }
        return true;
    }

    /**
     * Same as setStartDate for the end time: false only when decimalToLong gives -1, and true with
     * endDateUtc 0 when the date cannot be parsed.
     */
    public boolean setEndDate(String endDate) {
        //終了日時を数値と日付で設定します。デバイスファミリが2の場合はGMTで解釈します。
        this.setEndDateNumber(CommonUtils.decimalToLong(endDate));
        if (-1 == this.getEndDateNumber()) {
            DebugLogger.logError(logTag, "setEndDate() endDate is not number");
            return false;
        }
        Calendar date;
        // Family 2 end dates are read as GMT, as its start dates are.
        if (CommonUtils.toDeviceFamily(this.indexId) == 2) {
            date = DateUtil.parseCompactDateString(endDate, "GMT");
        } else {
            date = DateUtil.parseCompactDateString(endDate, this.timezone);
        }
        if (date == null) {
            DebugLogger.logError(logTag, "setEndDate() endDate is " + endDate);
            setEndDateUtc(0);
        } else {
            setEndDateUtc(DateUtil.truncateToSecond(date));
        }
        return true;
    }
}
