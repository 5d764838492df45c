/*
 * Holds typed references to views of a search bar: images, texts and LinearLayout containers.
 * There is no inflate, so it binds onto an existing view; WplModuleBinding binds it from its
 * topbar view. bind checks nine children in order and throws on the first missing one, naming it.
 * rootView and rootLayout end up as the same object, the bound root cast to LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icScan;

  @NonNull
  public final ImageView imgWeather;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout lyEare;

  @NonNull
  public final TextView tvEare;

  @NonNull
  public final TextView tvMessageNum;

  /**
   * etSearch and searchIcon must exist in the layout, yet only their presence is enforced.
   */
  public SearchBarBinding(@NonNull LinearLayout rootView, @NonNull TextView etSearch,
      @NonNull ImageView icScan, @NonNull ImageView imgWeather, @NonNull ImageView ivMessage,
      @NonNull LinearLayout llSearch, @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout lyEare, @NonNull ImageView searchIcon,
      @NonNull TextView tvEare, @NonNull TextView tvMessageNum) {
    this.rootView = rootView;
    this.icScan = icScan;
    this.imgWeather = imgWeather;
    this.ivMessage = ivMessage;
    this.llSearch = llSearch;
    this.rootLayout = rootLayout;
    this.lyEare = lyEare;
    this.tvEare = tvEare;
    this.tvMessageNum = tvMessageNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out here, skipping all later lookups and the constructor, with id
    // left on the missing view.
    missingId: {
      // et_search is looked up as a TextView, so an EditText or any other TextView subclass with
      // this id satisfies it.
      id = R.id.et_search;
      TextView etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = com.galsania.yiyang.R.id.ic_scan;
      ImageView icScan = rootView.findViewById(id);
      if (icScan == null) {
        break missingId;
      }

      id = com.galsania.yiyang.R.id.img_weather;
      ImageView imgWeather = rootView.findViewById(id);
      if (imgWeather == null) {
        break missingId;
      }

      id = com.galsania.yiyang.R.id.iv_message;
      ImageView ivMessage = rootView.findViewById(id);
      if (ivMessage == null) {
        break missingId;
      }

      id = com.galsania.yiyang.R.id.ll_search;
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      // The cast happens in the middle of the sequence, so a root that is not a LinearLayout
      // throws ClassCastException before ly_eare and the later ids are ever checked.
      LinearLayout root = (LinearLayout) rootView;

      id = com.galsania.yiyang.R.id.ly_eare;
      LinearLayout lyEare = rootView.findViewById(id);
      if (lyEare == null) {
        break missingId;
      }

      id = com.galsania.yiyang.R.id.search_icon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = com.galsania.yiyang.R.id.tv_eare;
      TextView tvEare = rootView.findViewById(id);
      if (tvEare == null) {
        break missingId;
      }

      id = com.galsania.yiyang.R.id.tv_message_num;
      TextView tvMessageNum = rootView.findViewById(id);
      if (tvMessageNum == null) {
        break missingId;
      }

      // root is passed twice, filling both rootView and rootLayout with the same view.
      return new SearchBarBinding(root, etSearch, icScan, imgWeather, ivMessage, llSearch, root,
          lyEare, searchIcon, tvEare, tvMessageNum);
    }
    // Example: with no iv_message in the tree, et_search, ic_scan and img_weather are found, id
    // holds the iv_message id, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
