// Stand-in for SmartRefreshLayout's RefreshKernel (the library is not served under this package):
// the handle a header gets on initialisation; the stand-in layout itself is the kernel.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
