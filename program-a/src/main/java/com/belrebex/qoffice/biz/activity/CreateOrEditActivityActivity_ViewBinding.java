/*
 * Looks up the views of the create-or-edit screen's layout by id, stores them in the target
 * screen's fields, and sends clicks on three of them (the back icon, the right-hand text and the
 * add-attachment text) to the target's onClick. The two-argument constructor does all the binding
 * against a given root view, and the one-argument form uses the window's decor view as that root.
 * The three clickable views are also kept in this object's own fields, so unbind can still reach
 * them to remove their listeners after it has nulled every target field. unbind may run only once,
 * and a second call throws.
 */
package com.belrebex.qoffice.biz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.CommonItemView;

public class CreateOrEditActivityActivity_ViewBinding implements Unbinder {
    /**
     * Holds the screen until unbind; null afterwards marks the bindings as cleared, which is what
     * makes a repeated unbind fail.
     */
    private CreateOrEditActivityActivity target;

    /**
     * References to the clickable views kept here because unbind nulls the target's fields before
     * it detaches the listeners; these are its only way back to those views.
     */
    private View view2131296550;
    private View view2131298961;
    private View view2131296339;

    @UiThread
    public CreateOrEditActivityActivity_ViewBinding(CreateOrEditActivityActivity target) {
        // The decor view covers the whole window, so this form only works once the layout has been
        // set on the screen; before that the required lookups find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateOrEditActivityActivity_ViewBinding(final CreateOrEditActivityActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text is used only in the exception message when the id is missing from the
        // layout, naming the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.back, "field 'backFi' and method 'onClick'");
        // castView checks the found view's class, so a layout that declares a different widget for
        // this id fails here with an exception naming the field.
        target.backFi = Utils.castView(view, R.id.back, "field 'backFi'", FontIcon.class);
        view2131296550 = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // does not reach the target's onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler are only stored in the target; they need no local
        // reference, because unbind just nulls the target field.
        target.titleTv = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, com.belrebex.uban.R.id.right_tv, "field 'rightTv' and method 'onClick'");
        target.rightTv = Utils
                .castView(view, com.belrebex.uban.R.id.right_tv, "field 'rightTv'", TextView.class);
        view2131298961 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Ids are taken from several resource classes; each one must still resolve to a view
        // inside this layout, or binding fails at that line.
        target.typeTitleTv = Utils
                .findRequiredViewAsType(source, com.belrebex.uban.R.id.type_title_tv, "field 'typeTitleTv'", TextView.class);
        target.typeTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.type_tv, "field 'typeTv'", TextView.class);
        target.typeArrowIv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.type_arrow_iv, "field 'typeArrowIv'", FontIcon.class);
        target.typeLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.type_layout, "field 'typeLayout'", RelativeLayout.class);
        target.titleEt = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.title_et, "field 'titleEt'", EditText.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
        target.contentEt = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.content_et, "field 'contentEt'", SmileEditText.class);
        // Same pattern as the back icon: find, type-check, keep a local reference, then attach the
        // debounced click that forwards to onClick.
        view = Utils.findRequiredView(source, com.belrebex.uban.R.id.add_attach_tv, "field 'addAttachTv' and method 'onClick'");
        target.addAttachTv = Utils.castView(view, com.belrebex.uban.R.id.add_attach_tv, "field 'addAttachTv'", TextView.class);
        view2131296339 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.inputLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.input_layout, "field 'inputLayout'", LinearLayout.class);
        target.attachFileLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.attach_file_layout, "field 'attachFileLayout'", LinearLayout.class);
        target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
        target.startTimeLayout = Utils.findRequiredViewAsType(source, R.id.start_time_layout, "field 'startTimeLayout'", LinearLayout.class);
        target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeTv'", TextView.class);
        target.endTimeLayout = Utils.findRequiredViewAsType(source, R.id.end_time_layout, "field 'endTimeLayout'", LinearLayout.class);
        target.signTimeTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.sign_time_tv, "field 'signTimeTv'", TextView.class);
        target.signTimeLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.sign_time_layout, "field 'signTimeLayout'", LinearLayout.class);
        target.departmentTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.department_tv, "field 'departmentTv'", TextView.class);
        target.departmentLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.department_layout, "field 'departmentLayout'", LinearLayout.class);
        // The member picker is bound by its own widget class, so the layout must declare that
        // exact type or a subclass of it.
        target.recorderView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.recorder_view, "field 'recorderView'", SelectMemberView.class);
        target.personLimitEt = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.person_limit_et, "field 'personLimitEt'", EditText.class);
        target.personLimitLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.person_limit_layout, "field 'personLimitLayout'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
        target.locationLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.location_layout, "field 'locationLayout'", CommonItemView.class);
        target.departmentNumTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.department_num_tv, "field 'departmentNumTv'", TextView.class);
    }

    /**
     * Reverses the constructor: it nulls every view field the constructor set, then detaches the
     * three click listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        CreateOrEditActivityActivity target = this.target;
        // A second call finds the target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, code in the screen that touches these fields sees null instead of views from
        // the old layout.
        target.backFi = null;
        target.titleTv = null;
        target.rightTv = null;
        target.typeTitleTv = null;
        target.typeTv = null;
        target.typeArrowIv = null;
        target.typeLayout = null;
        target.titleEt = null;
        target.titleLayout = null;
        target.contentEt = null;
        target.addAttachTv = null;
        target.inputLayout = null;
        target.attachFileLayout = null;
        target.startTimeTv = null;
        target.startTimeLayout = null;
        target.endTimeTv = null;
        target.endTimeLayout = null;
        target.signTimeTv = null;
        target.signTimeLayout = null;
        target.departmentTv = null;
        target.departmentLayout = null;
        target.recorderView = null;
        target.personLimitEt = null;
        target.personLimitLayout = null;
        target.scrollView = null;
        target.locationLayout = null;
        target.departmentNumTv = null;

        // Each listener captures the target, so removing it stops the views from keeping the
        // screen reachable.
        view2131296550.setOnClickListener(null);
        view2131296550 = null;
        view2131298961.setOnClickListener(null);
        view2131298961 = null;
        view2131296339.setOnClickListener(null);
        view2131296339 = null;
    }
}
