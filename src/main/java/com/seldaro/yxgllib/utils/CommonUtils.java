/*
 * Static helpers for the UI: picking a family's groups by parent, day-boundary checks on
 * millisecond times, building javascript: URLs, saving an activity window as a PNG, formatting
 * game names as HTML and post times as relative text, and showing a level badge.
 */
package com.seldaro.yxgllib.utils;

import CSProtocol.CSProto.*;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.engine.AppThreadPoolService;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

	/**
	 * Called once per shoot call, on the caller's thread for an early failure or on a pool thread
	 * after the write.
	 */
	public interface OnScreeeShotListener {
		void onScreenShotFinished(boolean isSuccess);
	}

	/** The family's groups whose parent is parentId; none for a null family. */
	public static List<GroupStruct> getChildGroupList(FamilyStruct family, int parentId) {
		List<GroupStruct> list = new ArrayList<GroupStruct>();
		if (family != null) {
			for (GroupStruct group : family.getGroupsList()) {
				if (group.getParentId() == parentId) {
					list.add(group);
				}
			}
		}
		return list;
	}

	/** Midnight starting the day days from today, in ms. */
	private static long dayStart(int days) {
		Calendar c = Calendar.getInstance();
		// The date fields are rebuilt with the time of day cleared; GregorianCalendar is lenient,
		// so a day past the month's end rolls over, e.g. the 31st plus 1 gives the 1st of the next
		// month.
		return new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) + days)
				.getTimeInMillis();
	}

	public static boolean isToday(long ms) {
		return ms >= dayStart(0) && ms < dayStart(1);
	}

	/** True for a time after the end of today. */
	public static boolean isAfterOfToday(long ms) {
		return ms >= dayStart(1);
	}

	/** {@code javascript:method(a,b)}, strings quoted as JS strings. */
	public static String getJsName(String method, Object... args) {
		StringBuilder sb = new StringBuilder("javascript:").append(method).append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			// Strings are JSON-quoted and escaped, other values use String.valueOf; e.g.
			// getJsName("f", "a", 3) gives javascript:f("a",3), and no arguments gives
			// javascript:f().
			sb.append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : String.valueOf(args[i]));
		}
		return sb.append(')').toString();
	}

	public static String getJsShareSucMethodName() {
		return getJsName("WBShareSuc");
	}

	/** Draws the window into a bitmap; the PNG is written and the listener told off the main thread. */
	public static void shoot(Activity activity, final File file, final OnScreeeShotListener listener) {
		View decor = activity == null ? null : activity.getWindow().getDecorView();
		// A window not yet laid out has zero size and cannot back a bitmap, so failure is reported
		// at once.
		if (decor == null || decor.getWidth() == 0 || decor.getHeight() == 0) {
			listener.onScreenShotFinished(false);
			return;
		}
		final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing runs on the caller's thread; only compressing and writing the file move to the
		// pool.
		decor.draw(new Canvas(bitmap));
		AppThreadPoolService.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				boolean ok;
				try (FileOutputStream out = new FileOutputStream(file)) {
					ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (IOException e) {
					ok = false;
				}
				bitmap.recycle();
				listener.onScreenShotFinished(ok);
			}
		});
	}

	public static ArrayList<String> getCommonFocusGameName(MessageCenter message) {
		ArrayList<String> names = new ArrayList<String>();
		for (GameInfo game : message.getCommonFocusGamesList()) {
			names.add(game.getGameName());
		}
		return names;
	}

	/** The first max names as HTML, each coloured, joined by "、". */
	public static String getCommonFocusGameName(ArrayList<String> names, int max) {
		StringBuilder sb = new StringBuilder();
		// Stops at the smaller of the list size and max; a max of zero or less yields an empty
		// string.
		for (int i = 0; i < names.size() && i < max; i++) {
			if (i > 0) {
				sb.append("、");
			}
			// Names are HTML-escaped, so a name like A&B becomes A&amp;B inside the font tag.
			sb.append("<font color=\"#FF8A00\">").append(TextUtils.htmlEncode(names.get(i))).append("</font>");
		}
		return sb.toString();
	}

	/** Seconds since 1970 as just now, minutes or hours ago, else the date. */
	public static String getFormatTime(Context context, int seconds) {
		// A time in the future gives a negative diff and counts as just now. Example: 125 s ago
		// gives 2 minutes, 7300 s gives 2 hours, and 86400 or more falls through to the date
		// format.
		long diff = System.currentTimeMillis() / 1000 - seconds;
		if (diff < 60) {
			return context.getString(R.string.eng_time_just_now);
		} else if (diff < 3600) {
			return context.getString(R.string.eng_time_minutes_ago, diff / 60);
		} else if (diff < 86400) {
			return context.getString(R.string.eng_time_hours_ago, diff / 3600);
		}
		return new SimpleDateFormat(context.getString(R.string.eng_time_date), Locale.getDefault())
				.format(new Date(seconds * 1000L));
	}

	public static void setUsersLevelPic(Context context, int level, ImageView view) {
		// Levels zero or below hide the view; higher ones select the drawable's image level.
		if (level <= 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.user_level);
			view.setImageLevel(level);
		}
	}
}
