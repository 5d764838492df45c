/*
 * Callbacks for the start of drawing, toggling drawing on or off, saving, and leaving drawing.
 */
package app.ui.doodle;

public interface DoodleListener {
    void onDrawStart();

    void onDrawEnabled(boolean drawEnabled);

    void onDrawSave();

    void onDrawExit();
}
