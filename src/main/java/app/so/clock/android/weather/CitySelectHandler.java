/*
 * Runs on the thread that created it and turns the city worker's message codes into UI steps. Code
 * 0 shows progress, code 1 hands the fetched list to the adapter and marks the saved city, and
 * code 2 shows a load-failure alert. Other codes are ignored.
 */
package app.so.clock.android.weather;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.so.clock.android.R;
import app.so.util.common.DialogUtils;
import app.so.util.weather.CityInfo;
import app.so.util.weather.WeatherPrefs;

final class CitySelectHandler extends Handler {

	final ProviceCitySelectActivity activity;

	CitySelectHandler(ProviceCitySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			activity.showProgress();
			break;

		// The list was filled off-thread and is handed to the grid here, so the saved city is
		// marked again. cityCode is null-checked because fetched entries may lack one.
		case 1:
			activity.dismissProgress();
			activity.cityAdapter.cities = activity.cityList;
			String cityCode = WeatherPrefs.getCityCode(activity);

			Log.i("cityCode", cityCode);
			if (cityCode != null && !cityCode.equals("")) {
				for (int i = 0; i < activity.cityList.size(); i++) {

					if (((CityInfo) activity.cityList.get(i)).cityCode != null
							&& ((CityInfo) activity.cityList.get(i)).cityCode
									.equals(cityCode)) {
						((CityInfo) activity.cityList.get(i)).selected = 1;
						// Only the first entry with the saved code is marked; the rest keep their
						// flags.
						break;
					}
				}
			}

			activity.cityAdapter.notifyDataSetChanged();
			break;
		case 2:
			activity.dismissProgress();
			// The activity is passed as the alert's listener, and its onClick finishes the screen.
			DialogUtils.showAlert(activity, activity.getResources().getString(
					R.string.app_name), "加载城市数据失败", activity);
			break;
		}
	}
}
