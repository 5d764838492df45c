/*
 * Passes a team cancellation, with the password hash argument, straight to the TeamApiWrapper
 * given at construction and returns its Observable unchanged.
 */
package com.belrebex.qoffice.biz.open.team.data;

import io.reactivex.Observable;

/**
 * 团队管理
 */
public class OpenTeamManager {

    private final TeamApiWrapper mApiWrapper;

    public OpenTeamManager(TeamApiWrapper apiWrapper) {
        mApiWrapper = apiWrapper;
    }

    public Observable<Object> cancelTeam(long teamId, String passwordMd5) {
        return mApiWrapper.cancelTeam(teamId, passwordMd5);
    }
}
