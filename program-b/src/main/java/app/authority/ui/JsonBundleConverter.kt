package app.authority.ui

import android.os.Bundle
import com.google.gson.JsonElement
import app.logging.LogFormatter.Companion.formatMsg
import timber.log.Timber

internal object JsonBundleConverter {

  /**
   * Always returns a Bundle; null or JSON null input gives an empty one.
   */
  fun toBundle(jsonObj: JsonElement?): Bundle {
    val bundle = Bundle()
    fillBundle(jsonObj, bundle)
    return bundle
  }

  private fun fillBundle(jsonObj: JsonElement?, bundle: Bundle) {
    if (jsonObj == null || jsonObj.isJsonNull) {
      return
    }

    if (jsonObj.isJsonObject) {
      for (key in jsonObj.asJsonObject.keySet()) {
        val value = jsonObj.asJsonObject.get(key)
        when {
          value != null && value.isJsonPrimitive -> {
            // 如果是JsonPrimitive 则直接赋值，长度保持一致； 最保险的写法是用 asXXX 格式去设置
            val primitive = value.asJsonPrimitive
            when {
              primitive.isBoolean -> bundle.putBoolean(key, primitive.asBoolean)
              primitive.isNumber -> {
                val numStr = primitive.asString
                // Numbers with a decimal point become doubles, others ints; an integer outside the
                // Int range becomes a long.
                if (numStr.contains(".")) {
                  bundle.putDouble(key, primitive.asDouble)
                } else {
                  val num = primitive.asLong
                  if (num in Int.MIN_VALUE..Int.MAX_VALUE) {
                    bundle.putInt(key, num.toInt())
                  } else {
                    bundle.putLong(key, num)
                  }
                }
              }

              primitive.isString -> bundle.putString(key, primitive.asString)
            }
          }

          // Arrays go into a nested Bundle under the same key: numbers gather into a number list,
          // strings into a string list, and nested objects or arrays are merged straight into it.
          value != null && value.isJsonArray -> {
            // 新建一个bundle，专门用来传递遍历的所有数据
            val subBundle = Bundle()
            for (item in value.asJsonArray) {
              when {
                item.isJsonObject || item.isJsonArray -> fillBundle(item, subBundle)
                item.isJsonPrimitive -> {
                  when {
                    item.asJsonPrimitive.isNumber -> {
                      // Each number is kept as a single value is: a double, an int or a long.
                      val num: Number = if (item.asString.contains(".")) item.asDouble
                        else item.asLong.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
                      @Suppress("UNCHECKED_CAST")
                      val mIntegers = subBundle.getSerializable(key) as? ArrayList<Number>
                      // An empty list counts as absent and is replaced, not appended to.
                      if (mIntegers == null || mIntegers.isEmpty()) {
                        val arrayList = arrayListOf(num)
                        subBundle.putSerializable(key, arrayList)
                      } else {
                        mIntegers.add(num)
                      }
                    }
                    item.asJsonPrimitive.isString -> {
                      val mStrings = subBundle.getStringArrayList(key)
                      if (mStrings == null || mStrings.isEmpty()) {
                        val arrayList = arrayListOf(item.asString)
                        subBundle.putStringArrayList(key, arrayList)
                      } else {
                        subBundle.getStringArrayList(key)!!.add(item.asString)
                      }
                    }
                    // 不支持其他类型
                  }
                }
              }
            }
            bundle.putBundle(key, subBundle)
          }
          // 不支持其他类型
        }
      }
    } else if (jsonObj.isJsonArray) {
      Timber.tag("EC").w("call json array".formatMsg())
      // A top-level array merges all its elements into one Bundle, so later keys overwrite earlier
      // ones.
      for (item in jsonObj.asJsonArray) {
        fillBundle(item, bundle)
      }
    }
  }

}
