/*
 * Reads point-of-interest rows from a read-only SQLite file at a fixed path. When that file cannot
 * be opened, it copies a bundled asset of the same name there. The two list methods open the
 * database, query the location columns, and build one PoiItems per row, optionally keeping only
 * rows within a distance of a given Location. getPOIAttributes instead fetches the detail columns
 * for one _id and fills a PoiAttributes, setting only non-null fields. No connection is kept
 * between calls; each method opens and closes its own.
 */
package ru.zenlato.homeapp.ar.tools;

import android.app.Activity;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import ru.zenlato.homeapp.ar.object.PoiAttributes;
import ru.zenlato.homeapp.ar.object.PoiItems;

public final class POIDBAdapter {
    public static final String DB_PATH = "/data/data/ru.zenlato.homeapp.ref/databases/";
    public static final String DB_NAME = "poi_market.db3";
    private static final String TABLE_NAME = "poi_market_info";
    private Activity activity = null;
    /**
     * Column order matters: the list methods read values by position, 0 through 5, in exactly this
     * order.
     */
    private static final String[] GET_POI_LOCATION = new String[] { "_id", "category", "latitude",
 "longitude", "altitude", "name" };
    /**
     * Read by position 0 to 9 in getPOIAttributes, each index feeding one setter.
     */
    private final String[] GET_POI_INFORMATION = new String[] { "_id", "category", "name", "tel", "web",
 "metro", "office_time", "address", "info1", "info2" };

    /**
     * The activity is used only to reach the asset manager when the database must be copied.
     */
    public POIDBAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Overwrites the target file with the asset, creating its folder, then opens it read-only. A
     * failed copy is only printed, and a failed open returns null, so callers must check for null.
     */
    private SQLiteDatabase copyDatabase() {
        String outFileName = DB_PATH + DB_NAME;
        AssetManager attMgr = activity.getResources().getAssets();

        // Creating the folder first lets the output stream open when the databases directory does
        // not exist yet.
        new File(DB_PATH).mkdirs();
        // Both streams are closed when the block ends, also after an error.
        try (InputStream in = attMgr.open(DB_NAME);
             FileOutputStream out = new FileOutputStream(outFileName)) {

            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        SQLiteDatabase db = null;
        try {
            // Runs even when the copy failed, so an already present file can still open; a failure
            // here makes the method return null.
            db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException ex) {
        }

        return db;
    }

    public ArrayList<PoiItems> getPOIItems() {
        ArrayList<PoiItems> items = new ArrayList<PoiItems>();

        SQLiteDatabase db = null;
        // If the file is missing or unreadable, the asset copy is tried once; a null result skips
        // the query and returns the empty list.
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException ex) {
            db = copyDatabase();
        }

        if (null != db) {
            SQLiteCursor cursor = null;
            try {
                // No selection or order clause, so every row is returned in whatever order SQLite
                // yields.
                cursor = (SQLiteCursor) db.query(TABLE_NAME, GET_POI_LOCATION, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    // Values go in as name, latitude, longitude, altitude, category, _id, taken
                    // from column positions 5, 2, 3, 4, 1, 0.
                    PoiItems result = new PoiItems(cursor.getString(5), cursor.getDouble(2), cursor.getDouble(3),
                            cursor.getDouble(4), cursor.getInt(1), cursor.getInt(0));

                    items.add(result);
                }
            } finally {
                // The finally closes cursor and database even if a row read throws; the cursor is
                // still null if the query itself threw.
                if (cursor != null)  cursor.close();
                db.close();
            }
        }

        return items;
    }

    /**
     * Same as the no-argument version, but keeps only rows at most distance metres from curLoc;
     * with 20000, a row 19,999 m away is kept and one 20,001 m away is dropped. curLoc must not be
     * null.
     */
    public ArrayList<PoiItems> getPOIItems(Location curLoc, float distance) {
        ArrayList<PoiItems> items = new ArrayList<PoiItems>();

        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException ex) {
            db = copyDatabase();
        }

        if (null != db) {
            SQLiteCursor cursor = null;
            try {
                cursor = (SQLiteCursor) db.query(TABLE_NAME, GET_POI_LOCATION, null, null, null, null, null);

                while (cursor.moveToNext()) {
                    // Only latitude and longitude are set, so altitude plays no part in the
                    // distance test.
                    Location objLoc = new Location("objectLocation");
                    objLoc.setLatitude(cursor.getDouble(2));
                    objLoc.setLongitude(cursor.getDouble(3));
                    if (curLoc.distanceTo(objLoc) <= distance) {
                        PoiItems result = new PoiItems(cursor.getString(5), cursor.getDouble(2),
                                cursor.getDouble(3), cursor.getDouble(4), cursor.getInt(1), cursor.getInt(0));

                        items.add(result);
                    }
                }
            } finally {
                if (cursor != null)  cursor.close();
                db.close();
            }
        }

        return items;
    }

    public PoiAttributes getPOIAttributes(int index) {

        PoiAttributes poi = new PoiAttributes(index);

        SQLiteDatabase db = null;
        try {
            // Unlike the list methods, a failed open does not copy the asset; the PoiAttributes
            // built from index is returned unfilled.
            db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException ex) {
            return poi;
        }

        SQLiteCursor cursor = null;
        try {
            String idx = "_id=";
            // The id is appended into the selection text, so index 42 gives _id=42; with no match
            // the count is 0 and poi stays as constructed.
            String args = idx + index;
            cursor = (SQLiteCursor) db.query(TABLE_NAME, GET_POI_INFORMATION, args, null, null, null, null);
            if(cursor.getCount()>0){
                cursor.moveToFirst();

                // Null columns are skipped, so those fields keep whatever the PoiAttributes
                // constructor set.
                if(!cursor.isNull(0)) poi.setID(cursor.getLong(0));
                if(!cursor.isNull(1)) poi.setCategory(cursor.getInt(1));

                if(!cursor.isNull(2)) poi.setName(cursor.getString(2));

                if(!cursor.isNull(3)) poi.setTel(cursor.getString(3));

                if(!cursor.isNull(4)) poi.setWeb(cursor.getString(4));

                if(!cursor.isNull(5)) poi.setMetro(cursor.getString(5));

                if(!cursor.isNull(6)) poi.setTime(cursor.getString(6));

                if(!cursor.isNull(7)) poi.setAddress(cursor.getString(7));

                if(!cursor.isNull(8)) poi.setDescription(cursor.getString(8));

                if(!cursor.isNull(9)) poi.setSubDescription(cursor.getString(9));
            }
        } finally {
            if (cursor != null)  cursor.close();
            db.close();
        }

        return poi;
    }
}
