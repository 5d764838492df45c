/*
 * Supplies an app id and its Epth5Bean to callers.
 */
package midevik.page;

import com.quaralia.ejs.midevik.bean.Epth5Bean;

public interface Epth5Provider {

    String getAppid();

    Epth5Bean getEpth5Bean();
}
