/*
 * Callback for ShakeDetector, invoked on each accelerometer reading above its threshold.
 */
package com.renlara.limoner.util;

public interface ShakeListener {
    void onShake();
}
