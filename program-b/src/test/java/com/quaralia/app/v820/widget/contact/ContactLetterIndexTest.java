package com.quaralia.app.v820.widget.contact;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.quaralia.app.v820.main.contact.bean.ContactData;
import com.quaralia.core.application.FrmApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The side letter index of a letter-sorted member list (my contact group's members): touching a
 * letter goes to the first member under it, lowercase letters match, and a letter no member has
 * goes nowhere.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class ContactLetterIndexTest {

    private static ContactData.ListBean member(String name, String letter) {
        ContactData.ListBean bean = new ContactData.ListBean();
        bean.objectname = name;
        bean.letter = letter;
        return bean;
    }

    @Test
    public void letterGoesToFirstMemberUnderIt() {
        List<ContactData.ListBean> list = new ArrayList<>();
        list.add(member("安然", "A"));
        list.add(member("艾琳", "a"));
        list.add(member("白雪", "B"));
        list.add(member("123", "#"));
        ContactData data = new ContactData();
        data.setList(list);

        ContactRecyclerView view = new ContactRecyclerView(RuntimeEnvironment.getApplication(), data);

        assertEquals(0, view.findLetterPosition('A'));
        assertEquals(2, view.findLetterPosition('B'));
        assertEquals(3, view.findLetterPosition('#'));
        assertEquals(-1, view.findLetterPosition('Z'));
    }
}
