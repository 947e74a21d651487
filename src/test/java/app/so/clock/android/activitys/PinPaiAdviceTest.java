/*
 * Tests two screens reached from the help list on the fourth tab: the brand web page and the
 * feedback form. Each test launches the app through the base class, switches tabs, taps a list row
 * by its label and takes the activity that row started. The brand test calls the WebViewClient
 * callbacks by hand, because Robolectric's WebView loads nothing. With those calls it checks the
 * refresh and home buttons, the start of the download service and the fallback to a browser. The
 * feedback test submits twice and reads what was posted from a static list on a stub class,
 * reached by reflection.
 */
package app.so.clock.android.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import app.so.clock.android.R;
import app.so.clock.android.note.AdviceListActivity;
import app.so.util.thread.DownAppServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brand page and the feedback form, both reached from the settings tab. */
public class PinPaiAdviceTest extends ShellTestBase {
    /**
     * TabBarActivityTest expects the launch update check to store this same address as the brand
     * page URL.
     */
    private static final String HOME = "http://www.clockhost.example:33336/pinpai/index.html";

    @Test
    public void brandPageLoadsAndDownloadsLinkedPackages() throws Exception {
        // In TabBarActivityTest, btn_tag4 is shown to open HelpActivity, whose list holds the
        // brand and feedback rows.
        Activity help = tab(launch(), R.id.btn_tag4);
        tapItem((ListView) help.findViewById(R.id.com_listview), "品牌");
        PinPaiActivity page = started(help, PinPaiActivity.class);
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(HOME, shadow.getLastLoadedUrl());
        View refresh = page.findViewById(R.id.btn_refresh);
        View home = page.findViewById(R.id.btn_cancel);
        // The shadow WebView never calls back on its own, so the test calls onPageFinished itself
        // to end the loading state, and idle() runs whatever that posted.
        assertFalse("spins while loading", refresh.isClickable());
        shadow.getWebViewClient().onPageFinished(web, HOME);
        idle();
        assertTrue(refresh.isClickable());

        String news = "http://www.clockhost.example:33336/pinpai/news.html";
        // loadUrl only records the address on the shadow, so onPageStarted must also be called for
        // the page to react to the new URL.
        web.loadUrl(news);
        shadow.getWebViewClient().onPageStarted(web, news, null);
        idle();
        assertEquals(View.VISIBLE, home.getVisibility());
        // Clicking home reloads HOME and hides the button again, so both the last loaded URL and
        // the visibility are checked.
        home.performClick();
        assertEquals(HOME, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, home.getVisibility());

        // An .apk link is not shown as a page: onPageStarted with it starts DownAppServer with the
        // link in an extra and shows a toast.
        String apk = "http://203.0.113.10:33336/datas/soclock.apk";
        shadow.getWebViewClient().onPageStarted(web, apk, null);
        idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownAppServer.class.getName(), service.getComponent().getClassName());
        assertEquals(apk, service.getStringExtra("app.so.util.thread.DownAppServer.url"));
        assertEquals("开始下载,请等待", ShadowToast.getTextOfLatestToast());
        // The page reacts to the service's failure broadcast by opening the same link with
        // ACTION_VIEW; idle() delivers the broadcast first.
        page.sendBroadcast(new Intent("app.so.util.thread.DownAppServer.downpppfail"));
        idle();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("a failed download goes to the browser", apk, browser.getDataString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackIsPostedAndThanked() throws Exception {
        Activity help = tab(launch(), R.id.btn_tag4);
        tapItem((ListView) help.findViewById(R.id.com_listview), "我的反馈");
        AdviceListActivity feedbacks = started(help, AdviceListActivity.class);
        // btn_ok on the feedback list opens the empty form.
        feedbacks.findViewById(R.id.btn_ok).performClick();
        AdviceActivity form = started(feedbacks, AdviceActivity.class);

        ((EditText) form.findViewById(R.id.txt_info)).setText("好");
        // A one-character text is refused with a prompt, so the later wait for exactly one post
        // also shows the short text was never sent.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入你的忠实意见", latestMessage());

        ((EditText) form.findViewById(R.id.txt_info)).setText("希望增加农历生日提醒");
        form.findViewById(R.id.btn_submit).performClick();
        // The post is made off the main thread, so the stub's list is polled until it fills
        // instead of being read at once.
        List<Map<String, String>> posted = ReflectionHelpers.getStaticField(
                Class.forName("app.so.stubs.UpdateStub"), "ADVICES");
        waitFor(() -> posted.size() == 1);
        assertEquals("希望增加农历生日提醒", posted.get(0).get("info"));
        assertEquals("希望增加农历生日提醒", posted.get(0).get("body"));
        // The thanks dialog comes after a delay; advancing the main looper three seconds of fake
        // time brings it up without real sleeping.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("意见提交成功,感谢你的参与", latestMessage());
        // Confirming the thanks closes the form.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
    }
}
