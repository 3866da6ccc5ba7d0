/*
 * Hosts the main screen: a sliding menu with the category list on one side and a user info panel
 * on the other, over a content area where fragments are stacked. onCreate builds the menus and
 * helpers, shows the advertise fragment, starts a version check and schedules a delayed handler
 * message; onDestroy removes that message and detaches the version check callback. Static helpers
 * push news detail and share dialogs onto a given fragment manager, and the show methods add
 * secondary screens to the back stack with a lifecycle listener that disables sliding while the
 * fragment is alive.
 */
package com.renlara.limoner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.UpdateInfo;
import com.renlara.limoner.fragment.AboutUsFragment;
import com.renlara.limoner.fragment.AdvertiseFragment;
import com.renlara.limoner.fragment.CategoryFragment;
import com.renlara.limoner.fragment.EyeDialogFragment;
import com.renlara.limoner.fragment.FavoritesFragment;
import com.renlara.limoner.fragment.FeedbackFragment;
import com.renlara.limoner.fragment.FrontCoverFragment;
import com.renlara.limoner.fragment.LifecycleListener;
import com.renlara.limoner.fragment.MoreAppsFragment;
import com.renlara.limoner.fragment.NewsDetailFragment;
import com.renlara.limoner.fragment.SettingsFragment;
import com.renlara.limoner.fragment.ShareDialogFragment;
import com.renlara.limoner.fragment.UpdateDialogFragment;
import com.renlara.limoner.request.VersionCheckRequest;
import com.renlara.limoner.share.ShareChannel;
import com.renlara.limoner.share.ShareManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tendcloud.tenddata.TCAgent;

public class LemonActivity extends SlidingFragmentActivity implements LifecycleListener, IWeiboHandler.Response {

	UserInfoPanel userInfoPanel;
	private ShareManager shareManager;
	private CategoryFragment categoryFragment;

	private OfflineDownloader offlineDownloader;
	FrontCoverFragment frontCoverFragment;
	/**
	 * Set on the first qualifying back press; a qualifying press while it is true falls through to
	 * the normal back handling.
	 */
	boolean exitHintShown;
	NewsPageController newsPageController;
	private View actionBar;
	/**
	 * Delayed messages 1 and 2 are posted to this handler from onKeyDown and onCreate.
	 */
	Handler handler = new MainHandler(this);
	private LoadCallback<UpdateInfo> versionCheckCallback = new VersionCheckCallback(this);
	/**
	 * Kept so onDestroy can detach the callback from the request if it is still running.
	 */
	VersionCheckRequest versionCheckTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lemon);

		TCAgent.init(this);

		// 创建侧边菜单
		setBehindContentView(R.layout.frame_category);
		// The commit is asynchronous, but the selection listener is set on the fragment object
		// right away, so it does not depend on the commit having run.
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		this.categoryFragment = new CategoryFragment();
		t.replace(R.id.frame_category, categoryFragment);
		t.commit();
		categoryFragment.setCategorySelectedListener(new CategoryListener(this));
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		// The secondary menu uses UserInfoPanel's layout; the primary menu is the frame_category
		// view set above.
		sm.setSecondaryMenu(UserInfoPanel.getLayoutId());
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow_left);
		sm.setSecondaryShadowDrawable(R.drawable.shadow_right);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(1);
		sm.setMode(2);

		// 初始化
		offlineDownloader = new OfflineDownloader(this);
		userInfoPanel = new UserInfoPanel(this);
		newsPageController = new NewsPageController(this);
		shareManager = new ShareManager();
		// initActionBar must run before bindActionBarListeners, which reads the actionBar field it
		// sets.
		initActionBar();
		bindActionBarListeners();
		// The advertise fragment goes on the back stack with LemonFragmentListener, which opens a
		// pushed news or adds the front cover when the fragment is destroyed.
		showAdvertiseFragment();

		// The result goes to versionCheckCallback. onDestroy detaches it so a late result does not reach a
		// destroyed activity.
		versionCheckTask = new VersionCheckRequest();
		versionCheckTask.setCallback(versionCheckCallback);
		versionCheckTask.execute();

		// 30分钟后发送消息2
		handler.sendEmptyMessageDelayed(2, 30 * 60 * 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// The exit prompt applies only to the back key when no menu is open and no fragment is on
		// the back stack; any other key or state goes straight to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK // 返回键
				&& !getSlidingMenu().isMenuShowing() // 侧滑菜单未展开的情况下
				&& getSupportFragmentManager().getBackStackEntryCount() == 0) { // 没有Fragment逐级返回的情况

			// 双击退出
			handler.removeMessages(1); // timeout handler
			// Each qualifying press restarts the 3000 ms timer for message 1.
			handler.sendEmptyMessageDelayed(1, 3000);
			// The first press only shows the hint and consumes the key; the next qualifying press,
			// with exitHintShown still true, reaches super.onKeyDown.
			if (!exitHintShown) {
				exitHintShown = true;
				ViewUtils.showToast(this, "再按一次返回键将退出应用");
				return true;
			}
		}
		result = super.onKeyDown(keyCode, event);

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		shareManager.refreshTencentWeibo();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending delayed message so it is not delivered after the activity is
		// destroyed.
		handler.removeMessages(2);
		if (this.versionCheckTask != null) {
			versionCheckTask.setCallback(null);
		}
		super.onDestroy();
	}

	// actionbar
	private void initActionBar() {
		actionBar = ViewUtils.findView(this, R.id.action_bar);
		actionBar.findViewById(R.id.action_bar_left).setVisibility(View.VISIBLE);
		actionBar.findViewById(R.id.action_bar_right).setVisibility(View.VISIBLE);
	}

	private void bindActionBarListeners() {
		View leftView = actionBar.findViewById(R.id.action_bar_left);
		leftView.setVisibility(View.VISIBLE);
		leftView.setOnClickListener(new BackClickListener(this));

		View rightView = actionBar.findViewById(R.id.action_bar_right);
		rightView.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(new NavigateClickListener(this));

		// 侧边栏关闭时隐藏登录区域
		getSlidingMenu().setOnClosedListener(new LemonMenuListener(this));
	}

	void onBackClicked() {
		getSlidingMenu().showMenu();
	}

	void onNavigateClicked() {
		getSlidingMenu().showSecondaryMenu();
	}

	void afterCategorySelected() {
		showContent();
	}

	public static NewsDetailFragment openNewsDetail(
			FragmentManager fm,
			Category category,
			News news,
			LifecycleListener lifecycleListener) {
		// Delegates with disableSwipe false, so previous and next navigation stay enabled.
		return openNewsDetail(fm, category, news, false, lifecycleListener);
	}

	public static NewsDetailFragment openNewsDetail(
			FragmentManager fm,
			Category category,
			News pushNews,
			boolean disableSwipe,
			LifecycleListener lifecycleListener) {
		// Adds a detail fragment over the main container and puts it on the back stack so back
		// removes it; executePendingTransactions attaches it before it is returned.
		FragmentTransaction t = fm.beginTransaction();
		NewsDetailFragment detailFragment = new NewsDetailFragment();
		if (lifecycleListener != null) {
			detailFragment.setLifecycleListener(lifecycleListener);
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("lemon_is_frozen_pre_next", disableSwipe); // 禁止上一篇/下一篇
		bundle.putParcelable("lemon_category", category);
		bundle.putParcelable("lemon_news", pushNews);
		detailFragment.setArguments(bundle);
		t.add(R.id.activity_lemon_main, detailFragment);

		t.addToBackStack(null);
		// commitAllowingStateLoss lets this run even after the activity state has been saved, at
		// the cost that the transaction can be lost if that state is restored.
		t.commitAllowingStateLoss();
		fm.executePendingTransactions();

		return detailFragment;
	}

	public static NewsDetailFragment openNewsDetail(
			FragmentManager fm,
			News news,
			LifecycleListener listener) {
		// Used for pushed news: the category is null and disableSwipe is true.
		return openNewsDetail(fm, null, news, true, listener);
	}

	public static ShareDialogFragment showShareDialog(FragmentManager fm, News news) {
		ShareDialogFragment shareDialog = new ShareDialogFragment();
		Bundle dialogBundle = new Bundle();
		dialogBundle.putParcelable("lemon_news", news);
		shareDialog.setArguments(dialogBundle);
		// Shown under the tag "dialog", the same tag the update and eye dialogs use.
		shareDialog.show(fm, "dialog");

		return shareDialog;
	}

	/**
	 * This does not set the frontCoverFragment field; the caller must assign it so
	 * removeFrontCoverFragment can find it.
	 */
	final FrontCoverFragment addFrontCoverFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		FrontCoverFragment frontCoverFragment = new FrontCoverFragment();

		// Added without a back stack entry, so it stays until removeFrontCoverFragment removes it.
		ft.add(R.id.activity_lemon_main, frontCoverFragment);

		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();

		return frontCoverFragment;
	}

	final void removeFrontCoverFragment() {
		// Does nothing when no cover is recorded; the field is cleared afterward, so a second call
		// also does nothing.
		if (frontCoverFragment != null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(frontCoverFragment);
			ft.commitAllowingStateLoss();
			fm.executePendingTransactions();

			frontCoverFragment = null;
		}
	}

	/* Sina weibo callbacks */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes other than 0, 1 and 2 show nothing.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, R.string.share_success, Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, R.string.share_canceled, Toast.LENGTH_LONG).show();
			break;
		case 2:
			// The failure toast appends the SDK's error message to the localized text.
			Toast.makeText(this,
					getString(R.string.share_failed) + "Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 来自push的新闻跳转
		Bundle b = intent.getExtras();
		// Only extras that hold a push news open its detail page.
		if (b != null && b.get("key_push_news") != null) {
			News news = (News) b.get("key_push_news");
			// Opened with disableSwipe true and this activity as listener, so sliding is disabled
			// while the detail page is alive.
			LemonActivity.openNewsDetail(getSupportFragmentManager(), news, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarded after super so shareManager sees every activity result.
		shareManager.onActivityResult(requestCode, resultCode, data);
	}

	public UpdateDialogFragment showVersionUpdate(UpdateInfo updateInfo) {
		UpdateDialogFragment dialog = UpdateDialogFragment.newInstance(updateInfo);
		dialog.show(getSupportFragmentManager(), "dialog");

		return dialog;
	}

	protected void startOfflineDownload() {
		// OfflineDownloader ignores the start and shows a toast if its panel is already visible;
		// the menu is closed either way.
		this.offlineDownloader.startDownload();
		showContent();
	}

	public void showCategoryTitle(Category category) {
		// Requires a non-null category and an action bar already set up by initActionBar.
		TextView titleView = (TextView) actionBar.findViewById(R.id.action_bar_title);
		titleView.setText(category.name);
	}

	public void reloadCategory() {
		newsPageController.reloadCategory();
	}

	public ShareChannel getSinaWeiboChannel() {
		// The four channel getters map to channels 1 to 4 of shareManager.
		return this.shareManager.getChannel(this, 1);
	}

	public ShareChannel getQqChannel() {
		return this.shareManager.getChannel(this, 2);
	}

	public ShareChannel getTencentWeiboChannel() {
		return this.shareManager.getChannel(this, 3);
	}

	public ShareChannel getWeChatChannel() {
		return this.shareManager.getChannel(this, 4);
	}

	public AdvertiseFragment showAdvertiseFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		AdvertiseFragment fragment = new AdvertiseFragment();
		// Unlike the other screens, this one uses LemonFragmentListener instead of the activity
		// itself as its lifecycle listener.
		fragment.setLifecycleListener(new LemonFragmentListener(this));
		ft.add(R.id.activity_lemon_main, fragment);

		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();

		return fragment;
	}

	public FavoritesFragment showFavoritesFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		FavoritesFragment fragment = new FavoritesFragment();
		fragment.setLifecycleListener(this);
		// Only this screen is added with a tag, its class name, so it can be looked up with
		// findFragmentByTag.
		ft.add(R.id.activity_lemon_main, fragment, FavoritesFragment.class.getSimpleName());

		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();

		return fragment;
	}

	public MoreAppsFragment showMoreAppsFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		MoreAppsFragment fragment = new MoreAppsFragment();
		fragment.setLifecycleListener(this);
		ft.add(R.id.activity_lemon_main, fragment);

		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();

		return fragment;
	}

	public SettingsFragment showSettingsFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		SettingsFragment fragment = new SettingsFragment();
		fragment.setLifecycleListener(this);
		ft.add(R.id.activity_lemon_main, fragment);

		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();

		return fragment;
	}

	public FeedbackFragment showFeedbackFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		FeedbackFragment fragment = new FeedbackFragment();
		fragment.setLifecycleListener(this);
		ft.add(R.id.activity_lemon_main, fragment);

		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();

		return fragment;
	}

	public AboutUsFragment showAboutUsFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		AboutUsFragment fragment = new AboutUsFragment();
		fragment.setLifecycleListener(this);
		ft.add(R.id.activity_lemon_main, fragment);

		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();

		return fragment;
	}

	public EyeDialogFragment showEyeDialog() {
		EyeDialogFragment dialog = new EyeDialogFragment();
		dialog.show(getSupportFragmentManager(), "dialog");

		return dialog;
	}

	public void refreshSecondaryMenu() {
		userInfoPanel.onLogout();
	}

	@Override
	public void onFragmentCreate() {
		// Sliding stays disabled while a child fragment is alive and is enabled again by
		// onFragmentDestroy.
		getSlidingMenu().setSlidingEnabled(false);
	}

	@Override
	public void onFragmentDestroy() {
		getSlidingMenu().setSlidingEnabled(true);
	}
}
