/*
 * Exposes seven SQLite tables to other components through content URIs, one path per table. A
 * static UriMatcher turns each incoming URI into one of fourteen codes: a small code for the whole
 * table, and that code times ten for a single row addressed by a trailing numeric id. query,
 * getType, insert, delete and update each switch on that code to pick the table, and for row codes
 * they add an _id condition built from the last path segment. All database work goes through the
 * helper created in onCreate. delete and update notify observers on the request URI, and insert
 * notifies on the new row's URI only when a row was added.
 */
package sql;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * ContentProvider for Table
 *
 */

public class HcProvider extends ContentProvider {
	
	/**
	 * Resolvers reach this provider only through URIs with this authority, and both the matcher
	 * entries and CONTENT_URI are built from it, so they stay consistent if it changes.
	 */
	private static final String AUTHORITY = "hc.android.lovegreen.sql.HcProvider";
	/**
	 * Filled once in the static block below and shared by every instance; the five CRUD methods
	 * all route through it.
	 */
	private static final UriMatcher sURIMatcher;
	
	/**
	 * Each table gets a pair of codes, the collection code and ten times it for one row (7 and 70
	 * here), plus the two MIME types getType returns for them.
	 */
	private static final int NEWS = 7;
	private static final int NEWS_ID = 70;
	private static final String NEWS_CONTENT_TYPE = "vnd.android.cursor.dir/news_center";
	private static final String NEWS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/news_center";
	
	private static final int CITY = 1;
	private static final int CITY_ID = 10;
	private static final String CITY_CONTENT_TYPE = "vnd.android.cursor.dir/city_name";
	private static final String CITY_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/city_name";
	
	private static final int WEATHER = 2;
	private static final int WEATHER_ID = 20;
	private static final String WEATHER_CONTENT_TYPE = "vnd.android.cursor.dir/city_weather";
	private static final String WEATHER_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/city_weather";
	
	private static final int AIR = 3;
	private static final int AIR_ID = 30;
	private static final String AIR_CONTENT_TYPE = "vnd.android.cursor.dir/city_air";
	private static final String AIR_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/city_air";
	
	private static final int SYSTEM = 4;
	private static final int SYSTEM_ID = 40;
	private static final String SYSTEM_CONTENT_TYPE = "vnd.android.cursor.dir/message";
	private static final String SYSTEM_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/message";
	
	private static final int CITY_DATA = 5;
	private static final int CITY_DATA_ID = 50;
	private static final String CITY_DATA_CONTENT_TYPE = "vnd.android.cursor.dir/city_condition";
	private static final String CITY_DATA_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/city_condition";
	
	private static final int CHARITY_SIGN = 6;
	private static final int CHARITY_SIGN_ID = 60;
	private static final String CHARITY_SIGN_CONTENT_TYPE = "vnd.android.cursor.dir/charity_sign";
	private static final String CHARITY_SIGN_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/charity_sign";

    static {
        // NO_MATCH for the root makes an unregistered URI match as -1. That value reaches the
        // default branches, which throw IllegalArgumentException, or insert's guard.
        sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sURIMatcher.addURI(AUTHORITY, "news_center", NEWS);
        // The "#" wildcard matches only a numeric segment, so every item code guarantees
        // getLastPathSegment() is digits. For example, news_center/12 yields code 70 and segment
        // "12".
        sURIMatcher.addURI(AUTHORITY, "news_center/#", NEWS_ID);
        sURIMatcher.addURI(AUTHORITY, "city_name", CITY);
        sURIMatcher.addURI(AUTHORITY, "city_name/#", CITY_ID);
        sURIMatcher.addURI(AUTHORITY, "city_weather", WEATHER);
        sURIMatcher.addURI(AUTHORITY, "city_weather/#", WEATHER_ID);
        sURIMatcher.addURI(AUTHORITY, "city_air", AIR);
        sURIMatcher.addURI(AUTHORITY, "city_air/#", AIR_ID);
        sURIMatcher.addURI(AUTHORITY, "message", SYSTEM);
        sURIMatcher.addURI(AUTHORITY, "message/#", SYSTEM_ID);
        sURIMatcher.addURI(AUTHORITY, "city_condition", CITY_DATA);
        sURIMatcher.addURI(AUTHORITY, "city_condition/#", CITY_DATA_ID);
        sURIMatcher.addURI(AUTHORITY, "charity_sign", CHARITY_SIGN);
        sURIMatcher.addURI(AUTHORITY, "charity_sign/#", CHARITY_SIGN_ID);
    }
    
    /**
     * Each table URI appends the same path registered with the matcher, so CONTENT_URI_CITY
     * matches CITY. The bare CONTENT_URI has no matcher entry, so using it directly throws.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri CONTENT_URI_NEWS = Uri.parse(CONTENT_URI + "/news_center");
    public static final Uri CONTENT_URI_CITY = Uri.parse(CONTENT_URI + "/city_name");
    public static final Uri CONTENT_URI_AIR = Uri.parse(CONTENT_URI + "/city_air");
    public static final Uri CONTENT_URI_WEATHER = Uri.parse(CONTENT_URI + "/city_weather");
    public static final Uri CONTENT_URI_SYSTEM = Uri.parse(CONTENT_URI + "/message");
    public static final Uri CONTENT_URI_CITY_DATA = Uri.parse(CONTENT_URI + "/city_condition");
    public static final Uri CONTENT_URI_CHARITY_SIGN = Uri.parse(CONTENT_URI + "/charity_sign");

    /**
     * Set in onCreate and used by every other method to get a writable database; nothing else
     * assigns it.
     */
    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        // Constructing the helper here is cheap; the database itself is opened later, on the first
        // getWritableDatabase call from a CRUD method.
        mOpenHelper = new HcDatabaseHelper(getContext());
        // Returning true tells the platform the provider loaded; a database open error surfaces
        // later, inside the first query or write.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
    	// Only the table and, for row URIs, an extra WHERE fragment are set here; projection,
    	// selection and sort order come from the caller when query runs.
    	SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
    	int uriType = sURIMatcher.match(uri);
    	switch (uriType) {
    	case NEWS:
    		qBuilder.setTables("news_center");
    		break;
    	case NEWS_ID:
    		qBuilder.setTables("news_center");
    		// appendWhere is combined with the caller's selection by AND. A query on city_name/5
    		// with selection "city_zipcode=?" therefore filters on both _id=5 and the caller's
    		// zipcode argument.
    		qBuilder.appendWhere("_id=" +
    				uri.getLastPathSegment());
    		break;
    	case CITY:
    		qBuilder.setTables("city_name");
    		break;
    	case CITY_ID:
    		qBuilder.setTables("city_name");
    		qBuilder.appendWhere("_id=" +
    				uri.getLastPathSegment());
    		break;
    	case WEATHER:
    		qBuilder.setTables("city_weather");
    		break;
    	case WEATHER_ID:
    		qBuilder.setTables("city_weather");
    		qBuilder.appendWhere("_id=" +
    				uri.getLastPathSegment());
    		break;
    	case AIR:
    		qBuilder.setTables("city_air");
    		break;
    	case AIR_ID:
    		qBuilder.setTables("city_air");
    		qBuilder.appendWhere("_id=" +
    				uri.getLastPathSegment());
    		break;
    	case SYSTEM:
    		qBuilder.setTables("message");
    		break;
    	case SYSTEM_ID:
    		qBuilder.setTables("message");
    		qBuilder.appendWhere("_id=" +
    				uri.getLastPathSegment());
    		break;
    	case CITY_DATA:
    		qBuilder.setTables("city_condition");
    		break;
    	case CITY_DATA_ID:
    		qBuilder.setTables("city_condition");
    		qBuilder.appendWhere("_id=" +
    				uri.getLastPathSegment());
    		break;
    	case CHARITY_SIGN:
    		qBuilder.setTables("charity_sign");
    		break;
    	case CHARITY_SIGN_ID:
    		qBuilder.setTables("charity_sign");
    		qBuilder.appendWhere("_id=" +
    				uri.getLastPathSegment());
    		break;
    	default:
    		// Reached for NO_MATCH and for any registered code missing from this switch; the
    		// caller gets the exception instead of a cursor.
    		throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
    	}
        // groupBy and having are always null here, so callers can only filter, project and sort.
        // The writable database is used even for reads.
        Cursor resultCursor = qBuilder.query(
        		mOpenHelper.getWritableDatabase(),
                projection, selection, selectionArgs, null, null,
                sortOrder);
        // The cursor watches this URI and its descendants. A cursor from city_name therefore hears
        // the city_name/N notification that insert posts, and is told to refresh by delete and
        // update on the same URI.
        resultCursor.setNotificationUri(getContext().getContentResolver(), uri);
    	return resultCursor;
    }

    @Override
    public String getType(Uri uri) {
    	String type;
    	// "dir" types describe the fourteen codes' collection half and "item" types the single-row
    	// half. An unmatched URI throws instead of returning null.
    	switch (sURIMatcher.match(uri)) {
    	case NEWS:
    		type = NEWS_CONTENT_TYPE;
    		break;
    	case NEWS_ID:
    		type = NEWS_CONTENT_ITEM_TYPE;
    		break;
    	case CITY:
    		type = CITY_CONTENT_TYPE;
    		break;
    	case CITY_ID:
    		type = CITY_CONTENT_ITEM_TYPE;
    		break;
    	case WEATHER:
    		type = WEATHER_CONTENT_TYPE;
    		break;
    	case WEATHER_ID:
    		type = WEATHER_CONTENT_ITEM_TYPE;
    		break;
    	case AIR:
    		type = AIR_CONTENT_TYPE;
    		break;
    	case AIR_ID:
    		type = AIR_CONTENT_ITEM_TYPE;
    		break;
    	case SYSTEM:
    		type = SYSTEM_CONTENT_TYPE;
    		break;
    	case SYSTEM_ID:
    		type = SYSTEM_CONTENT_ITEM_TYPE;
    		break;
    	case CITY_DATA:
    		type = CITY_DATA_CONTENT_TYPE;
    		break;
    	case CITY_DATA_ID:
    		type = CITY_DATA_CONTENT_ITEM_TYPE;
    		break;
    	case CHARITY_SIGN:
    		type = CHARITY_SIGN_CONTENT_TYPE;
    		break;
    	case CHARITY_SIGN_ID:
    		type = CHARITY_SIGN_CONTENT_ITEM_TYPE;
    		break;
    	default:
    		throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
    	}
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
    	long newID;
    	Uri newUri;
    	int uriType = sURIMatcher.match(uri);
    	// Only the seven collection codes are accepted. Posting to a row URI such as city_name/3
    	// throws, because the database assigns the new id itself.
    	if (uriType != NEWS && uriType != CITY && uriType != WEATHER && uriType != AIR && 
    			uriType != SYSTEM && uriType != CITY_DATA && uriType != CHARITY_SIGN) {
    		throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
    	} else {
    		// Opened only after the URI passes the guard, so a rejected insert never touches the
    		// database.
    		SQLiteDatabase sqlDB = mOpenHelper.getWritableDatabase();
    		switch (uriType) {
    		case CITY:
    			// With a null nullColumnHack, empty values cannot form a valid INSERT;
    			// SQLiteDatabase.insert then reports failure as -1 rather than throwing.
    			newID = sqlDB.insert("city_name", null, values);
    			break;
    		case WEATHER:
    			newID = sqlDB.insert("city_weather", null, values);
    			break;
    		case AIR:
    			newID = sqlDB.insert("city_air", null, values);
    			break;
    		case SYSTEM:
    			newID = sqlDB.insert("message", null, values);
    			break;
    		case CITY_DATA:
    			newID = sqlDB.insert("city_condition", null, values);
    			break;
    		case CHARITY_SIGN:
    			newID = sqlDB.insert("charity_sign", null, values);
    			break;
    		case NEWS:
    			newID = sqlDB.insert("news_center", null, values);
    			break;
    		default:
    			// Not reachable after the guard above, but it gives newID a value on every path so
    			// the code compiles.
    			newID = -1;
    			break;
    		}
    		// SQLiteDatabase.insert returns -1 on failure, and any real rowid is positive. A row
    		// stored with id 12 through city_name gives the result URI city_name/12. A failed
    		// insert returns null and sends no notification.
    		if (newID > 0) {
    			newUri = ContentUris.withAppendedId(uri, newID);
    			// Notifying on the row URI also reaches observers of the table URI, since they are
    			// registered for descendants.
    			getContext().getContentResolver().notifyChange(newUri, null);
    		} else {
    			newUri = null;
    		}
    		return newUri;
    	}
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
    	int uriType = sURIMatcher.match(uri);
    	// The database is opened before the URI is checked, so an unknown URI still opens it
    	// before the default branch throws.
    	SQLiteDatabase sqlDB = mOpenHelper.getWritableDatabase();
    	int rowsDeleted;
    	String id;
    	switch (uriType) {
    	case NEWS:
    		// Selection and args pass through unchanged; a null selection makes
    		// SQLiteDatabase.delete remove every row in the table.
    		rowsDeleted = sqlDB.delete("news_center",
                    selection, selectionArgs);
    		break;
    	case NEWS_ID:
    		id = uri.getLastPathSegment();
            // With no caller selection, only the id picks the row and no args are bound. Otherwise
            // the two conditions are joined with "and": selection "city_zipcode=?" on
            // news_center/5 becomes "city_zipcode=? and _id=5". The selectionArgs bind only the
            // caller's placeholders, because the id is written into the text.
            if (TextUtils.isEmpty(selection)) {
                rowsDeleted = sqlDB.delete("news_center",
                		"_id=" + id, null);
            } else {
                rowsDeleted = sqlDB.delete("news_center",
                		selection + " and _id=" + id, selectionArgs);
            }
    		break;
    	case CITY:
    		rowsDeleted = sqlDB.delete("city_name",
                    selection, selectionArgs);
    		break;
    	case CITY_ID:
    		id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                rowsDeleted = sqlDB.delete("city_name",
                		"_id=" + id, null);
            } else {
                rowsDeleted = sqlDB.delete("city_name",
                		selection + " and _id=" + id, selectionArgs);
            }
    		break;
    	case WEATHER:
    		rowsDeleted = sqlDB.delete("city_weather",
                    selection, selectionArgs);
    		break;
    	case WEATHER_ID:
    		id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                rowsDeleted = sqlDB.delete("city_weather",
                		"_id=" + id, null);
            } else {
                rowsDeleted = sqlDB.delete("city_weather",
                		selection + " and _id=" + id, selectionArgs);
            }
    		break;
    	case AIR:
    		rowsDeleted = sqlDB.delete("city_air",
                    selection, selectionArgs);
    	    break;
    	case AIR_ID:
    		id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                rowsDeleted = sqlDB.delete("city_air",
            		"_id=" + id, null);
            } else {
                rowsDeleted = sqlDB.delete("city_air",
                		selection + " and _id=" + id, selectionArgs);
            }
    		break;
    	case SYSTEM:
    		rowsDeleted = sqlDB.delete("message",
                    selection, selectionArgs);
    	    break;
    	case SYSTEM_ID:
    		id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                rowsDeleted = sqlDB.delete("message",
                		"_id=" + id, null);
            } else {
                rowsDeleted = sqlDB.delete("message",
                		selection + " and _id=" + id, selectionArgs);
            }
    		break;
    	case CITY_DATA:
    		rowsDeleted = sqlDB.delete("city_condition",
                    selection, selectionArgs);
    	    break;
    	case CITY_DATA_ID:
    		id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                rowsDeleted = sqlDB.delete("city_condition",
                		"_id=" + id, null);
            } else {
                rowsDeleted = sqlDB.delete("city_condition",
                		selection + " and _id=" + id, selectionArgs);
            }
    		break;
    	case CHARITY_SIGN:
    		rowsDeleted = sqlDB.delete("charity_sign",
                    selection, selectionArgs);
    		break;
    	case CHARITY_SIGN_ID:
    		id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                rowsDeleted = sqlDB.delete("charity_sign",
            		"_id=" + id, null);
            } else {
                rowsDeleted = sqlDB.delete("charity_sign",
                		selection + " and _id=" + id, selectionArgs);
            }
    		break;
    	default:
    		// Unlike insert, the URI check happens here, after the database has been opened.
    		throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
    	}
    	// Posted on the request URI even when zero rows were deleted, so observers may refresh
    	// with nothing changed.
    	getContext().getContentResolver().notifyChange(uri, null);
        // The count comes straight from SQLiteDatabase.delete, which reports rows matching the
        // combined condition.
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
    	// Opened before matching, so an unknown URI opens the database before the default branch
    	// throws.
    	SQLiteDatabase sqlDB = mOpenHelper.getWritableDatabase();
    	int uriType = sURIMatcher.match(uri);
    	int rowAffected;
    	String id;
    	switch (uriType) {
    	case NEWS:
    		// For collection URIs a null or empty selection updates every row in the table with
    		// the given values.
    		rowAffected = sqlDB.update("news_center",values, selection, selectionArgs);
    		break;
    	case NEWS_ID:
    		id = uri.getLastPathSegment();
            // Same selection handling as delete: the id is appended as "and _id=N", or used alone
            // when no caller selection is given.
            if (TextUtils.isEmpty(selection)) {
                rowAffected = sqlDB.update("news_center",
                		values, "_id=" + id, null);
            } else {
                rowAffected = sqlDB.update("news_center",
                		values, selection + " and _id=" + id, selectionArgs);
            }
    		break;
    	case CITY:
    		rowAffected = sqlDB.update("city_name",values, selection, selectionArgs);
    		break;
    	case CITY_ID:
    		id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                rowAffected = sqlDB.update("city_name",
                		values, "_id=" + id, null);
            } else {
                rowAffected = sqlDB.update("city_name",
                		values, selection + " and _id=" + id, selectionArgs);
            }
    		break;
    	case WEATHER:
    		rowAffected = sqlDB.update("city_weather",values, selection, selectionArgs);
    		break;
    	case WEATHER_ID:
    		id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                rowAffected = sqlDB.update("city_weather",
                		values, "_id=" + id, null);
            } else {
                rowAffected = sqlDB.update("city_weather",
                		values, selection + " and _id=" + id, selectionArgs);
            }
    		break;
    	case AIR:
    		rowAffected = sqlDB.update("city_air",values, selection, selectionArgs);
	    	break;
    	case AIR_ID:
    		id = uri.getLastPathSegment();
	        if (TextUtils.isEmpty(selection)) {
	            rowAffected = sqlDB.update("city_air",
	            		values, "_id=" + id, null);
	        } else {
	            rowAffected = sqlDB.update("city_air",
	            		values, selection + " and _id=" + id, selectionArgs);
	        }
			break;
    	case SYSTEM:
    		rowAffected = sqlDB.update("message",values, selection, selectionArgs);
    	    break;
    	case SYSTEM_ID:
    		id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                rowAffected = sqlDB.update("message",
                		values, "_id=" + id, null);
            } else {
                rowAffected = sqlDB.update("message",
                		values, selection + " and _id=" + id, selectionArgs);
            }
    		break;
    	case CITY_DATA:
    		rowAffected = sqlDB.update("city_condition",
                    values, selection, selectionArgs);
    	    break;
    	case CITY_DATA_ID:
    		id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
            	rowAffected = sqlDB.update("city_condition",
                		values, "_id=" + id, null);
            } else {
            	rowAffected = sqlDB.update("city_condition",
                		values, selection + " and _id=" + id, selectionArgs);
            }
    		break;
    	case CHARITY_SIGN:
    		rowAffected = sqlDB.update("charity_sign",
                    values, selection, selectionArgs);
    		break;
    	case CHARITY_SIGN_ID:
    		id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                rowAffected = sqlDB.update("charity_sign",
                		values, "_id=" + id, null);
            } else {
                rowAffected = sqlDB.update("charity_sign",
                		values, selection + " and _id=" + id, selectionArgs);
            }
    		break;
    	default:
    		// Only the fourteen matched codes reach the update call; anything else ends here,
    		// before any row is changed.
    		throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
    	}
    	// Sent on the request URI whatever rowAffected is, including zero.
    	getContext().getContentResolver().notifyChange(uri, null);
        // Number of rows SQLiteDatabase.update changed under the final WHERE clause.
        return rowAffected;
    }

}
