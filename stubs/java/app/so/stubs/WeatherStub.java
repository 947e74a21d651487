package app.so.stubs;

/** Stand-in for the weather sites: week, national, wap and hourly pages and the city lists. */
final class WeatherStub {

    private WeatherStub() {
    }

    static void install() {
    }
}
