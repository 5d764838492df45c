/*
 * One phone line of a public service; PublicServiceFragment groups lines by service and puts the
 * count in subServiceCount.
 */
package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;

/**
 * A public service hot line.
 */
public class ServiceVO implements Serializable {

    public long id;

    public String service;

    public String subService;

    public String phone;

    public int subServiceCount;
}
