/*
 * Flattens a measurement Bundle from a library into lists of MeasurementData, one measurement key
 * per call. The cursor is the pair userIndex/measurementIndex over the userIds and measurementKeys
 * lists. initializeLibraryBundle builds the first user's key list. Each getNextLibraryBundle call
 * first runs advancePosition, which moves to the next user and rebuilds the key list once the
 * current list is used up. Each returned list starts with the main measurement, followed by one
 * entry per divided-data item in its metaData, built by parseLibBundleMetaData. For index id 1031,
 * the divided detail text is also reduced to a count by getDivDbDataValue.
 */
package app.health.bundle;

import android.os.Bundle;
import android.text.TextUtils;

import app.log.DateUtil;
import app.log.DebugLogger;
import j.f.a.b.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Walks a library Bundle one measurement at a time. Top-level keys other than
 * communicationStartTime, serialId and timezone are user ids. Inside each user bundle, keys other
 * than the date, sequence and count keys are measurement keys. initializeLibraryBundle must
 * succeed before getNextLibraryBundle is called.
 */
public class BundleReader {
    private static final String logTag = DebugLogger.getClassTag(BundleReader.class);
    private boolean arrhythmiaDetected;
    /**
     * The whole library bundle; user bundles are fetched from it as the cursor moves.
     */
    private Bundle bundle;
    /**
     * The current user's bundle. It supplies the dates, the sequence, total and ordinal numbers,
     * and each per-measurement bundle.
     */
    private Bundle userBundle;
    private Calendar communicationStartTime;
    private String serialId;
    private String timezone;
    /**
     * Position in userIds of the user being expanded.
     */
    private int userIndex;
    /**
     * Index of the next key in measurementKeys to return; any value past the end means the current
     * user is used up.
     */
    private int measurementIndex;
    private ArrayList<String> userIds;
    private ArrayList<String> measurementKeys;

    /**
     * 呼び出し元は{@link #getNextLibraryBundle()}である
     * @return 一番末尾にいる場合、1が設定される。エラーの場合、2が設定される。エラーでもなく末尾でもない場合、0が設定される。
     */
    private int advancePosition() {
        //次のキーを取得する。
        //展開中の計測値が最後まで展開されていた場合、次の計測値が存在すればそれを展開用に選択する。
        if (measurementIndex > measurementKeys.size() - 1) {
            // The reset runs before the end check. After the last user, measurementIndex is
            // therefore 0 and userIndex equals userIds.size().
            measurementIndex = 0;
            userIndex++;
            arrhythmiaDetected = false;
            measurementKeys = new ArrayList<String>();
            //次の計測値が存在しなければ、これでfinish()
            if (userIndex > userIds.size() - 1) {
                // At the end measurementKeys stays empty, so hasNextLibraryBundle keeps returning
                // false.
                return 1;
            } else {
                //次のユーザの計測値を展開するための処理を行う
                //ユーザ情報を含むバンドルを取得します。
                userBundle = bundle.getBundle(userIds.get(userIndex));
                //中身が無いエラー
                if (userBundle == null) {
                    DebugLogger.logError(logTag,
                            "checkAndUpdateLibraryBundlePosition() user info is not exist.user list id=" + userIds.get(userIndex));
                    // After returning 2, measurementKeys is empty and userIndex still points at
                    // this user. A further call then treats the user as used up and moves on to
                    // the next one.
                    return 2;
                }

                //展開する計測値のリストを取得します。
                Set<String> keys = userBundle.keySet();
                for (String key : keys) {
                    //日付けやシーケンス番号などは除く
                    if (!key.equals("endDate") && !key.equals("startDate")
                            && !key.equals("sequenceNo")
                            && !key.equals("totalNo")
                            && !key.equals("ordinalNo")) {
                        measurementKeys.add(key);
                    }
                }
                //リストが1件も無かったらやっぱりエラー
                if (measurementKeys.size() <= 0) {
                    DebugLogger.logError(logTag,
                            "checkAndUpdateLibraryBundlePosition() measurement list is not exist." + "user list id=" + userIds.get(userIndex));
                    return 2;
                }
            }
        }
        // 0 is also returned, with no state changed, when the current user still has keys left.
        return 0;
    }

    /**
     * 計測データを展開する準備をします。(この処理はgetNextLibraryBundle()の前に確実に呼び出して下さい)。
     * このメソッドが引き数として受け取った{@link Bundle}は{@link #getNextLibraryBundle()}を呼び出す度に一部が展開されます。
     *
     * @param inputBundle ライブラリから出力されたバンドル
     * @return 展開を行えない場合、2を返します。成功した場合、0を返します。
     */
    public int initializeLibraryBundle(Bundle inputBundle) {
        //フィールド初期化
        arrhythmiaDetected = false;
        // Every field is reset here, so one reader can be reused for another bundle. The
        // arrhythmia flag is also cleared for each new user. A communicationStartTime that is not a Calendar
        // throws ClassCastException.
        this.bundle = inputBundle;
        userIndex = 0;
        measurementIndex = 0;
        userIds = new ArrayList<String>();
        measurementKeys = new ArrayList<String>();

        //通信開始時刻を取得する
        communicationStartTime = (Calendar) this.bundle.get("communicationStartTime");
        //取得できない場合
        if (communicationStartTime == null) {
            DebugLogger.logError(logTag,
                    "initializeLibraryBundle() communication start time is not exist");
            return 2;
        }

        //シリアルIDを取得する
        serialId = this.bundle.getString("serialId");
        //シリアルIDが存在しない場合
        if (serialId == null) {
            DebugLogger.logError(logTag, "initializeLibraryBundle() serial id is not exist");
            return 2;
        }

        //タイムゾーン（国・地域）をセットする
        timezone = this.bundle.getString("timezone");
        //タイムゾーン（国・地域）が存在しない場合
        if (timezone == null) {
            DebugLogger.logError(logTag, "initializeLibraryBundle() timezone is not exist");
            return 2;
        }

        //ユーザのリストを取得する
        Set<String> userIdSet = bundle.keySet();
        // Every other top-level key counts as a user id. getNextLibraryBundle later requires it to
        // parse as a decimal int, and it must map to a Bundle.
        for (String key : userIdSet) {
            //通信開始時刻、シリアルID、タイムゾーンは別枠になっているので除外する
            if (!key.equals("communicationStartTime") && !key.equals("serialId") && !key.equals("timezone")) {
                //ユーザIDのリストに追加する
                userIds.add(key);
            }
        }
        //リストが1件も無い場合
        if (userIds.size() <= 0) {
            DebugLogger.logError(logTag, "initializeLibraryBundle() user id list is not exist");
            return 2;
        }

        //ユーザ情報を含むバンドルを取得する
        userBundle = bundle.getBundle(userIds.get(userIndex));
        //取得できない場合
        if (userBundle == null) {
            DebugLogger.logError(logTag, "initializeLibraryBundle() user info("
                    + userIds.get(userIndex) + ") is not exist");
            return 2;
        }
        //計測値のキーのリストを取得する
        Set<String> measureTypeSet = userBundle.keySet();
        for (String key : measureTypeSet) {
            //開始・終了時刻、シーケンス番号、総数、順序番号は別枠になっているので除外する
            if (!key.equals("startDate") && !key.equals("endDate")
                    && !key.equals("sequenceNo")
                    && !key.equals("totalNo")
                    && !key.equals("ordinalNo")) {
                //リストに追加する
                measurementKeys.add(key);
            }
        }
        //リストが1件も無い場合
        if (measurementKeys.size() <= 0) {
            DebugLogger.logError(logTag, "initializeLibraryBundle() measurement list is not exist");
            return 2;
        }
        // On success the cursor points at the first key of the first user.
        return 0;
    }

    /**
     * @return バンドルの終端まで展開した場合にfalseを返し、まだ展開されていない部分があればtrueを返します。
     */
    public boolean hasNextLibraryBundle() {
        // Predicts advancePosition without changing state. For example, with 2 users, userIndex 0
        // and every key of user 0 used, ui becomes 1 and true is returned. Only the existence of
        // another user id is checked, so the following getNextLibraryBundle can still return null.
        int ui = userIndex;
        //次の計測値が存在しなければ、UserIndexはリストの最大より1大きい
        if (measurementIndex > measurementKeys.size() - 1) {
            ui = userIndex + 1;
            //次の計測値が存在しなければ、これでfinish()
        }
        if (ui > userIds.size() - 1) {
            DebugLogger.logVerbose(logTag, "hasNextLibraryBundle() reached end");
            return false;
        }
        return true;
    }

    /**
     * Returns an empty list at the end and null when the data is invalid. Otherwise it returns the
     * main MeasurementData first, followed by any divided entries. An early null return leaves
     * measurementIndex unchanged, so the next call reads the same key again.
     */
    public ArrayList<MeasurementData> getNextLibraryBundle() {
        ArrayList<MeasurementData> mdKai = new ArrayList<MeasurementData>();
        //エラーも何もなければ0、終端にいる場合は1が帰ってくる判定を行う。
        int result = advancePosition();
        //0のときは継続
        if (0 != result) {
            if (1 == result) {
                // The end is logged at error level but returns a non-null empty list, so callers
                // can tell it apart from a failure.
                DebugLogger.logError(logTag, "getNextLibraryBundle() reached end");
                return mdKai;
            } else {
                DebugLogger.logError(logTag, "getNextLibraryBundle() invalid bundle data");
                return null;
            }
        }
        MeasurementData md = new MeasurementData();
        //ここにくるのはエラーも終端にいるわけでもない正常ケースのときのみ
        //md/mdKaiにいろいろデータセットする
        md.setCommunicationStartTime(communicationStartTime);
        md.setSerialId(serialId);
        // The timezone and the index id must be set before setStartDate and setEndDate. Both use
        // them to choose how the date string is parsed.
        md.setTimezone(timezone);
        // Integer.parseInt throws NumberFormatException for a user id that is not a decimal
        // integer.
        md.setUserId(Integer.parseInt(userIds.get(userIndex)));
        //indexIdはキーの値と同じなので取得する
        md.setIndexId(CommonUtils.hexToInt(measurementKeys.get(measurementIndex)));
        //開始時刻が存在するなら
        if (userBundle.getString("startDate") != null) {
            //mdに値をセットする
            if (!md.setStartDate(userBundle.getString("startDate"))) {
                DebugLogger.logError(logTag, "getNextLibraryBundle() failed set start date");
                return null;
            }
        } else {
            //存在しない場合は"0"を設定する
            if (!md.setStartDate("0")) {
                // A missing startDate is passed on as the text "0" rather than skipped, so the
                // date setters still run and can still fail.
                DebugLogger.logError(logTag, "getNextLibraryBundle() failed set start date");
                return null;
            }
        }
        //終了時刻が存在するなら
        if (userBundle.getString("endDate") != null) {
            //mdに値をセットする
            if (!md.setEndDate(userBundle.getString("endDate"))) {
                DebugLogger.logError(logTag, "getNextLibraryBundle() failed set end date");
                return null;
            }
        } else {
            //存在しない場合は"0"を設定する
            if (!md.setEndDate("0")) {
                DebugLogger.logError(logTag, "getNextLibraryBundle() failed set end date");
                return null;
            }
        }
        //シーケンス番号をセットする
        md.setSequenceNo(userBundle.getInt("sequenceNo"));
        //計測値を取得する
        Bundle measurementInfo = userBundle.getBundle(measurementKeys.get(measurementIndex));
        //キーがない場合
        if (!measurementInfo.containsKey("exponent") || !measurementInfo.containsKey("unit")) {
            // Every measurement key must map to a Bundle. Inside it only exponent and unit are
            // required; measurement is optional.
            DebugLogger.logError(logTag,
                    "getNextLibraryBundle() key is not exist in measure info. user list id=" + userIds.get(userIndex)
                            + ", measure list id=" + measurementKeys.get(measurementIndex));
            return null;
        }
        //インデックスが0x401〜0x403の場合、startDateUtcと計測値から値を算出する
        long measurementValue;
        // This must come after the start date is set, because it uses md.getStartDateUtc().
        if (md.getIndexId() == 0x401 || md.getIndexId() == 0x402 || md.getIndexId() == 0x403) {
            measurementValue = DateUtil.secondsBetween(md.getStartDateUtc(), measurementInfo.getLong("measurement"));
            DebugLogger.logDebug(logTag, "/IndexId()=" + md.getIndexId() + " /RawMeasurementValue="
                    + measurementInfo.getLong("measurement") + " /startDateUtc = " + md.getStartDateUtc()+ " /measurementValue=" + measurementValue);
        } else {
            // A missing measurement becomes Integer.MIN_VALUE here, whereas the branch above gets
            // Bundle's default of 0.
            measurementValue = measurementInfo.getLong("measurement", Integer.MIN_VALUE);
        }

        //indexIdはキーの値と同じなので取得する
        int indexid = CommonUtils.hexToInt(measurementKeys.get(measurementIndex));

        //indexで分岐を行う。
        //indexidが範囲内に入っている場合
        if (CommonUtils.toDeviceFamily(indexid) == 2) {
            //計測状態をセットする
            int seqNo = userBundle.getInt("totalNo");
            // For example, totalNo 3 and ordinalNo 3 give status 1, while ordinalNo 2 gives 100.
            // If both keys are absent, getInt returns 0 for each and the result is 1.
            md.setMeasuredStatus(seqNo == userBundle.getInt("ordinalNo") ? 1 : 100);
        }

        // Check if the Index is Arrhythmia (0x006)
        if (indexid == 6) {
            DebugLogger.logVerbose(logTag, "indexId=" + indexid + "/measurementValue=" + measurementValue);
            // The flag persists across calls until the next user or initialisation. It only
            // affects index 7 when index 6 is returned earlier, and that order follows the user
            // bundle's keySet.
            if (measurementValue == 1) {
                arrhythmiaDetected = true;
            }
        } else if (indexid == 7) {

            if (arrhythmiaDetected) { // when Arrhythmia was detected, set Broady Arrhythmia to 0
                measurementValue = 0;
                DebugLogger.logVerbose(logTag, "isDetectArrhythmia is " + arrhythmiaDetected + "/IndexCode=" + indexid);
            }
        }

        // Stored after the index 7 override, so the zeroed value is the one kept.
        md.setMeasurementValue(measurementValue);

        // Both keys were confirmed present above, so neither read falls back to Bundle's 0
        // default.
        md.setExponent(measurementInfo.getInt("exponent"));
        md.setUnit(measurementInfo.getInt("unit"));
        // md is added before its metadata is parsed, so later changes that parseLibBundleMetaData
        // makes to md appear in the returned list.
        mdKai.add(md);
        //metaDataに値がある場合
        if (measurementInfo.getSerializable("metaData") != null) {
            // The cast is unchecked. A metaData value that is not an ArrayList throws
            // ClassCastException, which is not caught here.
            ArrayList<Bundle> metaDataBundleList = (ArrayList<Bundle>) measurementInfo.getSerializable("metaData");
            try {
                parseLibBundleMetaData(metaDataBundleList, mdKai, md);
            } catch (NullPointerException e) {
                // Either exception discards the whole list, md included. measurementIndex still
                // advances below, so that measurement is skipped.
                mdKai = null;
            } catch (ArrayIndexOutOfBoundsException e) {
                mdKai = null;
            }
        }
        //次の展開の準備をする
        measurementIndex++;
        return mdKai;
    }

    /**
     * Appends one MeasurementData per non-null dividedData bundle that has dividedDetails, copying
     * identity and date fields from md. Meta bundles without offsetStartDate, or with a
     * dividedInterval of 0 or less, are skipped. A null dividedData list or another null read
     * surfaces as a NullPointerException.
     */
    private void parseLibBundleMetaData(ArrayList<Bundle> metaDataList, ArrayList<MeasurementData> mdList, MeasurementData md) {
        String offsetStartDate;
        int dividedInterval;
        ArrayList<Bundle> dividedDataBundleList;
        Bundle dividedDataBundle;
        StringBuilder metaData;
        ArrayList<Bundle> dividedDetailBundleList;
        Bundle dividedDetailBundle;
        int appendCount;
        try {
            //metaDataたちを回す
            Iterator<Bundle> iMetaData = metaDataList.iterator();
            while (iMetaData.hasNext()) {
                //データがあれば処理に入る。
                Bundle ma = iMetaData.next();
                if (ma == null) {
                    continue;
                }
                offsetStartDate = ma.getString("offsetStartDate");
                if (TextUtils.isEmpty(offsetStartDate)) {
                    DebugLogger.logError(logTag, "parseLibBundleMetaData() offsetStartDate is not exist in measure info.");
                    continue;
                } else if ((dividedInterval = ma.getInt("dividedInterval")) <= 0) {
                    // getInt returns 0 for an absent dividedInterval, so a missing interval is
                    // skipped as well.
                    DebugLogger.logError(logTag, "parseLibBundleMetaData() dividedInterval is not exist in measure info.");
                    continue;
                } else {
                    //dividedDataに値が入っている場合の処理
                    dividedDataBundleList = (ArrayList<Bundle>) ma.getSerializable("dividedData");
                    //dividedDataBundleList from here
                    for (int di = 0; di < dividedDataBundleList.size(); di++) {
                        // di counts list positions, null entries included, so each division's
                        // start time stays tied to its position.
                        dividedDataBundle = dividedDataBundleList.get(di);
                        //該当要素なしならcontinue
                        if (dividedDataBundle == null) {
                            continue;
                        }
                        // Dates and numbers are copied from md rather than parsed again; only
                        // divisionStartUtc, the interval, the value and the meta text differ per
                        // division.
                        MeasurementData md2 = new MeasurementData();
                        md2.setCommunicationStart(md.getCommunicationStart());
                        md2.setSerialId(md.getSerialId());
                        md2.setTimezone(md.getTimezone());
                        md2.setUserId(md.getUserId());
                        md2.setStartDateUtc(md.getStartDateUtc());
                        md2.setEndDateUtc(md.getEndDateUtc());
                        md2.setStartDateNumber(md.getStartDateNumber());
                        md2.setEndDateNumber(md.getEndDateNumber());
                        md2.setSequenceNo(md.getSequenceNo());
                        md2.setIndexId(md.getIndexId());
                        md2.setExponent(md.getExponent());
                        md2.setUnit(md.getUnit());
                        md2.setCommunicationStart(md.getCommunicationStart());
                        md2.setBaseMeasurement(md.getBaseMeasurement());
                        // Uses the same rule as MeasurementData.setStartDate: family 2 reads the
                        // offset start as GMT, and other families read it in the measurement's
                        // timezone.
                        Calendar startDate;
                        //オフセット開始日時をパースする
                        if (CommonUtils.toDeviceFamily(md.getIndexId()) == 2) {
                            startDate = DateUtil.parseCompactDateString(offsetStartDate, "GMT");
                        } else {
                            startDate = DateUtil.parseCompactDateString(offsetStartDate, md2.getTimezone());
                        }
                        //日付けではない
                        if (startDate == null) {
                            DebugLogger.logError(logTag, "parseLibBundleMetaData() startDate is not date");
                            // break abandons only the remaining divisions of this meta bundle; the
                            // outer loop continues with the next one.
                            break;
                        }
                        // For example, with an interval of 15 and di 3, the division starts 45
                        // minutes after offsetStartDate.
                        startDate.add(Calendar.MINUTE, dividedInterval * di);
                        //分割開始日時を設定する
                        md2.setDivisionStartUtc(DateUtil.truncateToSecond(startDate));
                        //divisionの設定
                        md2.setDivisionInterval(dividedInterval);
                        //meausrementの設定
                        md2.setMeasurementValue((int) dividedDataBundle.getLong("representMeasurement"));
                        metaData = new StringBuilder();
                        metaData.append("[");
                        //divisionの詳細データ
                        dividedDetailBundleList = (ArrayList<Bundle>) dividedDataBundle.getSerializable("dividedDetails");
                        // A division without dividedDetails produces no entry, because md2 is
                        // added only inside this branch.
                        if (dividedDetailBundleList != null) {
                            //睡眠時体動の場合は終了オフセットを超えるデータを除き、5分単位のキーでまとめる
                            if (md.getIndexId() == 1031) {
                                // Minutes from the division start to the measurement end. For
                                // example, 90 minutes gives 90, and any value of 1440 or more is
                                // capped to 1435, so endOffset / 5 is at most 287.
                                long endOffset = (md2.getEndDateUtc() - md2.getDivisionStartUtc()) / (1000*60);
                                DebugLogger.logDebug(logTag, "parseLibBundleMetaData /sleepTimeMinutes=" + endOffset);
                                if (endOffset >= 1440){
                                    endOffset = 1435;
                                }
                                DebugLogger.logDebug(logTag, "parseLibBundleMetaData /endOffset()=" + endOffset);
                                Map<Integer,String> sleepBodyMovementDataMap = new HashMap<>();
                                for (Iterator<Bundle> im = dividedDetailBundleList.iterator(); im.hasNext(); ) {
                                    dividedDetailBundle = im.next();
                                    //該当要素なければcontinue
                                    if (dividedDetailBundle == null) {
                                        continue;
                                    }
                                    String textData = String.format(Locale.US, "[%d,%d,%d]", dividedDetailBundle.getInt("timeOffset"), dividedDetailBundle.getInt("timeLength"), (int) dividedDetailBundle.getLong("detailMeasurement"));
                                    // Each detail goes into a 5-minute slot, and details in the
                                    // same slot overwrite each other. For example, offsets 10 and
                                    // 14 both give key 2, and the later one in list order wins.
                                    int mapKey = dividedDetailBundle.getInt("timeOffset") / 5;
                                    //終了オフセットを超えていなければ差し込む
                                    if (mapKey <= endOffset / 5) {
                                        DebugLogger.logDebug(logTag, "sleepBodyMovementDataMap.put mapkey/textData=" + mapKey + "/" + textData);
                                        sleepBodyMovementDataMap.put(mapKey, textData);
                                    }
                                }
                                // The slots are emitted in key order over 0 to 287, not in the
                                // order they arrived.
                                final int mapDataSize = sleepBodyMovementDataMap.size();
                                DebugLogger.logDebug(logTag, "parseLibBundleMetaData /sleepBodyMovementDataMap.size()=" + mapDataSize);
                                //textDataを差し込み用MetaDataの元を作る
                                appendCount = 0;
                                //Keys from 0 till < 12*24 (24時間を5分単位で区切ったキー)
                                for (int keyCounter = 0; keyCounter < 12*24; keyCounter++){
                                    final String dataValue = sleepBodyMovementDataMap.get(keyCounter);
                                    //値があればmetaDataに追加する
                                    if (dataValue != null && !dataValue.isEmpty()) {
                                        if (appendCount > 0) {
                                            metaData.append(",");
                                        }
                                        metaData.append(dataValue);
                                        DebugLogger.logDebug(logTag, "parseLibBundleMetaData /metaText.append(dataValue)=" + dataValue);
                                        appendCount++;
                                        DebugLogger.logDebug(logTag, "parseLibBundleMetaData /appendDataCount=" + appendCount);

                                        // Stops as soon as every stored slot has been written.
                                        if (appendCount == mapDataSize) break;
                                    }
                                }
                                metaData.append("]");
                                // When nothing was appended, metaData is "[]" and is not parsed;
                                // the count is 0.
                                int dbDataCnt = appendCount > 0 ? getDivDbDataValue(metaData.toString()) : 0;
                                // Both md, which is already in mdList, and md2 take the count,
                                // replacing md2's representMeasurement. With several divisions, md
                                // ends up with the last division's count.
                                md.setMeasurementValue(dbDataCnt);
                                md2.setMeasurementValue(dbDataCnt);
                            } else {
                                // For other indices, every non-null detail is kept in list order,
                                // without slotting or trimming.
                                appendCount = 0;
                                for (Iterator<Bundle> im = dividedDetailBundleList.iterator(); im.hasNext(); ) {
                                    dividedDetailBundle = im.next();
                                    //該当要素なければcontinue
                                    if (dividedDetailBundle == null) {
                                        continue;
                                    }
                                    //0, 最初以外ならカンマを追加する
                                    if (appendCount > 0) {
                                        metaData.append(",");
                                    }
                                    metaData.append(String.format(Locale.US, "[%d,%d,%d]", dividedDetailBundle.getInt("timeOffset"), dividedDetailBundle.getInt("timeLength"), (int) dividedDetailBundle.getLong("detailMeasurement")));
                                    appendCount++;
                                }
                                metaData.append("]");
                            }

                            md2.setMetaText(metaData.toString());
                            mdList.add(md2);
                        }
                    }
                    //dividedDataBundleList end
                }
            }
        } catch (NullPointerException e) {
            DebugLogger.logError(logTag, "parseLibBundleMetaData() NullPointerException:" + e.getMessage());
            // Rethrown so that getNextLibraryBundle catches it and returns null.
            throw new NullPointerException("parseLibBundleMetaData() NullPointerException:" + e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            // getNextLibraryBundle catches this exception and returns null.
            throw new ArrayIndexOutOfBoundsException("getDivDbDataValue() ArrayIndexOutOfBoundsException " + e.getMessage());
        }
    }


    /**
     * Counts 5 for each [a,b,c] entry whose third field is exactly "0". For example,
     * "[[0,5,0],[5,5,3]]" loses its outer brackets and splits into "[0,5,0" and "5,5,3]". After
     * the remaining brackets are stripped, only "0,5,0" matches, giving 5.
     */
    private int getDivDbDataValue(String metaValue) {
        int dataCnt = 0;
        try{
            if (!metaValue.isEmpty()){
                final String replaceMetaVal = metaValue.replaceFirst("\\[\\[", "\\[").replaceFirst("\\]\\]", "\\]");
                final String[] SingleDbData = replaceMetaVal.split("\\],\\[");

                for (String aSingleDbData : SingleDbData) {
                    final String replaceSingleMetaVal = aSingleDbData.replaceFirst("\\[", "").replaceFirst("\\]", "");
                    final String[] data = replaceSingleMetaVal.split(",");
                    // An entry with fewer than three comma-separated fields throws
                    // ArrayIndexOutOfBoundsException, which is rethrown.
                    if (data[2].equals("0")) {
                        dataCnt += 5;
                    }
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
            throw new ArrayIndexOutOfBoundsException("getDivDbDataValue() ArrayIndexOutOfBoundsException " + e.getMessage());
        }
        return dataCnt;
    }

}
