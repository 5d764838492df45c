// Stand-in for SmartRefreshLayout's SpinnerStyle (the library is not served under this package):
// Translate moves the header down together with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
