/*
 * Converts a long between unit codes. Equal codes return the value unchanged, two source-to-target
 * pairs are scaled, and any other pair returns null.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

public class UnitConverter {
	
	//  身長の単位：cm
	final static double CM_PER_INCH = 2.54;	
	final static double CM_PER_POUND = 0.4536;
	
	public static Long convertUnit(long value, int unit, int targetUnit)
	{
		long result_value;
		//  単位が一致しているなら、そのまま返す。
		if (unit == targetUnit) {
			result_value =  value;
		}else if (unit == 4144) {  //  インチ
			if ( 4098 == targetUnit ) {  //  cm
				// The cast truncates toward zero: 10 becomes 25.4 and then 25.
				result_value = (long)(value * CM_PER_INCH);
			}else {
				//  フラグが一致しないならnullを返す。
				return null ;
			}
		}else if (unit == 8208) {  //  ポンド
			if ( 8195 == targetUnit ) {  //  kg
				// 10 becomes 4.536 and then 4.
				result_value = (long)(value * CM_PER_POUND);
			}else {
				//  フラグが一致しないならnullを返す。
				return null ;			
			}
		}else {
			//  フラグが一致しないならnullを返す。
			return null ;
		}
		Long ret = result_value; 
		return ret;
	}
}
