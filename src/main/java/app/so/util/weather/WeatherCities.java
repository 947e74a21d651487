package app.so.util.weather;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.so.util.download.HttpFetcher;

/**
 * City sources of the province screens: the haotq and nmc city lists of a province, read from
 * the sites' province pages, and the built-in table of each province's cities with their
 * weather station ids.
 */
public final class WeatherCities {

	/**
	 * Built-in cities by province id - 1 (the order of ProviceSelectActivity): name, station id,
	 * name, station id, ...
	 */
	private static final String[][] PROVINCE_CITIES = {
			{ "北京", "101010100", "海淀", "101010200", "朝阳", "101010300" },
			{ "上海", "101020100", "闵行", "101020200" },
			{ "天津", "101030100" },
			{ "重庆", "101040100" },
			{ "广州", "101280101", "深圳", "101280601", "珠海", "101280701", "佛山", "101280800",
					"东莞", "101281601" },
			{ "成都", "101270101" },
			{ "南京", "101190101", "无锡", "101190201", "苏州", "101190401" },
			{ "长沙", "101250101" },
			{ "武汉", "101200101" },
			{ "福州", "101230101" },
			{ "杭州", "101210101" },
			{ "贵阳", "101260101" },
			{ "南昌", "101240101" },
			{ "南宁", "101300101" },
			{ "昆明", "101290101" },
			{ "拉萨", "101140101" },
			{ "太原", "101100101" },
			{ "济南", "101120101" },
			{ "沈阳", "101070101" },
			{ "郑州", "101180101" },
			{ "合肥", "101220101" },
			{ "西宁", "101150101" },
			{ "兰州", "101160101" },
			{ "银川", "101170101" },
			{ "海口", "101310101" },
			{ "西安", "101110101" },
			{ "长春", "101060101" },
			{ "石家庄", "101090101" },
			{ "呼和浩特", "101080101" },
			{ "乌鲁木齐", "101130101" },
			{ "哈尔滨", "101050101" } };

	// <a href=".../d7_<code>.html">name</a> on a haotq province page
	private static final Pattern HAOTQ_LINK = Pattern
			.compile("href=\"[^\"]*/d7_([a-z0-9]+)\\.html\"[^>]*>([^<]+)<");

	/** The haotq cities of the province: name and cityCode (the d7_/h_ page code). */
	public static List fetchHaotqCities(CityInfo2 p) {
		List rets = new ArrayList();
		// An unreachable page loads as "", so the result is an empty list, never null.
		String S = load("http://www.haotq.com/province/" + p.province + ".html");
		Matcher m = HAOTQ_LINK.matcher(S);
		// Each match is one city; a link that appears twice on the page gives two entries.
		while (m.find()) {
			CityInfo c = new CityInfo();
			c.cityCode = m.group(1);
			c.name = m.group(2).trim();
			rets.add(c);
		}
		return rets;
	}

	/** The nmc cities of the province: name and dayCityCode ("<province code>/<pinyin>"). */
	public static List fetchNmcCities(CityInfo2 p) {
		List rets = new ArrayList();
		String S = load("http://www.nmc.gov.cn/publish/forecast/" + p.url + ".html");
		// p.url goes into the regex unquoted, and only city links under that same path match.
		Matcher m = Pattern.compile(
				"href=\"[^\"]*/" + p.url + "/([a-z0-9]+)\\.html\"[^>]*>([^<]+)<").matcher(S);
		while (m.find()) {
			CityInfo c = new CityInfo();
			// For example, p.url "ABJ" and a link ending in /ABJ/beijing.html give "ABJ/beijing".
			c.dayCityCode = p.url + "/" + m.group(1);
			c.name = m.group(2).trim();
			rets.add(c);
		}
		return rets;
	}

	/** The built-in cities of province 1..31 (name, hourCityCode, provinceId), else null. */
	public static List<CityInfo> citiesOfProvince(int provinceId) {
		// provinceId starts at 1; 0, negative ids and ids past the table's 31 rows give null.
		if (provinceId < 1 || provinceId > PROVINCE_CITIES.length) {
			return null;
		}
		String[] table = PROVINCE_CITIES[provinceId - 1];
		// A new list on every call, so callers may change it.
		List<CityInfo> rets = new ArrayList<CityInfo>();
		// Reads name/id pairs: the six-entry first row gives three cities, and a trailing name
		// without an id is skipped.
		for (int i = 0; i + 1 < table.length; i += 2) {
			CityInfo c = new CityInfo();
			c.name = table[i];
			c.hourCityCode = table[i + 1];
			c.provinceId = provinceId;
			rets.add(c);
		}
		return rets;
	}

	// The page as gb2312 text, or "" when it cannot be fetched.
	private static String load(String url) {
		byte[] buff = new HttpFetcher().get(url);
		if (buff == null) {
			Log.i("WeatherCities", url + " is null");
			return "";
		}
		try {
			return new String(buff, "gb2312");
		} catch (UnsupportedEncodingException e) {
			// Without gb2312 support the bytes are decoded with the platform default charset.
			return new String(buff);
		}
	}
}
