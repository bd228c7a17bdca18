package com.ibm.oti.appletviewer;

import java.io.IOException;
import java.io.InputStream;

/**
	A class to parse an HTML page and return the stream of HTML tags
	one tag at a time.
*/
public class Parser {

	/* The input stream that we'll tokenize. */
	protected InputStream inStream;

	/* An HTML Tag is accumulated here */
	protected StringBuffer chunk;

/**
	Save the actual input stream for later tokenization
*/
public Parser(InputStream inStream) {
	chunk = new StringBuffer();
	this.inStream = inStream;
}
/**
	Return the next HTMLTag object in the input stream,
	or null at the end of the stream.

	@return HTMLTag HTML tag read from input stream.
*/

public HTMLTag getNextTag() {
	// chunk is shared. The HTMLTag constructor consumes it, and the next call clears it again.
	if (nextTagChunk() == -1) {
		return null;
	}
	return new HTMLTag(chunk);
}
/*
	Read the next tag and its attributes as text from the input stream
	into chunk.  Return 1 if a tag was found, -1 if the underlying
	stream returns EOF or an I/O error occurs.

	The HTML file is parsed one char at a time:
	* newlines are skipped, other whitespace becomes a blank, and
	  repeated blanks inside a tag are collapsed.
	* a '>' inside double quotes does not end the tag.
	* comments like <!-- comment text --> are skipped.
*/

protected int nextTagChunk() {
	// All state is local to this call, so a tag is always found within one call.
	chunk.setLength(0);
	boolean unclosedTag = false;
	boolean unfinishedQuote = false;
	int lastTagChar = 0;
	boolean inComment = false;
	try {
		for (int ch; (ch = inStream.read()) != -1; ) {
			
/*
	If we're in a comment, throw out everything but a dash or
	a > until we see -- followed by >
*/		
			if (inComment) {
				/*
				comment ends with a dash >, so look for either
				*/
				if (ch == '-' || ch == '>') {
					if (ch == '-') {
						// Up to two dashes are held in chunk, and a '>' with exactly two held ends
						// the comment. "-->" and "--->" end it; "->" and "- >" do not.
						if (chunk.length() < 2) {
							/*
							Save up to 2 dashes until we know if
							one will be ignored
						  */
							chunk.append('-');
						} else {
							/*
							skip rest of comment in a fast forward mode
							*/
						}
					} else {
						/* comment ends with dash > */
						if (chunk.length() == 2) {
							/*
							found end of comment, forget about
							dashes and keep going
							*/
							chunk.setLength(0);
							inComment = false;
						} else {
							/* not the end of the comment */
							chunk.setLength(0);
						}
					}
				} else {
					/* Ignore everything else while in comments */
					chunk.setLength(0);
				}

				/* still looking for end of comment */
				continue;
			}
			
			/* Always skip newlines */
			if (ch == '\n') {
				// A newline adds nothing to the chunk, not even a blank.
				continue;
			}
			
			/* change other whitespace chars to space */
			if (ch == '\r' || ch == '\t' || ch == 0x0c || ch == '\n') {
				ch = ' ';
			}
			
	/*		
	Inside a tag, don't allow two blanks in a row.
	*/
			if (unclosedTag) {
				// A run of blanks inside a tag, quotes included, shrinks to one, so HTMLTag can
				// split on single blanks.
				if (ch == ' ' && lastTagChar == ' ') {
					/* don't allow two spaces in a row */
					continue;
				} else {
					lastTagChar = ch;
				}
			}
			
			if (unclosedTag) {
				// A '>' inside an unclosed double quote is kept as text.
				if (ch == '>' && !unfinishedQuote) {
					chunk.append('>');
					return 1;
				} else if (ch == '-' && chunk.toString().equals("<!-")) {
					/*
					  Found start of a comment, clean out the tag and
					  start over
					*/
					unclosedTag = false;
					// "<!-" followed by '-' switches to comment mode, and the partial tag is
					// thrown away.
					inComment = true;
					chunk.setLength(0);
					lastTagChar = ch;
					continue;
				} else if (ch == '"') {
					/*
					If there is a quote, follow it to its end.
					*/
					if (unfinishedQuote) {
						/* An escaped quote inside a quote won't end it. */
						if (chunk.charAt(chunk.length() - 1) != '\\') {
							// A quote right after a backslash does not close the quoted text.
							unfinishedQuote = false;
						}
					} else {
						/* look for end-quote */
						unfinishedQuote = true;
					}
				}
				chunk.append((char)ch);
				lastTagChar = ch;
			} else {
				// Text outside tags is skipped. A '<' always starts a new tag.
				if (ch == '<') {
					chunk.setLength(0);
					chunk.append('<');
					unclosedTag = true;
				}
			}
		}
	} catch (IOException e) {
		e.printStackTrace();
		return -1;
	}
	// At end of stream an unfinished tag is dropped and -1 is returned.
	chunk.setLength(0);
	return -1;
}
}
