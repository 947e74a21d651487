/*
 * Reads the server's XML reply into a ServerResponse by scanning the root element's direct
 * children and copying the text of recognised tags into fields. Parse and I/O failures are logged,
 * and the response built so far is returned with untouched fields left as empty strings.
 */
package app.so.clock.android.user;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class ResponseParser 
{

	public static ServerResponse parse2(String xmlString) 
	{
		
		StringReader reader = null;
		InputSource inputSource = null;
		NodeList nodeList = null;
		
		ServerResponse response = new ServerResponse();
		
		// Null or empty input skips parsing and returns a response whose fields are all empty
		// strings.
		if (xmlString == null || xmlString.equals(""))
			return response;
		
		try
		{
			
			reader = new StringReader(xmlString);
			inputSource = new InputSource(reader);
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try
			{
				// Rejecting DOCTYPE declarations means a reply containing one fails with
				// SAXException and is logged, so no DTD or declared entity is read.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}
			catch (ParserConfigurationException e)
			{
				// parser does not support this feature; keep its defaults
			}
			
			Document doc = factory.newDocumentBuilder()
					.parse(inputSource);
			
			Element ele = doc.getDocumentElement();
			
			if (ele != null)
				nodeList = ele.getChildNodes();

			Node node = null;
			// Only direct children of the root are examined; deeper tags and the root's own name
			// are ignored.
			if (nodeList != null && nodeList.getLength() > 0)
			{
				int count = nodeList.getLength();
				for (int i = 0; i < count; i++)
				{
					node = nodeList.item(i);
					if (node == null)
						continue;
					
					// Tag names match case-insensitively, so <Result> and <RESULT> both set
					// status; whitespace text nodes between elements are named #text and match
					// nothing.
					if (node.getNodeName().toLowerCase().equals("result"))
					{
						response.status = node.getTextContent();
					}	
					else if (node.getNodeName().toLowerCase().equals("usercode"))
					{
						response.userCode = node.getTextContent();
					}		
					else if (node.getNodeName().equalsIgnoreCase("info"))
					{
						response.info = node.getTextContent();
					}	
					else if (node.getNodeName().equalsIgnoreCase("sessionid"))
					{
						response.sessionId = node.getTextContent();
					}	
					else if (node.getNodeName().toLowerCase().equals("apktoken"))
					{
						// Both apktoken and sessionid write sessionId, so when both appear the one
						// later in the document wins.
						response.sessionId = node.getTextContent();
					}		
				}
			}
		}
		catch(IOException e)
		{
        	Log.e("LoadXml", e.getMessage());
        }
        catch (SAXException e)
        {
			Log.e("LoadXml", e.getMessage());
        }
		catch (ParserConfigurationException e)
		{
			Log.e("LoadXml", e.getMessage());
		}
        catch (Exception e)
        {
        	Log.e("LoadXml", e.getMessage());
        }

		return response;
	}

}
