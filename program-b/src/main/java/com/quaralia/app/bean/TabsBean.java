/*
 * Public-field record for one tab: ids, a name, icon URLs and text colours for the selected and
 * unselected states, target strings, int flags, and obj for any attached value.
 */
package com.quaralia.app.bean;

public class TabsBean {

    public String tabguid;
    public String type;
    public String name;
    public String selecticonimgurl;
    public String unselecticonimgurl;
    public String selecttextcolor;
    public String unselecttextcolor;
    public String applicationguid;
    public String android = "";
    public String h5 = "";
    public String minih5 = "";
    public int bartxtcolor = 0;
    public int isclickneedlogin = 0;
    public Object obj;
    public int ismaindefault;
}
