package com.renlara.limoner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.fragment.ShareDialogFragment;
import com.renlara.limoner.weibo.TokenStore;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.SdkOutcome;

public class ShareTest extends AppTestBase {
	/**
	 * Launched lazily by share() and reused by its later calls within one test.
	 */
	private LemonActivity activity;
	/**
	 * The dialog from the latest share() call; each call replaces it.
	 */
	private ShareDialogFragment dialog;

	@After
	public void succeedAgain() {
		SdkOutcome.next = SdkOutcome.SUCCESS;
	}

	/** Opens the share dialog on a news, taps a channel and gives the toast that follows. */
	private String share(int button) throws Exception {
		if (activity == null) {
			activity = launch();
		}
		News news = new News();
		news.title = "标题";
		news.wapUrl = "http://appapi.example/news/1";
		dialog = LemonActivity.showShareDialog(activity.getSupportFragmentManager(), news);
		waitUntil("dialog", () -> dialog.getView() != null);
		// Toasts are cleared just before the tap, so the wait below sees only this tap's toast and
		// not one from an earlier share.
		ShadowToast.reset();
		dialog.getView().findViewById(button).performClick();
		waitUntil("toast", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void channelsReportSuccessFailureOrCancel() throws Exception {
		assertEquals("分享成功！", share(R.id.share_sina_weibo)); // authorizes first, then posts
		// A successful Weibo share closes the dialog and leaves a valid token saved.
		assertFalse(dialog.isAdded());
		assertTrue(TokenStore.loadToken(activity).isSessionValid());

		SdkOutcome.next = SdkOutcome.ERROR;
		assertTrue(share(R.id.share_tencent_weibo).startsWith("分享失败！ --> "));
		// A failed share keeps the dialog open, so it is dismissed by hand before the next share.
		assertTrue(dialog.isAdded());
		dialog.dismiss();
		// a later sign-in would pass, but coming back to the app sends nothing again
		SdkOutcome.next = SdkOutcome.SUCCESS;
		ShadowToast.reset();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		advance(1000);
		assertNull(ShadowToast.getTextOfLatestToast());
		SdkOutcome.next = SdkOutcome.CANCEL;
		assertEquals("分享取消！", share(R.id.share_tencent_qzone));
		dialog.dismiss();
		SdkOutcome.next = SdkOutcome.SUCCESS;
		assertEquals("分享成功！", share(R.id.share_tencent_qq_friends));

		assertEquals("分享成功！", share(R.id.share_tencent_weixin));
		// WeChat gets the news URL as a webpage; the chat button uses scene 0 and the friends-feed
		// button uses scene 1.
		assertEquals(0, WXAPIFactory.lastSent.scene);
		assertEquals("http://appapi.example/news/1",
				((com.tencent.mm.sdk.openapi.WXWebpageObject) WXAPIFactory.lastSent.message.mediaObject).webpageUrl);
		assertEquals("分享成功！", share(R.id.share_tencent_weixin_friends));
		assertEquals(1, WXAPIFactory.lastSent.scene);
	}

	@Test
	public void anExpiredWeiboTokenSignsInAgain() throws Exception {
		Oauth2AccessToken saved = new Oauth2AccessToken();
		saved.setToken("saved");
		// The expiry is set on the wall clock, so the test waits for it with Thread.sleep rather
		// than by advancing the scheduler.
		saved.setExpiresTime(System.currentTimeMillis() + 3000);
		TokenStore.saveToken(RuntimeEnvironment.getApplication(), saved);
		assertEquals("分享成功！", share(R.id.share_sina_weibo));
		// Sleeps until 100 ms past expiry; Math.max keeps the sleep from going negative if the
		// first share took longer than 3 seconds. The second share must then sign in again and
		// save a new valid token.
		Thread.sleep(Math.max(0, saved.getExpiresTime() - System.currentTimeMillis() + 100));
		assertEquals("分享成功！", share(R.id.share_sina_weibo));
		assertTrue(TokenStore.loadToken(activity).isSessionValid());
	}

	@Test
	public void mailSmsClipboardAndCancel() throws Exception {
		// The clipboard button leaves the dialog open, so the mail, SMS and cancel buttons are
		// tapped on the same dialog.
		assertEquals("已复制到剪贴板！", share(R.id.share_clipboard));
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("推荐一篇文章：标题 http://appapi.example/news/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		dialog.getView().findViewById(R.id.share_email).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals("mailto:", mail.getDataString());
		assertEquals("我在看这篇文章：标题，全文请见 http://appapi.example/news/1", mail.getStringExtra(Intent.EXTRA_TEXT));
		dialog.getView().findViewById(R.id.share_sms).performClick();
		assertEquals("推荐一篇文章：标题 http://appapi.example/news/1",
				shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
		dialog.getView().findViewById(R.id.share_cancel).performClick();
		waitUntil("closed", () -> !dialog.isAdded());
	}

	@Test
	public void weiboClientResponsesShowTheirToast() throws Exception {
		activity = launch();
		// errCode 0, 1 and 2 map to success, cancel and failure; only the failure toast includes
		// errMsg.
		String[] shown = {"分享成功！", "分享取消！", "分享失败！Error Message: 网络"};
		for (int code = 0; code < 3; code++) {
			BaseResponse response = new BaseResponse();
			response.errCode = code;
			response.errMsg = "网络";
			activity.onResponse(response);
			assertEquals(shown[code], ShadowToast.getTextOfLatestToast());
		}
	}
}
