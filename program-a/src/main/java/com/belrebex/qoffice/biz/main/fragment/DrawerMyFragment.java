package com.belrebex.qoffice.biz.main.fragment;

import android.support.v4.app.Fragment;

/**
 * The "my" page of the main screen's portal drawer. Only the class MainActivity places in the
 * drawer stands here; its content comes with the portal part.
 */
public class DrawerMyFragment extends Fragment {
}
