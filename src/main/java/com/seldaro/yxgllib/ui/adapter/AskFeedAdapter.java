/*
 * Binds a list of question items from the CSProto protocol to rows of a list view. Each row
 * inflates the item_ask_feed layout once and is then reused through a ViewHolder kept in the
 * view's tag. Callers change the data through setData, deleteAskItem or clear, and each of these
 * calls notifyDataSetChanged so the list asks getView again. getView fills the row with fillValues
 * and then calls applySkin from the superclass. Rows are recycled, so fillValues sets both the
 * shown and the hidden state of every view it touches. A lazily built popup and its measured sizes
 * are kept in fields and reused across calls to showMoreDialog.
 */
package com.seldaro.yxgllib.ui.adapter;

import CSProtocol.CSProto;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgl.lib.GlobalConfig;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.login.LoginManager;
import com.seldaro.yxgllib.ui.fragment.BaseFragment;
import com.seldaro.yxgllib.ui.widget.HeadView;
import com.seldaro.yxgllib.utils.CommonUtils;
import com.seldaro.yxgllib.utils.ImageLoaderUtils;
import com.seldaro.yxgllib.utils.IntentForwardUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AskFeedAdapter extends SkinSupportAdapter {
    /**
     * Backing list for getCount and getItem. It changes only through setData, deleteAskItem and
     * clear, and each of them then calls notifyDataSetChanged.
     */
    private List<CSProto.QuestionItem> mDataList = new ArrayList<CSProto.QuestionItem>();
    private Context mConext;
    private LayoutInflater mInflater;
    private DisplayImageOptions mHeaderOptions;
    /**
     * Passed to ImageLoaderUtils.getCircleOption in the constructor to build mHeaderOptions.
     */
    private static final int RADIUS = 27;
    /**
     * Assigned through setOnRewardOrUserActionClick.
     */
    private OnRewardOrUserActionClickListener mListener;


    /**
     * Created on the first showMoreDialog call and reused afterwards. The -1 sizes below mean
     * nothing has been measured yet, and each call overwrites them.
     */
    private PopupWindow popupMore;
    private int popupWidth = -1;
    private int popupHeight = -1;
    private int alignViewWidth = -1;
    private int alignViewHeight = -1;
    public AskFeedAdapter(Context context) {
        super(context);
        mConext = context;
        mInflater = LayoutInflater.from(mConext);
        mHeaderOptions = ImageLoaderUtils.getCircleOption(RADIUS);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    /**
     * With needClear true the list is replaced, and with false the items are appended. Duplicates
     * are not filtered out, and a null list makes ArrayList.addAll throw.
     */
    public void setData(List<CSProto.QuestionItem> datalist, boolean needClear) {
        if (needClear) {
            mDataList.clear();
        }
        mDataList.addAll(datalist);
        notifyDataSetChanged();
    }


    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void setOnRewardOrUserActionClick(OnRewardOrUserActionClickListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for the reward, user-action and zone taps that a host can register.
     */
    public interface OnRewardOrUserActionClickListener {
        void onRewardClick(int rewardCount);

        void onUserActionClick(int baGameId,int askId);

        void onZhuanquClick(int zhuanquId);
    }

    /**
     * Caches the findViewById results for one row so a recycled row skips the lookups. It is
     * stored as the row's tag.
     */
    static class  ViewHolder {
        HeadView headview;
        TextView author;
        ImageView sex;
        ImageView level;
        TextView title;
        TextView commemt1;
        TextView mNoComment;
        TextView time;
        TextView accepteText;
        ImageView acceptIcon;
        ImageView askFeedPic;
        ImageView askFeedExpert;
        TextView askFeedHot;
        TextView askFeedJing;
        TextView commentNum;
        TextView supportNum;
        TextView mArticleId;
        TextView tab;
        TextView userAction;
        ImageView replyPic;
        TextView offerReward;
        TextView accept;
        TextView hasExpert;
    }
    /**
     * Removes only the first item whose qid matches. The break is needed because removing from the
     * list and then continuing the for-each loop would throw ConcurrentModificationException.
     * notifyDataSetChanged runs even when nothing matched.
     */
    public void deleteAskItem(int id) {
        for (CSProto.QuestionItem questionItem : mDataList) {
            if (questionItem.getQid() == id) {
                mDataList.remove(questionItem);
                break;
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public CSProto.QuestionItem getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new holder is built when there is no recycled view, or when the recycled view carries
        // no holder tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            // Passing parent with false takes the layout params from the list without attaching
            // the view; the list attaches it itself.
            convertView = mInflater.inflate(R.layout.item_ask_feed, parent, false);
            holder.headview = (HeadView) convertView.findViewById(R.id.hvAvatar);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.sex = (ImageView) convertView.findViewById(R.id.sex);
            holder.level = (ImageView) convertView.findViewById(R.id.level);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.commemt1 = (TextView) convertView.findViewById(R.id.comment1);
            holder.mNoComment = (TextView) convertView.findViewById(R.id.noComment);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.accepteText = (TextView)convertView.findViewById(R.id.accept_text);
            holder.acceptIcon = (ImageView)convertView.findViewById(R.id.accepted_icon);
            holder.askFeedPic = (ImageView)convertView.findViewById(R.id.askfeed_pic);
            holder.askFeedExpert = (ImageView) convertView.findViewById(R.id.askfeed_zhuan);
            holder.askFeedHot = (TextView)convertView.findViewById(R.id.askfeed_hot);
            holder.askFeedJing = (TextView)convertView.findViewById(R.id.askfeed_jing);
            holder.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
            holder.supportNum = (TextView) convertView.findViewById(R.id.supportNum);
            holder.mArticleId = (TextView) convertView.findViewById(R.id.articleId);
            holder.tab = (TextView) convertView.findViewById(R.id.tab);
            holder.userAction = (TextView) convertView.findViewById(R.id.reply);
            holder.replyPic = (ImageView)convertView.findViewById(R.id.replypic);
            holder.offerReward = (TextView) convertView.findViewById(R.id.offerReward);
            holder.accept = (TextView) convertView.findViewById(R.id.accept);
            holder.hasExpert = (TextView)convertView.findViewById(R.id.expert);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CSProto.QuestionItem article = getItem(position);

        fillValues(holder, article);
        // Runs after fillValues so the skin is applied to the views as they were just set.
        applySkin(convertView);
        return convertView;
    }


    private void fillValues(ViewHolder holder, final CSProto.QuestionItem article) {
                    // When the user name is empty, the username_tips format string is filled with
                    // the numeric user id instead.
                    if(TextUtils.isEmpty(article.getUserInfo().getUserName())){
                holder.author.setText(String.format(mConext.getResources().getString(R.string.username_tips),article.getUserInfo().getUserId()));
            }else{
                holder.author.setText(article.getUserInfo().getUserName());
            }
            // Only male and female get an icon; any other eSex value hides the icon.
            if (article.getUserInfo().getSex() == CSProto.eSex.E_Sex_M) {
                holder.sex.setVisibility(View.VISIBLE);
                holder.sex.setImageResource(R.drawable.icon_sex_man);
            } else if (article.getUserInfo().getSex() == CSProto.eSex.E_Sex_F) {
                holder.sex.setVisibility(View.VISIBLE);
                holder.sex.setImageResource(R.drawable.icon_sex_woman);
            } else {
                holder.sex.setVisibility(View.GONE);
            }
            CommonUtils.setUsersLevelPic(mConext, article.getUserInfo().getHeadLevel(), holder.level);
            holder.commentNum.setText(String.valueOf(article.getAnswerNum()));
        holder.title.setText(article.getContent());
        // The question id is shown only when GlobalConfig.isDev() is true.
        if (GlobalConfig.isDev()) {
            holder.mArticleId.setVisibility(View.VISIBLE);
            holder.mArticleId.setText(String.format(mConext.getString(R.string.article_id,article.getQid())));
        } else {
            holder.mArticleId.setVisibility(View.GONE);
        }
        // First pass over the most recent answer. If it has text, comment1 shows it. If it is
        // empty, comment1 is hidden and the reply hint is shown, unless the bonus source is
        // BONUS_SOURCE_ADOPTED. With no recent answers at all, the hint is always shown.
        if(article.getRecentAnswersList() != null && article.getRecentAnswersList().size()!=0){
            if(TextUtils.isEmpty(article.getRecentAnswersList().get(0).getContent())){
                holder.commemt1.setVisibility(View.GONE);
                if(article.getBonusInfo().getSource() != CSProto.eBonusSource.BONUS_SOURCE_ADOPTED){
                    holder.mNoComment.setVisibility(View.VISIBLE);
                    holder.mNoComment.setText(R.string.home_ask_reply);
                }else{
                    holder.mNoComment.setVisibility(View.GONE);
                }
            }else{
                holder.commemt1.setVisibility(View.VISIBLE);
                holder.accepteText.setVisibility(View.GONE);
                holder.offerReward.setSelected(false);
                holder.mNoComment.setVisibility(View.GONE);
                holder.commemt1.setText(String.format(mConext.getString(R.string.article_reply),article.getRecentAnswersList().get(0).getContent()));
            }
        }else {
            holder.commemt1.setVisibility( View.GONE);
            holder.mNoComment.setVisibility(View.VISIBLE);
            holder.mNoComment.setText(R.string.home_ask_reply);
        }
            holder.headview.setHeadAndFlag(article.getUserInfo(),mConext);
            holder.time.setText(CommonUtils.getFormatTime(mConext,article.getAskTime()));

        // Second pass, which overrides the first. An accepted answer needs both a non-zero
        // solvedId and non-empty first-answer text. For example, with solvedId 12 and first answer
        // "ok", accepteText shows article_reply filled with "ok", comment1 and the hint are
        // hidden, and offerReward is marked selected. With solvedId 0 the accepted views are
        // hidden and offerReward is unselected.
        if (article.getRecentAnswersList() != null && article.getRecentAnswersList().size()!=0) {
            if (article.getSolvedId() == 0 || TextUtils.isEmpty(article.getRecentAnswersList().get(0).getContent())) {
                holder.accepteText.setVisibility(View.GONE);
                holder.accept.setVisibility(View.GONE);
                holder.offerReward.setSelected(false);
            } else {
                holder.accepteText.setVisibility(View.VISIBLE);
                holder.accepteText.setText(String.format(mConext.getString(R.string.article_reply),article.getRecentAnswersList().get(0).getContent()));
                holder.accept.setVisibility(View.VISIBLE);
                holder.offerReward.setSelected(true);
                holder.hasExpert.setVisibility(View.GONE);
                holder.commemt1.setVisibility(View.GONE);
                holder.mNoComment.setVisibility(View.GONE);
            }
        }else {
            holder.accepteText.setVisibility(View.GONE);
            holder.accept.setVisibility(View.GONE);
            holder.offerReward.setSelected(false);
        }
        // The elite and hot badges follow the status flags one to one.
        if(article.getStatusSet().getElited()){
            holder.askFeedJing.setVisibility(View.VISIBLE);
        }else {
            holder.askFeedJing.setVisibility(View.GONE);
        }
        if(article.getStatusSet().getHot()){
            holder.askFeedHot.setVisibility(View.VISIBLE);
        }else {
            holder.askFeedHot.setVisibility(View.GONE);
        }

        // The picture marker is shown when the question has at least one picture item.
        if(article.getPicItemsList().size() > 0 ){
            holder.askFeedPic.setVisibility(View.VISIBLE);
        }else {
            holder.askFeedPic.setVisibility(View.GONE);
        }
        // Runs after the accepted block, so the expert label shows only while the question is
        // unsolved (solvedId 0) and an expert has answered.
        if(article.getBExpertAnswered() && article.getSolvedId() == 0){
            holder.hasExpert.setVisibility(View.VISIBLE);
        }else {
            holder.hasExpert.setVisibility(View.GONE);
        }
        // Shows the source zone formatted from from_zq and the game name. The tap handler is
        // attached only when isDingZhiBanVersion() returns false.
        if (article.getGameInfo() != null) {
            holder.tab.setVisibility(View.VISIBLE);
            holder.tab.setText(String.format(mConext.getString(R.string.from_zq), article.getGameInfo().getGameName()));
            if(!AppEngine.getInstance().getAppConfig().isDingZhiBanVersion()) {
                holder.tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the zone-entry analytics event before opening the zone for this
                        // game id, ysx game id and name.
                        MobclickAgent.onEvent(mConext,"114","LZYZQJR");
                        IntentForwardUtils.gotoZqActivity(mConext, article.getGameInfo().getGameId(),article.getGameInfo().getYsxGameId(),article.getGameInfo().getGameName());
                    }
                });
            }
        } else {
            holder.tab.setVisibility(View.GONE);
        }

        // The reply text and the reply image below share the same action. A logged-in user opens
        // the question detail with its qid, game id, the flag true and the elite status; otherwise
        // login is started.
        holder.userAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance().isLogin()) {
                    IntentForwardUtils.goToAskDetailActivity(mConext, article.getQid(), article.getGameInfo().getGameId(), true,article.getStatusSet().getElited());
                } else {
                    LoginManager.getInstance().doLogin(mConext);
                }
            }
        });
        holder.replyPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance().isLogin()) {
                    IntentForwardUtils.goToAskDetailActivity(mConext, article.getQid(), article.getGameInfo().getGameId(), true,article.getStatusSet().getElited());
                } else {
                    LoginManager.getInstance().doLogin(mConext);
                }
            }
        });
        // The reward label appears only for a positive reward count. Its tap opens the reward
        // browser with that count.
        if (article.getRewardNum() > 0) {
            holder.offerReward.setVisibility(View.VISIBLE);
            holder.offerReward.setText(String.format(mConext.getString(R.string.offer_reward_num, article.getRewardNum())));
            holder.offerReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   IntentForwardUtils.gotoBrowseRewardActivity(mConext, article.getRewardNum());
                }
            });
        } else {
            holder.offerReward.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the popup on the first call, or dismisses it if it is still showing before showing it
     * again. The empty BitmapDrawable background together with outside-touchable and focusable
     * lets taps outside the popup close it. Both buttons inside the popup only dismiss it.
     */
    private void showMoreDialog(final View anchorView, final CSProto.StForumArticle article) {

        if (popupMore == null) {
            View viewRoot = mInflater.inflate(
                    R.layout.useraction_more, null);
            popupMore = new PopupWindow(viewRoot, ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) mConext.getResources().getDimension(R.dimen.showmore_dialog_height));
            popupMore.setBackgroundDrawable(new BitmapDrawable());
            popupMore.setOutsideTouchable(true);
            popupMore.setFocusable(true);
        } else if (popupMore.isShowing()) {
            popupMore.dismiss();
        }
        View support = popupMore.getContentView().findViewById(
                R.id.support);
        View reply = popupMore.getContentView().findViewById(R.id.reply);
        TextView zan = (TextView) popupMore.getContentView().findViewById(
                R.id.zan);
        TextView answer = (TextView) popupMore.getContentView().findViewById(
                R.id.anwser);
        // The label texts are padded with spaces around the localized strings.
        zan.setText(" " + mConext.getString(R.string.showmore_zan) + " ");
        answer.setText(mConext.getString(R.string.showmore_reply) + " ");
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMore.dismiss();
            }
        });
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMore.dismiss();
            }
        });

        // Measuring with UNSPECIFIED specs gives the natural size of the anchor and of the content
        // before layout, which the offset math below depends on.
        anchorView.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        alignViewWidth = anchorView.getMeasuredWidth();
        alignViewHeight = anchorView.getMeasuredHeight();
        popupMore
                .getContentView()
                .measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWidth = popupMore.getContentView().getMeasuredWidth();
        popupHeight = popupMore.getContentView().getMeasuredHeight();
        // The x offset is -popupWidth because the anchor-width term is multiplied by zero. The y
        // offset is -popupWidth/2 + anchor width. For example, a popup 200 wide and an anchor 40
        // wide give x -200 and y -60. The measured heights are stored but not used here.
        popupMore.showAsDropDown(anchorView, -popupWidth+alignViewWidth*0,
                -popupWidth/2+alignViewWidth);
    }

    /**
     * Sets the game id on the shared app config first, then takes the special-area fragment from
     * that same config and starts it through the fragment's activity. With a null baseFragment
     * nothing happens.
     */
    private void gotoZqFragment(BaseFragment baseFragment, int gameId) {
        if (baseFragment != null) {
            AppEngine.getInstance().getAppConfig().setGameID(gameId);
            Fragment f = AppEngine.getInstance().getAppConfig().getSpecialAreaFragment();
            baseFragment.getBaseActivity().startFragment((BaseFragment) f, null);
        }
    }
    /**
     * Joins the formatted time and the ask_num text filled with number, separated by "  |  ".
     */
    private String getReplyNum(int time, int number){
        String timetext = CommonUtils.getFormatTime(mConext, time);
        String replyText = String.format(mConext.getString(R.string.ask_num),number);
        return timetext + "  |  "  + replyText;
    }
}
