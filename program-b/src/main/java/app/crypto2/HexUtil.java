/*
 * Converts between byte arrays and hex strings, and between ints or longs and their little-endian
 * byte forms.
 */
package app.crypto2;

public class HexUtil {

    /**
     * Builds two hex digits per byte, padding values below 0x10 with a leading zero, then
     * upper-cases the whole string; e.g. {0x0A, (byte) 0xFF} gives "0AFF".
     */
    static public String toHex(byte[] b) {
        if (b == null) {
            throw new IllegalArgumentException(
                    "Argument b ( byte array ) is null! ");
        }
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1)
                hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
        }
        return hs.toUpperCase();
    }

    /**
     * Reads only a[0]..a[3], with a[0] as the lowest byte; e.g. {1, 0, 0, 0} gives 1. Shorter
     * arrays throw ArrayIndexOutOfBoundsException.
     */
    public static int fromLittleEndianInt(byte a[]) {
        int byte0 = a[0] & 0xff;
        int byte1 = a[1] & 0xff;
        int byte2 = a[2] & 0xff;
        int byte3 = a[3] & 0xff;
        return byte0 << 0 | byte1 << 8 | byte2 << 16 | byte3 << 24;
    }

    
    /**
     * Accepts either letter case and returns an empty array for "". Odd lengths throw
     * IllegalArgumentException, and non-hex pairs make parseInt throw NumberFormatException.
     */
    public static byte[] fromHex(String hexStr) throws IllegalArgumentException {
        if (hexStr.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }
        char[] chars = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int byteCount = 0;

        for (int j = 0; j < hexStr.length(); ) {
            StringBuilder hexByte = new StringBuilder();
            hexByte.append(chars[j++]);
            hexByte.append(chars[j++]);
            // Masking with 0xFF and then taking byteValue turns "FF" into the signed byte -1.
            byte aByte = Integer.valueOf(Integer.parseInt(hexByte.toString(), 16) & 0xFF).byteValue();
            bytes[byteCount++] = aByte;

        }
        return bytes;
    }

    /**
     * Byte i holds bits 8i..8i+7, so index 0 is the lowest byte.
     */
    public static byte[] longToLittleEndianBytes(long l) {
        byte[] result = new byte[8];
        for (int i = 0; i < 8; i++) {
            result[i] = (byte) ((l >> (i * 8)) & 0xFF);
        }
        return result;
    }

    public static byte[] intToLittleEndianBytes(int i) {
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> (0 * 8)) & 0xFF);
        result[1] = (byte) ((i >> (1 * 8)) & 0xFF);
        result[2] = (byte) ((i >> (2 * 8)) & 0xFF);
        result[3] = (byte) ((i >> (3 * 8)) & 0xFF);
        return result;
    }
}
