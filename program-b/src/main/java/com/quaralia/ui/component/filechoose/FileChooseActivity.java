/*
 * Shows a full-screen list for browsing local storage and picking one file, whose absolute path is
 * handed back to the caller before the screen closes. Browsing starts only once storage permission
 * is held, either at creation or in the permission callback, and initView must run before
 * pathStack, dataList or adapter are used. loadFiles turns a directory into row maps keyed type,
 * path, name and optional icon. The adapter draws the shared dataList, and pathStack records each
 * directory entered so goBack can rebuild the previous listing.
 */
package com.quaralia.ui.component.filechoose;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.common2.ActivityUtils;
import app.common.file.DirectoryUtils;
import app.common.file.FileUtils;
import app.common.util.PermissionUtils;
import app.dialog.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地文件选择界面
 */
public class FileChooseActivity extends FrmBaseActivity {

    /**
     * Comes from the "rootPath" intent extra, or else the external storage directory; it is the
     * top of navigation.
     */
    public String rootPath;
    public FileAdapter adapter;
    /**
     * Replaced as a whole on each navigation step; the adapter reads this field directly, so
     * notifyDataSetChanged is enough to show the new list.
     */
    public List<Map<String, Object>> dataList;
    /**
     * Directories entered below rootPath, with the one shown on top; empty means the root listing
     * is shown.
     */
    public ArrayList<String> pathStack;
    public ListView listView;

    /**
     * Sets no "rootPath" extra, so the picker opens at external storage; the chosen path comes
     * back through the fragment's result callback under requestCode.
     */
    public static void launchForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), FileChooseActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared navigation bar is hidden because the layout set below is shown alone.
        pageControl.getNbBar().getRootView().setWillNotDraw(true);
        pageControl.getNbBar().getRootView().setVisibility(View.GONE);

        setLayout(R.layout.frm_localfilelist_activity);
        setTitle(getString(R.string.file_local));
        // Without permission, initView is deferred to onRequestPermissionsResult, and the list
        // fields stay null until then.
        if (!PermissionUtils.hasPermission(getContext(), PermissionUtils.STORAGE_PERMISSION)) {
            PermissionUtils.requestPermission(getContext(), PermissionUtils.STORAGE_PERMISSION, PermissionUtils.REQUEST_STORAGE_PERMISSION);
        } else {
            initView();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.REQUEST_STORAGE_PERMISSION) {
            try {
                // Permission is checked again rather than read from grantResults.
                if (PermissionUtils.hasPermission(getContext(), PermissionUtils.STORAGE_PERMISSION)) {
                    initView();
                } else {
                    DialogUtils.showPermissionDialog(getContext(), getString(R.string.permission_storage), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both dialog buttons close the screen, because no list can be shown
                            // without storage access.
                            PermissionUtils.openAppSettings(getActivity());
                            finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回退
     */
    public void goBack() {
        // The top of pathStack is the directory now shown, so the previous listing is the second
        // entry from the top. With [root/A, root/A/B], root/A is loaded and root/A/B is popped;
        // with one entry, rootPath is reloaded; with none, the screen closes.
        if (pathStack.size() == 0) {
            finish();
            return;
        } else if (pathStack.size() == 1) {
            dataList = loadFiles(rootPath);
        } else {
            dataList = loadFiles(pathStack.get(pathStack.size() - 2));
        }
        if (pathStack.size() > 0) {
            pathStack.remove(pathStack.size() - 1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 文件列表
     *
     * @param path 路径
     * @return List<Map<String,Object>>
     */
    public final List<Map<String, Object>> loadFiles(String path) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        List<File> files = DirectoryUtils.listFiles(path);
        // An empty path gives a single row that leads into rootPath instead of a listing.
        if (path.equals("")) {
            map = new HashMap<String, Object>();
            map.put("type", "dir");
            map.put("path", rootPath);
            map.put("name", getString(R.string.file_sdcard));
            map.put("icon", R.mipmap.img_fc_sdcard);
            list.add(map);
            return list;
        }
        // Every other listing starts with a back row, labelled with the storage name at the root
        // and with the folder name below it.
        map = new HashMap<String, Object>();
        map.put("type", "back");
        map.put("path", "");
        map.put("name", path.equals(rootPath) ? getString(R.string.file_sdcard) : new File(path).getName());
        map.put("icon", R.mipmap.img_fc_back);
        list.add(map);

        // Rows keep the order given by DirectoryUtils.listFiles. File rows carry no icon key, so
        // the adapter picks an icon from the file name.
        for (File file : files) {
            if (file.isDirectory()) {
                map = new HashMap<String, Object>();
                map.put("type", "dir");
                map.put("path", file.getAbsolutePath());
                map.put("name", file.getName());
                map.put("icon", R.mipmap.img_folder);
                list.add(map);
            } else {
                map = new HashMap<String, Object>();
                map.put("type", "file");
                map.put("path", file.getAbsolutePath());
                map.put("name", file.getName());
                list.add(map);
            }

        }
        return list;
    }

    /**
     * 初始化view
     */
    public void initView() {
        pathStack = new ArrayList<>();
        rootPath = getIntent().getStringExtra("rootPath");
        // Falls back to external storage when no usable path was passed.
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = Environment.getExternalStorageDirectory().getPath();
        }
        if (!TextUtils.isEmpty(rootPath)) {
            dataList = loadFiles(rootPath);
        } else {
            // With no root, the list is empty and the user is told no storage was found.
            dataList = new ArrayList<>();
            toast(getString(R.string.file_no_sdcard));
        }
        // The list view id is looked up by name through ResManager.
        listView = findViewById(ResManager.getIdInt("lv"));
        adapter = new FileAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // A directory row pushes its path and loads it, a back row steps up through
                    // goBack, and any other row is a file whose path is set as the result before
                    // the screen closes.
                    if ((dataList.get(position).get("type")).equals("dir")) {
                        String path = dataList.get(position).get("path").toString();
                        pathStack.add(path);
                        dataList = loadFiles(path);
                        adapter.notifyDataSetChanged();
                    } else if ((dataList.get(position).get("type")).equals("back")) {
                        goBack();
                    } else {

                        String path = dataList.get(position).get("path").toString();
                        ActivityUtils.setResultData(pageControl.getActivity(), path);
                        finish();
                    }
                } catch (Exception e) {
                    finish();
                }
            }
        });

    }

    public class FileAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public FileAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Reads the outer dataList on each call, so the row count follows every replacement of
         * that field.
         */
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so its child views are found
            // only once.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.frm_localfilelist_adapter1, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.fc_img);
                holder.title = (TextView) convertView.findViewById(R.id.fc_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String name = (String) dataList.get(position).get("name");

            // An explicit icon key wins; otherwise FileUtils.getFileIcon maps the name, and a
            // result of 0 falls back to the default document image.
            int icon = dataList.get(position).containsKey("icon") ? (int) dataList.get(position).get("icon") : FileUtils.getFileIcon(name);
            if (icon == 0) {
                icon = R.mipmap.document_default;
            }
            // Glide loads the drawable resource id into the row image, tied to the activity.
            Glide.with(pageControl.getActivity()).load(icon).into(holder.icon);
            holder.title.setText(name);
            return convertView;
        }

    }

    /**
     * Holds one row's icon and title views so they are not looked up again when the row is reused.
     */
    public final class ViewHolder {
        public ImageView icon;
        public TextView title;

    }
}
