/*
 * Holds typed references to views of the wpl_choose_ou_adapter layout so callers can reach its
 * children without repeated lookups. inflate builds the layout and hands the new root to bind.
 * bind looks up seven child ids in a fixed order and either constructs the binding or throws
 * NullPointerException naming the first id it could not find. Only the root and three children
 * become public fields, but every looked-up view must exist for bind to succeed.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class ChooseOuAdapterBinding implements ViewBinding {
  /**
   * This is the same object passed to bind, cast to LinearLayout, and getRoot returns it
   * unchanged.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView choosePersonOuTv;

  @NonNull
  public final TextView chooseTvCount;

  @NonNull
  public final LinearLayout llChoosePersonOuCb;

  public ChooseOuAdapterBinding(@NonNull LinearLayout rootView, @NonNull CheckBox choosePersonOuCb,
      @NonNull TextView choosePersonOuTv, @NonNull TextView chooseTvCount,
      @NonNull LinearLayout llChoosePersonOuCb, @NonNull ImageView ouArrows,
      @NonNull TextView tvOuNum, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.choosePersonOuTv = choosePersonOuTv;
    this.chooseTvCount = chooseTvCount;
    this.llChoosePersonOuCb = llChoosePersonOuCb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseOuAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and, when attachToParent is true, added afterwards with
    // addView. A non-null parent still supplies layout parameters to the new root. Passing
    // attachToParent true with a null parent makes parent.addView throw NullPointerException.
    View root = inflater.inflate(R.layout.wpl_choose_ou_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseOuAdapterBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // id is reassigned before every lookup, so a break leaves it holding the id that failed.
    // Because lookups run in the order below, only the first missing view is reported.
    missingId: {
      id = R.id.choose_person_ou_cb;
      CheckBox choosePersonOuCb = (CheckBox) rootView.findViewById(id);
      if (choosePersonOuCb == null) {
        break missingId;
      }

      id = R.id.choose_person_ou_tv;
      TextView choosePersonOuTv = (TextView) rootView.findViewById(id);
      if (choosePersonOuTv == null) {
        break missingId;
      }

      id = R.id.choose_tv_count;
      TextView chooseTvCount = (TextView) rootView.findViewById(id);
      if (chooseTvCount == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_ou_cb;
      LinearLayout llChoosePersonOuCb = (LinearLayout) rootView.findViewById(id);
      if (llChoosePersonOuCb == null) {
        break missingId;
      }

      // ou_arrows, tv_ou_num and tv_tag are required just like the exposed views, and they have no
      // field on the binding.
      id = R.id.ou_arrows;
      ImageView ouArrows = (ImageView) rootView.findViewById(id);
      if (ouArrows == null) {
        break missingId;
      }

      id = R.id.tv_ou_num;
      TextView tvOuNum = (TextView) rootView.findViewById(id);
      if (tvOuNum == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = (TextView) rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout, and that exception
      // does not go through the missing-view message.
      return new ChooseOuAdapterBinding((LinearLayout) rootView, choosePersonOuCb, choosePersonOuTv,
          chooseTvCount, llChoosePersonOuCb, ouArrows, tvOuNum, tvTag);
    }
    // getResources().getResourceName turns the numeric id into its package:type/entry name for the
    // message. It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
