/*
 * Exposes page state, refresh state, a loading count and errors as SingleEventLiveData.
 * withLoading wraps an Observable so that subscribing increments one shared counter and ending
 * decrements it. Each new count is posted to loadingCountLive.
 */
package app.ui.viewmodel

import ui.livedata.SingleEventLiveData
import app.ui.state.PageState
import app.ui.state.RefreshState
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

open class BaseViewModel : CommonViewModel() {

    val pageState = SingleEventLiveData<PageState>()
    val refreshState = SingleEventLiveData<RefreshState>()
    val loadingCountLive = SingleEventLiveData<Int>()
    val errorLive = SingleEventLiveData<Exception>()

    private var loadingCount: Int = 0

    fun <T> Observable<T>.withLoading(): Observable<T> {
        // doFinally runs once on complete, error or dispose, so the counts stay balanced. Two
        // overlapping wrapped streams post 1, 2, 1 and then 0.
        return doOnSubscribe { increaseLoading(it) }.doFinally { decreaseLoading() }
    }

    /** The same as [withLoading] called on the stream, for callers that pass it in. */
    @JvmName("withLoadingOf")
    fun <T> withLoading(observable: Observable<T>): Observable<T> = observable.withLoading()

    private fun increaseLoading(d: Disposable) {
        loadingCount++
        loadingCountLive.postValue(loadingCount)
    }

    private fun decreaseLoading() {
        loadingCount--
        loadingCountLive.postValue(loadingCount)
    }
}
