/*
 * Exercises the JavaScript bridge a WebView exposes as "wanba": user and base info, callbacks
 * written back as javascript: URLs, share requests and their result events, screenshot sharing,
 * the share icon, and gotoWanbaPage navigation. start seeds a family, waits for it to load,
 * attaches a 1x1 WebView and builds the bridge on a main-looper Handler. page idles so posted
 * loads run, then returns the last loaded URL.
 */
package com.seldaro.yxgllib.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.*;
import android.os.*;
import android.webkit.WebView;

import com.seldaro.hszz.ServerTestCase;
import com.seldaro.yxgl.engine.AppEngine;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class Web2AppJavaScriptInterfaceTest extends ServerTestCase {
	private WebView mWebView;
	private Web2AppJavaScriptInterface mBridge;

	private Activity start() throws Exception {
		data("families.txtpb", "families { game_id: 106 groups { group_id: 11 parent_id: 5 } groups { group_id: 12 } }");
		Activity activity = launch();
		// gotoWanbaPage page 2 looks up group 11 under parent 5, so the family must be loaded
		// first.
		waitFor(() -> AppEngine.getInstance().getFamilyDataManager().getFamilyStruct(106) != null);
		mWebView = new WebView(activity);
		activity.addContentView(mWebView, new android.view.ViewGroup.LayoutParams(1, 1));
		mBridge = new Web2AppJavaScriptInterface(new Handler(Looper.getMainLooper()), activity, mWebView);
		mWebView.addJavascriptInterface(mBridge, "wanba");
		return activity;
	}

	private String page() {
		idle(10);
		return shadowOf(mWebView).getLastLoadedUrl();
	}

	@Test
	public void answersThePageAndSharesWithCallbacks() throws Exception {
		Activity activity = start();
		AppEngine.getInstance().getSettings().setUserId(42);
		JSONObject user = new JSONObject(mBridge.getUserInfo());
		// The sign must be the MD5 of the encoded user id, timestamp and key text; %032x keeps
		// leading zeros so the hex is always 32 characters.
		String plain = user.getString("userid") + user.getLong("timestamp") + "YOUR_SIGN_KEY";
		assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes()))),
				user.getString("sign"));
		assertEquals(com.seldaro.common.CyptoUtils.encode("42"), user.getString("userid"));
		assertEquals(System.currentTimeMillis() / 1000, user.getLong("timestamp"), 5);
		JSONObject base = new JSONObject(mBridge.getBaseInfo());
		assertEquals("com.seldaro.hszz", base.getString("package"));
		assertTrue(base.getInt("screen_width") > 0);

		mBridge.isLogin("{\"callback\":\"cb\"}");
		// isLogin answers 0 here, through the callback named in its JSON.
		assertEquals("javascript:cb(0)", page());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		mBridge.getUserNetWorkType("{\"callback\":\"net\"}");
		// The default network reports 2, Wi-Fi reports 1 and no network reports 0.
		assertEquals("javascript:net(2)", page());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		mBridge.getUserNetWorkType("{\"callback\":\"net\"}");
		assertEquals("javascript:net(1)", page());
		shadowOf(cm).setActiveNetworkInfo(null);
		mBridge.getUserNetWorkType("{\"callback\":\"net\"}");
		assertEquals("javascript:net(0)", page());

		mBridge.WBShareUrl("{\"title\":\"t\",\"url\":\"u\",\"desc\":\"d\",\"callback\":\"done\"}");
		Intent share = nextStarted();
		assertEquals("com.seldaro.yxgllib.ui.ShareActivity", share.getComponent().getClassName());
		assertEquals("t u d 1", share.getStringExtra("title") + " " + share.getStringExtra("url") + " "
				+ share.getStringExtra("desc") + " " + share.getIntExtra("share_type", 0));
		mBridge.shareToWXCircleofFriends("u", "t", "d");
		// The WeChat share loads WBShareSuc at once. The pending callback then reports done(1,2);
		// event 1001 gives done(2,2), event 1029 with arg1 3 gives done(1,3), and event 1030 gives
		// done(3,0).
		assertEquals("javascript:WBShareSuc()", shadowOf(mWebView).getLastLoadedUrl());
		assertEquals("javascript:done(1,2)", page());
		event(1001, false, 0, 0);
		assertEquals("javascript:done(2,2)", page());
		event(1029, null, 3, 1);
		assertEquals("javascript:done(1,3)", page());
		event(1030, null, 0, 0);
		assertEquals("javascript:done(3,0)", page());

		mBridge.WBScreenshotAndShare("{\"title\":\"s\"}");
		// The screenshot share starts its activity asynchronously; the shot must be a non-empty
		// file at shootCachePath, sent with share_type 2.
		waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
		share = nextStarted();
		String shot = com.seldaro.yxgllib.manager.ShareManager.shootCachePath;
		assertEquals(shot + " s 2", share.getStringExtra("url") + " " + share.getStringExtra("title") + " " + share.getIntExtra("share_type", 0));
		assertTrue(new java.io.File(shot).length() > 0);
		// Input that is not JSON shows the toast instead of calling back.
		mBridge.isLogin("oops");
		assertEquals("分享参数有误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareIconSetTwiceFromTheMemoryCacheStaysUsable() throws Exception {
		start();
		java.io.File png = new java.io.File(mData, "icon.png");
		java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/data/img/ad.png"), png.toPath());
		String url = "file://" + png.getAbsolutePath();
		// Loading the bitmap first puts it in the memory cache, so both icon calls get that same
		// bitmap, which must stay unrecycled.
		android.graphics.Bitmap cached = com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(url,
				com.seldaro.yxgllib.utils.ImageLoaderUtils.sNormalOption);
		mBridge.setShareWxIcon(url);
		mBridge.setShareWxIcon(url);
		idle(10);
		assertFalse(cached.isRecycled());
	}

	@Test
	public void gotoWanbaPageOpensEachPage() throws Exception {
		start();
		// Each row is page id, param1, expected screen, extra key and expected value. An empty
		// screen means a view intent for param1, and null means nothing starts, as for tid "x".
		String[][] pages = { { "1", "7", "ArticleDetail", "tid", "7" }, { "2", "5", "SpecialGroup", "title", "g" },
				{ "3", "", "Video", "game_id", "106" }, { "4", "8", "VideoDetail", "vid", "8" }, { "5", "", "Shop", "", "" },
				{ "6", "", "StrategyDiagram", "", "" }, { "7", "", "Love", "game_id", "106" }, { "8", "", "AskList", "type", "4" },
				{ "9", "9", "AskDetail", "game_id", "106" }, { "10", "http://x/", "", "", "" }, { "1", "x", null } };
		for (String[] p : pages) {
			mBridge.gotoWanbaPage("{\"pageid\":" + p[0] + ",\"param1\":\"" + p[1] + "\",\"title\":\"g\"}");
			idle(10);
			Intent i = nextStarted();
			if (p[2] == null) {
				assertNull(i);
			} else if (p[2].isEmpty()) {
				assertEquals(Intent.ACTION_VIEW + " " + p[1], i.getAction() + " " + i.getDataString());
			} else {
				assertEquals("com.seldaro.yxgllib.ui." + p[2] + "Activity", i.getComponent().getClassName());
				assertEquals(p[4], p[3].isEmpty() ? "" : String.valueOf(i.getExtras().get(p[3])));
			}
		}
		// Only page 2 sets the group list, to group 11, the child of param1 "5".
		assertEquals(11, SpecialAreaGroupListManager.getInstance().getGroupList().get(0).getGroupId());
		assertEquals(1, SpecialAreaGroupListManager.getInstance().getGroupList().size());
	}
}
