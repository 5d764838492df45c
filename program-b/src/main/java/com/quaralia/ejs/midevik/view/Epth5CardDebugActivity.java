package com.quaralia.ejs.midevik.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.view.EJSWebLoader;

import app.ui.contract.AppletsFragment;

/**
 * 小程序卡片调试页面：以普通 EJS 页面打开调试卡片（h5://appid.debug/…?type=card）：
 * 调试版小程序包由 AppletsFragment 取得，加载卡片页面
 */
public class Epth5CardDebugActivity extends EJSWebLoader {

    public Epth5Bean epth5Bean;

    @Override
    public void loadBean(Bundle savedInstanceState) {
        super.loadBean(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("epth5bean")) {
            epth5Bean = (Epth5Bean) savedInstanceState.getSerializable("epth5bean");
        } else {
            epth5Bean = (Epth5Bean) getIntent().getSerializableExtra("epth5bean");
        }
    }

    @Override
    public void addFragment(int layout_id) {
        AppletsFragment fragment = AppletsFragment.newInstance(bean, epth5Bean);
        webFragment = fragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(layout_id, fragment);
        ft.commit();
    }
}
