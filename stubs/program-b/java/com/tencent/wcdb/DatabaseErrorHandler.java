// Stand-in for WCDB (com.tencent.wcdb:wcdb-android), whose native library cannot load on the host
// JVM under Robolectric: the type of the helpers' constructor argument (the app passes null).
package com.tencent.wcdb;

public interface DatabaseErrorHandler {
}
