/*
 * Implements a 64-round compression step on 32-bit words, with its helpers. compressBlock turns a
 * 32-byte chaining value and a 64-byte block into ints, runs compressWords, and converts the
 * result back to 32 bytes. compressWords expands the block with expandMessage and mixes it into
 * eight registers using the boolean functions, P0 and rotateLeftWord. padMessage extends a message
 * to a whole number of 64-byte blocks. All word/byte conversions here are big-endian, built by
 * reversing HexUtil's little-endian helpers.
 */
package app.crypto2;

public class Sm3Digest {
    // 初始掩码
    public static final byte[] scrambledBytes = {
            (byte) 0x73, (byte) 0x80, (byte) 0x16, (byte) 0x6F, (byte) 0x49, (byte) 0x14, (byte) 0xB2, (byte) 0xB9,
            (byte) 0x17, (byte) 0x24, (byte) 0x42, (byte) 0xD7, (byte) 0xDA, (byte) 0x8A, (byte) 0x06, (byte) 0x00,
            (byte) 0xA9, (byte) 0x6F, (byte) 0x30, (byte) 0xBC, (byte) 0x16, (byte) 0x31, (byte) 0x38, (byte) 0xAA,
            (byte) 0xE3, (byte) 0x8D, (byte) 0xEE, (byte) 0x4D, (byte) 0xB0, (byte) 0xFB, (byte) 0x0E, (byte) 0x4E
    };

    /**
     * Filled by the static block below: entries 0–15 take one constant and entries 16–63 another,
     * matching the two round ranges of the boolean functions.
     */
    public static int[] roundConstants = new int[64]; //T常量

    static {
        for (int i = 0; i < 16; i++) {
            roundConstants[i] = 0x79cc4519;
        }

        for (int i = 16; i < 64; i++) {
            roundConstants[i] = 0x7a879d8a;
        }
    }

    /**
     * 摧毁+ 重组数据块
     *
     * @param iv    32字节掩码
     * @param input 64字节资料本体
     * @return 结果
     */
    public static byte[] compressBlock(byte[] iv, byte[] input) {


        // Both arrays are read as big-endian words, so iv must be 32 bytes (8 words) and input 64
        // bytes (16 words) for compressWords and expandMessage to index correctly.
        int[] x1 = bytesToInts(iv);
        int[] x2 = bytesToInts(input);
        int[] results = compressWords(x1, x2);
        return intsToBytes(results);
    }

    /**
     * 摧毁 + 重组数据块
     */
    public static int[] compressWords(int[] iv, int[] input) {

        // 初始化寄存器
        int A = iv[0];
        int B = iv[1];
        int C = iv[2];
        int D = iv[3];
        int E = iv[4];
        int F = iv[5];
        int G = iv[6];
        int H = iv[7];


        // 消息扩展
        int[][] w2 = expandMessage(input);
        // w holds 68 expanded words, and w1 holds 64 words, each equal to w[k] ^ w[k + 4].
        int[] w = w2[0];
        int[] w1 = w2[1];

        int SS1, SS2, TT1, TT2;
        // Each round derives SS1 from A, E and the round constant rotated by i; rotateLeftWord
        // reduces i modulo 32, so round 40 rotates by 8. The registers then shift: A to B, B
        // rotated by 9 to C, C to D, and likewise E to F, F rotated by 19 to G, G to H. Int
        // additions wrap modulo 2^32.
        for (int i = 0; i < 64; i++) {
            SS1 = rotateLeftWord(rotateLeftWord(A, 12) + E + rotateLeftWord(roundConstants[i], i), 7);
            SS2 = SS1 ^ rotateLeftWord(A, 12);
            TT1 = booleanFunctionFF(A, B, C, i) + D + SS2 + w1[i];
            TT2 = booleanFunctionGG(E, F, G, i) + H + SS1 + w[i];
            D = C;
            C = rotateLeftWord(B, 9);
            B = A;
            A = TT1;
            H = G;
            G = rotateLeftWord(F, 19);
            F = E;
            E = permuteP0(TT2);
        }

        // The final registers are XORed with the incoming chaining value to give the next chaining
        // value.
        return new int[]{
                A ^ iv[0],
                B ^ iv[1],
                C ^ iv[2],
                D ^ iv[3],
                E ^ iv[4],
                F ^ iv[5],
                G ^ iv[6],
                H ^ iv[7]
        };
    }

    /**
     * 布尔函数
     */
    public static int booleanFunctionFF(int x, int y, int z, int j) {
        // Rounds 0–15 use plain XOR and later rounds use majority; a negative j also falls to
        // majority.
        if (j >= 0 && j <= 15) {
            return xorRound1(x, y, z);
        }
        return majority(x, y, z);
    }

    /**
     * 布尔函数
     */
    public static int booleanFunctionGG(int x, int y, int z, int j) {
        // Rounds 0–15 use plain XOR and later rounds use the choose function.
        if (j >= 0 && j <= 15) {
            return xorRound2(x, y, z);
        }
        return chooseFunction(x, y, z);
    }

    /**
     * P0 换位函数
     */
    public static int permuteP0(int x) {
        return x ^ rotateLeftWord(x, 9) ^ rotateLeftWord(x, 17);
    }

    /**
     * P1 换位函数
     */
    public static int permuteP1(int x) {
        return x ^ rotateLeftWord(x, 15) ^ rotateLeftWord(x, 23);
    }

    /**
     * 字节逆序
     */
    public static byte[] reverseBytes(byte[] inputBytes) {

        // Returns a new array and leaves the input unchanged.
        int len = inputBytes.length;

        byte[] resultBytes = new byte[len];

        for (int i = 0; i < len; i++) {

            resultBytes[i] = inputBytes[len - i - 1];
        }

        return resultBytes;
    }

    /**
     * 字节转整形
     */
    public static int bytesToIntLE(byte[] bytes) {

        // Reversing before the little-endian read makes bytes[0] the most significant byte; e.g.
        // {0x01, 0x02, 0x03, 0x04} gives 0x01020304. Only the first four bytes count.
        return HexUtil.fromLittleEndianInt(reverseBytes(bytes));
    }

    /**
     * 整形转字节
     */
    public static byte[] intToBytesLE(int inputInt) {
        // Produces big-endian bytes, e.g. 0x01020304 becomes {0x01, 0x02, 0x03, 0x04}.
        return reverseBytes(HexUtil.intToLittleEndianBytes(inputInt));
    }

    /**
     * 循环左移
     */
    public static int rotateLeftWord(int inputInt, int rotationAmount) {
        // Rotates by whole bytes first and then by the remaining bits; e.g. an amount of 12 is a
        // one-byte rotation plus a 4-bit shift. Amounts of 32 or more are reduced first, and a
        // zero part is skipped.
        rotationAmount %= 32;
        byte[] tempArray = intToBytesLE(inputInt);
        int byteShifts = (rotationAmount / 8);
        int bitShifts = rotationAmount % 8;
        if (byteShifts > 0) {
            tempArray = rotateBytes(tempArray, byteShifts);
        }
        if (bitShifts > 0) {
            tempArray = shiftBytesLeft(tempArray, bitShifts);
        }
        return bytesToIntLE(tempArray);
    }

    /**
     * 字节左移
     */
    public static byte[] shiftBytesLeft(byte[] input, int left) {
        int len = input.length;
        byte[] resultBytes = new byte[len];
        for (int i = 0; i < len; i++) {
            // Each byte's low bits are filled with the top bits of the next byte, wrapping from
            // the last byte to the first. On a big-endian word this is a bit rotation by left
            // (1–7).
            resultBytes[i] = (byte) ((((input[i] & 0xFF) << left) | (input[(i + 1) % len] & 0xFF) >> (8 - left)));
        }
        return resultBytes;
    }

    /**
     * 字节旋转
     *
     * @param inputBytes 输入
     * @param i          左移量
     * @return 旋转后的字节
     */
    public static byte[] rotateBytes(byte[] inputBytes, int i) {
        // Moves the first i bytes to the end, e.g. {a,b,c,d} with i = 1 gives {b,c,d,a}; i must
        // lie between 0 and the array length.
        byte[] output = new byte[inputBytes.length];
        System.arraycopy(inputBytes, i, output, 0, inputBytes.length - i);
        System.arraycopy(inputBytes, 0, output, inputBytes.length - i, i);
        return output;
    }

    /**
     * 整数转字节数组
     */
    public static byte[] intsToBytes(int[] ints) {
        // Each int becomes four big-endian bytes at offset 4*i.
        byte[] resultBytes = new byte[ints.length * 4];
        for (int i = 0; i < ints.length; i++) {
            System.arraycopy(intToBytesLE(ints[i]), 0,
                    resultBytes, i * 4, 4);
        }
        return resultBytes;
    }

    /**
     * 字节数组转整数数组
     */
    public static int[] bytesToInts(byte[] inputBytes) {
        // A length that is not a multiple of 4 makes the last arraycopy throw. The 4-byte buffer
        // is reused for every word.
        int[] results = new int[inputBytes.length / 4];
        byte[] twoBytes = new byte[4];
        for (int i = 0; i < inputBytes.length; i += 4) {
            System.arraycopy(inputBytes, i, twoBytes, 0, 4);
            results[i / 4] = bytesToIntLE(twoBytes);
        }
        return results;
    }

    /**
     * 消息扩展
     */
    public static int[][] expandMessage(int[] input) {
        // Copies the input words to the front of w (16 expected; fewer leave zeros, more than 68
        // throw), then derives words 16–67 from earlier ones with P1 and rotations.
        int[] w = new int[68];
        int w1[] = new int[64];

        System.arraycopy(input, 0, w, 0, input.length);
        for (int p = 16; p < 68; p++) {
            w[p] = permuteP1(
                    w[p - 16] ^
                            w[p - 9] ^
                            rotateLeftWord(w[p - 3], 15)) ^
                    rotateLeftWord(w[p - 13], 7) ^
                    w[p - 6];
        }
        for (int k = 0; k < 64; k++) {
            w1[k] = w[k] ^ w[k + 4];
        }
        return new int[][]{w, w1};
    }

    /**
     * 填充数据
     */
    public static byte[] padMessage(byte[] input, int iv) {
        // 计算要补字节
        int paddingLen = 448 - ((input.length * 8) + 1) % 512;
        // Targets a length of 448 mod 512 bits after the 1 bit. When the message already ends past
        // bit 448 of its last block, another 512 bits are added; e.g. 56 bytes gives 448 - 449 =
        // -1, so 960 - 449 = 511.
        if (paddingLen < 0) //这是针对448>>512的解决方案
            paddingLen = 960 - ((input.length * 8) + 1) % 512;

        // Counts the appended 1 bit. For 3 bytes: 448 - 25 = 423, then 424 bits = 53 bytes, for 3
        // + 53 + 8 = 64 bytes in total. For 56 bytes: 512 bits = 64 bytes, for 128 in total.
        paddingLen++;

        // The first padding byte is 0x80, a single 1 bit followed by zeros; the rest of the
        // padding array stays zero.
        byte padding = (byte) 0x80;
        paddingLen = paddingLen / 8;
        byte[] padding_8bit = new byte[paddingLen];
        padding_8bit[0] = padding;
        // iv is treated as a count of 512-bit blocks that is added to the encoded bit length.
        long length = (input.length * 8) + (iv * 512);

        byte[] result = new byte[input.length + paddingLen + 8];
        int p = 0;
        System.arraycopy(input, 0, result, p, input.length);
        p += input.length;

        System.arraycopy(padding_8bit, 0, result, p, padding_8bit.length);
        p += padding_8bit.length;
        // Writes the bit length as eight big-endian bytes at the end of the result.
        System.arraycopy(reverseBytes(
                HexUtil.longToLittleEndianBytes(length)),
                0, result, p,
                reverseBytes(
                        HexUtil.longToLittleEndianBytes(length)).length);
        return result;
    }

    /**
     * XOR布尔函数
     */
    public static int xorRound1(int x, int y, int z) {
        return x ^ y ^ z;
    }

    /**
     * 多数布尔函数
     */
    public static int majority(int x, int y, int z) {
        // Each bit is set when at least two of x, y and z have it set.
        return (x & z) | (x & y) | (y & z);
    }

    /**
     * XOR布尔函数
     */
    public static int xorRound2(int x, int y, int z) {
        return x ^ y ^ z;
    }

    /**
     * 选择布尔函数
     */
    public static int chooseFunction(int x, int y, int z) {
        // Takes y's bit where x is 1 and z's bit where x is 0.
        return (~x & z) | (y & x);
    }

}
