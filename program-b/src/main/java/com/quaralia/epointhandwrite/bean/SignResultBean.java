/*
 * Holds one result as three strings; the constructor takes url before type.
 */
package com.quaralia.epointhandwrite.bean;

public class SignResultBean {
    public String type;
    public String url;
    public String time;
    public SignResultBean(String url, String type, String time) {
        this.url = url;
        this.type = type;
        this.time = time;
    }
}
