/*
 * Declares a streamed GET whose full URL is given per call and returns the raw response.
 */
package download

import io.reactivex.Flowable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadApi {
    @Streaming
    @GET
    fun fetchFile(@Url url: String): Flowable<Response<ResponseBody>>
}
