/*
 * Copies service-client responses into the app's data classes property by property. Each method
 * returns null for null input. Otherwise it builds a new target and sets each listed property from
 * the getter of the same name. Target properties not listed here keep the values the new object
 * starts with.
 */
package com.belrebex.qoffice.biz.code.data;

import com.belrebex.protocol.yima.CodeResponse;
import com.belrebex.protocol.yima.HealthCodeRes;

/**
 * Loaded as OneCodeMapper.INSTANCE, because Mappers.getMapper looks for the class named after the
 * interface with an Impl suffix.
 */
public class OneCodeMapperImpl implements OneCodeMapper {
    @Override
    public CodeRespData ace2CodeResponse(CodeResponse codeResponse) {
        // Null in gives null out, and no target is built.
        if ( codeResponse == null ) {
            return null;
        }

        CodeRespData codeRespData = new CodeRespData();

        // Eleven properties are copied one to one, each getter result going to the setter of the
        // same property with no conversion or checks.
        codeRespData.setCodeId( codeResponse.getCodeId() );
        codeRespData.setStatus( codeResponse.getStatus() );
        codeRespData.setIdCard( codeResponse.getIdCard() );
        codeRespData.setRealName( codeResponse.getRealName() );
        codeRespData.setLogoUrl( codeResponse.getLogoUrl() );
        codeRespData.setRefresh( codeResponse.getRefresh() );
        codeRespData.setUserDisplay( codeResponse.getUserDisplay() );
        codeRespData.setDesensitization( codeResponse.getDesensitization() );
        codeRespData.setViewDesensitization( codeResponse.getViewDesensitization() );
        codeRespData.setCodeStr( codeResponse.getCodeStr() );
        codeRespData.setTakeType( codeResponse.getTakeType() );

        return codeRespData;
    }

    @Override
    public HealthCodeRespData ace2HealthCodeRespData(HealthCodeRes healthCodeRes) {
        if ( healthCodeRes == null ) {
            return null;
        }

        HealthCodeRespData healthCodeRespData = new HealthCodeRespData();

        // Sixteen properties are copied one to one, including the risk level, refresh time,
        // display and desensitization fields. A property added to either class is copied only once
        // a line for it is added here.
        healthCodeRespData.setEhealthCode( healthCodeRes.getEhealthCode() );
        healthCodeRespData.setQrImage( healthCodeRes.getQrImage() );
        healthCodeRespData.setImageType( healthCodeRes.getImageType() );
        healthCodeRespData.setStatus( healthCodeRes.getStatus() );
        healthCodeRespData.setIdNo( healthCodeRes.getIdNo() );
        healthCodeRespData.setName( healthCodeRes.getName() );
        healthCodeRespData.setIdType( healthCodeRes.getIdType() );
        healthCodeRespData.setCellphone( healthCodeRes.getCellphone() );
        healthCodeRespData.setRefreshTime( healthCodeRes.getRefreshTime() );
        healthCodeRespData.setRiskLevel( healthCodeRes.getRiskLevel() );
        healthCodeRespData.setIsHave( healthCodeRes.getIsHave() );
        healthCodeRespData.setLogoUrl( healthCodeRes.getLogoUrl() );
        healthCodeRespData.setRefresh( healthCodeRes.getRefresh() );
        healthCodeRespData.setUserDisplay( healthCodeRes.getUserDisplay() );
        healthCodeRespData.setDesensitization( healthCodeRes.getDesensitization() );
        healthCodeRespData.setViewDesensitization( healthCodeRes.getViewDesensitization() );

        return healthCodeRespData;
    }
}
