package com.belrebex.base.core.widget.dialog;

import android.content.Context;
import android.widget.ImageView;

/**
 * A confirmation dialog that shows a picture under its title and message.
 */
public class NewFunctionDialog extends CommonDialog {

    public NewFunctionDialog(Context context) {
        super(context);
    }

    public void setTitle(String title, String content, int imageRes) {
        setTitle(title, content);
        ImageView image = new ImageView(getContext());
        image.setImageResource(imageRes);
        setView(image, 12);
    }
}
