/*
 * Feedback form that checks the content and contact fields, then sends them with a
 * FeedbackRequest. Submitting disables the button until FeedbackSubmitCallback reports back. On
 * success it shows a thanks view and posts message 1 to FeedbackMessageHandler, which goes back
 * after three seconds. On failure it re-enables the button. onDestroy removes the pending message
 * so the delayed back press cannot run after the fragment is destroyed.
 */
package com.renlara.limoner.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.R;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.Feedback;
import com.renlara.limoner.request.FeedbackRequest;

/**
 * Sends feedback to app backend.
 */
public class FeedbackFragment extends LifecycleFragment implements View.OnClickListener {

    /**
     * Package-visible so FeedbackSubmitCallback can reach the thanks view and the submit button.
     */
    View rootView;

    Button submitButton;

    private EditText contentInput;

    private EditText contactInput;

    Handler handler = new FeedbackMessageHandler(this);

    /**
     * Handles the result of submitting the feedback.
     */
    private LoadCallback<Feedback> submitCallback = new FeedbackSubmitCallback(this);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is cached, so the inputs keep their text when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_feedback, null);
            TextView titleText = (TextView) rootView.findViewById(R.id.action_bar_title);
            titleText.setText(getString(R.string.feedback));

            contentInput = (EditText) rootView.findViewById(R.id.fragment_feedback_content);
            contactInput = (EditText) rootView.findViewById(R.id.fragment_feedback_contact);

            submitButton = (Button) rootView.findViewById(R.id.fragment_feedback_submit);
            submitButton.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            String content = contentInput.getEditableText().toString();
            String contact = contactInput.getEditableText().toString();

            if (validateInput(content, contact)) {
                // Disabled before the request is sent, so repeated taps cannot send the same
                // feedback again while it is in flight.
                submitButton.setEnabled(false);

                FeedbackRequest request = new FeedbackRequest(content, contact);
                request.setCallback(submitCallback);
                request.execute();

                // Hiding the keyboard is best effort: getCurrentFocus returns null when no view
                // has focus, and the resulting exception is only printed.
                try {
                    InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Content must be at least 8 characters (7 fails) and contact must not be empty. Only the
     * first failing field is reported: it shakes and a toast explains the error.
     */
    private boolean validateInput(final String content, final String contact) {
        if (TextUtils.isEmpty(content) || content.length() < 8) {
            contentInput.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            ViewUtils.showToast(getActivity(), R.string.feedback_content_error);
        } else if (TextUtils.isEmpty(contact)) {
            contactInput.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            ViewUtils.showToast(getActivity(), R.string.feedback_contact_error);
        } else {
            return true;
        }
        return false;
    }
}
