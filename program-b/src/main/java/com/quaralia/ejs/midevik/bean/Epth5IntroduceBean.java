/*
 * Plain holder for an app's introduction: image url, name, description and source. Each is a
 * public field with a matching getter and setter, no checks, and starts as null.
 */
package com.quaralia.ejs.midevik.bean;

public class Epth5IntroduceBean {

    public String imgurl, applicationname, applicationdesc, source;


    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getApplicationname() {
        return applicationname;
    }

    public void setApplicationname(String applicationname) {
        this.applicationname = applicationname;
    }

    public String getApplicationdesc() {
        return applicationdesc;
    }

    public void setApplicationdesc(String applicationdesc) {
        this.applicationdesc = applicationdesc;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
