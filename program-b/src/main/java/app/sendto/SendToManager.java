/*
 * Keeps app-wide state for sharing a file into the app through one lazily created instance.
 * resolveSendIntent turns an incoming share intent into a local path in sendFilePath, copying the
 * content to the temp directory when needed. hasSendFile and isSendTo report whether a path is
 * pending, and clearSendFilePath resets it. startSendToPage restarts the launch activity carrying
 * that path.
 */
package app.sendto;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.core.app.TaskStackBuilder;

import com.quaralia.app.view.FileManageActivity;
import com.quaralia.core.util.EpointAppManager;

import app.common.AppContext;
import app.common.file.FileUtils;
import app.common2.AppUtils;
import app.common2.StorageDirs;
import app.util.ImPluginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class SendToManager {

    public String sendFilePath = "";
    public String currentOrgId = "";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance. The
     * second null check inside the lock stops two threads from each creating one.
     */
    public static volatile SendToManager instance;

    public static SendToManager getInstance() {
        if (instance == null) {
            synchronized (SendToManager.class) {
                if (instance == null) {
                    instance = new SendToManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies a content URI into the temp directory under its display name and returns the absolute
     * path. Any exception is printed and yields an empty string, because path is set only after
     * the copy completes.
     */
    public static String copyUriToFile(Uri uri) {
        String path = "";
        try {
            Cursor returnCursor = AppContext.getApplication().getContentResolver().query(uri, null, null, null, null);
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            String fileName = returnCursor.getString(nameIndex);
            InputStream in = AppContext.getApplication().getContentResolver().openInputStream(uri);//获取选择文件的流信息
            String externalPath = StorageDirs.getTempDir();
            File staticFileRoute = new File(externalPath);
            if (!staticFileRoute.exists()) { //判断文件目录是否存在
                staticFileRoute.mkdirs();
            }
            // 只取文件名部分，防止写到目录之外
            File file = new File(externalPath, new File(fileName).getName());
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);//保存输出流

            int len;
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, which ends the loop. Each pass writes only
            // the len bytes just read.
            while ((len = in.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            try {
                fos.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    public void clearSendFilePath() {
        sendFilePath = "";
    }

    public void openFileManager(Activity activity) {
        Intent intent = new Intent(activity, FileManageActivity.class);
        // The calling activity is finished right after launching, so the file manager takes its
        // place.
        launchIntent(activity, intent);
        activity.finish();
    }

    public void resolveSendIntent(Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // For ACTION_SEND the shared URI arrives in EXTRA_STREAM, so it is put into the intent
        // data, which the fallback copy reads through getData.
        if (TextUtils.equals(action, Intent.ACTION_SEND) && bundle != null) {
            if (bundle.containsKey(Intent.EXTRA_STREAM)) {
                Uri file = bundle.getParcelable(Intent.EXTRA_STREAM);
                intent.setData(file);
            }
        }
        sendFilePath = FileUtils.getFilePath(AppContext.getApplication(), intent);
        File sendFile = new File(sendFilePath);
        // The resolved path is kept only if the file exists and, above Android Q, is readable.
        // Otherwise the content is copied; for example, an existing unreadable file on API 30 is
        // replaced by a temp copy.
        if (sendFile.exists()) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !sendFile.canRead()) {
                sendFilePath = SendToManager.copyUriToFile(intent.getData());
            }
        } else {
            sendFilePath = SendToManager.copyUriToFile(intent.getData());
        }
    }

    /**
     * 判断app当前是否在运行中
     */
    public boolean isAppRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 100 running tasks and returns true when any task's base activity belongs to
        // this package.
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(100);
        if (list.size() <= 0) return false;
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public Boolean hasSendFile() {
        return !TextUtils.isEmpty(sendFilePath);
    }

    /**
     * True when the app was opened to send a shared file (the launcher then goes to the send-to page).
     */
    public boolean isSendTo() {
        return hasSendFile();
    }

    /**
     * 从外部打开进行文件发送
     */
    public void startSendToPage(Context activity) {
        // Every tracked activity is finished first, so the launch activity starts fresh with the
        // path in the sendto_sendfileurl extra.
        List<Activity> list = EpointAppManager.getInstance().getActivityList();
        for (Activity ac : list) {
            ac.finish();
        }

        // The context must be an Activity, because after this block it is cast and finished, even
        // when starting the intent threw.
        try {
            Intent intent = AppUtils.getLaunchIntent(activity);
            intent.putExtra("sendto_sendfileurl", sendFilePath);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((Activity) activity).finish();
    }

    public void refreshOrgId() {
        this.currentOrgId = ImPluginManager.getInstance().getPluginType();
    }

    public void launchIntent(Context context, Intent intent) {
        //判断是否要启动应用
        if (!isAppRunning(context)) {
            // With no running task, the target's manifest parent chain is rebuilt beneath it so
            // Back leads to those parents. The parents must be added before the intent itself.
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            taskStackBuilder.addParentStack(intent.getComponent());
            taskStackBuilder.addNextIntent(intent);
            taskStackBuilder.startActivities();
        } else {
            // setFlags replaces any flags already on the intent with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
