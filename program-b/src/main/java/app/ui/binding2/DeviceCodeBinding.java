/*
 * Binds the device-code login layout to typed fields: a ConstraintLayout root, two TextViews and a
 * VerifyCodeView. The inflate overloads inflate the layout and then call bind. bind requires four
 * child ids to resolve before it builds the binding. The first id that does not resolve is
 * reported by name in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.app.R;
import com.quaralia.app.widget.verifycode.VerifyCodeView;

public final class DeviceCodeBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvDeviceCodeTip;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvPrompt;

  @androidx.annotation.NonNull
  public final com.quaralia.app.widget.verifycode.VerifyCodeView verifyCodeView;

  public DeviceCodeBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull android.widget.TextView tvDeviceCodeTip,
      @androidx.annotation.NonNull android.widget.TextView tvDeviceCodeTitle,
      @androidx.annotation.NonNull android.widget.TextView tvPrompt,
      @androidx.annotation.NonNull com.quaralia.app.widget.verifycode.VerifyCodeView verifycode) {
    this.rootView = rootView;
    this.tvDeviceCodeTip = tvDeviceCodeTip;
    this.tvPrompt = tvPrompt;
    this.verifyCodeView = verifycode;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DeviceCodeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and left unattached, so its XML layout_* attributes are
    // not turned into LayoutParams here.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DeviceCodeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attachment is controlled by attachToParent and the addView
    // call; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.wpl_login_device_code_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DeviceCodeBinding bind(@androidx.annotation.NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookups run in the order written, and any null breaks straight to the error path, skipping
    // the remaining lookups.
    missingId: {
      id = R.id.tv_device_code_tip;
      TextView tvDeviceCodeTip = rootView.findViewById(id);
      if (tvDeviceCodeTip == null) {
        break missingId;
      }

      id = R.id.tv_device_code_title;
      TextView tvDeviceCodeTitle = rootView.findViewById(id);
      if (tvDeviceCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = rootView.findViewById(id);
      if (tvPrompt == null) {
        break missingId;
      }

      // The view is found by the id verifycode and stored as verifyCodeView, so the field name and
      // the XML id differ.
      id = R.id.verifycode;
      VerifyCodeView verifycode = rootView.findViewById(id);
      if (verifycode == null) {
        break missingId;
      }

      // The ConstraintLayout cast is checked only once all four lookups succeed; a root of another
      // type raises ClassCastException instead of the missing-view exception.
      return new DeviceCodeBinding((ConstraintLayout) rootView, tvDeviceCodeTip,
          tvDeviceCodeTitle, tvPrompt, verifycode);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
