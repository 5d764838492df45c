// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.myminipopfunction;

public interface OnTokenCallBack {
    void OnSuccess(String token);
}
