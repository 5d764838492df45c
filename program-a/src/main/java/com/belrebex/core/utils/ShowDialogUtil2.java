package com.belrebex.core.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.annimon.stream.function.Consumer;
import com.belrebex.core.widget.dialog.ListDialog;

import java.util.List;

/**
 * Dialogs shown from places that have no dialog of their own: a list to pick from, and the intro
 * ("fresh") dialog of an app used the first time.
 */
public class ShowDialogUtil2 {

    /**
     * The index of the item tapped goes to action; the dialog then closes.
     */
    public static void showListDialog(Context context, List<String> list, final Consumer<Integer> action) {
        ListDialog dialog = new ListDialog(context, list);
        dialog.setOnItemListener((d, position) -> {
            dialog.dismiss();
            action.accept(position);
        });
        dialog.show();
    }

    /**
     * The picture, the title and the lines of the intro, closed by its button.
     */
    public static void showSimpleFreshDialog(Context context, int imageRes, int titleRes, String[] lines) {
        new AlertDialog.Builder(context)
                .setIcon(imageRes)
                .setTitle(titleRes)
                .setMessage(TextUtils.join("\n", lines))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
