/*
 * Sits between a data load and its caller: on success it records the daily sentence on the
 * DataManager before passing it on.
 */
package com.renlara.limoner;

import com.renlara.limoner.entity.DailySentence;
import com.renlara.limoner.entity.Response;

/**
 * Wraps another callback. Only the onSuccess path stores the payload as dailySentence, then forwards
 * it through onSuccess; onFailure forwards it unchanged.
 */
class DailySentenceCallback implements LoadCallback {
    final DataManager dataManager;
    private final LoadCallback callback;

    DailySentenceCallback(DataManager dataManager, LoadCallback callback) {
        this.dataManager = dataManager;
        this.callback = callback;
    }

    /**
     * Because storing comes before forwarding, a caller that reads dataManager.dailySentence in
     * onSuccess sees the new value.
     */
    public void storeAndForward(Response response, DailySentence sentence) {
        // The stored sentence is replaced even when sentence is null.
        this.dataManager.dailySentence = sentence;
        this.callback.onSuccess(response, sentence);
    }

    @Override
    public void onSuccess(Response response, Object payload) {
        // The cast lets null through; any other payload type throws ClassCastException before
        // anything is stored or forwarded.
        storeAndForward(response, (DailySentence) payload);
    }

    public void forward(Response response, DailySentence sentence) {
        // Failure never touches dataManager.dailySentence, so the previous sentence stays.
        this.callback.onFailure(response, sentence);
    }

    @Override
    public void onFailure(Response response, Object payload) {
        forward(response, (DailySentence) payload);
    }
}
