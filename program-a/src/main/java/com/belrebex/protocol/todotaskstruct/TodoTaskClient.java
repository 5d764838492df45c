package com.belrebex.protocol.todotaskstruct;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableInteger;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "TodoTask" service: the user's to-do tasks in an organization (count, latest tasks,
 * counts per business type).
 */
public class TodoTaskClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile TodoTaskClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static TodoTaskClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new TodoTaskClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetTodoCount(long orgId) {
        PackData packData = new PackData();

        int size = 2;
        size += PackData.getSize(orgId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(orgId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetTodoCount(ResponseNode rsp, MutableInteger count) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            count.set(packData.unpackInt());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getTodoCount(long orgId, MutableInteger count) {
        return getTodoCount(orgId, count, 10000, true);
    }

    public int getTodoCount(long orgId, MutableInteger count, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("TodoTask", "getTodoCount", __packGetTodoCount(orgId), timeout, keepAlive);
        return __unpackGetTodoCount(rsp, count);
    }

    public boolean async_getTodoCount(long orgId, GetTodoCountCallback callback) {
        return async_getTodoCount(orgId, callback, 10000, true);
    }

    public boolean async_getTodoCount(long orgId, GetTodoCountCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("TodoTask", "getTodoCount", __packGetTodoCount(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetTodoList(long orgId, int count) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(count);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packInt(count);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetTodoList(ResponseNode rsp, ArrayList<AceTodoTaskDto> tasks) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                tasks.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    AceTodoTaskDto _e = new AceTodoTaskDto();
                    _e.unpackData(packData);
                    tasks.add(_e);
                }
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getTodoList(long orgId, int count, ArrayList<AceTodoTaskDto> tasks) {
        return getTodoList(orgId, count, tasks, 10000, true);
    }

    public int getTodoList(long orgId, int count, ArrayList<AceTodoTaskDto> tasks, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("TodoTask", "getTodoList", __packGetTodoList(orgId, count), timeout, keepAlive);
        return __unpackGetTodoList(rsp, tasks);
    }

    public boolean async_getTodoList(long orgId, int count, GetTodoListCallback callback) {
        return async_getTodoList(orgId, count, callback, 10000, true);
    }

    public boolean async_getTodoList(long orgId, int count, GetTodoListCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("TodoTask", "getTodoList", __packGetTodoList(orgId, count), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetEntryCounters(long orgId) {
        PackData packData = new PackData();

        int size = 2;
        size += PackData.getSize(orgId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(orgId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetEntryCounters(ResponseNode rsp, ArrayList<TodoEntryCounter> counters) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                counters.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    TodoEntryCounter _e = new TodoEntryCounter();
                    _e.unpackData(packData);
                    counters.add(_e);
                }
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getEntryCounters(long orgId, ArrayList<TodoEntryCounter> counters) {
        return getEntryCounters(orgId, counters, 10000, true);
    }

    public int getEntryCounters(long orgId, ArrayList<TodoEntryCounter> counters, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("TodoTask", "getEntryCounters", __packGetEntryCounters(orgId), timeout, keepAlive);
        return __unpackGetEntryCounters(rsp, counters);
    }

    public boolean async_getEntryCounters(long orgId, GetEntryCountersCallback callback) {
        return async_getEntryCounters(orgId, callback, 10000, true);
    }

    public boolean async_getEntryCounters(long orgId, GetEntryCountersCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("TodoTask", "getEntryCounters", __packGetEntryCounters(orgId), callback, timeout, keepAlive);
    }

}
