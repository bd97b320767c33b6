/*
 * Bridges JavaScript in a WebView to the app. The page calls the annotated methods, usually
 * passing JSON that names a callback function, and the answer goes back by loading a JavaScript
 * string built by CommonUtils.getJsName into the same WebView. Sharing takes two steps: WBShareUrl
 * or WBScreenshotAndShare store the share text and callback in fields, and the share-result events
 * registered for in the constructor later report through that stored callback. Navigation requests
 * are posted to the Handler and mapped from a page id to an activity. Call clean() when the page
 * is discarded so that the three listeners are removed.
 */
package com.seldaro.yxgllib.data;

import CSProtocol.CSProto;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.seldaro.common.CyptoUtils;
import com.seldaro.common.MD5;
import com.seldaro.common.Utils;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgl.event.EventDispatcherEnum;
import com.seldaro.yxgl.event.listener.UIEventListener;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.login.LoginManager;
import com.seldaro.yxgllib.manager.ShareManager;
import com.seldaro.yxgllib.utils.CommonUtils;
import com.seldaro.yxgllib.utils.IntentForwardUtils;
import com.seldaro.yxgllib.utils.NetworkInfoManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Web2AppJavaScriptInterface implements UIEventListener{
	private Handler mHandler;
	private Context mContext;
	private WebView mWebView;
	
	/**
	 * The four mWeb2App fields are written by the share entry methods and read when a result event
	 * arrives, so the most recent share request decides which callback receives the result.
	 */
	private String mWeb2AppTitle = "";
	private String mWeb2AppUrl = "";
	private String mWeb2AppDesc = "";
	private String mWeb2AppReslutMethod = "";
	/**
	 * Thumbnail for shareToWXCircleofFriends; it stays null until a setShareWxIcon load completes.
	 */
	private Bitmap mShareWxThumbBitmap;
	
	private static final String JSON_KEY_TITLE = "title";
	private static final String JSON_KEY_URL = "url";
	private static final String JSON_KEY_DESC = "desc";
	/**
	 * The value under this key is the name of the JavaScript function that receives the answer.
	 */
	private static final String JSON_KEY_RESULT = "callback";
	
	private static final String KEY_TITLE = "title";
	private static final String KEY_PAGEID = "pageid";
	private static final String KEY_PARAM1 = "param1";
	/**
	 * Page ids accepted in the pageid field of gotoWanbaPage. Any other value, including the 0
	 * that optInt returns for a missing key, opens nothing.
	 */
	private static final int PAGEID_ARTICLE_DETAIL = 1;
	private static final int PAGEID_ARTICLE_GROUP = 2;
	private static final int PAGEID_VEDIO_LIST = 3;
	private static final int PAGEID_VEDIO_DETAIL = 4;
	private static final int PAGEID_SHOP = 5;
	private static final int PAGEID_PLETTE = 6;
	private static final int PAGEID_LOVE = 7;
	private static final int PAGEID_ASK_LIST = 8;
	private static final int PAGEID_ASK_DETAL = 9;
	private static final int PAGEID_URL = 10;
	
	/**
	 * The listeners are registered here, before any page call, so share events can reach this
	 * object as soon as it exists.
	 */
	public Web2AppJavaScriptInterface(Handler h, Context c, WebView wv) {
		mHandler = h;
		mContext = c;
		mWebView = wv;
		registerEvent();
	}

	private void registerEvent() {
		AppEngine.getInstance().getEventController().addUIEventListener(EventDispatcherEnum.UI_EVENT_SHARE_WX_SUC, this);
		AppEngine.getInstance().getEventController().addUIEventListener(EventDispatcherEnum.UI_EVENT_SHARE_RESULT, this);
		AppEngine.getInstance().getEventController().addUIEventListener(EventDispatcherEnum.UI_EVENT_CANCEL_SHARE, this);
	}
	
	private void unRegisterEvent() {
		AppEngine.getInstance().getEventController().removeUIEventListener(EventDispatcherEnum.UI_EVENT_SHARE_WX_SUC,this);
		AppEngine.getInstance().getEventController().removeUIEventListener(EventDispatcherEnum.UI_EVENT_SHARE_RESULT,this);
		AppEngine.getInstance().getEventController().removeUIEventListener(EventDispatcherEnum.UI_EVENT_CANCEL_SHARE,this);
	}
	
	public void clean(){
		unRegisterEvent();
	}
	
	@JavascriptInterface
	public String getUserInfo() {
		int userId = AppEngine.getInstance().getSettings().getUserId();
		String signUserId = CyptoUtils.encode(String.valueOf(userId));
		
		// Integer division truncates, so 12345678 ms becomes 12345.
		long timestamp = System.currentTimeMillis()/1000;
		String beforeMd5 = signUserId + timestamp + "YOUR_SIGN_KEY"; // key是密匙
		String sign = MD5.strMD5(beforeMd5.getBytes());
		
		return getJsonText(signUserId,timestamp,sign);
	}
	
	@JavascriptInterface
	public void shareToWXCircleofFriends(String url,String title,String desc){
		// Uses whichever thumbnail the last completed setShareWxIcon load left, or null if no load
		// has finished yet, because loading is asynchronous.
		ShareManager.getInstance().shareToWX(url, title, desc, true, mShareWxThumbBitmap);
	}
	
	@JavascriptInterface
	public void setShareWxIcon(String imgUrl) {
		ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Recycles the previous thumbnail before replacing it, unless the loader returned
				// that same bitmap or it is already recycled. Failed or cancelled loads keep the
				// old thumbnail.
				if(mShareWxThumbBitmap != null && mShareWxThumbBitmap != loadedImage && !mShareWxThumbBitmap.isRecycled()) {
					mShareWxThumbBitmap.recycle();
					mShareWxThumbBitmap = null;
				}
				mShareWxThumbBitmap = loadedImage;
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});
	}
	
	@JavascriptInterface
	public String getBaseInfo() {		  
		return Utils.getBaseInfo();
	}

	@JavascriptInterface
	public void isLogin(String jsontext) {
		// The callback receives 1 when the user is logged in and 0 otherwise. Malformed JSON only
		// shows a toast, and the page gets no answer.
		String callbackMethodName = "";
		try {
			JSONObject jsonObject = new JSONObject(jsontext);
			callbackMethodName = jsonObject.optString(JSON_KEY_RESULT);
			
			boolean isLogin = LoginManager.getInstance().isLogin();
			String js = CommonUtils.getJsName(callbackMethodName, isLogin ? 1 : 0);
			
			callJsMethod(js);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, mContext.getString(R.string.share_argu_error), Toast.LENGTH_LONG).show();
		}
	}

	@JavascriptInterface
	public void doLogin(String jsontext) {
		try {
			JSONObject jsonObject = new JSONObject(jsontext);
			String callbackMethodName = jsonObject.optString(JSON_KEY_RESULT);
		
		} catch (Exception e) {
			Toast.makeText(mContext, mContext.getString(R.string.share_argu_error), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void getUserNetWorkType(String jsontext) {
		String callbackMethodName = "";
		try {
			JSONObject jsonObject = new JSONObject(jsontext);
			callbackMethodName = jsonObject.optString(JSON_KEY_RESULT);
			
			// The callback receives NetworkInfoManager's int code unchanged.
			int networkType = NetworkInfoManager.getUserNetWorkType(mContext);
			String js = CommonUtils.getJsName(callbackMethodName, networkType);
			
			callJsMethod(js);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, mContext.getString(R.string.share_argu_error), Toast.LENGTH_LONG).show();
		}
	}
	
	@JavascriptInterface
	public void WBShareUrl(String jsontext) {
		try {
			JSONObject jsonObject = new JSONObject(jsontext);
			mWeb2AppTitle = jsonObject.optString(JSON_KEY_TITLE);
			mWeb2AppUrl = jsonObject.optString(JSON_KEY_URL);
			mWeb2AppDesc = jsonObject.optString(JSON_KEY_DESC);
			mWeb2AppReslutMethod = jsonObject.optString(JSON_KEY_RESULT);
			
			IntentForwardUtils.gotoShareActivity(mContext, mWeb2AppTitle,
					mWeb2AppDesc, mWeb2AppUrl, true, 1,
					1);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, mContext.getString(R.string.share_argu_error), Toast.LENGTH_LONG).show();
		}
	}
	
	@JavascriptInterface
	public void WBScreenshotAndShare(String jsontext) {
		try {
			JSONObject jsonObject = new JSONObject(jsontext);
			mWeb2AppTitle = jsonObject.optString(JSON_KEY_TITLE);
			mWeb2AppUrl = jsonObject.optString(JSON_KEY_URL);
			mWeb2AppDesc = jsonObject.optString(JSON_KEY_DESC);
			mWeb2AppReslutMethod = jsonObject.optString(JSON_KEY_RESULT);
			
			// Stores the same fields as WBShareUrl, but the share screen opens only after the
			// capture finishes.
			shootAndShareInUiThread();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, mContext.getString(R.string.shoot_screen_fail), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Built with Gson, so the timestamp is written as a JSON number, e.g.
	 * {"userid":"...","timestamp":12345,"sign":"..."}.
	 */
	private String getJsonText(String signUserId,long timestamp, String sign){
		JsonObject json = new JsonObject();
		json.addProperty("userid", signUserId);
		json.addProperty("timestamp", timestamp);
		json.addProperty("sign", sign);
		return json.toString();
	}
	
	/**
	 * Bridge methods run off the UI thread while WebView calls belong on it, so loadUrl is posted
	 * to the view. A null WebView drops the callback.
	 */
	private void callJsMethod(final String callback) {
		if (mWebView != null) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl(callback);
				}
			});
		}
	}
	
	private void shootAndShareInUiThread() {
		// The capture runs on mHandler's thread and uses the activity AppEngine reports as
		// current, not mContext.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Activity currActivity = AppEngine.getInstance().getCurrActivity();
				File file = new File(ShareManager.shootCachePath);
				CommonUtils.shoot(currActivity,file,
								new CommonUtils.OnScreeeShotListener() {
									@Override
									public void onScreenShotFinished(
											final boolean isSuccess) {
										// Posts again so that the share screen or the toast is
										// handled on mHandler's thread, whatever thread reports
										// completion.
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												if (isSuccess) {
													// Title and description are read when the capture
													// ends, so a share request made in between replaces
													// them. The saved image path goes where WBShareUrl
													// passes the page url.
													IntentForwardUtils.gotoShareActivity(
																	mContext,
																	mWeb2AppTitle,
																	mWeb2AppDesc,
																	ShareManager.shootCachePath,
																	true,
																	2,
																	2);
												} else {
													Toast.makeText(
																	mContext,
																	mContext.getString(R.string.shoot_screen_fail),
																	Toast.LENGTH_SHORT)
															.show();
												}
											}
										});
									}
								});
			}
		});
	}
	
	@JavascriptInterface
	public void gotoWanbaPage(String jsontext){
		try {
			JSONObject jsonObject = new JSONObject(jsontext);
			// Input such as {"pageid":1,"param1":"42","title":"..."} opens article 42. Only JSON
			// errors are caught here, and unlike the other entry points they show no toast.
			int pageId = jsonObject.optInt(KEY_PAGEID);
			String param = jsonObject.optString(KEY_PARAM1);
			String title = jsonObject.optString(KEY_TITLE);
			gotoPageInUiThread(pageId,param,title);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void gotoPageInUiThread(final int pageId, final String param, final String title) {
		// 注意：默认用ui线程发送的消息
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				gotoPage(pageId,param,title);
			}
		});
	}
	
	private void gotoPage(int pageId, String param, String title) {
		// Pages that take an id need param to be non-empty and all digits, otherwise the request
		// is ignored: "42" opens item 42 while "4a" does nothing.
		int articleId = 0;
		// There is no default branch, so unknown page ids do nothing.
		switch(pageId){
			case PAGEID_ARTICLE_DETAIL:
				if(!TextUtils.isEmpty(param) && TextUtils.isDigitsOnly(param)){
					articleId = Integer.parseInt(param);
					IntentForwardUtils.gotoArticleDetailActivity(mContext, articleId, false);
				}
				break;
			case PAGEID_ARTICLE_GROUP:
				if(!TextUtils.isEmpty(param) && TextUtils.isDigitsOnly(param)){
					// If the configured game has no family structure, nothing opens. The requested
					// group's child groups are stored in the shared SpecialAreaGroupListManager
					// before the activity starts.
					CSProto.FamilyStruct familyStruct = AppEngine.getInstance().getFamilyDataManager().getFamilyStruct(AppEngine.getInstance().getAppConfig().getGameID());
					if(familyStruct != null){
						int groupId = Integer.parseInt(param);
						List<CSProto.GroupStruct> groupList = CommonUtils.getChildGroupList(familyStruct, groupId);
						SpecialAreaGroupListManager.getInstance().setGroupList(groupList);
						IntentForwardUtils.gotoSplecialGroupActivity(mContext, title, familyStruct.getGameId());
					}
				}
				break;
			case PAGEID_VEDIO_LIST:
				IntentForwardUtils.gotoVideoActivity(mContext, AppEngine.getInstance().getAppConfig().getGameID());
				break;
			case PAGEID_VEDIO_DETAIL:
				if(!TextUtils.isEmpty(param) && TextUtils.isDigitsOnly(param)){
					int videoId = Integer.parseInt(param);
					IntentForwardUtils.gotoVideoDetailActivity(mContext, videoId, false);
				}
				break;
			case PAGEID_SHOP:
				IntentForwardUtils.gotoShopActivity(mContext);
				break;
			case PAGEID_PLETTE:
				IntentForwardUtils.gotoStrategyDiagram(mContext);
				break;
			case PAGEID_LOVE:
				IntentForwardUtils.gotoLoveActivity(mContext,  AppEngine.getInstance().getAppConfig().getGameID());
				break;
			case PAGEID_ASK_LIST:
				IntentForwardUtils.gotoAskListActivity(mContext,  AppEngine.getInstance().getAppConfig().getGameID(),4);
				break;
			case PAGEID_ASK_DETAL:
				if(!TextUtils.isEmpty(param) && TextUtils.isDigitsOnly(param)){
					int tid = Integer.parseInt(param);
					IntentForwardUtils.goToAskDetailActivity(mContext, tid, AppEngine.getInstance().getAppConfig().getGameID(), false);
				}
				break;
			case PAGEID_URL:
				// param is passed through as the url with no digit or emptiness check.
				IntentForwardUtils.gotoWebActivity(mContext, param);
				break;
		}
	}
	
	
	@Override
	public void handleUIEvent(Message msg) {
		switch (msg.what) {
			case EventDispatcherEnum.UI_EVENT_SHARE_WX_SUC:
				// Result codes sent to the page are 1 after success, 2 after failure and 3 on
				// cancel. For this event obj holds a Boolean; on success the share-success script
				// loads before the stored callback gets 1.
				boolean isOk = (Boolean) msg.obj;
				if(isOk) {
					// 按目的url加载h5
					String call = CommonUtils.getJsShareSucMethodName();
					if(mWebView != null)
						mWebView.loadUrl(call);
					
					int shareTpye = ShareManager.getInstance().getCurrentShareType();
					callShareJsMethod(1, shareTpye);
				} else {
					int shareTpye = ShareManager.getInstance().getCurrentShareType();
					callShareJsMethod(2, shareTpye);
				}
				break;
			case EventDispatcherEnum.UI_EVENT_SHARE_RESULT:
				// Share type and result pass through to the page unchanged; cancel below always
				// reports type 0.
				int shareType = msg.arg1;
				int result = msg.arg2;
				callShareJsMethod(result, shareType);
				break;
			case EventDispatcherEnum.UI_EVENT_CANCEL_SHARE:
				callShareJsMethod(3, 0);
				break;
		}
	}

	private void callShareJsMethod(int result,int shareType){
		// Built from the callback name saved by the latest WBShareUrl or WBScreenshotAndShare
		// call, so results go to whichever page function asked last.
		final String method = CommonUtils.getJsName(mWeb2AppReslutMethod, result, shareType);
		// Posted through mHandler, with the null check made at run time rather than when posting.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mWebView != null)
					mWebView.loadUrl(method);
			}
		});
	}
}
