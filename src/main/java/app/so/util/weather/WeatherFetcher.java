/*
 * Downloads forecast pages over HTTP and scrapes them with indexOf and substring slicing, not an
 * HTML parser, turning them into lists of weather records. The week and hourly methods read pages
 * keyed by cityCode and decode them as gb2312. The week method fills one WeatherModel per table,
 * while the hourly method fills DayWeather records through WeatherUtil.setSlot. The government
 * method reads a page keyed by cityCode1 and falls back to the WAP method, decoded as UTF-8, when
 * it yields nothing. textAfter and removeTag are string helpers for the parsers, and WeatherUtil
 * turns weather text, icon numbers and temperatures into codes.
 */
package app.so.util.weather;

import android.util.Log;

import app.so.util.common.DateInfo;
import app.so.util.common.NumberUtils;
import app.so.util.download.HttpFetcher;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; every public method creates its own HttpFetcher for each call.
 */
public final class WeatherFetcher {

    //取关键字之后、下一个标签之前的文字，并去掉冒号
    private static String textAfter(String S, String key) {
        // Returns the text between the first occurrence of key and the next '<', with ASCII and
        // full-width colons removed; for example '<td>湿度：60%</td>' with key 湿度 gives '60%'. The
        // result is empty when the key is absent, found at index 0, or directly followed by '<'.
        String S1, S2, S3;
        int i;
        S3 = "";
        i = S.indexOf(key);
        if (i > 0) {
            S1 = S.substring(i + key.length());
            i = S1.indexOf("<");
            if (i > 0) {
                S2 = S1.substring(0, i);
                S2 = S2.replace(":", "");
                S2 = S2.replace("：", "");
                S3 = S2;
            }
        }
        return S3;
    }

    //获取天气
    public static List getWeekForecast(CityInfo cityObj) {
        HttpFetcher fetcher;
        byte[] buff;
        // Only cityCode goes into the URL; cityName is copied into each record's cityId.
        String cityCode = cityObj.cityCode;
        String cityName = cityObj.cityName;

        if (cityCode == null) {
            return null;
        }
        String URL = "http://www.haotq.com/d7_" + cityCode + ".html";

        fetcher = new HttpFetcher();
        buff = fetcher.get(URL);

        // S stays empty when the download returns null, so the length check below returns null
        // both for a failed download and for a page of 100 characters or fewer.
        String S = "";
        if (buff != null) {
            try {
                S = new String(buff, "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                S = new String(buff);
            }
        } else {
            Log.i("Get7DayWeather", " is null");
        }
        if (S.length() <= 100) {
            return null;
        }
        List rets = new ArrayList();
        // Lower-casing lets the tag and attribute searches ignore case; the Chinese labels are not
        // changed by it.
        S = S.toLowerCase();
        S = S.replace("\r", "");
        S = S.replace("\n", "");
        S = S.replace("\t", "");
        // Whitespace and &nbsp; are removed so that labels and values sit next to each other for
        // the indexOf slicing.
        S = S.replace("&nbsp;", "");

        int p, i;
        String S1, S2, S3, S4;
        // Parsing starts at the fore-semi-day element; without it an empty list, not null, is
        // returned.
        p = S.indexOf("id=\"fore-semi-day\"");
        if (p <= 0) {
            return rets;
        }

        S1 = S.substring(p);
        // Cutting at weather_day_brief keeps tables after the forecast section out of the loop.
        p = S1.indexOf("weather_day_brief");
        if (p > 0) {
            S1 = S1.substring(0, p);
        }

        p = S1.indexOf("<table");
        // day starts at 1, so the first table is passed an offset of 86,400,000 ms to
        // DateInfo.fromOffset, the second 172,800,000 ms, and so on.
        int day = 1;
        while (p > 0) {
            // Skips 20 characters past the start of '<table' before looking for its closing tag; p
            // then becomes an index into S2.
            p += 6 + 14;
            S2 = S1.substring(p);
            p = S2.indexOf("</table>");
            if (p <= 0) {
                break;
            }
            S3 = S2.substring(0, p);

            // The text after this table becomes S1, which the '<table' search at the end of the
            // loop body works on.
            p += 5;
            S = S2.substring(p);
            S1 = S;

            //开始分析
            p = S3.indexOf("fore-semi-date");
            // A table without fore-semi-date adds no record but still advances the loop.
            if (p > 0) {
                S2 = S3.substring(p);

                //去掉font标记
                S2 = removeTag(S2, "font");
                //去掉span标记
                S2 = removeTag(S2, "span");

                // The record is added before its fields are parsed, so it stays in the list even
                // when some labels below are not found.
                WeatherModel om = new WeatherModel();
                rets.add(om);
                DateInfo dateInfo = DateInfo.fromOffset(24 * 60 * 60 * 1000 * day);
                day++;
                String visitDate = dateInfo.dateKeyText();
                om.visitDate = visitDate;

                //白天:
                S4 = S2;
                // Daytime text lies between the two-character 白天 label and the next '<'; S4 then
                // continues after it so the night label is searched only in the remainder.
                i = S2.indexOf("白天");
                if (i > 0) {
                    i += 2;
                    S4 = S2.substring(i);
                    i = S4.indexOf("<");
                    if (i > 0) {
                        om.weather0 = S4.substring(0, i);
                        i += 1;
                        S4 = S4.substring(i);
                    }
                }
                //夜间
                i = S4.indexOf("夜间");
                if (i > 0) {
                    i += 2;
                    S3 = S4.substring(i);
                    i = S3.indexOf("<");
                    if (i > 0) {
                        om.weather1 = S3.substring(0, i);
                    }
                }
                // Spaces are stripped before the text is mapped to a weather code.
                om.weather0 = om.weather0.replace(" ", "");
                om.weather1 = om.weather1.replace(" ", "");
                //type
                int tp = WeatherUtil.parseWeatherCode(om.weather0);
                // These codes from the text are overwritten below when icon file names are found,
                // so icons take precedence.
                om.weatherType0 = "" + tp;
                tp = WeatherUtil.parseWeatherCode(om.weather1);
                om.weatherType1 = "" + tp;
                om.cityId = cityName;

                //根据图标来分析数值
                S3 = S2;
                // The first '.png' names the day icon: for '.../07.png' the digits after the last
                // '/' are '07', parsed as 7 (or 0 when not numeric) and passed through
                // normalizeCode.
                i = S3.indexOf(".png");
                if (i > 0) {
                    S = S3.substring(0, i);
                    int slash = S.lastIndexOf("/");
                    if (slash > 0) {
                        S = S.substring(slash + 1);
                        i = NumberUtils.parseIntOr(S, 0);
                        i = WeatherUtil.normalizeCode(i);
                        om.weatherType0 = "" + i;
                    }
                    // The night icon search starts 20 characters past the day icon's last '/',
                    // then reads the number of the next '.png' the same way.
                    S3 = S3.substring(slash + 20);
                    i = S3.indexOf(".png");
                    if (i > 0) {
                        S3 = S3.substring(0, i);
                        i = S3.lastIndexOf("/");
                        if (i > 0) {
                            S3 = S3.substring(i + 1);
                            i = NumberUtils.parseIntOr(S3, 0);
                            i = WeatherUtil.normalizeCode(i);
                            om.weatherType1 = "" + i;
                        }
                    }
                }
                // Text is rebuilt from the final code: the code string is turned back into an int
                // by parseTemperature, and weatherText gives the text stored in weather0 and
                // weather1.
                om.weather0 = WeatherUtil.weatherText(WeatherUtil.parseTemperature(om.weatherType0));
                om.weather1 = WeatherUtil.weatherText(WeatherUtil.parseTemperature(om.weatherType1));

                //最高温度
                i = S2.indexOf("最高温度");
                if (i > 0) {
                    i += 4;
                    S2 = S2.substring(i);
                    i = S2.indexOf("℃");
                    if (i > 0) {
                        om.tHigh = S2.substring(0, i);
                        i += 1;
                        S2 = S2.substring(i);
                    }
                }
                //最低温度
                i = S2.indexOf("最低温度");
                if (i > 0) {
                    i += 4;
                    S3 = S2.substring(i);
                    i = S3.indexOf("℃");
                    if (i > 0) {
                        om.tLow = S3.substring(0, i);
                        i += 1;
                        S3 = S3.substring(i);
                    }
                }

                // Spaces and colons are removed before parsing, so ': 23 ' reaches
                // parseTemperature as '23'; the result is stored back as a decimal string.
                om.tHigh = om.tHigh.replace(" ", "");
                om.tHigh = om.tHigh.replace(":", "");

                om.tLow = om.tLow.replace(" ", "");
                om.tLow = om.tLow.replace(":", "");

                tp = WeatherUtil.parseTemperature(om.tHigh);
                om.tHigh = "" + tp;
                tp = WeatherUtil.parseTemperature(om.tLow);
                om.tLow = "" + tp;

            }
            p = S1.indexOf("<table");
        }
        return rets;
    }

    //去掉指定标签，保留标签里的内容
    private static String removeTag(String S, String tagName) {
        // Copies the text outside each opening tag and its closing tag while keeping what lies
        // between them: 'a<font color=x>b</font>c' gives 'abc'. A null input gives an empty
        // string; a null tag name or a string without the tag is returned as it is.
        String tagBegin, S1, S2, S3;
        int i;
        if (S == null) {
            S = "";
            return S;
        }
        if (tagName == null) {
            return S;
        }
        tagBegin = "<" + tagName;
        i = S.indexOf(tagBegin);
        if (i < 0) {
            return S;
        }

        StringBuffer buff = new StringBuffer();
        S1 = S;
        String tag2 = "</" + tagName;
        while (i >= 0) {
            S3 = S1.substring(0, i);
            buff.append(S3);

            // Starting one character past '<' and jumping past the next '>' drops the whole
            // opening tag with its attributes; if no '>' follows, the rest of the text is
            // discarded.
            S2 = S1.substring(i + 1);
            i = S2.indexOf(">");
            if (i <= 0) {
                S1 = "";
                break;
            }

            i += 1;
            S2 = S2.substring(i);
            i = S2.indexOf(tag2);
            if (i > 0) {
                S3 = S2.substring(0, i);
                buff.append(S3);

                // i += 2 moves past '</', and jumping past the following '>' drops the rest of the
                // closing tag.
                i += 2;
                S2 = S2.substring(i);
                i = S2.indexOf(">");
                if (i <= 0) {
                    S1 = "";
                    break;
                }
                i += 1;
                S2 = S2.substring(i);
            }

            S1 = S2;
            i = S1.indexOf(tagBegin);
        }
        // Whatever follows the last removed tag is appended unchanged.
        buff.append(S1);
        S1 = buff.toString();
        S = S1;
        return S;
    }

    //逐小时
    public static List getHourlyForecast(CityInfo cityObj) {
        HttpFetcher fetcher;
        byte[] buff;

        String cityCode = cityObj.cityCode;
        String cityName = cityObj.cityName;
        if (cityCode == null) {
            return null;
        }
        String URL = "http://www.haotq.com/h_" + cityCode + ".html";

        fetcher = new HttpFetcher();
        buff = fetcher.get(URL);

        String S = "";
        if (buff != null) {
            try {
                S = new String(buff, "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                S = new String(buff);
            }
        } else {
            Log.i("GetHourWeather", " is null");
        }
        // The hourly page needs more than 200 characters; a shorter page or a failed download
        // gives null.
        if (S.length() <= 200) {
            return null;
        }
        S = S.replace("\r", "");
        S = S.replace("\n", "");
        S = S.replace("\t", "");
        // Unlike the week parser, this method keeps case and turns &nbsp; into a space.
        S = S.replace("&nbsp;", " ");

        int p;
        String S1, S2, S3;
        // A missing fore-semi section also gives null; the section ends at the first 'javascript'.
        p = S.indexOf("id=\"fore-semi\"");
        if (p <= 0) {
            return null;
        }
        S1 = S.substring(p);
        p = S1.indexOf("javascript");
        if (p > 0) {
            S1 = S1.substring(0, p);
        }

        p = S1.indexOf("<table");
        List rets = new ArrayList();
        // The list always starts with one DayWeather for today's rows; each row whose label
        // contains 明 or 后 appends a new DayWeather that it and the rows after it fill.
        DayWeather om = new DayWeather();
        rets.add(om);
        while (p > 0) {
            p += 6 + 14;
            S2 = S1.substring(p);
            p = S2.indexOf("</table>");
            if (p <= 0) {
                break;
            }
            S3 = S2.substring(0, p);

            // p += 8 skips all of '</table>', so S1 continues right after this hourly table.
            p += 8;
            S = S2.substring(p);
            S1 = S;
            // dt stays null when the row label has none of the three day markers.
            DateInfo dt = null;
            //小时文字
            String dateStr = "0";
            //图标编号
            String icon = "";

            //开始分析
            p = S3.indexOf("fore-hourly-time");
            if (p > 0) {
                S3 = S3.substring(p);
                p = S3.indexOf(">");
                if (p > 0) {
                    p += 1;
                    S3 = S3.substring(p);

                    //某日
                    p = S3.indexOf("</td>");
                    if (p > 0) {
                        S = S3.substring(0, p);
                        // The hour comes from the time label with day markers, 点 and <br> removed:
                        // '今天08点' becomes '天08' and then '8' once '天0' goes, while '明天12点' becomes
                        // '天12' and then '12'.
                        dateStr = S.replace("今", "");
                        dateStr = dateStr.replace("明", "");
                        dateStr = dateStr.replace("点", "");
                        dateStr = dateStr.replace("天0", "");
                        dateStr = dateStr.replace("天", "");
                        //<BR>
                        dateStr = dateStr.replace("<BR>", "");
                        dateStr = dateStr.replace("<br>", "");
                        dateStr = dateStr.replace("后", "");
                        // The original label S, not dateStr, decides the day: 今 uses now, while 明
                        // and 后 start a new DayWeather with offsets of one and two days.
                        if (S.indexOf("今") >= 0) {
                            dt = DateInfo.now();
                        } else if (S.indexOf("明") >= 0) {
                            //换天
                            om = new DayWeather();
                            rets.add(om);
                            dt = DateInfo.fromOffset(24 * 60 * 60 * 1000);
                        } else if (S.indexOf("后") >= 0) {
                            //换天
                            om = new DayWeather();
                            rets.add(om);
                            dt = DateInfo.fromOffset(24 * 60 * 60 * 1000 * 2);
                        }

                        // Moving one character past the '<' of '</td>' sends the icon search into
                        // the rest of the row.
                        p += 1;
                        S3 = S3.substring(p);
                        //找图标
                        p = S3.indexOf("src=");
                        // p += 5 skips 'src=' and its quote; the file name is used only if '.png'
                        // comes before the closing quote, so 'img/07.png' gives icon '07'.
                        if (p > 0) {
                            p += 5;
                            S3 = S3.substring(p);
                            p = S3.indexOf("\"");
                            if (p > 0) {
                                p = S3.substring(0, p).indexOf(".png");
                                if (p > 0) {
                                    S2 = S3.substring(0, p);
                                    p = S2.lastIndexOf("/");
                                    if (p > 0) {
                                        icon = S2.substring(p + 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // cityName is set for every row; visitDate comes from dt when the row had a day
            // marker, otherwise the earlier value is kept, or it is set empty if there was none.
            om.cityName = cityName;
            if (dt != null) {
                om.visitDate = dt.dateKeyText();
            } else if (om.visitDate == null) {
                om.visitDate = "";
            }
            // The hour passed to setSlot is 0 when the label is not numeric.
            int hour = NumberUtils.parseIntOr(dateStr, 0);
            // The details sit in a nested table; without it no slot is set for this row.
            p = S3.indexOf("<table");
            if (p > 0) {
                p += 6 + 14;
                S2 = S3.substring(p);

                String sit;
                String tp, wd; //气温,湿度，降水概率
                int tc;

                // The colspan="3" cell holds the weather text; sit stays empty if no '<' follows
                // its '>'.
                p = S2.indexOf("colspan=\"3\"");
                if (p > 0) {
                    sit = "";
                    S3 = S2.substring(p);
                    //天气
                    p = S3.indexOf(">");
                    if (p > 0) {
                        p += 1;
                        S3 = S3.substring(p);

                        p = S3.indexOf("<");
                        if (p > 0) {
                            S = S3.substring(0, p);
                            sit = S;
                            p += 1;
                            S3 = S3.substring(p);
                        }
                    }

                    // The third argument picks the field: 4 weather text, 1 code, 0 temperature, 2
                    // humidity after 湿度 and 3 precipitation probability after 降水概率.
                    WeatherUtil.setSlot(hour, sit, 4, om);
                    tc = WeatherUtil.parseWeatherCode(sit);
                    //有图标时以图标为准
                    if (!"".equals(icon)) {
                        tc = WeatherUtil.normalizeCode(NumberUtils.parseIntOr(icon, 0));
                    }
                    WeatherUtil.setSlot(hour, tc + "", 1, om); //code

                    // The labels are searched from the next row on, past the weather cell.
                    p = S3.indexOf("<tr>");
                    if (p > 0) {
                        S3 = S3.substring(p);
                    }
                    tp = WeatherUtil.parseTemperature(textAfter(S3, "温度")) + "";
                    WeatherUtil.setSlot(hour, tp, 0, om); //tp
                    wd = textAfter(S3, "湿度");
                    WeatherUtil.setSlot(hour, wd, 2, om);
                    wd = textAfter(S3, "降水概率");
                    WeatherUtil.setSlot(hour, wd, 3, om);
                }
            }
            p = S1.indexOf("<table");
        }
        return rets;
    }

    //来自政府的预报信息
    public static List getGovForecast(CityInfo obj) {
        // Reads the page keyed by cityCode1; a short page, a missing city_body, or blocks that
        // yield no day all return getWapForecast's result instead.
        String cityCode = obj.cityCode1;
        List rets = new ArrayList();

        String URL = "http://www.nmc.gov.cn/publish/forecast/" + cityCode + ".html";

        HttpFetcher fetcher = new HttpFetcher();
        byte[] buff = fetcher.get(URL);

        String S = "";
        if (buff != null) {
            try {
                S = new String(buff, "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                S = new String(buff);
            }
        } else {
            Log.i("GetGovWeather", " is null");
        }
        String S1;

        if (S.length() <= 100) {
            return getWapForecast(obj);
        }

        int p, i;
        p = S.indexOf("id=\"city_body\"");
        if (p <= 0) {
            return getWapForecast(obj);
        }
        S1 = S.substring(p);
        // Cutting at the provincial warning comment keeps warning markup out of the blocks.
        p = S1.indexOf("<!-- 省级气象预警开始 -->");
        if (p > 0) {
            S1 = S1.substring(0, p);
        }

        List blocks = new ArrayList();
        p = S1.indexOf("class=\"weather_div\"");
        // Each weather_div marker starts a block: p += 19 skips the 19-character marker, the text
        // up to the next marker is one block, and the last block runs to the end of the section.
        while (p > 0) {
            p += 3 + 16;
            S1 = S1.substring(p);
            p = S1.indexOf("class=\"weather_div\"");
            if (p <= 0) {
                blocks.add(S1);
                break;
            }
            blocks.add(S1.substring(0, p)); //上一节
        }

        int size = blocks.size();
        int day = 0;
        if (size > 0) {
            for (int j = 0; j < size; j++) {
                S1 = (String) blocks.get(j);
                List items = new ArrayList();
                // The inner text of each <li> element, with spaces and line breaks removed,
                // becomes one item; p += 3 skips '<li' and the search for '>' drops its
                // attributes.
                p = S1.indexOf("<li");
                while (p >= 0) {
                    p += 3;
                    S = S1.substring(p);
                    p = S.indexOf(">");
                    if (p < 0) {
                        break;
                    }
                    p += 1;
                    S1 = S.substring(p);
                    i = S1.indexOf("</li>");
                    if (i <= 0) {
                        break;
                    }
                    S = S1.substring(0, i);

                    items.add(S.replace(" ", "").toString().replace("\r", "").replace("\n", "").replace("\t", ""));

                    p = S1.indexOf("<li");
                }
                // With at least 10 items both halves are present: item 2 is the high, 3 the
                // weather and 4 the wind direction, then items 7 to 9 give the low, weather and
                // wind.
                if (items.size() >= 10) {
                    WeatherModel weather = new WeatherModel();
                    i = 2;
                    S = (String) items.get(i);
                    // Removing 高, 温 and ℃ leaves the number, so '高温25℃' reaches parseTemperature
                    // as '25'.
                    S = S.replace("高", "");
                    S = S.replace("温", "");
                    S = S.replace("℃", "");
                    String tp = WeatherUtil.parseTemperature(S) + "";
                    weather.tHigh = tp;

                    S = (String) items.get(i + 1);
                    weather.weather0 = S;
                    S = (String) items.get(i + 2);
                    weather.fengXiang0 = S;
                    S = WeatherUtil.parseWeatherCode(weather.weather0) + "";
                    weather.weatherType0 = S;

                    //low
                    i += 5;
                    S = (String) items.get(i);
                    S = S.replace("低", "");
                    S = S.replace("温", "");
                    S = S.replace("℃", "");
                    tp = WeatherUtil.parseTemperature(S) + "";
                    weather.tLow = tp;

                    S = (String) items.get(i + 1);
                    weather.weather1 = S;
                    S = (String) items.get(i + 2);
                    weather.fengXiang1 = S;
                    S = WeatherUtil.parseWeatherCode(weather.weather1) + "";
                    weather.weatherType1 = S;

                    // day starts at 0 here, so the first record gets offset 0; blocks with fewer
                    // than 5 items add nothing and do not advance it.
                    weather.visitDate = DateInfo.fromOffset(24 * 60 * 60 * 1000 * day).dateKeyText();
                    day++;
                    rets.add(weather);
                } else if (items.size() >= 5) {
                    WeatherModel weather = new WeatherModel();

                    int tHigh = 0;
                    i = 2;
                    S = (String) items.get(i);
                    // With 5 to 9 items only one half is present: item 2 is taken as the high when
                    // it contains 高, otherwise as the low.
                    if (S.indexOf("高") >= 0) {
                        S = S.replace("低", "");
                        S = S.replace("温", "");
                        S = S.replace("℃", "");
                        weather.tHigh = S;

                        i++;
                        S = (String) items.get(i);
                        weather.weather0 = S;
                        i++;
                        S = (String) items.get(i);
                        weather.fengXiang0 = S;
                        S = WeatherUtil.parseWeatherCode(weather.weather0) + "";
                        weather.weatherType0 = S;

                        //上面是高，下面和上面一致
                        tHigh = WeatherUtil.parseTemperature(weather.tHigh);
                        weather.tHigh = tHigh + "";

                        // The low is taken as the high minus 8, so 25 gives 17, and the night
                        // text, wind and code copy the day values.
                        tHigh -= 8;
                        weather.tLow = tHigh + "";

                        //low
                        weather.weather1 = (String) items.get(i - 1);
                        weather.fengXiang1 = (String) items.get(i);
                        weather.weatherType1 = weather.weatherType0;
                    } else {
                        S = S.replace("低", "");
                        S = S.replace("温", "");
                        S = S.replace("℃", "");
                        weather.tLow = S;

                        tHigh = WeatherUtil.parseTemperature(weather.tLow);
                        weather.tLow = tHigh + "";

                        // The high is taken as the low plus 8, so 12 gives 20, and the day text,
                        // wind and code copy the night values.
                        tHigh += 8;
                        weather.tHigh = tHigh + "";
                        //
                        i += 1;
                        S1 = (String) items.get(i);
                        weather.weather1 = S1;
                        i += 1;
                        S = (String) items.get(i);
                        weather.fengXiang1 = S;
                        S = WeatherUtil.parseWeatherCode(weather.weather1) + "";
                        weather.weatherType1 = S;

                        //上也是低
                        i -= 1;
                        S = (String) items.get(i);
                        weather.weather0 = S;
                        S = (String) items.get(i + 1);
                        weather.fengXiang0 = S;
                        weather.weatherType0 = weather.weatherType1;
                    }
                    weather.visitDate = DateInfo.fromOffset(24 * 60 * 60 * 1000 * day).dateKeyText();
                    day++;
                    rets.add(weather);
                }
            }
        }
        if (rets.size() > 0) {
            return rets;
        }

        return getWapForecast(obj);
    }

    /**
     * Decodes as UTF-8 and returns an empty list, not null, when the download fails, the page has
     * 100 characters or fewer, or 最新实况 is missing.
     */
    private static List getWapForecast(CityInfo obj) {
        String cityCode = obj.cityCode1;
        List rets = new ArrayList();

        String URL = "http://wap.weather.gov.cn/forecast/" + cityCode + ".html";

        HttpFetcher fetcher = new HttpFetcher();
        byte[] buff = fetcher.get(URL);

        String S = "";
        if (buff != null) {
            try {
                S = new String(buff, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                S = new String(buff);
            }
        } else {
            Log.i("GetGovWeatherEx", " is null");
        }
        String S1, S3;

        if (S.length() <= 100) {
            return rets;
        }

        int p, i;
        p = S.indexOf("最新实况");
        if (p <= 0) {
            return rets;
        }
        S1 = S.substring(p);

        p = S1.indexOf("</body>");
        if (p > 0) {
            S1 = S1.substring(0, p);
        }

        List blocks = new ArrayList();
        // Each border-bottom style marker starts a block: p += 20 skips the 20-character marker,
        // and only the text after the block's first </div> is kept; blocks before the last also
        // lose spaces and line breaks.
        p = S1.indexOf("style=\"border-bottom");
        while (p > 0) {
            p += 3 + 17;
            S1 = S1.substring(p);
            p = S1.indexOf("style=\"border-bottom");
            if (p <= 0) {
                p = S1.indexOf("</div>");
                if (p > 0) {
                    blocks.add(S1.substring(p + 6));
                }
                break;
            }
            S = S1.substring(0, p);
            i = S.indexOf("</div>");
            if (i > 0) {
                blocks.add(S.substring(i + 6).replace(" ", "").replace("\r", "").replace("\n", "").replace("\t", "")); //上一节
            }
        }

        int size = blocks.size();
        int day = 0;
        if (size > 0) {
            for (int j = 0; j < size; j++) {
                S3 = (String) blocks.get(j);
                List items = new ArrayList();
                // Each <div> element's text up to the next </div> becomes one item; p += 4 skips
                // '<div'.
                p = S3.indexOf("<div");
                while (p >= 0) {
                    p += 3 + 1;
                    S = S3.substring(p);
                    p = S.indexOf(">");
                    if (p < 0) {
                        break;
                    }
                    p += 1;
                    S1 = S.substring(p);
                    i = S1.indexOf("</div>");
                    if (i <= 0) {
                        break;
                    }
                    items.add(S1.substring(0, i));

                    S3 = S1;
                    p = S3.indexOf("<div");
                }
                // Item 1 is read as low℃, one more character, high℃, then weather text: for
                // '15℃~23℃晴<' tLow is '15', p += 2 skips '℃~', tHigh is '23' and weather0 is '晴'.
                if (items.size() >= 2) {
                    WeatherModel weather = new WeatherModel();
                    i = 1;
                    S = (String) items.get(i);
                    S = S.replace(" ", "");
                    S = S.replace("&nbsp;", "");
                    S = S.replace("\r", "");
                    S = S.replace("\n", "");

                    p = S.indexOf("℃");
                    if (p > 0) {
                        weather.tLow = S.substring(0, p);
                        p += 2;
                        S1 = S.substring(p);

                        p = S1.indexOf("℃");
                        if (p > 0) {
                            weather.tHigh = S1.substring(0, p);
                            p += 1;
                            S1 = S1.substring(p);

                            //天气
                            p = S1.indexOf("<");
                            // A record is added only when a '<' follows the weather text inside
                            // the item.
                            if (p > 0) {
                                weather.weather0 = S1.substring(0, p);
                                S = WeatherUtil.parseWeatherCode(weather.weather0) + "";
                                weather.weatherType0 = S;

                                //上下一样
                                weather.weather1 = weather.weather0;
                                weather.weatherType1 = weather.weatherType0;

                                weather.tHigh = WeatherUtil.parseTemperature(weather.tHigh) + "";
                                weather.tLow = WeatherUtil.parseTemperature(weather.tLow) + "";

                                // Dates start at offset 0 and advance only for records that are
                                // added.
                                weather.visitDate = DateInfo.fromOffset(24 * 60 * 60 * 1000 * day).dateKeyText();
                                day++;
                                rets.add(weather);
                            }
                        }
                    }
                }
            }
        }

        return rets;
    }

}
