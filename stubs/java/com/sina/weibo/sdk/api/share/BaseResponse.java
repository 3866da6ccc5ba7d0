// Stand-in for BaseResponse of the Sina Weibo SDK (com.sina.weibo.sdk.api.share): the result of a
// share, errCode 0 success, 1 cancelled, 2 failed, with errMsg.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
