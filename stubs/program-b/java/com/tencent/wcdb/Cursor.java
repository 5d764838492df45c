// Stand-in for WCDB (com.tencent.wcdb:wcdb-android): the served library loads a native SQLCipher
// build (libwcdb.so) that cannot load on the host JVM under Robolectric. WCDB's cursor is an
// android.database.Cursor; here it wraps the platform's.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
