/*
 * Binds the wpl_text_simple_adapter layout, whose root must be a RelativeLayout. bind looks up
 * eight child ids and passes them, together with the root, to the constructor. The binding keeps
 * the root, iv_right and tv_text as fields. Every looked-up id is still required, so removing any
 * of them from the layout makes bind throw.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class TextSimpleAdapterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvText;

  /**
   * The root arrives twice, as rootView and as root; bind passes the same object for both.
   */
  public TextSimpleAdapterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull RelativeLayout layoutFirstContent,
      @NonNull LinearLayout llContext, @NonNull LinearLayout llRight,
      @NonNull RelativeLayout root, @NonNull TextView tvTag, @NonNull TextView tvText,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.ivRight = ivRight;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextSimpleAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so bind gets the inflated root. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.wpl_text_simple_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextSimpleAdapterBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // Lookups run in alphabetical order of the names, with root taking its place between ll_right
    // and tv_tag. The first id in that order that is missing is the one reported.
    missingId: {
      id = R.id.iv_left;
      ImageView ivLeft = (ImageView) rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = (ImageView) rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.layout_first_content;
      RelativeLayout layoutFirstContent = (RelativeLayout) rootView.findViewById(id);
      if (layoutFirstContent == null) {
        break missingId;
      }

      id = R.id.ll_context;
      LinearLayout llContext = (LinearLayout) rootView.findViewById(id);
      if (llContext == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = (LinearLayout) rootView.findViewById(id);
      if (llRight == null) {
        break missingId;
      }

      // root is rootView cast rather than a lookup, so id is untouched. A root that is not a
      // RelativeLayout throws ClassCastException here, before tv_tag is checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_tag;
      TextView tvTag = (TextView) rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = (TextView) rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = (TextView) rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order above.
      return new TextSimpleAdapterBinding((RelativeLayout) rootView, ivLeft, ivRight,
          layoutFirstContent, llContext, llRight, root, tvTag, tvText, tvTips);
    }
    // getResourceName gives the full package:type/entry name of the failed id for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
