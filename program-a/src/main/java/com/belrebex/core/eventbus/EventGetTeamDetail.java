package com.belrebex.core.eventbus;

/**
 * Posted on the event bus; carries no data.
 */
public class EventGetTeamDetail {
}
