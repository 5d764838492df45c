/*
 * Clickable text span whose click does nothing, leaving only the link styling.
 */
package app.span;

import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {

    @Override
    public void onClick(View view) {
    }
}
