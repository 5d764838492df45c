/*
 * Child-portal record that keeps its spacing values as strings. getCardSpace and getFirstCardTop
 * pass them through StringUtils.toIntOrDefault with 0 as the fallback, then through
 * DensityUtil.dp2px.
 */
package com.quaralia.app.bean;

import app.common2.StringUtils;
import app.common.util.DensityUtil;

public class PortalChildrenBean {

    public String portalname;
    public String portalguid;
    public String iconimgurl;
    public String backgroundimgurl;
    public String parentportalguid;
    public String cardspace;
    public String firstcardtop;

    public String getBackgroundimgurl() {
        return backgroundimgurl;
    }

    public int getCardSpace() {
        // Recomputed on every call, so the result follows the current cardspace string.
        return DensityUtil.dp2px(StringUtils.toIntOrDefault(cardspace, 0));
    }

    public int getFirstCardTop() {
        return DensityUtil.dp2px(StringUtils.toIntOrDefault(firstcardtop, 0));
    }

    public String getIconimgurl() {
        return iconimgurl;
    }
    public void setIconimgurl(String iconimgurl) {
        this.iconimgurl = iconimgurl;
    }

}
