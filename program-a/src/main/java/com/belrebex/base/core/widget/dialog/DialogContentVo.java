package com.belrebex.base.core.widget.dialog;

import java.io.Serializable;

/**
 * The texts of a dialog: title, content and the two buttons (an empty cancel text shows the
 * confirm button only).
 */
public class DialogContentVo implements Serializable {

    public String title;
    public String content;
    public String confirmText;
    public String cancelText;

    public DialogContentVo(String title, String content, String confirmText, String cancelText) {
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }
}
