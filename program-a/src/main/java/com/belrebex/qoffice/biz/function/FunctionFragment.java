package com.belrebex.qoffice.biz.function;

import android.support.v4.app.Fragment;

/**
 * The applications tab of the main screen (menu type 1/5). Only the class AppMenuVo names stands
 * here; its content comes with the apps part.
 */
public class FunctionFragment extends Fragment {
}
