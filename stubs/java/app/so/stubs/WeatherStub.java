package app.so.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the weather sites the app reads through the JVM's HTTP proxy, told apart by host:
 * www.haotq.com (d7_CODE.html week page from tomorrow on, h_CODE.html hourly page of today,
 * province/PINYIN.html city list), www.nmc.gov.cn (publish/forecast/PROV/PINYIN.html forecast
 * page, publish/forecast/PROV.html city list) and wap.weather.gov.cn (forecast/PROV/PINYIN.html).
 * Every page is built, in the HTML form the app's parser for it reads, from the cities and daily
 * forecasts of stubs/data/weather.txt, dated from today; the hourly values are worked out from
 * the day's high, low and weather. A city is on a site only when its "sites" field names it.
 */
final class WeatherStub {

    private static final String HAOTQ = "www.haotq.com";
    private static final String NMC = "www.nmc.gov.cn";
    private static final String WAP = "wap.weather.gov.cn";
    private static final Charset GB2312 = Charset.forName("GB2312");

    /** The haotq icon number of each weather text. */
    private static final Map<String, Integer> ICONS = Map.ofEntries(Map.entry("晴", 32),
            Map.entry("局部多云", 30), Map.entry("多云", 26), Map.entry("阵雨", 39), Map.entry("雨夹雪", 5),
            Map.entry("小雨", 11), Map.entry("中雨", 12), Map.entry("暴雨", 40), Map.entry("小雪", 13),
            Map.entry("中雪", 14), Map.entry("大雪", 16), Map.entry("暴雪", 42));

    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private WeatherStub() {
    }

    /** One line of the data file. */
    private static final class City {
        String name, province, provinceCode, haotqCode, pinyin, sites;
        List<String[]> days = new ArrayList<>();
    }

    static void install() {
        StubServer.route("/d7_", exchange -> haotq(exchange, "/d7_"));
        StubServer.route("/h_", exchange -> haotq(exchange, "/h_"));
        StubServer.route("/province/", exchange -> haotq(exchange, "/province/"));
        StubServer.route("/publish/forecast/", WeatherStub::nmc);
        StubServer.route("/forecast/", WeatherStub::wap);
    }

    private static List<City> cities() throws IOException {
        List<City> list = new ArrayList<>();
        for (String line : new String(StubServer.data("weather.txt"), StandardCharsets.UTF_8).split("\n")) {
            String[] f = line.trim().split("\\|");
            if (line.startsWith("#") || f.length < 7) {
                continue;
            }
            City c = new City();
            c.name = f[0];
            c.province = f[1];
            c.provinceCode = f[2];
            c.haotqCode = f[3];
            c.pinyin = f[4];
            c.sites = f[5];
            for (String day : f[6].split(";")) {
                c.days.add(day.split(","));
            }
            list.add(c);
        }
        return list;
    }

    /** The path's last segment without ".html", after the given prefix. */
    private static String code(HttpExchange exchange, String prefix) {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith(prefix) || !path.endsWith(".html")) {
            return null;
        }
        return path.substring(prefix.length(), path.length() - 5);
    }

    private static boolean host(HttpExchange exchange, String host) {
        return host.equals(exchange.getRequestURI().getHost());
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        StubServer.send(exchange, 404, "text/html", new byte[0]);
    }

    private static String date(int offset) {
        LocalDate d = LocalDate.now().plusDays(offset);
        return d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
    }

    private static String week(int offset) {
        return WEEK[LocalDate.now().plusDays(offset).getDayOfWeek().getValue() - 1];
    }

    private static int icon(String text) {
        Integer i = ICONS.get(text);
        return i == null ? 32 : i;
    }

    private static void haotq(HttpExchange exchange, String prefix) throws IOException {
        String code = code(exchange, prefix);
        if (!host(exchange, HAOTQ) || code == null) {
            notFound(exchange);
            return;
        }
        StringBuilder sb = new StringBuilder("<html><head><title>haotq</title></head><body>\n");
        boolean found = false;
        for (City c : cities()) {
            if (c.sites.indexOf('h') < 0) {
                continue;
            }
            if (prefix.equals("/province/") && c.province.equals(code)) {
                found = true;
                sb.append("<a href=\"http://www.haotq.com/d7_").append(c.haotqCode).append(".html\">")
                        .append(c.name).append("</a>\n");
            } else if (prefix.equals("/d7_") && c.haotqCode.equals(code)) {
                found = true;
                weekPage(sb, c);
            } else if (prefix.equals("/h_") && c.haotqCode.equals(code)) {
                found = true;
                hourPage(sb, c);
            }
        }
        if (!found) {
            notFound(exchange);
            return;
        }
        sb.append("</body></html>\n");
        StubServer.send(exchange, 200, "text/html; charset=gb2312", sb.toString().getBytes(GB2312));
    }

    /** Days 1.. of the city, one table each: first the day after today. */
    private static void weekPage(StringBuilder sb, City c) {
        sb.append("<div class=\"forecast\" id=\"fore-semi-day\">\n");
        for (int k = 1; k < c.days.size(); k++) {
            String[] d = c.days.get(k);
            sb.append("<table width=\"100%\" class=\"fore-semi-table\">\n")
                    .append("<tr><td class=\"fore-semi-date\">").append(date(k)).append(' ').append(week(k))
                    .append("</td></tr>\n<tr><td>白天").append(d[0])
                    .append("<img src=\"http://www.haotq.com/images/").append(icon(d[0])).append(".png\" /></td>")
                    .append("<td>夜间").append(d[1])
                    .append("<img src=\"http://www.haotq.com/images/").append(icon(d[1])).append(".png\" /></td></tr>\n")
                    .append("<tr><td>最高温度：<font color=\"red\">").append(d[2]).append("</font>℃</td>")
                    .append("<td>最低温度：<span>").append(d[3]).append("</span>℃</td></tr>\n</table>\n");
        }
        sb.append("<div class=\"weather_day_brief\"></div></div>\n");
    }

    /**
     * Today's 24 hours: the temperature rises from the low at 5h to the high at 14h and falls back
     * towards the next 5h; hours 6..18 take the day weather, the others the night weather.
     */
    private static void hourPage(StringBuilder sb, City c) {
        String[] d = c.days.get(0);
        int high = Integer.parseInt(d[2]);
        int low = Integer.parseInt(d[3]);
        sb.append("<div class=\"hourly\" id=\"fore-semi\">\n");
        for (int h = 0; h < 24; h++) {
            double x = h >= 5 && h <= 14 ? (h - 5) / 9.0 : 1 - ((h + 24 - 14) % 24) / 15.0;
            long t = Math.round(low + (high - low) * (1 - Math.cos(Math.PI * x)) / 2);
            String text = h >= 6 && h <= 18 ? d[0] : d[1];
            sb.append("<table width=\"100%\" class=\"fore-hourly\"><tr><td class=\"fore-hourly-time\">今天")
                    .append(String.format("%02d", h)).append("点</td><td><img src=\"http://www.haotq.com/images/")
                    .append(icon(text)).append(".png\" /></td></tr>\n<tr><td><table width=\"100%\" class=\"inner\">")
                    .append("<tr><td colspan=\"3\">").append(text).append("</td></tr><tr><td>温度:").append(t)
                    .append("℃</td><td>湿度:").append(d[6]).append("%</td><td>降水概率:").append(d[7])
                    .append("%</td></tr></table></td></tr></table>\n");
        }
        sb.append("</div>\n<script type=\"text/javascript\"></script>\n");
    }

    /** Forecast page PROV/PINYIN.html (today first) or city list PROV.html. */
    private static void nmc(HttpExchange exchange) throws IOException {
        String code = code(exchange, "/publish/forecast/");
        if (!host(exchange, NMC) || code == null) {
            notFound(exchange);
            return;
        }
        StringBuilder sb = new StringBuilder("<html><head><title>nmc</title></head><body>\n");
        boolean found = false;
        for (City c : cities()) {
            if (c.sites.indexOf('n') < 0) {
                continue;
            }
            if (c.provinceCode.equals(code)) {
                found = true;
                sb.append("<a href=\"http://www.nmc.gov.cn/publish/forecast/").append(c.provinceCode).append('/')
                        .append(c.pinyin).append(".html\">").append(c.name).append("</a>\n");
            } else if ((c.provinceCode + "/" + c.pinyin).equals(code)) {
                found = true;
                sb.append("<div id=\"city_body\">\n");
                for (int k = 0; k < c.days.size(); k++) {
                    String[] d = c.days.get(k);
                    sb.append("<div class=\"weather_div\"><ul><li>").append(date(k)).append("</li><li>白天</li><li>高温 ")
                            .append(d[2]).append("℃</li><li>").append(d[0]).append("</li><li>").append(d[4])
                            .append("</li><li>").append(week(k)).append("</li><li>夜间</li><li>低温 ").append(d[3])
                            .append("℃</li><li>").append(d[1]).append("</li><li>").append(d[5]).append("</li></ul></div>\n");
                }
                sb.append("<!-- 省级气象预警开始 --></div>\n");
            }
        }
        if (!found) {
            notFound(exchange);
            return;
        }
        sb.append("</body></html>\n");
        StubServer.send(exchange, 200, "text/html; charset=gb2312", sb.toString().getBytes(GB2312));
    }

    /** Forecast page PROV/PINYIN.html of the wap site, today first, in UTF-8. */
    private static void wap(HttpExchange exchange) throws IOException {
        String code = code(exchange, "/forecast/");
        if (!host(exchange, WAP) || code == null) {
            notFound(exchange);
            return;
        }
        for (City c : cities()) {
            if (c.sites.indexOf('w') >= 0 && (c.provinceCode + "/" + c.pinyin).equals(code)) {
                StringBuilder sb = new StringBuilder("<html><head><title>wap</title></head><body>\n<div>")
                        .append(c.name).append(" 最新实况</div>\n");
                for (int k = 0; k < c.days.size(); k++) {
                    String[] d = c.days.get(k);
                    sb.append("<div style=\"border-bottom:1px solid #ccc\">").append(date(k)).append("</div><div>")
                            .append(week(k)).append("</div><div>").append(d[3]).append("℃~").append(d[2])
                            .append("℃").append(d[0]).append("<br/></div>\n");
                }
                StubServer.sendText(exchange, "text/html; charset=utf-8", sb.append("</body></html>\n").toString());
                return;
            }
        }
        notFound(exchange);
    }
}
