/*
 * Implements the FunctionMapper conversions field by field, and each method returns null for null
 * input. Small-app package data is an object in view objects but a JSON string in responses and
 * database rows, and Jsons converts between the two. Group trees are converted recursively: each
 * group maps its apps through ace2Vo and its child groups through ace2GroupList again.
 */
package com.belrebex.qoffice.biz.function.model;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.component.util.Jsons;
import com.belrebex.protocol.baasappclient.BaasAppDetail;
import com.belrebex.protocol.baasappclient.BaasGroupApp;

import java.util.ArrayList;
import java.util.List;

public class FunctionMapperImpl implements FunctionMapper {

    @Override
    public SmallAppInfo dbToVo(SmallAppEntity entity) {
        if ( entity == null ) {
            return null;
        }

        SmallAppInfo smallAppInfo = new SmallAppInfo();

        smallAppInfo.setAppId( entity.getAppId() );
        smallAppInfo.setAppName( entity.getAppName() );
        smallAppInfo.setAppUrl( entity.getAppUrl() );
        smallAppInfo.setIconUrl( entity.getIconUrl() );
        smallAppInfo.setVersion( entity.getVersion() );
        smallAppInfo.setAppSecret( entity.getAppSecret() );
        smallAppInfo.setMd5( entity.getMd5() );
        smallAppInfo.setDevelopName( entity.getDevelopName() );
        smallAppInfo.setGmtModified( entity.getGmtModified() );
        // The stored config is JSON text, parsed here into the SDK's config bean.
        smallAppInfo.setConfig( Jsons.fromJson( entity.getConfig(), SmallAppInfo.ConfigBean.class ) );

        return smallAppInfo;
    }

    @Override
    public FunctionDetail dbToVo(FunctionEntity entity) {
        if ( entity == null ) {
            return null;
        }

        FunctionDetail functionDetail = new FunctionDetail();

        // The entity's orgId is dropped because the view object has no such field.
        functionDetail.setAppId( entity.getAppId() );
        functionDetail.setAppName( entity.getAppName() );
        functionDetail.setIconUrl( entity.getIconUrl() );
        functionDetail.setType( entity.getType() );
        functionDetail.setAction( entity.getAction() );
        functionDetail.setMarkType( entity.getMarkType() );
        functionDetail.setSmallApp( Jsons.fromJson( entity.getSmallApp(), SmallAppVo.class ) );
        functionDetail.setAuthFlag( entity.getAuthFlag() );

        return functionDetail;
    }

    @Override
    public FunctionEntity voToDb(FunctionDetail detail, long orgId) {
        if ( detail == null ) {
            return null;
        }

        FunctionEntity functionEntity = new FunctionEntity();

        // orgId comes from the caller rather than the detail, which is how FunctionManager tags
        // each app row with the organisation it was loaded for.
        functionEntity.setOrgId( orgId );
        functionEntity.setAppId( detail.getAppId() );
        functionEntity.setAppName( detail.getAppName() );
        functionEntity.setIconUrl( detail.getIconUrl() );
        functionEntity.setType( detail.getType() );
        functionEntity.setAction( detail.getAction() );
        functionEntity.setMarkType( detail.getMarkType() );
        // The package is stored as JSON text and dbToVo parses it back, so both must stay in step
        // when SmallAppVo changes.
        functionEntity.setSmallApp( Jsons.toJson( detail.getSmallApp() ) );
        functionEntity.setAuthFlag( detail.getAuthFlag() );

        return functionEntity;
    }

    @Override
    public FunctionDetail ace2Vo(BaasAppDetail appDetail) {
        if ( appDetail == null ) {
            return null;
        }

        FunctionDetail functionDetail = new FunctionDetail();

        functionDetail.setAppId( appDetail.getAppId() );
        functionDetail.setAppName( appDetail.getAppName() );
        functionDetail.setIconUrl( appDetail.getIconUrl() );
        functionDetail.setType( appDetail.getType() );
        functionDetail.setAction( appDetail.getAction() );
        functionDetail.setMarkType( appDetail.getMarkType() );
        // The response carries the package as a JSON string, parsed into the same SmallAppVo shape
        // that voToDb writes out.
        functionDetail.setSmallApp( Jsons.fromJson( appDetail.getSmallApp(), SmallAppVo.class ) );
        functionDetail.setAuthFlag( appDetail.getAuthFlag() );

        return functionDetail;
    }

    @Override
    public List<FunctionGroup> ace2GroupList(List<BaasGroupApp> groupApps) {
        if ( groupApps == null ) {
            return null;
        }

        // The result keeps input order with one entry per group, and a null group stays null.
        List<FunctionGroup> list = new ArrayList<FunctionGroup>( groupApps.size() );
        for ( BaasGroupApp baasGroupApp : groupApps ) {
            list.add( baasGroupAppToFunctionGroup( baasGroupApp ) );
        }

        return list;
    }

    protected FunctionGroup baasGroupAppToFunctionGroup(BaasGroupApp baasGroupApp) {
        if ( baasGroupApp == null ) {
            return null;
        }

        FunctionGroup functionGroup = new FunctionGroup();

        functionGroup.setGroupId( baasGroupApp.getGroupId() );
        functionGroup.setGroupName( baasGroupApp.getGroupName() );
        functionGroup.setType( baasGroupApp.getType() );
        functionGroup.setAppList( baasAppDetailListToFunctionDetailArrayList( baasGroupApp.getAppList() ) );
        // Recursion converts child groups to any depth. A null child list leaves groupList null
        // rather than empty.
        List<FunctionGroup> groupList = ace2GroupList( baasGroupApp.getGroupList() );
        if ( groupList != null ) {
            functionGroup.setGroupList( new ArrayList<FunctionGroup>( groupList ) );
        }

        return functionGroup;
    }

    /**
     * A null app list stays null, and each app goes through ace2Vo, so grouped apps convert the
     * same way as single ones.
     */
    protected ArrayList<FunctionDetail> baasAppDetailListToFunctionDetailArrayList(List<BaasAppDetail> list) {
        if ( list == null ) {
            return null;
        }

        ArrayList<FunctionDetail> arrayList = new ArrayList<FunctionDetail>( list.size() );
        for ( BaasAppDetail baasAppDetail : list ) {
            arrayList.add( ace2Vo( baasAppDetail ) );
        }

        return arrayList;
    }
}
