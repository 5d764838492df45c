/*
 * Pairs an android Path with the Paint it is drawn with; the constructor keeps only these two and
 * does not store its DrawMode argument.
 */
package app.ui.doodle;

import android.graphics.Paint;
import android.graphics.Path;

public class DoodlePath {
    public Path path;
    public Paint paint;

    public DoodlePath(Path path, Paint paint, DrawMode drawMode) {
        this.paint = paint;
        this.path = path;
    }
}
