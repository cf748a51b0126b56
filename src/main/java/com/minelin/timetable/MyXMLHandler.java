/*
 * Builds a SitesList from timetable XML through SAX callbacks. A days element creates a fresh list
 * in the static field, and each lesson element appends its id attribute. Each recognised child
 * element raises a flag in startElement; characters appends text while that flag is up, and
 * endElement appends the gathered text to the matching SitesList column and lowers the flag.
 * Positions line up across columns only when every lesson carries each child element exactly once.
 * The result is read through getSitesList after parsing.
 */
package com.minelin.timetable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyXMLHandler extends DefaultHandler{
	
	/**
	 * Static, so every handler shares it and each days element replaces it; a lesson or child
	 * element seen before any days element finds it null and throws.
	 */
	public static SitesList sitesList = null;
	Boolean currentElementId = false;
	Boolean currentElementName = false;
	Boolean currentElementCode = false;
	Boolean currentElementStart = false;
	Boolean currentElementEnd = false;
	Boolean currentElementPlace = false;
	Boolean currentElementKred = false;
	Boolean currentElementDesc = false;
	Boolean currentElementNeeds = false;
	String currentValue = null;

	public static SitesList getSitesList() {
		return MyXMLHandler.sitesList;
	}

	public static void setSitesList(SitesList sitesList) {
		MyXMLHandler.sitesList = sitesList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, 
			Attributes attributes) throws SAXException {
		// Reset at every start tag so text from an earlier element never carries into the next
		// one.
		currentValue = "";

		if (localName.equals("days")){
			sitesList = new SitesList();

		} else if (localName.equals("lesson")){
			//Extract an Attribute
			String attr1 = attributes.getValue("id");
			// getValue returns null when the attribute is absent, so a lesson without an id adds
			// null to the id column.
			sitesList.setId(attr1);

		} else if (localName.equals("name")){
			currentElementName = true;
		}else if (localName.equals("code")){
			currentElementCode = true;
		}else if (localName.equals("starttime")){
			currentElementStart = true;
		}else if (localName.equals("endtime")){
			currentElementEnd = true;
		}else if (localName.equals("place")){
			currentElementPlace = true;
		}else if (localName.equals("kredits")){
			currentElementKred = true;
		}else if (localName.equals("description")){
			currentElementDesc = true;
		}else if (localName.equals("needs")){
			currentElementNeeds = true;
		}		
	}

	@Override
	public void endElement(String uri, String localName,
			String qName) throws SAXException {
		currentElementId = false;
		/** set value */
		if (localName.equalsIgnoreCase("name")) {
			// Stores the text gathered since the element started; an empty element gives "".
			sitesList.setName(currentValue);
			this.currentElementName = false;
		} else if (localName.equalsIgnoreCase("code")) {
			// Start tags match case exactly but end tags ignore case, so <Code>x</Code> sets no
			// flag and gathers nothing, yet still appends an empty string here.
			sitesList.setCode(currentValue);
			this.currentElementCode = false;
		} else if (localName.equalsIgnoreCase("starttime")) {
			sitesList.setStart(currentValue);
			this.currentElementStart = false;
		} else if (localName.equalsIgnoreCase("endtime")) {
			sitesList.setEnd(currentValue);
			this.currentElementEnd = false;
		} else if (localName.equalsIgnoreCase("place")) {
			sitesList.setPlace(currentValue);
			this.currentElementPlace = false;
		} else if (localName.equalsIgnoreCase("kredits")) {
			sitesList.setKredits(currentValue);
			this.currentElementKred = false;
		} else if (localName.equalsIgnoreCase("description")) {
			sitesList.setDesc(currentValue);
			this.currentElementDesc = false;
		} else if (localName.equalsIgnoreCase("needs")) {
			sitesList.setNeeds(currentValue);
			this.currentElementNeeds = false;
		}
	}

	/**
	 * Text outside any flagged element, such as indentation between tags, is dropped; if several
	 * flags are set, only the first one in this order collects text.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {

		// A flag stays set until its element ends, so every piece of text that the parser splits
		// across several calls, as it does at entities, is appended.
		if (this.currentElementId){
			currentValue = new String(ch, start, length);
			currentElementId = false;
		}
		else if (currentElementName){
			currentValue += new String(ch, start, length);
			/* Note: We don't have to 'match' the end of element, */
			/* because currentElement will be set to false anyway */
		}else if (currentElementCode){
			currentValue += new String(ch, start, length);

		}else if (currentElementStart){
			currentValue += new String(ch, start, length);

		}else if (currentElementEnd){
			currentValue += new String(ch, start, length);

		}else if (currentElementPlace){
			currentValue += new String(ch, start, length);

		}else if (currentElementKred){
			currentValue += new String(ch, start, length);

		}else if (currentElementDesc){
			currentValue += new String(ch, start, length);

		}else if (currentElementNeeds){
			currentValue += new String(ch, start, length);
		}


	}


}
