/*
 * Creates graphics for components and images, checking BBGraphicsDebug.Debug on each call to
 * return either the logging subclass or a plain BBGraphics2D. Shared GCs are always
 * BBGraphics.SharedGC, whatever the flag.
 */
package java.awt;

import com.ibm.oti.awt.image.IGraphicsFactory;
import com.ibm.oti.awt.image.ISharedGC;

import java.awt.image.BufferedImage;

class BBGraphicsFactory implements IGraphicsFactory {
public Graphics createGraphics(Component comp) {
	if (BBGraphicsDebug.Debug) {
		return new BBGraphicsDebug(comp);
	}
	else {
		return new BBGraphics2D(comp);
	}
}
public Graphics createGraphics(Component comp, BufferedImage image) {
	if (BBGraphicsDebug.Debug) {
		return new BBGraphicsDebug(comp,image);
	}
	else {
		return new BBGraphics2D(comp,image);
	}
}
public Graphics createGraphics(GraphicsConfiguration gc, BufferedImage image) {
	if (BBGraphicsDebug.Debug) {
		return new BBGraphicsDebug(gc,image);
	}
	else {
		return new BBGraphics2D(gc,image);
	}
}
public ISharedGC createSharedGC(Component comp) {
	return new BBGraphics.SharedGC(comp);
}
public ISharedGC createSharedGC(Component comp, BufferedImage image) {
	return new BBGraphics.SharedGC(comp,image);
}
}
