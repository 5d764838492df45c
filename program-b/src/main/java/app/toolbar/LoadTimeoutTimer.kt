/*
 * Counts down 15 seconds in one-second ticks, then marks the fragment's page as failed with a
 * render-timeout error message.
 */
package app.toolbar

import android.os.CountDownTimer
import app.common.AppContext
import app.ui.state.PageState
import com.quaralia.ec.R

/**
 * 页面加载超时计时：15 秒后仍未完成则置为错误状态。
 */
class LoadTimeoutTimer(private val fragment: ECWebFragment) : CountDownTimer(15000L, 1000L) {
    /**
     * Ticks are ignored; only expiry matters.
     */
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        fragment.viewModel.pageState.value = PageState.UNKNOWN_ERROR
        fragment.viewModel.errorLive.value =
            Exception(AppContext.application.getString(R.string.ec_error_applet_render_timeout))
    }
}
