package com.dorvovex.gesturesidebar.Utils.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvovex.gesturesidebar.DataTypes.App;
import com.dorvovex.gesturesidebar.Utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Each call opens the database and closes it before returning, so no SQLiteDatabase is held
 * between calls. After every write, a marker is stored in preferences for the list that changed.
 */
public class DatabaseHelper {

    private SQLiteOpenHelper openHelper;
    private Context context;

    public DatabaseHelper(Context context) {
        this.openHelper = new SimpleSQLiteOpenHelper(context);
        this.context = context;
    }

    /**
     * Add app to DB
     * @param app : App object to be added
     *
     * @see App
     */
    public void addApp(App app) {

        SQLiteDatabase db = openHelper.getWritableDatabase();

        if (db != null) {

            ContentValues values = new ContentValues();

            // Only the columns that belong to the type are set. The other type-specific columns
            // stay null in the new row.
            switch (App.getEnum(app.type)) {
                case SHORTCUT:
                    values.put(DbKeys.INTENT, app.intent);
                    break;

                case FOLDER_SHORTCUT:
                    values.put(DbKeys.INTENT, app.intent);
                    values.put(DbKeys.BELONGS, app.belongsTo);
                    break;

                case GESTURE_APP:
                    values.put(DbKeys.GESTURE, app.gestureString);
                    break;

                case FOLDER_APP:
                    values.put(DbKeys.BELONGS, app.belongsTo);
                    break;
            }

            values.put(DbKeys.NAME, app.name);
            values.put(DbKeys.PACKAGENAME, app.packageName);
            values.put(DbKeys.CLASSNAME, app.className);
            values.put(DbKeys.ICON, app.getIconBytes());
            values.put(DbKeys.ORDER, app.order);
            values.put(DbKeys.TYPE, app.type);

            new Utils().printSysMsg("ADD : " + app.packageName);

            // APP_ID is not put, so SQLite assigns it.
            db.insert(DbKeys.DATABASE_TABLE, null, values);
            db.close();

            notifyListChanged(app);
        }
    }

    /**
     * Update any available params for the passed App in DB.
     * @param app : App object to be updated
     *
     * @see App
     */
    public void updateApp(App app) {

        SQLiteDatabase db = openHelper.getWritableDatabase();

        if (db != null) {

            ContentValues values = new ContentValues();

            // An update writes only the columns put into values. Columns left out of this switch
            // keep whatever the row already holds, even if the type changes.
            switch (App.getEnum(app.type)) {
                case SHORTCUT:
                    values.put(DbKeys.INTENT, app.intent);
                    break;

                case FOLDER_SHORTCUT:
                    values.put(DbKeys.INTENT, app.intent);
                    values.put(DbKeys.BELONGS, app.belongsTo);
                    break;

                case GESTURE_APP:
                    values.put(DbKeys.GESTURE, app.gestureString);
                    break;

                case FOLDER_APP:
                    values.put(DbKeys.BELONGS, app.belongsTo);
                    break;
            }

            values.put(DbKeys.NAME, app.name);
            values.put(DbKeys.PACKAGENAME, app.packageName);
            values.put(DbKeys.CLASSNAME, app.className);
            values.put(DbKeys.ICON, app.getIconBytes());
            values.put(DbKeys.ORDER, app.order);
            values.put(DbKeys.TYPE, app.type);

            // Rows are matched by uid alone. Type and package name are overwritten from the App
            // object.
            db.update(DbKeys.DATABASE_TABLE, values, DbKeys.APP_ID+" =? ", new String[]{String.valueOf(app.uid)});
            db.close();

            notifyListChanged(app);
        }
    }

    /**
     * Remove any App with given type and packagename from DB
     * @param app : App object to be removed. Uses only `type` and `packagename` to search and remove
     *
     * @see App
     */
    public void removeApp(App app) {

        SQLiteDatabase db = openHelper.getWritableDatabase();

        if (db != null) {

            // Matches on type and package name, not uid. Every row sharing both is deleted,
            // including the same package placed in more than one folder.
            db.delete(DbKeys.DATABASE_TABLE, DbKeys.TYPE +" = ? AND "+DbKeys.PACKAGENAME+" = ?", new String[] {app.type, app.packageName});
            db.close();

            notifyListChanged(app);
        }
    }

    /**
     * Writes a new random marker to the gesture list key for GESTURE_APP and to the favourites key
     * for every other type: an unchanged value would tell the listeners nothing.
     */
    private void notifyListChanged(App app) {
        if (app.type.equals(App.APP_TYPE.GESTURE_APP.getValue()))
            new PrefsHelper().saveString(PrefsKeys.GESTURE_LIST_UPDATE, UUID.randomUUID().toString(), context);
        else
            new PrefsHelper().saveString(PrefsKeys.FAV_LIST_UPDATE, UUID.randomUUID().toString(), context);
    }

    /**
     * Match an App with given type and packagename in DB
     * @param app : App object to be matched. Uses only `type` and `packagename` to search and match
     *
     * @see App
     */
    public boolean exists(App app) {
        boolean exists = false;

        SQLiteDatabase db = openHelper.getWritableDatabase();

        if (db != null) {

            Cursor cursor;

            cursor = db.rawQuery("SELECT * FROM " + DbKeys.DATABASE_TABLE
                    + " WHERE " + DbKeys.TYPE + " =? AND " + DbKeys.PACKAGENAME + " =?", new String[]{app.type, app.packageName});

            // True as soon as one row matches. Duplicate rows do not change the result.
            if (cursor.moveToFirst())
                exists = true;

            else
                exists = false;

            cursor.close();
            db.close();
        }
        return exists;
    }

    /**
     * Check if there are any shortuct/packages apps in fav list available in DB
     *
     * @return : true : list has apps, false : list is empty
     */
    public boolean hasFavApps() {
        boolean exists = false;

        SQLiteDatabase db = openHelper.getWritableDatabase();

        if (db != null) {

            Cursor cursor;

            // Any row whose type is not GESTURE_APP counts, so folder apps and folder shortcuts
            // make this true as well. Rows with a null type never match != and are not counted.
            cursor = db.rawQuery("SELECT * FROM " + DbKeys.DATABASE_TABLE
                    + " WHERE " + DbKeys.TYPE + " !=? ", new String[]{App.APP_TYPE.GESTURE_APP.getValue()});

            if (cursor.moveToFirst())
                exists = true;

            else
                exists = false;

            cursor.close();
            db.close();
        }
        return exists;
    }

    /**
     * Fetch all apps with any type available in DB
     *
     * @return array list of Apps
     *
     * @see App
     */
    public List<App> getAllAppsInDB() {

        SQLiteDatabase db = openHelper.getReadableDatabase();
        // Stays null only when no database could be opened. For an empty table an empty list is
        // returned.
        List<App> appList = null;

        if (db != null) {

            Cursor cursor = db.rawQuery(DbKeys.DATABASE_GETALL_APPS, null);
            appList = new ArrayList<>();

            // An IllegalStateException while reading ends the loop. Apps read before it stay in
            // the returned list.
            try {
                if (cursor.moveToFirst()) {

                    do {

                        App app = new App();

                        // Indexes follow the column order in DbKeys.DATABASE_CREATE: 0 app_id, 1
                        // gesture, 2 packageName, 3 className, 4 name, 5 icon, 6 intent, 7
                        // appOrder, 8 type, 9 belongsTo. Reordering the table columns shifts every
                        // read here.
                        app.uid = cursor.getInt(0);
                        app.setGestureString(cursor.getString(1));
                        app.packageName = cursor.getString(2);
                        app.className = cursor.getString(3);
                        app.name = cursor.getString(4);
                        app.setIcon(cursor.getBlob(5), context);
                        app.intent = cursor.getString(6);
                        app.order = cursor.getInt(7);
                        app.type = cursor.getString(8);
                        app.belongsTo = cursor.getString(9);

                        appList.add(app);

                    } while (cursor.moveToNext());
                }
            } catch (IllegalStateException e) {

            }

            cursor.close();
            db.close();
        }

        return appList;
    }

    /**
     * Fetch all apps/shortcuts with type : GESTURE_APP available in DB
     *
     * @return array list of Apps
     *
     * @see App
     */
    public List<App> getAllGestureApps() {

        SQLiteDatabase db = openHelper.getReadableDatabase();
        List<App> appList = null;

        if (db != null) {

            Cursor cursor = db.rawQuery(DbKeys.DATABASE_GETALL_GESTURE_APPS, null);
            appList = new ArrayList<>();

            try {
                if (cursor.moveToFirst()) {

                    do {

                        App app = new App();

                        app.uid = cursor.getInt(0);
                        app.setGestureString(cursor.getString(1));
                        app.packageName = cursor.getString(2);
                        app.className = cursor.getString(3);
                        app.name = cursor.getString(4);
                        app.setIcon(cursor.getBlob(5), context);
                        app.order = cursor.getInt(7);
                        // belongsTo (index 9) is not read for gesture apps.
                        app.type = cursor.getString(8);

                        appList.add(app);

                    } while (cursor.moveToNext());
                }
            } catch (IllegalStateException e) {

            }

            cursor.close();
            db.close();
        }

        return appList;
    }

    /**
     * Fetch all apps/shortcuts other than type : GESTURE_APP available in DB
     *
     * @return array list of Apps
     *
     * @see App
     */
    public List<App> getAllFavApps() {

        SQLiteDatabase db = openHelper.getReadableDatabase();
        List<App> appList = null;

        if (db != null) {

            Cursor cursor = db.rawQuery(DbKeys.DATABASE_GETALL_FAV_APPS, null);
            appList = new ArrayList<>();

            try {
                if (cursor.moveToFirst()) {

                    do {

                        App app = new App();

                        // The gesture string is not read here.
                        app.uid = cursor.getInt(0);
                        app.packageName = cursor.getString(2);
                        app.className = cursor.getString(3);
                        app.name = cursor.getString(4);
                        app.setIcon(cursor.getBlob(5), context);
                        app.intent = cursor.getString(6);
                        app.order = cursor.getInt(7);
                        app.type = cursor.getString(8);
                        app.belongsTo = cursor.getString(9);

                        appList.add(app);

                    } while (cursor.moveToNext());
                }
            } catch (IllegalStateException e) {

            }

            cursor.close();
            db.close();
        }

        return appList;
    }

    class SimpleSQLiteOpenHelper extends SQLiteOpenHelper {

        SimpleSQLiteOpenHelper(Context context) {
            super(context, DbKeys.DATABASE_NAME, null, DbKeys.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Runs only when the database file does not exist yet.
            db.execSQL(DbKeys.DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
