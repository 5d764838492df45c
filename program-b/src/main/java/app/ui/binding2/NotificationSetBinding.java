/*
 * Binds the notification-settings layout, exposing its LinearLayout root, a message-type
 * LinearLayout, a RecyclerView and four SwitchButtons as fields. The inflate overloads inflate the
 * layout, attach it only when asked, and hand the root to bind. bind requires nine child ids to
 * resolve in a fixed order before it constructs the binding. The first id that does not resolve
 * aborts bind with a NullPointerException naming its resource. The root must be a LinearLayout for
 * the final cast to succeed.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

public final class NotificationSetBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout llMsgType;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView rvMsgType;

  @androidx.annotation.NonNull
  public final com.quaralia.ui.widget.SwitchButton switchClassic;

  @androidx.annotation.NonNull
  public final com.quaralia.ui.widget.SwitchButton tbNotification;

  @androidx.annotation.NonNull
  public final com.quaralia.ui.widget.SwitchButton tbVibrate;

  @androidx.annotation.NonNull
  public final com.quaralia.ui.widget.SwitchButton tbVoice;

  public NotificationSetBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.LinearLayout layoutClassic,
      @androidx.annotation.NonNull android.widget.LinearLayout llMsgType,
      @androidx.annotation.NonNull android.widget.LinearLayout llSet,
      @androidx.annotation.NonNull android.widget.RelativeLayout rlPwd,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView rvMsgType,
      @androidx.annotation.NonNull com.quaralia.ui.widget.SwitchButton switchClassic,
      @androidx.annotation.NonNull com.quaralia.ui.widget.SwitchButton tbNotification,
      @androidx.annotation.NonNull com.quaralia.ui.widget.SwitchButton tbVibrate,
      @androidx.annotation.NonNull com.quaralia.ui.widget.SwitchButton tbVoice) {
    this.rootView = rootView;
    this.llMsgType = llMsgType;
    this.rvMsgType = rvMsgType;
    this.switchClassic = switchClassic;
    this.tbNotification = tbNotification;
    this.tbVibrate = tbVibrate;
    this.tbVoice = tbVoice;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static NotificationSetBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must attach the returned root and supply its
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static NotificationSetBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only shapes LayoutParams and addView below does the
    // attaching; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.wpl_notificationset_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static NotificationSetBinding bind(@androidx.annotation.NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    // Nine lookups, each breaking to the error path on null; later lookups are skipped once one
    // fails, so only the first missing id is ever reported.
    missingId: {
      id = R.id.layout_classic;
      LinearLayout layoutClassic = rootView.findViewById(id);
      if (layoutClassic == null) {
        break missingId;
      }

      id = R.id.ll_msg_type;
      LinearLayout llMsgType = rootView.findViewById(id);
      if (llMsgType == null) {
        break missingId;
      }

      id = R.id.ll_set;
      LinearLayout llSet = rootView.findViewById(id);
      if (llSet == null) {
        break missingId;
      }

      // rl_pwd must be a RelativeLayout, unlike the LinearLayouts around it; a view of another
      // class with this id fails with ClassCastException at this assignment.
      id = R.id.rl_pwd;
      RelativeLayout rlPwd = rootView.findViewById(id);
      if (rlPwd == null) {
        break missingId;
      }

      id = R.id.rv_msg_type;
      RecyclerView rvMsgType = rootView.findViewById(id);
      if (rvMsgType == null) {
        break missingId;
      }

      // The four SwitchButton lookups follow the same rule: each id must exist and resolve to a
      // SwitchButton, or bind fails at that step.
      id = R.id.switch_classic;
      SwitchButton switchClassic = rootView.findViewById(id);
      if (switchClassic == null) {
        break missingId;
      }

      id = R.id.tb_notification;
      SwitchButton tbNotification = rootView.findViewById(id);
      if (tbNotification == null) {
        break missingId;
      }

      id = R.id.tb_vibrate;
      SwitchButton tbVibrate = rootView.findViewById(id);
      if (tbVibrate == null) {
        break missingId;
      }

      id = R.id.tb_voice;
      SwitchButton tbVoice = rootView.findViewById(id);
      if (tbVoice == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all nine children are found, so a root of another
      // type shows up as ClassCastException only when the layout is otherwise complete.
      return new NotificationSetBinding((LinearLayout) rootView, layoutClassic, llMsgType,
          llSet, rlPwd, rvMsgType, switchClassic, tbNotification, tbVibrate, tbVoice);
    }
    // id holds the first lookup that returned null; getResourceName converts it into a name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
