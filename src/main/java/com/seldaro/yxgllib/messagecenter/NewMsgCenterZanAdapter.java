/*
 * Binds a list of message-center entries into list rows, each showing a like, a downvote or a
 * reward reminder. getView reuses a row through the ViewHolderCommentAndZan kept in the view's
 * tag, fills it in fillValue, then applies the skin. fillValue takes the action text from
 * iSZanOrDing and uses the sub type to choose between the reward line and the source-game line. It
 * shows the shared focus games when there are any, and loads a preview image only for picture
 * entries. delMsg removes one entry from the inherited mDataList by message id and refreshes the
 * list.
 */
package com.seldaro.yxgllib.messagecenter;

import CSProtocol.CSProto;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.adapter.WBBaseAdapter;
import com.seldaro.yxgllib.ui.widget.HeadView;
import com.seldaro.yxgllib.utils.CommonUtils;
import com.seldaro.yxgllib.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心点赞对应的Adapter
 *
 */
public class NewMsgCenterZanAdapter extends WBBaseAdapter<CSProto.MessageCenter> {
	private LayoutInflater mInflater;
	private Context mContext;
	private DisplayImageOptions mHeaderOptions;
	
	private final static int RADIUS = 27;
	
	/**
	 * Cap handed to the helper that formats the common-focus game names, so at most this many
	 * names are passed for display.
	 */
	private final static int COMMON_FOCUS_COUNT = 3;
	
	public NewMsgCenterZanAdapter(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mHeaderOptions = ImageLoaderUtils.getCircleOption(RADIUS);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows, so the list view draws nothing instead
		// of failing on a null list.
		return mDataList != null && mDataList.size() > 0 ? mDataList.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CSProto.MessageCenter msgCenterItem = getItem(position);
		View zanView = getZanView(msgCenterItem, convertView, parent);
		// The skin is applied on every bind, reused rows included, after the row's values are
		// filled.
		applySkin(zanView);
		return zanView;
	}
	
	public List<CSProto.MessageCenter> getDataList() {
		return mDataList;
	}
	
	private View getZanView(CSProto.MessageCenter messageCenterItem, View convertView, ViewGroup parent) {
		ViewHolderCommentAndZan holder;
		// A recycled view with no tag has no holder, so it is inflated anew, the same as a null
		// view.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolderCommentAndZan();
			// Inflated with attachToRoot false because the list view attaches the row itself.
			convertView = mInflater.inflate(R.layout.item_msg_comment, parent, false);
			holder.headview = (HeadView) convertView.findViewById(R.id.hvAvatar);
			holder.author = (TextView) convertView.findViewById(R.id.author);
			holder.action_type = (TextView) convertView.findViewById(R.id.action_type);
			holder.reply_to = (TextView) convertView.findViewById(R.id.reply_to);
			holder.article_type = (TextView) convertView.findViewById(R.id.article_type);
			holder.article_title = (TextView) convertView.findViewById(R.id.article_title);
			holder.common_focus = (TextView)convertView.findViewById(R.id.common_focus);
			holder.focus_area = (TextView)convertView.findViewById(R.id.focus_area);
			holder.from = (TextView)convertView.findViewById(R.id.from);
			holder.wanbaegg = (TextView) convertView.findViewById(R.id.wanbaegg);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.preview_pic = (ImageView)convertView.findViewById(R.id.msg_preview_pic);
			// Keeping the holder in the tag lets later binds skip every findViewById lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderCommentAndZan)convertView.getTag();
		}
		
		fillValue(messageCenterItem, holder);
		
		return convertView;
	}
	
	private void fillValue(CSProto.MessageCenter messageCenterItem, ViewHolderCommentAndZan holder) {
		
		holder.headview.setHeadAndFlag(messageCenterItem.getUserInfo(), mContext);
		// With an empty user name, the author line falls back to the user id formatted into
		// username_tips.
		if (TextUtils.isEmpty(messageCenterItem.getUserInfo().getUserName())) {
			holder.author.setText(String.format(mContext.getResources().getString(R.string.username_tips), messageCenterItem.getUserInfo().getUserId()));
		} else {
			holder.author.setText(messageCenterItem.getUserInfo().getUserName());
		}
		
		//点赞或者踩
		holder.action_type.setText(iSZanOrDing(messageCenterItem));
		holder.reply_to.setText(messageCenterItem.getAnswerContent());
		holder.article_type.setText(BaseMsgCenterFragment.getArticleTypeText(messageCenterItem, mContext));
		holder.article_title.setText(messageCenterItem.getTitle());
		
		///////判断是否提醒打赏
		ArrayList<String> nameList = CommonUtils.getCommonFocusGameName(messageCenterItem);
		// The reward reminder (see iSZanOrDing) shows the obj value in the reward line in place of
		// the "from" game line.
		if (messageCenterItem.getSubType() == CSProto.eMsgSubType.MSG_SUB_TYPE_REWARD_REMIND) {
			holder.wanbaegg.setVisibility(View.VISIBLE);
			holder.from.setVisibility(View.GONE);
			holder.wanbaegg.setText(String.format(mContext.getString(R.string.msg_notify_plus_wbeggs), messageCenterItem.getObjValue().toString()));
		} else {
			holder.wanbaegg.setVisibility(View.GONE);
			holder.from.setVisibility(View.VISIBLE);
			holder.from.setText(mContext.getString(R.string.msg_from)+ " "+ messageCenterItem.getGameInfo().getGameName());
		}
		
		
		// The label and the names area are shown together only when at least one common-focus game
		// exists. Otherwise both are hidden, so a reused row keeps no names from an earlier entry.
		if (nameList != null && nameList.size() > 0) {
			holder.common_focus.setVisibility(View.VISIBLE);
			holder.focus_area.setVisibility(View.VISIBLE);
			String gamesString = String.format(CommonUtils.getCommonFocusGameName(nameList, COMMON_FOCUS_COUNT));
			holder.focus_area.setText(Html.fromHtml(gamesString));
		} else {
			holder.common_focus.setVisibility(View.GONE);
			holder.focus_area.setVisibility(View.GONE);
		}
		
		holder.time.setText(CommonUtils.getFormatTime(mContext, messageCenterItem.getTime()));
		// reply_to receives the answer text above but is hidden here on every bind, so that text
		// never appears in this list.
		holder.reply_to.setVisibility(View.GONE);
		// Only for a picture like is objValue handed to the image loader as the preview source.
		if (messageCenterItem.getObjType() == CSProto.eMsgObjType.OBJ_TYPE_PIC) {
			holder.preview_pic.setVisibility(View.VISIBLE);
			 ImageLoader.getInstance().displayImage(messageCenterItem.getObjValue(),
					 holder.preview_pic, ImageLoaderUtils.sNormalOption);
		} else {
			holder.preview_pic.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Holds a row's child views, found once when the row is inflated and reused on each later
	 * bind.
	 */
	static class ViewHolderCommentAndZan {
		HeadView headview;
		TextView author;
		TextView action_type;
		TextView reply_to;
		TextView time;
		TextView article_type;
		TextView article_title;
		
		TextView common_focus;
		TextView focus_area;
		TextView from;
		TextView wanbaegg;
		ImageView preview_pic;
	}
	
	/**
	 * The checks run in sequence and a later match overrides an earlier one. The reward reminder
	 * therefore wins over every obj type. A type matching no check gives an empty string.
	 */
	private String iSZanOrDing(CSProto.MessageCenter objValue) {
		String zanORditTips = "";
		
		// The enum is compared by its wire number against the generated *_VALUE constants. For
		// example, a topic entry gives msg_already_ding and a comment entry gives msg_already_zan.
		int actionNumber = objValue.getObjType().getNumber();
		
		// 动态点踩
		if (actionNumber == CSProto.eMsgObjType.OBJ_TYPE_TOPIC_VALUE) {
			zanORditTips = mContext.getString(R.string.msg_already_ding);
		}

		// 评论点赞
		if (actionNumber == CSProto.eMsgObjType.OBJ_TYPE_COMMENT_VALUE) {
			zanORditTips =  mContext.getString(R.string.msg_already_zan);
		}

		// 图片点赞
		if (actionNumber == CSProto.eMsgObjType.OBJ_TYPE_PIC_VALUE) {
			zanORditTips =  mContext.getString(R.string.msg_already_zan);
		}

		// 问答点赞
		if (actionNumber == CSProto.eMsgObjType.OBJ_TYPE_QUESTION_VALUE) {
			zanORditTips =  mContext.getString(R.string.msg_already_zan);
		}
		
		// 主页留言点赞 
		if (actionNumber == CSProto.eMsgObjType.OBJ_TYPE_HOME_MSG_VALUE && objValue.getSubType() != CSProto.eMsgSubType.MSG_SUB_TYPE_REWARD_REMIND) {
			zanORditTips =  mContext.getString(R.string.msg_already_zan);
		}
		// 提醒打赏
		if (objValue.getSubType() == CSProto.eMsgSubType.MSG_SUB_TYPE_REWARD_REMIND) {
			zanORditTips =  mContext.getString(R.string.msg_already_dashang);
		}
		
		return zanORditTips;
	}
	
	/**
	 * Removes only the first entry whose message id equals msgId. The break leaves the for-each
	 * loop right after remove, before its iterator advances again and throws
	 * ConcurrentModificationException. An id that matches nothing leaves the list and the view
	 * unchanged.
	 */
	public void delMsg(String msgId) {
		for (CSProto.MessageCenter msgItem : mDataList) {
			if (msgItem.getMessageId().equals(msgId)) {
				mDataList.remove(msgItem);
				notifyDataSetChanged();
				break;
			}
		}
	}

}
