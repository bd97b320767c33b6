/*
 * Builds protobuf requests for numbered server commands and sends them all through send. Each
 * public method fills a request builder, some with the stored user id or the paging cursors, and
 * names the parser for its reply type. send reads the server address from Settings, does the HTTP
 * exchange on the app thread pool and reports through the caller's Handler. Results therefore
 * arrive later on that handler's looper, and callers must handle both message kinds.
 */
package com.seldaro.yxgl.communication;

import CSProtocol.CSProto.*;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgl.engine.Settings;
import com.seldaro.yxgllib.engine.AppThreadPoolService;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * POSTs each request to {@code <server>/<cmd>} off the main thread; the handler gets MSG_SUCCESS
 * (arg1 cmd, obj reply; a JSON String for 100008) or MSG_FAIL (arg1 cmd, obj Integer cmd).
 */
public class HttpHelper {
	public static final int MSG_SUCCESS = 0;
	public static final int MSG_FAIL = 1;

	/**
	 * Looked up on each call, so requests follow the Settings created by the latest
	 * AppEngine.init.
	 */
	private static Settings settings() {
		return AppEngine.getInstance().getSettings();
	}

	/** Top and bottom go into the request only when not null. */
	private static <B extends com.google.protobuf.Message.Builder> B paging(B builder, PagingParam top,
			PagingParam bottom) {
		if (top != null) {
			// The field is found by name through the builder's descriptor, so this one helper
			// serves every request type that declares top and bottom fields.
			builder.setField(builder.getDescriptorForType().findFieldByName("top"), top);
		}
		if (bottom != null) {
			builder.setField(builder.getDescriptorForType().findFieldByName("bottom"), bottom);
		}
		return builder;
	}

	public static void getRecommendData(Handler handler, List<Integer> gameIds) {
		GetRecommendDataCS.Builder b = GetRecommendDataCS.newBuilder().addAllGameIds(gameIds);
		// Zero is the stored default, so until a refresh time is kept the field stays unset
		// instead of being sent as 0.
		if (settings().getRecommendRefreshTime() != 0) {
			b.setRefreshTime(settings().getRecommendRefreshTime());
		}
		send(handler, 300, b.build(), GetRecommendDataSC.parser());
	}

	/** Kept and sent with the next recommend request (300). */
	public static void setRecommendRefreshTime(int refreshTime) {
		settings().setRecommendRefreshTime(refreshTime);
	}

	public static void getFamilyList(Handler handler) {
		// The user id comes from Settings and is 0 when none is stored.
		send(handler, 305, GetFamilyListCS.newBuilder().setUserId(settings().getUserId()).build(),
				GetFamilyListSC.parser());
	}

	public static void getAdList(Handler handler, int gameId) {
		send(handler, 306, GetAdListCS.newBuilder().setGameId(gameId).build(), GetAdListSC.parser());
	}

	public static void sendPlatStatistics(Handler handler, List<StatItem> items) {
		send(handler, 307, PlatStatisticsCS.newBuilder().addAllItems(items).build(), PlatStatisticsSC.parser());
	}

	public static void sendUserAction(Handler handler, int tid, eAction action, int gameId) {
		send(handler, 308, UserActionCS.newBuilder().setTid(tid).setAction(action).setGameId(gameId).build(),
				UserActionSC.parser());
	}

	public static void sendVideoUserAction(Handler handler, int vid, eVideoUserAction action, int gameId) {
		// Command 309 reuses the UserActionSC parser of command 308 for its reply.
		send(handler, 309, VideoUserActionCS.newBuilder().setVid(vid).setAction(action).setGameId(gameId).build(),
				UserActionSC.parser());
	}

	public static void getGroupBadge(Handler handler, List<GroupBadge> groups) {
		send(handler, 319, GetGroupsBadgeCS.newBuilder().addAllGroups(groups).build(), GetGroupsBadgeSC.parser());
	}

	public static void sendCommunityLike(Handler handler, int tid) {
		send(handler, 1006, CommunityLikeCS.newBuilder().setTid(tid).setUserId(settings().getUserId()).build(),
				CommunityLikeSC.parser());
	}

	public static void getAskFeedList(Handler handler, eScreeningMode mode, List<Integer> gameIds, eSlide slide,
			PagingParam top, PagingParam bottom) {
		// The cursors are set on the builder before build, so they are encoded with the other
		// fields.
		send(handler, 1206, paging(QuoraGetQuestionListCS.newBuilder().setMode(mode).addAllGameIds(gameIds)
				.setSlide(slide), top, bottom).build(), QuoraGetQuestionListSC.parser());
	}

	public static void getUsersRankingList(Handler handler, int gameId, eRankType rankType, eSlide slide,
			PagingParam top, PagingParam bottom) {
		send(handler, 1801, paging(GetRankListCS.newBuilder().setGameId(gameId).setRankType(rankType)
				.setSlide(slide), top, bottom).build(), GetRankListSC.parser());
	}

	public static void getPublicNumberAccountList(Handler handler, List<Integer> gameIds, eAdvancedGroup group,
			eSlide slide, PagingParam top, PagingParam bottom) {
		send(handler, 1802, paging(GetAdvancedUserListCS.newBuilder().addAllGameIds(gameIds).setGroup(group)
				.setSlide(slide), top, bottom).build(), GetAdvancedUserListSC.parser());
	}

	public static void getJingXuanFeedList(Handler handler, List<Integer> gameIds, eSlide slide, int gameId,
			PagingParam top, PagingParam bottom) {
		send(handler, 1803, paging(GetFeedListCS.newBuilder().addAllGameIds(gameIds).setSlide(slide)
				.setGameId(gameId).setUserId(settings().getUserId()), top, bottom).build(), GetFeedListSC.parser());
	}

	public static void getAnchorBanner(Handler handler, Context context) {
		// With no request and no parser, send posts an empty body and passes the reply on as its
		// UTF-8 text.
		send(handler, 100008, null, null);
	}

	private static void send(final Handler handler, final int cmd, final MessageLite request,
			final Parser<? extends MessageLite> parser) {
		// The URL is fixed on the calling thread, so changing the server after this call does not
		// redirect a request already queued.
		final String url = settings().getServerUrl() + "/" + cmd;
		AppThreadPoolService.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Message msg;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// A connect over 10 s or a read stall over 20 s throws SocketTimeoutException,
					// which is an IOException, so it ends as MSG_FAIL.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					OutputStream out = conn.getOutputStream();
					out.write(request == null ? new byte[0] : request.toByteArray());
					out.close();
					// Any status but 200, including other 2xx codes, becomes an IOException and
					// takes the failure path.
					if (conn.getResponseCode() != 200) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					ByteString body = ByteString.readFrom(conn.getInputStream());
					conn.disconnect();
					// InvalidProtocolBufferException is an IOException, so a body that does not
					// parse also yields MSG_FAIL rather than a partial reply.
					Object reply = parser == null ? body.toStringUtf8() : parser.parseFrom(body);
					msg = handler.obtainMessage(MSG_SUCCESS, cmd, 0, reply);
				} catch (IOException e) {
					msg = handler.obtainMessage(MSG_FAIL, cmd, 0, Integer.valueOf(cmd));
				}
				// Called on the pool thread; the Handler then delivers the message on its own
				// looper's thread.
				handler.sendMessage(msg);
			}
		});
	}
}
