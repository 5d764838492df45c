package app.assets.files

import com.google.gson.JsonObject

/**
 * 将参数拼接到地址上：
 * 地址中没有问号时以问号连接，已有问号时以 & 连接。
 *
 * @param baseUrl: 原始的基地址
 * @param newQuery 新的URL参数，以 & 结尾 （比如 ktd=sksjk。。。。&sks=23&）
 *
 * @return 合并后的字符串
 */
fun appendQuery(baseUrl:String, newQuery:StringBuilder):String{
    // 简单的拼接，去掉最后的 &。  eg: ktd=sksjk。。。。&sks=23&
    if (newQuery.isEmpty()) return baseUrl
    val query = when {
        // Only the text after the last "&" is dropped, so "a=1&b=2&" is appended as "a=1&b=2".
        baseUrl.contains("?") -> "$baseUrl&${newQuery.toString().substringBeforeLast("&")}"
        else -> "$baseUrl?${newQuery.toString().substringBeforeLast("&")}"
    }
    return query
}

/**
 * String的扩展方法。把Json对象中的参数拼接到地址上
 * 只处理JsonObject根层级的键值。
 */
fun String.appendJsonQuery(jsonObject: JsonObject?):String{
    if(jsonObject == null) return this
    val jsonObjectToStringBuilder = StringBuilder()

    val keySet = jsonObject?.keySet()// json.gson  获取全部key  Set<String>
    keySet?.forEach {
        val value = jsonObject?.get(it)   //json.gson  通过key得到value
        //只拼接基本类型的值
        if(value?.isJsonPrimitive == true) {
            // Keys and values are added without URL encoding.
            jsonObjectToStringBuilder.append("$it=${value.asString}&")
        }
    }
    return appendQuery(this, jsonObjectToStringBuilder)
}
