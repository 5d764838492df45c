/*
 * Carries a list of latitude/longitude points with an authority string and an on/off flag, all
 * starting empty or false.
 */
package com.quaralia.ejs.bean;

import java.util.ArrayList;

public class LocationBean {
    public ArrayList<LocationsInfoBean> locationsInfoBeanArrayList = new ArrayList<>();
    public String authority="";
    public boolean isOpen=false;

    public static class LocationsInfoBean{
        public double latitude;
        public double longitude;
    }
}
