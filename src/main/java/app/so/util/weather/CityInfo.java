package app.so.util.weather;

/**
 * A city to fetch weather for. name/cityCode/dayCityCode/hourCityCode are what the province
 * screens and CityDao use; cityName/cityCode1/cityCode2 are the same values as WeatherUpdateTask
 * hands them to WeatherFetcher; code/areaCode/stationCode/type are CitySelectActivity's fixed list.
 * cityCode is the haotq code ("beijing"), dayCityCode/cityCode1 the nmc path ("ABJ/beijing"),
 * hourCityCode/cityCode2 the station id ("101010100").
 */
public final class CityInfo {
    /**
     * Public fields; each user fills only its own group and leaves the others null or 0.
     */
    public int id;
    public int provinceId;
    public int selected;
    public int isSet;

    public String name;
    public String cityCode;
    public String dayCityCode;
    public String hourCityCode;
    public String info;
    public String code3;
    public String code4;
    public String code5;

    /**
     * Nothing in this class keeps these in step with name, dayCityCode and hourCityCode.
     */
    public String cityName;
    public String cityCode1;
    public String cityCode2;

    public String code;
    public String areaCode;
    public String stationCode;
    public int type;
}
