/*
 * Turns an applet id into a page URL for WeexPageFragment. Local applets first have their assets
 * copied into app storage. AppletLauncher then runs, and its URL or error is published through
 * urlEvent, errorLive and pageState.
 */
package app.weex.page

import androidx.lifecycle.viewModelScope
import app.assets.files.FileHelper
import app.launcher.AppletLauncher
import app.storage.StoragePaths
import app.logging.Logger
import ui.livedata.SingleEventLiveData
import app.ui.state.PageState
import app.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

open class WeexViewModel : BaseViewModel() {
    val urlEvent = SingleEventLiveData<String>()
    fun openPage(appId: String?, page: String?, assetPath: String?) {
        // An empty id returns with no error and no state change.
        if (appId.isNullOrEmpty()) {
            return
        }
        // An id containing ".local" or a given assetPath means local, e.g. "shop.local" without
        // assetPath copies the assets under "shop".
        if (appId.contains(".local") || !assetPath.isNullOrEmpty()) {
            prepareLocalApplet(assetPath ?: appId.replace(".local", "")) {
                loadApplet(
                    appId,
                    page,
                    true
                )
            }
        } else {
            loadApplet(appId, page, false)
        }

    }

    fun prepareLocalApplet(assetPath: String, onComplete: () -> Unit) {
        // Drops everything up to the first slash, so "applets/shop" lands in appsDir +
        // "shop/local/".
        val assetDirName = if (assetPath.contains("/")) assetPath.substring(assetPath.indexOf("/") + 1) else assetPath
        val outDir = StoragePaths.instance.appsDir + assetDirName + "/local/"
        viewModelScope.launch {
            flow {
                emit(FileHelper.copyAssets(assetPath, outDir))
            }.flowOn(Dispatchers.IO).catch { e ->
                Logger.instance.error(e)
            }.collect {
                // Runs only if the copy did not throw, since catch just logs. It runs on the main
                // thread and ignores what copyAssets returned.
                onComplete.invoke()
            }
        }

    }

    private fun loadApplet(pkgUrl: String, pageUrl: String?, local: Boolean) {
        // A failure sets errorLive and UNKNOWN_ERROR. A success hands the URL to urlEvent.
        AppletLauncher(viewModelScope, pkgUrl, pageUrl).setOnError {
            errorLive.setValue(Exception(it.message))
            pageState.setValue(PageState.UNKNOWN_ERROR)
        }.launch(local) {
            urlEvent.setValue(it)
        }
    }

}
