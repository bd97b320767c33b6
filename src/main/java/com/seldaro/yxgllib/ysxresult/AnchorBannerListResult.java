/*
 * Public fields named after the reply's JSON keys: a return code and the banner list with title,
 * picture and link.
 */
package com.seldaro.yxgllib.ysxresult;

import java.util.List;

/**
 * The anchor banner reply (100008): {@code {"ret":0,"data":[{"title":..,"pic":..,"url":..}]}}.
 */
public class AnchorBannerListResult {
	public int ret;
	public List<Item> data;

	public static class Item {
		public String title;
		public String pic;
		public String url;
	}
}
