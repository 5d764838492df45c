/*
 * Builds a file browser's data: it scans one or more root directories, sorts non-empty files into
 * document, media, archive and other groups by suffix, and orders each group by modification time.
 * clearFiles is the central step: it empties the four lists, resolves rootPaths on first use,
 * rescans and re-sorts, and loadFiles and uploadFiles both end by calling it. Intent extras and
 * resource arrays read at construction decide the path, mode, title, suffix lists and initial sort
 * direction. fileGroups holds the four list objects themselves, so callers reading getFileGroups
 * see changes in place.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.callback.FileListView;
import app.common.task.ResultListener;
import app.common.file.FileUtils;
import app.common.util.PermissionUtils;
import app.common2.AttachPathUtils;
import app.common2.StorageDirs;
import app.common2.ToastUtils2;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.sendto.SendToManager;
import app.task.Producer;
import app.task.ResultTask;
import app.util.ImPluginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Groups files found under the root paths into four lists, in the order doc, media, zip, other,
 * matching the codes returned by getFileType.
 */
public class FileListPresenter implements FileListView {
    /**
     * Rebuilt on each clearFiles with docFiles, mediaFiles, zipFiles and otherFiles in that order,
     * so indexes 0 to 3 match getFileType's codes.
     */
    public final List<List<File>> fileGroups = new ArrayList<>();
    public final List<File> docFiles = new ArrayList<>();
    public final List<File> mediaFiles = new ArrayList<>();
    public final List<File> zipFiles = new ArrayList<>();
    public final List<File> otherFiles = new ArrayList<>();
    /**
     * Matched against suffixes that include the dot, so entries only match if written with it; the
     * suffix of report.pdf is ".pdf".
     */
    public final List<String> wordTypes;
    public final List<String> mediaTypes;
    public final List<String> zipTypes;
    public final Context context;
    public final String title;
    public final ResultTask taskRunner;
    public final boolean selectMode;
    /**
     * Null until clearFiles first calls initRootPaths; the plugin callback may replace it later.
     */
    public String[] rootPaths;
    /**
     * Optional directory from the Intent; when set, it is the only scan root.
     */
    public String path;
    public boolean sortAscending = true;

    public FileListPresenter(Activity activity) {
        this.context = activity;
        this.selectMode = activity.getIntent().getBooleanExtra("isSelect", false);
        this.title = activity.getIntent().getStringExtra("title");
        this.path = activity.getIntent().getStringExtra("path");
        this.wordTypes = Arrays.asList(activity.getResources().getStringArray(R.array.file_type_word));
        this.mediaTypes = Arrays.asList(activity.getResources().getStringArray(R.array.file_type_media));
        this.zipTypes = Arrays.asList(activity.getResources().getStringArray(R.array.file_type_zip));
        // The resource value "0" means oldest first; any other value means newest first.
        this.sortAscending = TextUtils.equals("0", activity.getResources().getString(R.string.file_sort));

        this.taskRunner = new ResultTask();
    }

    @Override
    public List<List<File>> getFileGroups() {
        return fileGroups;
    }

    @Override
    public String[] getFileNames() {
        // Null before the first clearFiles.
        return rootPaths;
    }

    @Override
    public boolean hasFiles() {
        return this.sortAscending;
    }

    @Override
    public void loadFiles(final ResponseCallback callback) {
        // On the io thread the shared file is copied into the share attach directory, its group is
        // computed from the source path, the send path is cleared and the lists are rescanned
        // before the type code is emitted. The toast and callback then run on the main thread.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Integer> emitter) throws Exception {
                // 先将分享的文件复制到 share 附件目录下
                File savePath = new File(StorageDirs.getAttachDirFor("share"));
                if (!savePath.exists()) {
                    savePath.mkdirs();
                }

                // The destination is the share directory string plus the file name, so it relies
                // on that string ending with a separator.
                String destPath = StorageDirs.getAttachDirFor("share") + FileUtils.getFileName(SendToManager.getInstance().sendFilePath);
                FileUtils.copyFile(SendToManager.getInstance().sendFilePath, destPath);

                int fileType = getFileType(SendToManager.getInstance().sendFilePath);
                SendToManager.getInstance().clearSendFilePath();
                // Rescans so the copied file appears in its group before the callback fires.
                clearFiles();
                emitter.onNext(fileType);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .concatMap(new io.reactivex.functions.Function<Integer, io.reactivex.ObservableSource<?>>() {
                    @Override
                    public io.reactivex.ObservableSource<?> apply(Integer integer) throws Exception {
                        ToastUtils2.showLongToast(context.getString(R.string.wpl_myfile_save_file_success));
                        if (callback != null) {
                            callback.onResponse(integer);
                        }
                        return io.reactivex.Observable.just(integer);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    @Override
    public boolean isEmptyList() {
        return selectMode;
    }

    @Override
    public void uploadFiles(final List<File> files, final ResponseCallback callback) {
        // Deletes each given file and rescans in the background, then reports null to the
        // callback; a failure is not reported to the callback.
        taskRunner.execute(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (File file : files) {
                    file.delete();
                }
                clearFiles();
                return null;
            }
        }, new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                // callback is not null-checked here, unlike the other methods.
                callback.onResponse(null);
            }

            @Override
            public void onFailed(Throwable ex) {

            }
        });

        // Stores the same delete-and-rescan work on taskRunner as its producer.
        taskRunner.producer = new Producer() {
            @Override
            public Object get() {
                for (File file : files) {
                    file.delete();
                }
                clearFiles();
                return null;
            }
        };
    }

    @Override
    public void clearFiles() {
        // All four groups and fileGroups are cleared first, otherwise rescanning would append
        // duplicates.
        fileGroups.clear();
        docFiles.clear();
        mediaFiles.clear();
        zipFiles.clear();
        otherFiles.clear();

        // Root paths are resolved only once; after that the same roots are rescanned, including
        // plugin roots set later by the async callback.
        if (rootPaths == null || rootPaths.length <= 0) {
            initRootPaths();
        }
        scanDirectories(rootPaths);

        fileGroups.add(docFiles);
        fileGroups.add(mediaFiles);
        fileGroups.add(zipFiles);
        fileGroups.add(otherFiles);

        for (List<File> fileGroup : fileGroups) {
            // Sorts by lastModified, oldest first when sortAscending is true and newest first
            // otherwise. Times 100 and 300 give diff -200 and return -1, so the older file sorts
            // first.
            Collections.sort(fileGroup, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    long diff;
                    if (sortAscending) {
                        // The difference is reduced to its sign rather than cast to int, because a
                        // long difference does not fit in an int.
                        diff = f1.lastModified() - f2.lastModified();
                    } else {
                        diff = f2.lastModified() - f1.lastModified();
                    }

                    if (diff == 0) {
                        return 0;
                    } else {
                        return (diff > 0) ? 1 : -1;
                    }
                }
            });
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    // 返回值：0 文档，1 媒体，2 压缩包，3 其他
    public int getFileType(String srcFile) {
        String suffix = "";
        // The suffix keeps its dot and case: "a.tar.gz" gives ".gz", and "notes" gives "", which
        // matches only a list holding an empty entry. Unlike scanDirectory, nothing is lowercased
        // here.
        int suffixIndex = srcFile.lastIndexOf(".");
        if (suffixIndex > -1) {
            suffix = srcFile.substring(suffixIndex);
        }

        if (wordTypes.contains(suffix)) {
            return 0;
        }

        if (mediaTypes.contains(suffix)) {
            return 1;
        }

        if (zipTypes.contains(suffix)) {
            return 2;
        }

        return 3;
    }

    public void initRootPaths() {
        // An explicit path from the Intent overrides every default root.
        if (!TextUtils.isEmpty(path)) {
            rootPaths = new String[1];
            rootPaths[0] = path;
            return;
        }

        String defaultDir = StorageDirs.getDefaultAttachDir();

        // Without storage permission only the default directory is scanned.
        boolean hasStorage = PermissionUtils.hasPermission(context, PermissionUtils.storagePermission);
        if (hasStorage) {
            rootPaths = new String[2];
            rootPaths[0] = defaultDir;
            rootPaths[1] = AttachPathUtils.getAttachDir();
        } else {
            rootPaths = new String[1];
            rootPaths[0] = defaultDir;
        }

        if (ImPluginManager.getInstance().isMessageEnabled()) {
            Map<String, String> parameter = new HashMap<>();
            parameter.put("method", "getFileRootPath");
            // The plugin's extra roots arrive asynchronously. They replace rootPaths after this
            // method returns, so a scan that runs right away uses the default roots only. Layout:
            // default dir, then the attach dir when storage access is granted, then the plugin
            // roots.
            ComponentManager.getInstance().callActionByName(context, ImPluginManager.getInstance().getPluginType() + ".provider.localOperation", parameter, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject data) {
                    // The plugin response replaces rootPaths only when infolist is a JSON array;
                    // otherwise the roots set above stay.
                    if (data != null && data.get("infolist") instanceof JsonArray) {
                        JsonArray root = data.get("infolist").getAsJsonArray();
                        // arrayIndex is the first slot for plugin roots: 1 without storage access,
                        // 2 with it. Three plugin roots with storage give five slots: the default
                        // dir at 0, the attach dir at 1 and the plugin roots at 2 to 4.
                        int arrayIndex = 1;
                        if (hasStorage) {
                            rootPaths = new String[root.size() + 2];
                            rootPaths[1] = AttachPathUtils.getAttachDir();
                            arrayIndex++;
                        } else {
                            rootPaths = new String[root.size() + 1];
                        }

                        rootPaths[0] = defaultDir;
                        for (int i = 0; i < root.size(); i++) {
                            rootPaths[i + arrayIndex] = root.get(i).getAsString();
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg, JsonObject data) {
                }
            });
        }
    }

    /**
     * Recursively collects non-empty files, skipping ".temp" files and any directory whose path
     * contains ".thumnail". Names are lowercased before suffix matching.
     */
    public void scanDirectory(String rootPath) {
        File rootFile = new File(rootPath);
        if (rootFile.exists()) {
            File[] files = rootFile.listFiles();
            // listFiles returns null for unreadable directories.
            if (files == null) {
                return;
            }
            for (File file : files) {
                // Lowercasing here puts ".PDF" and ".pdf" in the same group, provided the resource
                // lists hold lower-case suffixes.
                String fileName = file.getName().toLowerCase();
                if (file.isFile() && !fileName.endsWith(".temp")) {
                    if (file.length() <= 0) {
                        continue;
                    }

                    String suffix = "";
                    int suffixIndex = fileName.lastIndexOf(".");
                    if (suffixIndex > -1) {
                        suffix = fileName.substring(suffixIndex);
                    }

                    if (wordTypes.contains(suffix)) {
                        docFiles.add(file);
                    } else if (mediaTypes.contains(suffix)) {
                        mediaFiles.add(file);
                    } else if (zipTypes.contains(suffix)) {
                        zipFiles.add(file);
                    } else {
                        otherFiles.add(file);
                    }
                } else if (file.isDirectory()) {
                    // The test covers the whole absolute path, so if a root path itself contains
                    // ".thumnail", its subdirectories are skipped but its direct files are still
                    // collected.
                    if (file.getAbsolutePath().contains(".thumnail")) {
                        continue;
                    } else {
                        scanDirectory(file.getAbsolutePath());
                    }
                }
            }
        }
    }

    public void scanDirectories(String[] rootPaths) {
        // A null array is ignored, leaving the groups empty.
        if (rootPaths != null) {
            for (String rootPath : rootPaths) {
                scanDirectory(rootPath);
            }
        }
    }

    @Override
    public void reverseList() {
        // Flips the flag and reverses each group in place instead of re-sorting, so files with
        // equal times also swap order. The next clearFiles sorts in the new direction.
        sortAscending = !sortAscending;
        for (int i = 0; i < fileGroups.size(); i++) {
            Collections.reverse(fileGroups.get(i));
        }
    }
}
