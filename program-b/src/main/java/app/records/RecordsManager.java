/*
 * Turns log calls into queued requests for a background worker thread. write, flush and upload
 * each build a RecordsModel tagged with an action, add it to a ConcurrentLinkedQueue shared with
 * the DailyRecordWorker, and wake the worker; the callers never do the work themselves. The
 * constructor validates the config and starts that worker, so a worker exists as soon as an
 * instance does.
 */
package app.records;

import android.text.TextUtils;

import com.quaralia.dailyrecords.RecordsConfig;
import com.quaralia.dailyrecords.model.RecordsModel;
import com.quaralia.dailyrecords.model.UploadAction;
import com.quaralia.dailyrecords.model.WriteAction;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 日志记录管理器类
 * <p>
 * 负责管理日志记录的写入、上传和刷新操作，使用单例模式确保全局只有一个实例。
 * 通过DailyRecordWorker在后台线程中处理日志记录任务。
 * 
 */
public class RecordsManager {

    /**
     * 单例实例
     */
    public static RecordsManager instance;
    /**
     * 日志记录模型队列，用于存储日志操作请求
     */
    public ConcurrentLinkedQueue<RecordsModel> queue;

    /**
     * 日志记录工作线程，负责处理日志记录任务
     */
    public DailyRecordWorker worker;
    /**
     * 日志记录配置
     */
    public final RecordsConfig config;

    /**
     * 获取RecordsManager单例实例
     * <p>
     * 使用双重检查锁定模式创建单例
     * 
     * @param config 日志记录配置
     * @return RecordsManager实例
     */
    public static RecordsManager getInstance(RecordsConfig config) {

        // Only the first call's config is used. Later calls return the existing instance whatever
        // config they pass.
        if (instance == null) {
            synchronized (RecordsManager.class) {
                if (instance == null) {
                    instance = new RecordsManager(config);
                }
            }
        }
        return instance;
    }

    /**
     * 刷新日志记录
     * <p>
     * 将刷新操作添加到处理队列并唤醒工作线程。
     */
    public void flush() {
        RecordsModel model = new RecordsModel();
        model.action = RecordsModel.Action.FLUSH;
        queue.add(model);
        if (worker != null) {
            worker.wakeUp();
        }
    }

    /**
     * 构造方法，初始化记录管理器
     * <p>
     * 验证配置有效性并初始化任务队列，然后启动日志记录工作线程
     * 
     * @param config 日志记录配置
     * @throws NullPointerException 当配置无效时抛出
     */
    public RecordsManager(RecordsConfig config) {
        // The queue is created before startWorker runs, because the worker is handed this same
        // queue object.
        queue = new ConcurrentLinkedQueue<RecordsModel>();
        // An invalid config ends construction with a NullPointerException, so no worker thread is
        // started for it.
        if (!config.isValid()) {
            throw new NullPointerException("config's param is invalid");
        }
        this.config = config;
        startWorker();
    }

    /**
     * 启动日志记录工作线程
     * <p>
     * 创建并启动DailyRecordWorker实例，如果已存在则不会重复创建，
     * 工作线程负责处理队列中的日志记录任务。
     */
    public final void startWorker() {
        // This guard keeps one worker per manager even if startWorker is called again after the
        // constructor has already run it.
        if (worker == null) {
            worker = new DailyRecordWorker(queue, config);
            worker.setName("logan-thread");
            worker.start();
        }
    }

    /**
     * 设置上传间隔天数
     * <p>
     * 仅当工作线程已初始化时才会更新设置。
     * 
     * @param days 上传间隔天数
     */
    public void setThreshold(float days) {
        if (worker != null) {
            // days is passed straight to the worker without any range check.
            worker.setUploadIntervalDays(days);
        }
    }

    /**
     * 上传日志记录
     * <p>
     * 将上传操作添加到处理队列并唤醒工作线程。
     */
    public void upload() {
        RecordsModel model = new RecordsModel();
        UploadAction action = new UploadAction();
        model.action = RecordsModel.Action.UPLOAD;
        model.uploadAction = action;
        queue.add(model);
        if (worker != null) {
            worker.wakeUp();
        }
    }

    /**
     * 写入日志记录
     * <p>
     * 将写入操作添加到处理队列并唤醒工作线程，日志内容为空时直接返回。
     * 
     * @param log 日志内容
     * @param flag 日志标志
     * @param typeName 日志类型名称
     */
    public void write(String log, int flag, String typeName) {
        // Null or empty logs are dropped before anything is queued, so the worker is not woken for
        // them.
        if (TextUtils.isEmpty(log)) {
            return;
        }
        RecordsModel model = new RecordsModel();
        model.action = RecordsModel.Action.WRITE;
        WriteAction action = new WriteAction();
        action.log = log;
        action.flag = flag;
        action.typeName = typeName;
        model.writeAction = action;
        queue.add(model);
        if (worker != null) {
            worker.wakeUp();
        }
    }
}
