/*
 * Turns a WebView file-chooser request into one launch of FileChooseHolder, and hands the picked
 * Uris back to the WebView's callback. openChooser takes the first accept type. launchChooser
 * rewrites it into an underscore-joined list of localized labels (album, take photo, record video,
 * file). A single recognized label launches straight away; otherwise the labels go into a reusable
 * ActionSheet. typeToIndex maps a label back to a launch index. Every path ends in deliverResult,
 * which passes the result or null to the stored callback and then drops it.
 */
package app.filechoose2

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.AppContext
import app.ui.popup.ActionSheet
import com.quaralia.app.R

class FileChooser(val activity: FragmentActivity) {

    /**
     * Set by each openChooser call and cleared after the first delivery, so a later result or
     * cancel reaches no stale callback.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var sheet: ActionSheet? = null
    /**
     * Kept in a field because the sheet's click listener is created only once and must see the
     * allowMultiple of the most recent showSheet call.
     */
    private var sheetAllowMultiple = false

    /**
     * The type string is rewritten into these labels, and typeToIndex and the sheet click compare
     * against them, so all three places must use the same resolved strings.
     */
    private var albumText: String? = AppContext.getApplication().getString(R.string.album)
    private var takePhotoText: String? = AppContext.getApplication().getString(R.string.take_photo)
    private var recordVideoText: String? = AppContext.getApplication().getString(R.string.record_video)
    private var fileNameText: String? = AppContext.getApplication().getString(R.string.file_name)

    fun setCallback(callback: ValueCallback<Array<Uri>>?) {
        this.filePathCallback = callback
    }

    fun openChooser(callback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?) {
        setCallback(callback)
        // Before Lollipop, or without params, the list is empty and the chooser gets "" (album
        // plus camera). Otherwise only the first accept type is used.
        val acceptTypes: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fileChooserParams != null) {
            fileChooserParams.acceptTypes
        } else {
            arrayOf()
        }
        launchChooser(if (acceptTypes.isNotEmpty()) acceptTypes.get(0) else "")
    }

    fun launchChooser(type: String?) {
        if (null == type) return
        val chooserType = if (TextUtils.isEmpty(type)) {
            "image_camera"
        } else if ("*/*" == type) {
            "image_camera_file"
        } else {
            type.split("/").toTypedArray()[0]
        }
        // Only true when the part before the slash itself contains "imagevideo". That token is
        // replaced first so that the later "image" and "video" replacements cannot split it.
        val allowMultiple = chooserType.contains("imagevideo")
        var chooserTypes: String = chooserType.replace("imagevideo", albumText!!)
        val typeAry: Array<String?>
        chooserTypes = chooserTypes.replace("image", albumText!!)
        chooserTypes = chooserTypes.replace("camera", takePhotoText!!)
            .replace("file", fileNameText!!)
            .replace("video", recordVideoText!!)
        // Each underscore-separated piece becomes one sheet item, for example "image_camera"
        // becomes [album, take photo].
        typeAry = chooserTypes.split("_").toTypedArray()
        if (typeAry.size == 1) {
            // no need to show chooser panel, directly launch
            val index = typeToIndex(typeAry.get(0) ?: "", allowMultiple)
            if (-1 != index) {
                FileChooseHolder.launch(activity.supportFragmentManager, index) { result ->
                    deliverResult(result)
                }
                return
            }
        }
        showSheet(typeAry, allowMultiple)
    }

     /**
      * Album gives 1 when multiple selection is allowed and 0 otherwise; take photo gives 2,
      * record video 3, file 4. Any other text gives -1.
      */
     fun typeToIndex(type: String, allowMultiple: Boolean): Int {
        return when (type) {
            albumText ->
                // 相册, 图片或视频
                if (allowMultiple) {
                    1
                } else {
                    0
                }
            takePhotoText ->
                // 拍照
                2
            recordVideoText ->
                // 录制视频
                3
            fileNameText ->
                // 文件
                4
            else ->
                -1
        }
    }

   fun showSheet(types: Array<String?>?, allowMultiple: Boolean) {
        val newTypes: Array<String?>?
        newTypes = if (types == null || TextUtils.isEmpty(types[0])) {
            arrayOf<String?>(takePhotoText, albumText)
        } else {
            types
        }
        // The sheet and its listeners are built once; the album item reads allowMultiple of the
        // latest call.
        sheetAllowMultiple = allowMultiple
        if (sheet == null) {
            sheet = ActionSheet(activity)
            // The label is read from the clicked TextView, so the index depends on the sheet
            // showing exactly the label strings.
            sheet!!.setItemClickListener { _, view ->
                val text = (view as TextView).text.toString()
                val index = typeToIndex(text, sheetAllowMultiple)
                FileChooseHolder.launch(activity.supportFragmentManager, index) { result ->
                    deliverResult(
                        result
                    )
                }
            }
            // Only a cancelling dismiss reports null; a dismiss caused by an item click leaves
            // delivery to the launched holder.
            sheet!!.setDismissListener { cancelChoose ->
                if (cancelChoose) {
                    // 取消选择文件
                    deliverResult(null)
                }
            }
        }
        sheet!!.populateItems(newTypes)
        sheet!!.showSheet()
    }

    private fun deliverResult(result: Array<Uri>?) {
        try {
            if (null != this.filePathCallback) {
                // An exception thrown by the callback is printed and does not stop the callback
                // from being cleared below.
                this.filePathCallback!!.onReceiveValue(result)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        this.filePathCallback = null
    }
}
