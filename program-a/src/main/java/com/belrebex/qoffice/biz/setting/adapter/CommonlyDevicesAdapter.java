/*
 * ListView adapter for the user's commonly used devices, showing each GuardDevice's model and last
 * login time. The row whose IMEI matches this phone's IMEI shows a current-device marker instead
 * of a delete action. On other rows, delete opens a confirmation dialog; confirming asks the login
 * manager to delete the device on the server. Only after the server succeeds is the device removed
 * from deviceList, which is the caller's own list, and the view redrawn.
 */
package com.belrebex.qoffice.biz.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.qoffice.common.ServiceManager;

import java.util.ArrayList;

public class CommonlyDevicesAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GuardDevice> deviceList;
    /**
     * Read once in the constructor and compared with each row's IMEI.
     */
    private String currentImei;

    public CommonlyDevicesAdapter(Context context, ArrayList<GuardDevice> deviceList) {
        this.context = context;
        this.deviceList = deviceList;
        this.currentImei = CommonUtils.getImei(context);
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the GuardDevice.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is created and tagged on first inflate, but its views are looked up again on
        // every bind below.
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_guard_devices, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.delete = (TextView) convertView.findViewById(R.id.delete_device);
        holder.currentDevice = (TextView) convertView.findViewById(R.id.signal_of_devices);
        holder.deviceModel = (TextView) convertView.findViewById(R.id.device_model);
        holder.lastLoginTime = (TextView) convertView.findViewById(R.id.lastest_time_login);

        // The row for this phone hides delete and shows the current-device marker; every other row
        // shows delete and gets a fresh listener.
        if (deviceList.get(position).getImei().equals(currentImei)) {
            holder.currentDevice.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
        } else {
            holder.currentDevice.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
            // Captured as final so the dialog callback removes the device bound at this moment. A
            // recycled view gets a new listener the next time it is bound to a non-current row.
            final GuardDevice device = deviceList.get(position);
            holder.delete.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    CommonDialog commonDialog = new CommonDialog(context, new CommonDialog.onConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The device is deleted on the server first; the row is removed only
                            // after success, using the device captured when the row was bound.
                            ServiceManager.getInstance().getLoginManager().deleteGuardDevice(device.getImei()
                                    , new DefaultCallback<Void>(context) {
                                        @Override
                                        public void onDataSuccess(Void aVoid) {
                                            deviceList.remove(device);
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onProgress(Object o, int i) {

                                        }

                                        // Errors go to DefaultCallback's default handling, and the
                                        // list is left unchanged.
                                        @Override
                                        public void onException(int errno, String errmsg) {
                                            super.onException(errno, errmsg);
                                        }
                                    });
                        }
                    });
                    // The dialog has an empty title; its body is a text view inflated from
                    // dialog_text_view holding the confirmation prompt.
                    commonDialog.setTitle("");
                    TextView contentView = (TextView) LayoutInflater.from(context).inflate(com.belrebex.push.R.layout.dialog_text_view, null);
                    contentView.setText(context.getString(R.string.setting_commonly_devices_ensure_delete));
                    commonDialog.setView(contentView);
                    commonDialog.show();
                }
            });
        }

        holder.deviceModel.setText(deviceList.get(position).getModel());
        // Last login time is multiplied by 1000L to turn seconds into milliseconds in long
        // arithmetic. For example, 1600000000 seconds becomes 1600000000000, which int arithmetic
        // would overflow.
        holder.lastLoginTime.setText(TimeUtils.formatToMinute(deviceList.get(position).getLastLoginTime() * 1000L));

        // The last row hides its split line but keeps its space (INVISIBLE); other rows set it
        // back to VISIBLE because views are recycled.
        if (position == getCount() - 1) {
            convertView.findViewById(R.id.split_line).setVisibility(View.INVISIBLE);
        } else {
            convertView.findViewById(R.id.split_line).setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * Holds the row's text views; its fields are reassigned on each getView.
     */
    class ViewHolder {
        TextView delete;
        TextView deviceModel;
        TextView lastLoginTime;
        TextView currentDevice;
    }
}
