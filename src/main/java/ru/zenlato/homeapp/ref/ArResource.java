package ru.zenlato.homeapp.ref;

/**
 * The store chains' icons in three sizes, indexed by a store's category in poi_market.db3.
 * Entry 0 is also the icon used when a store's details can't be read.
 */
public class ArResource {

	/**
	 * The three tables run in parallel: the same index is the same chain in a larger to a smaller
	 * size. A new chain must go at the same position in all three.
	 */
	public static final int[] hICON_IDS = {
			R.drawable.ar_cursor_lg_h,
			R.drawable.ar_cursor_eldorado_h,
			R.drawable.ar_cursor_mediamarkt_h,
			R.drawable.ar_cursor_mvideo_h,
			R.drawable.ar_cursor_tehnosila_h
		};

	public static final int[] mICON_IDS = {
			R.drawable.ar_cursor_lg_m,
			R.drawable.ar_cursor_eldorado_m,
			R.drawable.ar_cursor_mediamarkt_m,
			R.drawable.ar_cursor_mvideo_m,
			R.drawable.ar_cursor_tehnosila_m
		};

	public static final int[] lICON_IDS = {
			R.drawable.ar_cursor_lg_l,
			R.drawable.ar_cursor_eldorado_l,
			R.drawable.ar_cursor_mediamarkt_l,
			R.drawable.ar_cursor_mvideo_l,
			R.drawable.ar_cursor_tehnosila_l
		};
}
