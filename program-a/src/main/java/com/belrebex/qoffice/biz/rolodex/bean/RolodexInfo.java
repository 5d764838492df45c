package com.belrebex.qoffice.biz.rolodex.bean;

import java.io.Serializable;

/**
 * A business card of the Rolodex module (the module is not in this tree).
 */
public class RolodexInfo implements Serializable {

    private String name;

    private String mobile;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
