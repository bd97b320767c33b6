/*
 * Shows a paged feed of questions that can be filtered by game and sorted by a mode chosen in a
 * picker view. onCreateView registers for UI events, inflates the layout and runs init 350 ms
 * later; init wires the MessagePage to the adapter with this fragment as data source and starts
 * the first refresh. MessagePage calls doRefresh or doLoadMore, loadData sends the request through
 * HttpHelper with mHandler, and handleHttpResponse passes command 1206 replies to
 * handleGetArticleList. That method fills the adapter and stores the paging cursors that the next
 * load-more sends back. mSelectIds is shared state: setSelectGameData and resetAndRefresh write
 * it, and loadData reads it as the game filter.
 */
package com.seldaro.yxgllib.ui.fragment;

import CSProtocol.CSProto;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seldaro.yxgl.communication.HttpHelper;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgl.event.EventDispatcherEnum;
import com.seldaro.yxgl.event.listener.UIEventListener;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.WBApplication;
import com.seldaro.yxgllib.data.HideRankingListManager;
import com.seldaro.yxgllib.ui.adapter.AskFeedAdapter;
import com.seldaro.yxgllib.ui.widget.SelectGameAndTagView;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage;
import com.seldaro.yxgllib.utils.IntentForwardUtils;

import java.util.ArrayList;
import java.util.List;

public class AskFragment extends BaseFragment implements MessagePage.MessagePageDataSource, UIEventListener {
	
	private static final int ALL_GAME = 10000;
	private static final int ALL_BLOCKID = 10000;
	private AskFeedAdapter mAdapter;
	
	private MessagePage mMessagePage;
	
	/**
	 * Paging cursors from the last non-empty successful reply. Only load-more requests send them;
	 * a refresh sends null for both.
	 */
	private CSProto.PagingParam mTop;
	private CSProto.PagingParam mBottom;

    private SelectGameAndTagView mSelectGameAndTagView;
	
	private int mGameId = ALL_GAME;
    private View mMask;
    /**
     * Game ids sent as the feed filter. It starts as the followed games and is replaced whenever
     * the picker selection changes.
     */
    private List<Integer> mSelectIds = new ArrayList<Integer>();

    /**
     * Game id for the accept-ranking screen: 0 after "all followed" is picked, otherwise the
     * picked game. It is 0 until the first pick.
     */
    private int selectGameId;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Registration here is paired with unRegisterEvent in onDestroyView, so listening lasts
		// exactly as long as this view.
		registerEvent();
		mRoot = inflater.inflate(R.layout.ask_page, container, false);
		lazyInit();
		applySkin();
		return mRoot;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
        unRegisterEvent();
	}
	
	private void lazyInit() {
		// Views are looked up only when init runs. During the 350 ms delay mMessagePage and
		// mSelectGameAndTagView are still null, which is why the event, broadcast and refresh
		// paths check for null.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				init();
			}
		}, 350);
	}

    /**
     * Resets mSelectIds to the followed games' ids, so a login or a follow change drops any
     * single-game pick. It passes the followed and unfollowed lists to the picker if the picker
     * exists yet.
     */
    private void setSelectGameData() {
        List<CSProto.FamilyStruct> list = new ArrayList<CSProto.FamilyStruct>();
        List<Integer> followGameIds = new ArrayList<Integer>();
        List<CSProto.FamilyStruct> follwedList = AppEngine.getInstance().getFamilyDataManager().getFollowedFamilies(true, true);
        List<CSProto.FamilyStruct> unFollowedList = AppEngine.getInstance().getFamilyDataManager().getFollowedFamilies(false, true);
        list.addAll(follwedList);
        list.addAll(unFollowedList);
        for (CSProto.FamilyStruct fs : follwedList) {
            followGameIds.add(fs.getGameId());
        }
        mSelectIds.clear();
        mSelectIds.addAll(followGameIds);

        if (mSelectGameAndTagView != null) {
            mSelectGameAndTagView.setData(follwedList, unFollowedList, false);
        }
    }

    private void initSelectGameAndTagView() {
        setSelectGameData();
        mMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectGameAndTagView.closeSelectGame();
            }
        });

        mSelectGameAndTagView.setOnSelectGameListener(new SelectGameAndTagView.OnSelectGameListener() {
            @Override
            public void onSelectGameOpenStateChanged(boolean isOpen) {
                if (isOpen) {
                    mMask.setVisibility(View.VISIBLE);
                } else {
                    mMask.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemClick(CSProto.FamilyStruct fs, boolean isAllFollowed) {
                resetAndRefresh(fs, isAllFollowed);

                if (isAllFollowed) {
                    selectGameId = 0;
                } else {
                    selectGameId = fs.getGameId();
                }
            }

            @Override
            public void onSelectModeChanged(int selectMode) {
                // Old items are cleared before the refresh; loadData then reads the new mode
                // straight from the picker.
                mAdapter.clear();
                setRefreshing();
            }

            @Override
            public void onAcceptBtnClick() {
                // In the custom build the ranking always opens for the configured game, whatever
                // was picked.
                if (AppEngine.getInstance().getAppConfig().isDingZhiBanVersion()) {
                    IntentForwardUtils.gotoAcceptRankingActivity(getContext(), AppEngine.getInstance().getAppConfig().getGameID());
                } else {
                    IntentForwardUtils.gotoAcceptRankingActivity(getContext(), selectGameId);
                }
            }
        });
    }
	
	private void init() {

        mMessagePage = (MessagePage)mRoot.findViewById(R.id.messagepage);

        mSelectGameAndTagView = (SelectGameAndTagView) mRoot.findViewById(R.id.sortindicator);
        // If the ranking is not shown, tags are hidden. The custom build then hides the whole
        // picker so the list fills the parent; otherwise the list's top margin of 68 pixels, as
        // setMargins takes them, keeps it below the picker.
        if (HideRankingListManager.getInstance().getIsNeedShowRankList()) {
            mSelectGameAndTagView.setAcceptRankVisible(true);
        } else {
            mSelectGameAndTagView.setTagsGone();
            if (AppEngine.getInstance().getAppConfig().isDingZhiBanVersion()) {
                mSelectGameAndTagView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.setMargins(0, 0, 0, 0);
                mMessagePage.setLayoutParams(lp);
            } else {
                mSelectGameAndTagView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.setMargins(0, 68, 0, 0);
                mMessagePage.setLayoutParams(lp);
            }
        }

        mMask = mRoot.findViewById(R.id.mask);
        // Must come after mMask is found, because initSelectGameAndTagView sets the mask's click
        // listener.
        initSelectGameAndTagView();
        mMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectGameAndTagView.closeSelectGame();
            }
        });

		mAdapter = new AskFeedAdapter(getContext());
		mMessagePage.setAdapter(mAdapter);
		mMessagePage.setDataSource(this);
		mMessagePage.setEmptyMsg(R.string.ask_empty);
		mMessagePage.setOnListViewItemClickListener(new MessagePage.OnListViewItemClickListener() {
			@Override
			public void onListViewItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions include header rows, so subtracting the header count gives the
				// adapter index. For example, with one header, position 3 maps to item 2.
				CSProto.QuestionItem item = mAdapter.getItem(position - mMessagePage.getHeaderViewsCount());
				IntentForwardUtils.goToAskDetailActivity(getContext(), item.getQid(),
                        item.getGameInfo().getGameId(), item.getStatusSet().getElited());

			}
		});

		// Triggers the first load. The data source is set just above so that this refresh reaches
		// doRefresh.
		mMessagePage.performRefresh();
	}

	@Override
	public void handleHttpResponse(Message msg) {
		
		// On success arg1 holds the command id and obj the reply. On failure obj holds the command
		// id as an Integer, a 1206 failure ends the refresh, and a toast appears for any failed
		// command whose obj is not null.
		if (checkNetworkMsg(msg)) {
			if (msg.arg1 == 1206) {
				CSProto.QuoraGetQuestionListSC sc = (CSProto.QuoraGetQuestionListSC)msg.obj;
				handleGetArticleList(sc);
			}
		} else {
			if (msg.obj != null) {
				int cmd = (Integer)msg.obj;
				if (cmd == 1206) {
					mMessagePage.completeRefresh(true, false);
				}
				Toast.makeText(getContext(), WBApplication.getSelf().getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void handleGetArticleList(CSProto.QuoraGetQuestionListSC sc) {
		// Only RET_SUCCESS counts as success. Anything else, including a null response, ends the
		// refresh the same way a network error does.
		if (sc != null && sc.getRet() == CSProto.eRetCode.RET_SUCCESS) {
			// An empty page ends the refresh with false as the first flag and leaves the paging
			// cursors unchanged, so a later load-more reuses the previous ones.
			if (sc.getItemsList() == null || sc.getItemsList().size() == 0) {
				mMessagePage.completeRefresh(false, true);
			} else {
				// The second argument is true only for refresh (SLIDE_DOWN) replies. The reply's
				// cursors replace the stored ones.
				mAdapter.setData(sc.getItemsList(), sc.getSlide() == CSProto.eSlide.SLIDE_DOWN);
				mTop = sc.getTop();
				mBottom = sc.getBottom();
				// The list is non-empty in this branch, so the first argument is always true here.
				mMessagePage.completeRefresh(sc.getItemsList().size() > 0, true);
			}
		} else {
			mMessagePage.completeRefresh(true, false);
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// Returning null gives fragment transitions no custom animation.
		return null;
	}

	@Override
	public boolean doLoadMore() {
		// Both data-source callbacks always return true after starting the request; the page is
		// only completed later by handleGetArticleList or the error path.
		loadData(CSProto.eSlide.SLIDE_UP);
		return true;
	}

	@Override
	public boolean doRefresh() {
		loadData(CSProto.eSlide.SLIDE_DOWN);
		return true;
	}

	private void loadData(CSProto.eSlide slide) {
        // The mode maps 1 to newest and 2 to hot; any other value, for example 0, gives elite.
        int selectMode = mSelectGameAndTagView.getSelectedMode();
        CSProto.eScreeningMode sortType = CSProto.eScreeningMode.SCREENING_MODE_NEWEST;
        if (selectMode == 1) {
            sortType = CSProto.eScreeningMode.SCREENING_MODE_NEWEST;
        } else if (selectMode == 2) {
            sortType = CSProto.eScreeningMode.SCREENING_MODE_HOT;
        } else {
            sortType = CSProto.eScreeningMode.SCREENING_MODE_ELITE;
        }
		// A refresh sends null cursors and a load-more sends mTop and mBottom. The custom build
		// always filters by its single configured game id instead of mSelectIds.
		if(slide == CSProto.eSlide.SLIDE_DOWN){
            if (AppEngine.getInstance().getAppConfig().isDingZhiBanVersion()) {
                List<Integer> ids = new ArrayList<Integer>();
                ids.add(AppEngine.getInstance().getAppConfig().getGameID());
                HttpHelper.getAskFeedList(mHandler, sortType, ids, slide, null, null);
            } else {
                HttpHelper.getAskFeedList(mHandler, sortType, mSelectIds, slide, null, null);
            }
		} else {
            if (AppEngine.getInstance().getAppConfig().isDingZhiBanVersion()) {
                List<Integer> ids = new ArrayList<Integer>();
                ids.add(AppEngine.getInstance().getAppConfig().getGameID());
                HttpHelper.getAskFeedList(mHandler, sortType, ids, slide, mTop, mBottom);
            } else {
                HttpHelper.getAskFeedList(mHandler, sortType, mSelectIds, slide, mTop, mBottom);
            }
		}
	}

	@Override
	public void handleUIEvent(Message msg) {
		switch (msg.what) {
		case EventDispatcherEnum.UI_EVENT_LOGIN_SUCC:
		case EventDispatcherEnum.UI_EVENT_ATTION_ZQ:
            // Login and follow events rebuild the picker and reset the filter but do not refresh
            // the list by themselves.
            setSelectGameData();
			break;
		case EventDispatcherEnum.UI_EVENT_PUBLISH_ASK_SUC:
		case EventDispatcherEnum.UI_EVENT_ADD_ASK_JING_SUC:
			if (mMessagePage != null) {
				mMessagePage.setRefreshing();
			}
			break;
		case EventDispatcherEnum.UI_EVENT_DELETE_ASK_SUC:
			// The deleted question's id comes in arg1 and is removed locally without a new
			// request.
			int qid = msg.arg1;
			if (mAdapter != null) {
				mAdapter.deleteAskItem(qid);
			}
			break;
		default:
			break;
		}
	}

    /**
     * "All followed" re-reads the followed families at click time rather than reusing the earlier
     * list, so follows made in the meantime are included.
     */
    private void resetAndRefresh(CSProto.FamilyStruct fs, boolean isAllFollowed) {

        mSelectIds.clear();

        if (isAllFollowed) {
            List<Integer> allFollowedIdList = new ArrayList<Integer>();
            List<CSProto.FamilyStruct> follwedList = AppEngine.getInstance().getFamilyDataManager().getFollowedFamilies(true, true);
            for (CSProto.FamilyStruct familyStruct : follwedList) {
                allFollowedIdList.add(familyStruct.getGameId());
            }
            mSelectIds.addAll(allFollowedIdList);
        } else {
            mSelectIds.add(fs.getGameId());
        }

        // Clearing first keeps items from the previous filter off screen until the new reply
        // arrives.
        mAdapter.clear();
        setRefreshing();
    }

    public void setRefreshing() {
        if (mMessagePage != null) {
            mMessagePage.setRefreshing();
        }
    }

	@Override
    public void handleBroadcast(Message msg) {
        switch (msg.what) {
            case 3:
            case 7:
                {
                    // Refreshes only if init has already run; a broadcast during the startup delay
                    // is ignored.
                    if (mMessagePage != null) {
                        mMessagePage.setRefreshing();
                    }
                }
                break;
            default:
                break;
        }
    }

	/**
	 * These five event types must match the removals in unRegisterEvent, or the fragment keeps
	 * getting events after its view is gone.
	 */
	private void registerEvent() {
		AppEngine.getInstance().getEventController().addUIEventListener(EventDispatcherEnum.UI_EVENT_LOGIN_SUCC, this);
		AppEngine.getInstance().getEventController().addUIEventListener(EventDispatcherEnum.UI_EVENT_ATTION_ZQ, this);
		AppEngine.getInstance().getEventController().addUIEventListener(EventDispatcherEnum.UI_EVENT_PUBLISH_ASK_SUC, this);
		AppEngine.getInstance().getEventController().addUIEventListener(EventDispatcherEnum.UI_EVENT_DELETE_ASK_SUC, this);
		AppEngine.getInstance().getEventController().addUIEventListener(EventDispatcherEnum.UI_EVENT_ADD_ASK_JING_SUC, this);
	}

	private void unRegisterEvent() {
		AppEngine.getInstance().getEventController().removeUIEventListener(EventDispatcherEnum.UI_EVENT_LOGIN_SUCC, this);
		AppEngine.getInstance().getEventController().removeUIEventListener(EventDispatcherEnum.UI_EVENT_ATTION_ZQ, this);
		AppEngine.getInstance().getEventController().removeUIEventListener(EventDispatcherEnum.UI_EVENT_PUBLISH_ASK_SUC, this);
		AppEngine.getInstance().getEventController().removeUIEventListener(EventDispatcherEnum.UI_EVENT_DELETE_ASK_SUC, this);
		AppEngine.getInstance().getEventController().removeUIEventListener(EventDispatcherEnum.UI_EVENT_ADD_ASK_JING_SUC, this);
	}

}
