/*
 * Holds JS callbacks keyed by integer in one shared, unsynchronized HashMap.
 */
package app.weex.support

import com.taobao.weex.bridge.JSCallback

internal object CallbackRegistry {
    val callbacks = HashMap<Int, JSCallback?>()
}
