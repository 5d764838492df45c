package com.belrebex.qoffice.biz.enterpriseserve;

import android.support.v4.app.Fragment;

/**
 * The "me" tab of the main screen (menu type 1/4). Only the class AppMenuVo and MainActivity name
 * stands here; its content comes with its own part.
 */
public class MyselfFragment extends Fragment {
}
