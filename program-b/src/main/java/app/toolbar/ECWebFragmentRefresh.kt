/*
 * Implements the menu refresh callback by reloading the fragment's web container.
 */
package app.toolbar

/** 供更多菜单拦截方回调：刷新当前网页 */
class ECWebFragmentRefresh(private val fragment: ECWebFragment) : () -> Unit {
    override fun invoke() {
        fragment.wvContainer.reload()
    }
}
