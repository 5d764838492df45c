/*
 * Turns function details into app info entries for the current organisation, one for one and in
 * the same order.
 */
package com.belrebex.qoffice.biz.work.model;

import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class WorkMapperImpl implements WorkMapper {

    @Override
    public List<AppInfoVo> functionsToAppInfo(List<FunctionDetail> functions) {
        // A null list maps to null, and an empty list maps to an empty list.
        if ( functions == null ) {
            return null;
        }

        List<AppInfoVo> list = new ArrayList<AppInfoVo>( functions.size() );
        for ( FunctionDetail detail : functions ) {
            AppInfoVo appInfoVo = new AppInfoVo();
            appInfoVo.setAppId( String.valueOf( detail.getAppId() ) );
            appInfoVo.setName( detail.getAppName() );
            appInfoVo.setTarget( detail.getAction() );
            // The org id is the one current at mapping time and is read again for each item;
            // AppInfoVo fields other than these four are not set here.
            appInfoVo.setOrgId( AccountManager.getInstance().getCurrentOrgId() );
            list.add( appInfoVo );
        }

        return list;
    }
}
