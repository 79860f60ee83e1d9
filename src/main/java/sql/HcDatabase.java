/*
 * Defines the table and column names for the app's SQLite schema as string constants, one nested
 * class per table, which the helper below uses to build its CREATE TABLE and DROP TABLE
 * statements. Each nested class implements BaseColumns, so it inherits _ID ("_id"), which the
 * helper declares as the autoincrementing primary key of every table it creates. Column types are
 * set only in the helper's SQL, not here. Changing a constant's value renames the column only for
 * databases created afterwards, or rebuilt when the database version is raised.
 */
package sql;

import android.provider.BaseColumns;

public final class HcDatabase {

	/**
	 * Never instantiated; the outer class only groups the nested constant holders.
	 */
	private HcDatabase() {
	}

	/**
	 * Names for the news_center table; in the helper news_id is INTEGER and the other three
	 * columns are TEXT.
	 */
	public static final class NewscCntre implements BaseColumns {

		public static final String TABLE_NAME = "news_center";

		public static final String NEWS_ID = "news_id";
		public static final String NEWS_CONTENT = "news_content";
		public static final String NEWS_TITLE = "news_title";
		public static final String NEWS_MSGID = "news_msgid";

		private NewscCntre() {
		}

	}

	/**
	 * Names for the city list table, the only table the helper fills with rows when it creates the
	 * database.
	 */
	public static final class CityName implements BaseColumns {

		public static final String TABLE_NAME = "city_name";

		public static final String CITY_ID = "city_id";
		/**
		 * The value matches this table's own name; SQLite allows a column to share its table's
		 * name.
		 */
		public static final String CITY_NAME = "city_name";
		public static final String CITY_PROVINCE = "city_province";
		public static final String CITY_PINYIN = "city_pinyin";
		public static final String CITY_ZIP_CODE = "city_zipcode";
		public static final String CITY_FAMOUS = "city_famous";
		public static final String CITY_JP = "city_jp";
		public static final String CITY_LAT = "city_lat";
		/**
		 * The helper's importer writes 0.0 into both coordinate columns for every imported row.
		 */
		public static final String CITY_LNG = "city_lng";

		private CityName() {
		}

	}

	/**
	 * Names for the weather table; here city_id is created as TEXT, while city_name and city_air
	 * declare it INTEGER.
	 */
	public static final class CityWeather implements BaseColumns {

		public static final String TABLE_NAME = "city_weather";

		public static final String CITY_ID = "city_id";
		public static final String CITY_NAME = "city_name";
		public static final String WEATHER_SD = "sd";
		public static final String WEATHER_PUBLISHED = "published";
		public static final String CITY_WEATHER_01 = "weather_01";
		public static final String CITY_WEATHER_02 = "weather_02";
		public static final String CITY_WEATHER_03 = "weather_03";
		public static final String CITY_WEATHER_04 = "weather_04";
		public static final String CITY_WEATHER_05 = "weather_05";
		public static final String CITY_WEATHER_06 = "weather_06";
		/**
		 * LAST_TIME and DAYS_UPDATE_TIME are INTEGER columns; the remaining weather columns are
		 * TEXT.
		 */
		public static final String LAST_TIME = "last_time";
		public static final String DAYS_UPDATE_TIME = "days_update_time";
		public static final String CITY_LY = "zs_ly";
		public static final String CITY_LVY = "zs_lvy";
		public static final String CITY_ZWX = "zs_zwx";
		public static final String CITY_CL = "zs_cl";

		private CityWeather() {
		}

	}

	public static final class CityAir implements BaseColumns {

		public static final String TABLE_NAME = "city_air";

		public static final String CITY_ID = "city_id";
		public static final String CITY_NAME = "city_name";
		public static final String CITY_POLLUTANT = "pollutants";
		public static final String CITY_PM = "pm";
		public static final String CITY_BEST = "best";
		public static final String CITY_WORST = "worst";
		public static final String CITY_PREDATA = "predata";
		public static final String CITY_COUNT = "count";
		public static final String LAST_TIME = "last_time";
		public static final String CONCENTRATION = "concentration";

		private CityAir() {
		}

	}

	/**
	 * Names for the table called "message"; SYSTEM_ID ("id") is an ordinary INTEGER column,
	 * separate from the inherited "_id" primary key.
	 */
	public static final class SystemPM implements BaseColumns {

		public static final String TABLE_NAME = "message";

		public static final String SYSTEM_ID = "id";
		public static final String CONTENT = "content";
		public static final String MESSAGE_TYPE = "type";
		public static final String READED = "readed";
		public static final String SENDER = "sender";
		public static final String TIME = "time";

		private SystemPM() {
		}

	}

	/**
	 * Names for the city_condition table; pm25 and pm25_rank are INTEGER, the rest TEXT.
	 */
	public static final class CityCondition implements BaseColumns {

		public static final String TABLE_NAME = "city_condition";

		public static final String CITY_ID = "city_id";
		public static final String CITY_NAME = "city_name";
		public static final String CITY_TEMP = "temp";
		public static final String CITY_WIND = "wind";
		public static final String CITY_PM = "pm25";
		public static final String CITY_PM_RANK = "pm25_rank";
		public static final String CITY_WEATHER = "weather";
		public static final String WEATHER_PUBLISHED = "published";

		private CityCondition() {
		}

	}

	/**
	 * Names for charity_sign, a table pairing an INTEGER charity_id with a TEXT sign_phone.
	 */
	public static final class CharitySign implements BaseColumns {

		public static final String TABLE_NAME = "charity_sign";

		public static final String CHARYTY_ID = "charity_id";
		public static final String SIGN_PHONE = "sign_phone";

	}

	/**
	 * Names for an alarms table, with the time held as separate hour and minutes fields next to
	 * alarmtime, days-of-week, vibrate, enabled and alert fields.
	 */
	public static final class AlarmDatabase implements BaseColumns {

		public static final String TABLE_NAME = "alarms";

		public static final String TITLE = "title";
		public static final String HOUR = "hour";
		public static final String MINUTES = "minutes";
		public static final String ALARM_TIME = "alarmtime";
		public static final String DAYS_OF_WEEK = "daysofweek";
		public static final String VIBRATE = "vibrate";
		public static final String ENABLED = "enabled";
		public static final String ALERT = "alert";

		private AlarmDatabase() {
		}

	}

}
