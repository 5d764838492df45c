/*
 * Lists the ways to sign, here one handwriting entry that opens EpointSignPadActivity. A tap sends
 * a copy of the incoming intent to the chosen page with request code CODE_SIGNPAD. A successful
 * result with data is returned unchanged as this activity's own result, and the activity then
 * finishes.
 */
package com.quaralia.epointhandwrite;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralia.epointhandwrite.bean.SignTypeMenuBean;
import com.quaralia.epointhandwrite.util.SignPad;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Entrance page of the signature plugin ("goEntrancePage"): the ways to give an opinion; the
 * handwritten one opens the signature pad, whose saved picture is handed back to the caller.
 */
public class EpointSignMenuActivity extends FrmBaseActivity {

    /**
     * The clicked list position indexes this list directly, so titles are built in the same order.
     */
    public final List<SignTypeMenuBean> menus = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.write_board));
        menus.add(new SignTypeMenuBean(R.drawable.selector_type, getString(R.string.write_board), EpointSignPadActivity.class));
        List<String> titles = new ArrayList<>();
        for (SignTypeMenuBean menu : menus) {
            titles.add(menu.getTitle());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Copying getIntent keeps the caller's extras for the target page; only the target
            // class changes.
            Intent intent = new Intent(getIntent());
            intent.setClass(this, menus.get(position).getActivity());
            startActivityForResult(intent, SignPad.CODE_SIGNPAD);
        });
        setLayout(listView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the menu open for another choice.
        if (requestCode == SignPad.CODE_SIGNPAD && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
