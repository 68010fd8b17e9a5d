/*
 * Converts between bytes and standard Base64 text, using A-Z, a-z, 0-9, '+' and '/' with '='
 * padding. encode packs each three input bytes into four table characters and pads a one- or
 * two-byte tail. decode first strips spaces, tabs, CR and LF in place, then checks that the rest
 * splits into four-character groups and rebuilds three bytes per group. Both lookup tables are
 * filled by the static initializer, and both methods return null for null input; decode also
 * returns null for malformed text.
 */
package app.crypto.codec;

public final class Base64Codec {

    public static final char PAD_CHAR = '=';
    public static final int BITS_PER_BYTE = 8;
    public static final int BITS_PER_GROUP = 24;
    public static final int BITS_PER_TWO_BYTES = 16;
    public static final int CHARS_PER_GROUP = 4;
    /**
     * Byte with only the sign bit set; a nonzero AND with it marks a negative byte, whose right
     * shift would bring in ones from the left.
     */
    public static final int SIGN_MASK = -128;

    public static final int ENCODE_TABLE_LENGTH = 64;

    /**
     * Maps each 6-bit value 0 to 63 to its character; it is allocated here and filled by the
     * static block below, which runs after this initializer in textual order.
     */
    public static final char[] ENCODE_TABLE = new char[ENCODE_TABLE_LENGTH];

    /**
     * Moves the non-whitespace characters to the front of the array in place and returns how many
     * there are; entries past that count keep their old values, so callers must read only up to
     * it, and null gives 0.
     */
    public static int removeWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        }
        int length = chars.length;
        int index = 0;
        int count = 0;
        while (index < length) {
            if (!isWhitespace(chars[index])) {
                chars[count++] = chars[index];
            }
            index++;
        }
        return count;
    }


    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        int numBits = binaryData.length * BITS_PER_BYTE;
        if (numBits == 0) {
            return "";
        }
        // Output is four characters per started 24-bit group: 4 bytes give 32 bits, one full group
        // with remainder 8, so 8 characters ending in two pads.
        int remainder = numBits % BITS_PER_GROUP;
        int numGroups = numBits / BITS_PER_GROUP;
        char[] result = new char[(remainder != 0 ? (numGroups + 1) : numGroups) * CHARS_PER_GROUP];
        int pos = 0;
        int i = 0;
        // Worked example: 0x4D 0x61 0x6E give 6-bit values 19, 22, 5 and 46, so the four
        // characters are 'TWFu'.
        while (i < numGroups) {
            byte b0 = binaryData[pos++];
            byte b1 = binaryData[pos++];
            byte b2 = binaryData[pos++];
            byte low4OfB1 = (byte) (b1 & 0xF);
            byte low2OfB0 = (byte) (b0 & 0x3);
            // Negative bytes are shifted arithmetically, so the sign bits are cleared by the XOR
            byte high6OfB0 = (b0 & SIGN_MASK) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xC0);
            // For b1 = -1 the shift gives -1, and the XOR with 0xF0 leaves 0x0F, the real top four
            // bits.
            byte high4OfB1 = (b1 & SIGN_MASK) == 0 ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ 0xF0);
            byte high2OfB2 = (b2 & SIGN_MASK) == 0 ? (byte) (b2 >> 6) : (byte) ((b2 >> 6) ^ 0xFC);
            result[i * 4] = ENCODE_TABLE[high6OfB0];
            result[(i * 4) + 1] = ENCODE_TABLE[(low2OfB0 << 4) | high4OfB1];
            result[(i * 4) + 2] = ENCODE_TABLE[(low4OfB1 << 2) | high2OfB2];
            result[(i * 4) + 3] = ENCODE_TABLE[b2 & 0x3F];
            i++;
        }
        // A one-byte tail yields two characters and two pads; 0x4D gives 19 and 16, so 'TQ=='.
        if (remainder == BITS_PER_BYTE) {
            byte b0 = binaryData[pos];
            byte low2OfB0 = (byte) (b0 & 3);
            byte high6OfB0 = (b0 & SIGN_MASK) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xC0);
            result[i * 4] = ENCODE_TABLE[high6OfB0];
            result[(i * 4) + 1] = ENCODE_TABLE[low2OfB0 << 4];
            result[(i * 4) + 2] = PAD_CHAR;
            result[(i * 4) + 3] = PAD_CHAR;
        } else if (remainder == BITS_PER_TWO_BYTES) {
            byte b0 = binaryData[pos];
            byte b1 = binaryData[pos + 1];
            byte low4OfB1 = (byte) (b1 & 0xF);
            byte low2OfB0 = (byte) (b0 & 3);
            byte high6OfB0 = (b0 & SIGN_MASK) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xC0);
            byte high4OfB1 = (b1 & SIGN_MASK) == 0 ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ 0xF0);
            result[i * 4] = ENCODE_TABLE[high6OfB0];
            result[(i * 4) + 1] = ENCODE_TABLE[high4OfB1 | (low2OfB0 << 4)];
            result[(i * 4) + 2] = ENCODE_TABLE[low4OfB1 << 2];
            result[(i * 4) + 3] = PAD_CHAR;
        }
        return new String(result);
    }


    /**
     * Maps ASCII codes 0 to 127 to 6-bit values, with -1 for every code outside the alphabet, '='
     * included.
     */
    public static final byte[] DECODE_TABLE;
    public static final int DECODE_TABLE_LENGTH = 128;

    public static boolean isBase64Char(char c) {
        // The range test comes first so a char above 127 never indexes past the table.
        return c < DECODE_TABLE_LENGTH && DECODE_TABLE[c] != -1;
    }

    static {
        // Every entry starts as -1, and then only the letters, digits, '+' and '/' are
        // overwritten, giving 'A'->0, 'a'->26 and '0'->52.
        DECODE_TABLE = new byte[DECODE_TABLE_LENGTH];
        for (int i = 0; i < DECODE_TABLE_LENGTH; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (byte upper = 90; upper >= 65 && upper <= 90; upper = (byte) (upper - 1)) {
            DECODE_TABLE[upper] = (byte) (upper - 65);
        }
        for (byte lower = 122; lower >= 97 && lower <= 122; lower = (byte) (lower - 1)) {
            DECODE_TABLE[lower] = (byte) ((lower + 26) - 97);
        }
        for (byte digit = 57; digit >= 48 && digit <= 57; digit = (byte) (digit - 1)) {
            DECODE_TABLE[digit] = (byte) ((digit + 52) - 48);
        }
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        // Filled as the inverse of DECODE_TABLE, so each character written here decodes back to
        // the same 6-bit value.
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) (i + 65);
        }
        int lowerIndex = 26;
        int lowerOffset = 0;
        while (lowerIndex <= 51) {
            ENCODE_TABLE[lowerIndex] = (char) (lowerOffset + 97);
            lowerIndex++;
            lowerOffset++;
        }
        int digitIndex = 52;
        int digitOffset = 0;
        while (digitIndex <= 61) {
            ENCODE_TABLE[digitIndex] = (char) (digitOffset + 48);
            digitIndex++;
            digitOffset++;
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }
        char[] chars = str.toCharArray();
        int len = removeWhitespace(chars);
        // After whitespace removal the length must be a multiple of four, so 'TWF' returns null.
        if (len % CHARS_PER_GROUP != 0) {
            return null;
        }
        int numberQuadruple = len / CHARS_PER_GROUP;
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        // Sized for full groups; when the last group is padded, a shorter array is built and
        // returned instead.
        byte[] decodedData = new byte[(numberQuadruple * 3)];
        int charsIndex = 0;
        int bytesIndex = 0;
        // Every quadruple except the last must hold four alphabet characters, so an '=' here makes
        // the result null.
        for (int i = 0; i < numberQuadruple - 1; i++) {
            int c1Index = charsIndex + 1;
            char c0 = chars[charsIndex];
            if (!isBase64Char(c0)) {
                return null;
            }
            int c2Index = c1Index + 1;
            char c1 = chars[c1Index];
            if (!isBase64Char(c1)) {
                return null;
            }
            int c3Index = c2Index + 1;
            char c2 = chars[c2Index];
            if (!isBase64Char(c2)) {
                return null;
            }
            charsIndex = c3Index + 1;
            char c3 = chars[c3Index];
            if (!isBase64Char(c3)) {
                return null;
            }
            byte b0 = DECODE_TABLE[c0];
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            // Joins four 6-bit values back into three bytes: 19, 22, 5, 46 give 0x4D, 0x61 and
            // (5<<6 | 46) = 366, whose low byte is 0x6E.
            decodedData[bytesIndex] = (byte) ((b0 << 2) | (b1 >> 4));
            decodedData[bytesIndex + 1] = (byte) (((b1 & 15) << 4) | ((b2 >> 2) & 15));
            decodedData[bytesIndex + 2] = (byte) ((b2 << 6) | b3);
            bytesIndex += 3;
        }
        // The last quadruple may carry one or two padding characters
        int c1Index = charsIndex + 1;
        char c0 = chars[charsIndex];
        if (!isBase64Char(c0)) {
            return null;
        }
        int c2Index = c1Index + 1;
        char c1 = chars[c1Index];
        if (!isBase64Char(c1)) {
            return null;
        }
        byte b0 = DECODE_TABLE[c0];
        byte b1 = DECODE_TABLE[c1];
        int c3Index = c2Index + 1;
        char c2 = chars[c2Index];
        char c3 = chars[c3Index];
        // If either of the last two characters is outside the alphabet, the group counts as
        // padded, which is accepted only as '==' or as an alphabet character followed by '='.
        if (!isBase64Char(c2) || !isBase64Char(c3)) {
            if (isPadChar(c2) && isPadChar(c3)) {
                // With '==' the low four bits of the second value are leftover and must be zero:
                // 'TQ==' (Q = 16) passes, while 'TR==' (R = 17) returns null.
                if ((b1 & 15) != 0) {
                    return null;
                }
                // At this point bytesIndex equals (numberQuadruple - 1) * 3, so the one new byte
                // lands right after the copied full groups.
                byte[] tmp = new byte[((numberQuadruple - 1) * 3) + 1];
                System.arraycopy(decodedData, 0, tmp, 0, (numberQuadruple - 1) * 3);
                tmp[bytesIndex] = (byte) ((b0 << 2) | (b1 >> 4));
                return tmp;
            } else if (!isBase64Char(c2) || !isPadChar(c3)) {
                return null;
            } else {
                byte b2 = DECODE_TABLE[c2];
                // With a single '=' the low two bits of the third value are leftover and must be
                // zero.
                if ((b2 & 3) != 0) {
                    return null;
                }
                byte[] tmp2 = new byte[((numberQuadruple - 1) * 3) + 2];
                System.arraycopy(decodedData, 0, tmp2, 0, (numberQuadruple - 1) * 3);
                tmp2[bytesIndex] = (byte) ((b0 << 2) | (b1 >> 4));
                tmp2[bytesIndex + 1] = (byte) (((b2 >> 2) & 15) | ((b1 & 15) << 4));
                return tmp2;
            }
        } else {
            // No padding, so the last group decodes like the others and the full-size array is
            // returned.
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            int nextBytesIndex = bytesIndex + 1;
            decodedData[bytesIndex] = (byte) ((b0 << 2) | (b1 >> 4));
            decodedData[nextBytesIndex] = (byte) (((b1 & 15) << 4) | ((b2 >> 2) & 15));
            decodedData[nextBytesIndex + 1] = (byte) (b3 | (b2 << 6));
            return decodedData;
        }
    }

    public static boolean isPadChar(char c) {
        return c == PAD_CHAR;
    }
}
