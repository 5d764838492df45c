package com.belrebex.qoffice.biz.workbench.data;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.router.model.MemberAble;

import io.reactivex.Observable;

import java.util.List;

/**
 * 日程：当前团队及成员，日程各项（便签 1、通知 2、会议 3、提醒 5、假期 6、团队日程 7、日历 10）
 */
public interface TeamScheduleManager {

    int TYPE_MEMO = 1;
    int TYPE_TEAM_REMIND = 2;
    int TYPE_MEETING = 3;
    int TYPE_NEW_REMIND = 5;
    int TYPE_HOLIDAY = 6;
    int TYPE_TEAM_SCHEDULE = 7;
    int TYPE_CALENDAR = 10;

    //本地缓存的团队，没有团队时为null
    TeamMemberDetailVo getTeamDetailFromLocal();

    //刷新团队，完成后发送 EventGetTeamDetail
    void getTeamDetailsFromNet();

    //新建（teamId 为 0）或修改团队，完成后发送 EventModifyTeam
    Observable<Long> saveTeam(TeamMemberDetailVo team);

    //时间段 [start, end) 内的日程；type 0 为全部；uids 为空时是自己的日程，否则是这些人的
    Observable<List<WorkbenchDetailVo>> getWorkbenchList(int type, long start, long end, List<String> uids);

    //一项日程，按 clazz 读出（id、内容、时间、创建人、状态、成员及其回复，以及保存时的设置）
    <T> Observable<T> getDetail(long id, Class<T> clazz);

    //保存一项日程（id 为 0 时新建），vo 为其设置；返回 id
    Observable<Long> save(int type, long id, String content, long beginTime, long endTime,
                          List<? extends MemberAble> members, Object vo);

    Observable<Boolean> delete(long id);

    //创建人设置状态（1 取消）
    Observable<Boolean> setStatus(long id, int status);

    //成员回复（1 已读，2 签到，3 拒绝）
    Observable<Boolean> reply(long id, int status, String reply);

    //创建人立即提醒部分成员
    Observable<Boolean> remindMembers(long id, List<? extends MemberAble> members, String content, boolean msg, boolean phone);

    //当前组织里本地保存的同事（选择成员用）
    List<MemberVo> getOrgMembers();
}
