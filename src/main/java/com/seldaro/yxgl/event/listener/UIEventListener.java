/*
 * Callback for an event id registered with EventController, run on the main thread.
 */
package com.seldaro.yxgl.event.listener;

import android.os.Message;

public interface UIEventListener {
	void handleUIEvent(Message msg);
}
