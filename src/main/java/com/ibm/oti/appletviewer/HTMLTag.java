package com.ibm.oti.appletviewer;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

/**
	A class to store an instance of an HTML Tag and its attributes.
	This allows an Applet tag to be read once and attributes found
	by looking up by attribute name.
*/
public class HTMLTag {

	/*
	  The actual tag.  e.g., for <APPLET ATTR1, ATTR2 ...> "APPLET"
	*/
	protected String tagBase;

	/*
	  Other than the tagBase, pairs of key (attribute name) and
	  value (attribute value).  
	  Value is "" if there is none.
	*/
	protected Vector tagAttribs;

	/* This was a begin tag if true, end tag if false */
	protected boolean tagBeginning;
/**
	Create a new tag.
	@param tag The String that this tag represents.
*/
public HTMLTag(StringBuffer tag) {
	// An empty buffer leaves tagBase and tagAttribs null, and getTagBase returns null.
	if (tag == null || tag.length() == 0) {
		return;
	}
	/* Strip off '<' and '>' */
	tag.setLength(tag.length() - 1);
	// The buffer must start with '<' and end with '>', as Parser builds it. Parsing consumes it
	// and leaves it empty.
	tag.deleteCharAt(0);
	/* Is end tag or begin tag? */
	if (tag.charAt(0) == '/') {
		tagBeginning = false;
		tag.deleteCharAt(0);
	} else {
		tagBeginning = true;
	}
	/* Get base. */
	parseTagBase(tag);
	// tagAttribs stays null for a tag with no attributes; getAttribValue allows for that.
	if (tag.length() == 0) {
		/* That was all there was */
		return;
	}
	/* Get attributes.  Attributes are optional. */
	tagAttribs = new Vector();
	while (tag.length() > 0) {
		parseTagAttribute(tag);
	}
}

protected String getAttribValue(String key) {
	if (tagAttribs == null) {
		return null;
	}
	for (Enumeration e = tagAttribs.elements(); e.hasMoreElements(); ) {
		String [] element = (String [])e.nextElement();
		// Keys are stored upper-cased, so callers pass names such as "CODE". For duplicate
		// attributes the first wins.
		if (element[0].equals(key)) {
			return element[1];
		}
	}
	return null;
}

protected void parseTagBase(StringBuffer tag) {
	/* Look for the space separating tag base from attributes. */
	for (int i = 0; i < tag.length(); i++) {
		if (tag.charAt(i) == ' ') {
			// Only a blank ends the base; Parser has already turned tabs and CRs into blanks.
			tagBase = tag.substring(0, i).toUpperCase();
			tag.delete(0, i+1);
			return;
		}
	}
	/* no attributes */
	tagBase = tag.toString().toUpperCase();
	tag.setLength(0);
}

protected String getTagBase() {
	return tagBase;
}

protected void parseTagAttribute(StringBuffer tag) {
/*
	Word characters besides letters and digits:
		slash to take "a/c" to "a/c"
		underscore to take "user_name" to "user_name"
		period for abc.def.ghi.html
		colon for unqualified URLs
		dash
*/
	StreamTokenizer t = new StreamTokenizer(new StringReader(tag.toString()));
	// '=' is made a separate token, so NAME=value splits into three tokens.
	t.ordinaryChar('=');
	/* values are text, not numbers: 2000s.html and 1.5 stay whole */
	t.ordinaryChars('-', '9');
	// The range above also cleared digits, so they are re-added as word characters.
	t.wordChars('0', '9');
	t.wordChars('/', '/');
	t.wordChars('_', '_');
	t.wordChars('.', '.');
	t.wordChars(':', ':');
		t.wordChars('-', '-');

	t.eolIsSignificant(false);
	try {
		for (int token = t.nextToken(); token != t.TT_EOF; token = t.nextToken()) {
			String value;
			if (token == StreamTokenizer.TT_WORD) {
				String name = t.sval;
				token = t.nextToken();
				// A name without '=' gets an empty value. The token just read is pushed back to be
				// taken as the next name.
				if (token == '=') {
					token = t.nextToken();
					if (token == StreamTokenizer.TT_NUMBER) {
						value = new Integer((int)t.nval).toString();
					} else {
						// For a quoted value the token is the quote char, and sval holds the text
						// without the quotes.
						value = t.sval;
					}
					
				} else {
					// attribute with no value must have an empty string
					// as a value
					t.pushBack();
					value = "";
				}
				tagAttribs.add(new String[] {name.toUpperCase(), value});
			}
		}
	} catch (IOException ex) {
		/* report the problem and drop the rest of the tag */
		System.err.println("HTMLTag parsing caught exception");
		ex.printStackTrace(System.err);
		tag.setLength(0);
		return;
	}
	// The whole rest of the buffer is used in one call, so the constructor's loop runs only once.
	tag.setLength(0);
}

public boolean isBeginTag() { return tagBeginning; }

}
