package com.ibm.oti.appletviewer;

import java.applet.AudioClip;
import java.net.URL;

/**
 * Stand-in: this build has no sound output (the JDK's sound API lives in the java.desktop module
 * that this project replaces), so the clip remembers its URL and plays nothing.
 */
class ViewerAudioClip implements AudioClip {

	URL url;

void setURL(URL url) {
	this.url = url;
}

/**
 * Does nothing, as do loop and stop; only the URL is kept.
 */
public void play() {
}

public void loop() {
}

public void stop() {
}
}
