/*
 * Keeps sign-in state in the engine's shared login info. isLogin only reads the stored status,
 * while doLogin hands the work to the sign-in client and reacts in its callback.
 */
package com.seldaro.yxgllib.login;

import android.content.Context;
import android.os.Message;

import com.seldaro.stubs.signin.SignInClient;
import com.seldaro.yxgl.data.LoginInfoManager;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgl.event.EventDispatcherEnum;

public class LoginManager {
	private static final LoginManager mInstance = new LoginManager();

	public static LoginManager getInstance() {
		return mInstance;
	}

	public boolean isLogin() {
		return AppEngine.getInstance().getLoginInfoManager().getLoginStatus() == LoginInfoManager.STATUS_LOGGED_IN;
	}

	/** On success: logged in under the account id, login success dispatched. */
	public void doLogin(Context context) {
		SignInClient.signIn(context, new SignInClient.Callback() {
			@Override
			public void onResult(boolean success, int accountId) {
				// A failed sign-in changes nothing and sends no event, so callers waiting for the
				// login event hear nothing back.
				if (success) {
					AppEngine engine = AppEngine.getInstance();
					// Status and user id are written before the event goes out, so code reacting
					// to UI_EVENT_LOGIN_SUCC already finds isLogin true and the user id set.
					engine.getLoginInfoManager().setLoginStatus(LoginInfoManager.STATUS_LOGGED_IN);
					engine.getSettings().setUserId(accountId);
					Message msg = engine.getEventDispatcher().obtainMessage(EventDispatcherEnum.UI_EVENT_LOGIN_SUCC);
					engine.getEventDispatcher().dispatchMessage(msg);
				}
			}
		});
	}
}
