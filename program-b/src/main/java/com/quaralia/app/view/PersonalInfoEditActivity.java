/*
 * Builds a one-field edit screen: the title comes from the "title" extra or a default string, the
 * first nav-bar text button becomes a visible Save button, and the clear icon empties the field.
 * The presenter is created from the pool with pageControl and this activity, then started.
 * onValueChanged writes a value into the field, and Save passes the trimmed text to
 * presenter.save.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.IPersonalInfoEdit;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.callback.ValueListener;
import app.factory.PoolHolder;
import app.ui.binding2.EditActivityBinding;

/**
 * Edits one personal-info field ("/activity/personalinfoedit", extras "key", "text", "title").
 * Saving hands the value to the presenter, which checks its format, sends it and returns it as
 * the result ("key", "text").
 */
@Route(path = "/activity/personalinfoedit")
public class PersonalInfoEditActivity extends FrmBaseActivity implements ValueListener {

    public EditActivityBinding binding;

    public IPersonalInfoEdit.IPersenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EditActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        String title = getIntent().getStringExtra("title");
        // An empty or missing extra falls back to the default title.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.user_info_title) : title);
        getNbViewHolder().textButtons[0].setText(getString(R.string.save));
        getNbViewHolder().textButtons[0].setVisibility(View.VISIBLE);
        binding.ivClear.setOnClickListener(v -> binding.et.setText(""));
        // The cast throws at runtime if the pool returns another type for this name.
        presenter = (IPersonalInfoEdit.IPersenter) PoolHolder.presenterPool.create("PersonalInfoEditPresenter", pageControl, this);
        presenter.start();
    }

    @Override
    public void onValueChanged(String key, String value) {
        binding.et.setText(value);
        // A null value leaves the field empty, and the cursor is moved to the end only for
        // non-null text.
        if (value != null) {
            binding.et.setSelection(value.length());
        }
    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        // Trimming drops leading and trailing spaces, so a whitespace-only entry is saved as an
        // empty string.
        presenter.save(binding.et.getText().toString().trim());
    }

    @Override
    protected void onDestroy() {
        // The check covers a destroy that happens before onCreate has assigned the presenter.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
