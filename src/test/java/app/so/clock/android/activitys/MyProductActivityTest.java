/*
 * Checks the products screen: the list count, an icon loaded from its URL, and what a tap does
 * depending on whether the app is installed and whether its download is running. install()
 * registers a bare package with the shadow package manager, so the screen treats that package as
 * installed.
 */
package app.so.clock.android.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import app.so.clock.android.R;
import app.so.clock.android.update.ProductItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyProductActivityTest extends ShellTestBase {

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void productsListInstallStateAndActions() throws Exception {
        MainClockActivity home = (MainClockActivity) launch().getLocalActivityManager().getCurrentActivity();
        home.findViewById(R.id.btn_product).performClick();
        MyProductActivity products = started(home, MyProductActivity.class);
        ListView list = products.findViewById(R.id.com_listview);
        // The message explains the count: eight entries built in plus two fetched from the update
        // server.
        assertEquals("8 built in and 2 from the update server", 10, list.getCount());
        ProductItem note = products.items.get(8);
        assertEquals("悠米便签", note.title);
        assertEquals("桌面便签,随手记下要做的事", note.summary);
        // Building the row view starts the icon load; waitFor then polls until the drawable is
        // set.
        list.getAdapter().getView(8, null, list);
        waitFor(() -> note.drawable != null);
        // The icon must not be the placeholder resource, so it came from the download.
        assertNotEquals("the icon came from its URL", R.drawable.noimg, shadowOf(note.drawable).getCreatedFromResId());

        install("com.www.so.somusic");
        // For an installed app the tap launches its activity directly instead of offering a
        // download.
        tapItem(list, "悠米铃声");
        Intent launchApp = shadowOf(products).getNextStartedActivity();
        assertEquals("com.www.so.somusic", launchApp.getComponent().getPackageName());
        assertEquals("com.www.so.somusic.TabBarActivity", launchApp.getComponent().getClassName());

        install("com.www.so.sobook");
        tapItem(list, "悠米书架");
        // An installed app still offers a download, asking to confirm fetching the latest version.
        assertEquals("你已经安装过[悠米书架]了，确定下载最新版本吗?", latestMessage());

        tapItem(list, "悠米便签");
        assertEquals("你确定下载[悠米便签]吗?", latestMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming starts the download service with the app's URL as an extra.
        assertEquals("http://203.0.113.10:33336/datas/sonote.apk", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getStringExtra("app.so.util.thread.DownAppServer.url"));
        tapItem(list, "悠米便签");
        // A second tap while that download runs only reports it as in progress.
        assertEquals("下载[悠米便签]正在进行中", latestMessage());
    }
}
