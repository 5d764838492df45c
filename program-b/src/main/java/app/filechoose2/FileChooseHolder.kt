/*
 * Headless fragment that opens one system picker or camera intent, chosen by index, and hands the
 * chosen Uris to the callback once. launch sets index and callback and adds the fragment. onCreate
 * starts the intent, onActivityResult collects the Uris, and finish calls back and removes the
 * fragment. index and captureUri are saved in the instance state so a recreated fragment can read
 * the result. The callback is not part of the saved state.
 */
package app.filechoose2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.common.file.FileUtils
import app.common2.StorageDirs
import java.io.File

/**
 * 无界面的选择中转页：按序号打开相册(0 单选, 1 图片或视频多选)、拍照(2)、录像(3)或文件(4)，
 * 把选中的 Uri 交给回调（取消时为 null）
 */
class FileChooseHolder : Fragment() {

    var index: Int = 0
    var callback: ((Array<Uri>?) -> Unit)? = null
    var captureUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored fragment is already waiting for the earlier request, so it only reads back
        // its state and does not start a second picker.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index", index)
            @Suppress("DEPRECATION")
            captureUri = savedInstanceState.getParcelable<Uri>("captureUri")
            return
        }
        try {
            // If no app handles the intent, the callback gets null right away and the fragment
            // removes itself.
            startActivityForResult(buildIntent(), REQUEST_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
            finish(null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("index", index)
        outState.putParcelable("captureUri", captureUri)
    }

    fun buildIntent(): Intent {
        return when (index) {
            0 -> Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            1 -> Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            // The camera writes to a file made here, so captureUri has to be set before the intent
            // leaves.
            2 -> captureIntent(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg")
            3 -> captureIntent(MediaStore.ACTION_VIDEO_CAPTURE, ".mp4")
            else -> Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
        }
    }

    fun captureIntent(action: String, suffix: String): Intent {
        // A millisecond timestamp names the file, for example 1700000000000.jpg, in the temp
        // directory.
        val file = File(StorageDirs.getTempDir(), System.currentTimeMillis().toString() + suffix)
        file.parentFile?.mkdirs()
        captureUri = FileUtils.getUriForFile(file)
        // The write grant lets the camera app write to the content Uri.
        return Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE) {
            return
        }
        var result: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK) {
            val clip = data?.clipData
            // A set captureUri wins over the returned data, because the capture is stored in that
            // file. For index 1 with three picks, clipData holds three items and the result is an
            // array of three Uris.
            result = if (captureUri != null) {
                arrayOf(captureUri!!)
            } else if (clip != null && clip.itemCount > 0) {
                Array(clip.itemCount) { clip.getItemAt(it).uri }
            } else {
                // When there is neither captureUri nor clipData, the single data Uri is used. If
                // that is also missing, the result stays null.
                data?.data?.let { arrayOf(it) }
            }
        }
        finish(result)
    }

    /**
     * The callback is cleared after its call, so a second finish does not deliver again. The
     * remove only runs while the fragment is still attached.
     */
    fun finish(result: Array<Uri>?) {
        callback?.invoke(result)
        callback = null
        if (isAdded) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        const val REQUEST_CODE = 0x4C48
        const val TAG = "FileChooseHolder"

        @JvmStatic
        fun launch(fragmentManager: FragmentManager, index: Int, callback: (Array<Uri>?) -> Unit) {
            val holder = FileChooseHolder()
            holder.index = index
            holder.callback = callback
            fragmentManager.beginTransaction().add(holder, TAG).commitAllowingStateLoss()
        }
    }
}
