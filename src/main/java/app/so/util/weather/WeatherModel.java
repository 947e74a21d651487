/*
 * Holds one day of weather as a set of string fields and converts it to and from a flat XML form.
 * parse3 parses an XML string into a DOM, and fromNode copies the text of each direct child of the
 * root element into the field whose tag it matches. toXml writes the same fields back out inside a
 * WeatherModel root. Tag matching ignores case, so the mixed-case tags that toXml writes, such as
 * Thigh or ProviceID, are read back by the lower-case names in fromNode. Each parse builds a new
 * model, and instances share no state.
 */
package app.so.util.weather;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class WeatherModel {
	/**
	 * Every field starts as an empty string. A tag missing from the parsed XML leaves its field
	 * empty, and toXml writes that field as an empty element.
	 */
	public String recordId = "";
	public String visitDate = "";
	public String provinceId = "";
	public String cityId = "";
	public String weekDay = "";
	public String weather0 = "";
	public String weatherType0 = "";
	public String weather1 = "";
	public String weatherType1 = "";
	public String tLow = "";
	public String tHigh = "";
	public String fengXiang0 = "";
	public String fengXiang1 = "";
	public String jiangShui0 = "";
	public String jiangShui1 = "";
	public String sidu0 = "";
	public String sidu1 = "";
	public String kongQi = "";
	public String see = "";
	public String sunrise = "";
	public String sunset = "";
	public String updateTime = "";
	
	/**
	 * Returns a model for a non-empty XML string. It returns null when the input is null or empty,
	 * when parsing fails, or when the root element has no child nodes. Every exception is caught
	 * and logged under the LoadXml tag, so callers only ever see a null result.
	 */
	public static WeatherModel parse3(String xml) {
		try {
			if (xml != null && (!xml.equals(""))) {
				StringReader reader = new StringReader(xml);
				InputSource source = new InputSource(reader);
				// A new factory and builder are created on each call. The whole string is read
				// through a StringReader, and only the root element is kept.
				Element documentElement = DocumentBuilderFactory
						.newInstance().newDocumentBuilder()
						.parse(source).getDocumentElement();
				if (documentElement != null) {
					WeatherModel model = fromNode(documentElement);
					return model;
				}
			}
		} catch (IOException e) {
			Log.e("LoadXml", e.getMessage());
		} catch (SAXException e) {
			Log.e("LoadXml", e.getMessage());
		} catch (ParserConfigurationException e) {
			Log.e("LoadXml", e.getMessage());
		} catch (Exception e) {
			Log.e("LoadXml", e.getMessage());
		}
		return null;
	}
	
	/**
	 * Reads only the direct children of the given node and does not search nested elements.
	 * Whitespace text nodes are named #text, so they match none of the names below and are
	 * skipped. A root with no children yields null, so <WeatherModel/> parses to null rather than
	 * to an empty model.
	 */
	private static WeatherModel fromNode(Node node){
		if(node != null) {
			NodeList childNodes = node.getChildNodes();
			if(childNodes != null && childNodes.getLength() > 0) {
				int length = childNodes.getLength();
				WeatherModel model = new WeatherModel();
				for(int i=0; i<length; i++) {
					Node child = childNodes.item(i);
					// Names are compared ignoring case. If a tag appears twice, the later one wins
					// because each match overwrites the field. getTextContent also includes the
					// text of any nested elements.
					if(child.getNodeName().equalsIgnoreCase("id")) {
						model.recordId = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("visitdate")){
						model.visitDate = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("proviceid")){
						model.provinceId = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("cityid")){
						model.cityId = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("wekday")){
						model.weekDay = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("weather0")){
						model.weather0 = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("weathertype0")){
						model.weatherType0 = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("weather1")){
						model.weather1 = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("weathertype1")){
						model.weatherType1 = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("tlow")){
						model.tLow = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("thigh")){
						model.tHigh = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("fengxiang0")){
						model.fengXiang0 = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("fengxiang1")){
						model.fengXiang1 = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("jiangshui0")){
						model.jiangShui0 = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("jiangshui1")){
						model.jiangShui1 = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("sidu0")){
						model.sidu0 = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("sidu1")){
						model.sidu1 = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("kongqi")){
						model.kongQi = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("see")){
						model.see = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("richu")){
						model.sunrise = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("riluo")){
						model.sunset = child.getTextContent();
					} else if(child.getNodeName().equalsIgnoreCase("updatetime")){
						model.updateTime = child.getTextContent();
					} 
				}
				return model;
			}
		}
		return null;
	}
	
	/**
	 * Builds the XML by plain concatenation, so field values are written exactly as stored. The
	 * tag names match the ones fromNode looks for apart from case. For values that hold no markup
	 * characters, parse3(model.toXml()) gives back the same field values.
	 */
	public final String toXml() {
		String str1 = "<ID>" + this.recordId + "</ID>";
		String str2 = "<VisitDate>" + this.visitDate + "</VisitDate>";
		String str3 = "<ProviceID>" + this.provinceId + "</ProviceID>";
		String str4 = "<CityID>" + this.cityId + "</CityID>";
		String str5 = "<WekDay>" + this.weekDay + "</WekDay>";
		String str6 = "<Weather0>" + this.weather0 + "</Weather0>";
		String str7 = "<WeatherType0>" + this.weatherType0 + "</WeatherType0>";
		String str8 = "<Weather1>" + this.weather1 + "</Weather1>";
		String str9 = "<WeatherType1>" + this.weatherType1 + "</WeatherType1>";
		String str10 = "<TLow>" + this.tLow + "</TLow>";
		String str11 = "<Thigh>" + this.tHigh + "</Thigh>";
		String str12 = "<FengXiang0>" + this.fengXiang0 + "</FengXiang0>";
		String str13 = "<FengXiang1>" + this.fengXiang1 + "</FengXiang1>";
		String str14 = "<JiangShui0>" + this.jiangShui0 + "</JiangShui0>";
		String str15 = "<JiangShui1>" + this.jiangShui1 + "</JiangShui1>";
		String str16 = "<Sidu0>" + this.sidu0 + "</Sidu0>";
		String str17 = "<Sidu1>" + this.sidu1 + "</Sidu1>";
		String str18 = "<KongQi>" + this.kongQi + "</KongQi>";
		String str19 = "<See>" + this.see + "</See>";
		String str20 = "<RiChu>" + this.sunrise + "</RiChu>";
		String str21 = "<RiLuo>" + this.sunset + "</RiLuo>";
		String str22 = "<UpdateTime>" + this.updateTime + "</UpdateTime>";
		return "<WeatherModel>" + str1 + str2 + str3 + str4 + str5 + str6
				+ str7 + str8 + str9 + str10 + str11 + str12 + str13 + str14
				+ str15 + str16 + str17 + str18 + str19 + str20 + str21 + str22
				+ "</WeatherModel>";
	}
}
