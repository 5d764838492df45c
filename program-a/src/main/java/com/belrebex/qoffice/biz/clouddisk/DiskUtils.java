/*
 * Helpers for the cloud-disk screens. They filter file lists by extension group, build cache file
 * paths from an MD5 of a name or URL, and work out edit rights and selection state. They also save
 * a picture to the album, read a file block by block, and check local files before upload. The
 * methods share no state. The only asynchronous ones are the upload checks, which return
 * Observables, and canEditGroupFile, which answers through its callback once the admin list
 * arrives.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.FileIconHelper;
import com.belrebex.base.core.utils.FileUtil;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Md5Util;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUploadVo;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DiskUtils {

    /**
     * Codes returned by getSelectFileListType: nothing selected, a single file, a single
     * directory, or more than one entry.
     */
    public static final int SELECT_EMPTY = 0;
    public static final int SELECT_FILE = 1;
    public static final int SELECT_DIR = 2;
    public static final int SELECT_MULTIPLE = 3;

    /**
     * Adds vo to temp at most once if it is a file whose lower-cased name ends with a dot plus one
     * of the listed extensions. Directories are never added.
     */
    private static void fillter(List<DiskFileInfoVo> temp, DiskFileInfoVo vo, List<String> indexs) {
        for (String type : indexs) {
            if (!vo.isDir && vo.name.toLowerCase().endsWith("." + type)) {
                temp.add(vo);
                break;
            }
        }
    }

    /**
     * Type 0 returns the input list itself. Codes 11, 12, 13, 14, 2, 3, 5 and 4 each keep files
     * whose extension is in one FileIconHelper list. Code 1 runs the DOC, XLS, PPT and PDF lists
     * in turn. Any other code keeps files whose extension is in none of FILE_INDEX_TYPE_ALL. A
     * null or empty input gives a new empty list.
     */
    public static List<DiskFileInfoVo> fillter(List<DiskFileInfoVo> list, int type) {

        List<DiskFileInfoVo> temp = new ArrayList<>();
        if (CollectionsUtil.isNotEmpty(list)) {
            if (type == 0)
                return list;
            for (DiskFileInfoVo vo : list) {
                if (11 == type) {
                    fillter(temp, vo, FileIconHelper.FILE_INDEX_TYPE_DOC);
                } else if (12 == type) {
                    fillter(temp, vo, FileIconHelper.FILE_INDEX_TYPE_XLS);
                } else if (13 == type) {
                    fillter(temp, vo, FileIconHelper.FILE_INDEX_TYPE_PPT);
                } else if (14 == type) {
                    fillter(temp, vo, FileIconHelper.FILE_INDEX_TYPE_PDF);
                } else if (2 == type) {
                    fillter(temp, vo, FileIconHelper.FILE_INDEX_TYPE_PIC);
                } else if (3 == type) {
                    fillter(temp, vo, FileIconHelper.FILE_INDEX_TYPE_ZIP);
                } else if (5 == type) {
                    fillter(temp, vo, FileIconHelper.FILE_INDEX_TYPE_AUDIO);
                } else if (4 == type) {
                    fillter(temp, vo, FileIconHelper.FILE_INDEX_TYPE_VIDEO);
                } else if (1 == type) {
                    fillter(temp, vo, FileIconHelper.FILE_INDEX_TYPE_DOC);
                    fillter(temp, vo, FileIconHelper.FILE_INDEX_TYPE_XLS);
                    fillter(temp, vo, FileIconHelper.FILE_INDEX_TYPE_PPT);
                    fillter(temp, vo, FileIconHelper.FILE_INDEX_TYPE_PDF);
                } else {
                    // Fallback bucket. For example, "notes.xyz" is kept here only if "xyz" is
                    // absent from FILE_INDEX_TYPE_ALL. Directories are skipped.
                    if (!vo.isDir && !FileIconHelper.FILE_INDEX_TYPE_ALL.contains(FileUtils.getExtensionName(vo.name.toLowerCase()))) {
                        temp.add(vo);
                    }
                }
            }
        }
        return temp;
    }


    /**
     * The path is the app cache directory plus "<md5>.<extension of fileName>". The same md5 and
     * extension always map to the same file, which lets a finished download be found again.
     */
    public static String getFilePathByMd5(String fileName, String md5) {
        String filePath = FileUtils.getCachePath(ApplicationContext.getInstance());
        String extension = FileUtils.getExtensionName(fileName);
        File targetFile = new File(filePath + File.separator + md5 + "." + extension);
        return targetFile.getAbsolutePath();
    }

    /**
     * Removes the values of the "token" and "e" query parameters from the URL text before hashing.
     * For example, "…?token=abc&e=9" becomes "…?token=&e=". Links to the same file that differ
     * only in those values then share one cache path.
     */
    public static String getFilePathByUrl(String fileName, String url) {

        String newUrl = url;
        try {
            Uri uri = Uri.parse(url);
            String token = uri.getQueryParameter("token");
            String e = uri.getQueryParameter("e");
            if (!TextUtils.isEmpty(token)) {
                newUrl = url.replace(token, "");
            }
            try {
                if (!TextUtils.isEmpty(e)) {
                    newUrl = newUrl.replace(e, "");
                }
            } catch (Exception e1) {
            }
        } catch (Exception e2) {

        }

        return getFilePathByMd5(fileName, Md5Util.getStringMD5(newUrl));
    }

    /**
     * Permissions 1, 2 and 3 always allow editing. Permission 4 allows it only when userid equals
     * the logged-in user. Every other value returns false.
     */
    public static boolean queryCanEdit(int permission, String userid) {
        if (1 == permission || 2 == permission || 3 == permission)
            return true;

        if (4 == permission) {
            if (AccountManager.getInstance().getUserId().equals(userid))
                return true;
        }

        return false;
    }


    /**
     * Examples: [dir] gives SELECT_DIR, [file] gives SELECT_FILE, any two entries give
     * SELECT_MULTIPLE, and null or empty gives SELECT_EMPTY.
     */
    public static int getSelectFileListType(List<BaseFileInfo> multiSelect) {
        if (CollectionsUtil.isNotEmpty(multiSelect)) {
            if (multiSelect.size() == 1) {
                if (multiSelect.get(0).isDir) {
                    return SELECT_DIR;
                }
                return SELECT_FILE;
            }
            return SELECT_MULTIPLE;
        }
        return SELECT_EMPTY;
    }


    /**
     * The match is exact and case-sensitive on whatever FileUtils.getExtensionName returns.
     */
    public static boolean judgmentFileType(String name, List<String> extensionList) {
        String extensionName = FileUtils.getExtensionName(name);
        return extensionList.contains(extensionName);
    }

    /**
     * Copies the file into the album directory under a random UUID name that keeps the original
     * extension. Then it registers the copy through CommonUtils.saveToDb and shows a success
     * toast. Any exception along the way shows the failure toast instead.
     */
    public static void savePic(Context context, String oldPath) {
        try {
            String shineflowPath = FileUtil.getAlbumPath();
            File file = new File(oldPath);
            String name = UUID.randomUUID().toString();
            name = name + "." + FileUtils.getExtensionName(file.getName());
            File newFile = new File(shineflowPath + File.separator + name);
            FileUtils.copyFile(file, newFile);

            //通知系统保存
            CommonUtils.saveToDb(context, shineflowPath, name);
            ToastUtil.show(context, R.string.wage_save_image_success);
        } catch (Exception e) {
            ToastUtil.show(context, com.belrebex.base.R.string.save_image_fail);
        }
    }

    /**
     * 按读到的实际大小反馈
     */
    public static byte[] getBlock(long offset, File file, int blockSize) {
        // The buffer is sized to blockSize and filled by a single read at offset. For example,
        // with a 10-byte file, offset 8 and blockSize 4, the read returns 2 and a 2-byte copy is
        // returned. An offset at or past the end gives -1, so the method returns null, as it does
        // on IOException.
        byte[] result = new byte[blockSize];
        int blockSiz1 = -1;
        RandomAccessFile accessFile = null;
        try {
            accessFile = new RandomAccessFile(file, "r");
            accessFile.seek(offset);
            blockSiz1 = accessFile.read(result);
            if (blockSiz1 == -1) {
                return null;
            } else if (blockSiz1 == blockSize) {
                return result;
            } else {
                byte[] sizeByte = new byte[blockSiz1];
                System.arraycopy(result, 0, sizeByte, 0, blockSiz1);
                return sizeByte;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing happens in finally, so the file handle is released on every return path.
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * A non-empty md5 is returned as is. Otherwise the params are joined in order and hashed; for
     * example, ("a", "b") hashes "ab". With no params the result is the empty string.
     */
    public static String checkMD5(String md5, String... params) {
        if (TextUtils.isEmpty(md5)) {
            String md5Str = "";
            if (CollectionsUtil.isNotEmpty(params)) {
                for (String param : params) {
                    md5Str += param;
                }
                md5Str = Md5Util.getStringMD5(md5Str);
            }
            return md5Str;
        } else {
            return md5;
        }
    }

    /**
     * Emits once with one DiskUploadVo per path. The first missing file throws
     * FileNotFoundException, and the first zero-length file throws AceException. Either ends the
     * stream with an error, so no partial list is ever emitted.
     */
    public static Observable<List<DiskUploadVo>> beforeUpload(String[] paths) {
        return Observable.just(paths).map(param -> {
            List<DiskUploadVo> list = new ArrayList<>();
            for (String path : param) {
                File file = new File(path);
                if (file.exists()) {
                    if (file.length() == 0) {
                        throw new AceException(ApplicationContext.getInstance().getBaseContext().getString(R.string.disk_upload_file_size_is_0));
                    } else {
                        DiskUploadVo vo = new DiskUploadVo(file);
                        list.add(vo);
                    }
                } else {
                    throw new FileNotFoundException(file.getName());
                }
            }
            return list;
        });
    }

    /**
     * Single-path form of the check above. It emits one DiskUploadVo and completes, or signals the
     * same two errors without emitting.
     */
    public static Observable<DiskUploadVo> beforeUpload(String path) {
        return Observable.create(new ObservableOnSubscribe<DiskUploadVo>() {
            @Override
            public void subscribe(ObservableEmitter<DiskUploadVo> emitter) throws Exception {
                File uploadFile = new File(path);
                if (uploadFile.exists()) {
                    if (uploadFile.length() == 0) {
                        emitter.onError(new AceException(ApplicationContext.getInstance().getBaseContext().getString(R.string.disk_upload_file_size_is_0)));
                    } else {
                        DiskUploadVo vo = new DiskUploadVo(uploadFile);
                        emitter.onNext(vo);
                        emitter.onComplete();
                    }
                } else {
                    emitter.onError(new FileNotFoundException(uploadFile.getName()));
                }
            }
        });
    }


    /**
     * The callback is called exactly once. A group that cannot be found gives false. In a
     * non-department group, only the group's creator may edit. In a department group, the answer
     * comes asynchronously from the org's admin list.
     */
    public static void canEditGroupFile(long orgId, long groupId, DefaultCallback<Boolean> callback) {
        GroupVo groupVo = ServiceManager.getInstance().getGroupManager().getGroup(groupId);
        if (groupVo != null) {
            if (groupVo.isDepartmentGroup()) {
                String uid = AccountManager.getInstance().getUserId();
                // Picks the admin entry whose uid matches the current user. If none matches, map
                // returns null, which RxJava 2 treats as an error, so the error handler reports
                // false.
                ServiceManager.getInstance().getContactManager().getAllAdminInfosByOrgId(orgId).map(list -> {
                    AdminInfo adminInfo = null;
                    if (list != null && !list.isEmpty()) {
                        for (AdminInfo adminInfo1 : list) {
                            if (adminInfo1.getUid().equals(uid)) {
                                adminInfo = adminInfo1;
                                break;
                            }
                        }
                    }
                    return adminInfo;
                }).compose(TransformUtils.schedule()).subscribe(info -> {
                    if (CollectionsUtil.isNotEmpty(info.getRoles())) {
                        // Roles 0 and 5 grant editing outright. Role 3 grants it only when
                        // atDeptAdminScope confirms the group's department is within the admin's
                        // dept ids.
                        if (info.getRoles().contains(0) || info.getRoles().contains(5)) {
                            callback.onDataReceived(true);
                        } else {
                            if (info.getRoles().contains(3)
                                    && ServiceManager.getInstance().getContactManager().atDeptAdminScope(orgId, groupVo.departmentId, info.getDeptIds())) {
                                callback.onDataReceived(true);
                            } else {
                                callback.onDataReceived(false);
                            }
                        }
                    } else {
                        callback.onDataReceived(false);
                    }
                }, throwable -> {
                    callback.onDataReceived(false);
                });
            } else {
                if (AccountManager.getInstance().getUserId().equals(groupVo.createId)) {
                    callback.onDataReceived(true);
                } else {
                    callback.onDataReceived(false);
                }
            }
        } else {
            callback.onDataReceived(false);
        }
    }
}
