package com.belrebex.protocol.tasksrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableLong;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "TaskSrv" service: the tasks of the caller in one role (filter 101 in charge,
 * 100 created, 102 participating, 104 notified, 1 starred), of one status, in one order (sort 0 created,
 * 1 updated, 2 deadline ascending, 3 deadline descending).
 */
public class TaskSrvClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile TaskSrvClient uniqInstance = null;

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

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. For calls whose reply holds no out value.
     */
    public static int __unpackRet(ResponseNode rsp) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }
        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());
        try {
            return packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }
    }

    /**
     * Arguments: a field count (3), the organisation, the task and a number (status, star 0/1, progress).
     */
    public static byte[] __packTaskNumber(long orgId, long taskId, long value) {
        PackData packData = new PackData();
        byte[] data = new byte[4 + PackData.getSize(orgId) + PackData.getSize(taskId) + PackData.getSize(value)];
        packData.resetOutBuff(data);
        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(taskId);
        packData.packByte((byte) 2);
        packData.packLong(value);
        return data;
    }

    /**
     * Arguments: a field count (2), the organisation and the task.
     */
    public static byte[] __packAddTask(long orgId, TaskDetail task) {
        PackData packData = new PackData();
        byte[] data = new byte[3 + PackData.getSize(orgId) + task.size()];
        packData.resetOutBuff(data);
        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 6);
        task.packData(packData);
        return data;
    }

    /**
     * The reply's struct holds 1 out value: the new task's id.
     */
    public static int __unpackAddTask(ResponseNode rsp, MutableLong taskId) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }
        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());
        try {
            ret = packData.unpackInt();
            if (packData.unpackByte() < 1 || !PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            taskId.set(packData.unpackLong());
        } catch (PackException e) {
            return ret != 0 ? ret : -90006;
        }
        return ret;
    }

    /** Creates a task of the organisation; the caller is its creator. */
    public int addTask(long orgId, TaskDetail task, MutableLong taskId) {
        return __unpackAddTask(invoke("TaskSrv", "addTask", __packAddTask(orgId, task), 10000, true), taskId);
    }

    /**
     * The reply's struct holds 1 out value, the task.
     */
    public static int __unpackGetTaskDetail(ResponseNode rsp, TaskDetail detail) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }
        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());
        try {
            ret = packData.unpackInt();
            if (packData.unpackByte() < 1 || !PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            detail.unpackData(packData);
        } catch (PackException e) {
            return ret != 0 ? ret : -90006;
        }
        return ret;
    }

    public int getTaskDetail(long orgId, long taskId, TaskDetail detail) {
        return __unpackGetTaskDetail(invoke("TaskSrv", "getTaskDetail", __packTaskNumber(orgId, taskId, 0), 10000, true), detail);
    }

    /** status 0 in progress, 1 done. */
    public int setTaskStatus(long orgId, long taskId, int status) {
        return __unpackRet(invoke("TaskSrv", "setTaskStatus", __packTaskNumber(orgId, taskId, status), 10000, true));
    }

    /** progress 0..100. */
    public int setTaskProgress(long orgId, long taskId, int progress) {
        return __unpackRet(invoke("TaskSrv", "setTaskProgress", __packTaskNumber(orgId, taskId, progress), 10000, true));
    }

    /** Reminds the task's people of it. */
    public int remindTask(long orgId, long taskId) {
        return __unpackRet(invoke("TaskSrv", "remindTask", __packTaskNumber(orgId, taskId, 0), 10000, true));
    }

    /** Stars the task for the caller, or takes the star off. */
    public int setTaskStar(long orgId, long taskId, boolean star) {
        return __unpackRet(invoke("TaskSrv", "setTaskStar", __packTaskNumber(orgId, taskId, star ? 1 : 0), 10000, true));
    }
}
