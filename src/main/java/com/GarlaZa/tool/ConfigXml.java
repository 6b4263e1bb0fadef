/*
 * Reads a small XML settings file into public fields. getXml loads the file as text, and parseXml
 * walks that text with a pull parser, passing each start tag to startElement and each text node to
 * characters. Only Item elements count: their server, port, username, password, domain,
 * information and remember attributes fill the fields. A later Item therefore overwrites what an
 * earlier one set, and fields for absent attributes keep their values.
 */
package com.GarlaZa.tool;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

import org.xmlpull.v1.XmlPullParser;

public class ConfigXml {
	public String server = "";
	public String port = "";
	public String username = "";
	public String password = "";
	public String domain = "";
	public String information = "";
	
	private String key = null;
	public boolean rememberPassword = false;
	
	public String getXml(String fileName) throws IOException
	{
		String content = null;
		
		try{
			File Configfile = new File(fileName);
			InputStream Configfilestream = new FileInputStream(Configfile);
			ByteBuffer pInBuffer = ByteBuffer.allocate(10240);
			pInBuffer.position(0);
			// A single read into a 10240-byte buffer uses at most that many bytes. An empty file
			// makes read return -1, so the array size is negative and the caught exception leaves
			// content null; any failure returns null.
			int datalength = Configfilestream.read(pInBuffer.array(),
					pInBuffer.position(), 10240);
			Configfilestream.close();
			pInBuffer.position(0);
			byte bdata[] = new byte[datalength];
			pInBuffer.get(bdata, 0, datalength);
			// Decodes with the platform default charset.
			content = new String(bdata);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return content;
	}
	
	public void parseXml(String xml) {
		// A null xml throws NullPointerException here, before the try.
		ByteArrayInputStream bytes = new ByteArrayInputStream(xml.getBytes());
		try {
			InputStreamReader reader = new InputStreamReader(bytes);

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			boolean flag = true;
			// Runs until END_DOCUMENT. Any parse error leaves the loop through the empty catch,
			// and fields already set stay as they are.
			while (flag) {
				int event = parser.next();
				switch (event) {
				case XmlPullParser.END_DOCUMENT:
					flag = false;
					break;
					
				case XmlPullParser.START_DOCUMENT:
					Log.d("KXmlParser", "起始节点：" + parser.getName());
					break;
					
				case XmlPullParser.START_TAG:
					startElement(parser);
					break;
					
				case XmlPullParser.TEXT:
					characters(parser);
					break;

				default:
					break;
				}
			}
		}catch (Exception e) {
		}
	}

	public void startElement(XmlPullParser parser) throws Exception{
		key = parser.getName();
		
		if (key.equals("Item")) {
			int count = parser.getAttributeCount();
			Log.d("KXmlParser", "count" + count);
			for (int i = 0; i < count; i++) {
				String AttributeName = parser.getAttributeName(i);
				if (AttributeName.equals("server")) {
					server = parser.getAttributeValue(i);
				} 
				else if (AttributeName
						.equals("port")) {
					port = parser.getAttributeValue(i);
				} 
				else if (AttributeName
						.equals("username")) {
					username = parser.getAttributeValue(i);
				} 
				else if (AttributeName
						.equals("password")) {
					password = parser.getAttributeValue(i);
				} 
				else if (AttributeName
						.equals("domain")) {
					domain = parser.getAttributeValue(i);
				}
				else if (AttributeName
						.equals("information")) {
					information = parser.getAttributeValue(i);
				}
				else if (AttributeName
						.equals("remember")) {
					// Only "true", in any letter case, turns this on; every other value turns it
					// off.
					rememberPassword = parser.getAttributeValue(i).equalsIgnoreCase("true");
				}
			}
		}
	}

	public void endElement(XmlPullParser parser) {
		//元素end事件。
	}

	public void characters(XmlPullParser parser) {
		//XML文档中的文本节点。
		String xmlText = parser.getText();//接值，主要读取xml值
		
		Log.d("ConfigXml", xmlText);
		key = null;
	}

}
