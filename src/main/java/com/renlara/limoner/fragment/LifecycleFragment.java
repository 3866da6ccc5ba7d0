/*
 * Base fragment that reports its creation and destruction to an optional LifecycleListener. Once
 * the activity exists, it makes its root view clickable but disabled. The listener must be set
 * before onCreate to receive onFragmentCreate.
 */
package com.renlara.limoner.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class LifecycleFragment extends Fragment {

    private LifecycleListener lifecycleListener;

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            // A clickable view consumes touches, so taps do not fall through to views beneath;
            // being disabled keeps it from acting on them.
            view.setClickable(true);
            view.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentCreate();
        }
    }

    @Override
    public void onDestroy() {
        // The listener is notified before super.onDestroy runs.
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentDestroy();
        }

        super.onDestroy();
    }
}
