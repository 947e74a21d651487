/*
 * Hosts a five-tab bookkeeping screen and, when first created, fills the database with default
 * categories. onCreate gets the database from DatabaseHelper and creates the tables. It inserts
 * expense notes (type 0) with child memos, and income notes (type 1), but only where that type has
 * no notes yet, then hands each unpaid bill back to ItemDao.update. It then builds one tab per
 * activity intent, colors the five buttons and registers a broadcast receiver. btnClicked switches
 * the TabHost by tag and records currentTab, and refreshTabColors repaints the buttons from that
 * field. onDestroy closes the database and unregisters the receiver that onCreate registered.
 */
package app.so.clock.android.account;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;

import app.so.clock.android.R;
import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.dao.MemoDao;
import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.db.Tables;
import app.so.clock.android.model.Bill;
import app.so.clock.android.model.Memo;
import app.so.clock.android.model.Note;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.settings.ThemeColors;

import java.util.ArrayList;

/**
 * Extends the TabActivity base, so each tab's content is a separate activity started from an
 * Intent rather than a view built here.
 */
public class AccountTabActivity extends TabActivity {

	/**
	 * Found in onCreate after setContentView; it is null before that, so btnClicked and
	 * createTabSpec depend on onCreate having run first.
	 */
	private TabHost tabHost;
	/**
	 * Each intent targets one tab's activity and is passed to createTabSpec, in this order: main,
	 * month stats, BiLi, list, backup.
	 */
	private Intent mainIntent;
	private Intent monthStatIntent;
	private Intent biLiIntent;
	private Intent listIntent;
	private Intent bakIntent;
	
	/**
	 * Button N is paired with tab tag "tidN" and with currentTab value N, both in btnClicked and
	 * in refreshTabColors.
	 */
	Button tagButton0;
	Button tagButton1;
	Button tagButton2;
	Button tagButton3;
	Button tagButton4;

	/**
	 * Stays null until onCreate asks DatabaseHelper for it; if that returns null, all seeding is
	 * skipped.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Built at field initialization with this activity as its argument, before onCreate runs; it
	 * is registered at the end of onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver colorChangedReceiver = new AccountTabReceiver(this);
	
	
	/**
	 * The indicator gets a label and a null icon, and setContent with an Intent makes the TabHost
	 * start that activity as the tab's body.
	 */
	private TabHost.TabSpec createTabSpec(String tag, String indicator, Intent intent) {
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag)
						.setIndicator(indicator, null)
						.setContent(intent);
		return tabSpec;
	}
	
	/**
	 * Index of the highlighted button, 0 to 4. It starts at 0 to match onCreate, which highlights
	 * button 0 while the first tab added ("tid0") is current.
	 */
	int currentTab = 0; 
	
	// Recolors the tab buttons for the current theme, highlighting the selected tab
	static void refreshTabColors(AccountTabActivity activity) {

		// Paints the button at currentTab with theme slot 4 and the other four with slot 3,
		// reading the color type from Preferences on each call. For example, currentTab 2 gives
		// button 2 slot 4 and buttons 0, 1, 3 and 4 slot 3. Text colors (slot 5) are not touched
		// here.
		switch (activity.currentTab) {
		case 0:
			activity.tagButton0.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 4));
			activity.tagButton1.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton2.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton3.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton4.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			// Writes back the value the switch just matched, so currentTab ends unchanged.
			activity.currentTab = 0;
			break;
		case 1:
			activity.tagButton0.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton1.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 4));
			activity.tagButton2.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton3.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton4.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.currentTab = 1;
			break;
		case 2:
			activity.tagButton0.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton1.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton2.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 4));
			activity.tagButton3.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton4.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.currentTab = 2;
			break;
		case 3:
			activity.tagButton0.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton1.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton2.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton3.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 4));
			activity.tagButton4.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.currentTab = 3;
			break;
		case 4:
			activity.tagButton0.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton1.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton2.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton3.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 3));
			activity.tagButton4.setBackgroundColor(
					ThemeColors.getThemeColor(activity,
							Preferences.getColorType(activity), 4));
			activity.currentTab = 4;
			break;

		// A currentTab outside 0 to 4 leaves every button's color as it was.
		default:
			break;
		}

	}
	
	/**
	 * Maps the clicked view's id to one tab. It selects the tab by the same tag used in onCreate,
	 * gives that button slot 4 and the rest slot 3, and sets currentTab so a later
	 * refreshTabColors repaints the same highlight.
	 */
	public void btnClicked(View v) {

		// Only the five tab-button ids are handled; any other view falls to the default branch and
		// changes nothing.
		switch (v.getId()) {
		case R.id.btn_tag0:
			// The tag must match the one passed to createTabSpec in onCreate; with an unknown tag
			// the TabHost keeps its current tab while the colors below still change.
			tabHost.setCurrentTabByTag("tid0");
			tagButton0.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							4));
			tagButton1.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			tagButton2.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			tagButton3.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			tagButton4.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			// Keeps currentTab in step with the visible tab so that refreshTabColors, which reads
			// only this field, highlights the right button.
			currentTab = 0;
			break;
		case R.id.btn_tag1:
			tabHost.setCurrentTabByTag("tid1");
			tagButton0.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			tagButton1.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							4));
			tagButton2.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			tagButton3.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			tagButton4.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			currentTab = 1;
			break;
		case R.id.btn_tag2:
			tabHost.setCurrentTabByTag("tid2");
			tagButton0.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this), 
							3));
			tagButton1.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			tagButton2.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							4));
			tagButton3.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			tagButton4.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			currentTab = 2;
			break;
		case R.id.btn_tag3:
			tabHost.setCurrentTabByTag("tid3");
			tagButton0.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this), 
							3));
			tagButton1.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			tagButton2.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			tagButton3.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							4));
			tagButton4.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			currentTab = 3;
			break;
		case R.id.btn_tag4:
			tabHost.setCurrentTabByTag("tid4");
			tagButton0.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			tagButton1.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			tagButton2.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			tagButton3.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							3));
			tagButton4.setBackgroundColor(
					ThemeColors.getThemeColor(this,
							Preferences.getColorType(this),
							4));
			currentTab = 4;
			break;

		// An id that is not one of the five buttons leaves both the tab and currentTab as they
		// were.
		default:
			break;
		}

	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before requestWindowFeature and setContentView; the window feature has to be
		// requested before the content view is set.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_tab);
		
		// 首次启动时初始化数据
		try {
			// Everything inside this try, from creating tables to updating bills, is skipped at
			// the first exception, and the catch below ignores it, so the tab setup after it runs
			// whether or not seeding succeeded.
			database = DatabaseHelper.getDatabase(this);
			// With a null database, no tables are created, no defaults are inserted and no bills
			// are updated.
			if(database != null) {
				// 创建表
				Tables.createTables(database);
				
				// 支出帐目，如果没有备注，则添加一些默认的支出备注和分项
				ArrayList<Note> defultPaynotes = NoteDao.findByType(database, 0);
				// Seeds only when no type-0 notes exist, whether the query returns null or an
				// empty list, so later launches keep any categories the user has edited. The
				// expense set is nine notes with 27 memos in all (5+2+5+2+2+3+2+4+2).
				if(defultPaynotes == null || defultPaynotes.size() == 0)
				{
					Note diningNote = new Note();
					diningNote.title = "餐饮";
					diningNote.type = 0;
					diningNote.status = 1;
					// The id is taken from NoteDao.nextId before save, and it is needed before the
					// memos below are built, since each memo copies it.
					diningNote.id = NoteDao.nextId(database);
					NoteDao.save(diningNote, database);
					
					Memo breakfastMemo = new Memo();
					// A memo's type field holds the id of its parent note, and remark copies the
					// parent's title, which links each sub-item to its category.
					breakfastMemo.type = diningNote.id;
					breakfastMemo.remark = diningNote.title;
					breakfastMemo.title = "早餐";
					// Each memo takes a fresh id from MemoDao.getNextId just before its own save,
					// so the next call sees the row just added.
					breakfastMemo.id = MemoDao.getNextId(database);
					MemoDao.save(breakfastMemo, database);
					Memo lunchMemo = new Memo();
					lunchMemo.type = diningNote.id;
					lunchMemo.remark = diningNote.title;
					lunchMemo.title = "午餐";
					lunchMemo.id = MemoDao.getNextId(database);
					MemoDao.save(lunchMemo, database);
					Memo supperMemo = new Memo();
					supperMemo.type = diningNote.id;
					supperMemo.remark = diningNote.title;
					supperMemo.title = "晚餐";
					supperMemo.id = MemoDao.getNextId(database);
					MemoDao.save(supperMemo, database);
					Memo midnightMemo = new Memo();
					midnightMemo.type = diningNote.id;
					midnightMemo.remark = diningNote.title;
					midnightMemo.title = "夜餐";
					midnightMemo.id = MemoDao.getNextId(database);
					MemoDao.save(midnightMemo, database);
					Memo friendsMemo = new Memo();
					friendsMemo.type = diningNote.id;
					friendsMemo.remark = diningNote.title;
					friendsMemo.title = "朋友聚餐";
					friendsMemo.id = MemoDao.getNextId(database);
					MemoDao.save(friendsMemo, database);
					
					// The same pattern repeats for each category: build the note, take the next
					// id, save it, then save its memos with that id as their type.
					Note trafficNote = new Note();
					trafficNote.title = "交通";
					trafficNote.type = 0;
					trafficNote.status = 1;
					trafficNote.id = NoteDao.nextId(database);
					NoteDao.save(trafficNote, database);
					
					Memo workMemo = new Memo();
					workMemo.type = trafficNote.id;
					workMemo.remark = trafficNote.title;
					workMemo.title = "早上上班";
					workMemo.id = MemoDao.getNextId(database);
					MemoDao.save(workMemo, database);
					Memo offWorkMemo = new Memo();
					offWorkMemo.type = trafficNote.id;
					offWorkMemo.remark = trafficNote.title;
					offWorkMemo.title = "晚上下班";
					offWorkMemo.id = MemoDao.getNextId(database);
					MemoDao.save(offWorkMemo, database);
					
					Note shoppingNote = new Note();
					shoppingNote.title = "购物";
					shoppingNote.type = 0;
					shoppingNote.status = 1;
					shoppingNote.id = NoteDao.nextId(database);
					NoteDao.save(shoppingNote, database);
					
					Memo buyCaiMemo = new Memo();
					buyCaiMemo.type = shoppingNote.id;
					buyCaiMemo.remark = shoppingNote.title;
					buyCaiMemo.title = "买菜";
					buyCaiMemo.id = MemoDao.getNextId(database);
					MemoDao.save(buyCaiMemo, database);
					Memo buyRiceMemo = new Memo();
					buyRiceMemo.type = shoppingNote.id;
					buyRiceMemo.remark = shoppingNote.title;
					buyRiceMemo.title = "买米";
					buyRiceMemo.id = MemoDao.getNextId(database);
					MemoDao.save(buyRiceMemo, database);
					Memo buyOilMemo = new Memo();
					buyOilMemo.type = shoppingNote.id;
					buyOilMemo.remark = shoppingNote.title;
					buyOilMemo.title = "买油";
					buyOilMemo.id = MemoDao.getNextId(database);
					MemoDao.save(buyOilMemo, database);
					Memo fruitsMemo = new Memo();
					fruitsMemo.type = shoppingNote.id;
					fruitsMemo.remark = shoppingNote.title;
					fruitsMemo.title = "水果";
					fruitsMemo.id = MemoDao.getNextId(database);
					MemoDao.save(fruitsMemo, database);
					Memo clothesMemo = new Memo();
					clothesMemo.type = shoppingNote.id;
					clothesMemo.remark = shoppingNote.title;
					clothesMemo.title = "买衣服";
					clothesMemo.id = MemoDao.getNextId(database);
					MemoDao.save(clothesMemo, database);
					
					Note entertainmentNote = new Note();
					entertainmentNote.title = "娱乐";
					entertainmentNote.type = 0;
					entertainmentNote.status = 1;
					entertainmentNote.id = NoteDao.nextId(database);
					NoteDao.save(entertainmentNote, database);
					
					Memo kTVMemo = new Memo();
					kTVMemo.type = entertainmentNote.id;
					kTVMemo.remark = entertainmentNote.title;
					kTVMemo.title = "KTV";
					kTVMemo.id = MemoDao.getNextId(database);
					MemoDao.save(kTVMemo, database);
					Memo outingMemo = new Memo();
					outingMemo.type = entertainmentNote.id;
					outingMemo.remark = entertainmentNote.title;
					outingMemo.title = "旅游";
					outingMemo.id = MemoDao.getNextId(database);
					MemoDao.save(outingMemo, database);
					
					Note medicalNote = new Note();
					medicalNote.title = "医疗";
					medicalNote.type = 0;
					medicalNote.status = 1;
					medicalNote.id = NoteDao.nextId(database);
					NoteDao.save(medicalNote, database);
					
					Memo buyMedicineMemo = new Memo();
					buyMedicineMemo.type = medicalNote.id;
					buyMedicineMemo.remark = medicalNote.title;
					buyMedicineMemo.title = "买药";
					buyMedicineMemo.id = MemoDao.getNextId(database);
					MemoDao.save(buyMedicineMemo, database);
					Memo seeDoctor = new Memo();
					seeDoctor.type = medicalNote.id;
					seeDoctor.remark = medicalNote.title;
					seeDoctor.title = "看病";
					seeDoctor.id = MemoDao.getNextId(database);
					MemoDao.save(seeDoctor, database);
					
					Note educationNote = new Note();
					educationNote.title = "教育";
					educationNote.type = 0;
					educationNote.status = 1;
					educationNote.id = NoteDao.nextId(database);
					NoteDao.save(educationNote, database);
					
					Memo buyBooks = new Memo();
					buyBooks.type = educationNote.id;
					buyBooks.remark = educationNote.title;
					buyBooks.title = "买书";
					buyBooks.id = MemoDao.getNextId(database);
					MemoDao.save(buyBooks, database);
					Memo studyFee = new Memo();
					studyFee.type = educationNote.id;
					studyFee.remark = educationNote.title;
					studyFee.title = "学费";
					studyFee.id = MemoDao.getNextId(database);
					MemoDao.save(studyFee, database);
					Memo livingFee = new Memo();
					livingFee.type = educationNote.id;
					livingFee.remark = educationNote.title;
					livingFee.title = "生活费";
					livingFee.id = MemoDao.getNextId(database);
					MemoDao.save(livingFee, database);
					
					Note boardNote = new Note();
					boardNote.title = "居家";
					boardNote.type = 0;
					boardNote.status = 1;
					boardNote.id = NoteDao.nextId(database);
					NoteDao.save(boardNote, database);
					
					Memo furniture = new Memo();
					furniture.type = boardNote.id;
					furniture.remark = boardNote.title;
					furniture.title = "买家具";
					furniture.id = MemoDao.getNextId(database);
					MemoDao.save(furniture, database);
					Memo decoration = new Memo();
					decoration.type = boardNote.id;
					decoration.remark = boardNote.title;
					decoration.title = "装修";
					decoration.id = MemoDao.getNextId(database);
					MemoDao.save(decoration, database);
					
					Note investmentNote = new Note();
					investmentNote.title = "投资";
					investmentNote.type = 0;
					investmentNote.status = 1;
					investmentNote.id = NoteDao.nextId(database);
					NoteDao.save(investmentNote, database);
					
					// These memos, named insuranceMemo1/2, carry the titles shown and, like the
					// rest, belong to the investment note through its id.
					Memo insuranceMemo1 = new Memo();
					insuranceMemo1.type = investmentNote.id;
					insuranceMemo1.remark = investmentNote.title;
					insuranceMemo1.title = "银行储蓄";
					insuranceMemo1.id = MemoDao.getNextId(database);
					MemoDao.save(insuranceMemo1, database);
					Memo insuranceMemo2 = new Memo();
					insuranceMemo2.type = investmentNote.id;
					insuranceMemo2.remark = investmentNote.title;
					insuranceMemo2.title = "保险";
					insuranceMemo2.id = MemoDao.getNextId(database);
					MemoDao.save(insuranceMemo2, database);
					Memo stockMemo = new Memo();
					stockMemo.type = investmentNote.id;					
					stockMemo.remark = investmentNote.title;
					stockMemo.title = "入股";
					stockMemo.id = MemoDao.getNextId(database);
					MemoDao.save(stockMemo, database);
					Memo salaryMemo = new Memo();
					salaryMemo.type = investmentNote.id;
					salaryMemo.remark = investmentNote.title;
					salaryMemo.title = "工资";
					salaryMemo.id = MemoDao.getNextId(database);
					MemoDao.save(salaryMemo, database);
					
					// Last expense category. After it, the type-0 check above finds nine notes on
					// later launches and skips the whole block.
					Note personalSocialNetworkingNotes = new Note();
					personalSocialNetworkingNotes.title = "人情";
					personalSocialNetworkingNotes.type = 0;
					personalSocialNetworkingNotes.status = 1;
					personalSocialNetworkingNotes.id = NoteDao.nextId(database);
					NoteDao.save(personalSocialNetworkingNotes, database);
					
					Memo sendGiftMemo = new Memo();
					sendGiftMemo.type = personalSocialNetworkingNotes.id;
					sendGiftMemo.remark = personalSocialNetworkingNotes.title;
					sendGiftMemo.title = "送礼";
					sendGiftMemo.id = MemoDao.getNextId(database);
					MemoDao.save(sendGiftMemo, database);
					Memo letSomeBodyEatMemo = new Memo();
					letSomeBodyEatMemo.type = personalSocialNetworkingNotes.id;
					letSomeBodyEatMemo.remark = personalSocialNetworkingNotes.title;
					letSomeBodyEatMemo.title = "请客";
					letSomeBodyEatMemo.id = MemoDao.getNextId(database);
					MemoDao.save(letSomeBodyEatMemo, database);
				}

				// 收入帐目，如果没有备注，则添加一些默认的收入备注
				ArrayList<Note> defultIncomeNotes = NoteDao.findByType(database, 1);
				// Checked independently of the expense block: if expense notes already exist but
				// income notes do not, only the nine income notes are added. Income notes get no
				// child memos.
				if(defultIncomeNotes == null || defultIncomeNotes.size() == 0)
				{
					// 收入备注
					Note incomeSalaryNote = new Note();
					incomeSalaryNote.title = "工资";
					incomeSalaryNote.type = 1;
					incomeSalaryNote.status = 1;
					// Income notes share NoteDao's id sequence with the expense notes, so on a
					// first launch their ids follow the nine expense ids.
					incomeSalaryNote.id = NoteDao.nextId(database);
					NoteDao.save(incomeSalaryNote, database);
					
					Note incomeBonusNote = new Note();
					incomeBonusNote.title = "分红";
					incomeBonusNote.type = 1;
					incomeBonusNote.status = 1;
					incomeBonusNote.id = NoteDao.nextId(database);
					NoteDao.save(incomeBonusNote, database);
					
					Note incomeInvestmentNote = new Note();
					incomeInvestmentNote.title = "投资";
					incomeInvestmentNote.type = 1;
					incomeInvestmentNote.status = 1;
					incomeInvestmentNote.id = NoteDao.nextId(database);
					NoteDao.save(incomeInvestmentNote, database);
					
					Note incomeAwardNote = new Note();
					incomeAwardNote.title = "奖金";
					incomeAwardNote.type = 1;
					incomeAwardNote.status = 1;
					incomeAwardNote.id = NoteDao.nextId(database);
					NoteDao.save(incomeAwardNote, database);
					
					Note incomeLuckyPacketNote = new Note();
					incomeLuckyPacketNote.title = "红包";
					incomeLuckyPacketNote.type = 1;
					incomeLuckyPacketNote.status = 1;
					incomeLuckyPacketNote.id = NoteDao.nextId(database);
					NoteDao.save(incomeLuckyPacketNote, database);
					
					Note incomeOtherNote = new Note();
					incomeOtherNote.title = "收账";
					incomeOtherNote.type = 1;
					incomeOtherNote.status = 1;
					incomeOtherNote.id = NoteDao.nextId(database);
					NoteDao.save(incomeOtherNote, database);
					
					Note incomeOutNote = new Note();
					incomeOutNote.title = "出售";
					incomeOutNote.type = 1;
					incomeOutNote.status = 1;
					incomeOutNote.id = NoteDao.nextId(database);
					NoteDao.save(incomeOutNote, database);
					
					Note incomeOuterNote = new Note();
					incomeOuterNote.title = "外快";
					incomeOuterNote.type = 1;
					incomeOuterNote.status = 1;
					incomeOuterNote.id = NoteDao.nextId(database);
					NoteDao.save(incomeOuterNote, database);
					
					Note incomeOtherNote_ = new Note();
					incomeOtherNote_.title = "其它";
					incomeOtherNote_.type = 1;
					incomeOtherNote_.status = 1;
					incomeOtherNote_.id = NoteDao.nextId(database);
					NoteDao.save(incomeOtherNote_, database);
				}
				
				
				// Every bill returned by findUnpaid is passed unchanged to ItemDao.update, one at
				// a time; a null or empty result skips the loop.
				ArrayList<Bill> payBills = ItemDao.findUnpaid(database);
				if(payBills != null && payBills.size() > 0) {
					// Uses size() and get(i) on the ArrayList; the list is neither changed nor
					// reassigned inside the loop.
					for(int i=0; i<payBills.size(); i++) {
						Bill bill = payBills.get(i);
						ItemDao.update(bill, database);
					}
				}
				
			}
		} catch (Exception e) {
		}
		
		// Looked up by the framework id android.R.id.tabhost, which the account_tab layout must
		// provide.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		Log.i("TabBarActivity", "TabHost");
		// These five must be assigned before the color calls below and before btnClicked or
		// refreshTabColors run.
		tagButton0 = (Button) findViewById(R.id.btn_tag0);
		tagButton1 = (Button) findViewById(R.id.btn_tag1);
		tagButton2 = (Button) findViewById(R.id.btn_tag2);
		tagButton3 = (Button) findViewById(R.id.btn_tag3);
		tagButton4 = (Button) findViewById(R.id.btn_tag4);
		

		// Each intent names the activity the framework starts inside its tab.
		mainIntent = new Intent(this, AccountMainActivity.class);
		monthStatIntent = new Intent(this, AccountMonthStatActivity.class);
		biLiIntent = new Intent(this, AccountBiLiActivity.class);
		listIntent = new Intent(this, AccountListActivity.class);
		bakIntent = new Intent(this, BakMainActivity.class);
		
		// Tabs are added in the order 0 to 4, and the first tab added is the one shown at first,
		// which matches currentTab starting at 0.
		tabHost.addTab(createTabSpec("tid0", "res0", mainIntent));
		tabHost.addTab(createTabSpec("tid1", "res1", monthStatIntent));
		tabHost.addTab(createTabSpec("tid2", "res2", biLiIntent));
		tabHost.addTab(createTabSpec("tid3", "res3", listIntent));
		tabHost.addTab(createTabSpec("tid4", "res4", bakIntent));
		
		// Same scheme as btnClicked: slot 4 for the selected button 0 and slot 3 for the rest, so
		// the first display agrees with currentTab = 0.
		tagButton0.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 4));
		tagButton1.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
		tagButton2.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
		tagButton3.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
		tagButton4.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
		
		// Text color uses slot 5 for all five buttons and is set only here; neither btnClicked nor
		// refreshTabColors changes it.
		tagButton0.setTextColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 5));
		tagButton1.setTextColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 5));
		tagButton2.setTextColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 5));
		tagButton3.setTextColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 5));
		tagButton4.setTextColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 5));
		
		// The receiver hears only broadcasts with this one action string.
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.so.clock.android.config.SysColorManager.colorChanged");
		// Registered last, once the buttons are found and colored.
		registerReceiver(colorChangedReceiver, filter);	
		
	}

	@Override
	public void onDestroy(){
		// Closes the database through DatabaseHelper's static call instead of the local field.
		super.onDestroy();
		DatabaseHelper.closeDatabase();
		// Undoes the registerReceiver in onCreate.
		unregisterReceiver(colorChangedReceiver);
	}
	
}
