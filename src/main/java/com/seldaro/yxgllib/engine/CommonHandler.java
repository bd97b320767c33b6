/*
 * Routes successful network replies on the given looper by their arg1 command id to the matching
 * reply type. A reply whose ret is RET_SUCCESS is stored in its data manager, and only then is the
 * matching UI event sent through the engine's event controller.
 */
package com.seldaro.yxgllib.engine;

import CSProtocol.CSProto.GetAdListSC;
import CSProtocol.CSProto.GetAdvancedUserListSC;
import CSProtocol.CSProto.GetFamilyListSC;
import CSProtocol.CSProto.eRetCode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.seldaro.yxgl.communication.HttpHelper;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgl.event.EventController;
import com.seldaro.yxgl.event.EventDispatcherEnum;
import com.seldaro.yxgllib.data.AdInfoMananger;
import com.seldaro.yxgllib.data.PublicNumberAccountListManager;

/** Replies not for one screen: fills the shared data and dispatches the UI event. */
public class CommonHandler extends Handler {

	public CommonHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		// Failed requests are dropped here, and no event is sent for them.
		if (msg.what != HttpHelper.MSG_SUCCESS) {
			return;
		}
		// Zero means no event. It stays zero for unknown ids and for replies whose ret is not
		// RET_SUCCESS, so nothing is dispatched in those cases.
		int event = 0;
		if (msg.arg1 == 1802) {
			// msg.obj must hold the reply type that matches arg1, or this cast throws
			// ClassCastException.
			GetAdvancedUserListSC sc = (GetAdvancedUserListSC) msg.obj;
			if (sc.getRet() == eRetCode.RET_SUCCESS) {
				PublicNumberAccountListManager.getInstance().setPublicNumberList(sc.getItemsList());
				PublicNumberAccountListManager.getInstance().setTopAndBottom(sc.getTop(), sc.getBottom());
				event = EventDispatcherEnum.UI_EVENT_GET_PUBLIC_NUMBER_LIST_SUC;
			}
		} else if (msg.arg1 == 305) {
			GetFamilyListSC sc = (GetFamilyListSC) msg.obj;
			if (sc.getRet() == eRetCode.RET_SUCCESS) {
				// The family list and the followed game ids are handed over together in one call.
				AppEngine.getInstance().getFamilyDataManager().setFamilies(sc.getFamiliesList(), sc.getFollowedGameIdsList());
				event = EventDispatcherEnum.UI_EVENT_ATTION_ZQ;
			}
		} else if (msg.arg1 == 306) {
			GetAdListSC sc = (GetAdListSC) msg.obj;
			if (sc.getRet() == eRetCode.RET_SUCCESS) {
				AdInfoMananger.getInstance().setAdList(sc.getAdsList());
				event = EventDispatcherEnum.UI_EVENT_UPDATE_AD;
			}
		}
		if (event != 0) {
			EventController controller = AppEngine.getInstance().getEventController();
			controller.dispatchMessage(controller.obtainMessage(event));
		}
	}
}
