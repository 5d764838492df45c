/*
 * The three stages of a pull-to-refresh cycle, carried by BaseViewModel.refreshState.
 */
package app.ui.state

/**
 * 下拉刷新的状态
 */
enum class RefreshState {
    REFRESHING,
    SUCCESS,
    FAILED;
}
