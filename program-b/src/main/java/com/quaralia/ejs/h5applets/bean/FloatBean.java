/*
 * One float-window entry derived from an Epth5Bean: id comes from its appid, text from its detail
 * name, and icon only when the detail is an Epth5DetailBean. Equality and hash use id alone, so
 * two entries for the same appid count as one in sets and list lookups.
 */
package com.quaralia.ejs.h5applets.bean;

import android.text.TextUtils;

import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;

import java.util.Objects;

/**
 * 悬浮窗中的一项，按 id（小程序 appid）区分
 */
public class FloatBean {
    /**
     * 主应用本身
     */
    public static final FloatBean APP_BASE_BEAN = new FloatBean(null);

    private String id;
    private String text;
    private String icon;
    private Epth5Bean epth5Bean;

    /**
     * A null bean, as used for APP_BASE_BEAN, or a null detail leaves the matching fields null.
     */
    public FloatBean(Epth5Bean epth5Bean) {
        this.epth5Bean = epth5Bean;
        if (epth5Bean != null) {
            this.id = epth5Bean.getAppid();
            IEpth5DetailBean detail = epth5Bean.epth5Detail;
            if (detail != null) {
                this.text = detail.getName();
                if (detail instanceof Epth5DetailBean) {
                    this.icon = ((Epth5DetailBean) detail).getIcon();
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public Epth5Bean getEpth5Bean() {
        return epth5Bean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FloatBean)) return false;
        // TextUtils.equals counts two null ids as equal, so any entry with a null id equals
        // APP_BASE_BEAN.
        return TextUtils.equals(id, ((FloatBean) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
