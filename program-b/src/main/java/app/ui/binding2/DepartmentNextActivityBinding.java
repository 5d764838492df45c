/*
 * Gives typed access to five child views of R.layout.wpl_department_next_activity, whose root must
 * be a RelativeLayout. inflate builds the tree and passes its root to bind, which finds each child
 * by id and builds the object only when all five exist. Otherwise it throws a NullPointerException
 * naming the first id that had no view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class DepartmentNextActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final HorizontalScrollView hrzScHeader;

  @NonNull
  public final LinearLayout linContainHeader;

  @NonNull
  public final RecyclerView rvDepartment;

  @NonNull
  public final TextView tvOuNum;

  public DepartmentNextActivityBinding(@NonNull RelativeLayout root, @NonNull FrameLayout flStatus,
      @NonNull HorizontalScrollView hrzScHeader, @NonNull LinearLayout linContainHeader,
      @NonNull RecyclerView rvDepartment, @NonNull TextView tvOuNum) {
    this.root = root;
    this.flStatus = flStatus;
    this.hrzScHeader = hrzScHeader;
    this.linContainHeader = linContainHeader;
    this.rvDepartment = rvDepartment;
    this.tvOuNum = tvOuNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DepartmentNextActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the tree gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepartmentNextActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView afterwards, so bind gets the layout's root rather than the
    // parent; a true flag needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.wpl_department_next_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepartmentNextActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Checked in the order fl_status, hrz_sc_header, lin_contain_header, rv_department, tv_ou_num;
    // the first missing one is the one reported.
    missingId: {
      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.hrz_sc_header;
      HorizontalScrollView hrzScHeader = rootView.findViewById(id);
      if (hrzScHeader == null) {
        break missingId;
      }

      id = R.id.lin_contain_header;
      LinearLayout linContainHeader = rootView.findViewById(id);
      if (linContainHeader == null) {
        break missingId;
      }

      id = R.id.rv_department;
      RecyclerView rvDepartment = rootView.findViewById(id);
      if (rvDepartment == null) {
        break missingId;
      }

      id = R.id.tv_ou_num;
      TextView tvOuNum = rootView.findViewById(id);
      if (tvOuNum == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException, not the missing-view message, if the layout's
      // root is not a RelativeLayout.
      return new DepartmentNextActivityBinding((RelativeLayout) rootView, flStatus, hrzScHeader,
          linContainHeader, rvDepartment, tvOuNum);
    }
    // id still holds the value assigned just before the break, which is the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
