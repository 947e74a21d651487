/*
 * Copies the app's alarm, clock, music, bill, note and memo rows from SQLite into XML text files
 * on external storage, and reads those files back into the database. backupAll writes the alarm
 * file itself, calls exportClocks and exportAccounts for the other two files, and then writes a
 * small manifest XML that lists all three paths. restoreAll reads that manifest through
 * readBackupManifest, restores the clock file itself, and then passes the same TextTriple to
 * restoreAccounts and restoreBlogs. Each restore looks first for a path kept in Preferences and
 * falls back to the manifest entry. Writers and readers match records by lowercase element names,
 * so both sides must change together.
 */
package app.so.clock.android.activitys;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import app.so.clock.android.R;
import app.so.clock.android.dao.AlarmDao;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.dao.MemoDao;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Alarm;
import app.so.clock.android.model.Bill;
import app.so.clock.android.model.ClockEntity;
import app.so.clock.android.model.ClockMusic;
import app.so.clock.android.model.Memo;
import app.so.clock.android.model.Note;
import app.so.clock.android.settings.Preferences;
import app.so.util.common.DialogUtils;
import app.so.util.common.NumberUtils;
import app.so.util.common.PrefsHelper;
import app.so.util.file.FileStorage;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Every member is static, so the class keeps no state in memory. Backup and restore share state
 * only through storage: the manifest file, the timestamped backup files it names, and the three
 * path preferences (BakLogFile, BakClockFile, BakAccountFile) that the export steps write. The
 * element names of the manifest (logbak, clockbak, accountbak) and of every record section must be
 * the same in the writers and in the parsers. If they differ, the data is silently skipped on
 * restore.
 */
public final class DataBackupRestore {

    // Reads the index file that lists the log, account and clock backup files.
    private static TextTriple readBackupManifest() {
        // The triple's slots are first for the alarm (log) file, second for the account file and
        // third for the clock file. The method returns null, not an empty triple, when the
        // manifest is absent, unreadable, empty or unparsable, or when its root has no child
        // nodes. A triple is returned as soon as the root has at least one child, even if none of
        // the three known names appear. In that case the unmatched slots keep whatever a new
        // TextTriple starts with.
        TextTriple info = new TextTriple();
        // The path is the external storage root, then FileStorage.FOLDER, then a fixed
        // Blog/data_bak.txt tail. backupAll builds the same string to delete the old manifest
        // before writing a new one. If the two strings drift apart, the stale manifest is never
        // removed and restore may keep reading it.
        String bakFolder = Environment.getExternalStorageDirectory().getPath() + "/"
                + FileStorage.FOLDER + "/Blog/data_bak.txt";
        // canReadFile guards the read, and readFile can still yield null, which is checked next.
        // Either failure falls through to the null return at the end, the same result as a
        // manifest that was never written.
        if (FileStorage.canReadFile(bakFolder)) {
            byte[] ib = FileStorage.readFile(bakFolder);
            if (ib != null) {
                // The bytes are decoded with the platform default charset, which on Android is
                // UTF-8. backupAll encodes the manifest with getBytes() under that same default,
                // so paths with non-ASCII characters survive the round trip on one device.
                String xml = new String(ib);
                try {
                    // An empty file is skipped before parsing, because an empty input makes the
                    // XML parser throw. Skipping it lets the method reach the plain null return
                    // instead of logging an error.
                    if (!xml.equals("")) {
                        // The parser reads from a StringReader, so it sees characters that are
                        // already decoded. Any encoding declaration inside the text therefore has
                        // no effect on how the bytes were turned into text.
                        StringReader read = new StringReader(xml);
                        InputSource source = new InputSource(read);
                        // A new factory and builder are created on every call, using default
                        // settings. With those settings the parser is not namespace-aware, so
                        // getNodeName returns each tag exactly as it appears in the file.
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        Document doc = builder.parse(source);
                        Element root = doc.getDocumentElement();
                        NodeList docnodeList = null;
                        // A parsed Document normally has a root element. The null guard keeps the
                        // later getChildNodes call from running on null if it does not.
                        if (root != null) {
                            docnodeList = root.getChildNodes();
                        }
                        if (docnodeList != null) {
                            // The variable named json holds the number of direct children of the
                            // root, and that count includes whitespace text nodes. For example,
                            // "<data> <logbak>p</logbak></data>" has two children: a "#text" node
                            // and the logbak element. The text node's name matches no case below,
                            // so it is ignored.
                            int json = docnodeList.getLength();
                            if (json > 0) {
                                for (int docInd = 0; docInd < json; docInd++) {
                                    Node resultDoc = docnodeList.item(docInd);
                                    if (resultDoc != null) {
                                        // Names are lowercased before they are compared, so
                                        // ClockBak or CLOCKBAK also match. If an element appears
                                        // twice, the later one wins, because each match overwrites
                                        // the slot. restoreAll reads third for clocks,
                                        // restoreAccounts reads second and restoreBlogs reads
                                        // first, so this mapping must stay in line with theirs.
                                        if (resultDoc.getNodeName().toLowerCase().equals("clockbak")) {
                                            // getTextContent joins the text of all descendants. A
                                            // plain "<clockbak>path</clockbak>", as backupAll
                                            // writes it, yields exactly the path string.
                                            info.third = resultDoc.getTextContent();
                                        } else if (resultDoc.getNodeName().toLowerCase()
                                                .equals("logbak")) {
                                            info.first = resultDoc.getTextContent();
                                        } else if (resultDoc.getNodeName().toLowerCase()
                                                .equals("accountbak")) {
                                            info.second = resultDoc.getTextContent();
                                        }
                                    }
                                }
                                // This is the only place a non-null triple comes back. Reaching it
                                // requires a non-empty file, a successful parse, a root element
                                // and at least one child node.
                                return info;
                            }
                        }

                    }
                } catch (IOException e) {
                    // Each failure is only logged under the LoadXml tag and then falls through to
                    // the null return. A caller therefore cannot tell a damaged manifest from one
                    // that was never written; both produce the same alert in restoreAll.
                    Log.e("LoadXml", e.getMessage());
                } catch (SAXException e) {
                    Log.e("LoadXml", e.getMessage());
                } catch (ParserConfigurationException e) {
                    Log.e("LoadXml", e.getMessage());
                } catch (Exception e) {
                    // The general Exception branch also catches runtime exceptions raised while
                    // the node list is walked. Those cases likewise end in the null return.
                    Log.e("LoadXml", e.getMessage());
                }
            }
        }
        // null is the result for every failed path. restoreAll treats it as "no backup" and
        // restores nothing, even when path preferences are set.
        return null;
    }

    /**
     * Runs the whole restore and shows exactly one alert when storage and the manifest are
     * present. First the manifest is loaded, then the clock and music sections from the clock file
     * are restored here, then restoreAccounts and restoreBlogs run in that order. The final
     * message depends on whether all three steps reported success. Records are saved as they are
     * parsed, so the database is changed step by step, not all at once.
     */
    public static void restoreAll(Context context) {
        // When external storage is not mounted, nothing is read and the no-storage alert in the
        // outer else branch is shown instead.
        if (FileStorage.isExternalStorageMounted()) {
            // The manifest is read before any record file. Its absence ends the restore early with
            // the "no backup or damaged" alert and skips all three restore steps.
            TextTriple info = readBackupManifest();
            if (info != null) {
                // Cleared when a backup file fails to parse, so a damaged backup is not reported
                // as restored.
                boolean restored = true;
                if (FileStorage.isExternalStorageMounted()) {
                    // The same database handle is passed to every save call for clocks and music
                    // in this method. restoreAccounts and restoreBlogs each fetch their own handle
                    // through DatabaseHelper.
                    SQLiteDatabase db = DatabaseHelper.getDatabase(context);
                    // The stored preference takes priority over the manifest. For example, if the
                    // preference holds path A and the manifest's clockbak holds path B, path A is
                    // used. Path B is used only when the preference is null or the empty string.
                    String fileName = Preferences.getBakClockFile(context);
                    if (fileName == null || fileName.equals("")) {
                        if (info != null) {
                            fileName = info.third;
                        }
                    }
                    // A null path skips the clock restore without an alert and leaves restored
                    // true. The final message then depends only on the account and blog steps.
                    if (fileName != null) {
                        // An unreadable clock file is skipped in the same way, without changing
                        // restored. Only an exception during parsing or saving clears the flag.
                        if (FileStorage.canReadFile(fileName)) {
                            byte[] ib = FileStorage.readFile(fileName);
                            if (ib != null) {
                                // The text is decoded with the default charset, UTF-8 on Android,
                                // which matches how exportClocks encoded it with getBytes().
                                String xml = new String(ib);
                                try {
                                    // An empty clock file is skipped without parsing, so it counts
                                    // as success rather than damage.
                                    if (!xml.equals("")) {
                                        StringReader read = new StringReader(xml);
                                        InputSource source = new InputSource(read);
                                        DocumentBuilderFactory factory = DocumentBuilderFactory
                                                .newInstance();
                                        DocumentBuilder builder = factory.newDocumentBuilder();
                                        // A malformed file throws SAXException here, before any
                                        // record is saved. The handler below then clears restored.
                                        Document doc = builder.parse(source);
                                        Element root = doc.getDocumentElement();
                                        NodeList docnodeList = null;
                                        if (root != null) {
                                            docnodeList = root.getChildNodes();
                                        }
                                        if (docnodeList != null) {
                                            int json = docnodeList.getLength();
                                            if (json > 0) {
                                                // The loop walks the root's children in document
                                                // order and acts on just two section names, clock
                                                // and musicinfo. exportClocks writes clock first, so
                                                // clock records are saved before music records.
                                                // Whitespace text nodes and unknown sections are
                                                // passed over.
                                                for (int docInd = 0; docInd < json; docInd++) {
                                                    Node resultDoc = docnodeList.item(docInd);
                                                    if (resultDoc != null) {
                                                        // A clock section holds one body element per
                                                        // ClockEntity. Each body is turned into a new object
                                                        // and saved before the next body is read.
                                                        if (resultDoc.getNodeName()
                                                                .toLowerCase().equals("clock")) {
                                                            NodeList ch = resultDoc
                                                                    .getChildNodes();
                                                            if (ch != null) {
                                                                int chlen = ch.getLength();
                                                                if (chlen > 0) {
                                                                    // The section's children include whitespace text
                                                                    // nodes between bodies. Only nodes named body are
                                                                    // processed.
                                                                    for (int c = 0; c < chlen; c++) {
                                                                        Node cd = ch.item(c);
                                                                        if (cd != null) {
                                                                            // Lowercasing makes body, Body and BODY all match,
                                                                            // in line with the other name checks in this class.
                                                                            if (cd.getNodeName()
                                                                                    .toLowerCase()
                                                                                    .equals("body")) {
                                                                                NodeList docch = cd
                                                                                        .getChildNodes();
                                                                                if (docch != null) {
                                                                                    int chmaxlen = docch
                                                                                            .getLength();
                                                                                    // A body with no child nodes at all is skipped, so
                                                                                    // "<body/>" saves nothing. A body that holds only
                                                                                    // whitespace still has one text child, so it
                                                                                    // produces a ClockEntity with only its starting
                                                                                    // values and that entity is saved.
                                                                                    if (chmaxlen > 0) {
                                                                                        // A new entity is made per body, so values from one
                                                                                        // record never carry into the next.
                                                                                        ClockEntity cli = new ClockEntity();
                                                                                        // The bound is read again on each pass. It stays
                                                                                        // equal to chmaxlen because the node list is not
                                                                                        // changed inside the loop.
                                                                                        for (int cx = 0; cx < docch
                                                                                                .getLength(); cx++) {
                                                                                            Node subNode = docch
                                                                                                    .item(cx);
                                                                                            // Each child is matched by its lowercased name
                                                                                            // against the names exportClocks writes. Names that
                                                                                            // match nothing, including "#text", are ignored.
                                                                                            // Fields with no matching element keep the value a
                                                                                            // new ClockEntity starts with.
                                                                                            if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("id")) {
                                                                                                // Numeric fields go through NumberUtils.parseIntOr
                                                                                                // with 0 passed as the fallback value. For example,
                                                                                                // "<id>12</id>" sets id to 12.
                                                                                                cli.id = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("title")
                                                                                                    || subNode
                                                                                                            .getNodeName()
                                                                                                            .toLowerCase()
                                                                                                            .equals("name")) {
                                                                                                // Both title and name are accepted for the title.
                                                                                                // exportClocks writes only title. If a body held
                                                                                                // both, the later element would win, since each
                                                                                                // match overwrites the field.
                                                                                                cli.title = subNode
                                                                                                        .getTextContent();
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("info")) {
                                                                                                // Text fields take the parsed text directly.
                                                                                                // Entities such as &lt; and &amp; that escapeXml
                                                                                                // wrote come back as < and &, because the parser
                                                                                                // decodes them.
                                                                                                cli.info = subNode
                                                                                                        .getTextContent();
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("actionid")) {
                                                                                                // The remaining numeric elements follow one pattern:
                                                                                                // the lowercase element name maps to one field and
                                                                                                // is parsed with fallback 0. The pairs must match
                                                                                                // exportClocks exactly, because a misspelled name on
                                                                                                // either side leaves the field at its starting value
                                                                                                // and gives no error.
                                                                                                cli.actionId = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("class")) {
                                                                                                // The element is named class, while the Java field
                                                                                                // is clazz, because class is a reserved word in
                                                                                                // Java.
                                                                                                cli.clazz = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("clockcount")) {
                                                                                                cli.clockCount = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("clocktimelong")) {
                                                                                                cli.clockTimeLong = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("year")) {
                                                                                                // year, month, day, hour and second map to
                                                                                                // same-named fields.
                                                                                                cli.year = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("month")) {
                                                                                                cli.month = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("day")) {
                                                                                                cli.day = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("hour")) {
                                                                                                cli.hour = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("minite")) {
                                                                                                // The element minite feeds the minute field.
                                                                                                // exportClocks writes minute under this same
                                                                                                // spelling, so the spelling must stay as it is on
                                                                                                // both sides.
                                                                                                cli.minute = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("second")) {
                                                                                                cli.second = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("yearex")) {
                                                                                                // The fields ending in Ex (yearex, monthex, dayex,
                                                                                                // hourex, secondex) each map to the field of the
                                                                                                // same stem plus Ex.
                                                                                                cli.yearEx = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("monthex")) {
                                                                                                cli.monthEx = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("dayex")) {
                                                                                                cli.dayEx = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("hourex")) {
                                                                                                cli.hourEx = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("miniteex")) {
                                                                                                // miniteex is the one Ex element that does not map
                                                                                                // to a same-stem field; it fills countdownMinutes.
                                                                                                // The export writes countdownMinutes under miniteex,
                                                                                                // so the two stay paired.
                                                                                                cli.countdownMinutes = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("secondex")) {
                                                                                                cli.secondEx = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("flag")) {
                                                                                                cli.flag = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("interver")) {
                                                                                                // The element interver fills interval, istiqian
                                                                                                // fills workDays and tiqiantime fills restDays.
                                                                                                // These pairings are the same ones exportClocks
                                                                                                // writes.
                                                                                                cli.interval = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("istiqian")) {
                                                                                                cli.workDays = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("tiqiantime")) {
                                                                                                cli.restDays = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("des")) {
                                                                                                // des is kept as text without parsing, like title
                                                                                                // and info.
                                                                                                cli.des = subNode
                                                                                                        .getTextContent();
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("musicid")) {
                                                                                                cli.musicId = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("musicindex")) {
                                                                                                cli.musicIndex = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("musicname")) {
                                                                                                // musicname is the only music-related clock field
                                                                                                // kept as text. musicid, musicindex and
                                                                                                // musicplaytype are parsed as numbers.
                                                                                                cli.musicName = subNode
                                                                                                        .getTextContent();
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("musicplaytype")) {
                                                                                                cli.musicPlayType = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("wkday")) {
                                                                                                // The element wkday fills weekDay; this spelling
                                                                                                // matches the export.
                                                                                                cli.weekDay = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("type")) {
                                                                                                cli.type = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("shock")) {
                                                                                                cli.shock = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("status")) {
                                                                                                cli.status = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("timecount")) {
                                                                                                cli.timeCount = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            }
                                                                                        }
                                                                                        // Save is called once per body, after all of its
                                                                                        // children have been read. The id comes from the
                                                                                        // file, so the saved entity carries the backed-up
                                                                                        // id. How an existing row with that id is handled is
                                                                                        // left to ClockInfoManager.save.
                                                                                        ClockInfoManager
                                                                                                .save(
                                                                                                        cli,
                                                                                                        db);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } else if (resultDoc.getNodeName()
                                                                .toLowerCase()
                                                                .equals("musicinfo")) {
                                                            // A musicinfo section is walked with the same
                                                            // body-per-record structure as the clock section and
                                                            // builds ClockMusic objects.
                                                            NodeList ch = resultDoc
                                                                    .getChildNodes();
                                                            if (ch != null) {
                                                                int chlen = ch.getLength();
                                                                if (chlen > 0) {
                                                                    for (int c = 0; c < chlen; c++) {
                                                                        Node cd = ch.item(c);
                                                                        if (cd != null) {
                                                                            if (cd.getNodeName()
                                                                                    .toLowerCase()
                                                                                    .equals("body")) {
                                                                                NodeList docch = cd
                                                                                        .getChildNodes();
                                                                                if (docch != null) {
                                                                                    int chmaxlen = docch
                                                                                            .getLength();
                                                                                    if (chmaxlen > 0) {
                                                                                        // The variable is named cli as in the clock branch,
                                                                                        // but here it holds a ClockMusic. The two are kept
                                                                                        // apart by separate blocks.
                                                                                        ClockMusic cli = new ClockMusic();
                                                                                        for (int cx = 0; cx < docch
                                                                                                .getLength(); cx++) {
                                                                                            Node subNode = docch
                                                                                                    .item(cx);
                                                                                            if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("id")) {
                                                                                                // Only id, clockid, sort, type and musicid are read,
                                                                                                // the same five fields exportClocks writes for each
                                                                                                // music row. All five are parsed with fallback 0.
                                                                                                cli.id = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("clockid")) {
                                                                                                // clockId is restored exactly as written in the
                                                                                                // file, along with the clock's own id. The link
                                                                                                // between the two is therefore kept as it was at
                                                                                                // backup time.
                                                                                                cli.clockId = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("sort")) {
                                                                                                cli.sort = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("type")) {
                                                                                                cli.type = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            } else if (subNode
                                                                                                    .getNodeName()
                                                                                                    .toLowerCase()
                                                                                                    .equals("musicid")) {
                                                                                                cli.musicId = NumberUtils
                                                                                                        .parseIntOr(subNode
                                                                                                                        .getTextContent(),
                                                                                                                0);
                                                                                            }
                                                                                        }
                                                                                        // Each music record is saved as soon as its body is
                                                                                        // read.
                                                                                        MusicManager
                                                                                                .save(
                                                                                                        cli,
                                                                                                        db);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (IOException e) {
                                    // A caught failure clears restored, so the final alert reports
                                    // damage. Records already passed to save before the failure
                                    // are not undone by this method.
                                    Log.e("LoadXml", e.getMessage());
                                    restored = false;
                                } catch (SAXException e) {
                                    // A malformed clock file lands here, and the account and blog
                                    // restores still run afterwards.
                                    Log.e("LoadXml", e.getMessage());
                                    restored = false;
                                } catch (ParserConfigurationException e) {
                                    Log.e("LoadXml", e.getMessage());
                                    restored = false;
                                } catch (Exception e) {
                                    // The general Exception branch also catches runtime exceptions
                                    // thrown by the save calls or by walking the tree. Those
                                    // likewise mark the restore as failed.
                                    Log.e("LoadXml", e.getMessage());
                                    restored = false;
                                }
                            }
                        }
                    }
                } else {
                    DialogUtils.showAlert(context,
                            context.getResources().getString(R.string.app_name),
                            " 没有安装sd卡,无法恢复", null);
                }
                // The &= operator on booleans evaluates both operands, so restoreAccounts runs
                // even when the clock restore already failed. restored ends true only if all three
                // steps report success.
                restored &= restoreAccounts(context, info);
                // restoreBlogs runs last, after the account restore, again whatever the earlier
                // results were.
                restored &= restoreBlogs(context, info);
                // The success text appears only when restored is still true. Because only a caught
                // exception clears it, missing or unreadable files in all three steps still lead
                // to the success text.
                DialogUtils.showAlert(context,
                        context.getResources().getString(R.string.app_name), restored ? "数据恢复成功" : "你还没有备份过数据或者数据已经被破坏,无法恢复", null);
            } else {
                // This branch handles a null manifest: no record file is read and no database call
                // is made.
                DialogUtils.showAlert(context,
                        context.getResources().getString(R.string.app_name),
                        "你还没有备份过数据或者数据已经被破坏,无法恢复", null);
            }
        } else {
            // This branch handles storage that is not mounted at the start; neither the manifest
            // nor any record file is touched.
            DialogUtils.showAlert(context, context.getResources().getString(R.string.app_name),
                    " 没有安装sd卡,无法恢复", null);
        }
    }

    // show == 0: delete the previous backup files and report the result in a dialog
    public static void backupAll(Context context, int show) {
        // A show value other than 0 writes a new set of files without deleting old ones and
        // without an alert. This applies even to the no-storage case in the outer else.
        if (FileStorage.isExternalStorageMounted()) {
            // The manifest is read before the new files are written, so it still lists the
            // previous run's files. That earlier set is what the show == 0 branch deletes.
            TextTriple info = readBackupManifest();
            String fileName = "";
            if (info != null) {
                if (show == 0) {
                    // Each old file is deleted only if it can be read. A slot that no longer
                    // points to a file is passed over.
                    if (FileStorage.canReadFile(info.first)) {
                        FileStorage.deleteFile(info.first);
                    }
                    if (FileStorage.canReadFile(info.second)) {
                        FileStorage.deleteFile(info.second);
                    }
                    if (FileStorage.canReadFile(info.third)) {
                        FileStorage.deleteFile(info.third);
                    }
                }
            }
            if (FileStorage.isExternalStorageMounted()) {
                // The alarm backup is built in memory as one string and written in a single call.
                SQLiteDatabase db = DatabaseHelper.getDatabase(context);
                StringBuilder xmlString = new StringBuilder();
                // The declaration says UTF-8, and the bytes are produced with getBytes() under
                // Android's default UTF-8, so the declared and actual encodings agree.
                xmlString.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                xmlString.append("<data>");
                List<Alarm> memos = AlarmDao.queryAll(db);
                // With no alarm rows, no blog section is written and the file holds only
                // "<data></data>". restoreBlogs then finds no section and saves nothing.
                if (memos != null) {
                    if (memos.size() > 0) {
                        xmlString.append("<blog>");
                        // Each Alarm becomes one body. date is written as title, content as info,
                        // dateInt as day, time as time and classId as class. restoreBlogs reverses
                        // exactly this mapping.
                        for (Alarm memo : memos) {
                            xmlString.append("<body>");
                            xmlString.append("<id>" + memo.id + "</id>");
                            // Only the text fields pass through escapeXml. The numeric fields are
                            // concatenated directly, because their string forms contain no markup
                            // characters.
                            xmlString.append("<title>" + escapeXml(memo.date) + "</title>");
                            xmlString.append("<info>" + escapeXml(memo.content) + "</info>");
                            xmlString.append("<day>" + memo.dateInt + "</day>");
                            xmlString.append("<time>" + memo.time + "</time>");
                            xmlString.append("<class>" + memo.classId + "</class>");
                            xmlString.append("</body>");
                        }
                        xmlString.append("</blog>");
                    }
                }
                xmlString.append("</data>");
                // The whole document is encoded once with the platform default charset.
                byte[] bytes = xmlString.toString().getBytes();
                // The millisecond timestamp makes each file name unique, for example
                // blog_data_bak_1700000000000.txt. Each backup adds a new file instead of
                // overwriting the old one. The returned string is recorded in the preference and
                // the manifest, and a later restore uses it as a file path.
                fileName = FileStorage.saveBlogFile("blog_data_bak_"
                        + System.currentTimeMillis() + ".txt", bytes);
                try {
                    // A failure to store the preference is only printed. The backup goes on, and
                    // the manifest still records the path, so a restore can fall back on it.
                    PrefsHelper.getInstance(context).putString("BakLogFile", fileName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                DialogUtils.showAlert(context,
                        context.getResources().getString(R.string.app_name),
                        " 没有安装sd卡,无法导出", null);
            }
            // The manifest is built after all three exports have returned, because it needs their
            // paths. The paths are placed into element text without escaping.
            StringBuilder xmlString = new StringBuilder();
            // logbak gets the alarm file path. If the inner storage check failed, it gets the
            // empty string fileName started with.
            xmlString.append("<data>").append("<logbak>" + fileName + "</logbak>");
            // data gathers the three paths for the alert, separated by CRLF, in the order alarm,
            // clock, account, for example "A\r\nB\r\nC". The manifest is written in a different
            // element order, which is harmless because the reader matches by name.
            String data = fileName;
            // exportClocks writes its own file and stores its own preference. It returns the empty
            // string when storage is not mounted.
            fileName = exportClocks(context);
            data += "\r\n" + fileName;
            xmlString.append("<clockbak>" + fileName + "</clockbak>");
            // exportAccounts follows the same pattern for bills, notes and memos.
            fileName = exportAccounts(context);
            data += "\r\n" + fileName;
            xmlString.append("<accountbak>" + fileName + "</accountbak>");
            xmlString.append("</data>");
            // This must be the same path readBackupManifest reads, so that the old manifest is
            // removed before the new one is saved.
            String fileUrl = Environment.getExternalStorageDirectory().getPath() + "/"
                    + FileStorage.FOLDER + "/Blog/data_bak.txt";
            if (FileStorage.canReadFile(fileUrl)) {
                FileStorage.deleteFile(fileUrl);
            }
            byte[] bytes = xmlString.toString().getBytes();
            // The manifest uses a fixed name, unlike the timestamped record files, so only one
            // manifest is meant to exist at a time.
            FileStorage.saveBlogFile("data_bak.txt", bytes);
            // The alert lists the three new paths and appears only when show is 0.
            if (show == 0) {
                DialogUtils.showAlert(context,
                        context.getResources().getString(R.string.app_name), "数据备份地址:\r\n" + data,
                        null);
            }
        } else {
            // Without storage, nothing is read or written, and the no-storage alert appears only
            // when show is 0.
            if (show == 0) {
                DialogUtils.showAlert(context,
                        context.getResources().getString(R.string.app_name), " 没有安装sd卡,无法导出", null);
            }
        }
    }

    /**
     * Restores Alarm rows from the blog section of the alarm file. It returns false only when an
     * exception is caught. Every other path returns true, including no storage, no path, an
     * unreadable file, null bytes, empty text and a file without a blog section.
     */
    private static boolean restoreBlogs(Context context, TextTriple info) {
        if (FileStorage.isExternalStorageMounted()) {
            SQLiteDatabase db = DatabaseHelper.getDatabase(context);
            {
                // The preference path is tried first. info.first from the manifest is used only
                // when the preference is null or empty.
                String fileName = Preferences.getBakLogFile(context);
                if (fileName == null || fileName.equals("")) {
                    if (info != null) {
                        fileName = info.first;
                    }
                }
                if (fileName != null) {
                    if (FileStorage.canReadFile(fileName)) {
                        byte[] ib = FileStorage.readFile(fileName);
                        if (ib != null) {
                            // The text is decoded with the default charset, matching the
                            // getBytes() call in backupAll.
                            String xml = new String(ib);
                            try {
                                // An empty file skips parsing and reaches the final return true
                                // below.
                                if (!xml.equals("")) {
                                    StringReader read = new StringReader(xml);
                                    InputSource source = new InputSource(read);
                                    DocumentBuilderFactory factory = DocumentBuilderFactory
                                            .newInstance();
                                    DocumentBuilder builder = factory.newDocumentBuilder();
                                    Document doc = builder.parse(source);
                                    Element root = doc.getDocumentElement();
                                    NodeList docnodeList = null;
                                    if (root != null) {
                                        docnodeList = root.getChildNodes();
                                    }
                                    if (docnodeList != null) {
                                        int json = docnodeList.getLength();
                                        if (json > 0) {
                                            for (int docInd = 0; docInd < json; docInd++) {
                                                Node resultDoc = docnodeList.item(docInd);
                                                if (resultDoc != null) {
                                                    // Only a section named blog is processed. The alarm
                                                    // file written by backupAll contains no other
                                                    // section.
                                                    if (resultDoc.getNodeName()
                                                            .toLowerCase().equals("blog")) {
                                                        NodeList ch = resultDoc.getChildNodes();
                                                        if (ch != null) {
                                                            int chlen = ch.getLength();
                                                            if (chlen > 0) {
                                                                for (int c = 0; c < chlen; c++) {
                                                                    Node cd = ch.item(c);
                                                                    if (cd != null) {
                                                                        if (cd.getNodeName()
                                                                                .toLowerCase()
                                                                                .equals("body")) {
                                                                            NodeList docch = cd
                                                                                    .getChildNodes();
                                                                            if (docch != null) {
                                                                                int chmaxlen = docch
                                                                                        .getLength();
                                                                                // As in the clock restore, a body with no child
                                                                                // nodes is skipped, while a body with only
                                                                                // whitespace still yields a default Alarm that is
                                                                                // saved.
                                                                                if (chmaxlen > 0) {
                                                                                    // A new Alarm is made per body, so no field carries
                                                                                    // over from the previous record.
                                                                                    Alarm cli = new Alarm();
                                                                                    for (int cx = 0; cx < docch
                                                                                            .getLength(); cx++) {
                                                                                        Node subNode = docch
                                                                                                .item(cx);
                                                                                        if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("id")) {
                                                                                            // id is parsed with 0 as the fallback value passed
                                                                                            // to parseIntOr.
                                                                                            cli.id = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("title")
                                                                                                || subNode
                                                                                                        .getNodeName()
                                                                                                        .toLowerCase()
                                                                                                        .equals("name")) {
                                                                                            // title or name fills date. info fills content, day
                                                                                            // fills dateInt, time fills time and class fills
                                                                                            // classId. This is the reverse of the mapping in
                                                                                            // backupAll.
                                                                                            cli.date = subNode
                                                                                                    .getTextContent();
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("info")) {
                                                                                            cli.content = subNode
                                                                                                    .getTextContent();
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("day")) {
                                                                                            cli.dateInt = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("time")) {
                                                                                            cli.time = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("class")) {
                                                                                            cli.classId = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        }
                                                                                    }
                                                                                    // Each alarm is saved as soon as its body has been
                                                                                    // read, so rows saved before a later failure stay in
                                                                                    // the database.
                                                                                    AlarmDao.save(
                                                                                            cli, db);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // true is returned once the whole tree has been walked,
                                    // whether or not a blog section was found.
                                    return true;
                                }
                            } catch (IOException e) {
                                // Each failure is logged under LoadXml and reported as false,
                                // which makes restoreAll show the damage message.
                                Log.e("LoadXml", e.getMessage());
                                return false;
                            } catch (SAXException e) {
                                Log.e("LoadXml", e.getMessage());
                                return false;
                            } catch (ParserConfigurationException e) {
                                Log.e("LoadXml", e.getMessage());
                                return false;
                            } catch (Exception e) {
                                Log.e("LoadXml", e.getMessage());
                                return false;
                            }
                        }
                    }
                }

            }
        } else {
            // Without storage the alert is shown here, and the method still returns true.
            DialogUtils.showAlert(context,
                    context.getResources().getString(R.string.app_name),
                    " 没有安装sd卡,无法恢复", null);
        }
        return true;
    }

    /**
     * Writes bills, notes and memos into one timestamped file with three sections: account,
     * accountclass and accounttype. The path is stored under BakAccountFile and returned. When
     * storage is not mounted, an alert is shown and the empty string is returned; backupAll then
     * records that empty string in the manifest.
     */
    private static String exportAccounts(Context context) {
        if (FileStorage.isExternalStorageMounted()) {
            SQLiteDatabase db = DatabaseHelper.getDatabase(context);
            StringBuilder xmlString = new StringBuilder();
            xmlString.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            xmlString.append("<data>");
            // Bill rows come from ItemDao. A null or empty list leaves out the account section
            // entirely.
            List<Bill> bills = ItemDao.findAll(db);
            if (bills != null) {
                if (bills.size() > 0) {
                    xmlString.append("<account>");
                    // Each Bill becomes one body with every field restoreAccounts reads. Text
                    // fields are escaped and numeric ones are concatenated directly.
                    for (Bill bill : bills) {
                        xmlString.append("<body>");
                        xmlString.append("<id>" + bill.id + "</id>");
                        xmlString.append("<title>" + escapeXml(bill.title) + "</title>");
                        xmlString.append("<info>" + escapeXml(bill.info) + "</info>");
                        // bigclass holds the number and bigclassname the text. The reader uses
                        // exact name matches, so these two elements never collide, and neither do
                        // class and classname.
                        xmlString.append("<bigclass>" + bill.bigClass + "</bigclass>");
                        xmlString.append("<bigclassname>" + escapeXml(bill.bigClassName) + "</bigclassname>");
                        xmlString.append("<money>" + bill.money + "</money>");
                        xmlString.append("<paytype>" + bill.payType + "</paytype>");
                        xmlString.append("<year>" + bill.year + "</year>");
                        xmlString.append("<month>" + bill.month + "</month>");
                        xmlString.append("<day>" + bill.day + "</day>");
                        xmlString.append("<type>" + bill.type + "</type>");
                        xmlString.append("<class>" + bill.clazz + "</class>");
                        xmlString.append("<classname>" + escapeXml(bill.className) + "</classname>");
                        xmlString.append("<time>" + bill.time + "</time>");
                        xmlString.append("<week>" + bill.week + "</week>");
                        xmlString.append("<remark>" + escapeXml(bill.remark) + "</remark>");
                        xmlString.append("<modelid>" + bill.modelId + "</modelid>");
                        // The element name canbaoxiao must match the reader's spelling exactly, or
                        // the field is silently left at its starting value on restore.
                        xmlString.append("<canbaoxiao>" + bill.canBaoXiao + "</canbaoxiao>");
                        xmlString.append("</body>");
                    }
                    xmlString.append("</account>");
                }
            }
            // Note rows come from NoteDao and are written to the accountclass section with id,
            // title, remark, status and type.
            List<Note> classes = NoteDao.findAll(db);
            if (classes != null) {
                if (classes.size() > 0) {
                    xmlString.append("<accountclass>");
                    for (Note classe : classes) {
                        xmlString.append("<body>");
                        xmlString.append("<id>" + classe.id + "</id>");
                        xmlString.append("<title>" + escapeXml(classe.title) + "</title>");
                        xmlString.append("<remark>" + escapeXml(classe.remark) + "</remark>");
                        xmlString.append("<status>" + classe.status + "</status>");
                        xmlString.append("<type>" + classe.type + "</type>");
                        xmlString.append("</body>");
                    }
                    xmlString.append("</accountclass>");
                }
            }
            // Memo rows come from MemoDao and are written to the accounttype section. The
            // field-to-element mapping here is crossed: info goes to remark, type to classid and
            // remark to classtitle. restoreAccounts reverses exactly these pairs, so a change on
            // one side needs the same change on the other.
            List<Memo> types = MemoDao.queryAll(db);
            if (types != null) {
                if (types.size() > 0) {
                    xmlString.append("<accounttype>");
                    for (Memo type : types) {
                        xmlString.append("<body>");
                        xmlString.append("<id>" + type.id + "</id>");
                        xmlString.append("<title>" + escapeXml(type.title) + "</title>");
                        xmlString.append("<remark>" + escapeXml(type.info) + "</remark>");
                        xmlString.append("<status>" + type.status + "</status>");
                        xmlString.append("<classid>" + type.type + "</classid>");
                        xmlString.append("<classtitle>" + escapeXml(type.remark) + "</classtitle>");
                        xmlString.append("</body>");
                    }
                    xmlString.append("</accounttype>");
                }
            }
            // The closing tag is written even when all three lists were empty, so the file is
            // always a well-formed "<data></data>" at minimum.
            xmlString.append("</data>");
            byte[] bytes = xmlString.toString().getBytes();
            // The timestamp keeps each account backup in a separate file, for example
            // account_data_bak_1700000000000.txt.
            String fileName = FileStorage.saveBlogFile("account_data_bak_"
                    + System.currentTimeMillis() + ".txt", bytes);
            try {
                // As with the other exports, a failure to store the preference is printed and does
                // not stop the method from returning the path.
                PrefsHelper.getInstance(context).putString("BakAccountFile", fileName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The returned path goes into the manifest's accountbak element and into the alert
            // text in backupAll.
            return fileName;

        } else {
            DialogUtils.showAlert(context,
                    context.getResources().getString(R.string.app_name),
                    " 没有安装sd卡,无法导出", null);
        }
        // The empty string is returned after the no-storage alert. backupAll writes it into the
        // manifest as it is.
        return "";
    }

    /**
     * Restores the account, accountclass and accounttype sections of the account file into
     * ItemDao, NoteDao and MemoDao. It follows the same rules as restoreBlogs: false only when an
     * exception is caught, and true on every other path, including a missing file.
     */
    private static boolean restoreAccounts(Context context, TextTriple info) {
        if (FileStorage.isExternalStorageMounted()) {
            SQLiteDatabase db = DatabaseHelper.getDatabase(context);
            {
                // The preference is tried first, then info.second from the manifest when the
                // preference is null or empty.
                String fileName = Preferences.getBakAccountFile(context);
                if (fileName == null || fileName.equals("")) {
                    if (info != null) {
                        fileName = info.second;
                    }
                }
                if (fileName != null) {
                    if (FileStorage.canReadFile(fileName)) {
                        byte[] ib = FileStorage.readFile(fileName);
                        if (ib != null) {
                            String xml = new String(ib);
                            try {
                                // An empty file skips parsing and ends in the final return true.
                                if (!xml.equals("")) {
                                    StringReader read = new StringReader(xml);
                                    InputSource source = new InputSource(read);
                                    DocumentBuilderFactory factory = DocumentBuilderFactory
                                            .newInstance();
                                    DocumentBuilder builder = factory.newDocumentBuilder();
                                    Document doc = builder.parse(source);
                                    Element root = doc.getDocumentElement();
                                    NodeList docnodeList = null;
                                    if (root != null) {
                                        docnodeList = root.getChildNodes();
                                    }
                                    if (docnodeList != null) {
                                        int json = docnodeList.getLength();
                                        if (json > 0) {
                                            for (int docInd = 0; docInd < json; docInd++) {
                                                Node resultDoc = docnodeList.item(docInd);
                                                if (resultDoc != null) {
                                                    // The three sections are handled in the order they
                                                    // appear in the file. exportAccounts writes account,
                                                    // accountclass, accounttype, so bills are saved
                                                    // first.
                                                    if (resultDoc.getNodeName()
                                                            .toLowerCase().equals("account")) {
                                                        NodeList ch = resultDoc.getChildNodes();
                                                        if (ch != null) {
                                                            int chlen = ch.getLength();
                                                            if (chlen > 0) {
                                                                for (int c = 0; c < chlen; c++) {
                                                                    Node cd = ch.item(c);
                                                                    if (cd != null) {
                                                                        if (cd.getNodeName()
                                                                                .toLowerCase()
                                                                                .equals("body")) {
                                                                            NodeList docch = cd
                                                                                    .getChildNodes();
                                                                            if (docch != null) {
                                                                                int chmaxlen = docch
                                                                                        .getLength();
                                                                                // A body with no child nodes is skipped. Any other
                                                                                // body produces exactly one Bill.
                                                                                if (chmaxlen > 0) {
                                                                                    // A new Bill is made per body, so values never leak
                                                                                    // from one record into the next.
                                                                                    Bill cli = new Bill();
                                                                                    for (int cx = 0; cx < docch
                                                                                            .getLength(); cx++) {
                                                                                        Node subNode = docch
                                                                                                .item(cx);
                                                                                        if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("id")) {
                                                                                            cli.id = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("title")
                                                                                                || subNode
                                                                                                        .getNodeName()
                                                                                                        .toLowerCase()
                                                                                                        .equals("name")) {
                                                                                            // title or name fills title, as in the other
                                                                                            // restores. exportAccounts writes only title.
                                                                                            cli.title = subNode
                                                                                                    .getTextContent();
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("info")) {
                                                                                            cli.info = subNode
                                                                                                    .getTextContent();
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("day")) {
                                                                                            cli.day = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("time")) {
                                                                                            cli.time = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("class")) {
                                                                                            cli.clazz = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("bigclass")) {
                                                                                            cli.bigClass = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("bigclassname")) {
                                                                                            // bigclassname and classname stay as text. bigclass
                                                                                            // and class are parsed as numbers with 0 as the
                                                                                            // fallback.
                                                                                            cli.bigClassName = subNode
                                                                                                    .getTextContent();
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("classname")) {
                                                                                            cli.className = subNode
                                                                                                    .getTextContent();
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("money")) {
                                                                                            // money is parsed through parseIntOr with fallback
                                                                                            // 0, like the other numeric fields. The text written
                                                                                            // by exportAccounts is whatever the field's string
                                                                                            // form was.
                                                                                            cli.money = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("paytype")) {
                                                                                            cli.payType = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("year")) {
                                                                                            cli.year = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("month")) {
                                                                                            cli.month = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("type")) {
                                                                                            cli.type = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("week")) {
                                                                                            cli.week = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("modelid")) {
                                                                                            cli.modelId = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("canbaoxiao")) {
                                                                                            // canbaoxiao is parsed with fallback 0. The name has
                                                                                            // to match exportAccounts exactly.
                                                                                            cli.canBaoXiao = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("remark")) {
                                                                                            // remark is the last text field of a bill and takes
                                                                                            // the decoded text directly.
                                                                                            cli.remark = subNode
                                                                                                    .getTextContent();
                                                                                        }
                                                                                    }
                                                                                    // Bills go through ItemDao.saveOrUpdate, while every
                                                                                    // other record type in this class goes through a
                                                                                    // save method. The choice of insert or update for an
                                                                                    // existing id is made inside ItemDao.
                                                                                    ItemDao
                                                                                            .saveOrUpdate(
                                                                                                    cli,
                                                                                                    db);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else if (resultDoc.getNodeName()
                                                            .toLowerCase().equals("accountclass")) {
                                                        // The accountclass section holds Note records with
                                                        // id, title or name, remark, status and type.
                                                        NodeList ch = resultDoc.getChildNodes();
                                                        if (ch != null) {
                                                            int chlen = ch.getLength();
                                                            if (chlen > 0) {
                                                                for (int c = 0; c < chlen; c++) {
                                                                    Node cd = ch.item(c);
                                                                    if (cd != null) {
                                                                        if (cd.getNodeName()
                                                                                .toLowerCase()
                                                                                .equals("body")) {
                                                                            NodeList docch = cd
                                                                                    .getChildNodes();
                                                                            if (docch != null) {
                                                                                int chmaxlen = docch
                                                                                        .getLength();
                                                                                if (chmaxlen > 0) {
                                                                                    // A new Note is made per body.
                                                                                    Note cli = new Note();
                                                                                    for (int cx = 0; cx < docch
                                                                                            .getLength(); cx++) {
                                                                                        Node subNode = docch
                                                                                                .item(cx);
                                                                                        if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("id")) {
                                                                                            cli.id = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("title")
                                                                                                || subNode
                                                                                                        .getNodeName()
                                                                                                        .toLowerCase()
                                                                                                        .equals("name")) {
                                                                                            cli.title = subNode
                                                                                                    .getTextContent();
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("remark")) {
                                                                                            cli.remark = subNode
                                                                                                    .getTextContent();
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("status")) {
                                                                                            // status and type are parsed with fallback 0, the
                                                                                            // same values exportAccounts wrote.
                                                                                            cli.status = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("type")) {
                                                                                            cli.type = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        }
                                                                                    }
                                                                                    // Each note is saved as soon as its body has been
                                                                                    // read.
                                                                                    NoteDao.save(
                                                                                            cli, db);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else if (resultDoc.getNodeName()
                                                            .toLowerCase().equals("accounttype")) {
                                                        // The accounttype section holds Memo records, read
                                                        // with the crossed mapping that exportAccounts used.
                                                        NodeList ch = resultDoc.getChildNodes();
                                                        if (ch != null) {
                                                            int chlen = ch.getLength();
                                                            if (chlen > 0) {
                                                                for (int c = 0; c < chlen; c++) {
                                                                    Node cd = ch.item(c);
                                                                    if (cd != null) {
                                                                        if (cd.getNodeName()
                                                                                .toLowerCase()
                                                                                .equals("body")) {
                                                                            NodeList docch = cd
                                                                                    .getChildNodes();
                                                                            if (docch != null) {
                                                                                int chmaxlen = docch
                                                                                        .getLength();
                                                                                if (chmaxlen > 0) {
                                                                                    // A new Memo is made per body.
                                                                                    Memo cli = new Memo();
                                                                                    for (int cx = 0; cx < docch
                                                                                            .getLength(); cx++) {
                                                                                        Node subNode = docch
                                                                                                .item(cx);
                                                                                        if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("id")) {
                                                                                            cli.id = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("title")
                                                                                                || subNode
                                                                                                        .getNodeName()
                                                                                                        .toLowerCase()
                                                                                                        .equals("name")) {
                                                                                            cli.title = subNode
                                                                                                    .getTextContent();
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("remark")) {
                                                                                            // The remark element fills info. This reverses the
                                                                                            // export, which writes info under remark.
                                                                                            cli.info = subNode
                                                                                                    .getTextContent();
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("status")) {
                                                                                            cli.status = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("classid")) {
                                                                                            // The classid element fills type, the reverse of the
                                                                                            // export writing type under classid.
                                                                                            cli.type = NumberUtils
                                                                                                    .parseIntOr(
                                                                                                            subNode
                                                                                                                    .getTextContent(),
                                                                                                            0);
                                                                                        } else if (subNode
                                                                                                .getNodeName()
                                                                                                .toLowerCase()
                                                                                                .equals("classtitle")) {
                                                                                            // The classtitle element fills remark, closing the
                                                                                            // crossed mapping. For example, a memo written with
                                                                                            // info "x", type 3 and remark "y" comes back with
                                                                                            // the same three values.
                                                                                            cli.remark = subNode
                                                                                                    .getTextContent();
                                                                                        }
                                                                                    }
                                                                                    // Each memo is saved as soon as its body has been
                                                                                    // read.
                                                                                    MemoDao.save(
                                                                                            cli, db);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // true is returned once the tree has been walked, even if none
                                    // of the three sections appeared.
                                    return true;
                                }
                            } catch (IOException e) {
                                // Failures are logged under LoadXml and reported as false, which
                                // makes restoreAll show the damage message. Records saved earlier
                                // in the walk stay in the database.
                                Log.e("LoadXml", e.getMessage());
                                return false;
                            } catch (SAXException e) {
                                Log.e("LoadXml", e.getMessage());
                                return false;
                            } catch (ParserConfigurationException e) {
                                Log.e("LoadXml", e.getMessage());
                                return false;
                            } catch (Exception e) {
                                Log.e("LoadXml", e.getMessage());
                                return false;
                            }
                        }
                    }
                }


            }
        } else {
            // Without storage the no-storage alert is shown here, and the method still returns
            // true.
            DialogUtils.showAlert(context,
                    context.getResources().getString(R.string.app_name),
                    " 没有安装sd卡,无法恢复", null);
        }
        // This true covers every path that did not parse a file, such as a null path, an
        // unreadable file or null bytes.
        return true;
    }

    /**
     * Writes ClockInfoManager rows into a clock section and MusicManager rows into a musicinfo
     * section of one timestamped file. The path is stored under BakClockFile and returned. When
     * storage is not mounted, an alert is shown and the empty string is returned.
     */
    private static String exportClocks(Context context) {
        if (FileStorage.isExternalStorageMounted()) {
            SQLiteDatabase db = DatabaseHelper.getDatabase(context);
            StringBuilder xmlString = new StringBuilder();
            xmlString.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            xmlString.append("<data>");
            // A null or empty clock list leaves out the clock section. A music section can still
            // follow on its own.
            List<ClockEntity> clocks = ClockInfoManager.findAll(db);
            if (clocks != null) {
                if (clocks.size() > 0) {
                    xmlString.append("<clock>");
                    // Each ClockEntity becomes one body. The element names here are the ones
                    // restoreAll matches, including the spellings minite, miniteex, interver,
                    // istiqian, tiqiantime and wkday.
                    for (ClockEntity clock : clocks) {
                        xmlString.append("<body>");
                        xmlString.append("<id>" + clock.id + "</id>");
                        // Only title, info, des and musicname go through escapeXml. Every other
                        // field is numeric and is concatenated as its decimal string.
                        xmlString.append("<title>" + escapeXml(clock.title) + "</title>");
                        xmlString.append("<info>" + escapeXml(clock.info) + "</info>");
                        xmlString.append("<actionid>" + clock.actionId + "</actionid>");
                        xmlString.append("<class>" + clock.clazz + "</class>");
                        xmlString.append("<clockcount>" + clock.clockCount + "</clockcount>");
                        xmlString.append("<clocktimelong>" + clock.clockTimeLong + "</clocktimelong>");
                        xmlString.append("<year>" + clock.year + "</year>");
                        xmlString.append("<month>" + clock.month + "</month>");
                        xmlString.append("<day>" + clock.day + "</day>");
                        xmlString.append("<hour>" + clock.hour + "</hour>");
                        // minute is written under minite, the exact name restoreAll looks for.
                        xmlString.append("<minite>" + clock.minute + "</minite>");
                        xmlString.append("<second>" + clock.second + "</second>");
                        xmlString.append("<yearex>" + clock.yearEx + "</yearex>");
                        xmlString.append("<monthex>" + clock.monthEx + "</monthex>");
                        xmlString.append("<dayex>" + clock.dayEx + "</dayex>");
                        xmlString.append("<hourex>" + clock.hourEx + "</hourex>");
                        // countdownMinutes is written under miniteex. restoreAll maps that name
                        // back to countdownMinutes, not to a minuteEx field.
                        xmlString.append("<miniteex>" + clock.countdownMinutes + "</miniteex>");
                        xmlString.append("<secondex>" + clock.secondEx + "</secondex>");
                        xmlString.append("<flag>" + clock.flag + "</flag>");
                        // interval is written under interver, workDays under istiqian and restDays
                        // under tiqiantime. Each of these pairs is matched one-for-one in
                        // restoreAll.
                        xmlString.append("<interver>" + clock.interval + "</interver>");
                        xmlString.append("<istiqian>" + clock.workDays + "</istiqian>");
                        xmlString.append("<tiqiantime>" + clock.restDays + "</tiqiantime>");
                        xmlString.append("<des>" + escapeXml(clock.des) + "</des>");
                        xmlString.append("<musicid>" + clock.musicId + "</musicid>");
                        xmlString.append("<musicindex>" + clock.musicIndex + "</musicindex>");
                        xmlString.append("<musicname>" + escapeXml(clock.musicName) + "</musicname>");
                        xmlString.append("<musicplaytype>" + clock.musicPlayType + "</musicplaytype>");
                        // weekDay is written under wkday.
                        xmlString.append("<wkday>" + clock.weekDay + "</wkday>");
                        xmlString.append("<type>" + clock.type + "</type>");
                        xmlString.append("<shock>" + clock.shock + "</shock>");
                        xmlString.append("<status>" + clock.status + "</status>");
                        xmlString.append("<timecount>" + clock.timeCount + "</timecount>");
                        xmlString.append("</body>");
                    }
                    xmlString.append("</clock>");
                }
            }
            // Music rows come from MusicManager. They are written after the clocks, so on restore
            // the clock records are saved first.
            List<ClockMusic> musicInfos = MusicManager.findAll(db);
            if (musicInfos != null) {
                if (musicInfos.size() > 0) {
                    xmlString.append("<musicinfo>");
                    // Each ClockMusic writes the five numeric fields that restoreAll reads back:
                    // id, clockid, musicid, type and sort.
                    for (ClockMusic musicInfo : musicInfos) {
                        xmlString.append("<body>");
                        xmlString.append("<id>" + musicInfo.id + "</id>");
                        xmlString.append("<clockid>" + musicInfo.clockId + "</clockid>");
                        xmlString.append("<musicid>" + musicInfo.musicId + "</musicid>");
                        xmlString.append("<type>" + musicInfo.type + "</type>");
                        xmlString.append("<sort>" + musicInfo.sort + "</sort>");
                        xmlString.append("</body>");
                    }
                    xmlString.append("</musicinfo>");
                }
            }
            // The closing tag is always written, so even with no rows the file parses to an empty
            // data root.
            xmlString.append("</data>");
            byte[] bytes = xmlString.toString().getBytes();
            // The timestamp gives each clock backup its own file, for example
            // clock_data_bak_1700000000000.txt.
            String fileName = FileStorage.saveBlogFile(
                    "clock_data_bak_" + System.currentTimeMillis() + ".txt", bytes);
            try {
                // A failure to store the preference is only printed. The path is still returned,
                // so it reaches the manifest.
                PrefsHelper.getInstance(context).putString("BakClockFile", fileName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // backupAll records this path in the manifest's clockbak element.
            return fileName;

        } else {
            DialogUtils.showAlert(context,
                    context.getResources().getString(R.string.app_name),
                    " 没有安装sd卡,无法导出", null);
        }
        // The empty string after the no-storage alert becomes the manifest's clockbak value.
        return "";
    }

    /**
     * Escapes text for use inside element content. & is replaced first, so the & inside the
     * entities added next is not escaped a second time. For example, "a<b&c" becomes "a<b&amp;c"
     * after the first step and "a&lt;b&amp;c" after the second. Quotes are left as they are, since
     * the values only appear as element text, never in attributes.
     */
    private static String escapeXml(String s) {
        // A null value becomes the four-letter text null, so the element always holds text. On
        // restore that text is read back as the string "null", not as a Java null.
        if (s == null) {
            return "null";
        }
        // Only &, < and > are replaced. All other characters, including non-ASCII ones, pass
        // through unchanged and are encoded later by getBytes().
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
