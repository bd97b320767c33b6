/*
 * Persists feed items per slot in a SQLite table whose schema comes from a raw SQL resource when
 * the database is first created. Each public method is static and synchronized on the class, so
 * reads and the delete-and-insert replace never interleave. The database helper is created lazily
 * and rebuilt when AppEngine's context changes.
 */
package com.seldaro.yxgl.data;

import CSProtocol.CSProto.FeedItem;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.protobuf.InvalidProtocolBufferException;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgllib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** SQLite cache of feed item bytes by slot, in stored order. */
public class FeedsDataManager {
	private static SQLiteOpenHelper sHelper;
	private static Context sContext;

	private static SQLiteDatabase getDb() {
		final Context context = AppEngine.getInstance().getContext();
		// A new context, for example after AppEngine.init runs again, closes the old helper and
		// reopens the database through a new one.
		if (sHelper == null || sContext != context) {
			if (sHelper != null) {
				sHelper.close();
			}
			sContext = context;
			sHelper = new SQLiteOpenHelper(context, "feeds.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					try (Scanner s = new Scanner(context.getResources().openRawResource(R.raw.feeds), "UTF-8")) {
						// With \\A as the delimiter, next() returns the whole resource as one
						// token. execSQL runs a single statement, so the resource must hold
						// exactly one.
						db.execSQL(s.useDelimiter("\\A").next());
					}
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return sHelper.getWritableDatabase();
	}

	public static synchronized void clearFeeds() {
		getDb().delete("feeds", null, null);
	}

	public static synchronized List<FeedItem> getFeeds(int slot) {
		List<FeedItem> list = new ArrayList<FeedItem>();
		Cursor c = getDb().query("feeds", new String[] { "data" }, "slot = ?",
				new String[] { String.valueOf(slot) }, null, null, "_id");
		try {
			while (c.moveToNext()) {
				list.add(FeedItem.parseFrom(c.getBlob(0)));
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return list;
	}

	public static synchronized void replaceFeedList(List<FeedItem> list, int slot) {
		SQLiteDatabase db = getDb();
		// The delete and all the inserts commit together. If any step throws, endTransaction runs
		// without setTransactionSuccessful and rolls the slot back to its old items.
		db.beginTransaction();
		try {
			db.delete("feeds", "slot = ?", new String[] { String.valueOf(slot) });
			for (FeedItem item : list) {
				ContentValues values = new ContentValues();
				values.put("slot", slot);
				values.put("data", item.toByteArray());
				db.insert("feeds", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
