/*
 * Exposes the file and reporting operations of ECBusinessIOApi to a JS bridge, under the API name
 * "io" at API level 2. The bridge reads the nine method names and the white, check and black lists
 * for each method. It then calls invoke with a method name, JSON params and an optional callback.
 * For most methods, invoke checks the required string params and reports the first one missing as
 * an error through the callback; otherwise it forwards params and callback to the matching
 * ECBusinessIOApi method, usually with the injected lifecycle owner. injectLifecycleOwner must run
 * before any forwarded call except getFileSize.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessIOApi
import com.google.gson.JsonObject
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses

@Keep
class ECBusinessIOApiWrapper : JsBridgeHandler<LifecycleOwner> {

  /**
   * Built on first access, then the same instance is shared by invoke and provideApi.
   */
  val api: ECBusinessIOApi by lazy {
    ECBusinessIOApi()
  }

  /**
   * Every name here has a matching branch in invoke and in the three list methods. A name added
   * here without a branch in invoke falls into its empty else, and the callback is never called.
   */
  override fun provideMethodNames(): ArrayList<String> {
      val list = ArrayList<String>()
      list.add("report")
      list.add("selectFile")
      list.add("downloadFile")
      list.add("openFile")
      list.add("deleteFile")
      list.add("renameFile")
      list.add("copyFile")
      list.add("getFileSize")
      list.add("screenShot")
      return list
    }

  override fun provideApiLevel(): Int {
      return 2
    }

  override fun provideApiName(): String {
      return "io"
    }

  override fun provideApi(): ECBusinessIOApi {
      return api
    }

  /**
   * Each call replaces the previous owner, so later invocations use the newest one.
   */
  override fun injectLifecycleOwner(l: LifecycleOwner) {
      lifecycleOwner = l
    }

  /**
   * The six methods that change files, pick files or take screenshots get "mp" and "weex". report,
   * openFile, getFileSize and unknown names get an empty set.
   */
  override fun provideWhiteListByMethodName(method: String?): HashSet<String> {
      when (method) {
        "selectFile" -> {
          return hashSetOf("mp", "weex")
        }
        "renameFile" -> {
          return hashSetOf("mp", "weex")
        }
        "report" -> {
          return  HashSet<String>()
        }
        "copyFile" -> {
          return hashSetOf("mp", "weex")
        }
        "openFile" -> {
          return  HashSet<String>()
        }
        "screenShot" -> {
          return hashSetOf("mp", "weex")
        }
        "downloadFile" -> {
          return hashSetOf("mp", "weex")
        }
        "getFileSize" -> {
          return  HashSet<String>()
        }
        "deleteFile" -> {
          return hashSetOf("mp", "weex")
        }
        else -> {
          return  HashSet<String>()
        }
      }
    }

  /**
   * Reading this before injectLifecycleOwner has run throws UninitializedPropertyAccessException.
   */
  lateinit var lifecycleOwner: LifecycleOwner

  override fun invoke(apiName: String?, method: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?, handlers: HashMap<String, ((JsonObject) -> Unit)>?) {
      // A null or empty method name returns without calling the callback, so the caller gets no
      // reply.
      if (method == null || method.isEmpty()) {
        return
      }
      when (method) {
        "selectFile" -> {
          // selectFile and screenShot are forwarded with no param checks.
          api.selectFile(lifecycleOwner, params, callback)
        }
        "renameFile" -> {
          // The try is there because Gson's asString throws when a param is a JSON object; the
          // catch turns that into an error response carrying the exception text. Example:
          // {"path":"a.txt"} with no newName gets "required string param: newName", and the api is
          // not called.
          try {
          val pathJe = params?.get("path")
          if (pathJe == null || pathJe.isJsonNull || pathJe.asString.isEmpty()) {
            callback?.invoke(JsonResponses.error("required string param: path"))
            return
          }
          val newNameJe = params?.get("newName")
          if (newNameJe == null || newNameJe.isJsonNull || newNameJe.asString.isEmpty()) {
            callback?.invoke(JsonResponses.error("required string param: newName"))
            return
          }
          } catch (e: Exception) {
            callback?.invoke(JsonResponses.error(e.toString()))
            return
          }
          // This call sits outside the try, so an exception thrown inside the api reaches the
          // bridge rather than the callback. It also reads lifecycleOwner only after validation
          // has passed.
          api.renameFile(lifecycleOwner, params, callback)
        }
        "report" -> {
          try {
          val urlJe = params?.get("url")
          if (urlJe == null || urlJe.isJsonNull || urlJe.asString.isEmpty()) {
            callback?.invoke(JsonResponses.error("required string param: url"))
            return
          }
          // Numbers are accepted as well as strings, since asString turns a JSON number such as
          // 120 into "120".
          val responsetimeJe = params?.get("responsetime")
          if (responsetimeJe == null || responsetimeJe.isJsonNull || responsetimeJe.asString.isEmpty()) {
            callback?.invoke(JsonResponses.error("required string param: responsetime"))
            return
          }
          // The three report params are checked in order url, responsetime, successorfail, and
          // only the first one missing is reported.
          val successorfailJe = params?.get("successorfail")
          if (successorfailJe == null || successorfailJe.isJsonNull || successorfailJe.asString.isEmpty()) {
            callback?.invoke(JsonResponses.error("required string param: successorfail"))
            return
          }
          } catch (e: Exception) {
            callback?.invoke(JsonResponses.error(e.toString()))
            return
          }
          api.report(lifecycleOwner, params, callback)
        }
        "copyFile" -> {
          try {
          val pathJe = params?.get("path")
          if (pathJe == null || pathJe.isJsonNull || pathJe.asString.isEmpty()) {
            callback?.invoke(JsonResponses.error("required string param: path"))
            return
          }
          val newPathJe = params?.get("newPath")
          if (newPathJe == null || newPathJe.isJsonNull || newPathJe.asString.isEmpty()) {
            callback?.invoke(JsonResponses.error("required string param: newPath"))
            return
          }
          } catch (e: Exception) {
            callback?.invoke(JsonResponses.error(e.toString()))
            return
          }
          api.copyFile(lifecycleOwner, params, callback)
        }
        "openFile" -> {
          try {
          val pathJe = params?.get("path")
          if (pathJe == null || pathJe.isJsonNull || pathJe.asString.isEmpty()) {
            callback?.invoke(JsonResponses.error("required string param: path"))
            return
          }
          } catch (e: Exception) {
            callback?.invoke(JsonResponses.error(e.toString()))
            return
          }
          api.openFile(lifecycleOwner, params, callback)
        }
        "screenShot" -> {
          // screenShot reaches the api even when params is null.
          api.screenShot(lifecycleOwner, params, callback)
        }
        "downloadFile" -> {
          try {
          val urlJe = params?.get("url")
          if (urlJe == null || urlJe.isJsonNull || urlJe.asString.isEmpty()) {
            callback?.invoke(JsonResponses.error("required string param: url"))
            return
          }
          } catch (e: Exception) {
            callback?.invoke(JsonResponses.error(e.toString()))
            return
          }
          api.downloadFile(lifecycleOwner, params, callback)
        }
        "getFileSize" -> {
          try {
          val pathJe = params?.get("path")
          if (pathJe == null || pathJe.isJsonNull || pathJe.asString.isEmpty()) {
            callback?.invoke(JsonResponses.error("required string param: path"))
            return
          }
          } catch (e: Exception) {
            callback?.invoke(JsonResponses.error(e.toString()))
            return
          }
          // This is the only call that gets no lifecycleOwner, so it works before
          // injectLifecycleOwner has run.
          api.getFileSize(params, callback)
        }
        "deleteFile" -> {
          try {
          val pathJe = params?.get("path")
          if (pathJe == null || pathJe.isJsonNull || pathJe.asString.isEmpty()) {
            callback?.invoke(JsonResponses.error("required string param: path"))
            return
          }
          } catch (e: Exception) {
            callback?.invoke(JsonResponses.error(e.toString()))
            return
          }
          api.deleteFile(lifecycleOwner, params, callback)
        }
        else -> {

        }
      }
    }

  /**
   * "h5" is returned for the same six methods that get "mp" and "weex" from the white list; every
   * other name gets an empty set.
   */
  override fun provideCheckListByMethodName(method: String?): HashSet<String> {
      when (method) {
        "selectFile" -> {
          return hashSetOf("h5")
        }
        "renameFile" -> {
          return hashSetOf("h5")
        }
        "report" -> {
          return  HashSet<String>()
        }
        "copyFile" -> {
          return hashSetOf("h5")
        }
        "openFile" -> {
          return  HashSet<String>()
        }
        "screenShot" -> {
          return hashSetOf("h5")
        }
        "downloadFile" -> {
          return hashSetOf("h5")
        }
        "getFileSize" -> {
          return  HashSet<String>()
        }
        "deleteFile" -> {
          return hashSetOf("h5")
        }
        else -> {
          return  HashSet<String>()
        }
      }
    }

  /**
   * Every method name, known or unknown, gets an empty set here.
   */
  override fun provideBlackListByMethodName(method: String?): HashSet<String> {
      when (method) {
        "selectFile" -> {
          return  HashSet<String>()
        }
        "renameFile" -> {
          return  HashSet<String>()
        }
        "report" -> {
          return  HashSet<String>()
        }
        "copyFile" -> {
          return  HashSet<String>()
        }
        "openFile" -> {
          return  HashSet<String>()
        }
        "screenShot" -> {
          return  HashSet<String>()
        }
        "downloadFile" -> {
          return  HashSet<String>()
        }
        "getFileSize" -> {
          return  HashSet<String>()
        }
        "deleteFile" -> {
          return  HashSet<String>()
        }
        else -> {
          return  HashSet<String>()
        }
      }
    }

}
