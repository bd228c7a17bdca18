/*
 * Wraps BBGraphics2D so that each intercepted drawing or state call runs in the superclass first
 * and is then written out as a timestamped line naming the graphics object, the method, its
 * arguments and any result. Lines go to a TextArea in a log window when UseGUI is set, otherwise
 * to standard output. The static flags Log and Slow are shared by all instances and toggled from
 * the window's checkboxes; they switch logging on or off and add a pause after each intercepted
 * call. Instances whose component sits inside the log window set ignore, so repainting the log
 * itself produces no lines. The window can also dump the component trees of all open frames.
 */
package java.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/** debugging class for BBGraphics */

class BBGraphicsDebug extends BBGraphics2D {
	/**
	 * BBGraphicsFactory reads Debug to decide whether to create this class or a plain
	 * BBGraphics2D; both flags are fixed once the class is loaded.
	 */
	static final boolean Debug = com.ibm.oti.awt.Util.isDebugGraphics();
	static final boolean UseGUI = com.ibm.oti.awt.Util.isDebugGraphicsGUI();
	/**
	 * Log and Slow are static, so changing them, for example from the log window checkboxes,
	 * affects every instance from its next logged call.
	 */
	static boolean Log = true; // if false, don't log
	static boolean Slow = false; // if true, sleep for a bit at the end of every BBGraphics2D method
	static final int SlowMillis = 500;
	/**
	 * Log timestamps are milliseconds elapsed since class load; a call made 1234 ms later prints
	 * as "    1234".
	 */
	static long StartTime = System.currentTimeMillis();
	/**
	 * LogFrame and LogTextArea are only created when UseGUI is true, which is also the only case
	 * in which logPlain writes to LogTextArea.
	 */
	static Frame LogFrame;
	static TextArea LogTextArea;
	/**
	 * Per-instance switch checked first in log(String,String,String); when true, that instance
	 * neither logs nor sleeps.
	 */
	boolean ignore = false;
	
	// static initializer
	static {
		// Building the window in the static initializer makes it appear when the class is loaded,
		// before any instance exists.
		if (UseGUI) {
			createLogFrame();
		};
	}


	BBGraphicsDebug(Component comp) {
		super(comp);
		// getShell returns the window enclosing comp, so this test matches any component placed
		// inside the log window.
		if (getShell(comp)==LogFrame) {
			ignore = true;
			// don't log logging
		}
		log("<init>",toString(comp));
	}
	BBGraphicsDebug(BBGraphics2D graphics) {
		super(graphics);
		log("<init>",graphics.toString());
	}
	BBGraphicsDebug(Component comp, BufferedImage image) {
		super(comp, image);
		log("<init>",toString(comp),toString(image));
	}
	// variant for BufferedImages without a Component
	BBGraphicsDebug(GraphicsConfiguration gc, BufferedImage image) {
		super(gc,image);
		log("<init>",toString(gc),toString(image));
	}
	
	// intercepted commands follow

	public void clearRect(int x, int y, int width, int height) {
		super.clearRect(x,y,width,height);
		log("clearRect",x+","+y+","+width+","+height);
	}
	public void clipRect(int x, int y, int width, int height) {
		super.clipRect(x,y,width,height);
		log("clipRect",x+","+y+","+width+","+height);
	}
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		super.copyArea(x,y,width,height,dx,dy);
		log("copyArea",x+","+y+","+width+","+height+","+dx+","+dy);
	}
	public Graphics create() {
		Graphics result = super.create();
		// The new graphics is shown through toString(Graphics), as its class name and zero-padded
		// hash code.
		log("create","",toString(result));
		return result;
	}
	public void dispose() {
		super.dispose();
		log("dispose");
	}
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		super.drawArc(x,y,width,height,startAngle,arcAngle);
		log("drawArc",x+","+y+","+width+","+height+","+startAngle+","+arcAngle);
	}
	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		boolean result = super.drawImage(img,x,y,bgcolor,observer);
		// The image and observer are logged as fixed words; only coordinates, the background color
		// and the boolean result carry values.
		log("drawImage","image,"+x+","+y+","+toString(bgcolor)+","+"imageObserver",""+result);
		return result;
	}
	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		boolean result = super.drawImage(img,x,y,observer);
		log("drawImage","image,"+x+","+y+","+"imageObserver",""+result);
		return result;
	}
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		boolean result = super.drawImage(img,x,y,width,height,bgcolor,observer);
		log("drawImage","image,"+x+","+y+","+width+","+height+","+toString(bgcolor)+","+"imageObserver",""+result);
		return result;
	}
	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		boolean result = super.drawImage(img,x,y,width,height,observer);
		log("drawImage","image,"+x+","+y+","+width+","+height+","+"imageObserver",""+result);
		return result;
	}
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
		boolean result = super.drawImage(img,dx1,dy1,dx2,dy2,sx1,sy1,sx2,sy2,bgcolor,observer);
		log("drawImage","image,"+dx1+","+dy1+","+dx2+","+dy2+","+sx1+","+sy1+","+sx2+","+sy2+","+toString(bgcolor)+","+"imageObserver",""+result);
		return result;
	}
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
		boolean result = super.drawImage(img,dx1,dy1,dx2,dy2,sx1,sy1,sx2,sy2,observer);
		log("drawImage","image,"+dx1+","+dy1+","+dx2+","+dy2+","+sx1+","+sy1+","+sx2+","+sy2+","+"imageObserver",""+result);
		return result;
	}
	public void drawLine(int x1, int y1, int x2, int y2)  {
		super.drawLine(x1,y1,x2,y2);
		log("drawLine",x1+","+y1+","+x2+","+y2);
	}
	public void drawOval(int x, int y, int width, int height) {
		super.drawOval(x,y,width,height);
		log("drawOval",x+","+y+","+width+","+height);
	}
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		super.drawPolygon(xPoints,yPoints,nPoints);
		// The point arrays and count are not logged, only the method name.
		log("drawPolygon");
	}
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		super.drawPolyline(xPoints,yPoints,nPoints);
		log("drawPolyline");
	}
	public void drawRect(int x, int y, int width, int height) {
		super.drawRect(x,y,width,height);
		log("drawRect",x+","+y+","+width+","+height);
	}
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		super.drawRoundRect(x,y,width,height,arcWidth,arcHeight);
		log("drawRoundRect",x+","+y+","+width+","+height+","+arcWidth+","+arcHeight);
	}
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		super.drawString(iterator,x,y);
		log("drawString","iterator,"+x+","+y);
	}
	public void drawString(String str, int x, int y) {
		super.drawString(str,x,y);
		// Quotes around the text keep empty or space-padded strings visible; drawString("hi",3,4)
		// logs "'hi',3,4".
		log("drawString","'"+str+"',"+x+","+y);
	}
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		super.fillArc(x,y,width,height,startAngle,arcAngle);
		log("fillArc",x+","+y+","+width+","+height+","+startAngle+","+arcAngle);
	}
	public void fillOval(int x, int y, int width, int height) {
		super.fillOval(x,y,width,height);
		log("fillOval",x+","+y+","+width+","+height);
	}
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		super.fillPolygon(xPoints,yPoints,nPoints);
		log("fillPolygon");
	}
	public void fillRect(int x, int y, int width, int height) {
		super.fillRect(x,y,width,height);
		log("fillRect",x+","+y+","+width+","+height);
	}
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		super.fillRoundRect(x,y,width,height,arcWidth,arcHeight);
		log("fillRoundRect",x+","+y+","+width+","+height+","+arcWidth+","+arcHeight);
	}
	/**
	 * The getters below pass straight through and write no log line.
	 */
	public Shape getClip() {
		return super.getClip();
	}
	public Rectangle getClipBounds() {
		return super.getClipBounds();
	}
	public Color getColor() {
		return super.getColor();
	}
	public Font getFont() {
		return super.getFont();
	}
	public FontMetrics getFontMetrics() {
		return super.getFontMetrics();
	}
	public FontMetrics getFontMetrics(Font font) {
		return super.getFontMetrics(font);
	}
	public boolean hitClip(int x, int y, int width, int height) {
		boolean result = super.hitClip(x,y,width,height);
		log("hitClip",x+","+y+","+width+","+height,""+result);
		return result;
	}
	public void setClip(int x, int y, int width, int height) {
		super.setClip(x,y,width,height);
		log("setClip",x+","+y+","+width+","+height);
	}
	public void setClip(Shape shape) {
		super.setClip(shape);
		// The clip shape is not described, only the literal word "Shape".
		log("setClip","Shape");
	}
	public void setColor(Color color) {
		super.setColor(color);
		log("setColor",toString(color));
	}
	public void setFont(Font font) {
		super.setFont(font);
		log("setFont",toString(font));
	}
	public void setPaintMode() {
		super.setPaintMode();
		log("setPaintMode");
	}
	public void setXORMode(Color color) {
		super.setXORMode(color);
		log("setXORMode",toString(color));
	}
	public void translate(int x, int y) {
		super.translate(x,y);
		log("translate",x+","+y);
	}
	
	// helper methods
	protected static String rightAligned(String value, int len, String pad) {
		// Prepends pad whole until the length reaches len, so a multi-character pad can overshoot;
		// a value already len or longer is returned unchanged. ("42",5," ") gives "   42".
		while (value.length()<len) {
			value = pad+value;
		};
		return value;
	}
	protected static String rightAligned(String value, int len) {
	// convenience method, pad with spaces
		return rightAligned(value, len, " ");
	}
	protected String rightAligned(int value, int len) {
		String result = value + "";
		return rightAligned(result, len, " ");
	}
	protected static String rightAlignedHex(int value) {
		// Hex digits in upper case, zero-padded to 8; a hash of 0x1a2b becomes "00001A2B".
		return rightAligned(Integer.toHexString(value).toUpperCase(),8,"0");
	}
	/**
	 * Writes the message as given, with no timestamp or newline added; flushing makes console
	 * output appear at once.
	 */
	protected static void logPlain(String message) {
		if (UseGUI) {
			LogTextArea.append(message);
		}
		else {
			System.out.print(message);
			System.out.flush();
		};
	}
	protected void log(String method) {
		log(method,"","");
	}
	protected void log(String method, String args) {
		log(method,args,"");
	}
	protected void log(String method, String args, String result) {
		if (ignore) {
			return;
		};
		if (Log) {
			// The elapsed time is cast to int before padding, so it wraps once it exceeds
			// Integer.MAX_VALUE milliseconds.
			long time = System.currentTimeMillis() - StartTime;
			String timeAligned = rightAligned((int)time,8);
			// Example line: "     250 BBGraphicsDebug[00001A2B].fillRect(0,0,10,10): " followed by
			// a newline; the result part is empty for void methods.
			String message = timeAligned+" "+toString(this)+"."+method+"("+args+"): "+result+"\n";
			logPlain(message);
		};
		// The pause applies even when Log is off; an interrupt ends it early and is ignored.
		if (Slow) {
			// sleep
			try {
				Thread.sleep(SlowMillis);
			}
			catch (InterruptedException e) {
			};
		}
	}
	
	// utility methods
	protected static String toString(Image image) {
		// Passing a null observer means a size not yet known is reported as -1.
		return "Image[" + image.getWidth(null) + "," + image.getHeight(null) + "]";
	}
	protected static String toString(Component src) {
		// alternative Component.toString()
		return src.getClass().getName() + "[" + src._getX() + "@" + src._getY() + ", " + src._getWidth() + "@" + src._getHeight() + "]";
	}
	protected static String toString(Font src) {
		// alternative Font.toString()
		if(src == null){return "null";};
		String style;
		// Bold and italic combined map to "bolditalic"; any other style value prints as "???".
		switch (src.getStyle()) {
			case Font.PLAIN: style="plain"; break;
			case Font.BOLD: style="bold"; break;
			case Font.ITALIC: style="italic"; break;
			case Font.BOLD | Font.ITALIC: style="bolditalic"; break;
			default: style="???";
		};
		return "Font["+src.getName()+"-"+style+"-"+src.getSize()+"]";
	}
	protected static String toString(Color color) {
		if (color==null) return "null";
		return "Color[" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "]";
	}
	protected static String toString(Graphics graphics) {
		String addr = rightAlignedHex(graphics.hashCode());
		String debugName = "";
		Class graphicsClass = graphics.getClass();
		// This class prints under its short name, any other class under its fully qualified name,
		// for example "java.awt.BBGraphics2D[00001A2B]".
		if (graphicsClass != BBGraphicsDebug.class) { // hack
			debugName = graphics.getClass().getName();
		}
		else {
			debugName = "BBGraphicsDebug";
		};
		return debugName + "[" + addr + "]";
	}
	protected static String toString(GraphicsConfiguration gc) {
		return gc.toString();
	}

	/**
	 * Walks up the parents until a Window is found; returns null when comp has no window ancestor.
	 */
	static Container getShell(Component comp) {
		// return the Window containing comp (or comp itself if it is a Window), or null
		if(comp instanceof Window){
			return (Container)comp;
		};
		Container parent = comp.getParent();
		while ((parent!=null) && !(parent instanceof Window)) {
			parent = parent.getParent();
		};
		return parent;
	}
	/**
	 * Prints container, then recurses with three more spaces of indent per level; windows owned by
	 * a child Window are printed at that child's own indent level.
	 */
	static void dumpContainer(Container container, String indent) {
		logPlain(indent + toString(container) + "\n");
		indent = indent + "   ";
		Component[] components = container.getComponents();
		for (int i=0; i<components.length; i++) {
			if (components[i] instanceof Container) {
				dumpContainer((Container)components[i], indent);
				
				// are there any owned windows (Container is also a Window)
				if (components[i] instanceof Window) {
					Window[] windows = ((Window)components[i]).getOwnedWindows();
					for (int j = 0; j < windows.length; j++) {
						dumpContainer(windows[j], indent);
					}
				};
			}
			else {
				logPlain(indent + toString(components[i]) + "\n");
			}
		}
	}
	static void dumpAllFrames() {
		Frame[] frames = com.ibm.oti.awt.Util.getFrames();
		for (int i=0; i<frames.length; i++) {
			// don't dump the logFrame or any of its children
			if (frames[i]!=LogFrame) {
				dumpContainer(frames[i], "");
			}
		}
	}

	/**
	 * Lays out the text area in the centre and a row with two buttons and two checkboxes below;
	 * the checkboxes start at true and false, matching the initial Log and Slow values.
	 */
	private static void createLogFrame() {
		LogFrame = new Frame("BBGraphicsDebug");
		LogTextArea = new TextArea("",20,80,TextArea.SCROLLBARS_BOTH);
		Panel panel = new Panel(new GridLayout(1,0,10,10));
		Button buttonClear = new Button("Clear Log");
		Button buttonFrames = new Button("Dump Frames");
		Checkbox checkboxLog = new Checkbox("Log",true);
		Checkbox checkboxSlow = new Checkbox("Slow",false);
		buttonClear.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					LogTextArea.setText("");
				}
			}
		);
		buttonFrames.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					dumpAllFrames();
				}
			}
		);
		checkboxLog.addItemListener(
			new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					// The flag follows the checkbox: SELECTED turns logging on, any other state
					// turns it off.
					Log = (evt.getStateChange() == ItemEvent.SELECTED);
				}
			}
		);
		checkboxSlow.addItemListener(
			new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					Slow = (evt.getStateChange() == ItemEvent.SELECTED);
				}
			}
		);
		panel.add(buttonClear);
		panel.add(checkboxLog);
		panel.add(checkboxSlow);
		panel.add(buttonFrames);
		LogFrame.setLayout(new BorderLayout(5,5));
		LogFrame.add("Center",LogTextArea);
		LogFrame.add("South",panel);
		LogFrame.setBounds(0,0,300,300);
		LogFrame.validate();
		LogFrame.show();
	}
}
