/*
 * Plain data holder whose fields start with defaults, except url, which starts null.
 */
package com.quaralia.app.bean;

public class DefaultLanuchBean {
    public String url;
    public String phone = "";
    public String pad_vertical = "";
    public String pad_horizontal = "";
    public String during = "0";
    public int isfull = 1;
}
