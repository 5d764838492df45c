/*
 * Serializable holder that pairs a tab's name with an industry type code.
 */
package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;

public class TabItemInfo implements Serializable {
    public String name;
    public int industryType;
}
