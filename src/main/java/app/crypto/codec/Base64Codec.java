package app.crypto.codec;

public final class Base64Codec {

    public static final char PAD_CHAR = '=';
    public static final int BITS_PER_BYTE = 8;
    public static final int BITS_PER_GROUP = 24;
    public static final int BITS_PER_TWO_BYTES = 16;
    public static final int CHARS_PER_GROUP = 4;
    public static final int SIGN_MASK = -128;

    public static final int ENCODE_TABLE_LENGTH = 64;

    public static final char[] ENCODE_TABLE = new char[ENCODE_TABLE_LENGTH];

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
        int remainder = numBits % BITS_PER_GROUP;
        int numChars = numBits / BITS_PER_GROUP;
        char[] result = new char[(remainder != 0 ? (numChars + 1) : numChars) * CHARS_PER_GROUP];
        int pos = 0;
        int i = 0;
        while (i < numChars) {
            byte b0 = binaryData[pos++];
            byte b1 = binaryData[pos++];
            byte b2 = binaryData[pos++];
            byte l = (byte) (b1 & 0xF);
            byte k = (byte) (b0 & 0x3);
            // Negative bytes are shifted arithmetically, so the sign bits are cleared by the XOR
            byte j = (b0 & 0xFFFFFF80) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xC0);
            byte i2 = (b1 & 0xFFFFFF80) == 0 ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ 0xF0);
            byte h = (b2 & 0xFFFFFF80) == 0 ? (byte) (b2 >> 6) : (byte) ((b2 >> 6) ^ 0xFC);
            result[i * 4] = ENCODE_TABLE[j];
            result[(i * 4) + 1] = ENCODE_TABLE[(k << 4) | i2];
            result[(i * 4) + 2] = ENCODE_TABLE[(l << 2) | h];
            result[(i * 4) + 3] = ENCODE_TABLE[b2 & 0x3F];
            i++;
        }
        if (remainder == 8) {
            byte b02 = binaryData[pos];
            byte k2 = (byte) (b02 & 3);
            byte j2 = (b02 & 0xFFFFFF80) == 0 ? (byte) (b02 >> 2) : (byte) ((b02 >> 2) ^ 0xC0);
            result[i * 4] = ENCODE_TABLE[j2];
            result[(i * 4) + 1] = ENCODE_TABLE[k2 << 4];
            result[(i * 4) + 2] = PAD_CHAR;
            result[(i * 4) + 3] = PAD_CHAR;
        } else if (remainder == 16) {
            byte b03 = binaryData[pos];
            byte b12 = binaryData[pos + 1];
            byte l2 = (byte) (b12 & 0xF);
            byte k3 = (byte) (b03 & 3);
            byte j3 = (b03 & 0xFFFFFF80) == 0 ? (byte) (b03 >> 2) : (byte) ((b03 >> 2) ^ 0xC0);
            byte i3 = (b12 & 0xFFFFFF80) == 0 ? (byte) (b12 >> 4) : (byte) ((b12 >> 4) ^ 0xF0);
            result[i * 4] = ENCODE_TABLE[j3];
            result[(i * 4) + 1] = ENCODE_TABLE[i3 | (k3 << 4)];
            result[(i * 4) + 2] = ENCODE_TABLE[l2 << 2];
            result[(i * 4) + 3] = PAD_CHAR;
        }
        return new String(result);
    }


    public static final byte[] DECODE_TABLE;
    public static final int DECODE_TABLE_LENGTH = 128;

    public static boolean isBase64Char(char c) {
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    static {
        DECODE_TABLE = new byte[DECODE_TABLE_LENGTH];
        for (int i = 0; i < DECODE_TABLE_LENGTH; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (byte i2 = 90; i2 >= 65 && i2 <= 90; i2 = (byte) (i2 - 1)) {
            DECODE_TABLE[i2] = (byte) (i2 - 65);
        }
        for (byte i3 = 122; i3 >= 97 && i3 <= 122; i3 = (byte) (i3 - 1)) {
            DECODE_TABLE[i3] = (byte) ((i3 + 26) - 97);
        }
        for (byte i4 = 57; i4 >= 48 && i4 <= 57; i4 = (byte) (i4 - 1)) {
            DECODE_TABLE[i4] = (byte) ((i4 + 52) - 48);
        }
        byte[] bArr = DECODE_TABLE;
        bArr[43] = 62;
        bArr[47] = 63;
        for (int i5 = 0; i5 <= 25; i5++) {
            ENCODE_TABLE[i5] = (char) (i5 + 65);
        }
        int i6 = 26;
        int j = 0;
        while (i6 <= 51) {
            ENCODE_TABLE[i6] = (char) (j + 97);
            i6++;
            j++;
        }
        int i7 = 52;
        int j2 = 0;
        while (i7 <= 61) {
            ENCODE_TABLE[i7] = (char) (j2 + 48);
            i7++;
            j2++;
        }
        char[] cArr = ENCODE_TABLE;
        cArr[62] = '+';
        cArr[63] = '/';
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
        if (len % 4 != 0) {
            return null;
        }
        int numberQuadruple = len / 4;
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        byte[] decodedData = new byte[(numberQuadruple * 3)];
        int charsIndex = 0;
        int bytesIndex = 0;
        for (int i2 = 0; i2 < numberQuadruple - 1; i2++) {
            int charsIndex2 = charsIndex + 1;
            char c0 = chars[charsIndex];
            if (!isBase64Char(c0)) {
                return null;
            }
            int charsIndex22 = charsIndex2 + 1;
            char c1 = chars[charsIndex2];
            if (!isBase64Char(c1)) {
                return null;
            }
            int charsIndex3 = charsIndex22 + 1;
            char c2 = chars[charsIndex22];
            if (!isBase64Char(c2)) {
                return null;
            }
            charsIndex = charsIndex3 + 1;
            char c3 = chars[charsIndex3];
            if (!isBase64Char(c3)) {
                return null;
            }
            byte b0 = DECODE_TABLE[c0];
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            decodedData[bytesIndex] = (byte) ((b0 << 2) | (b1 >> 4));
            decodedData[bytesIndex + 1] = (byte) (((b1 & 15) << 4) | ((b2 >> 2) & 15));
            decodedData[bytesIndex + 2] = (byte) ((b2 << 6) | b3);
            bytesIndex += 3;
        }
        // The last quadruple may carry one or two padding characters
        int s2 = charsIndex + 1;
        char c02 = chars[charsIndex];
        if (!isBase64Char(c02)) {
            return null;
        }
        int s3 = s2 + 1;
        char c12 = chars[s2];
        if (!isBase64Char(c12)) {
            return null;
        }
        byte b02 = DECODE_TABLE[c02];
        byte b12 = DECODE_TABLE[c12];
        int s4 = s3 + 1;
        char c22 = chars[s3];
        char c32 = chars[s4];
        if (!isBase64Char(c22) || !isBase64Char(c32)) {
            if (isPadChar(c22) && isPadChar(c32)) {
                if ((b12 & 15) != 0) {
                    return null;
                }
                byte[] tmp = new byte[((numberQuadruple - 1) * 3) + 1];
                System.arraycopy(decodedData, 0, tmp, 0, (numberQuadruple - 1) * 3);
                tmp[bytesIndex] = (byte) ((b02 << 2) | (b12 >> 4));
                return tmp;
            } else if (!isBase64Char(c22) || !isPadChar(c32)) {
                return null;
            } else {
                byte b22 = DECODE_TABLE[c22];
                if ((b22 & 3) != 0) {
                    return null;
                }
                byte[] tmp2 = new byte[((numberQuadruple - 1) * 3) + 2];
                System.arraycopy(decodedData, 0, tmp2, 0, (numberQuadruple - 1) * 3);
                tmp2[bytesIndex] = (byte) ((b02 << 2) | (b12 >> 4));
                tmp2[bytesIndex + 1] = (byte) (((b22 >> 2) & 15) | ((b12 & 15) << 4));
                return tmp2;
            }
        } else {
            byte b2 = DECODE_TABLE[c22];
            byte b32 = DECODE_TABLE[c32];
            int bytesIndex2 = bytesIndex + 1;
            decodedData[bytesIndex] = (byte) ((b02 << 2) | (b12 >> 4));
            decodedData[bytesIndex2] = (byte) (((b12 & 15) << 4) | ((b2 >> 2) & 15));
            decodedData[bytesIndex2 + 1] = (byte) (b32 | (b2 << 6));
            return decodedData;
        }
    }

    public static boolean isPadChar(char c) {
        return c == '=';
    }
}
