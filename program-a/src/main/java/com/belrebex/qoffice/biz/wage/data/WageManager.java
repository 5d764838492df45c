package com.belrebex.qoffice.biz.wage.data;

import io.reactivex.Observable;

/**
 * 工资条
 */
public interface WageManager {

    //是否还没有设置工资条密码（首次进入）
    Observable<Boolean> checkFirstLogin();
}
