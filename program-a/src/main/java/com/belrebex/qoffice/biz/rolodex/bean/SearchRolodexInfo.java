package com.belrebex.qoffice.biz.rolodex.bean;

import java.io.Serializable;

/**
 * A business card found by a search.
 */
public class SearchRolodexInfo implements Serializable {

    private RolodexInfo rolodexInfo;

    public RolodexInfo getRolodexInfo() {
        return rolodexInfo;
    }
}
