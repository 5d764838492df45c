package app.toolbar

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.CountDownTimer
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.quaralia.base.mvvm.view.FragmentViewBindingProperty
import com.quaralia.ec.R
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import app.authority.ui.ViewSnapshotter
import app.common.AppContext
import app.delegator.DelegatorHub
import app.ec.dialog.ECCommonDialog
import app.databinding.WebFragmentBinding
import app.floating.AppCard
import app.floating.FloatingPanelManager
import app.logging.LogFormatter
import app.ui.fragment.BaseFragment
import app.ui.state.PageState
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * [ECWebFragment] 用于承载 H5 小程序（Applet）的页面。
 */
class ECWebFragment : BaseFragment() {

    // 页面内容挂载到基类布局的容器中
    val binding: WebFragmentBinding by FragmentViewBindingProperty { fragment: Fragment ->
        val inflater = LayoutInflater.from(fragment.context)
        // The inflated view is added to the base layout's container here, so the binding is
        // created once per view lifecycle by the delegate.
        WebFragmentBinding.inflate(inflater).also { baseBinding.container.addView(it.root) }
    }

    val viewModel by lazyViewModel { ECWebViewModel::class.java }

    val pageUrl: String? get() = arguments?.getString(RouterConstants.Value.PAGE_URL)
    val appId: String? get() = arguments?.getString(RouterConstants.Value.APPID)

    // 辅助视图：点击后收起为悬浮卡片
    private val auxiliaryView by lazy {
        ECPrimeAuxiliaryView(context).apply {
            setOnHomeAsUpListener {
                switchFloating()
            }
        }
    }

    // 渲染超时计时：15 秒后仍未完成则上报错误
    private val renderTimeoutTimer by lazy {
        // Total 15000 ms with a 1000 ms tick; only onFinish acts, so the ticks just count down to
        // the timeout.
        object : CountDownTimer(15000L, 1000L) {
            override fun onFinish() {
                // Sets state before the error, so observers of pageError see UNKNOWN_ERROR already
                // in place.
                viewModel.pageState.value = PageState.UNKNOWN_ERROR
                viewModel.pageError.value =
                    Exception(AppContext.application.getString(R.string.ec_error_applet_render_timeout))
            }

            override fun onTick(millisUntilFinished: Long) {}
        }
    }

    /**
     * 将当前小程序收起为悬浮卡片，并结束当前页面。
     */
    fun switchFloating() {
        lifecycleScope.launch {
            flow<Bitmap?> {
                // With no icon the grey logo is used; with an icon the result may be null if
                // imageEngineDelegator is null or decoding yields nothing.
                val bitmap: Bitmap? = if (viewModel.appletDetailLiveData.value?.icon == null) {
                    BitmapFactory.decodeResource(resources, R.drawable.ec_logo_grey)
                } else {
                    DelegatorHub.imageEngineDelegator?.decodeBitmap(
                        AppContext.application,
                        viewModel.appletDetailLiveData.value?.icon
                    )
                }
                // A thrown decode is logged in catch and nothing is emitted, so collect never runs
                // and the page stays open.
                emit(bitmap)
            }.catch { throwable ->
                Timber.tag("EC_Error").e(LogFormatter.format(throwable.toString()))
            }.collect { bitmap ->
                FloatingPanelManager.appCards[appId!!] = AppCard(
                    appId!!,
                    bitmap,
                    arguments?.apply {
                        // Mutates the fragment's own arguments bundle; keeps the previous name
                        // when the detail has none.
                        putString("name", viewModel.appletDetailLiveData.value?.name ?: arguments?.getString("name"))
                    },
                    ViewSnapshotter.captureView(binding.root)
                )
                FloatingPanelManager.refreshIcons()
                // The view snapshot is taken before finishing, while binding.root is still
                // attached.
                activity?.finish()
            }
        }
    }

    /**
     * Inner because it may need the enclosing fragment; it only dismisses the dialog.
     */
    private inner class CloseDialogAction : Function1<ECCommonDialog, Unit> {
        override fun invoke(ecCommonDialog: ECCommonDialog) {
            ecCommonDialog.dismiss()
        }
    }

    private object DismissDialogAction : Function1<ECCommonDialog, Unit> {
        override fun invoke(ecCommonDialog: ECCommonDialog) {
            ecCommonDialog.dismiss()
        }
    }

    private class DialogConfirmAction(private val callback: (() -> Unit)?) : Function1<ECCommonDialog, Unit> {
        override fun invoke(ecCommonDialog: ECCommonDialog) {
            // The callback runs before dismissal; a null callback just dismisses.
            callback?.invoke()
            ecCommonDialog.dismiss()
        }
    }

    private inner class SaveAppletAction : Function1<ECCommonDialog, Unit> {
        override fun invoke(ecCommonDialog: ECCommonDialog) {
            // Requires appId to be non-null; pageUrl may be null.
            viewModel.forceLoadApplet(appId!!, pageUrl)
            ecCommonDialog.dismiss()
        }
    }
}
