package sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sql.HcDatabase.CharitySign;
import sql.HcDatabase.CityCondition;
import sql.HcDatabase.CityName;

/** city.db through the provider the manifest registers, seeded from the asset city05. */
@RunWith(RobolectricTestRunner.class)
public class HcProviderTest {
	private Context context;
	private ContentResolver resolver;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		resolver = context.getContentResolver();
	}

	private int count(Uri uri, String selection, String... args) {
		Cursor c = resolver.query(uri, null, selection, args.length == 0 ? null : args, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	@Test
	public void seededCitiesAreLookedUp() {
		assertEquals(6, count(HcProvider.CONTENT_URI_CITY, null));
		Cursor c = resolver.query(HcProvider.CONTENT_URI_CITY,
				new String[] { CityName.CITY_PINYIN, CityName.CITY_JP }, "city_zipcode=?",
				new String[] { "101210101" }, null);
		assertTrue(c.moveToFirst());
		assertEquals("hangzhou", c.getString(0));
		assertEquals("hz", c.getString(1));
		c.close();
		assertEquals("杭州", OperateDatabase.getCityName(context, "101210101"));
		assertEquals("浙江", OperateDatabase.getProvinceById(context, "101210101"));
		assertEquals("101280601", OperateDatabase.getCityId(context, "深圳"));
		assertEquals("广东", OperateDatabase.getProvince(context, "广州"));
		assertTrue(OperateDatabase.isFamous(context, "北京"));
	}

	@Test
	public void cityIsInsertedUpdatedAndDeleted() {
		ContentValues v = new ContentValues();
		v.put(CityName.CITY_NAME, "南京");
		v.put(CityName.CITY_PROVINCE, "江苏");
		v.put(CityName.CITY_ZIP_CODE, "101190101");
		Uri row = resolver.insert(HcProvider.CONTENT_URI_CITY, v);
		assertEquals("南京", OperateDatabase.getCityName(context, "101190101"));

		ContentValues u = new ContentValues();
		u.put(CityName.CITY_PROVINCE, "Jiangsu");
		assertEquals(1, resolver.update(row, u, null, null));
		assertEquals("Jiangsu", OperateDatabase.getProvinceById(context, "101190101"));

		assertEquals(1, resolver.delete(row, null, null));
		assertNull(OperateDatabase.getCityName(context, "101190101"));
		assertEquals(1, resolver.delete(HcProvider.CONTENT_URI_CITY, "city_zipcode=?",
				new String[] { "101270101" }));
		assertEquals(5, count(HcProvider.CONTENT_URI_CITY, null));
	}

	@Test
	public void uriMatchingPicksTableAndRow() {
		assertEquals("vnd.android.cursor.dir/news_center", resolver.getType(HcProvider.CONTENT_URI_NEWS));
		Uri city1 = ContentUris.withAppendedId(HcProvider.CONTENT_URI_CITY, 1);
		assertEquals("vnd.android.cursor.item/city_name", resolver.getType(city1));
		// the row id is ANDed with the caller's selection
		assertEquals(1, count(city1, "city_famous=?", "1"));
		assertEquals(0, count(city1, "city_famous=?", "0"));
		// inserts go to tables, news included; a row URI is refused
		ContentValues news = new ContentValues();
		news.put("news_title", "t");
		Uri newsRow = resolver.insert(HcProvider.CONTENT_URI_NEWS, news);
		assertEquals(1, count(newsRow, null));
		try {
			resolver.insert(city1, new ContentValues());
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// "#" takes digits only
		try {
			resolver.delete(Uri.withAppendedPath(HcProvider.CONTENT_URI_CITY, "abc"), null, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void conditionRowWritesTouchOnlyThatRow() {
		ContentValues sign = new ContentValues();
		sign.put(CharitySign.SIGN_PHONE, "13800000000");
		resolver.insert(HcProvider.CONTENT_URI_CHARITY_SIGN, sign);
		ContentValues cond = new ContentValues();
		cond.put(CityCondition.CITY_ID, "101210101");
		cond.put(CityCondition.CITY_TEMP, "20");
		Uri condRow = resolver.insert(HcProvider.CONTENT_URI_CITY_DATA, cond);

		ContentValues temp = new ContentValues();
		temp.put(CityCondition.CITY_TEMP, "25");
		assertEquals(1, resolver.update(condRow, temp, null, null));
		assertEquals(1, count(HcProvider.CONTENT_URI_CITY_DATA, "temp=?", "25"));
		assertEquals(1, resolver.delete(condRow, null, null));
		assertEquals(0, count(HcProvider.CONTENT_URI_CITY_DATA, null));
		assertEquals(1, count(HcProvider.CONTENT_URI_CHARITY_SIGN, "sign_phone=?", "13800000000"));
	}
}
