/*
 * Receives the result of the feedback submission. On success it shows the thanks view over the
 * form and schedules message 1 on the fragment's handler, which backs out after 3000 ms. On
 * failure it shows the server message in a toast and re-enables submit so the user can try again.
 */
package com.renlara.limoner.fragment;

import android.view.View;

import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.R;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.Feedback;
import com.renlara.limoner.entity.Response;

class FeedbackSubmitCallback implements LoadCallback<Feedback> {

    final FeedbackFragment fragment;

    FeedbackSubmitCallback(final FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Response response, Feedback data) {
        View thanksView = ViewUtils.findView(fragment.rootView, R.id.fragment_feedback_thanks);
        thanksView.setVisibility(View.VISIBLE);
        // bringToFront raises the thanks view above its sibling views in the same parent.
        thanksView.bringToFront();

        // 3秒后自行退出
        fragment.handler.sendEmptyMessageDelayed(1, 1000 * 3);
    }

    @Override
    public void onFailure(Response response, Feedback data) {
        ViewUtils.showToast(fragment.getActivity(), "反馈失败了！ --> " + response.getResult().message);
        fragment.submitButton.setEnabled(true);
    }
}
