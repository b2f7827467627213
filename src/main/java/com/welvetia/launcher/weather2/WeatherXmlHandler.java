/*
 * SAX handler that turns weather XML into string maps and appends them, in document order, to a
 * list the caller owns. A "yweather:condition" element yields one map with temp, temptext and
 * tempcode, and each "yweather:forecast" element yields one with day, date, low, high, text and
 * code, so callers tell the two kinds apart by their keys.
 */
package com.welvetia.launcher.weather2;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class WeatherXmlHandler extends DefaultHandler{
	private ArrayList<HashMap<String, String>> items;
	private HashMap<String, String> currentItem;
	
	public WeatherXmlHandler(ArrayList<HashMap<String, String>> items) {
		super();
		this.items = items;
	}

	@Override
    public void startElement(String uri, String localName,
            String qName, Attributes atts) {
		// now
		if (qName.equals("yweather:condition")) {
			// The match uses the qualified name, so the prefix must appear exactly as written, and
			// a missing attribute is stored as null.
			currentItem = new HashMap<String, String>();
			
			currentItem.put("temp", atts.getValue("temp"));
			currentItem.put("temptext", atts.getValue("text"));
			currentItem.put("tempcode", atts.getValue("code"));
			
			items.add(currentItem);
		}
		
		// forecast
		if (qName.equals("yweather:forecast")) {
			currentItem = new HashMap<String, String>();
			
			currentItem.put("day", atts.getValue("day"));
			currentItem.put("date", atts.getValue("date"));
			currentItem.put("low", atts.getValue("low"));
			currentItem.put("high", atts.getValue("high"));
			currentItem.put("text", atts.getValue("text"));
			currentItem.put("code", atts.getValue("code"));
		    
			items.add(currentItem);
		}
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
    }

    @Override
    public void characters(char ch[], int start, int length) {
    }

	@Override
	public void endDocument() {
	}

	@Override
	public void startDocument() {
	}
}
