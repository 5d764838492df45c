/*
 * Captures the generic type ArrayList<WplNoticeInfoBean> so Gson can deserialize notice lists.
 */
package notice.viewmodel

import com.quaralia.valvirio.features.notice.bean.WplNoticeInfoBean
import com.google.gson.reflect.TypeToken

class NoticeListType : TypeToken<ArrayList<WplNoticeInfoBean>>() {
}
