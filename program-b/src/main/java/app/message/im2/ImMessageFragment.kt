/*
 * Reuses the inherited notice page and changes only its message mode, which it reports as 1.
 */
package app.message.im2

import app.msg.notice.NoticeFragment
import com.quaralia.pagerouter.annotation.Route

/**
 * 即时通讯消息页：只显示本地（IM）会话，进入时登录IM
 */
@Route(path = "/fragment/refactor_msg_im")
open class ImMessageFragment : NoticeFragment() {

    override fun getMessageMode(): Int {
        return 1
    }
}
