/*
 * Hands out one lazily built channel per type code and keeps it for reuse, so later calls with the
 * same code return the same object, built with the Activity passed the first time. Unknown codes
 * return null. Activity results are forwarded only to the Sina channel, and refresh only to the
 * Tencent Weibo channel.
 */
package com.renlara.limoner.share;

import android.app.Activity;
import android.content.Intent;

import com.renlara.limoner.share.platform.QqShare;
import com.renlara.limoner.share.platform.WeChatShare;
import com.renlara.limoner.share.platform.TencentWeiboShare;
import com.renlara.limoner.weibo.SinaWeiboShare;

public class ShareManager {
	private SinaWeiboShare sinaWeiboChannel;
	private TencentWeiboShare tencentWeiboChannel;
	private QqShare qqChannel;
	private WeChatShare wechatChannel;
	public ShareChannel getChannel(Activity context, int type){
		ShareChannel share = null;
		switch(type){
		// Type 1 is the SinaWeiboShare and type 3 the TencentWeiboShare.
		case 1:
			if(sinaWeiboChannel == null){
				sinaWeiboChannel = new SinaWeiboShare(context);
			}
			share = sinaWeiboChannel;
			break;
		// Type 2 is QqShare and type 4 is WeChatShare.
		case 2:
			if(qqChannel == null){
				qqChannel = new QqShare(context);
			}
			share = qqChannel;
			break;
		case 3:
			if(tencentWeiboChannel == null){
				tencentWeiboChannel = new TencentWeiboShare(context);
			}
			share = tencentWeiboChannel;
			break;
		case 4:
			if(wechatChannel == null){
	            wechatChannel = new WeChatShare(context);
	        }
			share = wechatChannel;
			break;
		default:
			break;
		}
		return share;
	}
	
	public void refreshTencentWeibo(){
		if(tencentWeiboChannel != null){
			tencentWeiboChannel.refresh();
		}
	}
	/**
	 * Lets the Sina channel finish an authorize flow. It does nothing until type 1 has been
	 * requested at least once.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(sinaWeiboChannel != null){
			sinaWeiboChannel.onAuthActivityResult(requestCode, resultCode, data);
		}
	}
}
