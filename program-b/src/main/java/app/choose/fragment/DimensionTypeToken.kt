/*
 * Supplies the generic type List<DimensionBean> so Gson can parse a JSON array into it.
 */
package app.choose.fragment

import com.quaralia.app.v820.main.contact.bean.DimensionBean
import com.google.gson.reflect.TypeToken

class DimensionTypeToken : TypeToken<List<DimensionBean>>()
