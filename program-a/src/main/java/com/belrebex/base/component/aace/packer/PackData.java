package com.belrebex.base.component.aace.packer;

import java.nio.charset.Charset;

/**
 * Reads and writes the AACE wire format. The callers write each field's type tag with packByte and
 * then its value; a value carries no tag of its own:
 * <ul>
 * <li>1 bool: one byte, 0 or 1;</li>
 * <li>2 number: an int or a long as a zigzag varint (7 bits a byte, low bits first, high bit set
 * while more bytes follow), so 0 is the single byte 0 and both widths read the same;</li>
 * <li>3 string (or bytes): the varint length, then the UTF-8 bytes; null is written as length 0;</li>
 * <li>4 list: the element's type, then the varint count and the elements;</li>
 * <li>5 map: the key's and the value's types, then the varint count and key/value pairs;</li>
 * <li>6 struct: a field-count byte, then per field a type tag and its value.</li>
 * </ul>
 * A packed call's arguments are laid out like a struct; a reply is the service's int result
 * followed by a struct of the out values.
 */
public class PackData {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final byte FT_BOOL = 1;
    private static final byte FT_NUMBER = 2;
    private static final byte FT_STRING = 3;
    private static final byte FT_LIST = 4;
    private static final byte FT_MAP = 5;
    private static final byte FT_STRUCT = 6;

    /**
     * A field's type as written ahead of its value: the base tag, and for a list its element's type
     * or for a map its key's and value's types.
     */
    public static class FieldType {
        public byte baseType_;
        public FieldType[] subTypes_;
    }

    protected byte[] buff_;
    protected int pos_;

    public void resetOutBuff(byte[] buff) {
        buff_ = buff;
        pos_ = 0;
    }

    public void resetInBuff(byte[] buff) {
        buff_ = buff == null ? new byte[0] : buff;
        pos_ = 0;
    }

    public static boolean matchType(byte type, byte expected) {
        return type == expected;
    }

    /**********************打包函数********************************/
    public void packByte(byte value) {
        buff_[pos_++] = value;
    }

    public void packBool(boolean value) {
        packByte((byte) (value ? 1 : 0));
    }

    public void packInt(int value) {
        packLong(value);
    }

    public void packLong(long value) {
        long n = (value << 1) ^ (value >> 63);
        while ((n & ~0x7FL) != 0) {
            packByte((byte) ((n & 0x7F) | 0x80));
            n >>>= 7;
        }
        packByte((byte) n);
    }

    public void packString(String value) {
        packBytes(value == null ? null : value.getBytes(UTF8));
    }

    public void packBytes(byte[] value) {
        if (value == null) {
            packInt(0);
            return;
        }
        packInt(value.length);
        System.arraycopy(value, 0, buff_, pos_, value.length);
        pos_ += value.length;
    }

    public static int getSize(int value) {
        return getSize((long) value);
    }

    public static int getSize(long value) {
        long n = (value << 1) ^ (value >> 63);
        int size = 1;
        while ((n & ~0x7FL) != 0) {
            n >>>= 7;
            size++;
        }
        return size;
    }

    public static int getSize(String value) {
        return getSize(value == null ? null : value.getBytes(UTF8));
    }

    public static int getSize(byte[] value) {
        if (value == null) {
            return 1;
        }
        return getSize(value.length) + value.length;
    }

    /**********************解包函数********************************/
    public byte unpackByte() throws PackException {
        if (pos_ >= buff_.length) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        return buff_[pos_++];
    }

    public boolean unpackBool() throws PackException {
        return unpackByte() != 0;
    }

    public int unpackInt() throws PackException {
        return (int) unpackLong();
    }

    public long unpackLong() throws PackException {
        long n = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = unpackByte();
            n |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return (n >>> 1) ^ -(n & 1);
            }
        }
        throw new PackException(3, "PACK_LENGTH_ERROR");
    }

    public String unpackString() throws PackException {
        return new String(unpackBytes(), UTF8);
    }

    public byte[] unpackBytes() throws PackException {
        int length = unpackInt();
        if (length < 0 || length > buff_.length - pos_) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        byte[] value = new byte[length];
        System.arraycopy(buff_, pos_, value, 0, length);
        pos_ += length;
        return value;
    }

    public FieldType unpackFieldType() throws PackException {
        FieldType type = new FieldType();
        type.baseType_ = unpackByte();
        if (type.baseType_ == FT_LIST) {
            type.subTypes_ = new FieldType[]{unpackFieldType()};
        } else if (type.baseType_ == FT_MAP) {
            type.subTypes_ = new FieldType[]{unpackFieldType(), unpackFieldType()};
        }
        return type;
    }

    /**
     * Skips one field, its type and its value, e.g. a field a newer sender added.
     */
    public void peekField() throws PackException {
        skipValue(unpackFieldType());
    }

    private void skipValue(FieldType type) throws PackException {
        switch (type.baseType_) {
            case FT_BOOL:
                unpackByte();
                break;
            case FT_NUMBER:
                unpackLong();
                break;
            case FT_STRING:
                unpackBytes();
                break;
            case FT_LIST:
            case FT_MAP: {
                int count = unpackInt();
                for (int i = 0; i < count; i++) {
                    for (FieldType sub : type.subTypes_) {
                        skipValue(sub);
                    }
                }
                break;
            }
            case FT_STRUCT: {
                int fields = unpackByte();
                for (int i = 0; i < fields; i++) {
                    peekField();
                }
                break;
            }
            default:
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    /**
     * The packed bytes of a structure, e.g. a message body sent as a "string" field.
     */
    public static byte[] struct2String(PackStruct struct) {
        byte[] buff = new byte[struct.size()];
        PackData outputBuf = new PackData();
        outputBuf.resetOutBuff(buff);
        struct.packData(outputBuf);
        return buff;
    }

    /**
     * Fills a structure from its packed bytes; false when they cannot be read.
     */
    public static boolean string2Struct(byte[] data, PackStruct struct) {
        PackData inputBuf = new PackData();
        inputBuf.resetInBuff(data);
        try {
            struct.unpackData(inputBuf);
            return true;
        } catch (PackException e) {
            return false;
        }
    }
}
