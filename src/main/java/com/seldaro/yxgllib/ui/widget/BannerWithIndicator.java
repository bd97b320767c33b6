/*
 * A frame holding an auto-switching pager and a text row of dots. Both lists feed one pager
 * adapter, which puts the info pages first and the ad pages after them. Setting either list copies
 * it and calls refresh, which rebuilds every page and redraws the dots; a page change redraws the
 * dots too. Auto-switching runs only after the caller starts it through getBanner.
 */
package com.seldaro.yxgllib.ui.widget;

import CSProtocol.CSProto.AdInfo;
import CSProtocol.CSProto.AdStruct;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldaro.yxgllib.ui.BaseActivity;
import com.seldaro.yxgllib.utils.IntentForwardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the banner infos (jump_url) followed by the banner ads (click_url), with a dot row.
 */
public class BannerWithIndicator extends FrameLayout {

	private Banner mBanner;
	private TextView mIndicator;
	private BaseActivity mActivity;
	/**
	 * Replaced by a copy on each set, so the caller can change its own lists freely.
	 */
	private List<AdStruct> mInfos = new ArrayList<AdStruct>();
	private List<AdInfo> mAds = new ArrayList<AdInfo>();

	public static class Banner extends ViewPager {
		/**
		 * Auto-switch period in milliseconds.
		 */
		private static final long INTERVAL = 4000;

		/**
		 * Reposts itself on every run, so once started it keeps running until stopSwitching is
		 * called, doing nothing while there are fewer than two pages. Worked example: with 3 pages
		 * the current item goes 0, 1, 2, then back to 0.
		 */
		private Runnable mSwitch = new Runnable() {
			@Override
			public void run() {
				if (getAdapter() != null && getAdapter().getCount() > 1) {
					setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
				}
				postDelayed(this, INTERVAL);
			}
		};

		public Banner(Context context) {
			super(context);
		}

		public void startSwitching() {
			// Removing first keeps repeated starts from stacking several runnables, which would
			// make the pages switch faster.
			removeCallbacks(mSwitch);
			postDelayed(mSwitch, INTERVAL);
		}

		public void stopSwitching() {
			removeCallbacks(mSwitch);
		}
	}

	public BannerWithIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBanner = new Banner(context);
		// The pager is added first, so the indicator added after it draws on top.
		addView(mBanner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicator = new TextView(context);
		mIndicator.setTextColor(Color.WHITE);
		addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mBanner.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Worked example: 2 infos and 3 ads give 5 pages. Positions 0 and 1 are infos, and
				// positions 2 to 4 are ads 0 to 2.
				return mInfos.size() + mAds.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				final boolean isInfo = position < mInfos.size();
				// For ads, the info count is subtracted from the position to index mAds.
				final String url = isInfo ? mInfos.get(position).getJumpUrl() : mAds.get(position - mInfos.size())
						.getClickUrl();
				ImageLoader.getInstance().displayImage(isInfo ? mInfos.get(position).getPicUrl() : mAds.get(
						position - mInfos.size()).getMainPicUrl(), image);
				// Pages with an empty link get no click listener, so a tap on them does nothing.
				if (!TextUtils.isEmpty(url)) {
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Uses the activity passed to setActivity if there is one, else the
							// view's own context.
							Context context = mActivity != null ? mActivity : getContext();
							if (isInfo) {
								IntentForwardUtils.gotoWebActivity(context, url);
							} else {
								IntentForwardUtils.gotoAdLink(context, url);
							}
						}
					});
				}
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager destroy and recreate every page on
				// notifyDataSetChanged, so new lists show even at unchanged positions.
				return POSITION_NONE;
			}
		});
		mBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator();
			}
		});
	}

	/**
	 * A pager cannot wrap its content: without an exact height the banner is 2/5 of its width.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// Worked example: a width of 1000 px gives a height of 400 px.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 2 / 5,
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setActivity(BaseActivity activity) {
		mActivity = activity;
	}

	public Banner getBanner() {
		return mBanner;
	}

	public void setBannerInfoList(List<AdStruct> list) {
		// The list is copied here, so passing null throws.
		mInfos = new ArrayList<AdStruct>(list);
		refresh();
	}

	public void setAdInfoList(List<AdInfo> list) {
		mAds = new ArrayList<AdInfo>(list);
		refresh();
	}

	private void refresh() {
		mBanner.getAdapter().notifyDataSetChanged();
		updateIndicator();
	}

	private void updateIndicator() {
		StringBuilder dots = new StringBuilder();
		int count = mBanner.getAdapter().getCount();
		// With zero or one page the loop body never runs and the indicator is empty. Worked
		// example: 4 pages with page 1 current give hollow, filled, hollow, hollow.
		for (int i = 0; i < count && count > 1; i++) {
			dots.append(i == mBanner.getCurrentItem() ? '\u25CF' : '\u25CB');
		}
		mIndicator.setText(dots);
	}
}
