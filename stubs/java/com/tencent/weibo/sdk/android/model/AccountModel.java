// Stand-in for AccountModel of the Tencent Weibo SDK (com.tencent.weibo.sdk.android.model): the
// signed-in account that WeiboAPI posts as.
package com.tencent.weibo.sdk.android.model;

/**
 * Unlike the SDK's AccountModel, this stub has setters only: nothing set can be read back.
 */
public class AccountModel {
	private String accessToken;
	private long expiresIn;
	private String openID;
	private String openKey;
	private String refreshToken;
	private String name;
	private String nike;

	public AccountModel() {
	}

	public AccountModel(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void setOpenID(String openID) {
		this.openID = openID;
	}

	public void setOpenKey(String openKey) {
		this.openKey = openKey;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNike(String nike) {
		this.nike = nike;
	}
}
