/*
 * Describes one opened H5 app page: its path and query, the parsed h5 address, the app detail and
 * a navigation bar style. The appid and debug flag are read from the address bean first and the
 * detail second. clone copies both nested beans so a copy can be edited apart from its source.
 */
package com.quaralia.ejs.midevik.bean;

import android.text.TextUtils;

import com.quaralia.ejs.h5applets.bean.NavStyleConfig;

import java.io.Serializable;
import java.util.Objects;

public class Epth5Bean implements Serializable, Cloneable {

    /**
     * url中的path部分
     */
    public String path = "";

    /**
     * url中的query部分
     */
    public String extraData = "";

    /**
     * epui资源url
     */
    public Epth5UriBean epth5UriBean;

    /**
     * 应用详情
     */
    public IEpth5DetailBean epth5Detail;

    /**
     * 描述：应用过程中定制的导航栏样式
     **/
    public NavStyleConfig navStyleConfig;

    /**
     * With both beans present, the address bean's appid wins even if the detail's differs. With
     * neither present, the result is "".
     */
    public String getAppid() {
        if (epth5UriBean != null) {
            return epth5UriBean.getAppid();
        }
        if (epth5Detail != null) {
            return epth5Detail.getAppid();
        }
        return "";
    }

    /**
     * Without an address bean, the bean counts as debug.
     */
    public boolean isDebug() {
        if (epth5UriBean != null) {
            return epth5UriBean.isDebug();
        }
        return true;
    }


    /**
     * 是否是同一个应用
     *
     * @param b
     * @return
     */
    public boolean isSameAppid(Epth5Bean b) {
        // Two beans whose appids are empty never match.
        String appId = getAppid();
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        if (b != null) {
            return TextUtils.equals(appId, b.getAppid());
        }
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Object clone = super.clone();
        if (clone instanceof Epth5Bean) {
            Epth5Bean epth5Bean = (Epth5Bean) clone;
            if (this.epth5Detail != null) {
                // The detail's own clone also gives the copy a new params map. navStyleConfig
                // stays a shared reference from super.clone.
                epth5Bean.epth5Detail = (IEpth5DetailBean) this.epth5Detail.clone();
            }
            if (this.epth5UriBean != null) {
                epth5Bean.epth5UriBean = (Epth5UriBean) this.epth5UriBean.clone();
            }
        }
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Epth5Bean epth5Bean = (Epth5Bean) o;
        // navStyleConfig is left out, so beans that differ only in nav style are equal and hash
        // alike.
        return path.equals(epth5Bean.path) && extraData.equals(epth5Bean.extraData) && Objects.equals(epth5UriBean, epth5Bean.epth5UriBean) && Objects.equals(epth5Detail, epth5Bean.epth5Detail);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, extraData, epth5UriBean, epth5Detail);
    }

    @Override
    public String toString() {
        return "Epth5Bean{" +
                "path='" + path + '\'' +
                ", extraData='" + extraData + '\'' +
                ", epth5UriBean=" + epth5UriBean +
                ", epth5Detail=" + epth5Detail +
                '}';
    }
}
