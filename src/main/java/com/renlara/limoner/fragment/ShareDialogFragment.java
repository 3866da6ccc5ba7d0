/*
 * Offers ways to share one news item: four social channels, email, SMS and the clipboard. A
 * channel is fetched from LemonActivity on its first tap, gets the shared listener once and is
 * reused on later taps. Two pairs of buttons share one channel object and differ only by a
 * trailing true argument. Email, SMS and clipboard text are string templates filled with the title
 * and then wapUrl.
 */
package com.renlara.limoner.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renlara.limoner.LemonActivity;
import com.renlara.limoner.R;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.share.ShareChannel;
import com.renlara.limoner.util.AppLauncher;

/**
 * Dialog of share targets for the News passed under the "lemon_news" argument. Channel results
 * reach ShareResultListener, which posts them to handler.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {
	
	private View dialogView;
	
	private News news;
	
	private ShareChannel sinaWeiboShare;
	
	private ShareChannel tencentWeiboShare;
	
	private ShareChannel weixinShare;
	
	private ShareChannel qzoneShare;
	
	/**
	 * These values match the codes used by ShareResultListener and ShareHandlerCallback: 1
	 * success, 2 failure, 3 cancel.
	 */
	private final int successWhat = 1;
	
	private final int failureWhat = 2;
	
	private final int cancelWhat = 3;
	
	/**
	 * One listener serves every channel, so all results reach the same handler.
	 */
	private ShareResultListener shareListener = new ShareResultListener(this);
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this fragment.
	 */
	Handler handler = new Handler(new ShareHandlerCallback(this));
	
	/**
	 * NewApi is suppressed for the ClipData branch, which runs only from API 11 on, under the SDK
	 * check.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			// 新浪微博
			
			case R.id.share_sina_weibo:
				// The listener is attached only when the channel is first fetched, so it is not
				// added again on later taps.
				if (sinaWeiboShare == null) {
					sinaWeiboShare = ((LemonActivity) getActivity()).getSinaWeiboChannel();
					sinaWeiboShare.setListener(shareListener);
				}
				sinaWeiboShare.share(String.format(getString(R.string.share_template_weibo), news.title, news.wapUrl),
										null, null, news.thumb, null);
				break;
			
			
			// 腾讯微博
			case R.id.share_tencent_weibo:
				if (tencentWeiboShare == null) {
					tencentWeiboShare = ((LemonActivity) getActivity()).getTencentWeiboChannel();
					tencentWeiboShare.setListener(shareListener);
				}
				tencentWeiboShare.share(String.format(getString(R.string.share_template_weibo), news.title, news.wapUrl),
											null, null, news.thumb, null);
				break;
			
			// 微信朋友圈分享
			case R.id.share_tencent_weixin_friends:
				// weixinShare is shared with the next case, so whichever button is tapped first
				// fetches the channel; this one passes the extra true argument.
				if (weixinShare == null) {
					weixinShare = ((LemonActivity) getActivity()).getWeChatChannel();
					weixinShare.setListener(shareListener);
				}
				weixinShare.share(news.title, news.description, news.wapUrl, news.thumb, null, true);
				break;
			
			// 微信好友分享
			case R.id.share_tencent_weixin:
				if (weixinShare == null) {
					weixinShare = ((LemonActivity) getActivity()).getWeChatChannel();
					weixinShare.setListener(shareListener);
				}
				weixinShare.share(news.title, news.description, news.wapUrl, news.thumb, null);
				break;
			
			// QZone
			case R.id.share_tencent_qzone:
				// Same pattern as the two cases above: qzoneShare serves both this button and the
				// next.
				if (qzoneShare == null) {
					qzoneShare = ((LemonActivity) getActivity()).getQqChannel();
					qzoneShare.setListener(shareListener);
				}
				qzoneShare.share(news.title, news.description, news.wapUrl, news.thumb, null, true);
				break;
			
			// QQ好友
			case R.id.share_tencent_qq_friends:
				if (qzoneShare == null) {
					qzoneShare = ((LemonActivity) getActivity()).getQqChannel();
					qzoneShare.setListener(shareListener);
				}
				qzoneShare.share(news.title, news.description, news.wapUrl, news.thumb, null);
				break;
			
			// Email
			case R.id.share_email:
				// The subject is a fixed prefix followed by the title.
				AppLauncher.sendEmail(getActivity(), "分享" + news.title,
										String.format(getString(R.string.share_template_email), news.title, news.wapUrl));
				break;
			
			// 发送短信
			case R.id.share_sms:
				AppLauncher.sendSms(getActivity(), String.format(getString(R.string.share_template_sms), news.title,
																	news.wapUrl));
				break;
			
			case R.id.share_clipboard:
				// Below API 11 only the old text clipboard exists; from 11 on, a ClipData labelled
				// with the title is used. Both copy the SMS template text.
				if (Build.VERSION.SDK_INT < 11) {
					final android.text.ClipboardManager cm = (android.text.ClipboardManager) getActivity()
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(String.format(getString(R.string.share_template_sms), news.title, news.wapUrl));
				} else {
					final ClipData clip = ClipData.newPlainText(news.title,
																String.format(getString(R.string.share_template_sms), news.title, news.wapUrl));
					// Set the clipboard's primary clip.
					final android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
							getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(clip);
				}
				ViewUtils.showToast(getActivity(), R.string.share_clipboard_tip);
				break;
			case R.id.share_cancel:
				dismiss();
				break;
		}
		
	}
	
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title feature is requested on the new dialog before any content is set, as
		// requestWindowFeature requires.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated and wired once; news is read only on this first pass, so the "lemon_news"
		// argument must be set before the dialog is first shown.
		if (dialogView == null) {
			dialogView = inflater.inflate(R.layout.fragment_dialog_share, null);
			
			dialogView.setClickable(true);
			// A clickable but disabled view still consumes touches without reacting, so taps on
			// the panel background do nothing.
			dialogView.setEnabled(false);
			
			
			// 分享的按钮
			((View) ViewUtils.findView(dialogView, R.id.share_sina_weibo)).setOnClickListener(this);
			((View) ViewUtils.findView(dialogView, R.id.share_tencent_weibo)).setOnClickListener(this);
			((View) ViewUtils.findView(dialogView, R.id.share_tencent_weixin_friends)).setOnClickListener(this);
			((View) ViewUtils.findView(dialogView, R.id.share_tencent_weixin)).setOnClickListener(this);
			((View) ViewUtils.findView(dialogView, R.id.share_tencent_qzone)).setOnClickListener(this);
			((View) ViewUtils.findView(dialogView, R.id.share_tencent_qq_friends)).setOnClickListener(this);
			((View) ViewUtils.findView(dialogView, R.id.share_email)).setOnClickListener(this);
			((View) ViewUtils.findView(dialogView, R.id.share_sms)).setOnClickListener(this);
			((View) ViewUtils.findView(dialogView, R.id.share_clipboard)).setOnClickListener(this);
			((View) ViewUtils.findView(dialogView, R.id.share_cancel)).setOnClickListener(this);
			
			
			news = (News) getArguments().get("lemon_news");
			
		}
		return dialogView;
	}
	
}
