/*
 * Reads a template file, inflates its bytes with InflateUtil, and SAX-parses the result as UTF-8
 * with a TemplateHandler that fills registries by id. Errors are printed rather than thrown, so
 * after a failure getRegistries can return null or a partly filled map.
 */
package com.wellebex.protocol;

import com.wellebex.codec.InflateUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TemplateParser {

	HashMap<String, TemplateRegistry> registries;
	SAXParserFactory factory = SAXParserFactory.newInstance();
	SAXParser parser;

	public TemplateParser(String file) {
		// external entities are not resolved while parsing templates
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// If the factory rejects these features, the error is printed and parsing goes on
			// without them.
			e.printStackTrace();
		}
		FileInputStream is = null;
		try {
			parser = factory.newSAXParser();
			TemplateHandler handler = new TemplateHandler(this);
			is = new FileInputStream(file);
			byte[] bytes = InflateUtil.inflate(is);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			InputSource source = new InputSource(bais);
			source.setEncoding("utf-8");
			parser.parse(source, handler);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					// The file stream is closed whether or not parsing succeeded.
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public HashMap<String, TemplateRegistry> getRegistries() {
		return registries;
	}
}
