/*
 * Keeps a stack of entered directory paths together with the listing of the directory now shown.
 * enterDirectory pushes a path and lists it; goUp lists the entry below the top, or rootPath when
 * one or no entries remain, and then pops. Both refill currentFiles in place, so a list taken from
 * getCurrentFiles follows the change.
 */
package filechoose.model;

import android.os.Environment;
import android.text.TextUtils;

import app.common.file.DirectoryUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Function:文件导航器
 */
public class FileNavigator {

    /**
     * The last element is the directory now listed; rootPath itself is never pushed.
     */
    public ArrayList<String> pathStack;// 路径栈,记录上一个加载路径
    public List<File> currentFiles = new ArrayList<>();
    public String rootPath = Environment.getExternalStorageDirectory().getPath();


    public FileNavigator() {
        pathStack = new ArrayList<>();
    }

    /**
     * 返回上一次加载路径列表
     */
    public void goUp() {
        // With one entry, going up returns to rootPath. With zero entries, rootPath is listed
        // again.
        if (pathStack.size() <= 1) {
            currentFiles.clear();
            currentFiles.addAll(listFiles(rootPath));
        } else {
            currentFiles.clear();
            // Example: a stack of [A, B] lists A, then pops B, leaving [A].
            currentFiles.addAll(listFiles(pathStack.get(pathStack.size() - 2)));
        }
        if (pathStack.size() > 0) {
            pathStack.remove(pathStack.size() - 1);
        }

    }

    public ArrayList<String> getPathStack() {
        return pathStack;
    }

    public final List<File> listFiles(String path) {
        return DirectoryUtils.listFiles(path);
    }

    public List<File> getCurrentFiles() {
        return currentFiles;
    }

    /**
     * 进入下一个文件夹，加载下一级目录文件列表
     *
     * @param path
     */
    public void enterDirectory(String path) {
        pathStack.add(path);
        currentFiles.clear();
        currentFiles.addAll(listFiles(path));
    }

    /**
     * Appends without clearing first, so a second call lists the root twice.
     */
    public void loadRootFiles() {
        if(!TextUtils.isEmpty(rootPath)) {
            currentFiles.addAll(listFiles(rootPath));
        }else{
            // This replaces the list object, so a list obtained earlier from getCurrentFiles no
            // longer tracks currentFiles.
            currentFiles = new ArrayList<>();
        }

    }

}
