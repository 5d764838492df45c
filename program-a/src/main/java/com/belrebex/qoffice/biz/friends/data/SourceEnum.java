package com.belrebex.qoffice.biz.friends.data;

/**
 * Where a person was found when a friend request or a person card is opened.
 */
public enum SourceEnum {
    SOURCE_NULL,
    SOURCE_CONTACTS,
    SOURCE_MOBILE
}
