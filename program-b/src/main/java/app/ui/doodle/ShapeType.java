/*
 * Enumerates the shape kinds a DoodleShape can hold: rectangle, oval, arrow and two line kinds.
 */
package app.ui.doodle;

public enum ShapeType {
    RECT,
    OVAL,
    ARROW,
    LINE,
    DIRECT_LINE
}
