package app.so.clock.android.update;

import app.so.clock.android.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UpdateCheckerTest extends AppTestBase {

    @Test
    public void updateXmlIsReadIntoTheAdvertAndProducts() {
        // ver maps to version, name to title, info to message, updateurl and bakupdateurl to the
        // two URLs, and flag to downloadMode. size and open are present but not checked.
        UpdateInfo info = UpdateChecker.parseUpdateXml("<data><update><ver>106</ver><name>新版本</name>"
                + "<info>说明</info><updateurl>http://a/x.apk</updateurl><bakupdateurl>http://b/x.apk</bakupdateurl>"
                + "<size>12</size><flag>1</flag><open>1</open><pinpaiurl>http://c/</pinpaiurl></update>"
                + "<list><entity><id>3</id><name>P</name><pkname>p.k</pkname><info>i</info><url>http://a/p.apk</url>"
                + "<iconurl>http://a/p.png</iconurl><classname>p.k.Main</classname></entity></list></data>");
        assertEquals(106, info.version);
        assertEquals("新版本", info.title);
        assertEquals("说明", info.message);
        assertEquals("http://a/x.apk", info.downloadUrl);
        assertEquals("http://b/x.apk", info.backupUrl);
        assertEquals(1, info.downloadMode);
        assertEquals("http://c/", info.pinPaiUrl);
        assertEquals(1, info.products.size());
        ProductItem p = info.products.get(0);
        assertEquals("P", p.title);
        assertEquals("p.k", p.packageName);
        assertEquals("i", p.summary);
        assertEquals("http://a/p.apk", p.apkUrl);
        assertEquals("http://a/p.png", p.iconUrl);
        assertEquals("p.k.Main", p.activityName);
    }

    @Test
    public void brokenOrEmptyXmlGivesAnEmptyAnswer() {
        // Empty input, cut-off XML and a root with no children must not throw. Each gives a null
        // URL and an empty, non-null product list.
        for (String xml : new String[] {"", "<data><update><ver>1", "<data/>"}) {
            UpdateInfo info = UpdateChecker.parseUpdateXml(xml);
            assertNull(info.downloadUrl);
            assertTrue(info.products.isEmpty());
        }
    }
}
