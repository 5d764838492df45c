/*
 * Starts the system gallery or camera for a picture or video, then hands back a local file path,
 * optionally compressed. For camera capture, one of the startCapture methods checks camera
 * permission, builds an output file via buildFilePath and prepareOutputUri, stores it in
 * capturePath and launches the camera with that URI. After the result arrives, the caller reads
 * getCapturePath or calls compressCaptured, so capturePath must stay unchanged between launch and
 * result. Gallery picks come back as an Intent whose content URI getPathFromUri turns into a file
 * path, which compressPicked can compress. Compression results reach the caller asynchronously
 * through PathCallback.
 */
package app.media.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.common.AppContext;
import app.common.file.FileUtils;
import app.common.util.PermissionUtils;
import app.common2.DateUtils;
import app.common2.StorageDirs;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.util.Date;

/**
 * 获取图片：相册获取、拍照获取
 */
public class ImagePicker {

    /**
     * Path of the file the camera was told to write, set by prepareOutputUri at each launch.
     */
    public String capturePath;
    /**
     * Directory for captured files; empty means the temp directory, filled in lazily by
     * getStorageDir.
     */
    public String storageDir;
    /**
     * Largest picture size in KB the caller wants (ScanCaptureActivity sets 360 for album pictures it
     * decodes).
     */
    public int maxSize;

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * 是否兼容摄像头，摄像头方向：前置、后置
     * @param direction Camera.CameraInfo.CAMERA_FACING_BACK
     */
    public static boolean hasCameraFacing(int direction) {
        // Returns true as soon as any camera reports the requested facing; below GINGERBREAD the
        // camera count API is unavailable, so it answers false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        } else {
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (direction == cameraInfo.facing) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 获取图片存放目录
     */
    public String getStorageDir() {
        // Falls back to the temp directory and keeps it, so later buildFilePath calls reuse the
        // same directory.
        if (TextUtils.isEmpty(storageDir)) {
            storageDir = StorageDirs.getTempDir();
        }
        return storageDir;
    }

    /**
     * 从选中结果获取图片绝对路径
     */
    public String getPathFromUri(Context context, Intent data) {
        // Returns an empty string when the result has no URI, the query fails, or the row has no
        // "_data" column.
        String imagePath = "";
        Cursor cursor = null;
        Uri uri = data.getData();
        if (uri == null) {
            return imagePath;
        }
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read; the column is found by name rather than by a fixed
                // index.
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String columnName = cursor.getColumnName(i);
                    if (TextUtils.equals(columnName, "_data")) {
                        imagePath = cursor.getString(i);
                        break;
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imagePath;
    }

    /**
     * 生成本地存放路径
     */
    public final String buildFilePath(Boolean isVideo) {
        // The name is a timestamp with "s.mp4" or "s.jpg" added, chosen by the isVideo flag.
        String fileName = DateUtils.format(new Date(), "yyyyMMddHHmss");
        if (isVideo) {
            fileName = fileName + "s.mp4";
        } else {
            fileName = fileName + "s.jpg";
        }
        // getStorageDir is called here before storageDir is read below, so the field is already
        // filled when the path is joined.
        File file = new File(getStorageDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        String filePath = storageDir + fileName;
        return filePath;
    }

    public final Uri prepareOutputUri(String action) {
        // Only the video capture action produces an .mp4 name; any other action gets .jpg.
        capturePath = buildFilePath(TextUtils.equals(action, MediaStore.ACTION_VIDEO_CAPTURE));
        // Wraps the file in a FileProvider content URI so the camera app can write to it without
        // direct file access.
        return FileProvider.getUriForFile(AppContext.getApplication(), FileUtils.AUTHORITY, new File(capturePath));
    }

    /**
     * 拍照获取到的原图路径
     */
    public String getCapturePath() {
        return capturePath;
    }

    /**
     * 压缩拍照后拿到的原始图片
     */
    public void compressCaptured(PathCallback compressCallback) {
        // Compresses the picture at capturePath in the background and reports the resulting path
        // through the callback.
        Luban.Builder builder = Luban.with(AppContext.getApplication());
        builder.load(capturePath);
        // Empty paths and GIF files are not compressed.
        builder.filter(candidate -> !TextUtils.isEmpty(candidate) && !candidate.toLowerCase().endsWith(".gif"));
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                compressCallback.onPath(file.getPath());
            }

            @Override
            public void onError(Throwable e) {
                // When compression fails, the callback still gets the uncompressed original.
                compressCallback.onPath(capturePath);
            }
        });
        builder.launch();
    }

    /**
     * 压缩选中的图片
     */
    public void compressPicked(Context context, Intent intent, PathCallback compressCallback) {
        // Resolves the picked URI to a file path first; an empty path is then skipped by the
        // filter.
        String imagePath = getPathFromUri(context, intent);
        Luban.Builder builder = Luban.with(AppContext.getApplication());
        builder.load(imagePath);
        builder.filter(candidate -> !TextUtils.isEmpty(candidate) && !candidate.toLowerCase().endsWith(".gif"));
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                compressCallback.onPath(file.getPath());
            }

            @Override
            public void onError(Throwable e) {
                // Unlike the capture variant, a failure here reports an empty string, so the
                // caller must check for it.
                compressCallback.onPath("");
            }
        });
        builder.launch();
    }

    /**
     * 压缩图片
     */
    public void compressPath(String path, PathCallback compressCallback) {
        Luban.Builder builder = Luban.with(AppContext.getApplication());
        builder.load(path);
        builder.filter(candidate -> !TextUtils.isEmpty(candidate) && !candidate.toLowerCase().endsWith(".gif"));
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                compressCallback.onPath(file.getPath());
            }

            @Override
            public void onError(Throwable e) {
                // On failure the caller gets back the path it passed in.
                compressCallback.onPath(path);
            }
        });
        builder.launch();
    }

    /**
     * 相册选择图片
     */
    public void startPickImage(Activity activity, int result) {
        // Gallery picker limited to images on external storage; the selection comes back in
        // onActivityResult under the given request code.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, result);
    }

    /**
     * 相册选择图片
     */
    public void startPickImageFragment(Fragment fragment, int result) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, result);
    }

    /**
     * 相册选择文件
     */
    public void startPickFileFragment(Fragment fragment, int result) {
        // Pick with any MIME type, so non-image files can be returned.
        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        getAlbum.setType("*/*");
        fragment.startActivityForResult(getAlbum, result);
    }

    /**
     * 拍照
     */
    public void startImageCapture(Activity activity, int result) {
        // Camera 0 is CAMERA_FACING_BACK, so the front-camera extras are left out.
        startCapture(activity, MediaStore.ACTION_IMAGE_CAPTURE, result, 0);
    }

    /**
     * 如果是调用{@code android.app.Fragment#startActivityForResult}
     */
    public void startCaptureNative(android.app.Fragment fragment, String action, int result, int camera) {
        // Without camera permission this only requests it and returns; nothing is launched, so the
        // caller must start the capture again once permission is granted.
        if (!PermissionUtils.hasPermissions(fragment.getActivity(), PermissionUtils.CAMERA_PERMISSIONS)) {
            PermissionUtils.requestPermissions(fragment.getActivity()
                    , PermissionUtils.CAMERA_PERMISSIONS
                    , PermissionUtils.CAMERA_REQUEST_CODE);
            return;
        }
        Intent intent = new Intent(action);
        intent.putExtra("orientation", 0);
        // Front-camera extras are added only when the front camera is asked for and the device has
        // one; different camera apps read different keys, so several are set.
        if (camera == Camera.CameraInfo.CAMERA_FACING_FRONT && hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
            // 当打开的是华为自带的相机时，切换到前置摄像头
            intent.putExtra("camerasensortype", 2);
            intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
            intent.putExtra("camerafacing", "front");
            intent.putExtra("previous_mode", "front");
            intent.putExtra("default_camera", "1");
            intent.putExtra("default_mode", "com.huawei.camera2.mode.photo.PhotoMode");
        }
        // Sets capturePath as a side effect; the camera writes the full-size result there rather
        // than returning it in the Intent.
        Uri uri = prepareOutputUri(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        fragment.startActivityForResult(intent, result);
    }

    public void startCaptureSupport(Fragment fragment, String action, int result, int camera) {
        // Same flow as startCaptureNative, but for the androidx Fragment, using its Context for
        // the permission check.
        if (!PermissionUtils.hasPermissions(fragment.getContext(), PermissionUtils.CAMERA_PERMISSIONS)) {
            PermissionUtils.requestPermissions(fragment.getContext()
                    , PermissionUtils.CAMERA_PERMISSIONS
                    , PermissionUtils.CAMERA_REQUEST_CODE);
            return;
        }
        Intent intent = new Intent(action);
        intent.putExtra("orientation", 0);
        if (camera == Camera.CameraInfo.CAMERA_FACING_FRONT && hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
            // 当打开的是华为自带的相机时，切换到前置摄像头
            intent.putExtra("camerasensortype", 2);
            intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
            intent.putExtra("camerafacing", "front");
            intent.putExtra("previous_mode", "front");
            intent.putExtra("default_camera", "1");
            intent.putExtra("default_mode", "com.huawei.camera2.mode.photo.PhotoMode");
        }
        Uri uri = prepareOutputUri(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        fragment.startActivityForResult(intent, result);
    }

    /**
     * 摄像头：前置、后置
     */
    public void startCapture(Activity activity, String action, int result, int camera) {
        // Activity variant of the same permission check, front-camera extras and output URI steps.
        if (!PermissionUtils.hasPermissions(activity, PermissionUtils.CAMERA_PERMISSIONS)) {
            PermissionUtils.requestPermissions(activity, PermissionUtils.CAMERA_PERMISSIONS, PermissionUtils.CAMERA_REQUEST_CODE);
            return;
        }
        Intent intent = new Intent(action);
        intent.putExtra("orientation", 0);
        if (camera == Camera.CameraInfo.CAMERA_FACING_FRONT && hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
            // 当打开的是华为自带的相机时，切换到前置摄像头
            intent.putExtra("camerasensortype", 2);
            intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
            intent.putExtra("camerafacing", "front");
            intent.putExtra("previous_mode", "front");
            intent.putExtra("default_camera", "1");
            intent.putExtra("default_mode", "com.huawei.camera2.mode.photo.PhotoMode");
        }
        Uri uri = prepareOutputUri(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, result);
    }

    /**
     * 拍照
     */
    public void startImageCaptureSupport(Fragment fragment, int result) {
        startCaptureSupport(fragment, MediaStore.ACTION_IMAGE_CAPTURE, result, 0);
    }

    public void startCaptureSupportAction(Fragment fragment, String action, int result) {
        startCaptureSupport(fragment, action, result, 0);
    }

    /**
     * 拍照
     */
    public void startCaptureAny(Object context, int result, int camera) {
        startCaptureAction(context, MediaStore.ACTION_IMAGE_CAPTURE, result, camera);
    }

    public void startCaptureAction(Object context, String action, int result, int camera) {
        // Dispatches on the runtime type; an argument that is neither kind of Fragment, an
        // Activity included, launches nothing.
        if (context instanceof android.app.Fragment) {
            startCaptureNative((android.app.Fragment) context, action, result, camera);
        } else if (context instanceof Fragment) {
            startCaptureSupport((Fragment) context, action, result, camera);
        }
    }

    /**
     * Receives the final path from the compress methods, possibly an empty string or the
     * uncompressed input on failure.
     */
    public interface PathCallback {
        void onPath(String path);
    }

    /**
     * 获取到了权限，继续操作
     */
    public void onPermissionGranted(int requestCode) {
    }

    /**
     * 拒绝了权限
     */
    public void onPermissionDenied(int requestCode) {
    }
}
