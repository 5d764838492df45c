/*
 * Enumerates drawing modes and the drag, zoom and drag start or end gesture states.
 */
package app.ui.doodle;

public enum DrawMode {
    NONE,
    GRAPH_MODE,
    DOODLE_MODE,
    MOSAIC_MODE,
    DRAG,
    ZOOM,
    DRAG_START,
    DRAG_END
}
