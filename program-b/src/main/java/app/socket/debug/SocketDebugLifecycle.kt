/*
 * Adds a floating debug button to each resumed activity's decor view and shows it only while
 * SocketManager.connectionState is true. Tapping the button opens a confirmation dialog whose
 * confirm action calls SocketManager.disconnect. The button is looked up by the id
 * ec_socket_debugging_view, so it is created, placed and tied to the connection LiveData only on
 * an activity's first resume. All other lifecycle callbacks are empty.
 */
package app.socket.debug

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.ec.dialog.CommonDialog
import com.quaralia.ec.R

/**
 * 在 Activity 上添加 Socket 调试按钮，并随连接状态显示/隐藏。
 */
class SocketDebugLifecycle : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity?) {
        if (activity == null) return
        val decorView = activity.window?.decorView
        // Looking up the id first keeps later resumes of the same activity from adding a second
        // button.
        var socketButton = decorView?.findViewById<View>(R.id.ec_socket_debugging_view)

        if (socketButton == null) {
            socketButton = createSocketButton(activity)
            socketButton.id = R.id.ec_socket_debugging_view

            val decorViews = activity.window?.decorView as FrameLayout?
            decorViews?.let { rootView ->
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // Places the button in the bottom end corner, 300 px above the bottom and 30 px
                // from the end edge; these margins are raw pixels, not dp.
                layoutParams.gravity = Gravity.BOTTOM or Gravity.END
                layoutParams.bottomMargin = 300
                layoutParams.marginEnd = 30
                rootView.addView(socketButton, layoutParams)
            }

            // The initial state is read directly because observe delivers asynchronously, and a
            // null value counts as disconnected.
            socketButton.visibility =
                if (SocketManager.connectionState.value == true) View.VISIBLE else View.GONE

            // The observer is bound to the activity's lifecycle, so it is removed on destroy.
            // Activities that are not a LifecycleOwner keep their initial visibility.
            if (activity is LifecycleOwner) {
                SocketManager.connectionState.observe(activity, Observer { isConnected ->
                    updateButtonVisibility(socketButton, isConnected)
                })
            }
        }
    }

    private fun createSocketButton(activity: Activity): View {
        return Button(activity).apply {
            text = activity.getString(R.string.ec_socket_debugging) ?: ""
            setOnClickListener { showCloseSocketDialog(activity, this) }
            alpha = 0.7f
            setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_green_dark))
        }
    }

    private fun updateButtonVisibility(socketButton: View?, isConnected: Boolean) {
        socketButton?.visibility = if (isConnected) View.VISIBLE else View.GONE
    }

    private fun showCloseSocketDialog(activity: Activity, view: View) {
        val commonDialog = CommonDialog(activity)
        commonDialog.setMessage(activity.getString(R.string.ec_remind))
        commonDialog.setTitle(activity.getString(R.string.ec_close_socket_desc))
        // Confirm only disconnects, while Cancel dismisses the dialog explicitly.
        commonDialog.setPositiveButton(activity.getString(R.string.ec_confirm)) { _ ->
            SocketManager.disconnect()
        }
        commonDialog.setNeutralButton(activity.getString(R.string.ec_cancel)) { dialog ->
            dialog.dismiss()
        }
        commonDialog.show()
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {}
}
