// Stand-in for SmartRefreshLayout's RefreshState (the library is not served under this package):
// the states the stand-in layout passes through while pulling and refreshing.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish
}
