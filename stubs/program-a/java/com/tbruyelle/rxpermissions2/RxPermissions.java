// Stand-in for RxPermissions (no registry serves it): asks Android for runtime permissions through
// a headless fragment and emits true once every asked permission is granted, false otherwise.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissionsStandIn";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                // A permission revoked by policy is asked for here like any other missing one,
                // while RxPermissions reports it as denied without asking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            String[] asked = missing.toArray(new String[0]);
            if (mActivity instanceof FragmentActivity) {
                supportFragment((FragmentActivity) mActivity).ask(asked, emitter);
            } else {
                frameworkFragment().ask(asked, emitter);
            }
        });
    }

    private SupportRequestFragment supportFragment(FragmentActivity activity) {
        android.support.v4.app.FragmentManager manager = activity.getSupportFragmentManager();
        SupportRequestFragment fragment = (SupportRequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new SupportRequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @SuppressWarnings("deprecation")
    private RequestFragment frameworkFragment() {
        android.app.FragmentManager manager = mActivity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /** Pending requests by request code, answered from the system's permission result. */
    private static final class Pending {
        private final SparseArray<ObservableEmitter<Boolean>> mEmitters = new SparseArray<>();
        private int mNextCode;

        int add(ObservableEmitter<Boolean> emitter) {
            // Each request gets its own code, counting up and kept to the low eight bits, and the
            // system is asked again even when the same permission is already pending, while
            // RxPermissions uses one fixed code and joins a pending request for the same
            // permission.
            int code = mNextCode++ & 0xff;
            mEmitters.put(code, emitter);
            return code;
        }

        void answer(int requestCode, String[] permissions, int[] grantResults) {
            ObservableEmitter<Boolean> emitter = mEmitters.get(requestCode);
            if (emitter == null) {
                return;
            }
            mEmitters.remove(requestCode);
            boolean granted = permissions.length > 0 && grantResults.length == permissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }

    /** Headless fragment for Support Library activities. */
    public static class SupportRequestFragment extends android.support.v4.app.Fragment {
        private final Pending mPending = new Pending();

        public SupportRequestFragment() {
            setRetainInstance(true);
        }

        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            requestPermissions(permissions, mPending.add(emitter));
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            mPending.answer(requestCode, permissions, grantResults);
        }
    }

    /** Headless fragment for plain activities. */
    @SuppressWarnings("deprecation")
    public static class RequestFragment extends android.app.Fragment {
        private final Pending mPending = new Pending();

        public RequestFragment() {
            setRetainInstance(true);
        }

        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            requestPermissions(permissions, mPending.add(emitter));
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            mPending.answer(requestCode, permissions, grantResults);
        }
    }
}
