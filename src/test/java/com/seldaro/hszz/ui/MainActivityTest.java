/*
 * Drives MainActivity through startup against the stub server: the splash giving way to home with
 * family data loaded, the stored app version deciding whether cached feeds survive, and launch
 * payloads opening their pages only on the launch that carries them.
 */
package com.seldaro.hszz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.seldaro.hszz.R;
import com.seldaro.hszz.ServerTestCase;
import com.seldaro.hszz.ui.fragment.NewHSZZHomeFragment;
import com.seldaro.yxgllib.ui.fragment.SplashFragment;
import com.seldaro.yxgl.data.FeedsDataManager;
import com.seldaro.yxgl.engine.AppEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends ServerTestCase {
	/**
	 * One community feed item for game 106 with topic 11, in protobuf text format.
	 */
	private static final String FEEDS = "items { type: BODY_TYPE_COMMUNITY dimen: BODY_DIMEN_GAME game_id: 106 time: 5"
			+ " topic { tid: 11 title: \"t11\" } }";

	/** Starts the app once with the server up (page one is cached), then again at the given stored version with no feeds. */
	private int cachedAfterRestartAt(int version) throws Exception {
		data("feeds.txtpb", FEEDS);
		launch();
		waitFor(() -> FeedsDataManager.getFeeds(0).size() == 1);
		// Empties the feeds file, so any feed counted after the second launch can only come from
		// the local cache.
		restart("feeds.txtpb", "");
		settings().setAppVersion(version);
		launch();
		return FeedsDataManager.getFeeds(0).size();
	}

	@Test
	public void startSetsUpEngineAndShowsSplashThenHome() throws Exception {
		data("families.txtpb", "families { game_id: 106 } followed_game_ids: 106");
		server();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.root) instanceof SplashFragment);
		assertSame(activity, AppEngine.getInstance().getCurrActivity());
		waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.root) instanceof NewHSZZHomeFragment);
		waitFor(() -> AppEngine.getInstance().getFamilyDataManager().getFamilyStruct(106) != null);
		// A fresh start stores version 2.
		assertEquals(2, settings().getAppVersion());
	}

	@Test
	public void versionZeroClearsCachedFeeds() throws Exception {
		// Version 0 drops the one cached feed, version 1 below keeps it; both end with the version
		// raised to 2.
		assertEquals(0, cachedAfterRestartAt(0));
		assertEquals(2, settings().getAppVersion());
	}

	@Test
	public void versionOneKeepsCachedFeeds() throws Exception {
		assertEquals(1, cachedAfterRestartAt(1));
		assertEquals(2, settings().getAppVersion());
	}

	@Test
	public void launchPayloadsOpenTheirPagesOnce() throws Exception {
		server();
		// push_info 42 is expected to open ArticleDetail with tid 42, and the data URL to be
		// opened as a view intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("push_info", "42")
				.setData(Uri.parse("http://localhost/page"));
		Robolectric.buildActivity(MainActivity.class, intent).setup();
		List<String> opened = new ArrayList<>();
		waitFor(() -> {
			Intent next = nextStarted();
			if (next != null) {
				// Explicit intents are recorded as class name plus tid, implicit ones by their
				// URL, one started intent drained per poll.
				opened.add(next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName()
						+ next.getIntExtra("tid", 0));
			}
			return opened.size() == 2;
		});
		assertTrue(opened.containsAll(Arrays.asList("com.seldaro.yxgllib.ui.ArticleDetailActivity42", "http://localhost/page")));
		// A plain second launch must start nothing, so the payloads are not acted on again.
		launch();
		idle(1000);
		assertNull(nextStarted());
	}
}
