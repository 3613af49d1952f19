/*
 * Parses an update manifest given as a byte array or InputStream and groups its file elements into
 * lists keyed "check", "uncheck" or, only when neither section exists, "file". External entities
 * are turned off when the parser supports it. The section counts returned by the check and uncheck
 * helpers decide whether the fallback runs. Parse and I/O errors are printed, and the map filled
 * so far, possibly empty, is returned.
 */
package com.wellebex.hybrid.update;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HsXmlNode {
	
	public HsXmlNode() {
		
	}
	
	/**
	 * Returns the number of check elements, or the incoming size if checkNode is null, yet
	 * collects files only from the first one. With two check sections, for example, it returns 2
	 * and lists only the first section's files.
	 */
	private int parserFileCheckNode(HashMap<String, ArrayList<Node>> list, int size, NodeList checkNode) {
		Element fileElement = null;
		NodeList NodeFileList = null;
		ArrayList<Node> container = null;
		
		if(null != checkNode) {
			size = checkNode.getLength();
			if(size > 0) {
				container = new ArrayList<Node>();
				fileElement = (Element)checkNode.item(0);
				NodeFileList = fileElement.getElementsByTagName("file");
				if(null != NodeFileList) {
					for(int ix = 0; ix < NodeFileList.getLength(); ++ix) {
						container.add(NodeFileList.item(ix));
					}
					list.put("check", container);
				}	
			}
		}
		
		return size;
	}
	
	/**
	 * Runs only when both counts are zero, then collects every file element under the root. A
	 * check section holding no files still makes checkSize 1, so the map gets an empty "check"
	 * list and no "file" list.
	 */
	private void parserFileNode(HashMap<String, ArrayList<Node>> list, int checkSize, int unchekSize, Element docElement) {
		NodeList nodeList = null;
		ArrayList<Node> container = null;
	
		if (0 == checkSize && 0 == unchekSize) {
			nodeList = docElement.getElementsByTagName("file");
			if(null != nodeList) {
				container = new ArrayList<Node>();
				for(int ix = 0; ix < nodeList.getLength(); ++ix) {
					container.add(nodeList.item(ix));						
				}
				list.put("file", container);
			}
		}	
	}
	
	/**
	 * Mirrors parserFileCheckNode for uncheck sections and stores the result under "uncheck".
	 */
	private int parserFileUncheckNode(HashMap<String, ArrayList<Node>> list, int size, NodeList uncheckNode) {
		Element fileElement = null;
		NodeList NodeFileList = null;
		ArrayList<Node> container = null;
		
		if(null != uncheckNode) {
			size = uncheckNode.getLength();
			if(size > 0) {
				container = new ArrayList<Node>();
				fileElement = (Element)uncheckNode.item(0);
				NodeFileList = fileElement.getElementsByTagName("file");
				if(null != NodeFileList) {
					for(int ix = 0; ix < NodeFileList.getLength(); ++ix) {
						container.add(NodeFileList.item(ix));
					}
					list.put("uncheck", container);
				}	
			}
		}
		return size;
	}
	
	/**
	 * Returns a new map on each call.
	 */
	public HashMap<String, ArrayList<Node>> parserFile(Object fileData) {
		int checkSize = 0;
		int unchekSize = 0;
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		Document doc = null;
		Element docElement = null;
		NodeList checkNodeList = null;
		NodeList unCheckNodeList = null;		
		HashMap<String, ArrayList<Node>> files = new HashMap<String, ArrayList<Node>>();
	
		try {
			factory = DocumentBuilderFactory.newInstance();
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// the parser does not support these features
			}
			builder = factory.newDocumentBuilder();
			// Any other argument type leaves doc null, so the next line throws
			// NullPointerException, which none of the catches below handle.
			if (fileData instanceof byte[])
				doc = builder.parse(new ByteArrayInputStream((byte[]) fileData));
			else if (fileData instanceof InputStream)
				doc = builder.parse((InputStream) fileData);
			else
				doc = null;

			docElement = doc.getDocumentElement();
			
			// getElementsByTagName searches all descendants of the root, so sections may sit at
			// any depth, but the root element itself is never matched.
			checkNodeList = docElement.getElementsByTagName("check");
			unCheckNodeList = docElement.getElementsByTagName("uncheck");
			checkSize = parserFileCheckNode(files, checkSize, checkNodeList);
			unchekSize = parserFileUncheckNode(files, unchekSize, unCheckNodeList);
						
			// 只有在没有check和uncheck节点时才读取file节点
			parserFileNode(files, checkSize, unchekSize, docElement);
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return files;
	}
	
}
