/*
 * Declares conversions from baasorgcache protocol records to the app's view objects for MapStruct.
 * INSTANCE is obtained through Mappers.getMapper, which loads the implementing class
 * ZhuanbanMapperImpl. Target properties with no source are ignored rather than reported, so they
 * keep their defaults.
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

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class ZhuanbanMapper {

    public static ZhuanbanMapper INSTANCE = Mappers.getMapper(ZhuanbanMapper.class);

    public abstract ArrayList<UserVo> userProfileToVo(ArrayList<ZBUserProfile> zbUserProfiles);

    public abstract UserVo userProfileToVo(ZBUserProfile zbUserProfile);

    public abstract ArrayList<UserVo> userExtProfileToVo(ArrayList<ZBUserProfileExt> zbUserProfileExts);

    /**
     * The ext record nests the basic profile, so uid, mobile, home phone and name are read through
     * userProfile; deptName and postLevel match by name on the ext record itself.
     */
    @Mappings({
            @Mapping(source = "userProfile.uid", target = "uid"),
            @Mapping(source = "userProfile.mobile", target = "mobile"),
            @Mapping(source = "userProfile.homePhone", target = "homePhone"),
            @Mapping(source = "userProfile.name", target = "name")
    })
    public abstract UserVo userExtProfileToVo(ZBUserProfileExt zbUserProfileExt);

    public abstract ArrayList<ZBOrgVo> listAceToVo(ArrayList<ZBOrg> zbOrgs);

    public abstract ZBOrgVo aceToVo(ZBOrg zbOrg);

    /**
     * id and desc differ in name from departmentId and description, so they are mapped explicitly;
     * the remaining fields match by name.
     */
    @Mappings({
            @Mapping(source = "id", target = "departmentId"),
            @Mapping(source = "desc", target = "description")
    })
    public abstract BranchVo deptInfoToVo(BaasDepartmentInfo departmentInfo);
}
