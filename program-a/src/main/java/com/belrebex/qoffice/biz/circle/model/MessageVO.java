package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * A work-circle message to the user (a like, a comment or an @-mention of a feed).
 */
public class MessageVO implements Serializable {
}
