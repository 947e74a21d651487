/*
 * Asks an update server for a newer app version and a list of promoted products. checkUpdate tries
 * the primary URL and falls back to the alternate one only when the first attempt yields null.
 * requestUpdate builds a GET query from usage counters, device identifiers and flags for installed
 * companion packages, fetches the reply and passes the text to parseUpdateXml. parseUpdateXml
 * reads the update element through parseUpdateInfo and reads each entity under list into a
 * ProductItem. The static imei and lineNumber fields are rewritten on each request that reaches
 * the telephony lookup, and they keep their values between calls.
 */
package app.so.clock.android.update;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.so.clock.android.settings.Preferences;
import app.so.clock.android.settings.ServerUrls;
import app.so.util.common.ApkInstaller;
import app.so.util.common.NumberUtils;
import app.so.util.common.PrefsHelper;
import app.so.util.download.HttpFetcher;
import app.so.util.download.NetworkUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class UpdateChecker {
	// device information for request an update url
	public static String imei = "";
	public static String lineNumber = "";
	
	/**
	 * check update information
	 * @param context Context
	 * @return UpdateInfo if not null, success; else failed
	 */
	public static UpdateInfo checkUpdate(Context context) {
		// Null means the earlier checks or the fetch failed. A short reply still produces a
		// non-null, empty UpdateInfo, and that stops the fallback.
		UpdateInfo updateInfo = requestUpdate(context, ServerUrls.updateUrl);
		if(updateInfo == null) {
			updateInfo = requestUpdate(context, ServerUrls.alternateUpdateUrl);
		}
		return updateInfo;
	}
	
	/**
	 * request the XML
	 * @param context Context
	 * @param url base address of the update service
	 * @return UpdateInfo if not null, success; else failed
	 */
	private static UpdateInfo requestUpdate(Context context, String url) {
		UpdateInfo updateInfo = null;
		int usingCount = Preferences.getUsingCount(context);
		int numVer = ServerUrls.apiVersion;
		
		// network NOT available
		if(!NetworkUtil.isNetworkConnected(context)) {
			return updateInfo;
		}
		
		// Get device information
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// If the service lookup yields null, the query uses the values from an earlier call, which
		// start out empty.
		if (tm != null) {
			imei = tm.getDeviceId();
			lineNumber = tm.getLine1Number();
		}
		
		// url invalid
		if(url == null || (url.toLowerCase().indexOf("https://") != 0
				&& url.toLowerCase().indexOf("http://") != 0)) {
			return updateInfo;
		}
		
		// build the URL
		url += "?vernum=105&"
				+ "from=" + numVer
				+ "&day=" + Preferences.getStartDay(context)
				+ "&ucount=" + usingCount
				+ "&imei=" + imei;
		
		boolean hasMusic = false;
		boolean hasWeather = false;
		boolean hasClock = false;
		boolean hasTime = false;
		boolean hasMarket = false;
		
		// tell the server which companion apps are installed.
		
		// market
		hasMarket = ApkInstaller.isPackageInstalled(context, "com.www.so.somarket");
		
		// account app
		hasClock = ApkInstaller.isPackageInstalled(context, "account.so.clock.android");
		
		// weather
		hasWeather = ApkInstaller.isPackageInstalled(context, "www.android.soweather");
		
		// time app
		hasTime = ApkInstaller.isPackageInstalled(context, "www.sotime.activitys");
		
		// music
		hasMusic = ApkInstaller.isPackageInstalled(context, "com.www.so.somusic");
		
		// append it to URL

		
		// market
		if(hasMarket) {
			url += "&m=1";
		} else {
			url += "&m=0";
		}
		
		// account app
		if(hasClock) {
			url += "&a=1";
		} else {
			url += "&a=0";
		}
		
		// weather
		if(hasWeather) {
			url += "&w=1";
		} else {
			url += "&w=0";
		}
		
		// time app
		if(hasTime) {
			url += "&t=1";
		} else {
			url += "&t=0";
		}
		
		// music
		if(hasMusic) {
			url += "&s=1";
		} else {
			url += "&s=0";
		}
		
		HttpFetcher fetcher = new HttpFetcher();
		// A null response leaves updateInfo null, and that is what lets checkUpdate try the
		// alternate URL.
		byte[] responseData = fetcher.get(url);
		if(responseData != null) {
			// The bytes are decoded with the platform default charset.
			String xmlStr = new String(responseData);
			// A reply of 20 characters or fewer is taken as carrying no update. It yields an empty
			// UpdateInfo and nothing is cached.
			if(xmlStr.length() > 20) {
				updateInfo = parseUpdateXml(xmlStr);
				try {
					// The raw XML is stored only after parsing has run. A failure to store it is
					// printed and does not change the returned result.
					PrefsHelper.getInstance(context).putString("UpdateInfo", xmlStr);
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else {
				updateInfo = new UpdateInfo();
			}
		}
		
		return updateInfo;
	}
	
	/**
	 * Parsing the update XML
	 * @param xml update document returned by the server
	 * @return UpdateInfo object
	 */
	public static UpdateInfo parseUpdateXml(String xml) {
		// Never returns null. Empty input, an empty root or a parse error leaves a default
		// UpdateInfo, and any products collected before an error are still attached at the end.
		android.util.Log.i("parseXml",xml);
		// outer UpdateInfo object
		UpdateInfo updateInfo = new UpdateInfo();
		
		ArrayList<ProductItem> list = new ArrayList<ProductItem>();
		
		try {
			if (xml == null || xml.equals("")) {
				return updateInfo;
			}
			StringReader reader = new StringReader(xml);
			InputSource source = new InputSource(reader);

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(source);
			NodeList nodeList = null;
			Element root = document.getDocumentElement();
			if(root != null) {
				nodeList = root.getChildNodes();
			}
			if(nodeList == null || nodeList.getLength() <= 0) {
				return updateInfo;
			}

			int len = nodeList.getLength();
			for(int i=0;i<len;i++) {
				Node nodeTmp = nodeList.item(i);
				if(nodeTmp == null) {
					continue;
				}
				// Element names are compared in lower case. If several update elements occur, the
				// last one wins. The product list is attached after the loop, so it survives
				// whether list comes before or after update.
				if(nodeTmp.getNodeName().toLowerCase().equals("update")) {
					updateInfo = parseUpdateInfo(nodeTmp.getChildNodes());
				} else if(nodeTmp.getNodeName().toLowerCase().equals("list")) {
					NodeList listInnerNodeList = nodeTmp.getChildNodes();
					if(listInnerNodeList != null && listInnerNodeList.getLength() > 0) {
						int listLen = listInnerNodeList.getLength();
						for(int j=0;j<listLen;j++) {
							Node listNodeTmp = listInnerNodeList.item(j);
							if(listNodeTmp == null) {
								continue;
							}
							if(listNodeTmp.getNodeName().toLowerCase().equals("entity")) {
								NodeList entityNodeList = listNodeTmp.getChildNodes();
								if(entityNodeList != null && entityNodeList.getLength() > 0) {
									// An entity with at least one child node becomes a
									// ProductItem, even if none of its tags are recognised. Fields
									// without a matching tag keep their defaults, and a repeated
									// tag overwrites the earlier value.
									ProductItem productItem = new ProductItem();
									for(int k=0;k<entityNodeList.getLength();k++) {
										Node entityTmpNode = entityNodeList.item(k);
										if(entityTmpNode.getNodeName().toLowerCase().equals("id")) {
											productItem.id = entityTmpNode.getTextContent();
										}else if(entityTmpNode.getNodeName().toLowerCase().equals("title")||
												entityTmpNode.getNodeName().toLowerCase().equals("name")) {
											productItem.title = entityTmpNode.getTextContent();
										}else if(entityTmpNode.getNodeName().toLowerCase().equals("code")) {
											productItem.code = entityTmpNode.getTextContent();
										}else if(entityTmpNode.getNodeName().toLowerCase().equals("pkname")) {
											productItem.packageName = entityTmpNode.getTextContent();
										}else if(entityTmpNode.getNodeName().toLowerCase().equals("info")) {
											productItem.summary = entityTmpNode.getTextContent();
										}else if(entityTmpNode.getNodeName().toLowerCase().equals("url")) {
											productItem.apkUrl = entityTmpNode.getTextContent();
										}else if(entityTmpNode.getNodeName().toLowerCase().equals("iconurl")) {
											productItem.iconUrl = entityTmpNode.getTextContent();
										}else if(entityTmpNode.getNodeName().toLowerCase().equals("size")) {
											productItem.size = entityTmpNode.getTextContent();										
										}else if(entityTmpNode.getNodeName().toLowerCase().equals("flag")) {
											productItem.flag = entityTmpNode.getTextContent();										
										}else if(entityTmpNode.getNodeName().toLowerCase().equals("classname")) {
											productItem.activityName = entityTmpNode.getTextContent();	
										}
									}
									list.add(productItem);
								}
							}
						}
					}
				}
			}
		}catch (IOException ex) {
			Log.e("LoadXml", ex.getMessage());
		} catch (SAXException ex) {
			Log.e("LoadXml", ex.getMessage());
		} catch (ParserConfigurationException ex) {
			Log.e("LoadXml", ex.getMessage());
		} catch (DOMException ex) {
			Log.e("LoadXml", ex.getMessage());
		} catch (Exception ex) {
			Log.e("LoadXml", ex.getMessage());
		}
		if(updateInfo != null) {
			if(list.size() > 0) {
				updateInfo.products.addAll(list);
			}
		}
		return updateInfo;
	}
	
	/**
	 * Children with unknown names, including whitespace text nodes, are skipped. Numeric fields
	 * are read with NumberUtils.parseIntOr using 0 as the fallback argument. A repeated tag
	 * overwrites the earlier value.
	 */
	private static UpdateInfo parseUpdateInfo(NodeList nodeList) {
		UpdateInfo updateInfo = new UpdateInfo();
		if(nodeList == null || nodeList.getLength() <= 0) {
			return updateInfo;
		}
		
		for(int i=0;i<nodeList.getLength();i++) {
			Node node = nodeList.item(i);
			if(node.getNodeName().toLowerCase().equals("ver")) {
				updateInfo.version = NumberUtils.parseIntOr(node.getTextContent(), 0);
			} else if(node.getNodeName().toLowerCase().equals("name")) {
				updateInfo.title = node.getTextContent();
			} else if(node.getNodeName().toLowerCase().equals("info")) {
				updateInfo.message = node.getTextContent();
			} else if(node.getNodeName().toLowerCase().equals("updateurl")) {
				updateInfo.downloadUrl = node.getTextContent();
			} else if(node.getNodeName().toLowerCase().equals("bakupdateurl")) {
				updateInfo.backupUrl = node.getTextContent();
			} else if(node.getNodeName().toLowerCase().equals("size")) {
				updateInfo.size = NumberUtils.parseIntOr(node.getTextContent(), 0);
			} else if(node.getNodeName().toLowerCase().equals("flag")) {
				updateInfo.downloadMode = NumberUtils.parseIntOr(node.getTextContent(), 0);
			} else if(node.getNodeName().toLowerCase().equals("open")) {
				updateInfo.open = NumberUtils.parseIntOr(node.getTextContent(), 0);
			} else if(node.getNodeName().toLowerCase().equals("pinpaiurl")) {
				updateInfo.pinPaiUrl = node.getTextContent();
			}
		}
		
		return updateInfo;
	}
	
}
