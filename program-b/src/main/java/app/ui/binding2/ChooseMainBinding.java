/*
 * Collects the views of the main person-choosing layout into one object with typed, non-null
 * fields. Both inflate overloads build the layout from its resource and pass the root to bind.
 * bind looks up twenty-one child ids in a fixed order and stops at the first one that is absent.
 * When every id is found, bind casts the root and builds the holder; otherwise it throws, naming
 * the missing id. The object holds only final references, and contentLayout and rootView end up as
 * the same view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

@SuppressWarnings("all")
public final class ChooseMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox chooseAllCheckBox;

  @NonNull
  public final LinearLayout cylxrLayout;

  @NonNull
  public final TextView cylxrText;

  @NonNull
  public final RecyclerView personList;

  @NonNull
  public final LinearLayout cyfzLayout;

  @NonNull
  public final LinearLayout ggfzLayout;

  @NonNull
  public final LinearLayout wdbmLayout;

  @NonNull
  public final LinearLayout wxxqLayout;

  @NonNull
  public final LinearLayout xbyhLayout;

  @NonNull
  public final LinearLayout zdyfzLayout;

  @NonNull
  public final LinearLayout zzjgLayout;

  /**
   * Always the same object as rootView, because bind passes the cast root into this slot instead
   * of looking up a child.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout checkboxLayout;

  /**
   * Takes every view that bind checked, but keeps only the ones that have fields; rootView and ll
   * are both expected to be the layout root.
   */
  public ChooseMainBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox chooseAllCheckBox, @NonNull TextView chooseAllText,
      @NonNull LinearLayout cylxrLayout, @NonNull TextView cylxrText,
      @NonNull TextView ggfzText, @NonNull RecyclerView personList,
      @NonNull TextView wdbmText, @NonNull TextView zdyfzText,
      @NonNull TextView zzjgText, @NonNull View lineTop, @NonNull LinearLayout cyfzLayout,
      @NonNull LinearLayout ggfzLayout, @NonNull LinearLayout wdbmLayout,
      @NonNull LinearLayout wxxqLayout, @NonNull LinearLayout xbyhLayout,
      @NonNull LinearLayout zdyfzLayout, @NonNull LinearLayout zzjgLayout,
      @NonNull LinearLayout ll, @NonNull RelativeLayout rlCheckbox,
      @NonNull TextView tvChoosePersonCyfz, @NonNull TextView tvChoosePersonWxxq,
      @NonNull TextView tvChoosePersonXbyh) {
    this.rootView = rootView;
    this.chooseAllCheckBox = chooseAllCheckBox;
    this.cylxrLayout = cylxrLayout;
    this.cylxrText = cylxrText;
    this.personList = personList;
    this.cyfzLayout = cyfzLayout;
    this.ggfzLayout = ggfzLayout;
    this.wdbmLayout = wdbmLayout;
    this.wxxqLayout = wxxqLayout;
    this.xbyhLayout = xbyhLayout;
    this.zdyfzLayout = zdyfzLayout;
    this.zzjgLayout = zzjgLayout;
    // Because ll is the root, changes made through contentLayout, such as children added or
    // visibility set, act on the whole layout.
    this.contentLayout = ll;
    this.checkboxLayout = rlCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no container to be turned into params
    // against until a caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params for that container but leaves it
    // detached; with true the inflater would return the parent, and bind would look up ids from
    // the wrong view.
    View root = inflater.inflate(R.layout.wpl_choose_main_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Any failed check breaks out to the throw below the block, and id still holds the id of the
    // lookup that failed.
    missingId: {
      // Lookups run in this order, so when several ids are absent only the first one reached here
      // appears in the exception.
      id = R.id.choose_person_all_cb;
      CheckBox chooseAllCheckBox = rootView.findViewById(id);
      if (chooseAllCheckBox == null) {
        break missingId;
      }

      id = R.id.choose_person_all_cb_tv;
      TextView chooseAllText = rootView.findViewById(id);
      if (chooseAllText == null) {
        break missingId;
      }

      id = R.id.choose_person_cylxr_ll;
      LinearLayout cylxrLayout = rootView.findViewById(id);
      if (cylxrLayout == null) {
        break missingId;
      }

      id = R.id.choose_person_cylxr_tv;
      TextView cylxrText = rootView.findViewById(id);
      if (cylxrText == null) {
        break missingId;
      }

      id = R.id.choose_person_ggfz_tv;
      TextView ggfzText = rootView.findViewById(id);
      if (ggfzText == null) {
        break missingId;
      }

      // findViewById is generic, so if the view under this id is not a RecyclerView, the
      // assignment throws ClassCastException instead of reaching the null check.
      id = R.id.choose_person_rv;
      RecyclerView personList = rootView.findViewById(id);
      if (personList == null) {
        break missingId;
      }

      id = R.id.choose_person_wdbm_tv;
      TextView wdbmText = rootView.findViewById(id);
      if (wdbmText == null) {
        break missingId;
      }

      id = R.id.choose_person_zdyfz_tv;
      TextView zdyfzText = rootView.findViewById(id);
      if (zdyfzText == null) {
        break missingId;
      }

      id = R.id.choose_person_zzjg_tv;
      TextView zzjgText = rootView.findViewById(id);
      if (zzjgText == null) {
        break missingId;
      }

      id = R.id.line_top;
      View lineTop = rootView.findViewById(id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_cyfz;
      LinearLayout cyfzLayout = rootView.findViewById(id);
      if (cyfzLayout == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_ggfz;
      LinearLayout ggfzLayout = rootView.findViewById(id);
      if (ggfzLayout == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_wdbm;
      LinearLayout wdbmLayout = rootView.findViewById(id);
      if (wdbmLayout == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_wxxq;
      LinearLayout wxxqLayout = rootView.findViewById(id);
      if (wxxqLayout == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_xbyh;
      LinearLayout xbyhLayout = rootView.findViewById(id);
      if (xbyhLayout == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_zdyfz;
      LinearLayout zdyfzLayout = rootView.findViewById(id);
      if (zdyfzLayout == null) {
        break missingId;
      }

      id = R.id.ll_choose_person_zzjg;
      LinearLayout zzjgLayout = rootView.findViewById(id);
      if (zzjgLayout == null) {
        break missingId;
      }

      // No lookup happens here and id keeps its previous value, but that does not matter because
      // there is no break between this line and the next assignment of id.
      LinearLayout ll = (LinearLayout) rootView;

      // If rl_checkbox is missing, id now holds R.id.rl_checkbox, so the exception names that id
      // and not the earlier ll_choose_person_zzjg.
      id = R.id.rl_checkbox;
      RelativeLayout rlCheckbox = rootView.findViewById(id);
      if (rlCheckbox == null) {
        break missingId;
      }

      id = R.id.tv_choose_person_cyfz;
      TextView tvChoosePersonCyfz = rootView.findViewById(id);
      if (tvChoosePersonCyfz == null) {
        break missingId;
      }

      id = R.id.tv_choose_person_wxxq;
      TextView tvChoosePersonWxxq = rootView.findViewById(id);
      if (tvChoosePersonWxxq == null) {
        break missingId;
      }

      id = R.id.tv_choose_person_xbyh;
      TextView tvChoosePersonXbyh = rootView.findViewById(id);
      if (tvChoosePersonXbyh == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView slot; a root that is not a LinearLayout
      // has already failed at the earlier cast that produced ll.
      return new ChooseMainBinding((LinearLayout) rootView, chooseAllCheckBox, chooseAllText,
          cylxrLayout, cylxrText, ggfzText, personList, wdbmText, zdyfzText, zzjgText, lineTop,
          cyfzLayout, ggfzLayout, wdbmLayout, wxxqLayout, xbyhLayout, zdyfzLayout, zzjgLayout, ll,
          rlCheckbox, tvChoosePersonCyfz, tvChoosePersonWxxq, tvChoosePersonXbyh);
    }
    // getResourceName gives the full package:type/entry name of the id that failed, for example
    // the rl_checkbox entry when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
