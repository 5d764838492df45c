/*
 * Adds startdate and enddate, both longs, to the inherited fields.
 */
package com.quaralia.app.bean;

/**
 * 节日启动页
 *
 */
public class FestivalLanuchBean extends DefaultLanuchBean {
    public long startdate;
    public long enddate;
}
