/*
 * Side panel that shows the signed-in user and the menu entries. It wires clicks for the menu
 * items, the two login buttons, the cancel button and the portrait, and fills the name and
 * counters from the UserInfo stored in Settings2. It also expands and collapses the login chooser.
 * Login runs through a ShareChannel's authorize with LoginAuthListener, which passes the result on
 * to loginCallback. A successful token ends in onLoginSuccess, which saves the login through
 * DataManager, redraws the user info and toggles the chooser. The portrait acts as the login
 * trigger only while no user is stored.
 */
package com.renlara.limoner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlara.limoner.animation.HeightAnimator;
import com.renlara.limoner.entity.AuthToken;
import com.renlara.limoner.entity.UserInfo;
import com.renlara.limoner.entity.UserSettings;
import com.renlara.limoner.util.ImageProcessor;
import com.renlara.limoner.share.ShareChannel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserInfoPanel implements View.OnClickListener {
    LemonActivity activity;

    /**
     * The views bindViews looks up must already be part of the activity's content when the
     * constructor runs. Otherwise the lookups return null and the first setOnClickListener call
     * throws.
     */
    public static int getLayoutId() {
        return R.layout.user_info;
    }

    //--------------------------------------------------------------------------------
    //  Ctors
    //--------------------------------------------------------------------------------

    public UserInfoPanel(LemonActivity activity) {
        // bindViews must run before initViews, because refreshUserInfo uses portraitView, which
        // bindViews assigns.
        this.activity = activity;
        bindViews();
        initViews();
    }

    //--------------------------------------------------------------------------------
    //  Behaviors
    //--------------------------------------------------------------------------------

    private void bindViews() {
        loginPattern = ViewUtils.findView(activity, R.id.user_login_pattern);
        operationView = ViewUtils.findView(activity, R.id.user_info_operation);
        ((View) ViewUtils.findView(activity, R.id.user_info_favorites)).setOnClickListener(this);
        ((View) ViewUtils.findView(activity, R.id.user_info_offline_download)).setOnClickListener(this);
        ((View) ViewUtils.findView(activity, R.id.user_info_settings)).setOnClickListener(this);
        ((View) ViewUtils.findView(activity, R.id.user_info_feedback)).setOnClickListener(this);
        ((View) ViewUtils.findView(activity, R.id.user_info_more_app)).setOnClickListener(this);
        ((View) ViewUtils.findView(activity, R.id.user_info_about_us)).setOnClickListener(this);
        ((View) ViewUtils.findView(activity, R.id.user_login_pattern_sina_weibo)).setOnClickListener(this);
        ((View) ViewUtils.findView(activity, R.id.user_login_pattern_tencent_qq)).setOnClickListener(this);
        cancelView = ViewUtils.findView(activity, R.id.user_login_pattern_cancel);
        cancelView.setOnClickListener(this);
        portraitView = ViewUtils.findView(activity, R.id.user_info_portrait);
        // refreshUserInfo resets this listener right afterwards, depending on whether a user is
        // stored.
        portraitView.setOnClickListener(this);
    }

    private void initViews() {
        refreshUserInfo();
    }

    /**
     * Called at construction, login and logout. The four text views are looked up again on each
     * call rather than kept in fields.
     */
    private void refreshUserInfo() {
        Settings2 settings = Settings2.getInstance();
        UserInfo user = settings.getUserInfo();
        TextView nameView = ViewUtils.findView(activity, R.id.user_info_name);
        TextView favoriteTimesView = ViewUtils.findView(activity, R.id.user_info_favorite_times);
        TextView commentTimesView = ViewUtils.findView(activity, R.id.user_info_comment_times);
        TextView heartTimesView = ViewUtils.findView(activity, R.id.user_info_heart_times);

        if (user != null) {
            // With a user stored, tapping the portrait no longer opens the login chooser.
            portraitView.setOnClickListener(null);

            // Loading, empty-URI and failed loads all fall back to the default portrait, so a
            // missing avatar still shows an image.
            ImageLoader.getInstance()
                    .displayImage(user.avatar, portraitView,
                            new DisplayImageOptions.Builder()
                                    .showImageOnLoading(R.drawable.user_info_portrait)
                                    .showImageForEmptyUri(R.drawable.user_info_portrait)
                                    .showImageOnFail(R.drawable.user_info_portrait)
                                    .cacheInMemory(true)
                                    .cacheOnDisk(true)
                                    .considerExifParams(true)
                                    .preProcessor(new ImageProcessor())
                                    .build());
            nameView.setVisibility(View.VISIBLE);
            favoriteTimesView.setVisibility(View.VISIBLE);
            commentTimesView.setVisibility(View.VISIBLE);
            heartTimesView.setVisibility(View.VISIBLE);
            nameView.setText(user.nickname);
            favoriteTimesView.setText(String.valueOf(user.favoriteTimes));
            commentTimesView.setText(String.valueOf(user.commentTimes));
            heartTimesView.setText(String.valueOf(user.likeTimes));
        } else {
            // When logged out, the default portrait is restored and made clickable again so it
            // opens the login chooser. The counters are hidden with INVISIBLE, which keeps their
            // layout space.
            portraitView.setImageDrawable(activity.getResources().getDrawable(R.drawable.user_info_portrait));
            portraitView.setOnClickListener(this);

            nameView.setVisibility(View.INVISIBLE);
            favoriteTimesView.setVisibility(View.INVISIBLE);
            commentTimesView.setVisibility(View.INVISIBLE);
            heartTimesView.setVisibility(View.INVISIBLE);
        }
    }

    private void toggleLoginPattern() {
        // Any state other than VISIBLE, including INVISIBLE, counts as collapsed and is expanded.
        if (loginPattern.getVisibility() != View.VISIBLE) {
            HeightAnimator.expand(loginPattern);
        } else {
            HeightAnimator.collapse(loginPattern);
        }
    }

    /**
     * Logs out through DataManager, then redraws the panel from whatever user Settings2 now holds.
     */
    public void onLogout() {
        DataManager mgr = DataManager.getInstance();
        mgr.logout();

        refreshUserInfo();
    }

    public void onLoginSuccess(UserInfo user, UserSettings settings) {
        DataManager mgr = DataManager.getInstance();
        // Saving comes before refreshUserInfo, which reads the user back from Settings2.
        mgr.saveLoginInfo(user, settings);
        refreshUserInfo();
        // This is a toggle, not a collapse: an open chooser closes, but one that is already closed
        // would open.
        toggleLoginPattern();
    }

    public void hideLoginPattern() {
        // Collapses only when fully visible, so calling it with the chooser already closed does
        // nothing.
        if (loginPattern.getVisibility() == View.VISIBLE)
            HeightAnimator.collapse(loginPattern);
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        switch (v.getId()) {
            case R.id.user_info_favorites:
                activity.getSlidingMenu().close();
                activity.showFavoritesFragment();
                break;
            case R.id.user_info_offline_download:
                // Offline download leaves the sliding menu open, unlike the other menu entries.
                activity.startOfflineDownload();
                break;
            case R.id.user_info_settings:
                activity.getSlidingMenu().close();
                activity.showSettingsFragment();
                break;
            case R.id.user_info_feedback:
                activity.getSlidingMenu().close();
                activity.showFeedbackFragment();
                break;
            case R.id.user_info_more_app:
                activity.getSlidingMenu().close();
                activity.showMoreAppsFragment();
                break;
            case R.id.user_info_about_us:
                activity.getSlidingMenu().close();
                activity.showAboutUsFragment();
                break;
            case R.id.user_login_pattern_sina_weibo:
                ShareChannel source = activity.getSinaWeiboChannel();
                // Both login buttons attach the same authListener before authorize, so either
                // channel reports back to this panel.
                source.setListener(authListener);
                source.authorize();
                break;
            case R.id.user_login_pattern_tencent_qq:
                source = activity.getQqChannel();
                source.setListener(authListener);
                source.authorize();
                break;
        }
        v.setEnabled(true);
        // The portrait and the cancel button have no case in the switch; they toggle the login
        // chooser here, after the view is re-enabled. The portrait only gets here while no user is
        // stored, because refreshUserInfo removes its listener otherwise.
        if (v == portraitView || v == cancelView)
            toggleLoginPattern();
    }

    //--------------------------------------------------------------------------------
    //  Fields
    //--------------------------------------------------------------------------------

    private View loginPattern;
    private View operationView;
    private View cancelView;
    private ImageView portraitView;
    /**
     * Built with this panel, so authorization results come back to it.
     */
    private LoginAuthListener authListener = new LoginAuthListener(this);
    /**
     * Package-private so LoginAuthListener can hand it to LoginRequest.
     */
    LoadCallback<AuthToken> loginCallback = new LoginCallback(this);
}
