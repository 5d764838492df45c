package com.belrebex.minisinglesdk.myminipopfunction;

public interface OnTokenCallBack {
    void OnSuccess(String token);
}
