package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{
    public static char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f' };

    /**
     * One digest is shared by every caller; digest() resets it after each file, and md5File
     * calls are serialised on the class so their data is not mixed.
     */
    public static MessageDigest md5Digest;

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this failure is not expected.
            throw new RuntimeException(e);
        }
    }

    /**
     * Appends the specified byte to the buffer as a 2-digit hexidecimal value.
     */
    public static void appendHexByte(byte b, StringBuilder buf)
    {
        // Masking with 0xf0 before the shift avoids the sign extension of negative bytes. Example:
        // byte -1 gives "ff".
        buf.append(HEX_CHARS[(b & 0xf0) >> 4]);
        buf.append(HEX_CHARS[b & 0x0f]);
    }

    /**
     * Converts the specified byte array into a hexadecimal value.
     *
     * @param data
     *            the data to convert
     */
    public static String toHex(byte[] data)
    {
        return toHexRange(data, 0, data.length);
    }

    /**
     * Converts the specified range within the byte array into a hexadecimal
     * value.
     *
     * @param data
     *            the data to convert
     */
    public static String toHexRange(byte[] data, int start, int run)
    {
        // Callers must keep start + run within the array, or an ArrayIndexOutOfBoundsException is
        // thrown.
        StringBuilder buf = new StringBuilder(run * 2);
        for (int i = start, e = start + run; i < e; i++) {
            appendHexByte(data[i], buf);
        }
        return buf.toString();
    }

    /**
     * 获取文件的md5编码
     * 
     * @param filePath
     * @return
     */
    public static synchronized String md5File(File filePath) throws IOException
    {
        FileInputStream in = null;
        try {
            try {
                in = new FileInputStream(filePath);
                FileChannel channel = in.getChannel();
                // The whole file is memory-mapped, and filePath.length() is taken as its size.
                MappedByteBuffer byteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, filePath.length());
                md5Digest.update(byteBuffer);

            } catch (Exception e) {
                // Open and map errors come back as an unchecked RuntimeException, not as the
                // declared IOException.
                throw new RuntimeException(e);
            }
        } finally {
            if (in != null) {
                in.close();

            }
        }

        return toHex(md5Digest.digest());
    }
}
