/*
 * Creates city.db, builds its seven tables from the HcDatabase name constants, and loads the
 * bundled city list into city_name. SQLiteOpenHelper calls onCreate the first time the file is
 * opened, and onUpgrade when the stored version is below DATABASE_VERSION; onUpgrade drops every
 * table and calls onCreate again. onCreate ends by calling importCityData, which reads an asset
 * line by line and passes nine "|"-separated fields per line to insertCity. The Context kept by
 * the constructor is what gives importCityData access to the assets.
 */
package sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hc.qingcaohe.utils.LOG;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import sql.HcDatabase.CharitySign;
import sql.HcDatabase.CityAir;
import sql.HcDatabase.CityCondition;
import sql.HcDatabase.CityName;
import sql.HcDatabase.CityWeather;
import sql.HcDatabase.NewscCntre;
import sql.HcDatabase.SystemPM;

public class HcDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "city.db";
	/**
	 * Raising this makes existing installs run onUpgrade, which discards all stored rows (news,
	 * messages, weather and so on) and rebuilds the database.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String CITY_FILE_NAME = "city02";
	private static final String TAG_CITY_NAME = "city_name";

	private Context mContext;
	

	/**
	 * Opening is lazy: no table is created until the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	public HcDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context; // 保存上下文
	} 

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs this inside a transaction, so the tables and the imported cities
		// commit together.
		LOG.D("it is in onCreate! db = " + db);
		db.execSQL("CREATE TABLE " + NewscCntre.TABLE_NAME + "("
				+ NewscCntre._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ NewscCntre.NEWS_ID + " INTEGER," + NewscCntre.NEWS_CONTENT
				+ " TEXT," + NewscCntre.NEWS_TITLE + " TEXT,"
				+ NewscCntre.NEWS_MSGID + " TEXT);");

		// The "double" and "float" declarations get REAL affinity in SQLite.
		db.execSQL("CREATE TABLE " + CityName.TABLE_NAME + "(" + CityName._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + CityName.CITY_ID
				+ " INTEGER," + CityName.CITY_NAME + " TEXT,"
				+ CityName.CITY_PROVINCE + " TEXT," + CityName.CITY_PINYIN
				+ " TEXT," + CityName.CITY_ZIP_CODE + " TEXT,"
				+ CityName.CITY_FAMOUS + " INTEGER," + CityName.CITY_JP
				+ " TEXT," + CityName.CITY_LAT + " double, "
				+ CityName.CITY_LNG + " double);");

		db.execSQL("CREATE TABLE " + CityWeather.TABLE_NAME + "("
				+ CityWeather._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ CityWeather.CITY_ID + " TEXT," + CityWeather.CITY_NAME
				+ " TEXT," + CityWeather.WEATHER_SD + " TEXT,"
				+ CityWeather.WEATHER_PUBLISHED + " TEXT,"
				+ CityWeather.CITY_WEATHER_01 + " TEXT,"
				+ CityWeather.CITY_WEATHER_02 + " TEXT,"
				+ CityWeather.CITY_WEATHER_03 + " TEXT,"
				+ CityWeather.CITY_WEATHER_04 + " TEXT,"
				+ CityWeather.CITY_WEATHER_05 + " TEXT,"
				+ CityWeather.CITY_WEATHER_06 + " TEXT,"
				+ CityWeather.LAST_TIME + " INTEGER,"
				+ CityWeather.DAYS_UPDATE_TIME + " INTEGER,"
				+ CityWeather.CITY_LY + " TEXT," + CityWeather.CITY_LVY
				+ " TEXT," + CityWeather.CITY_ZWX + " TEXT,"
				+ CityWeather.CITY_CL + " TEXT);");

		db.execSQL("CREATE TABLE " + CityAir.TABLE_NAME + "(" + CityAir._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + CityAir.CITY_ID
				+ " INTEGER," + CityAir.CITY_NAME + " TEXT,"
				+ CityAir.CITY_POLLUTANT + " TEXT," + CityAir.CITY_PM
				+ " INTEGER," + CityAir.CITY_BEST + " TEXT," + CityAir.CITY_WORST
				+ " TEXT," + CityAir.CITY_PREDATA + " TEXT," + CityAir.CITY_COUNT
				+ " TEXT," + CityAir.LAST_TIME + " INTEGER,"
				+ CityAir.CONCENTRATION + " float);");

		db.execSQL("CREATE TABLE " + SystemPM.TABLE_NAME + "(" + SystemPM._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + SystemPM.SYSTEM_ID
				+ " INTEGER," + SystemPM.CONTENT + " TEXT,"
				+ SystemPM.MESSAGE_TYPE + " INTEGER," + SystemPM.READED
				+ " INTEGER," + SystemPM.SENDER + " TEXT," + SystemPM.TIME
				+ " TEXT);");
		db.execSQL("CREATE TABLE " + CityCondition.TABLE_NAME + "("
				+ CityCondition._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ CityCondition.CITY_ID + " TEXT," + CityCondition.CITY_NAME
				+ " TEXT," + CityCondition.CITY_TEMP + " TEXT,"
				+ CityCondition.CITY_WIND + " TEXT," + CityCondition.CITY_PM
				+ " INTEGER," + CityCondition.CITY_PM_RANK + " INTEGER,"
				+ CityCondition.CITY_WEATHER + " TEXT,"
				+ CityCondition.WEATHER_PUBLISHED + " TEXT);");

		db.execSQL("CREATE TABLE " + CharitySign.TABLE_NAME + "("
				+ CharitySign._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ CharitySign.CHARYTY_ID + " INTEGER," + CharitySign.SIGN_PHONE
				+ " TEXT);");

		// Must come after the city_name CREATE TABLE, because insertCity writes into that table.
		importCityData(db);
		LOG.D("import over!");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		LOG.D("oldVersion = " + oldVersion + " newVersion = " + newVersion);
		
		// This list must mirror the tables created in onCreate; a table created there but not
		// dropped here would make onCreate's CREATE TABLE fail with "table already exists" during
		// an upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + NewscCntre.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + CityName.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + CityWeather.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + CityAir.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + SystemPM.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + CityCondition.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + CharitySign.TABLE_NAME);

		// Recreating the tables also re-imports the full city list.
		onCreate(db);
	}

	// Reads the bundled city list, one "|"-separated record per line
	private void importCityData(SQLiteDatabase db) {
		// One ContentValues is reused for every row; each insertCity call puts the same nine keys,
		// so no value carries over from the previous line.
		ContentValues values = new ContentValues();
		BufferedReader br = null;
		try {

			InputStream is = mContext.getResources().getAssets()
					.open("city05");
			br = new BufferedReader(new InputStreamReader(is));
			String line = null;
			StringTokenizer mTokenizer = null;
			// Nine slots, one for each field expected on a line.
			String data[] = new String[9];

			while ((line = br.readLine()) != null) {
				mTokenizer = new StringTokenizer(line, "|");
				// The first line with no tokens, such as a blank line or one made only of "|",
				// ends the whole import; later lines are never read.
				if (mTokenizer.countTokens() == 0)
					break;
				// StringTokenizer skips empty fields, so "1||x" yields two tokens and shifts the
				// later fields left; fewer than nine tokens throws NoSuchElementException. Tokens
				// past the ninth are ignored.
				for (int i = 0; i < data.length; i++)
					data[i] = mTokenizer.nextToken();
				insertCity(db, values, data);
			}

		} catch (Exception e) {
			// Any failure stops the loop. Rows inserted before it stay, and the onCreate
			// transaction still commits them.
			LOG.D("error e = " + e);
			e.printStackTrace();
		} finally {
			// Closing the reader also closes the asset stream it wraps.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Maps a record t0|...|t8 to columns: t0 becomes the integer city_id, t1 to t4 go to name,
	 * province, pinyin and zipcode, t5 becomes the integer city_famous, and t8 goes to city_jp. t6
	 * and t7 are read but not stored.
	 */
	private void insertCity(SQLiteDatabase db, ContentValues values,
			String[] data) {
		// A non-numeric field throws NumberFormatException here, which importCityData catches,
		// ending the import.
		values.put(CityName.CITY_ID, Integer.valueOf(data[0]));
		values.put(CityName.CITY_NAME, data[1]);
		values.put(CityName.CITY_PROVINCE, data[2]);
		values.put(CityName.CITY_PINYIN, data[3]);
		values.put(CityName.CITY_ZIP_CODE, data[4]);
		values.put(CityName.CITY_FAMOUS, Integer.valueOf(data[5]));
		values.put(CityName.CITY_JP, data[8]);
		values.put(CityName.CITY_LAT, 0.0);
		values.put(CityName.CITY_LNG, 0.0);
		// SQLiteDatabase.insert returns -1 instead of throwing on a failed insert; the result is
		// not checked, so such a row is skipped without notice.
		db.insert(CityName.TABLE_NAME, null, values);

	}

}
