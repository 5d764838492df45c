/*
 * Wires MainActivity's drawer, tab host and five bottom tabs (message, agenda, work, contacts,
 * service) to their views in the layout, and clears those references again. One constructor takes
 * the window's decor view as the search root and delegates to the other, which looks up each view
 * by id and writes it straight into the activity's fields; unbind reverses that. Because the
 * activity fields are assigned from outside the class, they must stay non-private, and renaming a
 * field or an id means changing the matching line here.
 */
package com.belrebex.qoffice.biz.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.FragmentTabHost;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window, so it works only after MainActivity has set its content view;
    // otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class; the quoted field text only names the field in that error.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mDrawerRecyclerView = Utils.findRequiredViewAsType(source, R.id.drawer_recyclerview, "field 'mDrawerRecyclerView'", RecyclerView.class);
    target.mLeftDrawer = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'mLeftDrawer'", LinearLayout.class);
    target.mDrawerContainer = Utils.findRequiredViewAsType(source, R.id.drawer_container, "field 'mDrawerContainer'", FrameLayout.class);
    target.mDrawerTitle = Utils.findRequiredViewAsType(source, R.id.drawer_title, "field 'mDrawerTitle'", TextView.class);
    target.tabMessageIcon = Utils.findRequiredViewAsType(source, R.id.tab_message_icon, "field 'tabMessageIcon'", SimpleDraweeView.class);
    target.tabAgendaIcon = Utils.findRequiredViewAsType(source, R.id.tab_agenda_icon, "field 'tabAgendaIcon'", SimpleDraweeView.class);
    target.tabAgendaTv = Utils.findRequiredViewAsType(source, R.id.tab_agenda_tv, "field 'tabAgendaTv'", TextView.class);
    target.tabWorkIcon = Utils.findRequiredViewAsType(source, R.id.tab_work_icon, "field 'tabWorkIcon'", SimpleDraweeView.class);
    target.tabContactsIcon = Utils.findRequiredViewAsType(source, R.id.tab_contacts_icon, "field 'tabContactsIcon'", SimpleDraweeView.class);
    target.tabServiceIcon = Utils.findRequiredViewAsType(source, R.id.tab_service_icon, "field 'tabServiceIcon'", SimpleDraweeView.class);
    // The tab host uses the platform id android.R.id.tabhost rather than an app id, so the layout
    // must declare it with that id.
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
    // Tab containers are bound as plain View, so a view of any class with these ids satisfies the
    // lookup.
    target.mMessageView = Utils.findRequiredView(source, R.id.tab_message, "field 'mMessageView'");
    target.mAgendaView = Utils.findRequiredView(source, R.id.tab_agenda, "field 'mAgendaView'");
    target.mWorkView = Utils.findRequiredView(source, R.id.tab_work, "field 'mWorkView'");
    target.mContactsView = Utils.findRequiredView(source, R.id.tab_contacts, "field 'mContactsView'");
    target.mServiceView = Utils.findRequiredView(source, R.id.tab_service, "field 'mServiceView'");
    target.tabMessageDot = Utils.findRequiredViewAsType(source, R.id.tab_message_dot, "field 'tabMessageDot'", TextView.class);
    target.tabServiceDot = Utils.findRequiredViewAsType(source, R.id.tab_service_dot, "field 'tabServiceDot'", TextView.class);
    target.tabContactsDot = Utils.findRequiredViewAsType(source, R.id.tab_contacts_dot, "field 'tabContactsDot'", TextView.class);
    target.tabMessageTv = Utils.findRequiredViewAsType(source, R.id.tab_message_tv, "field 'tabMessageTv'", TextView.class);
    target.tabAgendaDot = Utils.findRequiredViewAsType(source, R.id.tab_agenda_dot, "field 'tabAgendaDot'", TextView.class);
    target.tabWorkTv = Utils.findRequiredViewAsType(source, R.id.tab_work_tv, "field 'tabWorkTv'", TextView.class);
    target.tabWorkDot = Utils.findRequiredViewAsType(source, R.id.tab_work_dot, "field 'tabWorkDot'", TextView.class);
    target.tabContactTv = Utils.findRequiredViewAsType(source, R.id.tab_contact_tv, "field 'tabContactTv'", TextView.class);
    target.tabServiceTv = Utils.findRequiredViewAsType(source, R.id.tab_service_tv, "field 'tabServiceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target and clearing the field before nulling the views means a second unbind
    // throws instead of silently running again.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view hierarchy be collected even while the activity
    // object is still referenced.
    target.mDrawerLayout = null;
    target.mDrawerRecyclerView = null;
    target.mLeftDrawer = null;
    target.mDrawerContainer = null;
    target.mDrawerTitle = null;
    target.tabMessageIcon = null;
    target.tabAgendaIcon = null;
    target.tabAgendaTv = null;
    target.tabWorkIcon = null;
    target.tabContactsIcon = null;
    target.tabServiceIcon = null;
    target.mTabHost = null;
    target.mMessageView = null;
    target.mAgendaView = null;
    target.mWorkView = null;
    target.mContactsView = null;
    target.mServiceView = null;
    target.tabMessageDot = null;
    target.tabServiceDot = null;
    target.tabContactsDot = null;
    target.tabMessageTv = null;
    target.tabAgendaDot = null;
    target.tabWorkTv = null;
    target.tabWorkDot = null;
    target.tabContactTv = null;
    target.tabServiceTv = null;
  }
}
