package com.seldaro.hszz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.seldaro.hszz.ui.MainActivity;
import com.seldaro.stubs.server.StubServer;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgl.engine.Settings;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the app against the server replacement, on data files that each test writes. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected File mData;
	protected StubServer mServer;

	@Before
	public void emptyData() throws IOException {
		mData = Files.createTempDirectory("data").toFile();
		for (String name : new String[] { "families", "feeds", "questions", "ranks", "ads", "recommend", "advanced_users" }) {
			data(name + ".txtpb", "");
		}
		data("anchor_banner.json", "{}");
	}

	@After
	public void stopServer() {
		if (mServer != null) {
			mServer.stop();
		}
	}

	protected void data(String name, String text) throws IOException {
		Files.write(new File(mData, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Starts the server on the data written so far and points the app's setting at it. */
	protected StubServer server() throws IOException {
		if (mServer == null) {
			mServer = new StubServer(mData);
			mServer.start();
			settings().setServerUrl(mServer.getUrl());
		}
		return mServer;
	}

	protected Settings settings() {
		return new Settings(RuntimeEnvironment.getApplication());
	}

	/** Stops the server, rewrites one data file and starts the server again on it. */
	protected void restart(String file, String text) throws IOException {
		mServer.stop();
		mServer = null;
		data(file, text);
		server();
	}

	/** Starts the app as its launcher does and waits until the splash has given way to the home. */
	protected MainActivity launch() throws IOException {
		server();
		final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return controller.get().getSupportFragmentManager().findFragmentById(R.id.root) instanceof
						com.seldaro.hszz.ui.fragment.NewHSZZHomeFragment;
			}
		});
		idle(500);
		return controller.get();
	}

	/** Runs the main looper, letting server replies in, until the condition holds (10 s at most). */
	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			idle(100);
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	protected static void idle(long ms) {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The text of a view in a list row, or "-" while the view is not shown. */
	protected static String text(View row, int id) {
		TextView view = row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
	}

	protected static void event(int what, Object obj, int arg1, int arg2) {
		Message msg = AppEngine.getInstance().getEventDispatcher().obtainMessage(what);
		msg.obj = obj;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		AppEngine.getInstance().getEventDispatcher().dispatchMessage(msg);
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
