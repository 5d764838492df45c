/*
 * Collects record events from a shared queue on its own thread and folds them into one in-memory
 * JSON object keyed by record type. It periodically writes that object to records.log in the app's
 * files directory. A repeating RxJava timer either writes the batch to disk or prunes old files,
 * depending on the network state. Once records.log grows past config.mMaxFile bytes, it is moved
 * to a failure directory and uploaded. The consumer loop and the timer both hold `lock` while
 * touching pendingRecords, so accumulation, flushing and trimming never interleave. Producers add
 * models to recordQueue and call wakeUp so the parked loop polls again.
 */
package app.records;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.quaralia.dailyrecords.RecordsConfig;
import com.quaralia.dailyrecords.model.RecordsModel;
import com.quaralia.dailyrecords.model.WriteAction;
import com.quaralia.dailyrecords.provider.IDailyRecordServiceProvider;
import com.quaralia.dailyrecords.restapi.UploadApiCall;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.common.AppContext;
import app.common.ConfigStore;
import app.common.util.DeviceInfo;
import app.common.util.ScreenUtils;
import app.common.file.FileUtils;
import app.common2.StringUtils;
import app.logging.Logger;
import app.net.observer.BaseObserver;
import app.service2.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Single consumer thread that drains recordQueue, accumulates records in pendingRecords and
 * periodically writes them to disk and uploads them. pendingRecords is only mutated from this
 * thread's handleModel path and the timer callback, which run on different threads under lock.
 */
public class DailyRecordWorker extends Thread {
    /**
     * Shared with producers by reference; only run's loop polls it, and the loop parks on lock
     * when it is empty.
     */
    public final ConcurrentLinkedQueue<RecordsModel> recordQueue;
    public final RecordsConfig config;
    public final Gson gson;
    /**
     * Looked up once at construction; when null, writeRecord always uses its own accumulation
     * logic.
     */
    public final IDailyRecordServiceProvider serviceProvider = ServiceLocator.findService(IDailyRecordServiceProvider.class);
    /**
     * Monitor that guards pendingRecords and startTime between the consumer loop and the timer
     * callback; it is also the object the loop waits on.
     */
    public final Object lock = new Object();
    public volatile boolean running = true;
    /**
     * True while the loop is inside an iteration, false while it is parked in lock.wait() or after
     * an exception; wakeUp reads it to decide whether to notify.
     */
    public volatile boolean waiting;
    /**
     * The current batch. Keys are record types ("mp", "h5", "http", page or custom names) mapped
     * to count objects or arrays, plus a "during" string. flushRecords swaps in a fresh object
     * when it rotates an oversized file.
     */
    public JsonObject pendingRecords;
    /**
     * Reset at each timer tick. writeRecord stores now minus this value as "during", so while it
     * is still 0 the stored value equals the current epoch milliseconds.
     */
    public long startTime = 0;
    /**
     * Directory for the live records.log. It is resolved when the class is initialized, so the
     * application context must already be available then.
     */
    public static final String recordsDir = AppContext.getApplication().getFilesDir().getAbsolutePath() + File.separator + "dailyRecords";
    /**
     * Holds rotated files named by their creation millis plus ".log"; they wait here for upload or
     * retry.
     */
    public static final String failDir = AppContext.getApplication().getFilesDir().getAbsolutePath() + File.separator + "dailyRecordsFail";
    /**
     * Created lazily by trimOldRecords and writeRecord.
     */
    public File recordsDirFile;
    /**
     * Compared against the time since the last successful upload, e.g. 7 days = 7*24*60*60*1000 =
     * 604,800,000 ms.
     */
    public float uploadIntervalDays = 7.0f;

    public static String getRecordsDir() {
        return recordsDir;
    }

    public DailyRecordWorker(ConcurrentLinkedQueue<RecordsModel> recordQueue, RecordsConfig config) {
        this.recordQueue = recordQueue;
        this.config = config;
        this.pendingRecords = new JsonObject();
        this.gson = new Gson();
    }

    /**
     * run reads this value once at startup, so it must be set before start() to matter.
     */
    public void setUploadIntervalDays(float uploadIntervalDays) {
        this.uploadIntervalDays = uploadIntervalDays;
    }

    @Override
    public void run() {
        super.run();

        // With records disabled the thread ends at once: no timer is started and queued models are
        // never consumed.
        if (!config.isOpenDailyRecords) {
            return;
        }

        // The last successful upload time is stored as a decimal millis string. On first run it is
        // seeded with now, so the retry below cannot fire until a full interval has passed. A
        // parse failure also falls back to now, but without rewriting the stored value.
        String lastUploadTimeStr = ConfigStore.INSTANCE.getString("dailyRecordsUploadTimeKey");
        long lastUploadTime;
        long currentTimeMillis = System.currentTimeMillis();
        if (TextUtils.isEmpty(lastUploadTimeStr)) {
            lastUploadTime = currentTimeMillis;
            ConfigStore.INSTANCE.putString("dailyRecordsUploadTimeKey", String.valueOf(lastUploadTime));
        } else {
            try {
                lastUploadTime = Long.parseLong(lastUploadTimeStr);
            } catch (Exception e) {
                e.printStackTrace();
                lastUploadTime = currentTimeMillis;
            }
        }

        // Example with 7.0 days: a last upload 8 days ago gives 691,200,000 > 604,800,000 ms, so
        // failed files are retried. The threshold is computed in float, so it is approximate.
        if (currentTimeMillis - lastUploadTime > uploadIntervalDays * 24.0F * 60.0F * 60.0F * 1000.0F) {
            uploadFailedRecords();
        }

        // 创建一个定时器，每间隔 mUploadTime 秒执行一次
        io.reactivex.Observable.interval(0L, config.mUploadTime, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(aLong -> {
                    // This tick runs on an RxJava io thread, first immediately and then every
                    // config.mUploadTime seconds. Holding lock keeps it from interleaving with
                    // handleModel. When getNetworkState returns 1 the batch is written to disk;
                    // otherwise only old files are trimmed, and the batch keeps growing until such
                    // a tick or a FLUSH action.
                    synchronized (lock) {
                        startTime = System.currentTimeMillis();
                        if (ScreenUtils.getNetworkState(AppContext.getApplication()) == 1) {
                            flushRecords();
                        } else {
                            trimOldRecords();
                        }
                    }
                });

        // lock.wait() releases the monitor, so the timer can run while the loop is parked; the
        // loop resumes on wakeUp's notify or a spurious wakeup and then polls again. An exception
        // from one model is printed and the loop carries on with the next.
        while (running) {
            synchronized (lock) {
                waiting = true;
                try {
                    RecordsModel model = recordQueue.poll();
                    if (model == null) {
                        waiting = false;
                        lock.wait();
                        waiting = true;
                        continue;
                    }
                    handleModel(model);
                } catch (Exception e) {
                    waiting = false;
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called from run with lock held, and ignores null or invalid models. WRITE folds the record
     * into pendingRecords, UPLOAD retries failure-directory files only when getNetworkState
     * returns 1, and FLUSH writes the batch to disk.
     */
    public final void handleModel(RecordsModel model) {
        if (model == null) {
            return;
        }
        if (!model.isValid()) {
            return;
        }
        if (model.action == RecordsModel.Action.WRITE) {
            writeRecord(model.writeAction);
        } else if (model.action == RecordsModel.Action.UPLOAD) {
            if (ScreenUtils.getNetworkState(AppContext.getApplication()) == 1) {
                uploadFailedRecords();
            }
        } else if (model.action == RecordsModel.Action.FLUSH) {
            flushRecords();
        }
    }

    /**
     * Pruning happens only when the records directory holds more than 2048 entries. Files whose
     * name before the last dot parses as epoch millis older than 30 days (2,592,000,000 ms) are
     * then deleted. A name with no dot makes substring throw, and "records.log" fails to parse;
     * both are caught and those files are kept.
     */
    public final void trimOldRecords() {
        if (recordsDirFile == null) {
            recordsDirFile = new File(recordsDir);
        }
        if (!recordsDirFile.isDirectory() || !recordsDirFile.exists()) {
            return;
        }
        File[] files = recordsDirFile.listFiles();
        if (files.length > 2048) {
            for (File file : files) {
                try {
                    String filename = file.getName();
                    String timeStamp = filename.substring(0, filename.lastIndexOf("."));
                    if ((System.currentTimeMillis() - Long.parseLong(timeStamp)) > 30L * 24 * 60 * 60 * 1000) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Routes one action into pendingRecords by flag, after refreshing "during". Flags 1 and 2
     * count occurrences of the raw log text. Flag 3 appends the log enriched with device fields to
     * "http". Flag 5 appends to "net" unless the space-stripped log contains "action":"0". Flag 6
     * appends to "useractivity", 7 and 8 to the page arrays, and 4 is ignored. Flags above 8 with
     * a typeName become custom arrays. A provider returning true from overrideRecordWriting takes
     * over entirely, and logs of 2,097,152 characters or more are dropped first.
     */
    public final void writeRecord(WriteAction action) {
        if (recordsDirFile == null) {
            recordsDirFile = new File(recordsDir);
        }
        if (serviceProvider != null && serviceProvider.overrideRecordWriting(this.pendingRecords, action)) {
            return;
        }
        if (action != null && !TextUtils.isEmpty(action.log) && action.log.length() >= 2 * 1024 * 1024L) {
            return;
        }

        // 统计时间
        pendingRecords.addProperty("during", String.valueOf(System.currentTimeMillis() - startTime));

        switch (action.flag) {
            case 1:
                countRecord("mp", action.log);
                Logger.logInfoWithTag("EptRecord___mp", () -> action.log);
                break;
            case 2:
                countRecord("h5", action.log);
                Logger.logInfoWithTag("EptRecord___h5", () -> action.log);
                break;
            case 3:
                addArrayRecord("http", enrichRecord(action.log).toString());
                Logger.logInfoWithTag("EptRecord___http", () -> action.log);
                break;
            case 4:
                break;
            case 5:
                if (!TextUtils.isEmpty(action.log)) {
                    String tmpLog = action.log.replace(" ", "");
                    if (!tmpLog.contains("\"action\":\"0\"")) {
                        addArrayRecord("net", action.log);
                        Logger.logInfoWithTag("EptRecord___net", () -> action.log);
                    }
                }
                break;
            case 6:
                addArrayRecord("useractivity", action.log);
                Logger.logInfoWithTag("EptRecord___useractivity", () -> action.log);
                break;
            case 7:
                addPageRecord("mp_pagerecord", action.log);
                break;
            case 8:
                addPageRecord("h5_pagerecord", action.log);
                break;
            default:
                // 小于8的事件走原处理逻辑，大于8的则使用自定义事件
                if (action.flag > 8 && !TextUtils.isEmpty(action.typeName)) {
                    addCustomRecord(action.typeName, action.log);
                    Logger.logInfoWithTag("EptRecord___custom_" + action.typeName, () -> action.log);
                }
                break;
        }
    }

    /**
     * Overwrites records.log with a snapshot of pendingRecords. If the file then exceeds
     * config.mMaxFile bytes, it is copied into the failure directory under the current millis,
     * deleted and the copy is uploaded. A failed upload leaves the copy for uploadFailedRecords.
     */
    public final void flushRecords() {
        File targetFile = new File(recordsDir + File.separator + "records.log");

        // 写入文件
        writeToFile(pendingRecords, targetFile);

        // 检查文件大小
        if (FileUtils.getFileSize(targetFile) > config.mMaxFile) {
            // Detaching the batch lets new writes start in a fresh object, while backupRecord is
            // kept to rewrite records.log after a successful upload.
            JsonObject backupRecord = pendingRecords;
            pendingRecords = new JsonObject();
            // 上传文件
            Logger.logInfoWithTag("EptRecord", () -> "文件超过 " + config.mMaxFile + "B，上传文件");

            try {
                File renamedFile = new File(failDir + File.separator + (System.currentTimeMillis() + ".log"));

                // renamedFile 已存在
                if (renamedFile.exists()) {
                    return;
                }

                FileUtils.createFile(renamedFile.getAbsolutePath());
                FileUtils.copyFile(targetFile.getPath(), renamedFile.getPath());
                FileUtils.deleteFile(targetFile);
                if (renamedFile.exists()) {
                    uploadFile(renamedFile, new UploadCallback() {
                        @Override
                        public void onSuccess() {
                            // 获取日志目录
                            File fileDir = new File(getRecordsDir());
                            if (fileDir.exists() && fileDir.isDirectory()) {
                                // 日志文件准备重传
                                File[] logFiles = fileDir.listFiles();
                                // Every file still in the records directory is uploaded with no
                                // callback; each one is deleted only if its own upload succeeds.
                                for (File f : logFiles) {
                                    if (f != null && f.exists() && f.isFile()) {
                                        uploadLogFile(DailyRecordWorker.this, f, null);
                                    }
                                }
                            }
                            // The detached batch goes back into a recreated records.log only;
                            // pendingRecords is not refilled from it.
                            FileUtils.createFile(getRecordsDir() + File.separator + "records.log");
                            FileUtils.writeFile(targetFile.getPath(), backupRecord.toString());
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the log, parsed as a JSON object, to the array under typeName and creates the array
     * on first use. typeName must not match a key holding another kind of value: a custom type
     * named "during" finds a string, and getAsJsonArray throws into run's catch.
     */
    public final void addCustomRecord(String typeName, String log) {
        // 检查 pendingRecords 中是否已经有 typeName 键
        if (pendingRecords.has(typeName)) {
            // 如果有，则直接添加到现有的 JsonArray 中
            JsonArray customArray = pendingRecords.getAsJsonArray(typeName);
            customArray.add(gson.fromJson(log, JsonObject.class));
        } else {
            // 如果没有，则创建一个新的 JsonArray 并添加到 pendingRecords
            JsonArray customArray = new JsonArray();
            customArray.add(gson.fromJson(log, JsonObject.class));
            pendingRecords.add(typeName, customArray);
        }
    }

    /**
     * Counts are kept as strings keyed by the raw log text. Logging "x" three times yields
     * {"mp":{"x":"3"}}. A stored count that does not parse as an int is treated as 1, so the next
     * value written is "2".
     */
    public final void countRecord(String typeName, String log) {
        // 检查 pendingRecords 中是否已经有 typeName 键
        if (pendingRecords.has(typeName)) {
            // 如果有，则把计数值加1
            if (pendingRecords.getAsJsonObject(typeName).has(log)) {
                int count = StringUtils.toIntOrDefault(
                        pendingRecords.getAsJsonObject(typeName).get(log).getAsString(), 1);
                pendingRecords.getAsJsonObject(typeName).addProperty(log, String.valueOf(count + 1));
            } else {
                pendingRecords.getAsJsonObject(typeName).addProperty(log, "1");
            }
        } else {
            // 如果没有，则创建一个新的 JsonObject 并添加到 pendingRecords
            JsonObject count = new JsonObject();
            count.addProperty(log, "1");
            pendingRecords.add(typeName, count);
        }
    }

    /**
     * Works like addArrayRecord but ignores an empty typeName. A log that is not a JSON object
     * makes Gson throw, which run's loop catches.
     */
    public final void addPageRecord(String typeName, String log) {
        if (TextUtils.isEmpty(typeName)) {
            return;
        }
        // 检查 pendingRecords 中是否已经有数据
        if (pendingRecords.has(typeName)) {
            // 如果有，则直接添加到现有的 JsonArray 中
            JsonArray array = pendingRecords.getAsJsonArray(typeName);
            array.add(gson.fromJson(log, JsonObject.class));
        } else {
            // 如果没有，则创建一个新的 JsonArray 并添加到 pendingRecords
            JsonArray array = new JsonArray();
            array.add(gson.fromJson(log, JsonObject.class));
            pendingRecords.add(typeName, array);
        }
    }

    /**
     * Shared by the "http", "net" and "useractivity" types; each log becomes one parsed JSON
     * object in the type's array.
     */
    public final void addArrayRecord(String typeName, String log) {
        // 检查 pendingRecords 中是否已经有数据
        if (pendingRecords.has(typeName)) {
            // 如果有，则直接添加到现有的 JsonArray 中
            JsonArray array = pendingRecords.getAsJsonArray(typeName);
            array.add(gson.fromJson(log, JsonObject.class));
        } else {
            // 如果没有，则创建一个新的 JsonArray 并添加到 pendingRecords
            JsonArray array = new JsonArray();
            array.add(gson.fromJson(log, JsonObject.class));
            pendingRecords.add(typeName, array);
        }
    }

    /**
     * Posts the file to config.mUploadUrl and reports through the observer. On success the file is
     * deleted and now is stored as the last upload time, which drives run's startup retry check.
     * Both outcomes call updateRandomKey before the optional callback.
     */
    public final void uploadFile(File fileToUpload, UploadCallback callback) {
        // 上传文件
        UploadApiCall.uploaderrorlog(config.mUploadUrl, fileToUpload)
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleSuccess(JsonObject results) {
                        Logger.logVerboseWithTag("EptRecord", () -> "上传文件成功");
                        UploadApiCall.updateRandomKey();
                        FileUtils.deleteFile(fileToUpload);
                        ConfigStore.INSTANCE.putString("dailyRecordsUploadTimeKey", String.valueOf(System.currentTimeMillis()));

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void handleFailure(int responseCode, String msg, JsonObject results) {
                        UploadApiCall.updateRandomKey();
                        Logger.logVerboseWithTag("EptRecord", () -> "上传文件失败");
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * Starts one upload per file in the failure directory and stops once three failures are
     * counted. Failures only count if their callbacks run before the loop reaches the next file;
     * if results arrive later, every file is attempted.
     */
    public final void uploadFailedRecords() {
        File filesDir = new File(failDir);
        AtomicInteger failTimes = new AtomicInteger(0);
        if (!filesDir.exists()) {
            return;
        }
        // 获取上传失败的目录
        File[] fileArr = filesDir.listFiles();
        for (File file : fileArr) {
            if (failTimes.get() == 3) {
                // 三次上传失败则不再进行上传
                break;
            }
            // 日志文件准备重传
            uploadFile(file, new UploadCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                    failTimes.addAndGet(1);
                }
            });
        }
    }

    /**
     * Synchronized on this worker rather than on lock. It writes a deep copy, so later changes to
     * data cannot alter the file mid-write. An empty batch returns early and leaves any existing
     * file untouched.
     */
    public final synchronized void writeToFile(JsonObject data, File targetFile) {
        JsonObject copyData = data.deepCopy();
        if (copyData.keySet().isEmpty()) {
            return;
        }

        try {
            if (targetFile.exists()) {
                FileUtils.deleteFile(targetFile);
            }
            FileUtils.createFile(recordsDir + File.separator + "records.log");
            FileUtils.writeFile(targetFile.getPath(), copyData.toString());
            Logger.logInfoWithTag("EptRecord",
                    () -> "文件大小：" + FileUtils.getFileSize(targetFile) + "\r\n" +
                            "是否在主线程：" + (Looper.getMainLooper() == Looper.myLooper())
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the log and adds device, app, platform and user fields plus a networkaccessmode code
     * before the record is stored under "http". appversion falls back to the fixed string below
     * when the package lookup fails.
     */
    public final JsonObject enrichRecord(String log) {
        JsonObject jsonObject = gson.fromJson(log, JsonObject.class);

        jsonObject.addProperty("deviceid", ScreenUtils.getDeviceId(AppContext.getApplication()));
        jsonObject.addProperty("devicemodel", android.os.Build.MODEL);
        jsonObject.addProperty("devicename", android.os.Build.DEVICE);
        jsonObject.addProperty("manufacturer", Build.MANUFACTURER);
        jsonObject.addProperty("systemversion", String.valueOf(Build.VERSION.SDK_INT));
        jsonObject.addProperty("systemname", DeviceInfo.isHarmonyOs() ? "HarmonyOS" : "Android");
        String versionName = "2.3.6-sp1";
        try {
            PackageInfo pi = AppContext.getApplication().getPackageManager().getPackageInfo(AppContext.getApplication().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        jsonObject.addProperty("appversion", versionName);
        jsonObject.addProperty("platform", ServiceLocator.getService(ICommonInfoProvider.class).getPlatformType());
        jsonObject.addProperty("title", ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("userguid"));
        jsonObject.addProperty("flag", "android");

        int netType = ScreenUtils.getOperatorType(AppContext.getApplication());
        int netSubType = ScreenUtils.getNetworkClass(AppContext.getApplication());
        // A network state of -1 gives "-1", and sub-type 1 gives "0". Otherwise operator types 0,
        // 1 and 2 map to the pairs "1"/"2", "3"/"4" and "5"/"6", taking the first of the pair for
        // sub-types 2, 3 or 4. Example: operator 1 with sub-type 3 gives "3", with sub-type 5
        // gives "4"; operator 7 gives "-1".
        if (ScreenUtils.getNetworkState(AppContext.getApplication()) == -1) {
            jsonObject.addProperty("networkaccessmode", "-1");
        } else {
            if (netSubType == 1) {
                jsonObject.addProperty("networkaccessmode", "0");
            } else {
                switch (netType) {
                    case 0:
                        if (netSubType == 2 || netSubType == 3 || netSubType == 4) {
                            jsonObject.addProperty("networkaccessmode", "1");
                        } else {
                            jsonObject.addProperty("networkaccessmode", "2");
                        }
                        break;
                    case 1:
                        if (netSubType == 2 || netSubType == 3 || netSubType == 4) {
                            jsonObject.addProperty("networkaccessmode", "3");
                        } else {
                            jsonObject.addProperty("networkaccessmode", "4");
                        }
                        break;
                    case 2:
                        if (netSubType == 2 || netSubType == 3 || netSubType == 4) {
                            jsonObject.addProperty("networkaccessmode", "5");
                        } else {
                            jsonObject.addProperty("networkaccessmode", "6");
                        }
                        break;
                    default:
                        jsonObject.addProperty("networkaccessmode", "-1");
                        break;
                }
            }
        }
        return jsonObject;
    }

    /**
     * Notifies only when waiting is false, i.e. when the loop is parked or has just hit an
     * exception. The notify sits inside synchronized(lock) because Java requires the monitor to be
     * held for notify.
     */
    public void wakeUp() {
        if (!waiting) {
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    /**
     * Lets the anonymous callback in flushRecords reach uploadFile on the outer worker.
     */
    public static void uploadLogFile(DailyRecordWorker worker, File file, DailyRecordWorker.UploadCallback callback) {
        worker.uploadFile(file, callback);
    }

    /**
     * Optional result hook for uploadFile. onSuccess runs after the file has been deleted and the
     * upload time stored.
     */
    public interface UploadCallback {
        public void onSuccess();

        public void onFailure();
    }
}
