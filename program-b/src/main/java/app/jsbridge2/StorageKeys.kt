/*
 * A shared mutable map that resolveStorageRequest reads to turn storage keys into strings.
 */
package app.jsbridge2

object StorageKeys {
    val keyMap = hashMapOf<String, String>()
}
