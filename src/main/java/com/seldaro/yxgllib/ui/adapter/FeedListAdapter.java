/*
 * Builds home feed rows from FeedItem protos held in the base adapter's list. addDataList mixes
 * feed ads into a page and passes it to setDataList, which clears or appends and then refreshes.
 * getView picks the title, summary and picture by body type, then wires the tag and more buttons
 * to the listener.
 */
package com.seldaro.yxgllib.ui.adapter;

import CSProtocol.CSProto.AdInfo;
import CSProtocol.CSProto.FeedItem;
import CSProtocol.CSProto.TagItem;
import CSProtocol.CSProto.TopicItem;
import CSProtocol.CSProto.eBodyType;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldaro.yxgllib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home feed rows: community topic, question, video and ad.
 */
public class FeedListAdapter extends WBBaseAdapter<FeedItem> {

	/**
	 * Counted within each page passed to addDataList, not across the whole list, so the spacing
	 * starts over on every load.
	 */
	private static final int AD_INTERVAL = 5;

	private boolean mShowMore;
	private OnMoreClickListener mListener;

	public interface OnMoreClickListener {
		void onMoreViewClick(View anchorView, FeedItem feedItem, TopicItem topicItem);

		void onTabClick(TagItem tagItem);
	}

	/**
	 * showMore: community rows get the more button.
	 */
	public FeedListAdapter(Context context, boolean showMore) {
		super(context);
		mShowMore = showMore;
	}

	public void setOnMoreClickLintener(OnMoreClickListener listener) {
		mListener = listener;
	}

	/**
	 * Unlike the base setDataList(List), which swaps in a copy, this edits the existing list in
	 * place. clear true replaces the rows, so an empty page with clear true empties the adapter.
	 */
	public void setDataList(List<FeedItem> list, boolean clear) {
		if (clear) {
			mDataList.clear();
		}
		mDataList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * A down slide replaces the list, an up slide appends; one feed ad follows every fifth item.
	 */
	public void addDataList(List<FeedItem> list, boolean down, List<AdInfo> feedAds) {
		// Worked example: 12 items and 3 ads give items 1 to 5, ad 1, items 6 to 10, ad 2, then
		// items 11 and 12. The third ad would need a fifteenth item. With null or too few ads, the
		// remaining slots are simply skipped.
		List<FeedItem> page = new ArrayList<FeedItem>();
		int ad = 0;
		for (int i = 0; i < list.size(); i++) {
			page.add(list.get(i));
			if ((i + 1) % AD_INTERVAL == 0 && feedAds != null && ad < feedAds.size()) {
				// The ad row is a built FeedItem of type BODY_TYPE_AD that carries only the ad
				// info, which getView reads back.
				page.add(FeedItem.newBuilder().setType(eBodyType.BODY_TYPE_AD).setAdInfo(feedAds.get(ad++)).build());
			}
		}
		// down true clears first, so a downward slide leaves only this page.
		setDataList(page, down);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every part, including its visibility, is set again below on each
		// call and nothing from the previous item remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.yx_feed_item, parent, false);
		}
		final FeedItem item = getItem(position);
		String title;
		String summary = null;
		String pic = null;
		// Community topics and any other type fall to default, which reads the topic's title and
		// summary.
		switch (item.getType()) {
		case BODY_TYPE_QUORA:
			title = item.getQuestion().getContent();
			// Only the first recent answer becomes the summary; with no answers the summary view
			// is hidden.
			if (item.getQuestion().getRecentAnswersCount() > 0) {
				summary = item.getQuestion().getRecentAnswers(0).getContent();
			}
			break;
		case BODY_TYPE_VIDEO:
			title = item.getVideo().getTitle();
			pic = item.getVideo().getPicUrl();
			break;
		case BODY_TYPE_AD:
			title = item.getAdInfo().getTitle();
			pic = item.getAdInfo().getMainPicUrl();
			break;
		default:
			title = item.getTopic().getTitle();
			summary = item.getTopic().getSummary();
			break;
		}
		((TextView) convertView.findViewById(R.id.title)).setText(title);
		setText((TextView) convertView.findViewById(R.id.summary), summary);
		ImageView picView = (ImageView) convertView.findViewById(R.id.pic);
		// Question and topic rows keep pic null and so hide the image.
		picView.setVisibility(pic == null ? View.GONE : View.VISIBLE);
		if (pic != null) {
			ImageLoader.getInstance().displayImage(pic, picView);
		}

		boolean community = item.getType() == eBodyType.BODY_TYPE_COMMUNITY;
		TextView tag = (TextView) convertView.findViewById(R.id.tag);
		// Only community rows with at least one tag get a tag, and only the first one is shown.
		// Every other row gets null, which hides the tag view.
		final TagItem tagItem = community && item.getTopic().getTagsCount() > 0 ? item.getTopic().getTags(0) : null;
		setText(tag, tagItem == null ? null : tagItem.getTagName());
		// Listeners are bound again on every call, so a recycled view reports its current item,
		// not the one it showed before.
		tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onTabClick(tagItem);
				}
			}
		});
		View more = convertView.findViewById(R.id.more);
		// The more button appears only on community rows, and only in adapters built with
		// showMore.
		more.setVisibility(community && mShowMore ? View.VISIBLE : View.GONE);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onMoreViewClick(v, item, item.getTopic());
				}
			}
		});
		// Skin is applied after the content is set, on every bind.
		applySkin(convertView);
		return convertView;
	}

	/**
	 * Null or empty text hides the view, but the text is still set on it.
	 */
	private void setText(TextView view, String text) {
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		view.setText(text);
	}
}
