/*
 * Assigns the integer message codes the event controller uses to route UI events, and reserves
 * separate numeric bands for cache and upload events. Each UI code is UI_EVENT_BEGIN plus a
 * distinct offset, so a listener registered for one code, such as the share listeners in
 * Web2AppJavaScriptInterface, receives only messages whose what field equals it. The codes are
 * compile-time constants matched in switch statements, so changing a value changes which listeners
 * hear an event.
 */
package com.seldaro.yxgl.event;

/**
 * Holds only constants; there is no state and nothing to construct.
 */
public class EventDispatcherEnum {
	/**
	 * Base of the UI band; every UI code below lies strictly between this and UI_EVENT_END, from
	 * 1001 up to 1066.
	 */
	public final static int UI_EVENT_BEGIN = 1000;
	
	/**
	 * Codes are offsets rather than sequential literals: UI_EVENT_SHARE_WX_SUC is 1000 + 1 = 1001
	 * and UI_EVENT_SHARE_RESULT is 1000 + 29 = 1029.
	 */
	public final static int UI_EVENT_SHARE_WX_SUC = UI_EVENT_BEGIN + 1;
	public final static int UI_EVENT_GET_USERIFO_WANBADAN = UI_EVENT_BEGIN + 2;
	public final static int UI_EVENT_GET_USERIFO_EDITINFO_SUC = UI_EVENT_BEGIN + 3;
	
	public final static int UI_EVENT_UPDATE_BADGE_TYPE_ZQ = UI_EVENT_BEGIN + 4;
	public final static int UI_EVENT_UPDATE_BADGE_TYPE_MSG_CENTER = UI_EVENT_BEGIN + 5;
	public final static int UI_EVENT_UPDATE_BADGE_TYPE_FRIEND_CIRCLE = UI_EVENT_BEGIN + 6;
	public final static int UI_EVENT_UPDATE_BADGE_TYPE_MINE = UI_EVENT_BEGIN + 7;
	public final static int UI_EVENT_UPDATE_BADGE_TYPE_FANS = UI_EVENT_BEGIN + 8;
	public final static int UI_EVENT_UPDATE_BADGE_TYPE_ORIGINAL = UI_EVENT_BEGIN + 9;
	public final static int UI_EVENT_UPDATE_BADGE_TYPE_DZB_DISVOERY = UI_EVENT_BEGIN + 10;
	
	public final static int UI_EVENT_UPDATE_MSG_CENTER_COMMENT = UI_EVENT_BEGIN + 11;
	public final static int UI_EVENT_UPDATE_MSG_CENTER_LIKE = UI_EVENT_BEGIN + 12;
	public final static int UI_EVENT_UPDATE_MSG_CENTER_NOTICE = UI_EVENT_BEGIN + 13;
	
	public final static int UI_EVENT_WANBAEGG_EXCHANGE_SUCC = UI_EVENT_BEGIN + 14;
	public final static int UI_EVENT_DING_SUCC = UI_EVENT_BEGIN + 15;
	public final static int UI_EVENT_LOGIN_SUCC = UI_EVENT_BEGIN + 16;
	public final static int UI_EVENT_LOGIN_FAIL = UI_EVENT_BEGIN + 17;
	public final static int UI_EVENT_LOGIN_OUT_SUCC = UI_EVENT_BEGIN + 18;
	public final static int UI_EVENT_LOGIN_OUT_FAIL = UI_EVENT_BEGIN + 19;
	public final static int UI_EVENT_ORGINAL_SUC = UI_EVENT_BEGIN + 20;
	public final static int UI_EVENT_BLUEPRINT_SUC = UI_EVENT_BEGIN + 21;
	public final static int UI_EVENT_ATTION_SUC = UI_EVENT_BEGIN + 22;
	public final static int UI_EVENT_ATTION_ZQ = UI_EVENT_BEGIN + 23;
	public final static int UI_EVENT_QQ_OAUTH_FAIL = UI_EVENT_BEGIN + 24;
	public final static int UI_EVENT_QQ_SHARE_SUCC = UI_EVENT_BEGIN + 25;
	public final static int UI_EVENT_QQ_SHARE_FAIL = UI_EVENT_BEGIN + 26;
	public final static int UI_EVENT_QQ_ZONE_SHARE_SUCC = UI_EVENT_BEGIN + 27;
	public final static int UI_EVENT_QQ_ZONE_SHARE_FAIL = UI_EVENT_BEGIN + 28;
	/**
	 * Carries the share type in arg1 and the result in arg2, as
	 * Web2AppJavaScriptInterface.handleUIEvent reads them.
	 */
	public final static int UI_EVENT_SHARE_RESULT = UI_EVENT_BEGIN + 29;
	public final static int UI_EVENT_CANCEL_SHARE = UI_EVENT_BEGIN + 30; // 取消分享
	public final static int UI_EVENT_PUBLISH_BLUEPRINT_SUC = UI_EVENT_BEGIN + 31;
	public final static int UI_EVENT_DOWNLOAD_SUC = UI_EVENT_BEGIN + 32;
	public final static int UI_EVENT_PUBLISH_TIE_SUC = UI_EVENT_BEGIN + 33;
	public final static int UI_EVENT_PUBLISH_TIE_FAIL = UI_EVENT_BEGIN + 34;
	public final static int UI_EVENT_ADD_TAG_CHANGED = UI_EVENT_BEGIN + 35;
	public final static int UI_EVENT_GENTIE_FAKE_MSG = UI_EVENT_BEGIN + 36;
	public final static int UI_EVENT_GENTTIE_SUC = UI_EVENT_BEGIN + 37;
	public final static int UI_EVNET_GENTIE_FAIL = UI_EVENT_BEGIN + 38;
	public final static int UI_EVENT_DELTE_TOPIC_TIE_SUC = UI_EVENT_BEGIN + 39;
	public final static int UI_EVENT_COMMENT_TIE_FAKE_MSG = UI_EVENT_BEGIN + 40;
	public final static int UI_EVENT_COMMENT_TIE_SUC = UI_EVENT_BEGIN + 41;
	public final static int UI_EVENT_COMMENT_TIE_FAIL = UI_EVENT_BEGIN + 42;
	/**
	 * Offset 65 sits out of source order. The offsets in use run without gaps from 1 to 66, so a
	 * new code needs an offset not already taken, and the next free one is 67.
	 */
	public final static int UI_EVENT_POST_DELETE_SUC = UI_EVENT_BEGIN + 65;
	public final static int UI_EVENT_DASHANG_SUC = UI_EVENT_BEGIN + 43;
	public final static int UI_EVENT_PUBLISH_ASK_SUC = UI_EVENT_BEGIN + 44;
	public final static int UI_EVENT_ASK_REPLY_SUC = UI_EVENT_BEGIN + 45;
	public final static int UI_EVENT_RECOMMAND_TAG_CHANGED = UI_EVENT_BEGIN + 46;
	public final static int UI_EVENT_SET_MANAGER_AGREE_STATUS_SUC = UI_EVENT_BEGIN + 47;  //设置管理员通过状态中
	public final static int UI_EVENT_SET_MANAGER_REJECT_STATUS_SUC = UI_EVENT_BEGIN + 48;
	public final static int UI_EVENT_SET_MANAGER_CANCLE_SUC = UI_EVENT_BEGIN + 49;
	public final static int UI_EVENT_FOLLOW_OR_NOT = UI_EVENT_BEGIN + 50;  //添加关注或者取消关注
	public final static int UI_EVENT_BBS_REPLY_FAIL = UI_EVENT_BEGIN + 51;
	public final static int UI_EVENT_GET_USER_WEALTH = UI_EVENT_BEGIN + 52;     //获取用户财富
	public final static int UI_EVENT_UPDATE_AD = UI_EVENT_BEGIN + 53;           //获取用户广告
	/**
	 * Another out-of-order offset; 66 is the highest UI offset in use.
	 */
	public final static int UI_EVENT_CHOOSE_AREA_SUC = UI_EVENT_BEGIN + 66;     //选中某个区服成功
	public final static int UI_EVENT_DELETE_ASK_SUC = UI_EVENT_BEGIN + 54;
	public final static int UI_EVENT_ADD_COMMUNITY_JING_SUC = UI_EVENT_BEGIN + 55; 
	public final static int UI_EVENT_ADD_ASK_JING_SUC = UI_EVENT_BEGIN + 56;  
	public final static int UI_EVENT_INPUT_USERINFO = UI_EVENT_BEGIN + 57;  //进入个人档案设置页面
	public final static int UI_EVENT_SPECIAL_AREA_PUBLISH_TIE = UI_EVENT_BEGIN + 58;   //发帖设置按钮
	public final static int UI_EVENT_SPECIAL_AREA_PUBLISH_ASK = UI_EVENT_BEGIN + 59;
	public final static int UI_EVENT_PUBLIC_NUMBER_READ = UI_EVENT_BEGIN + 60; //读取公众号
	public final static int UI_EVENT_UPDATE_BADGE_TYPE_COMMUNITY = UI_EVENT_BEGIN + 61;  //更新badge
	public final static int UI_EVENT_GET_PUBLIC_NUMBER_LIST_SUC = UI_EVENT_BEGIN + 62; 
	public final static int UI_EVENT_GET_USER_INFO = UI_EVENT_BEGIN + 63; 
	public final static int UI_EVENT_GET_RANKING_KINDS_SUC = UI_EVENT_BEGIN + 64; 
	/**
	 * Upper bound of the UI band: an offset is valid only while UI_EVENT_BEGIN plus the offset
	 * stays below 2000, which leaves room for 999 codes, 1001 to 1999.
	 */
	public final static int UI_EVENT_END = 2000;
	
	// CacheEvent begin..............................
	public final static int CACHE_EVENT_START = 3000;
	
	/**
	 * The cache band, 3000 to 4000, has only its bounds defined and no individual codes.
	 */
	public final static int CACHE_EVENT_END = 4000;
    /**
     * The upload band, 5000 to 6000, likewise has only its bounds; keeping the bands apart stops a
     * cache or upload code from matching a UI code.
     */
    public final static int UPLOAD_EVENT_START = 5000;
	
	public final static int UPLOAD_EVENT_END = 6000;
	
}
