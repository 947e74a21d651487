/*
 * Shows a month grid of 42 day cells with Gregorian day numbers, lunar text, festival and term
 * names, a mark on today and an icon on days with records, and opens the record list or editor for
 * a tapped day. updateCalendar draws the month held in selectedDate, and clearDays resets every
 * cell before it. Every navigation path moves selectedDate to a month's first day, then calls
 * clearDays and then updateCalendar. These paths are the previous and next buttons, the date
 * picker through DateSetListener, and a return from a child screen. year and the 1-based month are
 * shared with DateSetListener and stay in step with selectedDate.
 */
package app.so.clock.android.calendar;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.blog.BlogEditActivity;
import app.so.clock.android.blog.BlogListActivity;
import app.so.clock.android.dao.AlarmDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.util.common.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarActivity extends BaseActivity implements View.OnClickListener, LunarTables
{
	private static final String TAG = CalendarActivity.class.getName();

	/**
	 * Six rows of seven cells in grid order. Each row lists its _7 view first, so column 0 is the
	 * day Calendar.DAY_OF_WEEK numbers 1 (Sunday), and a month's first day lands in cell
	 * firstWeekday - 1.
	 */
	private static final int[] DAY_VIEW_IDS = { R.id.tv_month_1_7, R.id.tv_month_1_1, R.id.tv_month_1_2, R.id.tv_month_1_3, R.id.tv_month_1_4, R.id.tv_month_1_5, R.id.tv_month_1_6,
			R.id.tv_month_2_7, R.id.tv_month_2_1, R.id.tv_month_2_2, R.id.tv_month_2_3, R.id.tv_month_2_4, R.id.tv_month_2_5, R.id.tv_month_2_6, R.id.tv_month_3_7, R.id.tv_month_3_1,
			R.id.tv_month_3_2, R.id.tv_month_3_3, R.id.tv_month_3_4, R.id.tv_month_3_5, R.id.tv_month_3_6, R.id.tv_month_4_7, R.id.tv_month_4_1, R.id.tv_month_4_2, R.id.tv_month_4_3,
			R.id.tv_month_4_4, R.id.tv_month_4_5, R.id.tv_month_4_6, R.id.tv_month_5_7, R.id.tv_month_5_1, R.id.tv_month_5_2, R.id.tv_month_5_3, R.id.tv_month_5_4, R.id.tv_month_5_5,
			R.id.tv_month_5_6, R.id.tv_month_6_7, R.id.tv_month_6_1, R.id.tv_month_6_2, R.id.tv_month_6_3, R.id.tv_month_6_4, R.id.tv_month_6_5, R.id.tv_month_6_6 };

	private TextView yearText;
	private Button prevButton, nextButton;

	/**
	 * month runs from 1 to 12, while Calendar months start at 0, hence the "- 1" wherever
	 * selectedDate is set from it.
	 */
	int year;
	int month;
	private int firstWeekday;// 第一天 是那天
	private int daysInMonth;

	Calendar selectedDate;
	LunarCalendar lunarCalendar = new LunarCalendar();

	private LunarCalendar2 lunarDate = new LunarCalendar2();// 计算阴历

	private SQLiteDatabase database = null;

	/** 颜色改变事件接收器 */
	private BroadcastReceiver colorReceiver = new ColorChangeReceiver(this);

	/**
	 * Mutates the given Calendar: it is moved to day 1 and then to each drawn day, so afterwards
	 * it holds the month's last day. Skipped cells only get their text size and color reset,
	 * keeping their text, tag and background, so callers run clearDays first.
	 */
	final void updateCalendar(Calendar selectedDate)
	{
		lunarDate.setCalendar(selectedDate);

		this.year = selectedDate.get(Calendar.YEAR);
		this.month = selectedDate.get(Calendar.MONTH) + 1;

		selectedDate.set(this.year, this.month - 1, 1);
		// DAY_OF_WEEK of the 1st, from 1 for Sunday to 7 for Saturday.
		firstWeekday = selectedDate.get(Calendar.DAY_OF_WEEK);

		if (firstWeekday == 0)
		{
			firstWeekday = 7;
		}

		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12)
		{
			daysInMonth = 31;
		} else if (month == 4 || month == 6 || month == 9 || month == 11)
		{
			daysInMonth = 30;
		} else
		{ // 2月
			// Gregorian leap rule: 2024 gives 29, 1900 (divisible by 100 but not 400) gives 28,
			// and 2000 gives 29.
			int y = this.year;
			if (y % 4 == 0)
			{ // 闰年
				if (y % 100 == 0)
				{
					if (y % 400 == 0)
					{
						daysInMonth = 29;
					} else
					{
						daysInMonth = 28;
					}
				} else
				{
					daysInMonth = 29;
				}
			} else
			{ // 平年
				daysInMonth = 28;
			}
		}

		// Title such as 2024年03月.
		yearText.setText(this.year + "年" + NumberUtils.twoDigits(this.month) + "月");

		Calendar curDate = Calendar.getInstance();
		curDate.setTimeInMillis(System.currentTimeMillis());

		// i walks all 42 cells, but day only advances on cells that get a date. With the 1st on a
		// Wednesday (firstWeekday 4), cells 0 to 2 are skipped and cell 3 gets 1. A 31-day month
		// then fills through cell 33, and later cells are skipped once day passes 31.
		for (int i = 0, day = 1; i < DAY_VIEW_IDS.length; i++)
		{
			TextView dayText = (TextView) findViewById(DAY_VIEW_IDS[i]);
			dayText.setTextSize(13);

			// The default color is restored on every cell before any highlight below.
			dayText.setTextColor(getResources().getColor(R.color.lable_text_color));

			if ((i < firstWeekday - 1) || (day > daysInMonth))
			{
				continue;
			}

			String dayStr = String.valueOf(day);

			selectedDate.set(this.year, this.month - 1, day);

			// onClick reads this yyyy-MM-dd tag to open the day.
			dayText.setTag(year + "-" + NumberUtils.twoDigits(this.month) + "-" + NumberUtils.twoDigits(day));

			lunarDate.setCalendar(selectedDate);

			String lunarDayStr;

			String lunarDayName = lunarCalendar.getLunarDayName(selectedDate);
			String festivalName = lunarCalendar.getFestival(selectedDate);

			// An empty string means the day has no such name.
			int dayNameFlag = lunarDayName.equals("") ? 0 : 1;
			int festivalFlag = festivalName.equals("") ? 0 : 1;

			// 第一行显示日期或名称, 第二行显示节日或阴历
			if ((dayNameFlag != 0) && (festivalFlag != 0))
			{
				// With both names, the festival goes on the second line. The first line falls back
				// to the day number when both strings are equal, so the same text isn't shown
				// twice.
				if (lunarDayName.equals(festivalName))
				{
					dayStr = String.valueOf(day);
				} else
				{
					dayStr = lunarDayName;
				}

				dayText.setTextColor(Color.CYAN);
				dayText.setBackgroundResource(R.drawable.calender_green_selector);

				lunarDayStr = festivalName;
			} else if ((dayNameFlag == 0) && (festivalFlag != 0))
			{
				dayStr = String.valueOf(day);
				dayText.setTextColor(Color.CYAN);
				dayText.setBackgroundResource(R.drawable.calender_green_selector);
				lunarDayStr = festivalName;
			} else if ((dayNameFlag != 0) && (festivalFlag == 0))
			{
				dayStr = lunarDayName;
				lunarDayStr = lunarDate.getLunarText();
				dayText.setTextColor(Color.CYAN);
				dayText.setBackgroundResource(R.drawable.calender_green_selector);
			} else
			{
				// Plain day: the number goes over the lunar text, in default colors.
				dayStr = String.valueOf(day);
				lunarDayStr = lunarDate.getLunarText();
			}

			String showStr = dayStr + "\n" + lunarDayStr;
			dayText.setText(showStr);

			// The today check runs after the name highlight, so red replaces cyan on today's cell.
			int cyear = curDate.get(Calendar.YEAR);
			int cmonth = curDate.get(Calendar.MONTH) == 12 ? 1 : curDate.get(Calendar.MONTH) + 1;
			int cday = curDate.get(Calendar.DAY_OF_MONTH);

			if (this.year == cyear && this.month == cmonth && day == cday)
			{
				dayText.setTextColor(Color.RED);
				dayText.setBackgroundResource(R.drawable.calender_red_selector);
			}

			// day advances only here, after a cell has been filled.
			day++;
			// Only dated cells get the listener here, but cells from an earlier month keep theirs;
			// onClick ignores those through their empty tag.
			dayText.setOnClickListener(this);

			// "2024-03-05" becomes "20240305" and then the int 20240305; a parse failure gives 0.
			String selectStr = dayText.getTag().toString().replace("-", "");

			int selectInt = NumberUtils.parseIntOr(selectStr, 0);

			ArrayList alist = AlarmDao.queryByDay(database, selectInt);

			// setCompoundDrawables draws with the drawable's current bounds, so they are set to
			// its intrinsic size first.
			if (alist != null && alist.size() > 0)
			{
				Drawable drawable = getResources().getDrawable(R.drawable.calender_icon_tiwen);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				dayText.setCompoundDrawables(null, null, drawable, null);
			}
		}
	}

	/**
	 * 清空日历中使用的文本
	 */
	final void clearDays()
	{
		// Every cell is reset; the empty tag is what makes onClick ignore a blank cell.
		for (int i = 0; i < DAY_VIEW_IDS.length; i++)
		{
			TextView dayText = (TextView) findViewById(DAY_VIEW_IDS[i]);
			dayText.setText(" \n  ");

			dayText.setTag("");

			dayText.setCompoundDrawables(null, null, null, null);

			dayText.setBackgroundResource(R.drawable.calender_commom_selector);
			dayText.setTextColor(getResources().getColor(R.color.lable_text_color));
		}
	}

	/**
	 * 按钮处理事件
	 * @param view
	 */
	public void btnClicked(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_ok:

			// If any record exists, the list screen opens; otherwise the editor opens with from=1.
			// Both use request code 1, which onActivityResult answers by redrawing.
			ArrayList alist = AlarmDao.queryAll(database);

			// 如果没日志信息 则 直接进入编辑界面
			if (alist != null && alist.size() != 0)
			{
				// 跳转到列表页面
				Intent it = new Intent(this, BlogListActivity.class);
				startActivityForResult(it, 1);

			} else
			{
				// 跳转到编辑界面
				Intent it = new Intent(this, BlogEditActivity.class);
				it.putExtra("from", 1);
				startActivityForResult(it, 1);
			}

			break;
		}
	}

	/* 回调函数 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// selectedDate still holds a day of the shown month, so the same month is redrawn, picking
		// up changed record icons.
		if (requestCode == 1 || resultCode == 1)
		{
			// 清空,重新绘制
			clearDays();
			updateCalendar(this.selectedDate);
		}
	}

	/*
	 * 改变年月和每一个日期 的J监听事件
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_year:

			// cal and selectedDate become one new Calendar set to now. The picker opens on today,
			// and DateSetListener later moves selectedDate to the chosen month.
			Calendar cal = selectedDate = Calendar.getInstance();

			DatePickerDialog dlg = new DatePickerDialog(this, new DateSetListener(this), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

			dlg.show();

			break;
		case R.id.btn_up:

			// Going back from January wraps to December of the previous year.
			this.month--;

			if (this.month == 0)
			{
				this.year--;
				this.month = 12;
			}

			// selectedDate is rebuilt from year and month, because updateCalendar left it on the
			// last drawn day.
			selectedDate.set(this.year, this.month - 1, 1);

			clearDays();
			updateCalendar(selectedDate);

			break;
		case R.id.btn_next:

			// Going forward from December wraps to January of the next year.
			this.month++;

			if (this.month == 13)
			{
				this.year++;
				this.month = 1;
			}

			selectedDate.set(this.year, this.month - 1, 1);

			clearDays();
			updateCalendar(selectedDate);

			break;
		}

		// 判断是不是点的日期
		for (int i = 0; i < DAY_VIEW_IDS.length; i++)
		{
			// Day cells aren't among the switch cases, so a tap on one is found here by matching
			// its id.
			if (v.getId() == DAY_VIEW_IDS[i])
			{
				TextView dayText = (TextView) findViewById(v.getId());

				if (dayText.getTag() != null)
				{
					String SLT = (String) dayText.getTag();
					// Only tags in yyyy-MM-dd form (first '-' at index 4) are opened; cleared
					// cells carry "" and fall through.
					if (SLT != null && SLT.indexOf("-") == 4)
					{
						String selectStr = SLT.replace("-", "");

						int selectInt = NumberUtils.parseIntOr(selectStr, 0);

						// If the day has records, the list opens with the date; otherwise the
						// editor opens with the date and from=1. Both use request code 1.
						ArrayList alist = AlarmDao.queryByDay(database, selectInt);

						// 如果有相关数据 则 进入日志浏览列表界面,否则 进入编辑界面
						if (alist != null && alist.size() != 0)
						{
							// 跳转到日志浏览列表
							Intent it = new Intent(this, BlogListActivity.class);
							it.putExtra("date", SLT);
							startActivityForResult(it, 1);

						} else
						{
							// 跳转到编辑界面
							Intent it = new Intent(this, BlogEditActivity.class);
							it.putExtra("date", SLT);
							it.putExtra("from", 1);
							startActivityForResult(it, 1);
						}
					}
				}

				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendaractivity);

		// 打开数据库
		try
		{
			// On failure the error is logged and database stays null, and the DAO calls below
			// receive it as it is.
			database = DatabaseHelper.getDatabase(this);
		} catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}

		// Views are bound before updateCalendar, which writes yearText.
		yearText = (TextView) findViewById(R.id.tv_year);
		prevButton = (Button) findViewById(R.id.btn_up);
		nextButton = (Button) findViewById(R.id.btn_next);

		yearText.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// The screen starts on the current month.
		selectedDate = Calendar.getInstance();
		selectedDate.setTimeInMillis(System.currentTimeMillis());
		clearDays();

		updateCalendar(selectedDate);

		// type 为 1 时隐藏取消按钮
		int type = getIntent().getIntExtra("type", 0);

		if (type == 1)
		{
			findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		}

		// 注册 颜色改变变化接受器
		IntentFilter filter = new IntentFilter();
		// Broadcasts with this action re-apply the theme; the receiver is unregistered in
		// onDestroy.
		filter.addAction("app.so.clock.android.config.SysColorManager.colorChanged");
		registerReceiver(colorReceiver, filter);

		((Button) findViewById(R.id.btn_ok)).setText("记事本");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(colorReceiver);
	}

}
