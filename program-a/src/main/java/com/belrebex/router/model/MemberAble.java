package com.belrebex.router.model;

/**
 * A member shown in member lists: an id and a name.
 */
public interface MemberAble {

    String getUid();

    String getName();
}
