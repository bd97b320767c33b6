// Stand-in for the account sign-in SDK: every sign-in succeeds with a local account id.
package com.seldaro.stubs.signin;

import android.content.Context;

public class SignInClient {
	/** The account id that a sign-in answers with. */
	public static int sAccountId = 10001;

	public interface Callback {
		void onResult(boolean success, int accountId);
	}

	public static void signIn(Context context, Callback callback) {
		callback.onResult(true, sAccountId);
	}
}
