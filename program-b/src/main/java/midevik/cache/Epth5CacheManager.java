/*
 * Maps an app id and debug flag to cache directories under the app's files dir, and turns an
 * Epth5Bean into a local page path with anchor and query. The plugin root is either the app
 * directory or a direct subdirectory that holds plugin.json. That file's parsed contents are kept
 * in a field and give a fallback index URL when the bean has no index page. resolveCachePath
 * builds the current layout and falls back to resolveLegacyCachePath when no .html file exists
 * there. commitUnzip swaps the unzipping directory in for the plugin root.
 */
package midevik.cache;

import android.text.TextUtils;

import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.midevik.bean.PluginJsonBean;
import com.google.gson.Gson;

import app.common.AppContext;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Epth5CacheManager {

    public final Gson gson;

    public final String appid;

    public final boolean debug;

    /**
     * Parsed plugin.json, filled lazily by loadPluginJson and reset by clearPluginJson; null until
     * a read succeeds.
     */
    public PluginJsonBean pluginJsonBean;

    public Epth5CacheManager(String appid, boolean debug) {
        this.appid = appid;
        this.debug = debug;
        this.gson = new Gson();
    }

    /**
     * A debug root gets a ".debug" suffix, e.g. .../files/MIDEVIK_Caches.debug, so debug and
     * release caches sit in separate trees.
     */
    public static String getCacheRootDir(boolean debug) {
        String cacheDir = AppContext.getApplication().getFilesDir().getAbsolutePath() + File.separator + "MIDEVIK_Caches";
        if (debug) {
            cacheDir += ".debug";
        }
        return cacheDir;
    }

    public String getCachePath(Epth5Bean epth5Bean) {
        return resolveCachePath(epth5Bean, true);
    }

    /**
     * With check true, a bean whose appid or debug flag differs from this manager yields "". When
     * the bean's URI has no index page, plugin.json's index URL is used instead, but only if it
     * parses and has an index page.
     */
    public String resolveCachePath(Epth5Bean epth5Bean, boolean check) {
        if (check && (!TextUtils.equals(epth5Bean.getAppid(), appid) || epth5Bean.isDebug() != debug)) {
            return "";
        }
        File appCacheRoot = getPluginRootDir();
        StringBuilder builder = new StringBuilder(appCacheRoot.getAbsolutePath());
        builder = new StringBuilder(StringsKt.trimEnd(builder.toString(), '/'));
        final Epth5UriBean uriBean = epth5Bean.epth5UriBean;
        Epth5UriBean targetUriBean = uriBean;
        if (TextUtils.isEmpty(targetUriBean.getIndexPage())) {
            PluginJsonBean pluginJsonBean = loadPluginJson();
            if (pluginJsonBean != null) {
                Epth5UriBean indexUriBean = Epth5UriBean.parse(pluginJsonBean.getIndexURL());
                if (indexUriBean != null && !TextUtils.isEmpty(indexUriBean.getIndexPage())) {
                    targetUriBean = indexUriBean;
                }
            }
        }
        // A leading '/' is appended as is; a path containing .html goes beside the page's
        // directory, e.g. sub/a.html with URI path dist/index.html gives root/dist/sub/a.html; a
        // leading '#' becomes an anchor on the page, e.g. root/index.html#/list; any other
        // non-empty path is ignored.
        final String pathExtra = epth5Bean.path;
        if (!TextUtils.isEmpty(pathExtra)) {
            if (pathExtra.startsWith("/")) {
                //重定向到绝对的完整路径
                builder.append(pathExtra);
            } else {
                final String uriPath = targetUriBean.getPath();
                if (pathExtra.contains(".html")) {
                    /**
                     * 重定向到相对于.html文件所在的相对路径
                     */
                    String pagePath = uriPath;
                    // Strips the file name so only the page's directory remains; a bare file name
                    // with no slash leaves an empty directory.
                    if (pagePath.contains(".html")) {
                        int lastSlash = pagePath.lastIndexOf('/');
                        pagePath = lastSlash > -1 ? pagePath.substring(0, lastSlash) : "";
                    }
                    builder.append('/');
                    builder.append(StringsKt.trim(pagePath, '/'));
                    builder.append('/');
                    builder.append(pathExtra);
                } else if (pathExtra.startsWith("#")) {
                    //重定向到相对于页面文件所在的相对路径
                    builder.append('/');
                    builder.append(StringsKt.trim(uriPath, '/'));
                    builder.append(pathExtra);
                } else {
                    builder.append('/');
                    builder.append(StringsKt.trim(targetUriBean.getPath(), '/'));
                    final String anchorPath = targetUriBean.getAnchorPath();
                    if (!TextUtils.isEmpty(anchorPath)) {
                        builder.append('#');
                        builder.append(anchorPath);
                    }
                }
            }
        } else {
            builder.append('/');
            builder.append(StringsKt.trim(targetUriBean.getPath(), '/'));
            final String anchorPath = targetUriBean.getAnchorPath();
            if (!TextUtils.isEmpty(anchorPath)) {
                builder.append('#');
                builder.append(anchorPath);
            }
        }
        // Bean extraData replaces the URI query rather than being merged with it.
        final String query;
        if (!TextUtils.isEmpty(epth5Bean.extraData)) {
            query = epth5Bean.extraData;
        } else {
            query = targetUriBean.getQuery();
        }
        if (!TextUtils.isEmpty(query)) {
            // Uses '&' if the built path already holds a '?'. Leading and trailing '?' and '&' are
            // trimmed from the query, so "?a=1" becomes "a=1".
            if (builder.indexOf("?") > 0) {
                builder.append('&');
            } else {
                builder.append('?');
            }
            builder.append(StringsKt.trim(query, '?', '&'));
        }
        final String currentCachePath = builder.toString();
        // Only the text up to and including the first .html is checked on disk, since the anchor
        // and query are not part of the file name; 5 is the length of ".html". A missing file or a
        // path without .html goes to the legacy layout, which is passed false because any bean
        // check has already run here.
        int indexEnd = currentCachePath.indexOf(".html");
        if (indexEnd > -1 && new File(currentCachePath.substring(0, indexEnd + 5)).exists()) {
            return currentCachePath;
        }
        return resolveLegacyCachePath(epth5Bean, false);
    }

    /**
     * Looks up a directory and an anchor in turn from the bean's path, the URI index page and
     * plugin.json's index URL. A value starting with '#' is an anchor; anything else is a
     * directory under the plugin root.
     */
    @Deprecated
    public String resolveLegacyCachePath(Epth5Bean epth5Bean, boolean check) {
        if (check && (!TextUtils.equals(epth5Bean.getAppid(), appid) || epth5Bean.isDebug() != debug)) {
            return "";
        }
        final String uriIndexPage = epth5Bean.epth5UriBean.getIndexPage();
        String indexDir = "";
        String indexFilePath = "";
        if (TextUtils.isEmpty(indexFilePath) && !TextUtils.isEmpty(epth5Bean.path)) {
            if (epth5Bean.path.startsWith("#")) {
                indexFilePath = epth5Bean.path;
            } else {
                indexDir = epth5Bean.path;
            }
        }
        // A directory from the bean's path ends the search, but an anchor from it can still be
        // replaced by a later source's anchor.
        if (TextUtils.isEmpty(indexDir)) {
            if (!TextUtils.isEmpty(uriIndexPage)) {
                if (uriIndexPage.startsWith("#")) {
                    indexFilePath = uriIndexPage;
                } else {
                    indexDir = uriIndexPage;
                }
            }
        }
        if (TextUtils.isEmpty(indexDir)) {
            PluginJsonBean pluginJsonBean = loadPluginJson();
            if (pluginJsonBean != null) {
                String indexURL = pluginJsonBean.getIndexURL();
                Epth5UriBean indexUriBean = Epth5UriBean.parse(indexURL);
                if (indexUriBean != null) {
                    // If the URL does not parse, the raw index URL string is used.
                    indexURL = indexUriBean.getIndexPage();
                }
                if (!TextUtils.isEmpty(indexURL)) {
                    if (indexURL.startsWith("#")) {
                        indexFilePath = indexURL;
                    } else {
                        indexDir = indexURL;
                    }
                }
            }
        }
        File appCacheRoot = getPluginRootDir();
        String fullPath = appCacheRoot.getAbsolutePath();
        fullPath = StringsKt.trimEnd(fullPath, '/');
        if (!TextUtils.isEmpty(indexDir)) {
            fullPath += "/" + StringsKt.trim(indexDir, '/');
        }
        if (!TextUtils.isEmpty(indexFilePath)) {
            fullPath += indexFilePath;
        }
        // Nothing found means nothing was appended, so "" is returned instead of the bare root.
        if (TextUtils.equals(appCacheRoot.getAbsolutePath(), fullPath)) {
            return "";
        }
        if (!TextUtils.isEmpty(epth5Bean.extraData)) {
            if (epth5Bean.path != null && epth5Bean.path.contains("?")) {
                fullPath += "&" + epth5Bean.extraData;
            } else {
                fullPath += "?" + epth5Bean.extraData;
            }
        }
        return fullPath;
    }

    /**
     * The next loadPluginJson call then reads plugin.json again, e.g. after commitUnzip has
     * replaced it.
     */
    public void clearPluginJson() {
        this.pluginJsonBean = null;

    }

    public File getPluginJsonFile() {
        return new File(getPluginRootDir(), "plugin.json");
    }

    public File getUnzipDir() {
        // Unzip 过程中的文件
        return new File(new StringBuilder(getCacheRootDir(debug))
                .append(File.separator)
                .append(File.separator)
                .append(appid)
                .append("_unzipping")
                .append(File.separator)
                .toString());
    }

    /**
     * A read or parse failure is printed and leaves the field null, so the next call retries; a
     * success is reused until clearPluginJson.
     */
    public PluginJsonBean loadPluginJson() {
        if (this.pluginJsonBean == null) {
            try {
                final String json = FilesKt.readText(getPluginJsonFile(), Charsets.UTF_8);
                this.pluginJsonBean = gson.fromJson(json, PluginJsonBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.pluginJsonBean;
    }

    /**
     * Tries the app directory first, then its direct subdirectories in listFiles order, which is
     * not guaranteed; the first holding plugin.json wins. With no match the app directory is
     * returned even if absent. The disk is rescanned on every call.
     */
    public File getPluginRootDir() {
        File appCacheDir = getAppCacheDir();
        List<File> subDirs = new ArrayList<>();
        subDirs.add(appCacheDir);
        if (appCacheDir.exists() && appCacheDir.isDirectory()) {
            final File[] files = appCacheDir.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    subDirs.add(file);
                }
            }
        }
        for (File subDir : subDirs) {
            if (!subDir.isDirectory()) {
                continue;
            }
            final File pluginJsonFile = new File(subDir, "plugin.json");
            if (pluginJsonFile.exists()) {
                appCacheDir = subDir;
                break;
            }
        }
        return appCacheDir;
    }

    public File getAppCacheDir() {
        return new File(new StringBuilder(getCacheRootDir(debug))
                .append(File.separator)
                .append(File.separator)
                .append(appid)
                .append(File.separator)
                .toString());
    }

    public boolean hasUnzipContent() {
        File unzipDir = getUnzipDir();
        return unzipDir.exists() && unzipDir.list().length > 0;
    }

    /**
     * plugin.json is looked for in the plugin root, which may be a subdirectory of the app
     * directory.
     */
    public boolean hasCache() {
        return getAppCacheDir().exists() && getPluginJsonFile().isFile();
    }

    /**
     * The current plugin root is deleted before the unzipped tree is renamed into its place.
     * Returns false when the unzipping directory is absent or a step fails, and short-circuiting
     * skips the later steps after a failure.
     */
    public boolean commitUnzip() {
        boolean success = false;
        File unzipDir = getUnzipDir();
        if (unzipDir.exists()) {
            File targetDir = getPluginRootDir();
            success = FilesKt.deleteRecursively(targetDir)
                    && unzipDir.renameTo(targetDir);
            success = success && FilesKt.deleteRecursively(unzipDir);
        }
        return success;
    }
}
