/*
 * Builds, in code, a vertical layout with a top bar and a hidden, scrollable game list beneath it.
 * The bar holds the game name, which toggles the list, three mode labels whose colors follow
 * mMode, and an accept-rank button that shows only on request. setData rebuilds the list on each
 * call. Picking a game renames the bar, closes the list and reports the pick, and opening or
 * closing the list reports the new state, all through the listener.
 */
package com.seldaro.yxgllib.ui.widget;

import CSProtocol.CSProto.FamilyStruct;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seldaro.yxgllib.R;

import java.util.List;

/**
 * A bar with the game selector, the sort modes (1 newest, 2 hot, 3 elite) and the accept-rank
 * button; the selector opens a list of an "all" entry, the followed and the unfollowed games.
 */
public class SelectGameAndTagView extends LinearLayout {

	/**
	 * Index i stands for mode i + 1, so the order of this array fixes the mode numbers.
	 */
	private static final int[] MODE_NAMES = { R.string.yx_mode_newest, R.string.yx_mode_hot, R.string.yx_mode_elite };

	private TextView mGameName;
	private LinearLayout mTags;
	private TextView[] mModes = new TextView[MODE_NAMES.length];
	private TextView mAccept;
	private ScrollView mGameScroll;
	private LinearLayout mGameList;
	/**
	 * Starts at the first mode and changes only through taps on the mode labels.
	 */
	private int mMode = 1;
	private boolean mIsOpen;
	private OnSelectGameListener mListener;

	public interface OnSelectGameListener {
		void onSelectModeChanged(int mode);

		void onSelectGameOpenStateChanged(boolean isOpen);

		void onAcceptBtnClick();

		/**
		 * fs is null when isAllFollowed.
		 */
		void onItemClick(FamilyStruct fs, boolean isAllFollowed);
	}

	public SelectGameAndTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		addView(bar);
		mGameName = addText(bar, null);
		// Called only after mGameName exists, since it writes to that view.
		setSelectGameName(context.getString(R.string.yx_all_followed));
		// Zero width with weight 1 lets the name take the bar's spare width, which pushes the
		// modes and the button to the right.
		mGameName.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mGameName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpen(!mIsOpen);
			}
		});
		mTags = new LinearLayout(context);
		bar.addView(mTags);
		for (int i = 0; i < MODE_NAMES.length; i++) {
			final int mode = i + 1;
			mModes[i] = addText(mTags, context.getString(MODE_NAMES[i]));
			mModes[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the mode that is already current does nothing and sends no event.
					if (mode != mMode) {
						mMode = mode;
						updateModes();
						if (mListener != null) {
							mListener.onSelectModeChanged(mode);
						}
					}
				}
			});
		}
		// Colors the starting mode before anything is tapped.
		updateModes();
		mAccept = addText(bar, context.getString(R.string.yx_accept_rank));
		mAccept.setVisibility(GONE);
		mAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onAcceptBtnClick();
				}
			}
		});
		mGameScroll = new ScrollView(context);
		mGameScroll.setVisibility(GONE);
		addView(mGameScroll);
		mGameList = new LinearLayout(context);
		mGameList.setOrientation(VERTICAL);
		mGameScroll.addView(mGameList);
	}

	private TextView addText(LinearLayout parent, String text) {
		TextView view = new TextView(getContext());
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setTextColor(0xFF333333);
		view.setText(text);
		parent.addView(view);
		return view;
	}

	private void updateModes() {
		for (int i = 0; i < mModes.length; i++) {
			// Worked example: with mMode 2 the second label gets the highlight color and the other
			// two get the grey one.
			mModes[i].setTextColor(i + 1 == mMode ? 0xFFFF6600 : 0xFF666666);
		}
	}

	/**
	 * allGames: the "all" entry stands for all games rather than all followed ones.
	 */
	public void setData(List<FamilyStruct> followed, List<FamilyStruct> unfollowed, boolean allGames) {
		// Old entries are cleared first, so each call shows only the lists passed in. The all
		// entry always comes first, followed by the followed games and then the unfollowed ones.
		mGameList.removeAllViews();
		addGame(null, getContext().getString(allGames ? R.string.yx_all : R.string.yx_all_followed));
		for (FamilyStruct fs : followed) {
			addGame(fs, fs.getGameRealName());
		}
		for (FamilyStruct fs : unfollowed) {
			addGame(fs, fs.getGameRealName());
		}
	}

	private void addGame(final FamilyStruct fs, final String name) {
		addText(mGameList, name).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// name is the entry's own label, so picking the all entry puts that entry's label
				// on the bar.
				setSelectGameName(name);
				closeSelectGame();
				if (mListener != null) {
					// fs is null only for the all entry, so isAllFollowed is true for it even when
					// allGames chose the all-games label.
					mListener.onItemClick(fs, fs == null);
				}
			}
		});
	}

	private void setOpen(boolean open) {
		// Setting the current state again does nothing and sends no event.
		if (open != mIsOpen) {
			mIsOpen = open;
			mGameScroll.setVisibility(open ? VISIBLE : GONE);
			if (open) {
				// Raises this view above its siblings so the opened list can draw over them.
				bringToFront();
			}
			if (mListener != null) {
				mListener.onSelectGameOpenStateChanged(open);
			}
		}
	}

	public void closeSelectGame() {
		setOpen(false);
	}

	public void setSelectGameName(String name) {
		// The down-pointing triangle added after the name marks it as a drop-down.
		mGameName.setText(name + " \u25BE");
	}

	public int getSelectedMode() {
		return mMode;
	}

	public void setTagsGone() {
		// Hides the whole group of mode labels; mMode keeps its value.
		mTags.setVisibility(GONE);
	}

	public void setAcceptRankVisible(boolean visible) {
		mAccept.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setOnSelectGameListener(OnSelectGameListener listener) {
		mListener = listener;
	}
}
