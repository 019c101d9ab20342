/*
 * Converts failure codes from the connectivity layer into the app's own numeric codes and then
 * into localized message text. toDetailNumber turns a hexadecimal or short decimal detail string
 * into a 6xxx code, mapErrorCode turns a numeric result value into a 1xxx–6xxx code, and
 * messageIds maps a subset of those codes to string resource ids that getMessage reads.
 * errorFromAudioCode picks a resource for an audio failure and wraps the text in a CommandResult.
 * Resource reads go through the static context, so an ErrorMapper must be constructed before
 * getMessage or errorFromAudioCode runs, and each construction replaces that context for every
 * caller.
 */
package app.connectivity.error;

import android.content.Context;
import android.util.SparseIntArray;

import app.log.DebugLogger;
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult;
import com.elvodor.omronconnect.R;

/**
 * Holds no per-instance state: every method and the table are static, and the constructor only
 * stores the shared context.
 */
public class ErrorMapper {
    /**
     * Log tag derived from this class, used by the verbose trace at the start of toDetailNumber.
     */
    final private static String TAG =  DebugLogger.getClassTag(ErrorMapper.class);
    /**
     * Shared by all callers and set only by the constructor; until then it is null, and any
     * resource lookup in this class throws a NullPointerException.
     */
    static Context context;

    /**
     * The passed context stays referenced by the static field after this instance is discarded,
     * until another construction replaces it.
     */
    public ErrorMapper(Context context)
    {
        // Assigns the static field through the instance reference, so the most recently
        // constructed ErrorMapper decides the context for all static methods.
        this.context = context;
    }

    /**
     * Resolves a numeric code to display text in two steps, code to resource id through
     * messageIds, then id to string through the shared context. Example:
     * toDetailNumber("0x0000000200000004") gives "6018", which parsed to 6018 maps to
     * R.string.msg06017, the same text shown for 6017 and 6027.
     */
    public static String getMessage(int detail, String info) {
        // SparseIntArray.get returns 0 for a key that was never put, so codes with no entry, such
        // as the 6999 fallback of toDetailNumber or the 2001 default of mapErrorCode, pass 0 on to
        // getString.
        int id = messageIds.get(detail);
        // getString throws Resources.NotFoundException for an id that names no resource, so only
        // codes present in messageIds yield text.
        String text = context.getResources().getString(id);
        return text;
    }

    /**
     * Translates a detail string into a four-digit code, returned as a String, by testing exact
     * matches in a fixed order where the first match wins. Matching uses case-sensitive
     * String.equals, so the entries starting 0x00000003 match only with uppercase hex digits while
     * the others need lowercase ones. A null argument throws a NullPointerException at the first
     * comparison.
     */
    public static String toDetailNumber(String detailString) {
        DebugLogger.logVerbose(TAG, "detailNumberFromDetailInfo() Start");
        // Fallback for any string that matches no branch; 6999 has no entry in messageIds.
        String detail = "6999";
        // Codes produced are not contiguous: 6006, 6008, 6010, 6089, 6103 and 6104 are never
        // returned. The branches for 6110 through 6115 also accept the plain decimal strings 21 to
        // 26, so both "0x0000000000000015" and "21" yield "6110".
        if (detailString.equals("0x0000000000000001")) detail = "6001";
        else if (detailString.equals("0x0000000000000002")) detail = "6002";
        else if (detailString.equals("0x0000000000000003")) detail = "6003";
        else if (detailString.equals("0x0000000100000001")) detail = "6004";
        else if (detailString.equals("0x0000000100000002")) detail = "6005";
        else if (detailString.equals("0x0000000100000004")) detail = "6007";
        else if (detailString.equals("0x0000000100000006")) detail = "6009";
        else if (detailString.equals("0x0000000100000008")) detail = "6011";
        else if (detailString.equals("0x0000000100000009")) detail = "6012";
        else if (detailString.equals("0x000000010000000a")) detail = "6013";
        else if (detailString.equals("0x000000010000000b")) detail = "6014";
        else if (detailString.equals("0x0000000200000001")) detail = "6015";
        else if (detailString.equals("0x0000000200000002")) detail = "6016";
        else if (detailString.equals("0x0000000200000003")) detail = "6017";
        else if (detailString.equals("0x0000000200000004")) detail = "6018";
        else if (detailString.equals("0x0000000200000006")) detail = "6019";
        else if (detailString.equals("0x0000000200000007")) detail = "6020";
        else if (detailString.equals("0x0000000200000008")) detail = "6021";
        else if (detailString.equals("0x0000000200000009")) detail = "6022";
        else if (detailString.equals("0x000000020000000a")) detail = "6023";
        else if (detailString.equals("0x000000020000000b")) detail = "6024";
        else if (detailString.equals("0x000000020000000d")) detail = "6025";
        else if (detailString.equals("0x000000020000000e")) detail = "6026";
        else if (detailString.equals("0x000000020000000f")) detail = "6027";
        else if (detailString.equals("0x0000000200000010")) detail = "6028";
        else if (detailString.equals("0x0000000200000011")) detail = "6029";
        else if (detailString.equals("0x0000000200000012")) detail = "6030";
        else if (detailString.equals("0x0000000200000013")) detail = "6031";
        else if (detailString.equals("0x0000000200000014")) detail = "6032";
        else if (detailString.equals("0x00000003000000E0")) detail = "6033";
        else if (detailString.equals("0x00000003000000E1")) detail = "6034";
        else if (detailString.equals("0x00000003000000E2")) detail = "6035";
        else if (detailString.equals("0x00000003000000E3")) detail = "6036";
        else if (detailString.equals("0x00000003000000E4")) detail = "6037";
        else if (detailString.equals("0x00000003000000E5")) detail = "6038";
        else if (detailString.equals("0x00000003000000E7")) detail = "6039";
        else if (detailString.equals("0x00000003000000A0")) detail = "6040";
        else if (detailString.equals("0x00000003000000A1")) detail = "6041";
        else if (detailString.equals("0x00000003000000A2")) detail = "6042";
        else if (detailString.equals("0x00000003000000A3")) detail = "6043";
        else if (detailString.equals("0x00000003000000A4")) detail = "6044";
        else if (detailString.equals("0x00000003000000B0")) detail = "6045";
        else if (detailString.equals("0x00000003000000B1")) detail = "6046";
        else if (detailString.equals("0x00000003000000B2")) detail = "6047";
        else if (detailString.equals("0x00000003000000B3")) detail = "6048";
        else if (detailString.equals("0x00000003000000B4")) detail = "6049";
        else if (detailString.equals("0x00000003000000B5")) detail = "6050";
        else if (detailString.equals("0x00000003000000B6")) detail = "6051";
        else if (detailString.equals("0x000000100000008f")) detail = "6052";
        else if (detailString.equals("0x0000001000000101")) detail = "6053";
        else if (detailString.equals("0x0000001000000005")) detail = "6054";
        else if (detailString.equals("0x000000100000000f")) detail = "6055";
        else if (detailString.equals("0x000000100000000d")) detail = "6056";
        else if (detailString.equals("0x0000001000000007")) detail = "6057";
        else if (detailString.equals("0x0000001000000002")) detail = "6058";
        else if (detailString.equals("0x0000001000000006")) detail = "6059";
        else if (detailString.equals("0x0000001000000003")) detail = "6060";
        else if (detailString.equals("0x0000001100000000")) detail = "6061";
        else if (detailString.equals("0x0000001100000001")) detail = "6062";
        else if (detailString.equals("0x0000001100000002")) detail = "6063";
        else if (detailString.equals("0x0000001100000003")) detail = "6064";
        else if (detailString.equals("0x0000001100000004")) detail = "6065";
        else if (detailString.equals("0x0000001100000005")) detail = "6066";
        else if (detailString.equals("0x0000001100000006")) detail = "6067";
        else if (detailString.equals("0x0000001100000007")) detail = "6068";
        else if (detailString.equals("0x0000001100000008")) detail = "6069";
        else if (detailString.equals("0x0000001100000009")) detail = "6070";
        else if (detailString.equals("0x0000001200000000")) detail = "6071";
        else if (detailString.equals("0x0000001200000001")) detail = "6072";
        else if (detailString.equals("0x0000001200000002")) detail = "6073";
        else if (detailString.equals("0x0000001200000003")) detail = "6074";
        else if (detailString.equals("0x0000001200000004")) detail = "6075";
        else if (detailString.equals("0x0000001200000005")) detail = "6076";
        else if (detailString.equals("0x0000001200000006")) detail = "6077";
        else if (detailString.equals("0x0000001200000007")) detail = "6078";
        else if (detailString.equals("0x0000001200000008")) detail = "6079";
        else if (detailString.equals("0x0000001200000009")) detail = "6080";
        else if (detailString.equals("0x000000120000000a")) detail = "6081";
        else if (detailString.equals("0x000000120000000b")) detail = "6082";
        else if (detailString.equals("0x000000120000000c")) detail = "6083";
        else if (detailString.equals("0x000000120000000d")) detail = "6084";
        else if (detailString.equals("0x000000120000000e")) detail = "6085";
        else if (detailString.equals("0x000000120000000f")) detail = "6086";
        else if (detailString.equals("0x0000001200000010")) detail = "6087";
        else if (detailString.equals("0x0000001200000011")) detail = "6088";
        else if (detailString.equals("0x0000000000000005")) detail = "6090";
        else if (detailString.equals("0x0000000000000006")) detail = "6091";
        else if (detailString.equals("0x0000000000000007")) detail = "6092";
        else if (detailString.equals("0x0000000000000008")) detail = "6093";
        else if (detailString.equals("0x000000000000000a")) detail = "6094";
        else if (detailString.equals("0x000000000000000b")) detail = "6095";
        else if (detailString.equals("0x000000000000000c")) detail = "6096";
        else if (detailString.equals("0x000000000000000d")) detail = "6097";
        else if (detailString.equals("0x000000000000000e")) detail = "6098";
        else if (detailString.equals("0x000000000000000f")) detail = "6099";
        else if (detailString.equals("0x0000000000000010")) detail = "6100";
        else if (detailString.equals("0x0000000000000011")) detail = "6101";
        else if (detailString.equals("0x00000010ffffffff")) detail = "6102";
        else if (detailString.equals("0x0000000000000009")) detail = "6105";
        else if (detailString.equals("0x0000000000000012")) detail = "6106";
        else if (detailString.equals("0x0000000200000021")) detail = "6107";
        else if (detailString.equals("0x0000000200000022")) detail = "6108";
        else if (detailString.equals("0x0000000200000023")) detail = "6109";
        else if (detailString.equals("0x0000000000000015") || detailString.equals("21")) detail = "6110";
        else if (detailString.equals("0x0000000000000016") || detailString.equals("22")) detail = "6111";
        else if (detailString.equals("0x0000000000000017") || detailString.equals("23")) detail = "6112";
        else if (detailString.equals("0x0000000000000018") || detailString.equals("24")) detail = "6113";
        else if (detailString.equals("0x0000000000000019") || detailString.equals("25")) detail = "6114";
        else if (detailString.equals("0x000000000000001a") || detailString.equals("26")) detail = "6115";
        else if (detailString.equals("0x000000010000000d")) detail = "6116";
        else if (detailString.equals("0x000000010000000e")) detail = "6117";
        else if (detailString.equals("0x000000010000000f")) detail = "6118";
        else if (detailString.equals("0x0000000100000010")) detail = "6119";
        else if (detailString.equals("0x0000000100000011")) detail = "6120";
        else if (detailString.equals("0x0000000100000012")) detail = "6121";
        else if (detailString.equals("0x0000000100000013")) detail = "6122";
        else if (detailString.equals("0x0000000100000014")) detail = "6123";
        else if (detailString.equals("0x0000000100000015")) detail = "6124";
        else if (detailString.equals("0x0000000100000016")) detail = "6125";
        else if (detailString.equals("0x0000000100000017")) detail = "6126";
        else if (detailString.equals("0x0000000100000018")) detail = "6127";

        // Every value returned other than 6999 has a matching key in messageIds, so after parsing
        // to int it can be passed to getMessage.
        return detail;
    }

    /**
     * Maps a numeric result value to the app's error code through a switch. Many unrelated inputs
     * collapse onto 2001, which is also the default, so a 2001 result does not identify its input.
     * Only the 4xxx results and 6106 have entries in messageIds; the 1xxx, 2xxx, 3xxx and 5xxx
     * results would reach getString with id 0 if passed to getMessage.
     */
    public static int mapErrorCode(int value) {
        // The initial value is always overwritten, since every path through the switch, including
        // default, assigns result before breaking.
        int result = 0;
        // Cases are grouped by the hundreds of value, but the outputs do not follow that grouping:
        // for example 210 and 405 both give 1009, and 212 and 299 both give 5020.
        switch (value) {
            // Value 1 has its own case yet yields the same 2001 as the grouped cases just below.
            case 1:
                result = 2001;
                break;
            // Fall-through group: 1000, 2, 5, 6, 7 and 10 share one assignment; the order of case
            // labels does not affect which one matches.
            case 1000:
            case 2:
            case 5:
            case 6:
            case 7:
            case 10:
                result = 2001;
                break;
            case 3:
                result = 3004;
                break;
            case 4:
                result = 3002;
                break;
            case 8:
                result = 1003;
                break;
            case 9:
                result = 1004;
                break;
            // Cases 100 to 108 return 4xxx codes that all have entries in messageIds; 100 gives
            // 4007 and 101 gives 4006, which map to the same message resource.
            case 100:
                result = 4007;
                break;
            case 101:
                result = 4006;
                break;
            case 102:
                result = 4008;
                break;
            case 103:
                result = 4014;
                break;
            case 104:
                result = 4009;
                break;
            case 105:
                result = 4017;
                break;
            case 106:
                result = 4013;
                break;
            case 107:
                result = 4001;
                break;
            case 108:
                result = 4018;
                break;
            // Case 109 is the only input of the 100s that leaves the 4xxx range, returning 6106, a
            // code toDetailNumber also produces for "0x0000000000000012".
            case 109:
                result = 6106;
                break;
            case 200:
                result = 5012;
                break;
            case 201:
                result = 5019;
                break;
            case 202:
            case 207:
            case 208:
            case 209:
            case 211:
                result = 2001;
                break;
            case 203:
                result = 5017;
                break;
            case 204:
                result = 5028;
                break;
            case 205:
                result = 5021;
                break;
            case 206:
                result = 5009;
                break;
            case 210:
                result = 1009;
                break;
            case 212:
                result = 5020;
                break;
            case 213:
                result = 5027;
                break;
            case 214:
                result = 5015;
                break;
            case 215:
                result = 5016;
                break;
            case 216:
                result = 5001;
                break;
            case 217:
                result = 5002;
                break;
            case 218:
                result = 5022;
                break;
            case 219:
                result = 5029;
                break;
            case 299:
                result = 5020;
                break;
            case 300:
            case 301:
            case 302:
            case 303:
                result = 2001;
                break;
            case 400:
                result = 1005;
                break;
            case 401:
                result = 1010;
                break;
            case 402:
                result = 1006;
                break;
            case 403:
                result = 1007;
                break;
            case 404:
                result = 1008;
                break;
            case 405:
                result = 1009;
                break;
            case 406:
                result = 1012;
                break;
            case 500:
            case 501:
            case 502:
            case 503:
            case 504:
                result = 2001;
                break;
            // 600 and 601 give 4004 and 4020, both with message entries, while 602 gives 1001,
            // which has none.
            case 600:
                result = 4004;
                break;
            case 601:
                result = 4020;
                break;
            case 602:
                result = 1001;
                break;
            // The 700s map to 2xxx codes distinct from the 2001 catch-all, so these inputs stay
            // distinguishable in the result.
            case 700:
                result = 2002;
                break;
            case 701:
                result = 2003;
                break;
            case 702:
                result = 2010;
                break;
            // Any value without a case, including 0, negative numbers and gaps such as 11 or 110,
            // yields 2001.
            default:
                result = 2001;
                break;
        }
        return result;
    }

    /**
     * Builds a CommandResult for an audio failure code, choosing the message resource by exact
     * comparison against fixed long constants. Any code not listed gets the configuration-error
     * text. Needs the static context to be set first.
     */
    public static CommandResult errorFromAudioCode(long code) {
        long audio = code;
        // Default when no branch below matches; the final 7001 branch selects this same resource,
        // so it does not change the outcome.
        int messageId = R.string.omronlib_audio_configuration_error;
        // Comparisons use long equality, so the code must equal a constant exactly; there is no
        // range or mask test.
        if (audio == 137438961665L) {
            messageId = R.string.omronlib_audio_timeout_error;
        } else if (audio == 137438957569L) {
            messageId = R.string.omronlib_audio_manager_error;
        } else if (audio == 137438957570L) {
            messageId = R.string.omronlib_audio_buffer_error;
        } else if (audio == 137438957571L) {
            messageId = R.string.omronlib_audio_permission_error;
        } else if (audio == 137438957572L) {
            messageId = R.string.omronlib_audio_build_error;
        } else if (audio == 137438957573L) {
            messageId = R.string.omronlib_audio_notification_error;
        } else if (audio == 137438957574L) {
            messageId = R.string.omronlib_audio_read_error;
        } else if (audio == 137438957575L) {
            messageId = R.string.omronlib_audio_record_error;
        } else if (audio == 137438957576L) {
            messageId = R.string.omronlib_audio_microphone_busy_error;
        } else if (audio == 7001) {
            messageId = R.string.omronlib_audio_configuration_error;
        }
        // Reads the chosen string through the shared context; a null context throws a
        // NullPointerException here.
        String text = context.getResources().getString(messageId);
        // The int argument is the code narrowed to its low 32 bits, while the string argument
        // keeps the full long in decimal, so for the large constants above only the string carries
        // the original value.
        CommandResult result = new CommandResult((int) audio, String.valueOf(audio));
        // Attaches the resolved text after construction, so the returned result carries both code
        // forms and the message.
        result.setErrorMessage(text);
        return result;
    }

    /**
     * Table from numeric code to string resource id, filled once at class initialization by an
     * instance initializer of an anonymous SparseIntArray subclass. SparseIntArray keeps keys
     * sorted, so the order of the put calls does not matter, and a repeated key would keep its
     * last value. Because the field is public and not final, entries added or replaced elsewhere
     * affect every later getMessage call.
     */
    public static SparseIntArray messageIds = new SparseIntArray()
    {
        {
            // The 4xxx keys cover every 4xxx output of mapErrorCode plus 4002, 4003, 4010, 4012,
            // 4015 and 4016, which mapErrorCode never returns; 4005, 4011 and 4019 have no entry.
            put(4001, R.string.msg2020060);
            put(4002, R.string.msg2020061);
            put(4003, R.string.msg2020062);
            put(4004, R.string.msg2020063);
            // 4006 and 4007 share msg2020064, so mapErrorCode inputs 101 and 100 end up showing
            // the same text.
            put(4006, R.string.msg2020064);
            put(4007, R.string.msg2020064);
            put(4008, R.string.msg2020066);
            put(4009, R.string.msg2020067);
            put(4010, R.string.msg2020068);
            put(4012, R.string.msg2020069);
            put(4013, R.string.msg2020070);
            // Resource names do not follow key order here: 4014 maps to msg2020074 while 4015 to
            // 4017 map to msg2020071 through msg2020073.
            put(4014, R.string.msg2020074);
            put(4015, R.string.msg2020071);
            put(4016, R.string.msg2020072);
            put(4017, R.string.msg2020073);
            put(4018, R.string.msg2020077);
            put(4020, R.string.msg2020076);

            // The 6xxx keys are exactly the codes toDetailNumber can return apart from 6999. Most
            // share msg06002, so only the entries with other resources make one detail look
            // different from another in the message shown.
            put(6001, R.string.msg06002);
            put(6002, R.string.msg06002);
            put(6003, R.string.msg06002);
            put(6004, R.string.msg06002);
            put(6005, R.string.msg06002);
            put(6007, R.string.msg06002);
            put(6009, R.string.msg06002);
            put(6011, R.string.msg06002);
            // 6012 is the only code before 6015 with its own message; its neighbours 6011, 6013
            // and 6014 use msg06002.
            put(6012, R.string.msg06012);
            put(6013, R.string.msg06002);
            put(6014, R.string.msg06002);
            // From 6015 to 6032 most codes have their own text, with sharing where resource names
            // repeat: 6018 and 6027 reuse msg06017, 6022 and 6023 reuse msg06021, and 6025 reuses
            // msg06024.
            put(6015, R.string.msg06015);
            put(6016, R.string.msg06016);
            put(6017, R.string.msg06017);
            put(6018, R.string.msg06017);
            put(6019, R.string.msg06019);
            put(6020, R.string.msg06020);
            put(6021, R.string.msg06021);
            put(6022, R.string.msg06021);
            put(6023, R.string.msg06021);
            put(6024, R.string.msg06024);
            put(6025, R.string.msg06024);
            put(6026, R.string.msg06026);
            put(6027, R.string.msg06017);
            put(6028, R.string.msg06028);
            put(6029, R.string.msg06029);
            put(6030, R.string.msg06030);
            put(6031, R.string.msg06031);
            put(6032, R.string.msg06032);
            // Every code from 6033 through 6109 falls back to msg06002.
            put(6033, R.string.msg06002);
            put(6034, R.string.msg06002);
            put(6035, R.string.msg06002);
            put(6036, R.string.msg06002);
            put(6037, R.string.msg06002);
            put(6038, R.string.msg06002);
            put(6039, R.string.msg06002);
            put(6040, R.string.msg06002);
            put(6041, R.string.msg06002);
            put(6042, R.string.msg06002);
            put(6043, R.string.msg06002);
            put(6044, R.string.msg06002);
            put(6045, R.string.msg06002);
            put(6046, R.string.msg06002);
            put(6047, R.string.msg06002);
            put(6048, R.string.msg06002);
            put(6049, R.string.msg06002);
            put(6050, R.string.msg06002);
            put(6051, R.string.msg06002);
            put(6052, R.string.msg06002);
            put(6053, R.string.msg06002);
            put(6054, R.string.msg06002);
            put(6055, R.string.msg06002);
            put(6056, R.string.msg06002);
            put(6057, R.string.msg06002);
            put(6058, R.string.msg06002);
            put(6059, R.string.msg06002);
            put(6060, R.string.msg06002);
            put(6061, R.string.msg06002);
            put(6062, R.string.msg06002);
            put(6063, R.string.msg06002);
            put(6064, R.string.msg06002);
            put(6065, R.string.msg06002);
            put(6066, R.string.msg06002);
            put(6067, R.string.msg06002);
            put(6068, R.string.msg06002);
            put(6069, R.string.msg06002);
            put(6070, R.string.msg06002);
            put(6071, R.string.msg06002);
            put(6072, R.string.msg06002);
            put(6073, R.string.msg06002);
            put(6074, R.string.msg06002);
            put(6075, R.string.msg06002);
            put(6076, R.string.msg06002);
            put(6077, R.string.msg06002);
            put(6078, R.string.msg06002);
            put(6079, R.string.msg06002);
            put(6080, R.string.msg06002);
            put(6081, R.string.msg06002);
            put(6082, R.string.msg06002);
            put(6083, R.string.msg06002);
            put(6084, R.string.msg06002);
            put(6085, R.string.msg06002);
            put(6086, R.string.msg06002);
            put(6087, R.string.msg06002);
            put(6088, R.string.msg06002);
            put(6090, R.string.msg06002);
            put(6091, R.string.msg06002);
            put(6092, R.string.msg06002);
            put(6093, R.string.msg06002);
            put(6094, R.string.msg06002);
            put(6095, R.string.msg06002);
            put(6096, R.string.msg06002);
            put(6097, R.string.msg06002);
            put(6098, R.string.msg06002);
            put(6099, R.string.msg06002);
            put(6100, R.string.msg06002);
            put(6101, R.string.msg06002);
            put(6102, R.string.msg06002);
            put(6105, R.string.msg06002);
            put(6106, R.string.msg06002);
            put(6107, R.string.msg06002);
            put(6108, R.string.msg06002);
            put(6109, R.string.msg06002);
            // 6110 to 6115, the codes also reachable from the decimal strings 21 to 26, each have
            // their own resource.
            put(6110, R.string.msg06110);
            put(6111, R.string.msg06111);
            put(6112, R.string.msg06112);
            put(6113, R.string.msg06113);
            put(6114, R.string.msg06114);
            put(6115, R.string.msg06115);
            // 6116 to 6127 return to the shared msg06002 text, closing the range that
            // toDetailNumber produces.
            put(6116, R.string.msg06002);
            put(6117, R.string.msg06002);
            put(6118, R.string.msg06002);
            put(6119, R.string.msg06002);
            put(6120, R.string.msg06002);
            put(6121, R.string.msg06002);
            put(6122, R.string.msg06002);
            put(6123, R.string.msg06002);
            put(6124, R.string.msg06002);
            put(6125, R.string.msg06002);
            put(6126, R.string.msg06002);
            put(6127, R.string.msg06002);
        }
    };
}
