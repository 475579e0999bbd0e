package com.drabenia.android.nateon.lib.http;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.drabenia.android.nateon.lib.log.DebugLog;

/**
 * SAX handler that builds a FileLinkData from the attributes of a <link> element.
 */
public final class FileLinkDataHandler extends DefaultHandler {

	private FileLinkData	result;
	private StringBuilder	textBuffer;

	public FileLinkDataHandler() {
		textBuffer = null;
		result = null;
	}

	/**
	 * True for null and for anything but exactly "Y"; the match is case-sensitive, so "y" counts
	 * as not yes.
	 */
	private static boolean isNotYes(String parameter) {
		return parameter == null || !"Y".equals(parameter);
	}

	/**
	 * Returns null when no <link> element was seen. Details are logged only with logging on.
	 */
	public final FileLinkData getResult() {
		if (DebugLog.isLoggingEnabled() && result != null) {
			result.logDetails();
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public final void characters(char[] ch, int start, int length) throws SAXException {

		super.characters(ch, start, length);
		// 주의: 여러 개의 characters() 호출에서 해당 문자열 오는 경우 존재
		// tag 안의 텍스트를 임시 버퍼에 보관
		textBuffer.append(ch, start, length);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public final void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	@Override
	public final void startDocument() throws SAXException {
		super.startDocument();
		// characters() appends to this buffer, so it relies on startDocument having run first.
		textBuffer = new StringBuilder();
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String,
	 * org.xml.sax.Attributes)
	 */
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// Is this tagname <link>? A parser without namespace processing gives the name only as qName.
		if ((localName.length() > 0 ? localName : qName).equalsIgnoreCase("link")) {
			// Each <link> replaces the previous result, so only the last one is returned.
			this.result = new FileLinkData();
			// Set dn
			this.result.setDn(attributes.getValue("dn"));
			// Set mime
			this.result.setMime(attributes.getValue("mime"));
			// Set file size.
			this.result.setFileSize(attributes.getValue("fsize"));
			// Set name.
			this.result.setName(attributes.getValue("name"));
			// Set thumbnail image.
			this.result.setThumbImage(attributes.getValue("thimg"));
			// Set expire.
			this.result.setExpire(attributes.getValue("expire"));
			// Set addParam and external storage flag.
			String addparam = attributes.getValue("addparam");
			this.result.setAddParam(addparam);
			// External storage is true when addparam is absent or not "Y". addparam="Y" is the
			// only value that clears it.
			this.result.setExternalStorage(isNotYes(addparam));
			// Set service.
			String service = attributes.getValue("svc");
			this.result.setService(service);
			// Set objectid.
			this.result.setObjectId(attributes.getValue("objid"));
			// Set smno.
			this.result.setSmNo(attributes.getValue("smno"));
		}
	}
}
