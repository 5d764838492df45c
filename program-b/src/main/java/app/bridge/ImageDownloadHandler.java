package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaralia.app.R;
import com.google.gson.JsonObject;

import app.common.AppContext;
import app.common2.StorageDirs;
import app.component.ComponentAction;
import app.net.ResponseCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ImageDownloadHandler extends ComponentAction {

    /**
     * 保存到相册  添加系统广播
     */
    public final void saveImageToAlbum(Context context, String imageUrl, String fileName, ResponseCallback<JsonObject> callback) {
        String saveDir = StorageDirs.getDefaultAttachDir();
        if (fileName != null && !fileName.isEmpty() && !isInsideDir(saveDir, fileName)) {
            if (callback != null) {
                callback.onFailure(-1, AppContext.getApplication().getString(R.string.download_error), null);
            }
            return;
        }
        d.p.a.c_2.a builder = new d.p.a.c_2.a(imageUrl, saveDir, fileName);
        builder.g(150);
        builder.h(false);
        builder.f(null);
        builder.b(true);
        builder.m(false);

        builder.a().k(new d.p.a.i.l.b() {
            @Override
            public void f(d.p.a.c_2 downloadTask, long l, d.p.a.g_2 state) {
            }

            @Override
            public void u(d.p.a.c_2 downloadTask, int i, Map<String, List<String>> map) {

            }

            @Override
            public void r(d.p.a.c_2 downloadTask, int i, long l, d.p.a.g_2 state) {

            }

            @Override
            public void p(d.p.a.c_2 downloadTask, int i, int i1, Map<String, List<String>> map) {

            }

            @Override
            public void e(d.p.a.c_2 downloadTask, int i, d.p.a.i.d.a resumeCause, d.p.a.g_2 state) {

            }

            @Override
            public void a(d.p.a.c_2 downloadTask) {

            }

            @Override
            public void l(d.p.a.c_2 downloadTask, d.p.a.i.d.b downloadInfo, boolean b, d.p.a.i.l.c.b.b_2 listenerParams) {

            }

            @Override
            public void c(d.p.a.c_2 downloadTask, d.p.a.i.e.a endCause, Exception e, d.p.a.g_2 state) {
                if (endCause == d.p.a.i.e.a.COMPLETED) {
                    try {
                        if (downloadTask.m() != null) {
                            MediaStore.Images.Media.insertImage(context.getContentResolver(), downloadTask.m().getAbsolutePath(), downloadTask.b(), null);
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + downloadTask.m().getPath())));

                            if (callback != null) {
                                callback.onResponse(null);
                            }
                        }
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                        if (callback != null) {
                            callback.onFailure(-1, AppContext.getApplication().getString(R.string.download_error), null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(-1, AppContext.getApplication().getString(R.string.download_error), null);
                    }
                }
            }
        });
    }


    private static boolean isInsideDir(String dir, String name) {
        try {
            File base = new File(dir == null ? "" : dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            String basePath = base.getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (checkNotNull(params, callback)) {
            String method = params.get("method");
            if ("validateOperationRateLimit".equalsIgnoreCase(method)) {
                String errorInfo = params.get("errorinfo");
                RateLimitValidator.getInstance().handleRateLimitResponse(errorInfo, callback);
            } else if ("saveimagetoalbum".equals(method)) {
                String imageurl = params.get("imageurl");
                String filename = params.get("filename");
                saveImageToAlbum(context, imageurl, filename, callback);
            }
        }
    }
}
