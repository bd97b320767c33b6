/*
 * Keeps one shared copy of two lists of number options and a lookup of position items by game id;
 * each setter replaces its data wholesale.
 */
package com.seldaro.yxgllib.data;

import CSProtocol.CSProto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StewardAddJingOrSilenceNumManager {
	private static StewardAddJingOrSilenceNumManager mInstance = null;
	
	private List<CSProto.ConfigNumItem> mJingNumList = new ArrayList<CSProto.ConfigNumItem>();
	private List<CSProto.ConfigNumItem> mSilenceDaysList = new ArrayList<CSProto.ConfigNumItem>();
	private Map<Integer, CSProto.GamePositionItem> mGamePostionMap = new HashMap<Integer, CSProto.GamePositionItem>();

	//{ {单例
	public static StewardAddJingOrSilenceNumManager getInstance() {
		if(mInstance == null) {
			mInstance = new StewardAddJingOrSilenceNumManager();
		}
		return mInstance;
	}
	
	public void setJingNumList(List<CSProto.ConfigNumItem> jingNumlist) {
		// A null argument leaves the previous contents untouched; otherwise the same list object
		// is cleared and refilled.
		if(jingNumlist != null) {
			mJingNumList.clear();
			for(CSProto.ConfigNumItem item : jingNumlist) {
				mJingNumList.add(item);
			}
		}
	}
	
	/**
	 * Returns the internal list itself, so callers see later setter calls.
	 */
	public List<CSProto.ConfigNumItem> getJingNumList() {
		return mJingNumList;
	}
	
	public void setSilenceDayList(List<CSProto.ConfigNumItem> silenceDaylist) {
		if(silenceDaylist != null) {
			mSilenceDaysList.clear();
			for(CSProto.ConfigNumItem item : silenceDaylist) {
				mSilenceDaysList.add(item);
			}
		}
	}
	
	public List<CSProto.ConfigNumItem> getSilenceDayList() {
		return mSilenceDaysList;
	}
	
	public void setGamePosition(List<CSProto.GamePositionItem> gamepostionlist) {
		if(gamepostionlist != null) {
			mGamePostionMap.clear();
			for(CSProto.GamePositionItem item : gamepostionlist) {
				// Keyed by game id; when two items share an id, the later one wins.
				mGamePostionMap.put(item.getGameId(),item);
			}
		}
	}
	
	/**
	 * Returns the single item for that game id, or null if none was set.
	 */
	public CSProto.GamePositionItem getGamePositionList(int gameId) {
		return mGamePostionMap.get(gameId);
	}
	
}
