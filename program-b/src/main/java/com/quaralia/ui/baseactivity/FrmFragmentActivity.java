/*
 * Hosts a single fragment inside the framework page. go puts the fragment's class name and any
 * extra arguments into the intent. onCreate then adds a container view to the page, builds the
 * named class through the fragment factory and places the fragment in the container. The class is
 * passed by name, so it must have a constructor the fragment factory can call.
 */
package com.quaralia.ui.baseactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Shows one fragment, named by class in the intent, inside the framework page.
 */
public class FrmFragmentActivity extends FrmBaseActivity {

    public static void go(Context context, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(context, FrmFragmentActivity.class);
        intent.putExtra("fragmentClass", fragmentClass.getName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a context that is not an Activity, such as the Application,
        // requires FLAG_ACTIVITY_NEW_TASK, or the start fails.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The replace transaction below targets the container by this id, so the container needs
        // one.
        container.setId(android.view.View.generateViewId());
        setLayout(container);
        // This runs only on first creation; after a recreation the fragment manager restores the
        // fragments it already held.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra("fragmentClass"));
            // The fragment's arguments are the whole extras bundle, including the "fragmentClass"
            // entry put in by go.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }
}
