/*
 * Shared single instance whose cancelTeam ignores both arguments and returns an Observable that
 * fails at once with an AceException of code -1, so subscribers reach only onError.
 */
package com.belrebex.qoffice.biz.open.team.data;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;

import io.reactivex.Observable;

/**
 * 团队服务：解散团队（本工程的协议里没有团队服务的客户端，调用以错误结束）
 */
public class TeamApiWrapper extends BaseManager {

    private static final TeamApiWrapper INSTANCE = new TeamApiWrapper();

    public static TeamApiWrapper getInstance() {
        return INSTANCE;
    }

    public Observable<Object> cancelTeam(long teamId, String passwordMd5) {
        return Observable.error(new AceException(-1, "team service not available"));
    }
}
