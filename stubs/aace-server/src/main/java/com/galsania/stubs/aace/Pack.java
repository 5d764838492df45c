// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The AACE data codec, as program A's client writes it: each field is a type tag and its value.
 * 1 bool (one byte), 2 number (int or long as a zigzag varint), 3 string or bytes (varint length,
 * bytes), 4 list (element type, varint count, elements), 5 map (key type, value type, varint count,
 * pairs), 6 struct (a field-count byte, then tagged fields). A call's arguments and a reply's out
 * values are laid out like a struct; a reply starts with the service's int result.
 */
final class Pack {
    static final byte BOOL = 1, NUM = 2, STR = 3, LIST = 4, MAP = 5, STRUCT = 6;

    private Pack() {
    }

    /** A field type: the base tag, plus the element type of a list or the key/value types of a map. */
    static final class Type {
        final byte base;
        final Type[] sub;

        private Type(byte base, Type... sub) {
            this.base = base;
            this.sub = sub;
        }

        static final Type B = new Type(BOOL), N = new Type(NUM), S = new Type(STR), T = new Type(STRUCT);

        static Type list(Type element) {
            return new Type(LIST, element);
        }

        static Type map(Type key, Type value) {
            return new Type(MAP, key, value);
        }
    }

    // ---------------------------------------------------------------- reading

    static final class PackError extends RuntimeException {
        PackError(String message) {
            super(message);
        }
    }

    /** Reads tagged values without knowing the layout in advance (the tags describe it). */
    static final class Reader {
        private final byte[] buf;
        private int pos;

        Reader(byte[] buf) {
            this.buf = buf == null ? new byte[0] : buf;
        }

        int u8() {
            if (pos >= buf.length) {
                throw new PackError("data ends early");
            }
            return buf[pos++] & 0xFF;
        }

        long varint() {
            long n = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                int b = u8();
                n |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return (n >>> 1) ^ -(n & 1);
                }
            }
            throw new PackError("varint too long");
        }

        byte[] bytes() {
            long length = varint();
            if (length < 0 || length > buf.length - pos) {
                throw new PackError("bad length " + length);
            }
            byte[] value = new byte[(int) length];
            System.arraycopy(buf, pos, value, 0, value.length);
            pos += value.length;
            return value;
        }

        Type type() {
            byte base = (byte) u8();
            if (base == LIST) {
                return Type.list(type());
            }
            if (base == MAP) {
                Type key = type();
                return Type.map(key, type());
            }
            return new Type(base);
        }

        Object value(Type type) {
            switch (type.base) {
                case BOOL:
                    return u8() != 0;
                case NUM:
                    return varint();
                case STR:
                    return bytes();
                case LIST: {
                    long count = varint();
                    List<Object> list = new ArrayList<>();
                    for (long i = 0; i < count; i++) {
                        list.add(value(type.sub[0]));
                    }
                    return list;
                }
                case MAP: {
                    long count = varint();
                    Map<Object, Object> map = new LinkedHashMap<>();
                    for (long i = 0; i < count; i++) {
                        Object key = value(type.sub[0]);
                        map.put(key instanceof byte[] ? utf8((byte[]) key) : key, value(type.sub[1]));
                    }
                    return map;
                }
                case STRUCT:
                    return fields();
                default:
                    throw new PackError("unknown type " + type.base);
            }
        }

        /** A struct body: the field-count byte and the tagged fields. */
        Fields fields() {
            int count = u8();
            List<Object> values = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                values.add(value(type()));
            }
            return new Fields(values);
        }
    }

    /** The fields of a read struct (or a call's arguments), by position. */
    static final class Fields {
        final List<Object> values;

        Fields(List<Object> values) {
            this.values = values;
        }

        int size() {
            return values.size();
        }

        String str(int i) {
            Object v = values.get(i);
            return v instanceof byte[] ? utf8((byte[]) v) : String.valueOf(v);
        }

        byte[] bytes(int i) {
            return (byte[]) values.get(i);
        }

        long num(int i) {
            return (Long) values.get(i);
        }

        boolean bool(int i) {
            return (Boolean) values.get(i);
        }

        Fields struct(int i) {
            return (Fields) values.get(i);
        }

        List<?> list(int i) {
            return (List<?>) values.get(i);
        }

        /** Field i of a struct, or "" when the struct is absent or shorter. */
        String optStr(int i) {
            return i < values.size() && values.get(i) instanceof byte[] ? str(i) : "";
        }
    }

    static String utf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- writing

    /** Builds a struct (or a reply's out values): tagged fields in order. */
    static final class Struct {
        private final List<Type> types = new ArrayList<>();
        private final List<Object> values = new ArrayList<>();

        Struct add(Type type, Object value) {
            types.add(type);
            values.add(value);
            return this;
        }

        Struct str(String value) {
            return add(Type.S, value);
        }

        Struct bytes(byte[] value) {
            return add(Type.S, value);
        }

        Struct num(long value) {
            return add(Type.N, value);
        }

        Struct bool(boolean value) {
            return add(Type.B, value);
        }

        Struct struct(Struct value) {
            return add(Type.T, value);
        }

        Struct list(Type element, Collection<?> value) {
            return add(Type.list(element), value);
        }

        Struct map(Type key, Type value, Map<?, ?> map) {
            return add(Type.map(key, value), map);
        }

        void write(ByteArrayOutputStream out) {
            out.write(types.size());
            for (int i = 0; i < types.size(); i++) {
                writeType(out, types.get(i));
                writeValue(out, types.get(i), values.get(i));
            }
        }
    }

    static byte[] reply(int result, Struct outs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeVarint(out, result);
        outs.write(out);
        return out.toByteArray();
    }

    static byte[] struct(Struct struct) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        struct.write(out);
        return out.toByteArray();
    }

    private static void writeType(ByteArrayOutputStream out, Type type) {
        out.write(type.base);
        for (Type sub : type.sub) {
            writeType(out, sub);
        }
    }

    private static void writeValue(ByteArrayOutputStream out, Type type, Object value) {
        switch (type.base) {
            case BOOL:
                out.write(Boolean.TRUE.equals(value) ? 1 : 0);
                break;
            case NUM:
                writeVarint(out, value == null ? 0 : ((Number) value).longValue());
                break;
            case STR: {
                byte[] bytes = value == null ? new byte[0]
                        : value instanceof byte[] ? (byte[]) value : value.toString().getBytes(StandardCharsets.UTF_8);
                writeVarint(out, bytes.length);
                out.write(bytes, 0, bytes.length);
                break;
            }
            case LIST: {
                Collection<?> list = value == null ? new ArrayList<>() : (Collection<?>) value;
                writeVarint(out, list.size());
                for (Object element : list) {
                    writeValue(out, type.sub[0], element);
                }
                break;
            }
            case MAP: {
                Map<?, ?> map = value == null ? new LinkedHashMap<>() : (Map<?, ?>) value;
                writeVarint(out, map.size());
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    writeValue(out, type.sub[0], entry.getKey());
                    writeValue(out, type.sub[1], entry.getValue());
                }
                break;
            }
            case STRUCT:
                ((Struct) value).write(out);
                break;
            default:
                throw new PackError("unknown type " + type.base);
        }
    }

    static void writeVarint(ByteArrayOutputStream out, long value) {
        long n = (value << 1) ^ (value >> 63);
        while ((n & ~0x7FL) != 0) {
            out.write((int) ((n & 0x7F) | 0x80));
            n >>>= 7;
        }
        out.write((int) n);
    }
}
