package com.belrebex.base.core.utils;

/**
 * Constants shared by the base modules.
 */
public class BaseConstants {

    /** Friend request state: the request is not accepted yet. */
    public static final short UNACCEPT = 0;
}
