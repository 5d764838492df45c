package app.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.uber.autodispose.ScopeProvider
import io.reactivex.CompletableSource
import io.reactivex.subjects.CompletableSubject

/**
 * 所有 ViewModel 的公共父类
 *
 * Also the AutoDispose scope of the streams it starts (`autoDisposable(this)`): they are disposed
 * when the view model is cleared.
 */
open class CommonViewModel : ViewModel(), ScopeProvider {

    private val clearedScope = CompletableSubject.create()

    override fun requestScope(): CompletableSource = clearedScope

    override fun onCleared() {
        clearedScope.onComplete()
        super.onCleared()
    }
}
