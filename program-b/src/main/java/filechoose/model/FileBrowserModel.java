/*
 * Scans one or more root directories recursively, sorts every regular file into category lists by
 * its lowercase extension, then orders each list by modification time. The constructor reads the
 * sort direction from a string resource and the optional start path from the launching intent, and
 * loads the document, media and archive extension lists. resolveRootPaths picks the roots.
 * loadFiles clears the lists, walks the roots through collectRoots and collectFiles, then fills
 * categories in the fixed order all, document, media, archive, other. The extension lists must be
 * set before loadFiles runs, because collectFiles reads them. rootPaths may be replaced from a
 * component response callback, so which roots a scan uses depends on whether loadFiles runs before
 * or after that callback.
 */
package filechoose.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;
import app.common2.AttachPathUtils;
import app.common2.StorageDirs;
import app.common.util.PermissionUtils;
import app.service2.ServiceLocator;
import app.component.manager.ComponentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:文件操作逻辑分离
 */
public class FileBrowserModel {

    public Context context;
    /**
     * True puts the oldest files first in every list; the constructor overwrites it from the sort
     * resource.
     */
    public boolean sortAscending = true;
    /**
     * Directories scanned by loadFiles, in order.
     */
    public String[] rootPaths;
    /**
     * Rebuilt by loadFiles to hold the five lists below at indexes 0 to 4: all, document, media,
     * archive, other. It holds the same list objects, so a later loadFiles clears lists a caller
     * may still be showing.
     */
    public List<List<File>> categories = new ArrayList<>();

    /**
     * Every scanned file goes here and also into exactly one of the four lists below.
     */
    public List<File> allFiles = new ArrayList<>();
    public List<File> documentFiles = new ArrayList<>();
    public List<File> mediaFiles = new ArrayList<>();
    public List<File> archiveFiles = new ArrayList<>();
    public List<File> otherFiles = new ArrayList<>();

    /**
     * An entry matches only if it is lowercase and includes the leading dot, which is the form
     * collectFiles builds from each file name.
     */
    public List<String> documentTypes;
    public List<String> mediaTypes;
    public List<String> archiveTypes;


    public FileBrowserModel(Activity host) {
        context = host;

        boolean isSelect = host.getIntent().getBooleanExtra("isSelect", false);

        String createTitle = host.getIntent().getStringExtra("title");
        String path = host.getIntent().getStringExtra("path");

        // Only the exact value "0" selects ascending order; any other value gives newest first.
        String sort = host.getResources().getString(R.string.file_sort);
        sortAscending = TextUtils.equals("0", sort);


        //初始化起始路径
        resolveRootPaths(path);
        //文件类型
        documentTypes = Arrays.asList(host.getResources().getStringArray(R.array.file_type_word));
        mediaTypes = Arrays.asList(host.getResources().getStringArray(R.array.file_type_media));
        archiveTypes = Arrays.asList(host.getResources().getStringArray(R.array.file_type_zip));
    }

    /**
     * Returns the live list, which stays empty until loadFiles has run.
     */
    public List<List<File>> getCategories() {
        return categories;
    }

    /**
     * 初始化加载
     *
     * @param path
     */
    public final void resolveRootPaths(String path) {
        // An explicit path becomes the only root, with no default directories and no component
        // query.
        if (!TextUtils.isEmpty(path)) {
            rootPaths = new String[]{path};
        } else {
            // The default attach directory always comes first; the second directory is added only
            // when storage permission is held.
            String ebpPath =StorageDirs.getDefaultAttachDir();
            final boolean granted = PermissionUtils.hasPermission(context, PermissionUtils.STORAGE_PERMISSION);
            if (granted) {
                rootPaths = new String[]{ebpPath, AttachPathUtils.getAttachDir()};
            } else {
                rootPaths = new String[]{ebpPath};
            }
            // When the plugin check passes, the component is asked for extra roots, and a usable
            // response replaces rootPaths as a whole.
            if (ServiceLocator.getService(ICommonInfoProvider.class).pluginEnable("ccim")) {
                Map<String, String> params = new HashMap<>();
                params.put("method", "getFileRootPath");
                ComponentManager.getInstance().callActionByName(context, "ccim.provider.localOperation", params, new ResponseCallback<JsonObject>() {

                    @Override
                    public void onResponse(JsonObject response) {
                        // A null response or a non-array "infolist" leaves the roots chosen above
                        // in place.
                        if (response == null || !(response.get("infolist") instanceof JsonArray)) {
                            return;
                        }
                        JsonArray fileList = response.get("infolist").getAsJsonArray();
                        // diff is the index of the first component path: 1 after the default
                        // directory, or 2 after the default and attach directories. Example:
                        // permission granted and 3 returned paths give an array of 5, filled at
                        // indexes 2, 3 and 4.
                        int diff = 1;
                        if (granted) {
                            diff = 2;
                            rootPaths = new String[fileList.size() + 2];
                            rootPaths[1] = AttachPathUtils.getAttachDir();
                        } else {
                            rootPaths = new String[fileList.size() + 1];
                        }
                        rootPaths[0] = ebpPath;
                        for (int i = 0; i < fileList.size(); i++) {
                            rootPaths[i + diff] = fileList.get(i).getAsString();
                        }
                    }

                    // On failure the roots chosen before the call stay in use.
                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                    }
                });
            }
        }
    }


    //加载文件列表
    public void loadFiles() {
        // Clearing first keeps a repeated call from adding every file twice.
        categories.clear();
        allFiles.clear();
        documentFiles.clear();
        mediaFiles.clear();
        archiveFiles.clear();
        otherFiles.clear();

        collectRoots(rootPaths);

        // This order fixes the index of each category in the list.
        categories.add(allFiles);
        categories.add(documentFiles);
        categories.add(mediaFiles);
        categories.add(archiveFiles);
        categories.add(otherFiles);

        // Each list is sorted on its own, including allFiles.
        for (List<File> subList : categories) {
            Collections.sort(subList, new Comparator<File>() {
                @Override
                public int compare(File fileA, File fileB) {
                    // The time difference is turned into just its sign. Example: A modified at
                    // 1000 and B at 3000, ascending, gives -2000, so -1 and A sorts before B;
                    // descending gives 2000, so 1 and B comes first.
                    long m = sortAscending
                            ? fileA.lastModified() - fileB.lastModified()
                            : fileB.lastModified() - fileA.lastModified();
                    if (m == 0) {
                        return 0;
                    }
                    return m > 0 ? 1 : -1;
                }
            });
        }
    }

    /**
     * Recursive: a null or nonexistent path adds nothing, and a null listing from listFiles ends
     * this level without error.
     */
    public final void collectFiles(String path) {
        if (path == null) {
            return;
        }
        File root = new File(path);
        if (!root.exists()) {
            return;
        }
        File[] files = root.listFiles();
        if (files != null) {
            // 扫描并分类文件
            for (File file : files) {
                // Lowercasing makes matching case-insensitive, so "A.PDF" and "a.pdf" give the
                // same suffix.
                String fileName = file.getName().toLowerCase();
                // Names ending in ".temp" are skipped entirely, not even added to allFiles.
                if (file.isFile() && !fileName.endsWith(".temp")) {
                    // The suffix runs from the last dot and keeps the dot: "report.final.docx"
                    // gives ".docx", and a name with no dot gives an empty suffix.
                    String ext = fileName.lastIndexOf(".") > -1 ?
                            fileName.substring(fileName.lastIndexOf("."), fileName.length()) : "";
                    // 根据后缀名分类
                    if (documentTypes.contains(ext)) {
                        documentFiles.add(file);
                    } else if (mediaTypes.contains(ext)) {
                        mediaFiles.add(file);
                    } else if (archiveTypes.contains(ext)) {
                        archiveFiles.add(file);
                    } else {
                        otherFiles.add(file);
                    }
                    allFiles.add(file);
                } else if (file.isDirectory() && !file.getAbsolutePath().contains(".thumnail")) {
                    collectFiles(file.getAbsolutePath());
                }
            }
        }
    }


    /**
     * A null array adds nothing. Roots are not deduplicated, so a root listed twice, or one nested
     * inside another, adds its files more than once.
     */
    public final void collectRoots(String[] rootPaths) {
        if (rootPaths != null) {
            for (String rootPath : rootPaths) {
                collectFiles(rootPath);
            }

        }
    }
}
