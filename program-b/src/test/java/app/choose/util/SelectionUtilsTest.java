/*
 * Tests SelectionUtils' static helpers on hand-built beans. updateOuUserState sets canSelect and
 * selected on a department's people, and selected on its sub-departments. updateGroupUserState
 * does the same for group members, and removeSelected trims a row list. Each test checks the flags
 * written back onto the very objects it passed in, so the assertions depend on the helpers
 * changing their inputs in place rather than returning copies.
 */
package app.choose.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The person picker's rules for what a list row may be and is: excluded people (by guid or
 * sequence id) can't be chosen, a picker that needs an IM id (canRepeat) refuses people without one,
 * rows already chosen show as chosen, and "clear" drops only what may be chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionUtilsTest {

    /**
     * Sets only the two ids the helpers compare. The chosen set gets its own instance of a person,
     * so a match has to be found by id and not by object reference.
     */
    private static UserBean user(String guid, String seq) {
        UserBean u = new UserBean();
        u.userguid = guid;
        u.sequenceid = seq;
        return u;
    }

    @Test
    public void departmentRowsFollowExclusionsIdRuleAndChosenSet() {
        OUBean ou = new OUBean();
        ou.ouguid = "ou-0201";
        UserBean wang = user("u-0003", "1003");
        UserBean zhao = user("u-0004", "1004");
        UserBean noIm = user("u-0005", "");
        UserBean excludedBySeq = user("u-0006", "1006");
        ou.userlist.addAll(Arrays.asList(wang, zhao, noIm, excludedBySeq));
        OUBean sub = new OUBean();
        sub.ouguid = "ou-020101";
        ou.oulist.add(sub);

        LinkedHashSet<UserBean> chosen = new LinkedHashSet<>(Arrays.asList(user("u-0003", "1003")));
        LinkedHashSet<OUBean> chosenOus = new LinkedHashSet<>();
        OUBean chosenSub = new OUBean();
        chosenSub.ouguid = "ou-020101";
        chosenOus.add(chosenSub);
        // The exclusion list holds zhao's guid and excludedBySeq's sequence id, so the test
        // expects either kind of id to exclude a person.
        List<String> unable = Arrays.asList("u-0004", "1006");

        // The last argument true turns on the IM-id rule, under which noIm (empty sequence id)
        // must end up unselectable while wang stays selectable.
        SelectionUtils.updateOuUserState(chosenOus, chosen, unable, ou, true);

        assertTrue(wang.canSelect);
        assertTrue(wang.selected);
        assertFalse(zhao.canSelect);
        assertFalse(zhao.selected);
        assertFalse(noIm.canSelect);
        assertFalse(excludedBySeq.canSelect);
        // sub and chosenSub are separate objects sharing only ouguid, so a department counts as
        // chosen by its guid.
        assertTrue(sub.selected);

        // without the IM-id rule a person with no sequence id may be chosen
        SelectionUtils.updateOuUserState(null, null, null, ou, false);
        assertTrue(noIm.canSelect);
        assertTrue(zhao.canSelect);
    }

    @Test
    public void groupMembersAreMatchedToChosenPeopleAndClearKeepsLockedRows() {
        GroupUserBean li = new GroupUserBean();
        li.objectguid = "u-0002";
        li.sequenceid = "1002";
        li.objectname = "李四";
        GroupUserBean wang = new GroupUserBean();
        wang.objectguid = "u-0003";
        wang.sequenceid = "1003";
        wang.objectname = "王五";
        List<GroupUserBean> members = Arrays.asList(li, wang);

        LinkedHashSet<UserBean> chosen = new LinkedHashSet<>();
        chosen.add(li.convert2UserBean());
        // li is chosen through its converted UserBean, and wang's guid is excluded. The last
        // argument false leaves the IM-id rule off.
        SelectionUtils.updateGroupUserState(chosen, Arrays.asList("u-0003"), members, false);
        assertTrue(li.selected);
        assertTrue(li.canSelect);
        assertFalse(wang.canSelect);

        List<Selectable> rows = new ArrayList<>(members);
        // Expected to drop li (chosen and selectable) and clear his selected flag, while wang
        // stays because he can't be chosen.
        SelectionUtils.removeSelected(rows);
        assertEquals(1, rows.size());
        assertEquals(wang, rows.get(0));
        assertFalse(li.selected);
    }
}
