package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * A system notice; dialogType 1 is shown as a dialog.
 */
public class NewSystemVo implements Serializable {

    private int dialogType;

    public int getDialogType() {
        return dialogType;
    }
}
