// Not a library: the one switch of the sign-in and share stand-ins (Sina Weibo, Tencent QQ,
// Tencent Weibo in this folder). It says what the next authorize / login / share reports, success
// by default, and which account signs in; it also makes the tokens and delivers the results on the
// main thread, as those SDKs do.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public final class SdkOutcome {
	public static final int SUCCESS = 0, ERROR = 1, CANCEL = 2;
	/** What the next sign-in or share reports. */
	public static volatile int next = SUCCESS;
	/** The uid / openid of the account that signs in; null makes a new one on each sign-in. */
	public static volatile String account;
	/** Lifetime in seconds of a token made by a sign-in. */
	public static final long EXPIRES_IN = 7 * 24 * 3600;

	public static String account() {
		return account != null ? account
				: String.valueOf(ThreadLocalRandom.current().nextLong(1000000000L, 9999999999L));
	}

	public static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static void post(Runnable result) {
		new Handler(Looper.getMainLooper()).post(result);
	}
}
