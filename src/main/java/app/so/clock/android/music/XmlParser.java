/*
 * Parses an XML reply into MusicEntry objects: the root's count child sets the public count field,
 * and each entity under a list child becomes one entry. Element names are compared lowercased, so
 * Entity and ENTITY match too, and unknown children, text nodes included, are ignored. Parse
 * errors are logged, and entries added before an error are still returned.
 */
package app.so.clock.android.music;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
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

public final class XmlParser {

	/**
	 * Not cleared at the start of parseXml, so it keeps the last value seen when a later document
	 * has no count element.
	 */
	public String count;

	/**
	 * Returns a list of MusicEntry, empty on null, empty or unparsable input; errors are only
	 * logged.
	 */
	public final List parseXml(String xml) {

		Log.i("parseXml", String.valueOf(xml));
		List list = new ArrayList();
		try {

			if (xml == null || xml.equals(""))
				return list;

			StringReader reader = new StringReader(xml);
			InputSource inputSource = new InputSource(reader);
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder documnetBuilder;

			documnetBuilder = factory.newDocumentBuilder();
			Document document = documnetBuilder.parse(inputSource);
			// <root>
			Element root = document.getDocumentElement();

			// <root> 子节点
			NodeList items = null;
			if (root != null) {
				items = root.getChildNodes();
			}

			int itemCount = 0;
			if (items != null && items.getLength() > 0) {
				itemCount = items.getLength();

			} else
				return list;

			// 列举 子节点
			for (int i = 0; i < itemCount; i++) {

				Node item = items.item(i);
				if (null == item)
					continue;

				String nodeName = item.getNodeName().toLowerCase();

				// count and list may appear in any order and more than once; a later count
				// overwrites an earlier one, and every list adds its entities.
				if (nodeName.equals("count")) {
					this.count = item.getTextContent();

				} else if (nodeName.equals("list")) {

					NodeList listItem = item.getChildNodes();
					if (listItem != null && listItem.getLength() > 0) {

						int listCount = listItem.getLength();

						for (int k = 0; k < listCount; k++) {
							Node listItemNode = listItem.item(k);
							if (null == listItemNode)
								continue;

							String entityName = listItemNode.getNodeName()
									.toLowerCase();

							// <entity>
							if (entityName.equals("entity")) {

								NodeList listItemChild = listItemNode
										.getChildNodes();
								// An entity with no child nodes adds no entry.
								if (null != listItemChild
										&& listItemChild.getLength() > 0) {

									MusicEntry item1 = new MusicEntry();

									// Children are mapped by name: id, title or name, remark,
									// iconurl, url and type; if both title and name appear, the
									// later one wins.
									for (int h = 0; h < listItemChild
											.getLength(); h++) {

										Node ele = listItemChild.item(h);
										String eleNodeName = ele.getNodeName()
												.toLowerCase();

										if (eleNodeName.equals("id")) {

											item1.id = ele.getTextContent();

										} else if (eleNodeName.equals("title")
												|| eleNodeName.equals("name")) {
											item1.title = ele.getTextContent();
										} else if (eleNodeName
												.equals("remark")) {
											item1.label = ele.getTextContent();
										} else if (eleNodeName
												.equals("iconurl")) {

											item1.path = ele.getTextContent();

										} else if (eleNodeName.equals("url")) {
											item1.durationMs = ele
													.getTextContent();
										} else if (eleNodeName.equals("type")) {
											item1.mediaKind = ele
													.getTextContent();
										}
									}

									list.add(item1);

								}
							}

						}
					}
				}
			}

		} catch (IOException e) {
			Log.e("LoadXml", e.getMessage());
		} catch (SAXException e) {
			Log.e("LoadXml", e.getMessage());
		} catch (ParserConfigurationException e) {
			Log.e("LoadXml", e.getMessage());
		} catch (Exception e) {
			// The general catch covers runtime exceptions too, so the method returns the entries
			// gathered so far rather than throwing.
			Log.e("LoadXml", e.getMessage());
		}

		return list;

	}
}
