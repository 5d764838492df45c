package app.storage

import app.common.AppContext
import java.io.File

/**
 * Folders of the EC container in the app's private storage: unpacked applets, downloads before
 * unpacking, card lists, preloaded assets and the applets' databases. Folders that callers append
 * names to directly end with a separator.
 */
object StoragePaths {

  val instance: StoragePaths = this

  private fun dir(name: String): String {
    val file = File(AppContext.getApplication().filesDir, "ec" + File.separator + name)
    file.mkdirs()
    return file.absolutePath
  }

  @get:JvmName("appsDirPath") val appsDir: String get() = dir("apps") + File.separator

  val tmpDir: String get() = dir("tmp")

  val dbDir: String get() = dir("db")

  @get:JvmName("cardListDirPath") val cardListDir: String get() = dir("cardlist") + File.separator

  @JvmStatic fun getAppsDir(): String = appsDir

  @JvmStatic fun getCardListDir(): String = cardListDir

  /**
   * Not created here: AssetPreloader takes an existing preload folder as "already copied"; the copy
   * makes it.
   */
  @JvmStatic fun getPreloadDir(): String =
    File(AppContext.getApplication().filesDir, "ec" + File.separator + "preload").absolutePath
}
