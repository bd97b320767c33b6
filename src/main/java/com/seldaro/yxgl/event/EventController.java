/*
 * Registry of UI listeners keyed by an int event id, with delivery always on the main thread.
 * Listeners are kept per id in copy-on-write lists, so one may remove itself during delivery
 * without disturbing the loop.
 */
package com.seldaro.yxgl.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.seldaro.yxgl.event.listener.UIEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Delivers UI events by id to their listeners on the main thread. */
public class EventController {
	/**
	 * SparseArray itself has no locking; only the per-id lists tolerate change while being
	 * iterated.
	 */
	private final SparseArray<CopyOnWriteArrayList<UIEventListener>> mListeners = new SparseArray<CopyOnWriteArrayList<UIEventListener>>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public void addUIEventListener(int id, UIEventListener listener) {
		CopyOnWriteArrayList<UIEventListener> list = mListeners.get(id);
		if (list == null) {
			list = new CopyOnWriteArrayList<UIEventListener>();
			mListeners.put(id, list);
		}
		// addIfAbsent keeps one entry per listener, so registering twice still delivers once.
		list.addIfAbsent(listener);
	}

	public void removeUIEventListener(int id, UIEventListener listener) {
		List<UIEventListener> list = mListeners.get(id);
		if (list != null) {
			list.remove(listener);
		}
	}

	/**
	 * The message comes from the main handler's pool, and its what field is the event id used for
	 * lookup.
	 */
	public Message obtainMessage(int what) {
		return mMainHandler.obtainMessage(what);
	}

	/** On the main thread the listeners run at once; from another thread it is posted. */
	public void dispatchMessage(final Message msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(msg);
		} else {
			// The same Message object is posted, so the caller must not reuse or recycle it before
			// delivery.
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					deliver(msg);
				}
			});
		}
	}

	private void deliver(Message msg) {
		List<UIEventListener> list = mListeners.get(msg.what);
		if (list != null) {
			for (UIEventListener listener : list) {
				listener.handleUIEvent(msg);
			}
		}
	}
}
