package com.belrebex.router.model;

/**
 * The server addresses handed to web pages as JSON.
 */
public class MyHostInfoVo {

    public String url_host;

    public int allot_port;
}
