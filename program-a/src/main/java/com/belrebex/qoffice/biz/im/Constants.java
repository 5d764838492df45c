package com.belrebex.qoffice.biz.im;

/**
 * Result codes of the group screens.
 */
public final class Constants {
    /** GroupNickSetActivity saved a nickname (the "content" extra). */
    public static final int RESULT_NICK_UPDATE = 2;
    /** GroupNickSetActivity cleared the nickname. */
    public static final int RESULT_NICK_CLEAR = 3;

    private Constants() {
    }
}
