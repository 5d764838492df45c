/*
 * Implements the ZhuanbanMapper conversions with plain field copies. Each list method returns null
 * for a null list and otherwise converts element by element in order through the matching
 * single-record method; each single-record method returns null for a null record. The ext user
 * conversion reads the nested ZBUserProfile through private helpers that stop at the first null
 * and return null, or 0 for uid, and only non-null strings overwrite the new UserVo.
 */
package com.belrebex.qoffice.biz.zhuanban.data.model.mapper;

import com.belrebex.protocol.baasorgcache.BaasDepartmentInfo;
import com.belrebex.protocol.baasorgcache.ZBOrg;
import com.belrebex.protocol.baasorgcache.ZBUserProfile;
import com.belrebex.protocol.baasorgcache.ZBUserProfileExt;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;

import java.util.ArrayList;

public class ZhuanbanMapperImpl extends ZhuanbanMapper {

    @Override
    public ArrayList<UserVo> userProfileToVo(ArrayList<ZBUserProfile> zbUserProfiles) {
        if ( zbUserProfiles == null ) {
            return null;
        }

        ArrayList<UserVo> arrayList = new ArrayList<UserVo>();
        // A null element is not skipped: userProfileToVo returns null for it, so the result list
        // holds a null at that position.
        for ( ZBUserProfile zBUserProfile : zbUserProfiles ) {
            arrayList.add( userProfileToVo( zBUserProfile ) );
        }

        return arrayList;
    }

    @Override
    public UserVo userProfileToVo(ZBUserProfile zbUserProfile) {
        if ( zbUserProfile == null ) {
            return null;
        }

        // Copies name, uid and mobile through setters and customField, homePhone and jobCode
        // directly; deptName and postLevel are not copied here.
        UserVo userVo = new UserVo();

        userVo.setName( zbUserProfile.getName() );
        userVo.setUid( zbUserProfile.getUid() );
        userVo.setMobile( zbUserProfile.getMobile() );
        userVo.customField = zbUserProfile.getCustomField();
        userVo.homePhone = zbUserProfile.getHomePhone();
        userVo.jobCode = zbUserProfile.getJobCode();

        return userVo;
    }

    @Override
    public ArrayList<UserVo> userExtProfileToVo(ArrayList<ZBUserProfileExt> zbUserProfileExts) {
        if ( zbUserProfileExts == null ) {
            return null;
        }

        ArrayList<UserVo> arrayList = new ArrayList<UserVo>();
        for ( ZBUserProfileExt zBUserProfileExt : zbUserProfileExts ) {
            arrayList.add( userExtProfileToVo( zBUserProfileExt ) );
        }

        return arrayList;
    }

    @Override
    public UserVo userExtProfileToVo(ZBUserProfileExt zbUserProfileExt) {
        if ( zbUserProfileExt == null ) {
            return null;
        }

        UserVo userVo = new UserVo();

        String mobile = userProfileUserProfileMobile( zbUserProfileExt );
        // A missing nested profile or null mobile skips the setter, leaving UserVo's own default
        // in place; name and home phone follow the same rule.
        if ( mobile != null ) {
            userVo.setMobile( mobile );
        }
        String name = userProfileUserProfileName( zbUserProfileExt );
        if ( name != null ) {
            userVo.setName( name );
        }
        // uid is set even when the nested profile is missing, as 0; ZBUserViewHolder.bind then
        // passes a null avatar id because it checks uid <= 0.
        userVo.setUid( userProfileUserProfileUid( zbUserProfileExt ) );
        String homePhone = userProfileUserProfileHomePhone( zbUserProfileExt );
        if ( homePhone != null ) {
            userVo.homePhone = homePhone;
        }
        // These two come from the outer ext record, not the nested profile, and are copied even
        // when null.
        userVo.setDeptName( zbUserProfileExt.getDeptName() );
        userVo.setPostLevel( zbUserProfileExt.getPostLevel() );

        return userVo;
    }

    @Override
    public ArrayList<ZBOrgVo> listAceToVo(ArrayList<ZBOrg> zbOrgs) {
        if ( zbOrgs == null ) {
            return null;
        }

        ArrayList<ZBOrgVo> arrayList = new ArrayList<ZBOrgVo>();
        for ( ZBOrg zBOrg : zbOrgs ) {
            arrayList.add( aceToVo( zBOrg ) );
        }

        return arrayList;
    }

    @Override
    public ZBOrgVo aceToVo(ZBOrg zbOrg) {
        if ( zbOrg == null ) {
            return null;
        }

        ZBOrgVo zBOrgVo = new ZBOrgVo();

        // Only group id, org id and name are copied.
        zBOrgVo.setGroupId( zbOrg.getGroupId() );
        zBOrgVo.setOrgId( zbOrg.getOrgId() );
        zBOrgVo.setName( zbOrg.getName() );

        return zBOrgVo;
    }

    @Override
    public BranchVo deptInfoToVo(BaasDepartmentInfo departmentInfo) {
        if ( departmentInfo == null ) {
            return null;
        }

        BranchVo branchVo = new BranchVo();

        // description comes from desc and departmentId from id, as the @Mapping lines declare; the
        // remaining fields share names with the source.
        branchVo.description = departmentInfo.getDesc();
        branchVo.setDepartmentId( departmentInfo.getId() );
        branchVo.setName( departmentInfo.getName() );
        branchVo.setOrgId( departmentInfo.getOrgId() );
        branchVo.parentId = departmentInfo.getParentId();
        branchVo.parentIds = departmentInfo.getParentIds();
        branchVo.sequence = departmentInfo.getSequence();
        branchVo.version = departmentInfo.getVersion();
        branchVo.type = departmentInfo.getType();

        return branchVo;
    }

    /**
     * Example: an ext record whose userProfile is null returns null here, so userExtProfileToVo
     * skips setMobile.
     */
    private String userProfileUserProfileMobile(ZBUserProfileExt zBUserProfileExt) {
        if ( zBUserProfileExt == null ) {
            return null;
        }
        ZBUserProfile userProfile = zBUserProfileExt.getUserProfile();
        if ( userProfile == null ) {
            return null;
        }
        String mobile = userProfile.getMobile();
        if ( mobile == null ) {
            return null;
        }
        return mobile;
    }

    private String userProfileUserProfileName(ZBUserProfileExt zBUserProfileExt) {
        if ( zBUserProfileExt == null ) {
            return null;
        }
        ZBUserProfile userProfile = zBUserProfileExt.getUserProfile();
        if ( userProfile == null ) {
            return null;
        }
        String name = userProfile.getName();
        if ( name == null ) {
            return null;
        }
        return name;
    }

    /**
     * The result is a primitive long, so missing links yield 0L instead of null and the caller
     * sets it unconditionally.
     */
    private long userProfileUserProfileUid(ZBUserProfileExt zBUserProfileExt) {
        if ( zBUserProfileExt == null ) {
            return 0L;
        }
        ZBUserProfile userProfile = zBUserProfileExt.getUserProfile();
        if ( userProfile == null ) {
            return 0L;
        }
        long uid = userProfile.getUid();
        return uid;
    }

    private String userProfileUserProfileHomePhone(ZBUserProfileExt zBUserProfileExt) {
        if ( zBUserProfileExt == null ) {
            return null;
        }
        ZBUserProfile userProfile = zBUserProfileExt.getUserProfile();
        if ( userProfile == null ) {
            return null;
        }
        String homePhone = userProfile.getHomePhone();
        if ( homePhone == null ) {
            return null;
        }
        return homePhone;
    }
}
