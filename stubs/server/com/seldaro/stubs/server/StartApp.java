// Launcher, not a test: starts StubServer on stubs/data, runs MainActivity under Robolectric against it and prints what the screen shows.
package com.seldaro.stubs.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.seldaro.hszz.ui.MainActivity;
import com.seldaro.yxgl.engine.Settings;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		StubServer server = new StubServer(new File("stubs/data"));
		server.start();
		try {
			new Settings(RuntimeEnvironment.getApplication()).setServerUrl(server.getUrl());
			Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			View root = activity.getWindow().getDecorView();
			for (int step = 0, after = 0; step < 60 && after < 5; step++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
				if (hasFeedItems(root)) after++;
			}
			System.out.println("--- screen at " + server.getUrl() + " ---");
			print(root);
			ListView list = findList(root);
			if (list != null) {
				// Scrolls to the first feed row, as a user does, and shows the screen again.
				list.setSelection(list.getHeaderViewsCount());
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
				System.out.println("--- after scrolling to the feed ---");
				print(root);
			}
		} finally {
			server.stop();
		}
	}

	private static boolean hasFeedItems(View v) {
		ListView l = findList(v);
		return l != null && l.getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount();
	}

	private static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = findList(((ViewGroup) v).getChildAt(i));
			if (l != null) return l;
		}
		return null;
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
		if (v instanceof ImageView && v.getContentDescription() != null) System.out.println("[" + v.getContentDescription() + "]");
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
