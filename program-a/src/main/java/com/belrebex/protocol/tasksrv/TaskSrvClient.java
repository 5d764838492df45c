package com.belrebex.protocol.tasksrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "TaskSrv" service: the tasks of the caller in one role (filter 101 in charge,
 * 100 created, 102 participating, 104 notified, 1 starred), of one status, in one order (sort 0 created,
 * 1 updated, 2 deadline ascending, 3 deadline descending).
 */
public class TaskSrvClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static TaskSrvClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static TaskSrvClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new TaskSrvClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (4), then a type tag and the value for each one.
     */
    public static byte[] __packGetTaskList(long orgId, int filterType, int status, int sortType) {
        PackData packData = new PackData();

        int size = 5;
        size += PackData.getSize(orgId);
        size += PackData.getSize(filterType);
        size += PackData.getSize(status);
        size += PackData.getSize(sortType);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packInt(filterType);
        packData.packByte((byte) 2);
        packData.packInt(status);
        packData.packByte((byte) 2);
        packData.packInt(sortType);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetTaskList(ResponseNode rsp, ArrayList<TaskInfo> tasks) {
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
                    TaskInfo _e = new TaskInfo();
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

    public int getTaskList(long orgId, int filterType, int status, int sortType, ArrayList<TaskInfo> tasks) {
        return getTaskList(orgId, filterType, status, sortType, tasks, 10000, true);
    }

    public int getTaskList(long orgId, int filterType, int status, int sortType, ArrayList<TaskInfo> tasks, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("TaskSrv", "getTaskList", __packGetTaskList(orgId, filterType, status, sortType), timeout, keepAlive);
        return __unpackGetTaskList(rsp, tasks);
    }

    public boolean async_getTaskList(long orgId, int filterType, int status, int sortType, GetTaskListCallback callback) {
        return async_getTaskList(orgId, filterType, status, sortType, callback, 10000, true);
    }

    public boolean async_getTaskList(long orgId, int filterType, int status, int sortType, GetTaskListCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("TaskSrv", "getTaskList", __packGetTaskList(orgId, filterType, status, sortType), callback, timeout, keepAlive);
    }

}
