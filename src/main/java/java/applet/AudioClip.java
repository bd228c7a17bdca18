package java.applet;

/**
 * A sound an applet can play once, loop or stop.
 */
public interface AudioClip {

	void play();

	void loop();

	/**
	 * Stops a clip started by play or loop.
	 */
	void stop();
}
