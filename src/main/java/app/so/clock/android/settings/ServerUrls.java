/*
 * Holds server endpoint addresses as public static strings: a primary host set, with some
 * endpoints built from a shared base, plus an alternate host set.
 */
package app.so.clock.android.settings;

public final class ServerUrls {
    public static String  timeUrl = "http://203.0.113.10:33338/Time/";

    /**
     * Derived fields are concatenated once during class initialization, so reassigning timeUrl or
     * baseUrl later leaves updateUrl, statUrl and the other derived values unchanged.
     */
    public static String  updateUrl = timeUrl + "Update.aspx";

    public static String  statUrl = timeUrl + "Stat.aspx";
    public static String  baseUrl = "http://203.0.113.10:33336/updata/";
    public static String  registerUrl = baseUrl + "regesit.aspx";
    public static String  loginUrl = baseUrl + "login.aspx";
    public static String  submitDataUrl = baseUrl + "SubmitData.aspx";
    public static String  getDataUrl = baseUrl + "GetData.aspx";
    public static String  musicInfoUrl = "http://203.0.113.10:33336/GetMusicInfo.aspx";
    public static String  downUrl = "http://203.0.113.10:33336/Time/Down.aspx";


    public static String  adviceUrl = baseUrl + "Advice.aspx";

    public static String  notesUrl = baseUrl + "GetNotes.aspx";

    public static String  adviceListUrl = baseUrl + "GetAdviceList.aspx";
    public static int apiVersion = 1;


    /**
     * The alternate set covers only the time, update, music-info and download endpoints shown
     * below.
     */
    public static String  alternateTimeUrl = "http://www.clockhost.example:33338/Time/";

    public static String  alternateUpdateUrl = alternateTimeUrl + "update.aspx";

    public static String  alternateMusicInfoUrl = "http://www.clockhost.example:33336/GetMusicInfo.aspx";
    public static String  alternateDownUrl = "http://www.clockhost.example:33336/Time/Down.aspx";

}
