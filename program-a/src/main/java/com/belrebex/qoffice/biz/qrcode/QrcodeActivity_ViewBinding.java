/*
 * Binds the scan screen's views from the activity's decor view into its fields. It wires two
 * clicks: the my-code view to clickCode and the album entry to clickAlbum. unbind nulls the four
 * fields, removes both listeners and may be called only once.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.belrebex.base.R;

public class QrcodeActivity_ViewBinding implements Unbinder {
  private QrcodeActivity target;

  private View view2131297363;

  private View view2131298463;

  @UiThread
  public QrcodeActivity_ViewBinding(QrcodeActivity target) {
    // The decor view is the lookup root, so the layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrcodeActivity_ViewBinding(final QrcodeActivity target, View source) {
    this.target = target;

    View view;
    target.webUrl = Utils.findRequiredViewAsType(source, R.id.web_url, "field 'webUrl'", TextView.class);
    target.titleBarLayout = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBarLayout'", RelativeLayout.class);
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_scanner, "field 'barcodeView'", CompoundBarcodeView.class);
    // mCodeView is both stored on the target and kept here, so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.erwei_code, "field 'mCodeView' and method 'clickCode'");
    target.mCodeView = view;
    view2131297363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCode();
      }
    });
    // my_album has no field on the activity; only its view is kept, so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.my_album, "method 'clickAlbum'");
    view2131298463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlbum();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrcodeActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webUrl = null;
    target.titleBarLayout = null;
    target.barcodeView = null;
    target.mCodeView = null;

    view2131297363.setOnClickListener(null);
    view2131297363 = null;
    view2131298463.setOnClickListener(null);
    view2131298463 = null;
  }
}
