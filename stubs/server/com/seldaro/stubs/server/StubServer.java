// Stand-in for the app's server: answers POST /<command id> with protobuf replies built from the text-format data in stubs/data.
package com.seldaro.stubs.server;

import CSProtocol.CSProto.*;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

public class StubServer {
	private static final int PAGE_SIZE = 10;

	private interface Command {
		Object run(byte[] body) throws InvalidProtocolBufferException;
	}

	private final File mDataDir;
	private final int mRequestedPort;
	private final Map<Integer, Command> mCommands = new HashMap<>();
	private final Map<String, Integer> mTotals = new LinkedHashMap<>();
	private final Map<Integer, Set<Integer>> mLikes = new HashMap<>();
	private HttpServer mServer;
	private String mAnchorJson;
	private GetFamilyListSC mFamilies;
	private GetFeedListSC mFeeds;
	private QuoraGetQuestionListSC mQuestions;
	private GetRankListSC mRanks;
	private GetAdListSC mAds;
	private GetRecommendDataSC mRecommend;
	private GetAdvancedUserListSC mAdvanced;

	public StubServer(File dataDir, int port) {
		mDataDir = dataDir;
		mRequestedPort = port;
		mCommands.put(300, b -> {
			GetRecommendDataCS.parseFrom(b);
			return mRecommend.toBuilder().setRet(eRetCode.RET_SUCCESS).setRefreshTime((int) (System.currentTimeMillis() / 1000)).build();
		});
		mCommands.put(305, b -> {
			GetFamilyListCS.parseFrom(b);
			return mFamilies.toBuilder().setRet(eRetCode.RET_SUCCESS).build();
		});
		mCommands.put(306, b -> {
			int game = GetAdListCS.parseFrom(b).getGameId();
			return GetAdListSC.newBuilder().setRet(eRetCode.RET_SUCCESS).addAllAds(filter(mAds.getAdsList(),
					a -> game == 0 || a.getGameId() == 0 || a.getGameId() == game)).build();
		});
		mCommands.put(307, b -> {
			PlatStatisticsSC.Builder sc = PlatStatisticsSC.newBuilder().setRet(eRetCode.RET_SUCCESS);
			for (StatItem i : PlatStatisticsCS.parseFrom(b).getItemsList()) mTotals.put(i.getKey(), i.getCount());
			mTotals.forEach((k, v) -> sc.addTotals(StatItem.newBuilder().setKey(k).setCount(v)));
			return sc.build();
		});
		mCommands.put(308, b -> {
			UserActionCS.parseFrom(b);
			return acknowledged();
		});
		mCommands.put(309, b -> {
			VideoUserActionCS.parseFrom(b);
			return acknowledged();
		});
		mCommands.put(319, b -> {
			GetGroupsBadgeSC.Builder sc = GetGroupsBadgeSC.newBuilder().setRet(eRetCode.RET_SUCCESS);
			for (GroupBadge g : GetGroupsBadgeCS.parseFrom(b).getGroupsList()) {
				int num = 0, newest = 0;
				for (FeedItem f : mFeeds.getItemsList()) {
					if (!f.hasTopic() || f.getTopic().getGroupId() != g.getGroupId()) continue;
					if (f.getTopic().getTid() > g.getLastTid()) num++;
					newest = Math.max(newest, f.getTopic().getTid());
				}
				sc.addResults(g.toBuilder().setNum(num).setLastTid(newest == 0 ? g.getLastTid() : newest));
			}
			return sc.build();
		});
		mCommands.put(1006, b -> {
			CommunityLikeCS cs = CommunityLikeCS.parseFrom(b);
			mLikes.computeIfAbsent(cs.getUserId(), k -> new HashSet<>()).add(cs.getTid());
			return CommunityLikeSC.newBuilder().setRet(eRetCode.RET_SUCCESS).setTid(cs.getTid()).build();
		});
		mCommands.put(1206, b -> {
			QuoraGetQuestionListCS cs = QuoraGetQuestionListCS.parseFrom(b);
			List<QuestionItem> list = filter(mQuestions.getItemsList(), q -> (cs.getGameIdsCount() == 0
					|| cs.getGameIdsList().contains(q.getGameInfo().getGameId()))
					&& (cs.getMode() != eScreeningMode.SCREENING_MODE_ELITE || q.getStatusSet().getElited()));
			list.sort(Comparator.comparingInt(cs.getMode() == eScreeningMode.SCREENING_MODE_HOT
					? QuestionItem::getHotValue : QuestionItem::getAskTime).reversed());
			return page(cs, QuoraGetQuestionListSC.newBuilder(), list, QuestionItem::getQid);
		});
		mCommands.put(1801, b -> {
			GetRankListCS cs = GetRankListCS.parseFrom(b);
			List<RankItem> list = filter(mRanks.getRankItemsList(), r -> r.getRankType() == cs.getRankType()
					&& (cs.getGameId() == 0 || r.getGameInfosList().stream().anyMatch(g -> g.getGameId() == cs.getGameId())));
			list.sort(Comparator.comparingInt(RankItem::getRankValue).reversed());
			return page(cs, GetRankListSC.newBuilder(), list, r -> r.getUserInfo().getUserId());
		});
		mCommands.put(1802, b -> {
			GetAdvancedUserListCS cs = GetAdvancedUserListCS.parseFrom(b);
			return page(cs, GetAdvancedUserListSC.newBuilder(), filter(mAdvanced.getItemsList(), a -> cs.getGameIdsCount() == 0
					|| cs.getGameIdsList().contains(a.getGameId())), a -> a.getUserInfo().getUserId());
		});
		mCommands.put(1803, b -> {
			GetFeedListCS cs = GetFeedListCS.parseFrom(b);
			Set<Integer> liked = mLikes.getOrDefault(cs.getUserId(), Collections.emptySet());
			List<FeedItem> list = new ArrayList<>();
			for (FeedItem f : mFeeds.getItemsList()) {
				if (f.getGameId() != cs.getGameId() && !cs.getGameIdsList().contains(f.getGameId())) continue;
				if (f.hasTopic() && liked.contains(f.getTopic().getTid())) {
					FeedItem.Builder fb = f.toBuilder();
					fb.getTopicBuilder().getStatusSetBuilder().setLiked(true);
					f = fb.build();
				}
				list.add(f);
			}
			list.sort(Comparator.comparingInt(FeedItem::getTime).reversed());
			return page(cs, GetFeedListSC.newBuilder(), list, StubServer::feedId);
		});
		mCommands.put(100008, b -> mAnchorJson);
	}

	public StubServer(File dataDir) {
		this(dataDir, 0);
	}

	public void start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), mRequestedPort), 0);
		mFamilies = load("families.txtpb", GetFamilyListSC.newBuilder());
		mFeeds = load("feeds.txtpb", GetFeedListSC.newBuilder());
		mQuestions = load("questions.txtpb", QuoraGetQuestionListSC.newBuilder());
		mRanks = load("ranks.txtpb", GetRankListSC.newBuilder());
		mAds = load("ads.txtpb", GetAdListSC.newBuilder());
		mRecommend = load("recommend.txtpb", GetRecommendDataSC.newBuilder());
		mAdvanced = load("advanced_users.txtpb", GetAdvancedUserListSC.newBuilder());
		mAnchorJson = read("anchor_banner.json");
		mServer.createContext("/", this::serve);
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public String getUrl() {
		return "http://localhost:" + getPort();
	}

	private static UserActionSC acknowledged() {
		return UserActionSC.newBuilder().setRet(eRetCode.RET_SUCCESS).build();
	}

	private static int feedId(FeedItem f) {
		return f.hasTopic() ? f.getTopic().getTid() : f.hasQuestion() ? f.getQuestion().getQid()
				: f.hasVideo() ? f.getVideo().getVid() : f.getAdInfo().getAdId();
	}

	private static <T> List<T> filter(List<T> list, java.util.function.Predicate<T> keep) {
		return list.stream().filter(keep).collect(Collectors.toList());
	}

	/**
	 * One page of {@code all} after the request's bottom (slide up) or from the start; reply field 2 holds the items.
	 * An empty page answers with the request's own cursor, so a further load-more stays past the end.
	 */
	private static <T extends Message> Message page(Message cs, Message.Builder sc, List<T> all, ToIntFunction<T> id) {
		Descriptor q = cs.getDescriptorForType(), d = sc.getDescriptorForType();
		FieldDescriptor slide = q.findFieldByName("slide"), bottom = q.findFieldByName("bottom");
		boolean up = cs.hasField(slide) && cs.getField(slide) == eSlide.SLIDE_UP.getValueDescriptor();
		int from = up && cs.hasField(bottom) ? Math.min(((PagingParam) cs.getField(bottom)).getPos() + 1, all.size()) : 0;
		int to = Math.min(from + PAGE_SIZE, all.size());
		sc.setField(d.findFieldByName("ret"), eRetCode.RET_SUCCESS.getValueDescriptor());
		if (cs.hasField(slide)) sc.setField(d.findFieldByName("slide"), cs.getField(slide));
		for (int i = from; i < to; i++) sc.addRepeatedField(d.findFieldByNumber(2), all.get(i));
		if (to > from) {
			sc.setField(d.findFieldByName("top"), PagingParam.newBuilder().setId(id.applyAsInt(all.get(from))).setPos(from).build());
			sc.setField(d.findFieldByName("bottom"), PagingParam.newBuilder().setId(id.applyAsInt(all.get(to - 1))).setPos(to - 1).build());
		} else {
			for (String f : new String[] { "top", "bottom" }) {
				if (cs.hasField(q.findFieldByName(f))) sc.setField(d.findFieldByName(f), cs.getField(q.findFieldByName(f)));
			}
		}
		return sc.build();
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(mDataDir, name).toPath()), StandardCharsets.UTF_8)
				.replace("\"/img/", "\"" + getUrl() + "/img/");
	}

	@SuppressWarnings("unchecked")
	private <T extends Message> T load(String name, Message.Builder b) throws IOException {
		TextFormat.merge(read(name), b);
		return (T) b.build();
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out = null;
		int status = 404;
		if (path.startsWith("/img/")) {
			File f = new File(new File(mDataDir, "img"), path.substring(5));
			if (f.isFile() && !path.contains("..")) {
				status = 200;
				out = Files.readAllBytes(f.toPath());
				ex.getResponseHeaders().set("Content-Type", "image/png");
			}
		} else if (path.matches("/\\d{1,9}") && mCommands.containsKey(Integer.parseInt(path.substring(1)))) {
			byte[] body = ex.getRequestBody().readAllBytes();
			try {
				Object reply = mCommands.get(Integer.parseInt(path.substring(1))).run(body);
				out = reply instanceof Message ? ((Message) reply).toByteArray() : ((String) reply).getBytes(StandardCharsets.UTF_8);
				status = 200;
			} catch (InvalidProtocolBufferException e) {
				status = 400;
			}
		}
		ex.sendResponseHeaders(status, out == null ? -1 : out.length);
		if (out != null) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		}
		ex.close();
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer(new File("stubs/data"), 8731);
		server.start();
		System.out.println("Stub server at " + server.getUrl());
	}
}
