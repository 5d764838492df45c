/*
 * Compares and copies BaseMessageBean messages. isContentSame checks every field while
 * isSameMessage checks only msgId, so two beans can be the same message yet differ in content.
 * deepCopy builds new bean objects so changing a field on an original does not change its copy.
 */
package app.message.refactor

import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import java.util.LinkedList

/**
 * 比较两条消息的全部字段是否一致
 */
fun isContentSame(bean: BaseMessageBean?, other: BaseMessageBean?): Boolean {
    // False when either side is null, even when both are; fields are compared with ==, i.e.
    // equals.
    return bean != null && other != null && bean.emsgType == other.emsgType
            && bean.imType == other.imType && bean.isTop == other.isTop
            && bean.isBlocked == other.isBlocked && bean.msgId == other.msgId
            && bean.msgType == other.msgType && bean.msgTitle == other.msgTitle
            && bean.msgContent == other.msgContent
            && bean.msgDateTime == other.msgDateTime
            && bean.msgDateTimeAfterParsed == other.msgDateTimeAfterParsed
            && bean.iconUrl == other.iconUrl && bean.tips == other.tips
            && bean.status == other.status && bean.fromUsername == other.fromUsername
            && bean.moduleguid == other.moduleguid && bean.typeId == other.typeId
            && bean.typeName == other.typeName && bean.updateMode == other.updateMode
}

/**
 * 按 msgId 判断是否为同一条消息
 */
fun isSameMessage(bean: BaseMessageBean?, other: BaseMessageBean?): Boolean {
    // Two beans with equal msgId but different msgContent give true here and false from
    // isContentSame; two nulls give false.
    return if (bean != null && other != null) bean.msgId == other.msgId else false
}

/**
 * 逐条复制消息列表
 */
fun List<BaseMessageBean>.deepCopy(): List<BaseMessageBean> {
    // Keeps the input order; an empty input yields an empty list.
    val copies = LinkedList<BaseMessageBean>()
    for (bean in this) {
        // Arguments are positional, so their order must match the constructor's, and a new bean
        // field must be added here and in isContentSame.
        val copy = BaseMessageBean(
            bean.emsgType, bean.imType, bean.isTop, bean.isBlocked,
            bean.msgId, bean.msgType, bean.msgTitle, bean.msgContent, bean.msgDateTime,
            bean.msgDateTimeAfterParsed, bean.iconUrl, bean.tips, bean.status,
            bean.fromUsername, bean.moduleguid, bean.typeId, bean.typeName,
            bean.updateMode
        )
        copies.add(copy)
    }
    return copies
}
