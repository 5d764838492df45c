package com.belrebex.core.eventbus;

import java.util.TreeMap;

/**
 * The org logos were loaded.
 */
public class EventOnGetOrgLogos {
    public boolean isSuccess;
    public TreeMap<Long, String> logoMap;
}
