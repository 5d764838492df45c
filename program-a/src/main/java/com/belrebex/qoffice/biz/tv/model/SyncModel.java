package com.belrebex.qoffice.biz.tv.model;

import java.io.Serializable;

/**
 * A sync command that the server pushes for a big-screen (TV) session, read from the JSON of an
 * ImMessage of msgType 33.
 */
public class SyncModel implements Serializable {
}
