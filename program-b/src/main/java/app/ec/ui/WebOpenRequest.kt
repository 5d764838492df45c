package app.ec.ui

import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.R
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.weex.ECWeexCardView
import com.google.gson.Gson
import timber.log.Timber
import ui.page.settings.SlideAnimations
import app.applet.AppletBean
import app.common.AppContext
import app.ec.dialog.CommonDialog
import app.logging.LogFormatter
import app.logging.Logger
import app.process.ProcessRouter
import app.socket.debug.SocketManager

class WebOpenRequest(private val lifecycleOwner: LifecycleOwner) {
  private var pageUrl: String? = null
  private var appId: String? = null
  private var animation: TransitionType = TransitionType.DEFAULT
  private var enterAnim: Int = SlideAnimations.slideInFromRight
  private var exitAnim: Int = SlideAnimations.slideOutToLeft
  private var interceptLocal: Boolean = true
  private var assetPath: String? = null
  private var listener: ((result: String) -> Unit)? = null
  private var homeList: MutableList<AppletBean>? = null

  fun setAppId(appId: String?) = apply {
    this.appId = appId
  }

  fun setInterceptLocal(intercept: Boolean) = apply {
    this.interceptLocal = intercept
  }

  fun setAssetPath(path: String) = apply {
    assetPath = path
  }

  fun setListener(listener: (result: String) -> Unit) = apply {
    this.listener = listener
  }

  fun setPageUrl(webUrl: String?) = apply {
    pageUrl = webUrl
  }

  fun open() {
    pageUrl?.let {
      if (it.replace("\ufeff", "").startsWith("ecli://")) {
        val context = when (lifecycleOwner) {
          is Activity -> lifecycleOwner
          is Fragment -> lifecycleOwner.context
          is Service -> lifecycleOwner
          is View -> lifecycleOwner.context
          else -> null
        }
        val ideId = it.substringAfter("?ideid=")

        Logger.instance.let { _ ->
          Timber.tag("EC_Socket").i(LogFormatter.format("suffix: $ideId"))
        }
        // No dialog is shown without a Context, for example from a detached Fragment or an owner
        // of an unlisted type.
        context?.let {
          if (ideId.isNotEmpty()) {
            val dialog = CommonDialog(it)
            dialog.setMessage(it.getString(R.string.ec_debug_mode))
            dialog.setTitle(
              it.getString(R.string.ec_debug_mode_desc_prefix) +
                ideId + it.getString(R.string.ec_debug_mode_desc_suffix)
            )
            dialog.setPositiveButton(it.getString(R.string.ec_confirm)) {
              SocketManager.connectFromUrl(pageUrl)
            }
            dialog.setNeutralButton(it.getString(R.string.ec_cancel)) { shown ->
              shown.dismiss()
            }
            dialog.show()
          }
        }
        return
      }
    }
    if (!interceptLocal && !pageUrl.isNullOrEmpty() && !AppBootstrap.isH5Url(pageUrl)) {
      listener?.invoke(pageUrl!!)
      return
    }
    // Only an Activity, a Fragment or an ECWeexCardView yields an activity. Any other owner falls
    // back to the Application context.
    val activity: Activity? = when (lifecycleOwner) {
      is Activity -> lifecycleOwner
      is Fragment -> lifecycleOwner.activity
      is ECWeexCardView -> lifecycleOwner.context as? Activity
      else -> null
    }
    val context = activity ?: AppContext.application
    val intent = Intent(context, ECWebActivity::class.java)
    if (!pageUrl.isNullOrEmpty()) intent.putExtra("pageUrl", pageUrl)
    if (!appId.isNullOrEmpty()) intent.putExtra("appId", appId)
    if (!assetPath.isNullOrEmpty()) intent.putExtra("assetPath", assetPath)
    if (!homeList.isNullOrEmpty()) {
      intent.putExtra("isECHome", "1")
      intent.putExtra("homeList", Gson().toJson(homeList))
    }
    // NEW_TASK is added only when no activity was found, because starting an activity from a
    // non-Activity context requires it.
    activity ?: intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    // 是否启用多进程打开
    if (AppContext.application.getString(R.string.ec_alive_enable) == "1") {
      // appId 不为空或为 h5 地址时，按目标 Activity 打开
      if (!appId.isNullOrEmpty() || AppBootstrap.isH5Url(pageUrl)) {
        // The triple's second element is the activity class to launch, and its third says whether
        // that process is alive.
        val processInfo = ProcessRouter.resolveProcess(appId, pageUrl)
        val isAliveProcess = processInfo.third
        if (isAliveProcess) {
          // 遍历当前任务栈，找到目标 Activity 并带回栈顶
          val am = AppContext.application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
          // Brings the first task whose base activity has the resolved class to the front and
          // returns. If no task matches, nothing is started, and control falls through to the
          // animation step.
          for (task in am.appTasks) {
            val componentName = task.taskInfo.baseIntent.component
            if (componentName?.className == processInfo.second.name) {
              task.moveToFront()
              return
            }
          }
        } else {
          // 以新的任务栈打开目标 Activity
          val processIntent = Intent(context, processInfo.second)
          // NEW_DOCUMENT together with MULTIPLE_TASK opens the activity in a new task each time.
          processIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
          processIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

          if (!pageUrl.isNullOrEmpty()) processIntent.putExtra("pageUrl", pageUrl)
          if (!appId.isNullOrEmpty()) processIntent.putExtra("appId", appId)
          if (!assetPath.isNullOrEmpty()) processIntent.putExtra("assetPath", assetPath)
          if (!homeList.isNullOrEmpty()) {
            processIntent.putExtra("isECHome", "1")
            processIntent.putExtra("homeList", Gson().toJson(homeList))
          }
          activity ?: processIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          context.startActivity(processIntent)
        }
      } else {
        context.startActivity(intent)
      }
    } else {
      context.startActivity(intent)
    }
    // DEFAULT sets enterAnim to -1, which the positive check below rejects, so no override
    // happens. SLIDE_SLIP sets both slide resources, and the override then applies only when an
    // activity is available.
    when (animation) {
      TransitionType.DEFAULT -> enterAnim = -1
      TransitionType.SLIDE_SLIP -> {
        enterAnim = R.anim.base_slide_in_from_right
        exitAnim = R.anim.base_slide_out_to_left
      }
    }
    if (enterAnim > 0 && exitAnim > 0) {
      activity?.overridePendingTransition(enterAnim, exitAnim)
    }
  }

  enum class TransitionType {
    DEFAULT, SLIDE_SLIP
  }
}
