/*
 * Keeps cookies per host in the shared OkHttpClientManager.cookieStore, locking on that map for
 * every read and write.
 */
package app.network.retrofit

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookieStoreJar : CookieJar {
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val host = url.host()
        synchronized(OkHttpClientManager.cookieStore) {
            // This replaces the host's list instead of merging, so an empty response list clears
            // it.
            OkHttpClientManager.cookieStore[host] = cookies.toMutableList()
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        synchronized(OkHttpClientManager.cookieStore) {
            OkHttpClientManager.cookieStore[url.host()] ?: ArrayList()
        }
}
