/*
 * Maps a BaseMessageBean to an icon resource and a title, treating emsgType 1 as an IM message and
 * any other value as a system message; the last three methods only forward to these checks.
 */
package app.message.refactor

import app.util.ImPluginManager
import com.quaralia.app.R
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean

object MessageTypeHelper {
    /**
     * 获取消息图标
     */
    fun getIconRes(data: BaseMessageBean): Int {
        // Every non-IM message gets the same img_apply_normal icon.
        return if (data.emsgType == 1) {
            // msgType is a string code; codes not listed return 0, which is not a valid resource
            // id.
            when (data.msgType) {
                "2" -> R.mipmap.img_flock_head_bg
                "3" -> R.mipmap.img_group_head_bg
                "5" -> R.mipmap.img_multi_sent_head_bg
                "6" -> R.mipmap.img_video_meeting_head_bg
                "7" -> {
                    // Codes 7 and 10 choose their icon by whether ImPluginManager reports isRongy.
                    if (ImPluginManager.getInstance()
                            .isRongy()
                    ) R.drawable.rce_file_help else R.mipmap.img_im_recent_my_pc_icon
                }

                "9" -> R.mipmap.img_friend_apply_head_bg
                "10" -> if (ImPluginManager.getInstance()
                        .isRongy()
                ) R.mipmap.rce_group_approval_icon else R.mipmap.img_im_group_apply_head_bg

                else -> 0
            }
        } else {
            R.mipmap.img_apply_normal
        }
    }

    /**
     * 获取消息标题
     */
    fun getTitle(messageBean: BaseMessageBean): String? {
        // IM messages show msgTitle, others typeName; either may be null.
        return if (messageBean.emsgType == 1) messageBean.msgTitle else messageBean.typeName
    }

    fun isImMessage(messageBean: BaseMessageBean): Boolean {
        return messageBean.emsgType == 1
    }

    fun getIconResId(data: BaseMessageBean): Int = getIconRes(data)

    fun getDisplayText(messageBean: BaseMessageBean): String? = getTitle(messageBean)

    fun isSystemMessage(messageBean: BaseMessageBean): Boolean = !isImMessage(messageBean)
}
