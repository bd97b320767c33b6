/*
 * Builds the home tab: a pull-to-refresh feed list whose header holds a rotating banner, an ad
 * strip under it, a public-number entry and shortcut tiles, plus an optional button that launches
 * the game. onCreateView registers for engine UI events and asks the server for card-group badge
 * counts. Then, 350 ms later, init binds the header and list, fills them from cached ads and saved
 * feeds, and starts a refresh. Server replies arrive on mHandler in handleHttpResponse, keyed by
 * arg1, and refill the banner, the feed adapter, the public-number view and the new-badge marker.
 * mTopParam and mBottomParam carry the paging cursors from one feed reply to the next load-more,
 * while further delayed steps show a sign-in reminder, handle push and third-party hand-offs, and
 * show a pop-up ad.
 */
package com.seldaro.hszz.ui.fragment;

import CSProtocol.CSProto;
import CSProtocol.CSProto.AdInfo;
import CSProtocol.CSProto.AdStruct;
import CSProtocol.CSProto.CommunityLikeSC;
import CSProtocol.CSProto.FamilyStruct;
import CSProtocol.CSProto.FeedItem;
import CSProtocol.CSProto.FeedStruct;
import CSProtocol.CSProto.GetAdvancedUserListSC;
import CSProtocol.CSProto.GetFeedListSC;
import CSProtocol.CSProto.GetGroupsBadgeSC;
import CSProtocol.CSProto.GetRecommendDataSC;
import CSProtocol.CSProto.GroupBadge;
import CSProtocol.CSProto.GroupStruct;
import CSProtocol.CSProto.PagingParam;
import CSProtocol.CSProto.PlatFollowUserSC;
import CSProtocol.CSProto.RecommendStruct;
import CSProtocol.CSProto.TagItem;
import CSProtocol.CSProto.TopicItem;
import CSProtocol.CSProto.eAdPlace;
import CSProtocol.CSProto.eSlide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.seldaro.common.Utils;
import com.seldaro.hszz.R;
import com.seldaro.yxgl.communication.HttpHelper;
import com.seldaro.yxgl.data.FeedsDataManager;
import com.seldaro.yxgl.data.LoginInfoManager;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgl.event.EventDispatcherEnum;
import com.seldaro.yxgl.event.listener.UIEventListener;
import com.seldaro.yxgllib.WBApplication;
import com.seldaro.yxgllib.data.AdInfoMananger;
import com.seldaro.yxgllib.data.CardGroupNewManager;
import com.seldaro.yxgllib.data.PublicNumberAccountListManager;
import com.seldaro.yxgllib.data.SpecialAreaGroupClickHelper;
import com.seldaro.yxgllib.data.SpecialAreaGroupListManager;
import com.seldaro.yxgllib.engine.AppThreadPoolService;
import com.seldaro.yxgllib.login.LoginManager;
import com.seldaro.yxgllib.manager.PushManager;
import com.seldaro.yxgllib.manager.ThridPartOpenWanbaManager;
import com.seldaro.yxgllib.ui.adapter.FeedListAdapter;
import com.seldaro.yxgllib.ui.adapter.FeedListAdapter.OnMoreClickListener;
import com.seldaro.yxgllib.ui.fragment.BaseFragment;
import com.seldaro.yxgllib.ui.widget.AdBannerView;
import com.seldaro.yxgllib.ui.widget.BannerWithIndicator;
import com.seldaro.yxgllib.ui.widget.MoreActionView;
import com.seldaro.yxgllib.ui.widget.MoreActionView.MoreActionItem;
import com.seldaro.yxgllib.ui.widget.PopUpAdDialog;
import com.seldaro.yxgllib.ui.widget.RecommendLiveView;
import com.seldaro.yxgllib.ui.widget.SupportPercentRelativeLayout;
import com.seldaro.yxgllib.ui.widget.WanbaEggSignDialog;
import com.seldaro.yxgllib.ui.widget.WanbaPublicNumberView;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage.MessagePageDataSource;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage.OnListViewItemClickListener;
import com.seldaro.yxgllib.utils.CommonUtils;
import com.seldaro.yxgllib.utils.IntentForwardUtils;
import com.seldaro.yxgllib.utils.WLog;
import com.seldaro.yxgllib.ysxresult.AnchorBannerListResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves as its own click listener for the header tiles and the game button, as the data source
 * the MessagePage asks for refresh and load more, and as a UI event listener registered in
 * onCreateView and removed in onDestroyView.
 */
public class NewHSZZHomeFragment extends BaseFragment implements OnClickListener,
		MessagePageDataSource,
		UIEventListener {

	/**
	 * What codes read by onFragmentResult: MSG_ID_SYNC_FEEDS passes a comment count in arg1 and a
	 * like count in arg2 to updateFeedItem, and MSG_ID_REFRESH reloads the newest feeds.
	 */
	public static final int MSG_ID_SYNC_FEEDS = 1001;
	public static final int MSG_ID_REFRESH = 1002;
	public static final String ACTION_RECEIVE_LIMIT = "action_receive_limit";

	private LayoutInflater mInflater;

	private MessagePage mMessagePage;

	private BannerWithIndicator mBanner;
	private AdBannerView mUnderBanner;
	private WanbaPublicNumberView mPublicNumberView;
	private ImageView mGameNews;
	private ImageView mCardsGonglue;
	private SupportPercentRelativeLayout mSodierData;
	private ImageView mLoveAccount;
	private ImageView mStrategicAnalysis;
	private ImageView mVideo;
	private ImageView mHasNew;

	private View viewRecommendArticleLine;
	/**
	 * Filled by refreshRecommendList: mRecommList takes the new list itself, while the question
	 * and article sublists are cleared and refilled on each call.
	 */
	private List<RecommendStruct> mRecommList = new ArrayList<RecommendStruct>();
	private List<RecommendStruct> mRecommQAList = new ArrayList<RecommendStruct>();
	private List<RecommendStruct> mRecommArticleList = new ArrayList<RecommendStruct>();
	/**
	 * Family data for the configured game, read once in init; while it is null enterGame returns
	 * at once, and onClick passes it as is to getChildGroupList.
	 */
	private FamilyStruct mFamilyStruct;

	private FeedListAdapter mAdapter;
	/**
	 * Adapter index of the feed row to update; -1 means none, so updateFeedItem returns at once,
	 * and it is set back to -1 after an update.
	 */
	private int mClickedPosition = -1;

	private WanbaPublicNumberView mPublicView;

	private RecommendLiveView mRcommentLiveView;

	/**
	 * Paging cursors saved from the last non-empty feed reply; load-more requests send them, while
	 * pull-down requests send null to start from the newest page.
	 */
	private PagingParam mTopParam;

	private PagingParam mBottomParam;

	/**
	 * Group ids: SODIER_DATA picks the group the mSodierData tile opens through getGroupStruct and
	 * is set on that view, while STRATEGIC_ANALYSIS and GAME_NEWS pick the child groups listed by
	 * their tiles in onClick.
	 */
	private static final int SODIER_DATA = 1194;
	private static final int JINGPIN_GONGLUE = 1195;
	private static final int STRATEGIC_ANALYSIS = 1197;
	private static final int GAME_NEWS = 1201;

	private ImageView btnEnterGame;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registering first lets events fired before the delayed init reach handleUIEvent, whose
		// branches check the view fields for null before using them.
		registerEvent();
		mInflater = inflater;
		mRoot = mInflater.inflate(R.layout.lscs_fragment_home, container, false);
		// The badge request goes out before openRecommandPage clears the first-run flag, so on a
		// first launch getCardFroupBadge still sees the flag set and sends zero tids.
		getCardFroupBadge();
		openRecommandPage();
		// Header and list views are bound only when init runs 350 ms later; until then mBanner,
		// mMessagePage and the other view fields stay null.
		lazyInit();
		return mRoot;
	}

	/**
	 * Builds one badge query per card group, in the fixed order ALL_CARD, CARD_LOW, CARD_MIDDLE,
	 * CARD_HIGN, CARD_LEGEND, and posts them on mHandler; the reply returns in handleHttpResponse
	 * under arg1 319. On first run every query carries last tid 0. Otherwise the i-th stored
	 * newest tid is used, so a non-empty stored list must follow this order and hold at least five
	 * entries.
	 */
	private void getCardFroupBadge() {
		List<GroupBadge> groupBadgeList = new ArrayList<GroupBadge>();
		List<Integer> groupIdList = new ArrayList<Integer>();
		groupIdList.add(CardsGroupGonglueActivity.ALL_CARD);
		groupIdList.add(CardsGroupGonglueActivity.CARD_LOW);
		groupIdList.add(CardsGroupGonglueActivity.CARD_MIDDLE);
		groupIdList.add(CardsGroupGonglueActivity.CARD_HIGN);
		groupIdList.add(CardsGroupGonglueActivity.CARD_LEGEND);
		if (AppEngine.getInstance().getSettings().getIsFirstFlag()) {
			for (int i = 0; i < groupIdList.size(); i++) {
				GroupBadge.Builder groupBuilder = GroupBadge.newBuilder();
				groupBuilder.setGroupId(groupIdList.get(i).intValue());
				groupBuilder.setLastTid(0);
				groupBuilder.setNum(0);
				groupBadgeList.add(groupBuilder.build());
			}
		} else {
			for (int i = 0; i < groupIdList.size(); i++) {
				GroupBadge.Builder groupBuilder = GroupBadge.newBuilder();
				groupBuilder.setGroupId(groupIdList.get(i).intValue());
				if (CardGroupNewManager.getInstance().getNewestTids() != null
						&& CardGroupNewManager.getInstance().getNewestTids().size() != 0) {
					groupBuilder.setLastTid(CardGroupNewManager.getInstance().getNewestTids().get(i));
				} else {
					groupBuilder.setLastTid(0);
				}
				groupBuilder.setNum(0);
				groupBadgeList.add(groupBuilder.build());
			}
		}
		HttpHelper.getGroupBadge(mHandler, groupBadgeList);
	}

	/**
	 * Subscribes to five engine events, and unRegisterEvent removes the same five.
	 * UI_EVENT_DING_SUCC has no case in handleUIEvent, so it changes nothing there.
	 */
	private void registerEvent() {
		AppEngine.getInstance().getEventController().addUIEventListener(EventDispatcherEnum.UI_EVENT_DING_SUCC, this);
		AppEngine.getInstance().getEventController().addUIEventListener(EventDispatcherEnum.UI_EVENT_LOGIN_SUCC, this);
		AppEngine.getInstance().getEventController().addUIEventListener(EventDispatcherEnum.UI_EVENT_ATTION_ZQ, this);
		AppEngine.getInstance().getEventController()
				.addUIEventListener(EventDispatcherEnum.UI_EVENT_UPDATE_AD, this);
		AppEngine.getInstance().getEventController()
				.addUIEventListener(EventDispatcherEnum.UI_EVENT_GET_PUBLIC_NUMBER_LIST_SUC, this);
	}

	private void unRegisterEvent() {
		AppEngine.getInstance().getEventController().removeUIEventListener(EventDispatcherEnum.UI_EVENT_DING_SUCC, this);
		AppEngine.getInstance().getEventController().removeUIEventListener(EventDispatcherEnum.UI_EVENT_LOGIN_SUCC, this);
		AppEngine.getInstance().getEventController().removeUIEventListener(EventDispatcherEnum.UI_EVENT_ATTION_ZQ, this);
		AppEngine.getInstance().getEventController()
				.removeUIEventListener(EventDispatcherEnum.UI_EVENT_UPDATE_AD, this);
		AppEngine.getInstance().getEventController()
				.removeUIEventListener(EventDispatcherEnum.UI_EVENT_GET_PUBLIC_NUMBER_LIST_SUC, this);
	}

	/**
	 * True only when the user follows at least one family, has not checked in today, and the last
	 * reminder time is neither today nor after today. Example: check-in and reminder both
	 * yesterday gives true; a reminder dismissed this morning gives false until tomorrow.
	 */
	private boolean isNeedAlertCheckIn() {
		return AppEngine.getInstance().getFamilyDataManager().getFollowedFamilyIDs().size() != 0
				&& !CommonUtils.isToday(AppEngine.getInstance().getSettings().getCheckInTime())
				&& !CommonUtils.isToday(AppEngine.getInstance().getSettings().getAlertCheckInTime())
				&& !CommonUtils.isAfterOfToday(AppEngine.getInstance().getSettings().getAlertCheckInTime());
	}

	/**
	 * Waits one second on mHandler, then tests login and the reminder rule before showing the
	 * dialog. Both buttons store the current time as the last reminder, which keeps
	 * isNeedAlertCheckIn false for the rest of the day. The confirm button does this only while
	 * the fragment still has an activity; otherwise the dialog stays open.
	 */
	private void remindGoToSign() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only a logged-in user is reminded.
				if (AppEngine.getInstance().getLoginInfoManager().getLoginStatus() == LoginInfoManager.STATUS_LOGGED_IN
						&& isNeedAlertCheckIn()) {
					final WanbaEggSignDialog dialog = new WanbaEggSignDialog(getContext());
					dialog.setTitle(R.string.wanba_egg_sign_today);
					dialog.setMessage(R.string.wanba_egg_sign_today_content);
					dialog.setPositiveButton(R.string.wanba_egg_sign_today_now, new OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(getContext(), "198", "Sign in");
							if (getBaseActivity() != null) {
								IntentForwardUtils.gotoGetWanbaDanActivity(getContext());
								AppEngine.getInstance().getSettings().setAlertCheckInTime(System.currentTimeMillis());
								dialog.dismiss();
							}
						}
					});
					dialog.setNegativeButton(R.string.wanba_egg_sign_today_cancle, new OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(getContext(), "198", "cancel");
							AppEngine.getInstance().getSettings().setAlertCheckInTime(System.currentTimeMillis());
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		}, 1000);
	}

	/**
	 * Defers init by 350 ms on mHandler, so onCreateView returns the bare layout first.
	 */
	private void lazyInit() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				init();
			}
		}, 350);
	}

	/**
	 * Returning null supplies no custom animation for this fragment's transitions.
	 */
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return null;
	}

	/**
	 * Binds views and fills them from memory before asking the server: cached ads and the saved
	 * feed page are shown first, then setRefreshing starts a refresh and the delayed hand-offs are
	 * queued.
	 */
	private void init() {
		mPageName = "HomeFragment";
		btnEnterGame = (ImageView) mRoot.findViewById(R.id.tvEnterGame);
		// When resources are limited, the game button is hidden and never gets a click listener.
		if (AppEngine.sIsResLimit) {
			btnEnterGame.setVisibility(View.GONE);
		} else {
			btnEnterGame.setVisibility(View.VISIBLE);
			btnEnterGame.setOnClickListener(this);
		}
		mMessagePage = (MessagePage) mRoot.findViewById(R.id.lscs_messagepage);
		// initHeader also binds mBanner and mUnderBanner; refreshBanner and refreshSmallBanner
		// below use them, and refreshSmallBanner does not check for null.
		mMessagePage.addHeaderView(initHeader());
		// Image loading pauses while the list scrolls or flings.
		mMessagePage.getPullToRefreshable().setOnScrollListener(
				new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		if (AppEngine.getInstance().getFamilyDataManager() != null) {
			mFamilyStruct = AppEngine.getInstance().getFamilyDataManager()
					.getFamilyStruct(AppEngine.getInstance().getAppConfig().getGameID());
		}
		initFeedsList();
		refreshBanner(AppEngine.getInstance().getMyADDataManager().getAdListInMemoery());
		refreshSmallBanner();
		// Slot 0 is the slot SyncDbRunnable overwrites after each non-empty pull-down reply, so
		// the list opens with the last page fetched that way.
		refreshFeedsList(FeedsDataManager.getFeeds(0), true);
		startBanner();
		mMessagePage.setRefreshing();
		mMessagePage.setEmptyViewEnable(false);
		remindGoToSign();
		// The hand-offs are staggered after init: pop-up ad at 300 ms, push and third-party
		// handling at 400 ms, and the sign-in reminder at 1000 ms.
		lazyHandlePushInfo();
		lazyhandleThridPartInfo();
		lazyshowPopUpAdIfNeed();
		loadPublicNumberList();

	}

	private void lazyhandleThridPartInfo() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ThridPartOpenWanbaManager.getInstance().handleThridPartValue(getContext());
			}
		}, 400);
	}

	private void lazyshowPopUpAdIfNeed() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showPopUpAdIfNeed();
			}
		}, 300);
	}

	/**
	 * Needs an available pop-up ad and at least one followed family. The dialog appears only once
	 * the image has loaded, and the show time is stored then, so a failed or cancelled load shows
	 * nothing and records nothing.
	 */
	private void showPopUpAdIfNeed() {
		if (AdInfoMananger.getInstance().getAavailableAdInfo(eAdPlace.PopUp) != null) {
			final AdInfo popUpAdInfo = AdInfoMananger.getInstance().getAavailableAdInfo(eAdPlace.PopUp);
			if (AppEngine.getInstance().getFamilyDataManager().getFollowedFamilyIDs().size() != 0) {
				ImageLoader.getInstance().loadImage(popUpAdInfo.getMainPicUrl(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						final PopUpAdDialog popUpAdDialog = new PopUpAdDialog(getContext(), popUpAdInfo, bitmap);
						popUpAdDialog.showDialog();
						AppEngine.getInstance().getSettings().setShowPopUpTime(System.currentTimeMillis());
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
		}
	}

	/**
	 * Shows the strip under the banner only when an ad is available for that place; otherwise it
	 * is removed from layout.
	 */
	private void refreshSmallBanner() {
		if (AdInfoMananger.getInstance().getAavailableAdInfo(eAdPlace.Banner_Under) != null) {
			mUnderBanner.setVisibility(View.VISIBLE);
			mUnderBanner.setAdData(AdInfoMananger.getInstance().getAavailableAdInfo(eAdPlace.Banner_Under));
		} else {
			mUnderBanner.setVisibility(View.GONE);
		}
	}

	/**
	 * Refreshes followed families, then requests the public-number accounts for the configured
	 * game, newest first, with no paging cursors. The reply goes to the engine's common handler,
	 * not to mHandler.
	 */
	private void loadPublicNumberList() {
		AppEngine.getInstance().getFamilyDataManager().getFollowedFamilies(true, true);
		List<Integer> gameIds = new ArrayList<Integer>();
		gameIds.add(AppEngine.getInstance().getAppConfig().getGameID());
		HttpHelper.getPublicNumberAccountList(AppEngine.getInstance().getCommonHandler(), gameIds,
				CSProto.eAdvancedGroup.ADVANCED_GROUP_V_USER, eSlide.SLIDE_DOWN, null, null);
	}

	private void lazyHandlePushInfo() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				handlePushInfo();
			}
		}, 400);
	}

	private void handlePushInfo() {
		PushManager.getInstance().handlePushInfo(getContext());
	}

	/**
	 * Runs on the app thread pool and sends two requests answered on mHandler: recommend data
	 * (reply arg1 300) and the selected feed list (reply arg1 1803). A pull-down sends null
	 * cursors to get the newest page; any other slide sends the cursors saved from the last reply.
	 * With a single id in the list, nextInt(1) is 0, so the pick is always the configured game id.
	 */
	private void loadData(final eSlide slide) {
		AppThreadPoolService.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<Integer> ids = new ArrayList<Integer>();
				ids.add(AppEngine.getInstance().getAppConfig().getGameID());
				if (ids.size() > 0) {
					HttpHelper.getRecommendData(mHandler, ids);
					Random random = new Random();
					int gameId = ids.get(random.nextInt(ids.size()));
					if (slide == eSlide.SLIDE_DOWN) {
						HttpHelper.getJingXuanFeedList(mHandler, ids, slide, gameId, null, null);
					} else {
						HttpHelper.getJingXuanFeedList(mHandler, ids, slide, gameId, mTopParam, mBottomParam);
					}
				}
			}
		});
	}

	/**
	 * With no followed family it creates mPublicView titled "0". In every case it clears the
	 * first-run flag that getCardFroupBadge reads, which is why onCreateView calls it after that
	 * method.
	 */
	private void openRecommandPage() {
		if (AppEngine.getInstance().getFamilyDataManager().getFollowedFamilyIDs().size() == 0) {
			mPublicView = new WanbaPublicNumberView(getContext());
			mPublicView.setNewestArticleTitle(0 + "");
		}
		AppEngine.getInstance().getSettings().setIsFirstFLag(false);
	}

	/**
	 * Posts a read action for tid in gameid; any reply arrives on mHandler.
	 */
	private void sendUserAction(int tid, int gameid) {
		HttpHelper.sendUserAction(mHandler, tid, CSProto.eAction.ACTION_READ, gameid);
	}

	/**
	 * Posts a video play action for tid in gameid; any reply arrives on mHandler.
	 */
	private void sendVideoUserAction(int tid, int gameid) {
		HttpHelper.sendVideoUserAction(mHandler, tid, CSProto.eVideoUserAction.VIDEO_USER_ACTION_PLAY, gameid);
	}

	/**
	 * Binds the adapter and this fragment as data source, then wires two listeners. The adapter's
	 * more button opens a two-item menu, where position 0 likes and position 1 replies. A row tap
	 * opens a screen chosen by the feed type.
	 */
	private void initFeedsList() {
		mAdapter = new FeedListAdapter(getContext(), true);
		mMessagePage.setAdapter(mAdapter);
		mMessagePage.setDataSource(this);
		mMessagePage.setUseEmptyView(false);
		mAdapter.setOnMoreClickLintener(new OnMoreClickListener() {
			@Override
			public void onMoreViewClick(View anthorView, final FeedItem feedItem, final TopicItem topicItem) {
				List<MoreActionItem> list = new ArrayList<MoreActionItem>();
				// The first item's label shows the current liked state; support still refuses a
				// second like.
				list.add(new MoreActionItem(R.drawable.useraction_zan,
						topicItem.getStatusSet().getLiked() ? getString(R.string.showmore_already_zan)
								: getString(R.string.showmore_zan)));
				list.add(new MoreActionItem(R.drawable.useraction_reply, getString(R.string.showmore_reply)));
				MoreActionView moreActionView = new MoreActionView(getContext(), anthorView, list);
				moreActionView.setOnActionListener(new MoreActionView.OnActionClickLister() {

					@Override
					public void onItemClick(int postion) {
						if (postion == 0) {
							support(topicItem);
						} else if (postion == 1) {
							reply(feedItem);
						}
					}
				});
			}

			@Override
			public void onTabClick(TagItem tagItem) {
				IntentForwardUtils.gotoBrowseTagActivity(getContext(), tagItem);
			}
		});
		mMessagePage.setOnListViewItemClickListener(new OnListViewItemClickListener() {
			@Override
			public void onListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobclickAgent.onEvent(getContext(), "106", "Feed");
				if (mAdapter != null) {
					// List positions count the header row, so the header count is subtracted; with
					// the one header added in init, tapping position 1 reads adapter item 0.
					int pos = position - mMessagePage.getHeaderViewsCount();
					FeedItem item = mAdapter.getItem(pos);
					if (item != null) {
						// Community posts open their jump URL if they have one. Without it,
						// game-dimension posts open as articles and the rest as community detail.
						// Questions, videos and ads open their own screens; any other type does
						// nothing.
						if (item.getType() == CSProto.eBodyType.BODY_TYPE_COMMUNITY) {
							if (!TextUtils.isEmpty(item.getTopic().getJumpUrl())) {
								IntentForwardUtils.gotoWebActivity(getContext(), item.getTopic().getJumpUrl());
							} else {
								if (item.getDimen() == CSProto.eBodyDimen.BODY_DIMEN_GAME) {
									IntentForwardUtils.gotoArticleDetailActivity(getContext(), item.getTopic()
											.getTid(), false);
								} else {
									IntentForwardUtils.gotoCommunityDetailActivity(getContext(), item.getTopic()
											.getTid());
								}
							}
						} else if (item.getType() == CSProto.eBodyType.BODY_TYPE_QUORA) {
							IntentForwardUtils.goToAskDetailActivity(getContext(), item.getQuestion().getQid(),
									item.getQuestion().getGameInfo().getGameId(), item.getQuestion().getStatusSet()
											.getElited());
						} else if (item.getType() == CSProto.eBodyType.BODY_TYPE_VIDEO) {
							IntentForwardUtils.gotoVideoWatchingActivity(getContext(), String.valueOf(item
									.getVideo().getVid()));
						} else if (item.getType() == CSProto.eBodyType.BODY_TYPE_AD) {
							IntentForwardUtils.gotoAdLink(getContext(), item.getAdInfo().getClickUrl());
						}
					}
				}
			}
		});
	}

	/**
	 * Opens the detail screen with the reply flag set, choosing article or community by dimension
	 * as a row tap does; a logged-out user is sent to login instead.
	 */
	private void reply(FeedItem feedItem) {
		if (LoginManager.getInstance().isLogin()) {
			if (feedItem.getDimen() == CSProto.eBodyDimen.BODY_DIMEN_GAME) {
				IntentForwardUtils.gotoArticleDetailActivity(getContext(), feedItem.getTopic().getTid(), true);
			} else {
				IntentForwardUtils
						.gotoCommunityDetailActivity(getContext(), feedItem.getTopic().getTid(), true);
			}
		} else {
			LoginManager.getInstance().doLogin(getContext());
		}
	}

	/**
	 * Checks in order that the topic is not yet liked, that the network is up and that the user is
	 * logged in before sending the like. The result toast comes from handleHttpResponse under arg1
	 * 1006.
	 */
	private void support(TopicItem topicItem) {
		if (!topicItem.getStatusSet().getLiked()) {
			if (Utils.isNetworkConnected(getContext())) {
				if (LoginManager.getInstance().isLogin()) {
					HttpHelper.sendCommunityLike(mHandler, topicItem.getTid());
				} else {
					LoginManager.getInstance().doLogin(getContext());
				}
			} else {
				Toast.makeText(getContext(), getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getContext(), getString(R.string.already_support), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Inflates the list header and binds every header view field; the new-badge marker starts from
	 * the counts cached in CardGroupNewManager.
	 */
	private View initHeader() {

		View header = mInflater.inflate(R.layout.xr_home_headerview_layout, null, false);
		viewRecommendArticleLine = header.findViewById(R.id.viewRecommendArticleLine);
		mBanner = (BannerWithIndicator) header.findViewById(R.id.home_banner);
		mHasNew = (ImageView) header.findViewById(R.id.hasNew);
		// Any group with a non-zero count shows the marker, and no cached badges hides it; with
		// badges that are all zero, the marker keeps its layout visibility.
		if (CardGroupNewManager.getInstance().getGroupbadge() != null
				&& CardGroupNewManager.getInstance().getGroupbadge().size() != 0) {
			for (int i = 0; i < CardGroupNewManager.getInstance().getGroupbadge().size(); i++) {
				if (CardGroupNewManager.getInstance().getGroupbadge().get(i).getNum() != 0) {
					mHasNew.setVisibility(View.VISIBLE);
				}
			}
		} else {
			mHasNew.setVisibility(View.GONE);
		}
		mPublicNumberView = (WanbaPublicNumberView) header.findViewById(R.id.wanba_publicnumber);
		View dsShowView = header.findViewById(R.id.tv_ds_title);
		dsShowView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getContext(), "183", "fame_home");
				IntentForwardUtils.gotoDsDetailActivity(getContext());

			}
		});
		mUnderBanner = (AdBannerView) header.findViewById(R.id.under_ad_banner);
		mBanner.setActivity(getBaseActivity());
		if (mPublicNumberView != null) {
			// Opens the account list. If accounts are cached, it also shows the first account's
			// title as the newest; the unread badge is cleared in either case.
			mPublicNumberView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentForwardUtils.gotoPublicNumberAccountListActivity(getContext());
					if (PublicNumberAccountListManager.getInstance().getAccountItems() != null
							&& PublicNumberAccountListManager.getInstance().getAccountItems().size() != 0) {
						MobclickAgent.onEvent(getContext(), "213", "SYGZH");
						mPublicNumberView.setNewestArticleTitle(PublicNumberAccountListManager.getInstance()
								.getAccountItems().get(0).getTitle());
					}
					mPublicNumberView.setReadBadgeVisible(false);
				}
			});
		}
		mGameNews = (ImageView) header.findViewById(R.id.gameNews);
		mCardsGonglue = (ImageView) header.findViewById(R.id.cardsGonglue);
		mSodierData = (SupportPercentRelativeLayout) header.findViewById(R.id.sodierData);
		mLoveAccount = (ImageView) header.findViewById(R.id.loveAccount);
		mVideo = (ImageView) header.findViewById(R.id.video);
		mStrategicAnalysis = (ImageView) header.findViewById(R.id.strategicAnalysis);
		// In limited-resources mode the banner is removed from layout, while the video tile keeps
		// its space as INVISIBLE.
		if (AppEngine.sIsResLimit) {
			mBanner.setVisibility(View.GONE);
			mVideo.setVisibility(View.INVISIBLE);
		} else {
			mBanner.setVisibility(View.VISIBLE);
			mVideo.setVisibility(View.VISIBLE);
		}
		mGameNews.setOnClickListener(this);
		mCardsGonglue.setOnClickListener(this);
		mSodierData.setOnClickListener(this);
		mLoveAccount.setOnClickListener(this);
		mStrategicAnalysis.setOnClickListener(this);
		mVideo.setOnClickListener(this);
		// The tile carries the game id and the SODIER_DATA group id; its click goes through
		// onClick and getGroupStruct.
		mSodierData.setImageResource(R.drawable.home_sodier_icon);
		mSodierData.setGameId(AppEngine.getInstance().getAppConfig().getGameID());
		mSodierData.setGroupId(SODIER_DATA);
		return header;
	}

	/**
	 * Banner switching follows the fragment: it stops on pause and restarts on resume. Both
	 * helpers do nothing until initHeader binds mBanner.
	 */
	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
		stopBanner();
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		startBanner();
	}

	private void startBanner() {
		if (mBanner != null && mBanner.getBanner() != null) {
			mBanner.getBanner().startSwitching();
		}
	}

	private void stopBanner() {
		if (mBanner != null && mBanner.getBanner() != null) {
			mBanner.getBanner().stopSwitching();
		}
	}

	/**
	 * Listeners are removed together with the view, pairing with registerEvent in onCreateView.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unRegisterEvent();
	}

	/**
	 * A null list, or a banner not yet bound, changes nothing. In limited-resources mode the
	 * banner gets an empty list and no ads; otherwise it gets the ad structs, and refreshBannerAd
	 * adds the banner ad info.
	 */
	public void refreshBanner(List<AdStruct> list) {
		if (list != null && mBanner != null) {
			if (AppEngine.sIsResLimit) {
				mBanner.setBannerInfoList(new ArrayList<AdStruct>());
			} else {
				mBanner.setBannerInfoList(list);
				refreshBannerAd();
			}
			WLog.d("good", "adList:" + list.size());
		}
	}

	/**
	 * A non-empty list replaces the adapter data. A null or empty one leaves the data as is and
	 * allows only pull-from-start, so load-more stays off until a non-empty feed reply sets BOTH.
	 */
	private void refreshFeedsList(List<FeedItem> list, boolean newer) {
		if (list != null && list.size() != 0) {
			mAdapter.setDataList(list, true);
		} else {
			mMessagePage.setRefreshMode(Mode.PULL_FROM_START);
		}
		mMessagePage.setLoadingViewEnable(false);
	}

	@Override
	public void handleBroadcast(Message msg) {
		switch (msg.what) {
		case 0:
			break;
		default:
			break;
		}
	}

	@Override
	public void onFragmentResult(Message msg) {
		if (msg.what == MSG_ID_SYNC_FEEDS) {
			updateFeedItem(msg);
		} else if (msg.what == MSG_ID_REFRESH) {
			loadData(eSlide.SLIDE_DOWN);
		}
	}

	/**
	 * When checkNetworkMsg passes, the reply is dispatched by arg1; otherwise obj carries the
	 * failed command id and the matching error handling runs.
	 */
	@Override
	public void handleHttpResponse(Message msg) {
		if (checkNetworkMsg(msg)) {
			if (msg.arg1 == 300) {
				CSProto.GetRecommendDataSC sc = (GetRecommendDataSC) msg.obj;
				// On success the refresh time is stored in HttpHelper and the new ads are added to
				// the manager. The banner is then redrawn from the manager's full list, and the
				// splash images are recalculated.
				if (sc != null && sc.getRet() == CSProto.eRetCode.RET_SUCCESS) {
					HttpHelper.setRecommendRefreshTime(sc.getRefreshTime());
					AppEngine.getInstance().getMyADDataManager().addAdList(sc.getAdsList());
					refreshBanner(AppEngine.getInstance().getMyADDataManager().getAdList());
					AppEngine.getInstance().getSplashImageManager().calculateNextSplash(sc.getFlashsList());
				}
			} else if (msg.arg1 == 1803) {
				CSProto.GetFeedListSC sc = (GetFeedListSC) msg.obj;
				if (sc != null && sc.getRet() == CSProto.eRetCode.RET_SUCCESS) {
					List<FeedItem> list = sc.getItemsList();

					// An empty page ends the refresh and adds no rows. Otherwise the rows are
					// added with the home-page feed ads and a flag that is true for a pull-down
					// page. The cursors then advance, and the page is handed to SyncDbRunnable.
					if (list == null || list.size() <= 0) {
						mMessagePage.completeRefresh(false, true);
					} else {
						mAdapter.addDataList(list, sc.getSlide() == eSlide.SLIDE_DOWN,
								AdInfoMananger.getInstance().getFeedAdInfoList(eAdPlace.Feed_HomePage));
						mMessagePage.setRefreshMode(Mode.BOTH);
						mMessagePage.completeRefresh(sc.getItemsList().size() > 0, true);
						// Saved only after a non-empty page, so an empty load-more keeps the
						// earlier cursors for the next attempt.
						mTopParam = sc.getTop();
						mBottomParam = sc.getBottom();
						// Only pull-down pages are written to feed slot 0, which init reads when
						// the view is next created.
						AppThreadPoolService.getInstance().execute(
								new SyncDbRunnable(list, sc.getSlide() == eSlide.SLIDE_DOWN));
						mMessagePage.setEmptyViewEnable(false);
						mMessagePage.completeRefresh(true, true);
					}
				} else {
					mMessagePage.completeRefresh(true, false);
				}
			} else if (msg.arg1 == 303) {
				// A successful follow reloads the newest feeds.
				CSProto.PlatFollowUserSC sc = (PlatFollowUserSC) msg.obj;
				if (sc != null && sc.getRet() == CSProto.eRetCode.RET_SUCCESS) {
					loadData(eSlide.SLIDE_DOWN);
				}
			} else if (msg.arg1 == 100008) {
				String bannerJson = (String) msg.obj;
				Gson bannerGson = new Gson();
				AnchorBannerListResult result = bannerGson.fromJson(bannerJson, AnchorBannerListResult.class);
			} else if (msg.arg1 == 1802) {
				// The first account fills the header entry, and the whole list and its cursors go
				// to PublicNumberAccountListManager; an empty list still replaces the stored one.
				CSProto.GetAdvancedUserListSC sc = (GetAdvancedUserListSC) msg.obj;
				if (sc != null && sc.getRet() == CSProto.eRetCode.RET_SUCCESS) {
					if (sc.getItemsList().size() != 0) {
						mPublicNumberView.setPublicNumberContent(sc.getItemsList().get(0).getUserInfo(), sc
								.getItemsList().get(0).getTitle());
					}
					PublicNumberAccountListManager.getInstance().setPublicNumberList(sc.getItemsList());
					WLog.d("good", "size:" + sc.getItemsList().size());
					PublicNumberAccountListManager.getInstance().setTopAndBottom(sc.getTop(), sc.getBottom());
				}
			} else if (msg.arg1 == 1006) {
				// Only a toast reports the outcome; the topic's liked state in the adapter is not
				// changed here.
				CSProto.CommunityLikeSC sc = (CommunityLikeSC) msg.obj;
				if (sc != null && sc.getRet() == CSProto.eRetCode.RET_SUCCESS) {
					Toast.makeText(getContext(),
							WBApplication.getSelf().getString(R.string.article_support_suc), Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getContext(),
							WBApplication.getSelf().getString(R.string.article_support_fail), Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.arg1 == 319) {
				// Stores the counts, then shows the marker if any group has new items. The marker
				// is never hidden here, only in initHeader or by the card-group tile.
				CSProto.GetGroupsBadgeSC sc = (GetGroupsBadgeSC) msg.obj;
				if (sc != null && sc.getRet() == CSProto.eRetCode.RET_SUCCESS) {
					if (sc.getResultsList() != null && sc.getResultsList().size() != 0) {
						CardGroupNewManager.getInstance().setCardGroupsNewNum(sc.getResultsList());
						for (int i = 0; i < sc.getResultsList().size(); i++) {
							if (sc.getResultsList().get(i).getNum() != 0 && mHasNew != null) {
								mHasNew.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		} else {
			// obj holds the failed command id as an Integer. Failures of 301 and 1803 also end the
			// refresh before the toast, while 321 and 1802 only show the toast.
			if (msg.obj != null) {
				int cmd = (Integer) msg.obj;
				if (cmd == 301) {
					mMessagePage.completeRefresh(true, false);
					Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
				} else if (cmd == 321) {
					Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
				} else if (cmd == 1803) {
					mMessagePage.completeRefresh(true, false);
					Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
				} else if (msg.arg1 == 100008) {
					if (mRcommentLiveView != null) {
						mRcommentLiveView.setVisibility(View.GONE);
					}
				} else if (cmd == 1802) {
					Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void insertFeedAd() {
	}

	/**
	 * Routes header tiles and the game button by view id. The game-news and strategic-analysis
	 * tiles store the child groups of their group id in SpecialAreaGroupListManager before opening
	 * the special-group screen with their own title.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.gameNews) {
			List<GroupStruct> groupList = CommonUtils
					.getChildGroupList(mFamilyStruct, GAME_NEWS);
			SpecialAreaGroupListManager.getInstance().setGroupList(groupList);
			IntentForwardUtils.gotoSplecialGroupActivity(getContext(), WBApplication.getSelf().getString(
					R.string.game_news), AppEngine.getInstance().getAppConfig().getGameID());
		} else if (id == R.id.cardsGonglue) {
			Intent intent = new Intent(getContext(), CardsGroupGonglueActivity.class);
			getContext().startActivity(intent);
			// Opening the card-group screen hides the new-badge marker until a later badge reply
			// finds a non-zero count.
			mHasNew.setVisibility(View.GONE);
		} else if (id == R.id.sodierData) {
			// The family is read fresh here rather than from mFamilyStruct; a missing family or
			// group makes the tap do nothing.
			GroupStruct gs = getGroupStruct(SODIER_DATA);
			if (gs != null) {
				SpecialAreaGroupClickHelper.onGroupClick(getContext(), gs, AppEngine.getInstance()
						.getAppConfig().getGameID());
			}
		} else if (id == R.id.loveAccount) {
			IntentForwardUtils.gotoLoveActivity(getContext(), AppEngine.getInstance().getAppConfig()
					.getGameID());
		} else if (id == R.id.strategicAnalysis) {
			List<GroupStruct> groupList2 = CommonUtils
					.getChildGroupList(mFamilyStruct, STRATEGIC_ANALYSIS);
			SpecialAreaGroupListManager.getInstance().setGroupList(groupList2);
			IntentForwardUtils.gotoSplecialGroupActivity(getContext(), WBApplication.getSelf().getString(
					R.string.zhanlue_fenxi), AppEngine.getInstance().getAppConfig().getGameID());
		} else if (id == R.id.video) {
			IntentForwardUtils.gotoVideoActivity(getContext(), AppEngine.getInstance().getAppConfig()
					.getGameID());
		} else if (id == R.id.tvEnterGame) {
			enterGame();
		}
	}

	private void enterGame() {
		// Launches the installed game whose package matches the family's game identifier; if none
		// matches, the download dialog is offered instead. Without the family nothing happens.
		if (mFamilyStruct == null) {
			return;
		}
		String pkg = Utils.getPackageNameMatchered(getActivity(), mFamilyStruct.getGameIdentifier());
		if (pkg == null) {
			popDownloadDialog();
		} else {
			try {
				// Any exception while launching falls back to the download dialog.
				Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(pkg);
				startActivity(LaunchIntent);
			} catch (Exception e) {
				e.printStackTrace();
				popDownloadDialog();
			}
		}
	}

	/**
	 * Returns without a dialog when there is no download URL, and needs mFamilyStruct to be
	 * non-null, which enterGame checks first. Only the positive button acts, opening the URL with
	 * ACTION_VIEW, and the dialog cannot be closed by back or by tapping outside it.
	 */
	public void popDownloadDialog() {
		final String url = mFamilyStruct.getGameDownloadUrl();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					try {
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false).setMessage(R.string.download_game_query)
				.setPositiveButton(R.string.download, listener).setNegativeButton(R.string.cancel, listener);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Searches the configured game's family groups in order and returns the first with a matching
	 * id, or null if there is no family or no match.
	 */
	private GroupStruct getGroupStruct(int groupId) {
		FamilyStruct familyStrut = AppEngine.getInstance().getFamilyDataManager()
				.getFamilyStruct(AppEngine.getInstance().getAppConfig().getGameID());
		if (familyStrut != null) {
			List<GroupStruct> gsList = familyStrut.getGroupsList();
			for (GroupStruct struct : gsList) {
				if (struct.getGroupId() == groupId) {
					return struct;
				}
			}
		}
		return null;
	}

	/**
	 * Question actions go to the Q&A list and article or community actions to the article list;
	 * other types stay only in mRecommList. Both lists are cleared on every call.
	 */
	private void refreshRecommendList(List<RecommendStruct> list) {
		// The caller's list object is kept as is, while the sublists keep their own storage and so
		// are cleared rather than replaced; a null list leaves mRecommList null and both sublists
		// empty.
		mRecommList = list;
		if (mRecommQAList != null) {
			mRecommQAList.clear();
		}
		if (mRecommArticleList != null) {
			mRecommArticleList.clear();
		}
		if (list != null && list.size() > 0) {
			for (RecommendStruct item : list) {
				// Types are compared by wire number, so the switch can use the generated _VALUE
				// constants.
				int type = item.getActionType().getNumber();
				switch (type) {
				case CSProto.eRecommendActionType.RECOMMEND_ACTION_QUESTION_VALUE:
					mRecommQAList.add(item);
					break;
				case CSProto.eRecommendActionType.RECOMMEND_ACTION_ARTICLE_VALUE:
				case CSProto.eRecommendActionType.RECOMMEND_ACTION_COMMUNITY_VALUE:
					mRecommArticleList.add(item);
					break;
				}
			}
		}
	}

	/**
	 * Returns at once unless a row position was recorded. Otherwise it builds a struct from the
	 * item at that position, with comment count arg1 and like count arg2, then sets the position
	 * back to -1.
	 */
	private void updateFeedItem(Message msg) {
		if (mClickedPosition == -1) {
			return;
		}
		FeedItem item = mAdapter.getItem(mClickedPosition);
		if (item != null) {
			FeedStruct data = (CSProto.FeedStruct) (Object) item;
			FeedStruct.Builder builder = FeedStruct.newBuilder(data);
			builder.setCommentNum(msg.arg1);
			builder.setGoodNum(msg.arg2);
			builder.build();
			mClickedPosition = -1;
		}
	}

	/**
	 * Load-more goes through loadData with SLIDE_UP, so the saved cursors are sent; it returns
	 * true in every case.
	 */
	@Override
	public boolean doLoadMore() {
		AppEngine.getInstance().getFamilyDataManager().getFollowedFamilyIDs();
		loadData(eSlide.SLIDE_UP);
		return true;
	}

	/**
	 * A pull-down reloads from the newest page and also asks for the live banner, whose reply
	 * comes back under arg1 100008.
	 */
	@Override
	public boolean doRefresh() {
		loadData(eSlide.SLIDE_DOWN);
		getGameLiveBanner();
		return true;
	}

	private void getGameLiveBanner() {
		HttpHelper.getAnchorBanner(mHandler, getContext());
	}

	/**
	 * LOGIN_SUCC redraws the banner and the public-number entry from cached data, shows the banner
	 * and video tile unless resources are limited, and restarts the list refresh. ATTION_ZQ only
	 * restarts the refresh. UPDATE_AD redraws both banners and may show the pop-up ad.
	 */
	@Override
	public void handleUIEvent(Message msg) {
		switch (msg.what) {
		case EventDispatcherEnum.UI_EVENT_LOGIN_SUCC:
			refreshBanner(AppEngine.getInstance().getMyADDataManager().getAdList());
			if (mPublicNumberView != null && PublicNumberAccountListManager.getInstance().getAccountItems() != null
					&& PublicNumberAccountListManager.getInstance().getAccountItems().size() != 0) {
				mPublicNumberView.setPublicNumberContent(PublicNumberAccountListManager.getInstance()
						.getAccountItems().get(0).getUserInfo(), PublicNumberAccountListManager.getInstance()
						.getAccountItems().get(0).getTitle());
			}
			if (!AppEngine.sIsResLimit) {
				if (mBanner != null) {
					mBanner.setVisibility(View.VISIBLE);
				}
				if (mVideo != null) {
					mVideo.setVisibility(View.VISIBLE);
				}
			}
			refresh();
			break;
		case EventDispatcherEnum.UI_EVENT_ATTION_ZQ:
			refresh();
			break;
		case EventDispatcherEnum.UI_EVENT_UPDATE_AD:
			if (mBanner != null) {
				refreshBannerAd();
			}
			if (mUnderBanner != null) {
				refreshSmallBanner();
			}
			showPopUpAdIfNeed();
			break;
		case EventDispatcherEnum.UI_EVENT_GET_PUBLIC_NUMBER_LIST_SUC:
			if (mPublicNumberView != null && PublicNumberAccountListManager.getInstance().getAccountItems() != null
					&& PublicNumberAccountListManager.getInstance().getAccountItems().size() != 0) {
				mPublicNumberView.setPublicNumberContent(PublicNumberAccountListManager.getInstance()
						.getAccountItems().get(0).getUserInfo(), PublicNumberAccountListManager.getInstance()
						.getAccountItems().get(0).getTitle());
			}
			break;
		}
	}

	/**
	 * Adds banner ad info only outside limited-resources mode and only when the manager has some;
	 * an empty list leaves the banner's earlier ads in place.
	 */
	private void refreshBannerAd() {
		if (!AppEngine.sIsResLimit && mBanner != null) {
			if (AdInfoMananger.getInstance().getBannerAdInfoList() != null
					&& AdInfoMananger.getInstance().getBannerAdInfoList().size() != 0) {
				mBanner.setAdInfoList(AdInfoMananger.getInstance().getBannerAdInfoList());
			}
		}
	}

	/**
	 * mMessagePage is null until init binds it, and in that case the call does nothing.
	 */
	private void refresh() {
		if (mMessagePage != null) {
			mMessagePage.setRefreshing();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Background task for one feed reply: it writes the list to feed slot 0 only when built with
	 * true, which the caller passes for pull-down pages. It holds the reply's own list object.
	 */
	private class SyncDbRunnable implements Runnable {
		private List<FeedItem> mFeedList;
		private boolean mNeedSysnDb;

		public SyncDbRunnable(List<FeedItem> list, boolean needSysnDb) {
			mFeedList = list;
			mNeedSysnDb = needSysnDb;
		}

		@Override
		public void run() {
			if (mNeedSysnDb) {
				FeedsDataManager.replaceFeedList(mFeedList, 0);
			}
		}
	}

}
