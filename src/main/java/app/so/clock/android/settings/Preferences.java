/*
 * Provides typed getters and setters over the app's stored settings, one string key per value.
 * Nearly every method goes through the PrefsHelper instance for the given context, catches any
 * exception, prints its stack trace and returns the default. Callers therefore get a value and
 * never see a failure. getColor and setColor bypass PrefsHelper and use the "config"
 * SharedPreferences file directly, so colors are stored apart from the other keys. Key strings
 * identify the saved data: changing one, even to fix its spelling, makes values saved under the
 * old key unreachable.
 */
package app.so.clock.android.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.so.util.common.PrefsHelper;

public final class Preferences {

    /**
     * Returns 0 both when the key was never saved and when reading fails, so callers cannot tell
     * those two cases apart.
     */
    public static int getVolume(Context context){
        int result = 0;
        try{
            result = PrefsHelper.getInstance(context).getInt("volume", 0);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads "hourindex_2" as one fixed key, separate from the per-hour "hour_" keys used by
     * setHour and getHour.
     */
    public static int getHourIndex2(Context context){
        int result = 0;
        try{
            result = PrefsHelper.getInstance(context).getInt("hourindex_2", 0);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The empty string is returned for a missing key and for a read failure alike.
     */
    public static String getRemark(Context context){
        String result = "";
        try{
            result = PrefsHelper.getInstance(context).getString("remark", "");
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The key is "PinPaiUrl" with this exact capitalization; reads are case-sensitive.
     */
    public static String getPinPaiUrl(Context context){
        String result = "";
        try{
            result = PrefsHelper.getInstance(context).getString("PinPaiUrl", "");
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the key from the index, so index 3 reads "color_3" from the "config" file opened in
     * mode 0 (private), and 0 is returned when nothing is stored. Unlike most getters here, this
     * path catches no exceptions.
     */
    public static int getColor(Context context, int index){
        int result = 0;
        SharedPreferences prefs = context.getSharedPreferences("config", 0);

        if(prefs != null) {
            result = prefs.getInt("color_" + index, 0);
        }

        return result;
    }

    /**
     * The key is spelled "StartlastBakDay" with a lowercase l, and reads must match that case
     * exactly.
     */
    public static int getStartLastBakDay(Context context){
        int result = 0;
        try{
            result = PrefsHelper.getInstance(context).getInt("StartlastBakDay", 0);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static void setRemark(Context context,String remark){
        try{
            PrefsHelper.getInstance(context).putString("remark", remark);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Pairs with getAutoBakData, whose missing-key default is true; until this is called with
     * false, the setting reads as on.
     */
    public static void setAutoBakData(Context context, boolean isFlag){
        try{
            PrefsHelper.getInstance(context).putBoolean("isAutoBakData", isFlag);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes into the same "color_" plus number key space that getColor reads. commit writes
     * synchronously before returning, so an immediate getColor sees the new value.
     */
    public static void setColor(Context context, int colorType, int color){
        SharedPreferences prefs = context.getSharedPreferences("config", 0);
        if(prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("color_" + colorType, color);
            editor.commit();
        }
    }

    /**
     * Stores one boolean per hour under "hour_" plus the number; hour 7 is stored as "hour_7", and
     * getHour returns false for any hour never set.
     */
    public static void setHour(Context context, int hour, boolean isSelected){
        try{
            PrefsHelper.getInstance(context).putBoolean("hour_" + hour, isSelected);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static boolean getHour(Context context, int hour){
        boolean isOK = false;
        try{
            isOK = PrefsHelper.getInstance(context).getBoolean("hour_" + hour, false);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return isOK;
    }

    /**
     * Only ever writes true; no method in this class writes false to "IsLogin".
     */
    public static void markLoggedIn(Context context) {
        try{
            PrefsHelper.getInstance(context).putBoolean("IsLogin", true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "IsHour" is a single flag, separate from the numbered "hour_" keys and from "isHourDialog".
     */
    public static void setIsHour(Context context, boolean isHour){
        try{
            PrefsHelper.getInstance(context).putBoolean("IsHour", isHour);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static boolean getIsHour(Context context){
        boolean value = false;
        try{
            value = PrefsHelper.getInstance(context).getBoolean("IsHour", false);
        }catch(Exception e){
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The stored key is literally "getColorType"; this setter and getColorType share that string,
     * and BackgroundHelper.applyTheme reads the result to pick theme colors.
     */
    public static void setColorType(Context context, int colorType){	//颜色类型
        try{
            PrefsHelper.getInstance(context).putInt("getColorType", colorType);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * A failed read returns the default 0, so an unreadable store falls back to color type 0.
     */
    public static int getColorType(Context context){
        int result = 0;
        try{
            result = PrefsHelper.getInstance(context).getInt("getColorType", 0);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }



    public static int getStartDay(Context context){
        int result = 0;
        try{
            result = PrefsHelper.getInstance(context).getInt("StartDay", 0);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
    /**
     * The key "StartlastDay" differs from the "StartDay" key of getStartDay only by the inserted
     * "last"; both spellings must stay as they are to find saved values.
     */
    public static int getStartLastDay(Context context){
        int result = 0;
        try{
            result = PrefsHelper.getInstance(context).getInt("StartlastDay", 0);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static void setDelClock(Context context,  boolean isDel){
        try{
            PrefsHelper.getInstance(context).putBoolean("isDelClock", isDel);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static boolean getDelClock(Context context){
        boolean result = false;
        try{
            result = PrefsHelper.getInstance(context).getBoolean("isDelClock", false);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The key is spelled "virbate", and getVibrate reads the same string; changing only one side
     * would split the stored value.
     */
    public static void setVibrate(Context context, boolean isVirbate){ //设置默认情况下震动提醒
        try{
            PrefsHelper.getInstance(context).putBoolean("virbate", isVirbate);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static boolean getVibrate(Context context){
        boolean result = false;
        try{
            result = PrefsHelper.getInstance(context).getBoolean("virbate", false);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
    /**
     * The missing-key default is true, but an exception yields false. A store with nothing saved
     * reads as on, while a read failure reads as off.
     */
    public static boolean getAutoBakData(Context context){
        boolean result;
        try{
            result = PrefsHelper.getInstance(context).getBoolean("isAutoBakData", true);
        }catch(Exception e){
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static void setDelay(Context context, boolean isDelay){		//设置默认情况下延迟提醒
        try{
            PrefsHelper.getInstance(context).putBoolean("delay", isDelay);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static boolean getDelay(Context context){
        boolean result = false;
        try{
            result = PrefsHelper.getInstance(context).getBoolean("delay", false);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * "notify" is its own key; the no-clear behaviour is kept separately under "isNotifyNoClear".
     */
    public static void setNotify(Context context, boolean isNotify){
        try{
            PrefsHelper.getInstance(context).putBoolean("notify", isNotify);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static boolean getNotify(Context context){
        boolean result = false;
        try{
            result = PrefsHelper.getInstance(context).getBoolean("notify", false);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Setter and getter both use the all-lowercase key "huadongcloseclock".
     */
    public static void setHuadongCloseClock(Context context, boolean issetHuadongCloseClock){	//滑动关闭
        try{
            PrefsHelper.getInstance(context).putBoolean("huadongcloseclock", issetHuadongCloseClock);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static boolean getHuadongCloseClock(Context context){
        boolean result =  false;
        try{
            result = PrefsHelper.getInstance(context).getBoolean("huadongcloseclock", false);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static void setNotifyNoClear(Context context, boolean isNoClear){
        try{
            PrefsHelper.getInstance(context).putBoolean("isNotifyNoClear", isNoClear);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static boolean getNotifyNoClear(Context context){
        boolean result = false;
        try{
            result = PrefsHelper.getInstance(context).getBoolean("isNotifyNoClear", false);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static void setWeatherTs(Context context, boolean isWeatherTs){
        try{
            PrefsHelper.getInstance(context).putBoolean("isWeatherTs", isWeatherTs);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static boolean getWeatherTs(Context context){
        boolean result = false;
        try{
            result = PrefsHelper.getInstance(context).getBoolean("isWeatherTs", false);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Does not remove the key; it stores 1, so "DeleteType" afterwards reads as 1 whatever it held
     * before.
     */
    public static void resetDeleteType(Context context) {
        try{
            PrefsHelper.getInstance(context).putInt("DeleteType", 1);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static int getEventIndex(Context context) {
        int result = 0;
        try{
            result = PrefsHelper.getInstance(context).getInt("EventIndex", 0);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Stores the image path that BackgroundHelper later checks for readability and decodes; an
     * empty string is treated there as no image.
     */
    public static void setBgImgFile(Context context, String bgImgFile) {
        try{
            PrefsHelper.getInstance(context).putString("BgImgFile", bgImgFile);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each backup file path has its own key, and all three getters return the empty string when
     * the key is unset or reading fails.
     */
    public static String getBakLogFile(Context context) {
        String result = "";
        try{
            result = PrefsHelper.getInstance(context).getString("BakLogFile", "");
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static String getBakClockFile(Context context) {
        String result = "";
        try{
            result = PrefsHelper.getInstance(context).getString("BakClockFile", "");
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static String getBakAccountFile(Context context) {
        String result = "";
        try{
            result = PrefsHelper.getInstance(context).getString("BakAccountFile", "");
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static String getUpdateInfo(Context context) {
        String result = "";
        try{
            result = PrefsHelper.getInstance(context).getString("UpdateInfo", "");
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Keys are "dayex_" plus the index, a set separate from the "day_" keys of setDay: index 2
     * here writes "dayex_2", while setDay with index 2 writes "day_2".
     */
    public static void setDayEx(Context context, int i, boolean b) {
        try{
            PrefsHelper.getInstance(context).putBoolean("dayex_" + i, b);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static boolean getDayEx(Context context, int i) {
        boolean isOK = false;
        try{
            isOK = PrefsHelper.getInstance(context).getBoolean("dayex_" + i, false);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return isOK;
    }

    public static void setDay(Context context, int i, boolean b) {
        try{
            PrefsHelper.getInstance(context).putBoolean("day_" + i, b);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false for any index never written.
     */
    public static boolean getDay(Context context, int i) {
        boolean isOK = false;
        try{
            isOK = PrefsHelper.getInstance(context).getBoolean("day_" + i, false);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return isOK;
    }

    /**
     * Returns the empty default when no image was chosen or reading fails; BackgroundHelper treats
     * an empty value as no background image.
     */
    public static String getBgImgFile(Context context) {
        String result = "";
        try{
            result = PrefsHelper.getInstance(context).getString("BgImgFile", "");
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * User number, password and code are three independent string keys, and setting one leaves the
     * others unchanged.
     */
    public static void setUserNo(Context context, String UserNo) {
        try{
            PrefsHelper.getInstance(context).putString("UserNo", UserNo);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static String getUserNo(Context context) {
        String result = "";
        try{
            result = PrefsHelper.getInstance(context).getString("UserNo", "");
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static void setUserPwd(Context context, String UserPwd) {
        try{
            PrefsHelper.getInstance(context).putString("UserPwd", UserPwd);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static String getUserPwd(Context context) {
        String result = "";
        try{
            result = PrefsHelper.getInstance(context).getString("UserPwd", "");
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static void setUserCode(Context context, String UserCode) {
        try{
            PrefsHelper.getInstance(context).putString("UserCode", UserCode);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static String getUserCode(Context context) {
        String result = "";
        try{
            result = PrefsHelper.getInstance(context).getString("UserCode", "");
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static void setApkToken(Context context, String Apktoken) {
        try{
            PrefsHelper.getInstance(context).putString("Apktoken", Apktoken);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void setHourDialog(Context context, boolean bool) {
        try{
            PrefsHelper.getInstance(context).putBoolean("isHourDialog", bool);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The missing-key default is true, but the local starts as false, so a read failure returns
     * false instead.
     */
    public static boolean getHourDialog(Context context) {
        boolean isOK = false;
        try {
            isOK = PrefsHelper.getInstance(context).getBoolean("isHourDialog", true);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return isOK;
    }

    /**
     * Returns 0 when no count is stored or the read fails.
     */
    public static int getUsingCount(Context context) {
        int result = 0;
        try{
            result = PrefsHelper.getInstance(context).getInt("UsingCount", 0);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
