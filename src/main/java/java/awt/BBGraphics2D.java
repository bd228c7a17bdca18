/*
 * Adds AlphaComposite handling to BBGraphics drawing. Under the SRC_OVER rule each shape or string
 * is drawn into a temporary compatible image sized to its bounds and prefilled with a background
 * color that differs from the current color. applyCompositingRule then makes pixels still equal to
 * that background fully transparent and gives drawn pixels the composite's alpha, and
 * finishCompositeRendering draws the result at the destination and releases it. With no composite
 * or any other rule the superclass draws directly, and CLEAR draws in black before restoring the
 * color. The tOffScreen fields carry state between these three steps, so for each shape they must
 * run in that order.
 */
package java.awt;

import com.ibm.oti.awt.Util;
import com.ibm.oti.awt.image.BufferedImageHandler;
import com.ibm.oti.awt.image.IBBImage;

import java.awt.image.BufferedImage;

import org.eclipse.swt.graphics.ImageData;

public class BBGraphics2D extends BBGraphics {

	/**
	 * Null until setComposite is called; while null the rule is taken as -1, so every drawing call
	 * goes straight to the superclass with the current color.
	 */
	AlphaComposite composite;
	/**
	 * Source of the temporary images; the constructor taking a component and an image leaves it
	 * null when the component is null.
	 */
	BBGraphicsConfiguration graphicsConfiguration;

	//temp variables use for compositon
	Image  tOffScreenImage;
	/**
	 * Graphics of tOffScreenImage; both are set by createOffScreenImage and cleared again by
	 * finishCompositeRendering.
	 */
	Graphics tOffScreenGraphics;
	/**
	 * Native pixel value of the fill background, read once the temporary image is filled;
	 * applyCompositingRule compares each pixel against it to find untouched ones.
	 */
	int tBackgroundPixel;
	
/**
 * The component's configuration is cast, so it must be a BBGraphicsConfiguration or a
 * ClassCastException is thrown.
 */
BBGraphics2D(Component component) {
	super(component);
	this.graphicsConfiguration = (BBGraphicsConfiguration)component.getGraphicsConfiguration();
}

/**
 * Copies the composite reference and the configuration but not the temporary fields, so the copy
 * starts with no offscreen image in progress.
 */
BBGraphics2D(BBGraphics2D graphics) {
	super(graphics);
	this.composite = graphics.composite;
	this.graphicsConfiguration = graphics.graphicsConfiguration;
}

BBGraphics2D(Component component, BufferedImage image) {
	super(component, image);
	if (component != null) {
		this.graphicsConfiguration = (BBGraphicsConfiguration)component.getGraphicsConfiguration();
	}
}

/**
 * Takes the shared GC from the image's wrapper and, when that GC has a component, starts with the
 * component's foreground color and font; otherwise color and font keep whatever values they
 * already hold.
 */
BBGraphics2D(GraphicsConfiguration graphicsConfiguration, BufferedImage image) {
	IBBImage bbImage = BufferedImageHandler.createBBImage(image);
	setSharedGC((BBGraphics.SharedGC)bbImage.getSharedGC());
	if (this.sharedGC != null) {
		Component component = this.sharedGC.getComponent();
		if (component != null) {
			this.color = component.getForeground();
			this.font = component.getFont();		
		}
	}
	this.graphicsConfiguration = (BBGraphicsConfiguration)graphicsConfiguration;
}

/**
 * With the debug flag on, a BBGraphicsDebug wrapper is returned; otherwise a plain copy made by
 * the copy constructor.
 */
public Graphics create() {
	if (BBGraphicsDebug.Debug) return new BBGraphicsDebug(this);
	else return new BBGraphics2D(this);
}

public Composite getComposite() {
	return composite;
}

/**
 * Null also fails the instanceof test, so once a composite is set it cannot be cleared back to
 * null through this method.
 */
public void setComposite(Composite comp) {
	if (!(comp instanceof AlphaComposite)) {
		throw new IllegalArgumentException("Composite must be instance of AlphaComposite");  
	}
	composite = (AlphaComposite)comp;
}

public GraphicsConfiguration getDeviceConfiguration() {
	return graphicsConfiguration;
}

public void draw3DRect(int x, int y, int width, int height, boolean raised) {
	if (sharedGC == null) return;
	// A zero width or height is still drawn, giving a temporary image only one pixel wide or high.
	if (width < 0 || height < 0) return;
	// -1 when no composite is set
	int rule = composite == null ? -1 : composite.getRule();
	if (rule == AlphaComposite.SRC_OVER) {
		// Outlines drawn from (0,0) with size w x h touch columns 0..w and rows 0..h, so the
		// temporary image is one pixel larger each way; drawRect(5, 5, 10, 4), for example, uses
		// an 11 x 5 image placed at (5,5).
		createOffScreenImage(width + 1, height + 1);
		tOffScreenGraphics.draw3DRect(0, 0, width, height, raised);
		applyCompositingRule(width + 1, height + 1);
		finishCompositeRendering(x, y);
	} else {
		// The color is saved for every non-SRC_OVER rule but only changed and restored for CLEAR;
		// other rules such as SRC draw in the current color unchanged.
		Color originalColor = getColor ();
		if (rule == AlphaComposite.CLEAR) {
			// Black stands for cleared pixels under CLEAR; the caller's color comes back after the
			// superclass has drawn.
			setColor(Color.black);
		}
		super.draw3DRect(x, y, width, height, raised);
		if (rule == AlphaComposite.CLEAR) {
			setColor(originalColor);
		}
	}
}

public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
	if (sharedGC == null) return;
	// Zero sizes and a zero sweep return before the rule is checked, so nothing is drawn on either
	// path.
	if (width <= 0 || height <= 0) return;
	if (arcAngle == 0) return;
	int rule = composite == null ? -1 : composite.getRule();
	if (rule == AlphaComposite.SRC_OVER) {
		createOffScreenImage(width + 1, height + 1);
		tOffScreenGraphics.drawArc(0, 0, width, height, startAngle, arcAngle);
		applyCompositingRule(width + 1, height + 1);
		finishCompositeRendering(x, y);
	} else {
		Color originalColor = getColor ();
		if (rule == AlphaComposite.CLEAR) {
			setColor(Color.black);
		}
		super.drawArc(x, y, width, height, startAngle, arcAngle);		
		if (rule == AlphaComposite.CLEAR) {
			setColor(originalColor);
		}
	}
}

public void drawLine(int x1, int y1, int x2, int y2) {
	if (sharedGC == null) return;
	// No size check here: a single point with x1 == x2 and y1 == y2 yields a 1 x 1 temporary
	// image.
	int rule = composite == null ? -1 : composite.getRule();
	if (rule == AlphaComposite.SRC_OVER) {
		// Pixels covered by the segment, both ends included, e.g. (10,5)-(4,9) gives x=4, y=5,
		// width=7, height=5.
		Rectangle rect = new Rectangle(x2<x1?x2:x1, y2<y1?y2:y1, Math.abs(x2-x1) + 1, Math.abs(y2-y1) + 1);
		createOffScreenImage(rect.width, rect.height);
		// Endpoints shifted into image coordinates; in the example above (10,5)-(4,9) becomes
		// (6,0)-(0,4).
		tOffScreenGraphics.drawLine(x1 - rect.x, y1 - rect.y, x2 - rect.x, y2 - rect.y);
		applyCompositingRule(rect.width, rect.height);
		finishCompositeRendering(rect.x, rect.y);		
	} else {
		Color originalColor = getColor ();
		if (rule == AlphaComposite.CLEAR) {
			setColor(Color.black);
		}
		super.drawLine(x1, y1, x2, y2);
		if (rule == AlphaComposite.CLEAR) {
			setColor(originalColor);
		}		
	}
}

public void drawOval(int x, int y, int width, int height) {
	if (sharedGC == null) return;
	if (width < 0 || height < 0) return;
	// A negative size or both sizes zero draws nothing, while an oval with only one zero side is
	// still drawn.
	if (width == 0 && height == 0) return;
	int rule = composite == null ? -1 : composite.getRule();
	if (rule == AlphaComposite.SRC_OVER) {
		createOffScreenImage(width + 1, height + 1);
		tOffScreenGraphics.drawOval(0, 0, width, height);
		applyCompositingRule(width + 1, height + 1);
		finishCompositeRendering(x, y);
	} else {
		Color originalColor = getColor ();
		if (rule == AlphaComposite.CLEAR) {
			setColor(Color.black);
		}
		super.drawOval(x, y, width, height);
		if (rule == AlphaComposite.CLEAR) {
			setColor(originalColor);
		}
	}
}

public void drawPolygon(int[] xpoints, int[] ypoints, int npoints) {
	if (sharedGC == null) return;
	int rule = composite == null ? -1 : composite.getRule();
	if (rule == AlphaComposite.SRC_OVER) {
		Polygon p = new Polygon(xpoints, ypoints, npoints);
		// Bounding box of the points; for (3,7), (10,7), (3,12) it is x 3, y 7, width 7, height 5,
		// so the outline image is 8 x 6.
		Rectangle bounds = p.getBounds();
		createOffScreenImage(bounds.width + 1, bounds.height + 1);
		// Moves the polygon so its box corner sits at the image origin; the example points become
		// (0,0), (7,0), (0,5), and the image is later drawn back at (3,7).
		p.translate (-bounds.x, -bounds.y);
		
		tOffScreenGraphics.drawPolygon(p.xpoints, p.ypoints, p.npoints);

		applyCompositingRule(bounds.width + 1, bounds.height + 1);
		finishCompositeRendering(bounds.x, bounds.y);
		
	} else {
		Color originalColor = getColor ();
		if (rule == AlphaComposite.CLEAR) {
			setColor(Color.black);
		}
		super.drawPolygon(xpoints, ypoints, npoints);
		if (rule == AlphaComposite.CLEAR) {
			setColor(originalColor);
		}		
	}
}

public void drawPolyline(int[] xpoints, int[] ypoints, int npoints) {
	if (sharedGC == null) return;
	int rule = composite == null ? -1 : composite.getRule();
	if (rule == AlphaComposite.SRC_OVER) {
		Polygon p = new Polygon(xpoints, ypoints, npoints);
		// Same bounds and one-pixel margin as drawPolygon, since the open polyline spans the same
		// box.
		Rectangle bounds = p.getBounds();
		createOffScreenImage(bounds.width + 1, bounds.height + 1);
		p.translate (-bounds.x, -bounds.y);
		
		tOffScreenGraphics.drawPolyline(p.xpoints, p.ypoints, p.npoints);
		
		applyCompositingRule(bounds.width + 1, bounds.height + 1);
		finishCompositeRendering(bounds.x, bounds.y);		
	} else {
		Color originalColor = getColor ();
		if (rule == AlphaComposite.CLEAR) {
			setColor(Color.black);
		}
		super.drawPolyline(xpoints, ypoints, npoints);
		if (rule == AlphaComposite.CLEAR) {
			setColor(originalColor);
		}		
	}
}

public void drawRect(int x, int y, int width, int height) {
	if (sharedGC == null) return;
	if (width < 0 || height < 0) return;
	int rule = composite == null ? -1 : composite.getRule();
	if (rule == AlphaComposite.SRC_OVER) {
		createOffScreenImage(width + 1, height + 1);
		tOffScreenGraphics.drawRect(0, 0, width, height);
		applyCompositingRule(width + 1, height + 1);
		finishCompositeRendering(x, y);			
	} else {
		Color originalColor = getColor ();
		if (rule == AlphaComposite.CLEAR) {
			setColor(Color.black);
		}
		super.drawRect(x, y, width, height);		
		if (rule == AlphaComposite.CLEAR) {
			setColor(originalColor);
		}
	}
}

public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	if (sharedGC == null) return;
	// Unlike drawRect, a zero width or height returns without drawing.
	if (width <= 0 || height <= 0) return;
	int rule = composite == null ? -1 : composite.getRule();
	if (rule == AlphaComposite.SRC_OVER) {
		createOffScreenImage(width + 1, height + 1);
		tOffScreenGraphics.drawRoundRect(0, 0, width, height, arcWidth, arcHeight);
		applyCompositingRule(width + 1, height + 1);
		finishCompositeRendering(x, y);
	} else {
		Color originalColor = getColor ();
		if (rule == AlphaComposite.CLEAR) {
			setColor(Color.black);
		}
		super.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
		if (rule == AlphaComposite.CLEAR) {
			setColor(originalColor);
		}		
	}
}

public void drawString(String string, int x, int y) {
	if (sharedGC == null) return;
	int rule = composite == null ? -1 : composite.getRule();
	if (rule == AlphaComposite.SRC_OVER) {
		FontMetrics fm = getFontMetrics();
		// The temporary image spans the string's advance width and the font's line height.
		int width = fm.stringWidth(string);
		int height = fm.getHeight();
		createOffScreenImage(width, height);
		// The baseline sits descent pixels above the bottom; with height 15, ascent 12, descent 3
		// and no leading it falls on row 12.
		tOffScreenGraphics.drawString(string, 0, height - fm.getDescent());
		
		applyCompositingRule(width, height);
		// Shifting up by the ascent puts that baseline back at y; with ascent 12, a string at y =
		// 40 is drawn from row 28.
		finishCompositeRendering(x, y - fm.getAscent());		
	} else {
		Color originalColor = getColor ();
		if (rule == AlphaComposite.CLEAR) {
			setColor(Color.black);
		}
		super.drawString(string, x, y);		
		if (rule == AlphaComposite.CLEAR) {
			setColor(originalColor);
		}
	}
}

public void fill3DRect(int x, int y, int width, int height, boolean raised) {
	if (sharedGC == null) return;
	if (width <= 0 || height <= 0) return;
	int rule = composite == null ? -1 : composite.getRule();
	if (rule == AlphaComposite.SRC_OVER) {
		// Filled shapes cover exactly width x height pixels, so the fill methods use an image of
		// that size with no extra pixel.
		createOffScreenImage(width, height);
		tOffScreenGraphics.fill3DRect(0, 0, width, height, raised);
		applyCompositingRule(width, height);
		finishCompositeRendering(x, y);
	} else {
		Color originalColor = getColor ();
		if (rule == AlphaComposite.CLEAR) {
			setColor(Color.black);
		}
		super.fill3DRect(x, y, width, height, raised);
		if (rule == AlphaComposite.CLEAR) {
			setColor(originalColor);
		}
	}
}

public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
	if (sharedGC == null) return;
	if (width <= 0 || height <= 0) return;
	if (arcAngle == 0) return;
	int rule = composite == null ? -1 : composite.getRule();
	if (rule == AlphaComposite.SRC_OVER) {
		createOffScreenImage(width, height);
		tOffScreenGraphics.fillArc(0, 0, width, height, startAngle, arcAngle);
		applyCompositingRule(width, height);
		finishCompositeRendering(x, y);
	} else {
		Color originalColor = getColor ();
		if (rule == AlphaComposite.CLEAR) {
			setColor(Color.black);
		}
		super.fillArc(x, y, width, height, startAngle, arcAngle);		
		if (rule == AlphaComposite.CLEAR) {
			setColor(originalColor);
		}
	}
}

public void fillOval(int x, int y, int width, int height) {
	if (sharedGC == null) return;
	if (width <= 0 || height <= 0) return;
	int rule = composite == null ? -1 : composite.getRule();
	if (rule == AlphaComposite.SRC_OVER) {
		createOffScreenImage(width, height);
		tOffScreenGraphics.fillOval(0, 0, width, height);
		applyCompositingRule(width, height);
		finishCompositeRendering(x, y);
	} else {
		Color originalColor = getColor ();
		if (rule == AlphaComposite.CLEAR) {
			setColor(Color.black);
		}
		super.fillOval(x, y, width, height);		
		if (rule == AlphaComposite.CLEAR) {
			setColor(originalColor);
		}
	}
}

public void fillPolygon(int[] xpoints, int[] ypoints, int npoints) {
	if (sharedGC == null) return;
	int rule = composite == null ? -1 : composite.getRule();
	if (rule == AlphaComposite.SRC_OVER) {
		Polygon p = new Polygon(xpoints, ypoints, npoints);
		Rectangle bounds = p.getBounds();
		// Filled polygons use the box size without the one-pixel margin the outline methods add.
		createOffScreenImage(bounds.width, bounds.height);
		p.translate (-bounds.x, -bounds.y);
		
		tOffScreenGraphics.fillPolygon(p.xpoints, p.ypoints, p.npoints);

		applyCompositingRule(bounds.width, bounds.height);
		finishCompositeRendering(bounds.x, bounds.y);
	} else {
		Color originalColor = getColor ();
		if (rule == AlphaComposite.CLEAR) {
			setColor(Color.black);
		}
		super.fillPolygon(xpoints, ypoints, npoints);		
		if (rule == AlphaComposite.CLEAR) {
			setColor(originalColor);
		}
	}
}

public void fillRect(int x, int y, int width, int height) {
	if (sharedGC == null) return;
	if (width <= 0 || height <= 0) return;
	int rule = composite == null ? -1 : composite.getRule();
	if (rule == AlphaComposite.SRC_OVER) {
		createOffScreenImage(width, height);
		tOffScreenGraphics.fillRect(0, 0, width, height);
		applyCompositingRule(width, height);
		finishCompositeRendering(x, y);
	} else {
		Color originalColor = getColor ();
		if (rule == AlphaComposite.CLEAR) {
			setColor(Color.black);
		}
		super.fillRect(x, y, width, height);
		if (rule == AlphaComposite.CLEAR) {
			setColor(originalColor);
		}
	}
}

public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	if (sharedGC == null) return;
	if (width <= 0 || height <= 0) return;
	int rule = composite == null ? -1 : composite.getRule();
	if (rule == AlphaComposite.SRC_OVER) {
		createOffScreenImage(width, height);
		tOffScreenGraphics.fillRoundRect(0, 0, width, height, arcWidth, arcHeight);
		applyCompositingRule(width, height);
		finishCompositeRendering(x, y);
	} else {
		Color originalColor = getColor ();
		if (rule == AlphaComposite.CLEAR) {
			setColor(Color.black);
		}
		super.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
		if (rule == AlphaComposite.CLEAR) {
			setColor(originalColor);
		}
	}
}

void createOffScreenImage(int width, int height) {
	// A fresh image is allocated on each call, replacing whatever the temporary fields held.
	tOffScreenImage = graphicsConfiguration.createCompatibleImage(width, height);
	
	/**
	 * The background must differ from the drawing color so that drawn pixels
	 * can be told apart from untouched ones: white, or black if the color is white.
	 */
	Color offScreenBackground = Color.white;
	if (offScreenBackground.equals(getColor())) {
		offScreenBackground = Color.black;
	}
	tOffScreenGraphics = tOffScreenImage.getGraphics();
	tOffScreenGraphics.setColor(offScreenBackground);
	// Fills every pixel so that anything the shape does not touch equals the background exactly.
	tOffScreenGraphics.fillRect(0, 0, width, height);

	//now get a image data of the out image
	IBBImage bbImage = BufferedImageHandler.createBBImage((BufferedImage)tOffScreenImage);
	org.eclipse.swt.graphics.Image swtImage = bbImage.getSWTImage();
	// The data is read after the fill, so pixel (0,0) gives the background in the image's own
	// pixel format, the same form getPixels returns in applyCompositingRule.
	ImageData swtImageData = swtImage.getImageData();

	//remember the background pixel value to detect untouched pixels later
	tBackgroundPixel = swtImageData.getPixel(0, 0);		
	//Set parameters that would be used to render directly into this offscreen image.
	tOffScreenGraphics.setColor(getColor());
	// Color and font are switched only after the background is read, so the shape is drawn in the
	// caller's color and font.
	tOffScreenGraphics.setFont(getFont());
}

/**
 * This method applies the Compositing rule to the pixels drawn on the offScreenImage
 * and replaces its SWT image with the updated image data.
 * @param width the width of the offscreen image
 * @param height the height of the offscreen image
 */
void applyCompositingRule(int width, int height) {
	// Only called from the SRC_OVER branches, where composite is set; the image data is fetched
	// again after the shape has been drawn.
	IBBImage bbImage = BufferedImageHandler.createBBImage((BufferedImage)tOffScreenImage);
	org.eclipse.swt.graphics.Image swtImage = bbImage.getSWTImage();
	ImageData swtImageData = swtImage.getImageData();
	// If the image did not have an alpha layer assigned to it we will have to create one.
	if (swtImageData.alphaData == null) {
		// One alpha byte per pixel, row by row, matching the width x height the caller passes.
		swtImageData.alphaData = new byte[width * height];
	}
	int alphaValue;
	// A composite alpha below 1 wins, e.g. 0.5 gives round(127.5) = 128; at 1.0 the color's own
	// alpha is used, e.g. 255 for an opaque color.
	if (composite.getAlpha() < 1.0f) {
		float fAlpha = composite.getAlpha() * 255;	
		alphaValue = Math.round(fAlpha);			
	} else {
		alphaValue = getColor().getAlpha();
	}
	//Now fill the alpha data according to the compositing rule.
	int[] pixels = new int[width];
	for (int y = 0; y < height; y++) {		
		swtImageData.getPixels(0, y, width, pixels, 0);	
		for (int x = 0; x < width; x++) {	
			int alphaIndex = y * width + x;
			// Untouched pixels become fully transparent so only the drawn shape shows at the
			// destination.
			if (pixels[x] == tBackgroundPixel) {	
				swtImageData.setAlpha(x, y, 0);
			} else {
				switch(composite.getRule()) {
					case AlphaComposite.SRC_OVER :
						swtImageData.setAlpha(x, y, alphaValue);							
						break;
					case AlphaComposite.CLEAR :
						swtImageData.setPixel(x, y, 0);
						swtImageData.setAlpha(x, y, 0);
						break;
					default :
						break;
				}
			}
		}		
	}
	// The edited data becomes a new SWT image on the display, replacing the temporary image's old
	// one before finishCompositeRendering draws it.
	bbImage.setSWTImage(new org.eclipse.swt.graphics.Image(Util.getDisplay(), swtImageData), swtImageData.data.length);	
}

/**
 * This method is called after applyCompositingRule(int width, int height);
 * it draws the offscreen image and releases it.
 * @param x - the x location to draw at in the destination
 * @param y - the y location to draw at in the destination.
 */
void finishCompositeRendering(int x, int y) {
	super.drawImage(tOffScreenImage, x, y, null);
	// Once drawn, the temporary image is flushed and its graphics disposed.
	tOffScreenImage.flush();
	tOffScreenGraphics.dispose();
	// Nulling both keeps the next shape from reusing this one's image.
	tOffScreenImage = null;
	tOffScreenGraphics = null;
}
}
