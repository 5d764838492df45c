package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.util.ImageLoader;
import app.ui.recycler.OnItemClickListener;

/**
 * Base for the choose-person list adapters. Holds the shared title template, avatar binding and
 * click and select listeners, and leaves view types and binding to subclasses.
 */
public abstract class ChooseBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public OnItemSelectListener selectListener;
    public String titleTemplate = "{title}";
    public boolean showOu = false;
    public boolean hideCheckBox = false;

    public ChooseBaseAdapter(Context context) {
        this.context = context;
    }

    public void bindAvatar(String photoUrl, String objName, Boolean uploaded, ImageView headView, TextView headTxtView) {
        ImageLoader.loadImageOrPlaceholder(headView, headTxtView, objName, photoUrl, uploaded);
    }

    public interface OnItemSelectListener {
        /**
         * Called when the check box of an item is clicked.
         *
         * @param position  item position
         * @param groupType current group type
         * @param checked   new check state
         */
        void onItemSelect(int position, int groupType, boolean checked);
    }

    public OnItemClickListener itemClickListener;

    public void setSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Template with the placeholders {baseouname}, {ouname} and {title}; null hides the title.
     */
    public void setTitleTemplate(String template) {
        this.titleTemplate = template;
    }

    /**
     * Hides the check boxes of the person items.
     */
    public void setHideCheckBox(boolean hide) {
        this.hideCheckBox = hide;
    }

    public void setShowOu(boolean show) {
        this.showOu = show;
    }

    public void bindTitle(TextView titleTextView, String baseOu, String rootOu, String ou) {
        // A null template hides the title view and skips the text update, so the view keeps
        // whatever text it had before.
        if (this.titleTemplate == null) {
            titleTextView.setVisibility(View.GONE);
            return;
        }
        // Empty or null parts become "", so the template "{baseouname}-{title}" with an empty
        // baseOu gives "-Manager". Only one leading and one trailing "-" are removed, so a
        // separator left in the middle stays.
        String value = this.titleTemplate.replace("{baseouname}", TextUtils.isEmpty(baseOu) ? "" : baseOu)
                .replace("{ouname}", TextUtils.isEmpty(rootOu) ? "" : rootOu)
                .replace("{title}", TextUtils.isEmpty(ou) ? "" : ou);
        // strip a separator left over by empty placeholders
        if (value.startsWith("-")) value = value.substring(1);
        if (value.endsWith("-")) value = value.substring(0, value.length() - 1);
        // fall back to the plain title
        if (TextUtils.isEmpty(value)) {
            // When the template leaves nothing at all, the plain title is shown instead. The view
            // is hidden only if that title is empty too.
            value = TextUtils.isEmpty(ou) ? "" : ou;
        }
        titleTextView.setText(value);
        if (TextUtils.isEmpty(value)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
        }

    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
