/*
 * Computes a 16-bit CRC over a byte array, starting from 0xFFFF and mixing in one byte per pass
 * with shifts and XORs instead of a lookup table.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

/**
 * CRC16演算ユーティリティ(CCITT<poly> 1021 CRC-16-CCITT)
 */
public class Crc16 {
    public Crc16() {}

    /**
     * CRC16演算
     * @param bytes 演算対象データ
     * @return CRC(unsigned short)
     */
    public static synchronized int crc16(byte[] bytes) {
        // CRC(unsigned short)
        int crc16 = 65535;

        /*
         * Calculate.
         * 計算
         */
        for(int index = 0; index < bytes.length; ++index) {
            // Swaps the high and low bytes, then XORs in the unsigned byte. The masks in these
            // four steps keep crc16 within 0 to 65535, and an empty array returns 65535.
            crc16 = (crc16 << 8 & '\uff00' | crc16 >> 8 & 255) ^ bytes[index] & 255;
            crc16 ^= (crc16 & 255) >> 4;
            crc16 ^= crc16 << 12 & '\uf000';
            crc16 ^= (crc16 & 255) << 5 & '\uffe0';
        }

        return crc16;
    }
}
