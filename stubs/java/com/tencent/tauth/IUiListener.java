// Stand-in for IUiListener of the Tencent QQ SDK (com.tencent.tauth): the outcome of a login or a
// share.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
