package com.belrebex.router.model;

/**
 * Posted on the event bus; carries no data.
 */
public class EventLoginFinish {
}
