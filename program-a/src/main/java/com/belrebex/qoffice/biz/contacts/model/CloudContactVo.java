package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;
import java.util.List;

/**
 * A contact of the personal cloud address book.
 */
public class CloudContactVo implements Serializable {

    public long contactId;

    public String username;

    public List<String> phonesary;
}
