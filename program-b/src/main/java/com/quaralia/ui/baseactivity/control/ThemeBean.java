/*
 * Holds top-bar theme settings as public fields with no methods; any field left unassigned stays
 * null.
 */
package com.quaralia.ui.baseactivity.control;

import app.theme.MarginBean;

public class ThemeBean {
    public String themeId;
    public Object topbarBackground;//背景，资源id或色值
    /**
     * Typed Object, so nothing here limits the kind of value stored.
     */
    public Object topbarButtonTextColor;
    public Object topbarTitleTextColor;
    public Object topbarBackImage;
    public Object otherImage;
    public Object otherImage2;
    public MarginBean nbMarginBean;//nb外边距
}
