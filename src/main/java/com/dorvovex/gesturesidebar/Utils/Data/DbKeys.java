package com.dorvovex.gesturesidebar.Utils.Data;

import com.dorvovex.gesturesidebar.DataTypes.App;

/**
 * Set of sqlite table keys, column names and queries used by DatabaseHelper<br>
 *
 * Constants::<br>
 *      APP_ID      : App Id held by DB<br>
 *      GESTURE     : App gesture saved as text<br>
 *      PACKAGENAME : App Package Name<br>
 *      CLASSNAME   : App Class Name<br>
 *      NAME        : App Name<br>
 *      ICON        : App Icon saved as blob<br>
 *      INTENT      : App IntentString saved as text<br>
 *      ORDER       : Order of app as integer<br>
 *      TYPE        : Type of App saved as text<br>
 *      BELONGS     : (Only set when TYPE is `FOLDER_APP` or `FOLDER_SHORTCUT`)<br>
 *
 * @see DatabaseHelper
 */

public class DbKeys {
    public static String DATABASE_NAME = "gesture_sidebar.db";
    /**
     * Passed to SQLiteOpenHelper. Raising it makes onUpgrade run on databases created with an
     * older value.
     */
    public static int DATABASE_VERSION = 1;
    public static String DATABASE_TABLE = "gsApps";

    public static String APP_ID = "app_id";
    public static String GESTURE = "gesture";
    public static String PACKAGENAME = "packageName";
    public static String CLASSNAME = "className";
    public static String NAME = "name";
    public static String ICON = "icon";
    public static String INTENT = "intent";
    /**
     * "order" is an SQL keyword, so the column is named appOrder to be usable unquoted.
     */
    public static String ORDER = "appOrder";
    public static String TYPE = "type";
    public static String BELONGS = "belongsTo";

    /**
     * The column order here fixes the cursor indexes used by the getAll methods in DatabaseHelper.
     */
    public static String DATABASE_CREATE = "create table "+DATABASE_TABLE+" ("
            +APP_ID+" integer primary key autoincrement not null default 30000, "
            +GESTURE+" text, "
            +PACKAGENAME+" text, "
            +CLASSNAME+" text, "
            +NAME+" text, "
            +ICON+" blob, "
            +INTENT+" text, "
            +ORDER+" integer, "
            +TYPE+" text, "
            +BELONGS+" text );";

    public static String DATABASE_GETALL_APPS = "select * from "+DATABASE_TABLE;
    /**
     * The type value is fixed into the string once, when the class loads.
     */
    public static String DATABASE_GETALL_GESTURE_APPS = "select * from "+DATABASE_TABLE+" where "+TYPE+" = '"+ App.APP_TYPE.GESTURE_APP.getValue()+"'";
    /**
     * != never matches a NULL type, so rows without a type appear in neither the gesture nor the
     * favourites query.
     */
    public static String DATABASE_GETALL_FAV_APPS = "select * from "+DATABASE_TABLE+" where "+TYPE+" != '"+ App.APP_TYPE.GESTURE_APP.getValue()+"'";
}
