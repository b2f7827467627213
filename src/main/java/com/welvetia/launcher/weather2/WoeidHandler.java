/*
 * SAX handler that copies the text inside a "woeid" element into the caller's map under the key
 * "woeid".
 */
package com.welvetia.launcher.weather2;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class WoeidHandler extends DefaultHandler {
	private HashMap<String, String> values;
	/**
	 * True only between the start and the end of a woeid element, so text anywhere else is
	 * ignored.
	 */
	private boolean inWoeid;
	
	public WoeidHandler(HashMap<String, String> values) {
		super();
		this.inWoeid = false;
		this.values = values;
	}
	
    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }
	
    @Override
    public void startElement(String uri, String localName,
            String qName, Attributes atts) {
    	if ("woeid".equals(localName)) {
    		this.inWoeid = true;
    	}
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
    	if ("woeid".equals(localName)) {
    		this.inWoeid = false;
    	}
    }

    @Override
    public void characters(char ch[], int start, int length) {
    	if (this.inWoeid) {
    		String woeid = new String(ch, start, length);
    		// Each call replaces any earlier value, so the map holds the text from the last
    		// characters call inside the element.
    		values.put("woeid", woeid);
    	}
    }
}
