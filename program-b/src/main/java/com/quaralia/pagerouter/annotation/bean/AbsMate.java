package com.quaralia.pagerouter.annotation.bean;

import javax.lang.model.element.Element;

/**
 * What a route table holds for one path: its type, the class it leads to (or, in the annotation
 * processor, the annotated element), its path and its group.
 */
public abstract class AbsMate {

    private RouteType type;
    private Element element;
    private Class<?> destination;
    private String path;
    private String group;

    public RouteType getType() {
        return type;
    }

    public void setType(RouteType type) {
        this.type = type;
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public void setDestination(Class<?> destination) {
        this.destination = destination;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
