/*
 * Callbacks that LifecycleFragment fires from its onCreate and onDestroy.
 */
package com.renlara.limoner.fragment;

public interface LifecycleListener {

    void onFragmentCreate();

    void onFragmentDestroy();
}
