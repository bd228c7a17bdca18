/*
 * Represents the single raster screen as a GraphicsDevice. The no-argument constructor takes the
 * SWT display, reads its bounds inside a Runnable passed to Util.syncExec, and builds one
 * BBGraphicsConfiguration of that size, which is both the default and the only entry in the
 * configurations array. The two-argument constructor only records type and id and leaves both
 * configuration fields null.
 */
package java.awt;

import java.awt.image.ColorModel;

import org.eclipse.swt.graphics.Device;

class BBGraphicsDevice extends GraphicsDevice {
	private int type;
	private String idString;
	private GraphicsConfiguration defaultConfiguration; 
	private GraphicsConfiguration[] configurations;
	private Device swtDevice;

protected BBGraphicsDevice() {
	this(GraphicsDevice.TYPE_RASTER_SCREEN,"defaultDisplay");
	this.swtDevice = com.ibm.oti.awt.Util.getDisplay();
	final BBGraphicsDevice device = this;
	com.ibm.oti.awt.Util.syncExec(new Runnable() {
		public void run() {
			org.eclipse.swt.graphics.Rectangle bounds = swtDevice.getBounds();
			defaultConfiguration = new BBGraphicsConfiguration(new Rectangle(bounds.width,bounds.height),ColorModel.getRGBdefault(),device);
			configurations = new GraphicsConfiguration[1];
			configurations[0] = defaultConfiguration;
		}
	});
}
protected BBGraphicsDevice(int type, String idString) {
	this.type = type;
	this.idString = idString;
}
public GraphicsConfiguration[] getConfigurations() {
	return configurations;
}
public GraphicsConfiguration getDefaultConfiguration() {
	return defaultConfiguration;
}
public String getIDstring() {
	return idString;
}
public int getType() {
	return type;
}
}
