/*
 * Binds the single-notice layout: a LinearLayout root, a nested binding for the notice item, a
 * menu LinearLayout and three TextViews. inflate inflates the layout and then calls bind. bind
 * finds each child in order, wraps the notice item view in its own binding, and stops at the first
 * missing view with a named NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;

public final class NoticeSingleBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final TitleContentBinding noticeItem;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout noticeMenu;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvOnedayLater;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvOnehourLater;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvReaded;

  public NoticeSingleBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull TitleContentBinding noticeItem,
      @androidx.annotation.NonNull android.widget.LinearLayout noticeMenu,
      @androidx.annotation.NonNull android.widget.LinearLayout rootLayout,
      @androidx.annotation.NonNull android.widget.TextView tvOnedayLater,
      @androidx.annotation.NonNull android.widget.TextView tvOnehourLater,
      @androidx.annotation.NonNull android.widget.TextView tvReaded) {
    this.rootView = rootView;
    this.noticeItem = noticeItem;
    this.noticeMenu = noticeMenu;
    this.tvOnedayLater = tvOnedayLater;
    this.tvOnehourLater = tvOnehourLater;
    this.tvReaded = tvReaded;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static NoticeSingleBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and its layout attributes are not
    // resolved against a parent.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static NoticeSingleBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attachment depends only on attachToParent and the addView below,
    // which needs a non-null parent when that flag is true.
    View root = inflater.inflate(R.layout.wpl_activity_notice_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static NoticeSingleBinding bind(@androidx.annotation.NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.ll_notice;
      // Kept as a plain View, because it is handed to TitleContentBinding.bind rather than stored
      // directly.
      View llNotice = rootView.findViewById(id);
      if (llNotice == null) {
        break missingId;
      }
      // The found view is wrapped in its own binding. Any exception thrown by
      // TitleContentBinding.bind propagates from here before ll_notice_menu and the later views
      // are checked.
      TitleContentBinding noticeItem = TitleContentBinding.bind(llNotice);

      id = R.id.ll_notice_menu;
      LinearLayout noticeMenu = rootView.findViewById(id);
      if (noticeMenu == null) {
        break missingId;
      }

      // The LinearLayout cast happens mid-sequence, so a wrong root type raises ClassCastException
      // only after ll_notice and ll_notice_menu are found, and before the three TextViews are
      // checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tv_oneday_later;
      TextView tvOnedayLater = rootView.findViewById(id);
      if (tvOnedayLater == null) {
        break missingId;
      }

      id = R.id.tv_onehour_later;
      TextView tvOnehourLater = rootView.findViewById(id);
      if (tvOnehourLater == null) {
        break missingId;
      }

      id = R.id.tv_readed;
      TextView tvReaded = rootView.findViewById(id);
      if (tvReaded == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded and the nested binding was built; the same root
      // is passed twice, once as rootView and once as rootLayout.
      return new NoticeSingleBinding((LinearLayout) rootView, noticeItem, noticeMenu, rootLayout,
          tvOnedayLater, tvOnehourLater, tvReaded);
    }
    // Reached only through a break, so id is the view whose lookup returned null; a failure inside
    // the nested binding never gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
