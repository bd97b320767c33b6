/*
 * Base for message center fragments; its static helper maps a message's object type to a localized
 * label.
 */
package com.seldaro.yxgllib.messagecenter;

import CSProtocol.CSProto.MessageCenter;

import android.content.Context;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.fragment.BaseFragment;

public abstract class BaseMsgCenterFragment extends BaseFragment {

	/**
	 * Question, comment, picture and home message types each get their own string. Every other
	 * object type falls back to the topic label.
	 */
	public static String getArticleTypeText(MessageCenter message, Context context) {
		switch (message.getObjType()) {
		case OBJ_TYPE_QUESTION:
			return context.getString(R.string.eng_type_question);
		case OBJ_TYPE_COMMENT:
			return context.getString(R.string.eng_type_comment);
		case OBJ_TYPE_PIC:
			return context.getString(R.string.eng_type_pic);
		case OBJ_TYPE_HOME_MSG:
			return context.getString(R.string.eng_type_home_msg);
		default:
			return context.getString(R.string.eng_type_topic);
		}
	}
}
