package com.belrebex.qoffice.biz.circle.model;

import java.util.List;

/**
 * A work discussion feed (type 3) with the users it is addressed to.
 */
public class DiscussWorkVO extends FeedContentVO {

    private List<SimpleUser> specialUsers;

    public List<SimpleUser> getSpecialUsers() {
        return specialUsers;
    }

    public void setSpecialUsers(List<SimpleUser> specialUsers) {
        this.specialUsers = specialUsers;
    }
}
