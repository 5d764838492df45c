/*
 * Event carried on EventBus, holding an int code and an optional params map; params stays null
 * with the one-argument constructor.
 */
package d.j.g.event;

import java.util.Map;

public class EventMessage {
    public int code;
    public Map<String, Object> params;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, Map<String, Object> params) {
        this.code = code;
        this.params = params;
    }
}
