package app.network.retrofit

import k.q
import k.r
import k.z

class CookieStoreJar : r {
    override fun a(url: z, cookies: List<q>) {
        val host = url.m()
        // Replaces all cookies for the host with the latest response's set instead of merging.
        OkHttpClientManager.cookieStore[host] = cookies.toMutableList()
    }

    /**
     * Hosts without stored cookies get a new empty list.
     */
    override fun b(url: z): List<q> =
        OkHttpClientManager.cookieStore[url.m()] ?: ArrayList()
}
