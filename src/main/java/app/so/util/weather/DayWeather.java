/*
 * Holds one day's hourly forecast as 120 string fields named slot{h}_{n}, plus a visit date and
 * city name, and converts it to and from a flat XML form. parse3 walks the direct children of the
 * root element and fills fields by element name; the slot fields are set by reflection. toXml
 * writes every slot through WeatherUtil.getSlot, in the element layout parse3 reads.
 */
package app.so.util.weather;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One day of hourly forecast: slot{hour}_{n} for hour 0..23, where n is 0 = temperature,
 * 1 = weather code 0..15, 2 = humidity, 3 = precipitation probability, 4 = weather text.
 * WeatherUtil.getSlot/setSlot read and write the slots by name; a null slot reads as "".
 */
public final class DayWeather {
    /** yyyyMMdd of the day the slots belong to. */
    public String visitDate = "";
    public String cityName = "";

    /**
     * Each line is one hour with fields 0..4. parse3 finds these fields with getField, so their
     * names must match the XML tags exactly.
     */
    public String slot0_0, slot0_1, slot0_2, slot0_3, slot0_4;
    public String slot1_0, slot1_1, slot1_2, slot1_3, slot1_4;
    public String slot2_0, slot2_1, slot2_2, slot2_3, slot2_4;
    public String slot3_0, slot3_1, slot3_2, slot3_3, slot3_4;
    public String slot4_0, slot4_1, slot4_2, slot4_3, slot4_4;
    public String slot5_0, slot5_1, slot5_2, slot5_3, slot5_4;
    public String slot6_0, slot6_1, slot6_2, slot6_3, slot6_4;
    public String slot7_0, slot7_1, slot7_2, slot7_3, slot7_4;
    public String slot8_0, slot8_1, slot8_2, slot8_3, slot8_4;
    public String slot9_0, slot9_1, slot9_2, slot9_3, slot9_4;
    public String slot10_0, slot10_1, slot10_2, slot10_3, slot10_4;
    public String slot11_0, slot11_1, slot11_2, slot11_3, slot11_4;
    public String slot12_0, slot12_1, slot12_2, slot12_3, slot12_4;
    public String slot13_0, slot13_1, slot13_2, slot13_3, slot13_4;
    public String slot14_0, slot14_1, slot14_2, slot14_3, slot14_4;
    public String slot15_0, slot15_1, slot15_2, slot15_3, slot15_4;
    public String slot16_0, slot16_1, slot16_2, slot16_3, slot16_4;
    public String slot17_0, slot17_1, slot17_2, slot17_3, slot17_4;
    public String slot18_0, slot18_1, slot18_2, slot18_3, slot18_4;
    public String slot19_0, slot19_1, slot19_2, slot19_3, slot19_4;
    public String slot20_0, slot20_1, slot20_2, slot20_3, slot20_4;
    public String slot21_0, slot21_1, slot21_2, slot21_3, slot21_4;
    public String slot22_0, slot22_1, slot22_2, slot22_3, slot22_4;
    public String slot23_0, slot23_1, slot23_2, slot23_3, slot23_4;

    /**
     * Returns null for a null or empty string and for text that fails to parse; failures are
     * only logged under the "LoadXml" tag, as WeatherModel.parse3 does.
     */
    public static DayWeather parse3(String xml) {
        try {
            if (xml != null && !xml.equals("")) {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(xml))).getDocumentElement();
                if (root != null) {
                    DayWeather dw = new DayWeather();
                    // Whitespace text nodes are named "#text" and match no branch, so they are
                    // passed over.
                    NodeList childNodes = root.getChildNodes();
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        Node child = childNodes.item(i);
                        String name = child.getNodeName();
                        if (name.equals("VisitDate")) {
                            dw.visitDate = child.getTextContent();
                        } else if (name.equals("CityName")) {
                            dw.cityName = child.getTextContent();
                        } else if (name.startsWith("slot")) {
                            // getField needs a public field with exactly this name. A tag such as
                            // slot24_0 throws NoSuchFieldException, and the whole document then
                            // gives null.
                            DayWeather.class.getField(name).set(dw, child.getTextContent());
                        }
                    }
                    return dw;
                }
            }
        } catch (Exception e) {
            // The "" + turns a null exception message into the text "null".
            Log.e("LoadXml", "" + e.getMessage());
        }
        return null;
    }

    public final String toXml() {
        StringBuilder sb = new StringBuilder("<DayWeather>");
        sb.append("<VisitDate>").append(escape(visitDate)).append("</VisitDate>");
        sb.append("<CityName>").append(escape(cityName)).append("</CityName>");
        // Hours run in the outer loop and fields in the inner loop: slot0_0, slot0_1, ...,
        // slot23_4, 120 elements.
        for (int h = 0; h < 24; h++) {
            for (int n = 0; n < 5; n++) {
                String tag = "slot" + h + "_" + n;
                sb.append('<').append(tag).append('>').append(escape(WeatherUtil.getSlot(h, n, this)))
                        .append("</").append(tag).append('>');
            }
        }
        return sb.append("</DayWeather>").toString();
    }

    private static String escape(String s) {
        if (s == null) {
            // A null field becomes an empty element, which parse3 reads back as "".
            return "";
        }
        // & is escaped first so the &lt; added next is not escaped again; "a<b" becomes "a&lt;b".
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }
}
