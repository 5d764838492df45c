/*
 * Reuses the inherited notice page and changes only its message mode, which it reports as 3.
 */
package app.message.refactor

import app.msg.notice.NoticeFragment
import com.quaralia.pagerouter.annotation.Route

/**
 * 消息页：系统消息与IM会话一起显示，按时间倒序
 */
@Route(path = "/fragment/separateMessage")
open class SeparateMessageFragment : NoticeFragment() {

    override fun getMessageMode(): Int {
        return 3
    }
}
