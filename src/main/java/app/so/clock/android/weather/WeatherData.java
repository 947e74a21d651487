package app.so.clock.android.weather;

/**
 * What WeatherLoadTask computes for one widget redraw: the weather title and text with its type
 * icon, the date text and the four clock digits.
 */
final class WeatherData {
	String title;
	String summary;
	String dateText;
	int typeId;
	int hourTens;
	int hourOnes;
	int minuteTens;
	int minuteOnes;

	/**
	 * The service is not kept, and every field keeps its default until filled.
	 */
	WeatherData(UpdateUIService service) {
	}
}
