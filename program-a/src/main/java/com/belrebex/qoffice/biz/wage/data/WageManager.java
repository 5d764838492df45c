package com.belrebex.qoffice.biz.wage.data;

import com.belrebex.protocol.salarynote.SalaryBrief;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

/**
 * 工资条
 */
public interface WageManager {

    //是否还没有设置工资条密码（首次进入）
    Observable<Boolean> checkFirstLogin();

    //设置或修改工资条密码（首次设置时 oldPassword 为空）
    Completable setPassword(String oldPassword, String newPassword);

    //校验工资条密码
    Completable checkPassword(String password);

    //我的工资条
    Observable<List<SalaryBrief>> getSalaryList(long orgId);
}
