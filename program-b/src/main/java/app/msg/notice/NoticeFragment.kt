/*
 * Shows the notice message list inside a pull-to-refresh container. initBinding wraps the inflated
 * message layout in a CustomRefreshLayout. A pull gesture and every resume ask the presenter to
 * load messages, and onLoadFinished closes the refresh indicator.
 */
package app.msg.notice

import android.view.ViewGroup
import app.ui.binding2.MessageImBinding
import app.message.refactor.BaseMessageFragment
import com.quaralia.app.R
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.ui.widget.refresh.CustomRefreshLayout

@Route(path = "/fragment/refactor_msg_notice")
open class NoticeFragment : BaseMessageFragment() {

    // 下拉刷新
    lateinit var customRefreshLayout: CustomRefreshLayout

    override fun initBinding() {
        binding = MessageImBinding.inflate(layoutInflater)

        // Assigned only here, so onLoadFinished must not run before initBinding or the lateinit
        // access throws.
        customRefreshLayout = CustomRefreshLayout(context).apply {
            setBackgroundResource(R.color.base_bg)
            addView(binding.getRoot(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            setOnRefreshListener { reloadData() }
        }
        setContentLayout(customRefreshLayout)
    }

    override fun getMessageMode(): Int {
        return 0
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is refreshed whenever the page comes back into
        // view; nothing loads while presenter is null.
        presenter?.loadMessages()
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        customRefreshLayout.finishRefresh()
    }

    /**
     * 刷新消息列表
     */
    open fun reloadData() {
        presenter?.loadMessages()
    }

}
