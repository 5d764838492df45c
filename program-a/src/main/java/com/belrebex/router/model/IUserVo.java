package com.belrebex.router.model;

/**
 * A person as the selection screens and the router see it.
 */
public interface IUserVo {

    long getUserId();

    /**
     * The user id as text.
     */
    String getUid();

    long getOrgId();

    String getName();

    String getMobile();

    String getEmail();

    String getVirtualCellPhone();

    /**
     * Whether the user has ever logged in.
     */
    boolean isLogin();
}
