/*
 * Builds a clickable text cell for a mentioned user. The constructor formats the nickname into a
 * localized reply string and filters its code points to get the shown text. It keeps the ids and
 * flag that onClick passes to the user center screen.
 */
package com.seldaro.yxgllib.ui.widget.textwidget;

import android.content.Context;
import android.content.Intent;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.code.CodePointUtils;
import com.seldaro.yxgllib.code.DefaultCodePointFilter;
import com.seldaro.yxgllib.utils.IntentForwardUtils;

/**
 * 点击时跳转到用户详情页
 */
public class UserCell extends TextCell {

    private static final long serialVersionUID = -3968229980821142852L;

    public int mWanbaUserId;
    private int mYsxUserId;
    private int mUserFlag;
    public String nick;
    private Context mContext;

    public UserCell(Context context, int wanbaUserId, String nickname , int ysxUserId, int userFlag) {
        this.mContext = context;
        // Keeps the upper 24 bits of type and replaces the low byte with 3; for example,
        // 0x00000105 becomes 0x00000103.
        type = type & 0xFFFFFF00 | 3;
        String reply = mContext.getString(R.string.article_reply_at);
        reply = String.format(reply, nickname);
        this.text = CodePointUtils.filter(reply, DefaultCodePointFilter.getInstance());
        this.nick = nickname;
        this.mWanbaUserId = wanbaUserId;
        this.mYsxUserId = ysxUserId;
        this.mUserFlag = userFlag;
    }

    @Override
    public Intent getIntent() {
        // No intent is supplied; navigation happens directly in onClick.
        return null;
    }

    @Override
    public void onClick() {
        // The ysx id is passed as its decimal string, with 0 as the last argument.
        IntentForwardUtils.gotoUserCenterActivity(mContext, mWanbaUserId, String.valueOf(mYsxUserId), mUserFlag, 0);
    }

    @Override
    public int getLinkColor() {
        // The colour is read from resources on every call through the stored context.
        return mContext.getResources().getColor(R.color.color_at_user);
    }
}
