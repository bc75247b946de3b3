/*
 * Reads product, category and USP data from a SQLite file opened read-only at a fixed path, and
 * turns cursor rows into ProductItems, ProductAttributes, USPItems and CategoryAttributes. The
 * constructor opens one connection that all query methods share. Each query method checks that
 * connection for null first, so if opening failed it returns an empty list, null or an empty
 * string instead of throwing. Every query closes its cursor in a finally block, and closeDB is
 * meant to follow the last query. Rows are read by column position, so each projection's order
 * must match the constructor arguments it feeds.
 */
package ru.zenlato.homeapp.ref.utils;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;

import java.util.ArrayList;

import ru.zenlato.homeapp.ref.object.CategoryAttributes;
import ru.zenlato.homeapp.ref.object.ProductAttributes;
import ru.zenlato.homeapp.ref.object.ProductItems;
import ru.zenlato.homeapp.ref.object.USPItems;

public final class ProductDBHelper {

	public static final String DB_PATH = "/data/data/ru.zenlato.homeapp.ref/databases/";
	public static final String DB_NAME = "products_info.db3";
	private static final String INDEX_TABLE = "products_info";
	private static final String INFO_TABLE = "products_contents";
	private static final String USPINFO_TABLE = "usp_info";
	private static final String CATEGORY_TABLE = "product_category";
	/**
	 * Column order matters: getProductInfo reads index 0 as a long, index 1 as an int and indexes
	 * 2 to 6 as strings, in that order, into ProductAttributes.
	 */
	private static final String[] GET_PRODUCT_INFORMATION = { BaseColumns._ID, "category_index", "logo", "model_name", "overview", "gallery_contents", "spec_content" };

	/**
	 * Positions 0 to 4 feed the ProductItems constructor in this order; getProductsByCategory
	 * builds its SELECT list with the same columns in the same order.
	 */
	private final String[] GET_PRODUCT_ITEMS = { BaseColumns._ID, "major_category", "minor_category", "model_name", "image_name" };
	private final String COLUMN_PRODUCT_INDEX = "_id, major_category, minor_category, model_name, image_name";
	/**
	 * getUSPItemsByCategory reads every position here except index 2 (usp_code) when building
	 * USPItems.
	 */
	private final String[] GET_USP_ITEMS = { BaseColumns._ID, "category", "usp_code", "usp_name", "link_url", "thumnail", "icon" };

	private final String[] GET_USP_NAME = { BaseColumns._ID, "usp_code", "usp_name" };
	/**
	 * Null when the file could not be opened; every query method tests this before touching the
	 * database.
	 */
	private SQLiteDatabase db = null;

	public ProductDBHelper() {
		try {
			// A missing or unreadable file raises SQLiteException, which is swallowed so the
			// helper can still be used with db left null.
			db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Call once after the last query; the helper never reopens the database.
	 */
	public void closeDB() {
		if (db != null) {
			db.close();
		}
	}

	public ArrayList<ProductItems> getProductItems() {
		ArrayList<ProductItems> returnValue = new ArrayList<ProductItems>();
		if (db != null) {
			SQLiteCursor cursor = null;
			try {
				// With no selection or ordering, every row of the index table is returned in
				// whatever order SQLite yields.
				cursor = (SQLiteCursor) db.query(INDEX_TABLE, GET_PRODUCT_ITEMS, null, null, null, null, null);
				while (cursor.moveToNext()) {
					ProductItems result = new ProductItems(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
					returnValue.add(result);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return returnValue;
	}

	public ArrayList<ProductItems> getProductsBySearch(String searchText) {

		ArrayList<ProductItems> returnValue = new ArrayList<ProductItems>();
		// Empty text returns an empty list without querying; searchText must be non-null whenever
		// the database is open, since length() is called on it.
		if (db != null && searchText.length() != 0) {
			SQLiteCursor cursor = null;
			try {
				final String selectQuery = "SELECT * FROM " + INDEX_TABLE + " WHERE model_name LIKE ?" + " OR " + "major_category LIKE ?" + " OR " + "minor_category LIKE ?" + " OR "
						+ "usp_contents LIKE ?";
				// Example: "oled" becomes "%oled%" and is bound to all four placeholders, so a row
				// matches if any of the four columns contains that text; a % or _ typed by the
				// user also acts as a LIKE wildcard.
				final String pattern = "%" + searchText + "%";
				cursor = (SQLiteCursor) db.rawQuery(selectQuery, new String[] { pattern, pattern, pattern, pattern });
				while (cursor.moveToNext()) {
					// SELECT * returns every column, but only positions 0 to 4 are read, so this
					// relies on the table's leading columns being _id, major_category,
					// minor_category, model_name and image_name.
					ProductItems result = new ProductItems(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
					returnValue.add(result);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return returnValue;
	}

	public ArrayList<ProductItems> getProductsByCategory(String major_category, String minor_category) {
		ArrayList<ProductItems> returnValue = new ArrayList<ProductItems>();
		// An empty major category returns an empty list; a non-null value is required whenever the
		// database is open.
		if (db != null && major_category.length() != 0) {
			SQLiteCursor cursor = null;
			try {
				StringBuilder selectQuery = new StringBuilder();
				selectQuery.append("SELECT ");
				selectQuery.append(BaseColumns._ID);
				selectQuery.append(", ");
				selectQuery.append("major_category, minor_category, model_name, image_name FROM ");
				selectQuery.append(INDEX_TABLE);
				selectQuery.append(" WHERE ");
				// LIKE with no added wildcards acts as an equality test that SQLite makes ASCII
				// case-insensitive, so "tv" matches "TV".
				selectQuery.append("major_category LIKE ?");
				String[] selectionArgs = { major_category };
				// A null or empty minor category filters by major category alone; otherwise both
				// must match, and the argument array grows to two to fill the extra placeholder.
				if (minor_category != null && minor_category.length() > 0) {
					selectQuery.append(" AND ");
					selectQuery.append("minor_category LIKE ?");
					selectionArgs = new String[] { major_category, minor_category };
				}

				cursor = (SQLiteCursor) db.rawQuery(selectQuery.toString(), selectionArgs);
				while (cursor.moveToNext()) {
					ProductItems result = new ProductItems(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
					returnValue.add(result);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return returnValue;
	}

	public ProductAttributes getProductInfo(String model_name) {
		ProductAttributes returnValue = null;
		if (db != null) {
			SQLiteCursor cursor = null;
			try {
				String where = "model_name=?";

				cursor = (SQLiteCursor) db.query(INFO_TABLE, GET_PRODUCT_INFORMATION, where, new String[] { String.valueOf(model_name) }, null, null, null);
				// Only the first matching row is used; with no match the method returns null.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					returnValue = new ProductAttributes(cursor.getLong(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor
							.getString(6));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return returnValue;
	}

	public ArrayList<USPItems> getUSPItemsByCategory(String category) {
		ArrayList<USPItems> returnValue = new ArrayList<USPItems>();
		// An empty category returns an empty list without querying; only exact matches on the
		// category column are returned.
		if (db != null && category.length() != 0) {
			SQLiteCursor cursor = null;
			try {
				String where = "category=?";
				cursor = (SQLiteCursor) db.query(USPINFO_TABLE, GET_USP_ITEMS, where, new String[] { category }, null, null, null);
				while (cursor.moveToNext()) {
					USPItems result = new USPItems(cursor.getInt(0), cursor.getString(1), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
					returnValue.add(result);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return returnValue;
	}

	public String getUSPLink(String uspcode) {
		// Stays empty when the database is closed or no row has this code; when several rows share
		// the code, the first one returned wins.
		String returnValue = "";
		String[] GET_USP_LINK = { "link_url" };
		if (db != null) {
			SQLiteCursor cursor = null;
			try {
				String where = "usp_code=?";
				cursor = (SQLiteCursor) db.query(USPINFO_TABLE, GET_USP_LINK, where, new String[] { String.valueOf(uspcode) }, null, null, null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					returnValue = cursor.getString(0);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return returnValue;
	}

	public CategoryAttributes getCategory(int index) {
		CategoryAttributes returnValue = null;
		// The single entry holds all four column names joined by commas; query writes it verbatim
		// into the SELECT list, so the cursor still has four columns.
		String[] GET_CATEGORY_ITEM = { BaseColumns._ID + ", " + "major_category, minor_category, icon_name" };
		if (db != null) {
			SQLiteCursor cursor = null;
			try {
				// The int index is written straight into the clause, so no selection arguments are
				// passed.
				String where = BaseColumns._ID + "=" + index;
				cursor = (SQLiteCursor) db.query(CATEGORY_TABLE, GET_CATEGORY_ITEM, where, null, null, null, null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					returnValue = new CategoryAttributes(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return returnValue;
	}

	public ArrayList<CategoryAttributes> getSubCategorys(String major_category) {
		ArrayList<CategoryAttributes> returnValue = new ArrayList<CategoryAttributes>();
		String[] GET_CATEGORY_ITEM = { BaseColumns._ID + ", " + "major_category, minor_category, icon_name" };
		if (db != null) {
			SQLiteCursor cursor = null;
			try {
				String where = "major_category= ?";
				// Returns every category row under this major category, or an empty list if none
				// match or the database is closed.
				cursor = (SQLiteCursor) db.query(CATEGORY_TABLE, GET_CATEGORY_ITEM, where, new String[] { String.valueOf(major_category) }, null, null, null);
				while (cursor.moveToNext()) {
					CategoryAttributes result = new CategoryAttributes(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
					returnValue.add(result);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return returnValue;
	}
}
