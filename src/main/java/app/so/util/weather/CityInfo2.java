/*
 * Plain data holder for a city's type, name, province, URL and version.
 */
package app.so.util.weather;

public final class CityInfo2 {

    public int cityType;

    public String cityName;
    public String province;

    public String url;

    public int version = 0;
}
