package com.quaralia.app.widget.chooseperson.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A contact group in the selector (an entry of the server's "grouplist"); its members are loaded
 * on first open and kept in groupUsers.
 */
public class GroupBean extends Selectable implements Serializable {
    public String groupguid = "";
    public String groupname = "";
    public String addresscount = "0";
    public List<GroupUserBean> groupUsers = new ArrayList<>();
}
