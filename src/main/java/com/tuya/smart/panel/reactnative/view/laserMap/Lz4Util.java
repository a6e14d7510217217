/*
 * Decompresses one LZ4 block, checking bounds before every copy. Each sequence starts with a
 * token. Its high nibble counts literal bytes and its low nibble counts match bytes minus four,
 * and either count is extended by extra bytes while they read 255. Literals are copied as they
 * are. Then a two-byte offset points back into the output already written, and the match is copied
 * from there. When the input ends right after a sequence's literals, the block is complete.
 */
package com.tuya.smart.panel.reactnative.view.laserMap;

/**
 * LZ4 block decompression of laser map data.
 */
public class Lz4Util {

    /**
     * Decompresses one LZ4 block into dest.
     *
     * @return the number of bytes written, or a negative value for malformed input or a too small
     * buffer
     */
    public static int lz4DecompressSafe(byte[] src, byte[] dest) {
        int sp = 0;
        int dp = 0;
        try {
            while (sp < src.length) {
                int token = src[sp++] & 0xFF;
                int literals = token >>> 4;
                // 15 means the count goes on in following bytes. For example, 15 followed by 255
                // and 10 gives 15 + 255 + 10 = 280 literals.
                if (literals == 15) {
                    int b;
                    do {
                        b = src[sp++] & 0xFF;
                        literals += b;
                    } while (b == 255);
                }
                if (dp + literals > dest.length || sp + literals > src.length) {
                    return -1;
                }
                System.arraycopy(src, sp, dest, dp, literals);
                sp += literals;
                dp += literals;
                // The last sequence carries literals only, so reaching the end here ends the
                // block.
                if (sp >= src.length) {
                    break;
                }
                // Little-endian: the bytes 0x10, 0x00 give offset 16.
                int offset = (src[sp] & 0xFF) | ((src[sp + 1] & 0xFF) << 8);
                sp += 2;
                // An offset of zero, or one that reaches before the start of dest, has no source
                // bytes and is rejected.
                if (offset == 0 || offset > dp) {
                    return -1;
                }
                int matchLen = token & 0x0F;
                if (matchLen == 15) {
                    int b;
                    do {
                        b = src[sp++] & 0xFF;
                        matchLen += b;
                    } while (b == 255);
                }
                // Matches are at least four bytes long, so a nibble of 2 gives a 6-byte copy.
                matchLen += 4;
                if (dp + matchLen > dest.length) {
                    return -1;
                }
                // The copy goes byte by byte so a match may overlap its own output. With offset 1
                // and length 5, the last byte is repeated five times.
                for (int i = 0; i < matchLen; i++) {
                    dest[dp] = dest[dp - offset];
                    dp++;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Truncated input, such as a cut-off length run or offset, reads past src, and that
            // read is turned into -1 here.
            return -1;
        }
        return dp;
    }
}
