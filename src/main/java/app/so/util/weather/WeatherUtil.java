/*
 * Selects today's entry from the daily and hourly weather strings stored through WeatherPrefs, and
 * maps weather codes and Chinese description text onto 16 base types with matching drawables and
 * labels. Each loader first runs its index finder, which can rewrite the stored slots so that
 * today's entry moves to slot 0, and then reads the slot the returned code points to. Hourly data
 * lives in a DayWeather whose 24 hours each carry five string fields. getSlot and setSlot address
 * these fields by hour and field number. minTemp, maxTemp and fillTemps read and write
 * temperatures in field 0 through parseTemperature, and fillTemps writes a weather code into field
 * 1.
 */
package app.so.util.weather;

import android.content.Context;
import android.util.Log;

import app.so.clock.android.R;
import app.so.util.common.DateInfo;
import app.so.util.common.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless helpers: every method is static and works only on its arguments, the WeatherPrefs
 * storage reached through the given Context, and the current date from DateInfo.
 */
public final class WeatherUtil {

    /**
     * Loads up to eight stored daily entries and finds the one dated today. It returns 0 when
     * today's entry is found, -1 when a later-dated entry comes first, -2 when every loaded entry
     * is older, and -3 when nothing could be loaded. Because a found entry is moved to slot 0, a
     * successful call always returns 0, whatever position it was found at.
     */
    public static int findCityIndex(Context context) {
        // Today's key is compared with each entry's parsed visitDate as plain integers, so both
        // must use the same dateKey encoding for the ordering tests below to hold.
        final int today = DateInfo.now().dateKey();
        final List<WeatherModel> list = new ArrayList<WeatherModel>();
        // Reading stops at the first empty or unparsable slot, so entries stored after a gap are
        // never loaded or considered.
        for (int i = 0; i < 8; i++) {
            final String s = WeatherPrefs.getDayWeatherInfo(context, i);
            if (s == null || s.equals("")) {
                break;
            }
            final WeatherModel m = WeatherModel.parse3(s);
            if (m == null) {
                break;
            }
            list.add(m);
        }
        // No readable entry at slot 0 means there is nothing to choose from.
        if (list.size() <= 0) {
            return -3;
        }
        for (int i = 0; i < list.size(); i++) {
            final WeatherModel m = list.get(i);
            final int d;
            // An entry with no visitDate counts as today. A visitDate that cannot be parsed falls
            // back to today - 1, so it counts as past and the scan moves on to the next entry.
            if (m.visitDate != null && !m.visitDate.equals("")) {
                d = NumberUtils.parseIntOr(m.visitDate, today - 1);
            } else {
                d = today;
            }
            // Entries are checked in slot order. The first entry that is today or later decides
            // the result, so slots are expected to be stored in ascending date order.
            if (d == today) {
                if (i != 0) {
                    // shift the stored entries so that today's entry comes first
                    for (int j = i; j < list.size(); j++) {
                        // Each entry from position i onward is written to slot j - i. For example,
                        // with four loaded entries and today at i = 1, entries 1, 2 and 3 go to
                        // slots 0, 1 and 2. Slot 3 and any later slots are left with their
                        // previous contents. The writes happen before loadCityWeather reads slot
                        // 0, which is what lets it find today's data there.
                        WeatherPrefs.setDayWeatherInfo(context, list.get(j).toXml(), j - i);
                    }
                    // After the shift, today's entry sits in slot 0, so 0 is the index the caller
                    // must read.
                    return 0;
                }
                // Reached only when i is 0, so this also returns 0.
                return i;
            }
            // The first entry dated after today, with no today entry before it, makes the caller
            // fall back to slot 0.
            if (d > today) {
                return -1;
            }
        }
        // Every loaded entry is dated before today.
        return -2;
    }

    /**
     * Parses the daily entry chosen by findCityIndex, or returns null when there is none. This
     * call must come first because it may rewrite the stored slots. The slot is then read again
     * from storage instead of reusing the models parsed inside findCityIndex.
     */
    public static WeatherModel loadCityWeather(Context context) {
        final int idx = findCityIndex(context);
        Log.i("loadWeather", "index:" + idx);
        WeatherModel res = null;
        // A found today entry. After findCityIndex this index is always 0.
        if (idx >= 0 && idx <= 7) {
            final String s = WeatherPrefs.getDayWeatherInfo(context, idx);
            if (s != null && !s.equals("")) {
                res = WeatherModel.parse3(s);
            }
        } else if (idx == -1) {
            final String s = WeatherPrefs.getDayWeatherInfo(context, 0);
            if (s != null && !s.equals("")) {
                res = WeatherModel.parse3(s);
            }
        } else if (idx == -2) {
            final String s = WeatherPrefs.getDayWeatherInfo(context, 6);
            if (s != null && !s.equals("")) {
                res = WeatherModel.parse3(s);
            }
        }
        // Null covers the -3 case, an empty chosen slot, and a failed parse3.
        return res;
    }

    /**
     * Returns the drawable for one of the 16 base types. Codes above 15 are first reduced by
     * normalizeCode, so for example 22 becomes 0 and gives R.drawable.w0.
     */
    public static int iconResource(int weatherTypeId) {
        // Negative codes are not normalized. They match no case and reach the default.
        switch (weatherTypeId > 15 ? normalizeCode(weatherTypeId) : weatherTypeId) {
            case 0:
                return R.drawable.w0;
            case 1:
                return R.drawable.w1;
            case 2:
                return R.drawable.w2;
            case 3:
                return R.drawable.w3;
            case 4:
                return R.drawable.w4;
            case 5:
                return R.drawable.w5;
            case 6:
                return R.drawable.w6;
            case 7:
                return R.drawable.w7;
            case 8:
                return R.drawable.w8;
            case 9:
                return R.drawable.w9;
            case 10:
                return R.drawable.w10;
            case 11:
                return R.drawable.w11;
            case 12:
                return R.drawable.w12;
            case 13:
                return R.drawable.w13;
            case 14:
                return R.drawable.w14;
            case 15:
                return R.drawable.w15;
            // Anything outside 0..15 after normalization shows the type-0 drawable.
            default:
                return R.drawable.w0;
        }
    }

    /**
     * Returns the Chinese label for a weather code. It uses the same normalization and numbering
     * as iconResource, so a code's label and icon always describe the same base type.
     */
    public static String weatherText(int weatherTypeId) {
        switch (weatherTypeId > 15 ? normalizeCode(weatherTypeId) : weatherTypeId) {
            case 0:
                return "晴";
            case 1:
                return "局部多云";
            case 2:
                return "多云";
            case 3:
                return "阵雨";
            case 4:
                return "雷雨";
            case 5:
                return "雷雪";
            case 6:
                return "雨夹雪";
            case 7:
                return "小雨";
            case 8:
                return "中雨";
            case 9:
                return "大雨";
            case 10:
                return "暴雨";
            case 11:
                return "晴转小雪";
            case 12:
                return "小雪";
            case 13:
                return "中雪";
            case 14:
                return "大雪";
            case 15:
                return "暴雪";
            // Codes that are still unmatched, such as negatives, get the type-0 label.
            default:
                return "晴";
        }
    }

    /**
     * Normalizes codes above 15 before calling iconResource. normalizeCode only ever returns a
     * value between 0 and 15, so iconResource never normalizes the result a second time, and the
     * drawable is the same as calling iconResource directly.
     */
    public static int iconOf(int weatherTypeId) {
        return iconResource(weatherTypeId > 15 ? normalizeCode(weatherTypeId) : weatherTypeId);
    }

    // maps an extended weather code onto one of the 16 base types
    public static int normalizeCode(int typeId) {
        // Every branch below assigns res, so this initial 3 is never what is returned.
        int res = 3;
        // Any value under 5, negatives included, maps to 3. The callers in this class only pass
        // codes above 15, so the branches for 15 and below are reached only by other callers.
        if (typeId < 5) {
            res = 3;
        } else if (typeId < 8) {
            res = 6;
        } else if (typeId < 12) {
            res = 7;
        } else if (typeId == 12) {
            res = 8;
        } else if (typeId == 13) {
            res = 12;
        } else if (typeId == 14) {
            res = 13;
        } else if (typeId == 15) {
            res = 12;
        } else if (typeId == 16) {
            res = 14;
        } else if (typeId == 17) {
            res = 3;
        } else if (typeId == 18) {
            res = 13;
        } else if (typeId <= 20) {
            res = 2;
        } else if (typeId <= 25) {
            res = 0;
        } else if (typeId <= 28) {
            res = 2;
        } else if (typeId <= 30) {
            res = 1;
        } else if (typeId <= 34) {
            res = 0;
        } else if (typeId <= 35) {
            res = 3;
        } else if (typeId <= 36) {
            res = 0;
        } else if (typeId <= 39) {
            res = 3;
        } else if (typeId <= 40) {
            res = 10;
        } else if (typeId <= 41) {
            res = 11;
        } else if (typeId <= 43) {
            res = 15;
        } else if (typeId <= 44) {
            res = 0;
        } else if (typeId <= 45) {
            res = 3;
        } else if (typeId <= 46) {
            res = 11;
        } else {
            res = 0;
        }
        return res;
    }

    /**
     * Maps a free-text Chinese description to a base code by substring search. The first check
     * that matches wins, so the order of the checks decides the result. A null description gives
     * 0.
     */
    public static int parseWeatherCode(String desc) {
        if (desc == null) {
            return 0;
        }
        // Mixed descriptions starting with 晴转 are handled first. For example, 晴转小雨 contains 雨 and
        // returns 3, and 晴转小雪 has no 雨 but contains 雪, so it returns 11. Without either character
        // the result is 1.
        if (desc.indexOf("晴转") >= 0) {
            if (desc.indexOf("雨") >= 0) {
                return 3;
            }
            if (desc.indexOf("雪") >= 0) {
                return 11;
            }
            return 1;
        }
        // Rain intensities come before showers and snow, so a text holding several terms takes the
        // earliest check. For example, 小雨转大雨 returns 7, not 9.
        if (desc.indexOf("小雨") >= 0) {
            return 7;
        }
        if (desc.indexOf("中雨") >= 0) {
            return 8;
        }
        if (desc.indexOf("大雨") >= 0) {
            return 9;
        }
        if (desc.indexOf("暴雨") >= 0) {
            return 10;
        }
        if (desc.indexOf("阵雨") >= 0) {
            return 3;
        }
        // 中雪 and 大雪 are tested before 小雪, and 暴雪 after it. So a text holding both 小雪 and 暴雪
        // returns 12.
        if (desc.indexOf("中雪") >= 0) {
            return 13;
        }
        if (desc.indexOf("大雪") >= 0) {
            return 14;
        }
        if (desc.indexOf("小雪") >= 0) {
            return 12;
        }
        if (desc.indexOf("暴雪") >= 0) {
            return 15;
        }
        // Both 多云 and 阴 map to code 2.
        if (desc.indexOf("多云") >= 0) {
            return 2;
        }
        if (desc.indexOf("阴") >= 0) {
            return 2;
        }
        // These fallbacks apply only when the text has no 晴 anywhere. 雾, 雨夹雪 and 霜 are tried
        // before the plain 雨 and 雪 catch-alls. A text containing 雨夹雪 reaches this block because it
        // matches none of the earlier rain or snow phrases.
        if (desc.indexOf("晴") < 0) {
            if (desc.indexOf("雾") >= 0) {
                return 4;
            }
            if (desc.indexOf("雨夹雪") >= 0) {
                return 6;
            }
            if (desc.indexOf("霜") >= 0) {
                return 5;
            }
            if (desc.indexOf("雨") >= 0) {
                return 8;
            }
            if (desc.indexOf("雪") >= 0) {
                return 13;
            }
        }
        // A text with 晴 but no earlier match, or with no known term at all, gives 0.
        return 0;
    }

    /**
     * Extracts an integer temperature from a labelled string. Null or empty input gives 0. Since 0
     * also stands for "no value" in minTemp, maxTemp and fillTemps, a genuine reading of 0 cannot
     * be told apart from a missing one.
     */
    public static int parseTemperature(String raw) {
        if (raw == null || raw.equals("")) {
            return 0;
        }
        // Strips the degree sign, the label characters and both ASCII and full-width colons. For
        // example, 最低温度：-3℃ becomes -3.
        final String txt = raw.replace("℃", "").replace("温", "").replace("度", "").replace("最", "")
                .replace("高", "").replace("低", "").replace(":", "").replace("：", "");
        // Only strings of up to three characters are parsed, with 0 as the fallback passed to
        // NumberUtils.parseIntOr. So -15 or 100 can be parsed, while 1000 or a leftover range such
        // as 28~30 returns 0 without parsing.
        if (txt.length() <= 3) {
            return NumberUtils.parseIntOr(txt, 0);
        }
        return 0;
    }

    /**
     * Reads field n (0..4) of a given hour (0..23) from the DayWeather. Field 0 holds the
     * temperature text used by readTemp, and field 1 is where fillTemps writes the weather code. A
     * null field is returned as an empty string.
     */
    public static String getSlot(int hour, int n, DayWeather dw) {
        String r;
        // An hour outside 0..23 falls to the default branch and reads slot0_0.
        switch (hour) {
            case 0:
                if (n == 0) {
                    r = dw.slot0_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot0_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot0_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot0_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot0_4;
                    break;
                }
                // For an n outside 0..4, every hour case falls back to slot0_0, not to its own
                // field 0. For example, getSlot(5, 7, dw) returns dw.slot0_0.
                r = dw.slot0_0;
                break;
            case 1:
                if (n == 0) {
                    r = dw.slot1_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot1_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot1_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot1_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot1_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 2:
                if (n == 0) {
                    r = dw.slot2_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot2_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot2_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot2_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot2_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 3:
                if (n == 0) {
                    r = dw.slot3_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot3_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot3_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot3_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot3_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 4:
                if (n == 0) {
                    r = dw.slot4_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot4_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot4_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot4_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot4_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 5:
                if (n == 0) {
                    r = dw.slot5_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot5_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot5_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot5_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot5_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 6:
                if (n == 0) {
                    r = dw.slot6_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot6_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot6_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot6_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot6_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 7:
                if (n == 0) {
                    r = dw.slot7_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot7_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot7_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot7_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot7_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 8:
                if (n == 0) {
                    r = dw.slot8_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot8_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot8_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot8_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot8_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 9:
                if (n == 0) {
                    r = dw.slot9_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot9_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot9_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot9_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot9_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 10:
                if (n == 0) {
                    r = dw.slot10_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot10_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot10_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot10_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot10_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 11:
                if (n == 0) {
                    r = dw.slot11_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot11_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot11_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot11_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot11_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 12:
                if (n == 0) {
                    r = dw.slot12_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot12_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot12_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot12_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot12_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 13:
                if (n == 0) {
                    r = dw.slot13_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot13_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot13_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot13_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot13_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 14:
                if (n == 0) {
                    r = dw.slot14_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot14_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot14_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot14_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot14_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 15:
                if (n == 0) {
                    r = dw.slot15_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot15_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot15_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot15_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot15_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 16:
                if (n == 0) {
                    r = dw.slot16_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot16_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot16_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot16_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot16_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 17:
                if (n == 0) {
                    r = dw.slot17_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot17_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot17_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot17_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot17_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 18:
                if (n == 0) {
                    r = dw.slot18_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot18_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot18_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot18_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot18_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 19:
                if (n == 0) {
                    r = dw.slot19_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot19_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot19_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot19_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot19_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 20:
                if (n == 0) {
                    r = dw.slot20_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot20_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot20_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot20_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot20_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 21:
                if (n == 0) {
                    r = dw.slot21_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot21_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot21_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot21_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot21_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 22:
                if (n == 0) {
                    r = dw.slot22_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot22_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot22_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot22_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot22_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            case 23:
                if (n == 0) {
                    r = dw.slot23_0;
                    break;
                } else if (n == 1) {
                    r = dw.slot23_1;
                    break;
                } else if (n == 2) {
                    r = dw.slot23_2;
                    break;
                } else if (n == 3) {
                    r = dw.slot23_3;
                    break;
                } else if (n == 4) {
                    r = dw.slot23_4;
                    break;
                }
                r = dw.slot0_0;
                break;
            default:
                r = dw.slot0_0;
                break;
        }
        // Callers such as parseTemperature always get a non-null string from here.
        if (r == null) {
            return "";
        }
        return r;
    }

    /**
     * Writes value into field n of the given hour, mirroring getSlot's layout. Unlike getSlot, an
     * hour outside 0..23 or an n outside 0..4 writes nothing, so there is no fallback to slot0_0.
     * A null value is stored as given.
     */
    public static void setSlot(int hour, String value, int n, DayWeather dw) {
        switch (hour) {
            case 0:
                if (n == 0) {
                    dw.slot0_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot0_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot0_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot0_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot0_4 = value;
                }
                // An n outside 0..4 leaves the hour untouched.
                break;
            case 1:
                if (n == 0) {
                    dw.slot1_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot1_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot1_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot1_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot1_4 = value;
                }
                break;
            case 2:
                if (n == 0) {
                    dw.slot2_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot2_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot2_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot2_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot2_4 = value;
                }
                break;
            case 3:
                if (n == 0) {
                    dw.slot3_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot3_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot3_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot3_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot3_4 = value;
                }
                break;
            case 4:
                if (n == 0) {
                    dw.slot4_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot4_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot4_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot4_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot4_4 = value;
                }
                break;
            case 5:
                if (n == 0) {
                    dw.slot5_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot5_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot5_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot5_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot5_4 = value;
                }
                break;
            case 6:
                if (n == 0) {
                    dw.slot6_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot6_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot6_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot6_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot6_4 = value;
                }
                break;
            case 7:
                if (n == 0) {
                    dw.slot7_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot7_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot7_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot7_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot7_4 = value;
                }
                break;
            case 8:
                if (n == 0) {
                    dw.slot8_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot8_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot8_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot8_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot8_4 = value;
                }
                break;
            case 9:
                if (n == 0) {
                    dw.slot9_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot9_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot9_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot9_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot9_4 = value;
                }
                break;
            case 10:
                if (n == 0) {
                    dw.slot10_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot10_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot10_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot10_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot10_4 = value;
                }
                break;
            case 11:
                if (n == 0) {
                    dw.slot11_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot11_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot11_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot11_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot11_4 = value;
                }
                break;
            case 12:
                if (n == 0) {
                    dw.slot12_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot12_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot12_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot12_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot12_4 = value;
                }
                break;
            case 13:
                if (n == 0) {
                    dw.slot13_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot13_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot13_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot13_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot13_4 = value;
                }
                break;
            case 14:
                if (n == 0) {
                    dw.slot14_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot14_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot14_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot14_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot14_4 = value;
                }
                break;
            case 15:
                if (n == 0) {
                    dw.slot15_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot15_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot15_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot15_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot15_4 = value;
                }
                break;
            case 16:
                if (n == 0) {
                    dw.slot16_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot16_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot16_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot16_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot16_4 = value;
                }
                break;
            case 17:
                if (n == 0) {
                    dw.slot17_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot17_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot17_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot17_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot17_4 = value;
                }
                break;
            case 18:
                if (n == 0) {
                    dw.slot18_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot18_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot18_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot18_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot18_4 = value;
                }
                break;
            case 19:
                if (n == 0) {
                    dw.slot19_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot19_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot19_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot19_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot19_4 = value;
                }
                break;
            case 20:
                if (n == 0) {
                    dw.slot20_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot20_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot20_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot20_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot20_4 = value;
                }
                break;
            case 21:
                if (n == 0) {
                    dw.slot21_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot21_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot21_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot21_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot21_4 = value;
                }
                break;
            case 22:
                if (n == 0) {
                    dw.slot22_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot22_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot22_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot22_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot22_4 = value;
                }
                break;
            case 23:
                if (n == 0) {
                    dw.slot23_0 = value;
                    break;
                } else if (n == 1) {
                    dw.slot23_1 = value;
                    break;
                } else if (n == 2) {
                    dw.slot23_2 = value;
                    break;
                } else if (n == 3) {
                    dw.slot23_3 = value;
                    break;
                } else if (n == 4) {
                    dw.slot23_4 = value;
                }
                break;
            // An hour outside 0..23 returns without changing dw.
            default:
                return;
        }
    }

    /**
     * Returns the lowest of the 24 hourly temperatures from field 0. An empty or unparsable hour
     * reads as 0 and takes part in the comparison. For example, hours at 5..12 with one empty hour
     * give 0.
     */
    public static int minTemp(DayWeather dw) {
        int r = readTemp(0, dw);
        for (int i = 1; i < 24; i++) {
            int t = readTemp(i, dw);
            if (t < r) {
                r = t;
            }
        }
        return r;
    }

    /**
     * Same 24-hour scan as minTemp, keeping the highest value. Empty hours read as 0 here too.
     */
    public static int maxTemp(DayWeather dw) {
        int r = readTemp(0, dw);
        for (int i = 1; i < 24; i++) {
            int t = readTemp(i, dw);
            if (t > r) {
                r = t;
            }
        }
        return r;
    }

    /**
     * Temperature of one hour, taken from field 0. An empty, null or over-long field gives 0.
     */
    private static int readTemp(int hour, DayWeather dw) {
        return parseTemperature(getSlot(hour, 0, dw));
    }

    /**
     * Stores n as its decimal text in field 0 of the hour, in the form parseTemperature can read
     * back.
     */
    private static void storeInt(int hour, int n, DayWeather dw) {
        setSlot(hour, "" + n, 0, dw);
    }

    // fills empty hourly temperatures: rising from the low at 6h to the high at 14h, then falling again
    public static void fillTemps(DayWeather dw, int min, int max, String code) {
        // After this block h holds the lower bound and i the higher one, whatever order min and
        // max were passed in. So fillTemps(dw, 26, 10, c) behaves like fillTemps(dw, 10, 26, c).
        float h = (float) min;
        float i = (float) max;
        if (max > min) {
            i = (float) max;
            h = (float) min;
        } else {
            h = (float) max;
            i = (float) min;
        }
        float t1;
        float t2;
        // The rise over the 8 hours from 6 to 14 uses step t1 = range/8, and the 16-hour fall back
        // to hour 6 uses t2 = range/16. For example, min 10 and max 26 give t1 = 2 and t2 = 1.
        // Since i is never below h at this point, the else branch runs only when min equals max:
        // both steps are then 0, the swap exchanges equal values, and every filled hour gets that
        // value.
        if (i > h) {
            t1 = (i - h) / 8.0f;
            t2 = (i - h) / 16.0f;
        } else {
            t1 = (h - i) / 8.0f;
            t2 = (h - i) / 16.0f;
            float t = i;
            i = h;
            h = t;
        }
        // Only hours whose temperature reads as 0 are written, including a genuine 0 reading.
        // Other hours keep their values. The code string goes into field 1 of each hour that is
        // filled.
        if (readTemp(6, dw) == 0) {
            storeInt(6, (int) h, dw);
            setSlot(6, code, 1, dw);
        }
        for (int j = 7; j < 14; j++) {
            // Linear rise from the low. With 10 and 26, hour 7 gets 12 and hour 13 gets 24. The
            // (int) cast truncates toward zero, so 12.6 is stored as 12 and -2.5 as -2.
            float ti = h + ((float) (j - 6)) * t1;
            if (readTemp(j, dw) == 0) {
                storeInt(j, (int) ti, dw);
                setSlot(j, code, 1, dw);
            }
        }
        // Hour 14 takes the high value exactly.
        if (readTemp(14, dw) == 0) {
            storeInt(14, (int) i, dw);
            setSlot(14, code, 1, dw);
        }
        for (int j2 = 15; j2 < 24; j2++) {
            // Slow fall after the peak. With 10 and 26, hour 15 gets 25 and hour 23 gets 17.
            float ti2 = i - ((float) (j2 - 14)) * t2;
            if (readTemp(j2, dw) == 0) {
                storeInt(j2, (int) ti2, dw);
                setSlot(j2, code, 1, dw);
            }
        }
        for (int j3 = 0; j3 < 6; j3++) {
            // The early-morning hours continue the same fall, counting 10 to 15 hours past the
            // peak. With 10 and 26, hour 0 gets 16 and hour 5 gets 11, which leads on to the low
            // of 10 at hour 6.
            float ti3 = i - ((float) (j3 + 10)) * t2;
            if (readTemp(j3, dw) == 0) {
                storeInt(j3, (int) ti3, dw);
                setSlot(j3, code, 1, dw);
            }
        }
    }

    /**
     * Same selection as findCityIndex, but over at most three stored hourly entries read through
     * getDayHourWeatherInfo and parsed into DayWeather. It uses the same return codes: 0 after
     * today's entry is found (and moved to slot 0 if needed), -1 when a later entry comes first,
     * -2 when all entries are older, and -3 when none could be loaded.
     */
    private static int findForecastIndex(Context mContext) {
        int today = DateInfo.now().dateKey();
        List<DayWeather> list = new ArrayList<DayWeather>();
        for (int i = 0; i < 3; i++) {
            String s = WeatherPrefs.getDayHourWeatherInfo(mContext, i);
            if (s == null || s.equals("")) {
                break;
            }
            DayWeather m = DayWeather.parse3(s);
            if (m == null) {
                break;
            }
            list.add(m);
        }
        if (list.size() <= 0) {
            return -3;
        }
        for (int i2 = 0; i2 < list.size(); i2++) {
            DayWeather m2 = (DayWeather) list.get(i2);
            int d;
            if (m2.visitDate == null || m2.visitDate.equals("")) {
                d = today;
            } else {
                // A missing visitDate counts as today. An unparsable one becomes today - 1 and so
                // counts as past.
                d = NumberUtils.parseIntOr(m2.visitDate, today - 1);
            }
            if (d == today) {
                if (i2 != 0) {
                    // shift the stored entries so that today's entry comes first
                    for (int j = i2; j < list.size(); j++) {
                        // Moves today's entry and the ones after it down to slot 0 onward. For
                        // example, with three entries and today at index 1, entries 1 and 2 go to
                        // slots 0 and 1, while slot 2 keeps its old contents.
                        WeatherPrefs.setDayHourWeatherInfo(mContext, ((DayWeather) list.get(j)).toXml(), j - i2);
                    }
                    return 0;
                }
                return i2;
            }
            // A later-dated entry reached before any today entry ends the scan.
            if (d > today) {
                return -1;
            }
        }
        return -2;
    }

    /**
     * Returns the hourly DayWeather chosen by findForecastIndex, re-read from storage after any
     * shift it made. The result is null when no entry was loaded, when the chosen slot is empty,
     * or when parse3 returns null.
     */
    public static DayWeather loadDayWeather(Context context) {
        int idx = findForecastIndex(context);
        // A found entry, which after the shift is always slot 0.
        if (idx >= 0 && idx <= 2) {
            String s = WeatherPrefs.getDayHourWeatherInfo(context, idx);
            if (s == null || s.equals("")) {
                return null;
            }
            return DayWeather.parse3(s);
        } else if (idx == -1) {
            String s2 = WeatherPrefs.getDayHourWeatherInfo(context, 0);
            if (s2 == null || s2.equals("")) {
                return null;
            }
            return DayWeather.parse3(s2);
        } else if (idx != -2) {
            return null;
        } else {
            // All hourly entries are older than today, so slot 1 is read. Compare loadCityWeather,
            // which reads slot 6 in the same situation.
            String s3 = WeatherPrefs.getDayHourWeatherInfo(context, 1);
            if (s3 == null || s3.equals("")) {
                return null;
            }
            return DayWeather.parse3(s3);
        }
    }
}
