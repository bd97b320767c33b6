/*
 * Shows a ranking of users in a list, in one of two modes fixed at construction. Active mode shows
 * each user's video, topic, question and comment counts. The other mode shows up to three game
 * areas and the accept label. Callers load rows with setDataList, which either appends or replaces
 * the list. getView reuses rows through a ViewHolder kept in the view's tag, and fillValues sets
 * visibilities both ways on each bind so recycled rows drop earlier state. The first three
 * positions show a medal image in place of the rank number.
 */
package com.seldaro.yxgllib.ui.adapter;

import CSProtocol.CSProto;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.widget.HeadView;
import com.seldaro.yxgllib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *活跃排行适配器
 * 
 */
public class ActiveRankingListAdapter extends BaseAdapter {
	/**
	 * The adapter owns this list. setDataList copies the caller's items in with addAll, so later
	 * changes to the caller's list do not show here.
	 */
	private List<CSProto.RankItem> mDataList = new ArrayList<CSProto.RankItem>();
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Set once in the constructor. fillValues uses it to choose between the activity counts and
	 * the game areas.
	 */
	private boolean isActiveRank;
	
	public ActiveRankingListAdapter(Context context, boolean isActive) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		isActiveRank = isActive;
	}
	
	public void clear() {
		mDataList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * With isNeedClear false, the new items are appended after the existing ones. With true, the
	 * list is replaced, and notifyDataSetChanged runs twice, once in clear and once after adding.
	 * list must not be null, since addAll throws NullPointerException on null.
	 */
	public void setDataList(List<CSProto.RankItem> list, boolean isNeedClear) {
		if (isNeedClear) {
			clear();
		}

		mDataList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public CSProto.RankItem getItem(int position) {
		// Throws IndexOutOfBoundsException for any position outside 0 to getCount() - 1.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CSProto.RankItem rankItem = getItem(position);
		ViewHolder holder;
		
		// A recycled view with no tag carries no holder, so it is inflated again, the same as a
		// null view.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.active_rankinglist_item, parent,
					false);
			holder.mostActiveUsers = (ImageView) convertView.findViewById(R.id.mostActiveUsers);
			holder.rankingNum = (TextView) convertView.findViewById(R.id.rankingNum);
			holder.headView = (HeadView)convertView.findViewById(R.id.headView);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.sex = (ImageView) convertView.findViewById(R.id.sex);
			holder.level = (ImageView) convertView.findViewById(R.id.level);
			holder.activeNum = (TextView) convertView.findViewById(R.id.activeNum);
			holder.hotValue = (TextView) convertView.findViewById(R.id.hotValue);
			holder.goodArea = (LinearLayout)convertView.findViewById(R.id.good_area);
			holder.area1 =(TextView)convertView.findViewById(R.id.area1);
			holder.spilt1 = (TextView)convertView.findViewById(R.id.spilt1);
			holder.area2 = (TextView)convertView.findViewById(R.id.area2);
			holder.spilt2 = (TextView)convertView.findViewById(R.id.spilt2);
			holder.area3 = (TextView)convertView.findViewById(R.id.area3);
			holder.accept = (TextView)convertView.findViewById(R.id.accept);
			// Storing the holder as the tag lets later binds skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		fillValues(holder, rankItem, position);
		return convertView;
	}
	
	/**
	 * Zero-based positions of the three rows that show a medal image.
	 */
	private static final int FIRST_ACTIVE_USER = 0;
	private static final int SECOND_ACTIVE_USER = 1;
	private static final int THIRD_ACTIVE_USER = 2;
	
	private void fillValues(ViewHolder holder, CSProto.RankItem rankItem, int position) {
		if (position == FIRST_ACTIVE_USER) {
			holder.rankingNum.setVisibility(View.GONE);
			holder.mostActiveUsers.setVisibility(View.VISIBLE);
			holder.mostActiveUsers.setImageResource(R.drawable.frist_active_user);
		} else if (position == SECOND_ACTIVE_USER) {
			holder.rankingNum.setVisibility(View.GONE);
			holder.mostActiveUsers.setVisibility(View.VISIBLE);
			holder.mostActiveUsers.setImageResource(R.drawable.second_active_user);
		}else if (position == THIRD_ACTIVE_USER) {
			holder.rankingNum.setVisibility(View.GONE);
			holder.mostActiveUsers.setVisibility(View.VISIBLE);
			holder.mostActiveUsers.setImageResource(R.drawable.thrid_active_user);
		} else  {
			holder.rankingNum.setVisibility(View.VISIBLE);
			holder.mostActiveUsers.setVisibility(View.GONE);
			holder.rankingNum.setText(String.valueOf(position +1));
		}
		
		holder.headView.setHeadAndFlag(rankItem.getUserInfo(), mContext);
		holder.name.setText(String.valueOf(rankItem.getUserInfo().getUserName()));
		
		// Any sex other than male or female hides the icon, so a reused row does not keep the
		// earlier row's icon.
		if (rankItem.getUserInfo().getSex() == CSProto.eSex.E_Sex_M) {
			holder.sex.setVisibility(View.VISIBLE);
			holder.sex.setImageResource(R.drawable.icon_sex_man);
		} else if (rankItem.getUserInfo().getSex() == CSProto.eSex.E_Sex_F) {
			holder.sex.setVisibility(View.VISIBLE);
			holder.sex.setImageResource(R.drawable.icon_sex_woman);
		} else {
			holder.sex.setVisibility(View.GONE);
		}
		
		CommonUtils.setUsersLevelPic(mContext, rankItem.getUserInfo().getHeadLevel(), holder.level);
		
		if (isActiveRank) {
			// The four counts fill the special_area_active_num format string, and the result is
			// parsed as HTML so markup in the resource takes effect.
			CharSequence activeNum = Html.fromHtml(mContext.getResources().getString(R.string.special_area_active_num, 
					rankItem.getVideoNum(), rankItem.getTopicNum(), rankItem.getQuestionNum(),
					rankItem.getCommentNum()));
			holder.activeNum.setVisibility(View.VISIBLE);
			holder.goodArea.setVisibility(View.GONE);
			holder.activeNum.setText(activeNum);
		} else {
			holder.activeNum.setVisibility(View.GONE);
			holder.goodArea.setVisibility(View.VISIBLE);
			addSpecialArea(holder, rankItem);
			holder.accept.setVisibility(View.VISIBLE);
		}
		

		
		// The rank value is shown in both modes.
		holder.hotValue.setText(String.valueOf(rankItem.getRankValue())); 
	}
	
	/**
	 * Holds a row's child views, found once when the row is inflated.
	 */
	static class ViewHolder {
		ImageView mostActiveUsers;
		TextView rankingNum;
		HeadView headView;
		TextView name;
		ImageView sex;
		ImageView level;
		TextView activeNum;
		TextView hotValue;
		LinearLayout goodArea;
		TextView area1;
		TextView spilt1;
		TextView area2;
		TextView spilt2;
		TextView area3;
		TextView accept;
	}
	
	/**
	 * Shows at most the first three game names, with spilt1 and spilt2 as separators between them.
	 * Two games show area1, spilt1 and area2. More than three games still show only three. A null
	 * or empty list hides every area view.
	 */
	private void addSpecialArea(ViewHolder holder, CSProto.RankItem rankItem) {
		if (rankItem.getGameInfosList() == null || rankItem.getGameInfosList().size() == 0) {
			holder.area1.setVisibility(View.GONE);
			holder.spilt1.setVisibility(View.GONE);
			holder.area2.setVisibility(View.GONE);
			holder.spilt2.setVisibility(View.GONE);
			holder.area3.setVisibility(View.GONE);
			return;
		} else if (rankItem.getGameInfosList().size() == 1){
			holder.area1.setVisibility(View.VISIBLE);
			holder.spilt1.setVisibility(View.GONE);
			holder.area2.setVisibility(View.GONE);
			holder.spilt2.setVisibility(View.GONE);
			holder.area3.setVisibility(View.GONE);
			holder.area1.setText(String.valueOf(rankItem.getGameInfosList().get(0).getGameName()));
		} else if (rankItem.getGameInfosList().size() == 2) {
			holder.area1.setVisibility(View.VISIBLE);
			holder.spilt1.setVisibility(View.VISIBLE);
			holder.area2.setVisibility(View.VISIBLE);
			holder.spilt2.setVisibility(View.GONE);
			holder.area3.setVisibility(View.GONE);
			holder.area1.setText(String.valueOf(rankItem.getGameInfosList().get(0).getGameName()));
			holder.area2.setText(String.valueOf(rankItem.getGameInfosList().get(1).getGameName()));
		} else {
			holder.area1.setVisibility(View.VISIBLE);
			holder.spilt1.setVisibility(View.VISIBLE);
			holder.area2.setVisibility(View.VISIBLE);
			holder.spilt2.setVisibility(View.VISIBLE);
			holder.area3.setVisibility(View.VISIBLE);
			holder.area1.setText(String.valueOf(rankItem.getGameInfosList().get(0).getGameName()));
			holder.area2.setText(String.valueOf(rankItem.getGameInfosList().get(1).getGameName()));
			holder.area3.setText(String.valueOf(rankItem.getGameInfosList().get(2).getGameName()));
		}
	}
}
