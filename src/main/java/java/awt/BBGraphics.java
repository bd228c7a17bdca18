/*
 * Implements AWT drawing calls on an SWT GC that several graphics objects can share. Each
 * BBGraphics keeps its own origin, color, XOR color, font and clip, and holds a counted reference
 * to a SharedGC taken from a component or a buffered image. Every drawing method locks the
 * SharedGC and calls grabGC, which reloads this object's color, font and clip into the GC whenever
 * a different graphics object drew last. It then shifts the coordinates by the origin and forwards
 * them to the GC. NullPointerExceptions from SWT go through _handleGraphicsException, and dispose
 * drops the reference so that the last holder frees the GC.
 */
package java.awt;

import com.ibm.oti.awt.Util;
import com.ibm.oti.awt.image.BufferedImageHandler;
import com.ibm.oti.awt.image.GraphicsHandler;
import com.ibm.oti.awt.image.IBBImage;
import com.ibm.oti.awt.image.ISharedGC;
import com.qnx.ui.enhancements.FastImage;

import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.OffscreenContainer;

abstract class BBGraphics extends Graphics2D {

	static {
		// Registers the factory when the class is initialized; calling the empty static
		// reference() below is enough to trigger that initialization and so this registration.
		GraphicsHandler.setGraphicsFactory(new BBGraphicsFactory());
	}

	/**
	 * Counted handle on the GC this object draws with. It is null after dispose or when no
	 * SharedGC was supplied, and every drawing method then returns without drawing.
	 */
	SharedGC sharedGC;

	/**
	 * Offset added to every user coordinate before it reaches the GC; translate() moves it, and a
	 * container starts it at minus its insets.
	 */
	int originX;
	int originY;

	Color color;
	/**
	 * Non-null while XOR mode is on; setGCColor then XORs the drawing color with it.
	 */
	Color xorColor;
	Font font;

	/**
	 * Clip in device coordinates with the origin already added; null means no clipping.
	 */
	Rectangle clip;

	/**
	 * Reference-counted holder of one GC shared by every graphics object that draws on the same
	 * target; owner records which graphics object last loaded its state into the GC.
	 */
	static class SharedGC implements ISharedGC {
		GC gc;
		/**
		 * Number of graphics objects that took this through setSharedGC; the GC is disposed when
		 * removeRef brings it to zero.
		 */
		int useCount;
		BBGraphics owner;

		Component component;

		BufferedImage image;
		
		public SharedGC(Component component) {
			super();
			this.component = component;
		}

		public SharedGC(Component component, BufferedImage image) {
			this(component);
			this.image = image;
		}

		public synchronized void addRef() {
			useCount++;
		}

		void createGC() {
			// Runs the creator synchronously through the toolkit; it may leave gc null, and grabGC
			// checks for that.
			BBToolkit.syncExec(new BBGraphicsGCCreator(this));
		}

		public synchronized void dispose() {
			_dispose();
		}

		/**
		 * Off the SWT thread, disposal is handed to BBGraphicsGCDisposer through syncExec; on that
		 * thread the GC is disposed directly, and an SWTException is rethrown or printed depending
		 * on the global flags. gc is cleared in both cases, so a later grabGC creates a fresh GC.
		 */
		public void _dispose() {
			if (gc != null) {
				if (!Util.isValidSWTThread()) {
					BBToolkit.syncExec(new BBGraphicsGCDisposer(this));
				} else {
					try {
						if (!gc.isDisposed()) {
							gc.dispose();
						}
					} catch (SWTException e) {
						if (Util.gThrowPeerExceptions) {
							throw e;
						} else if (BBGraphicsDebug.Debug) {
							e.printStackTrace();
						}
					}
				}

				gc = null;
			}
		}

		public Component getComponent() {
			return component;
		}

		public BufferedImage getImage() {
			return image;
		}

		/**
		 * Returns the GC loaded with the caller's state, or null when it cannot be created or is
		 * disposed. Color, font and clip are pushed only when the owner changes, so a setter on
		 * the current owner has to push its own change, which is why setColor, setFont and setClip
		 * call setGCColor and the like after grabbing. Callers hold this object's lock for the
		 * whole draw, so the owner cannot change in the middle of one.
		 */
		public synchronized GC grabGC(BBGraphics owner) {
			// create the GC if it has not been created
			if (gc == null) {
				createGC();
			}

			if (gc == null) {
				return null;
			}

			// if this graphics owns gc then return gc
			if (this.owner == owner) {
				return gc;
			}

			// set owner to this graphics
			this.owner = owner;

			if (gc.isDisposed()) {
				return null;
			}

			// initialize gc with state of this graphics
			owner.setGCColor(gc);
			owner.setGCFont(gc);
			owner.setGCClip(gc);

			return gc;
		}

		/**
		 * Pairs with addRef. BBGraphics.dispose calls it once and then nulls its field, so a
		 * second dispose on the same graphics object does not count twice.
		 */
		public synchronized void removeRef() {
			if (--useCount == 0) {
				this.dispose();
			}
		}
	}

	static void reference() {
	}

	BBGraphics() {
		super();
	}

	/**
	 * Draws on the component's shared GC. For a container the origin starts at minus the insets:
	 * with a left inset of 4 and a top inset of 20, user point (0,0) reaches the GC as (-4,-20).
	 */
	BBGraphics(Component component) {
		super();
		this.setSharedGC(component.getSharedGC());

		if (component instanceof Container) {
			Container container = (Container) component;
			Insets insets = container.getInsetsImpl();
			originX = -insets.left;
			originY = -insets.top;
		}

		color = component.getForeground();
		font = component.getFont();
	}

	/**
	 * Copies all state and takes another reference on the same SharedGC, so copy and source draw
	 * on one GC and each reloads its own state when it grabs. The clip Rectangle is shared by
	 * reference; the methods here replace it and never change it in place.
	 */
	BBGraphics(BBGraphics source) {
		super();
		this.setSharedGC(source.getSharedGC());

		originX = source.originX;
		originY = source.originY;

		color = source.color;
		xorColor = source.xorColor;
		font = source.font;
		clip = source.clip;
	}

	/**
	 * Uses the SharedGC of the image's IBBImage. The component may be null, which leaves color and
	 * font unset; getColor then answers black and getFont fills the font in on first call.
	 */
	BBGraphics(Component component, BufferedImage image) {
		super();
		IBBImage bbImage = BufferedImageHandler.createBBImage(image);
		this.setSharedGC((SharedGC) bbImage.getSharedGC());

		if (component != null) {
			color = component.getForeground();
			font = component.getFont();
		}
	}

	/**
	 * @param sharedGC
	 *            The sharedGC to set.
	 */
	void setSharedGC(SharedGC sharedGC) {
		// Adds a reference that dispose later releases; a null SharedGC leaves this object unable
		// to draw.
		this.sharedGC = sharedGC;
		if (sharedGC != null) {
			sharedGC.addRef();
		}
	}

	/**
	 * Fills with the component's background, or white when there is none, with XOR mode turned
	 * off. It then restores the GC's colors and XOR mode from this object's state so later draws
	 * are unaffected.
	 */
	public void clearRect(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		if (sharedGC == null) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}

			Color c = null;
			if (sharedGC.getComponent() != null) {
				c = sharedGC.getComponent().getBackground();
			}
			if (c == null) {
				c = Color.white;
			}
			try {
				gc.setXORMode(false);
				gc.setBackground(c.getSWTColor());
				gc.fillRectangle(x + originX, originY + y, width, height);
			} catch (NullPointerException npe) {
				this._handleGraphicsException(npe);
			}
			// reset the GCs background color
			this.setGCColor(gc);
			return;
		}
	}

	/**
	 * Intersects the current clip with the given rectangle after shifting it by the origin. A
	 * negative size is turned into an empty rectangle, so the result is an empty clip.
	 */
	public void clipRect(int x, int y, int width, int height) {
		// validate
		if (width < 0 || height < 0) {
			x = 0;
			y = 0;
			width = 0;
			height = 0;
		}

		Rectangle newClip;
		newClip = new Rectangle(x + originX, y + originY, width, height);

		if (clip == null) {
			this.setClip(newClip);
		} else {
			this.setClip(clip.intersection(newClip));
		}
	}

	void _copyArea(int x, int y, int width, int height, int dx, int dy) {
		// A negative source start is cut back to 0 and the size shrinks to match; each copied
		// pixel still moves by dx, dy.
		if (x < 0) {
			width += x;
			x = 0;
		}
		if (y < 0) {
			height += y;
			y = 0;
		}

		// do nothing for invalid point or zero dest or delta.
		if (width <= 0 || height <= 0) {
			return;
		}
		// A zero delta would only copy the area onto itself.
		if (dx == 0 && dy == 0) {
			return;
		}

		if (sharedGC == null) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}

			try {
				// Source and destination are both shifted by the origin; the final false tells SWT
				// not to send paint events for the area the copy exposes.
				gc.copyArea(originX + x, originY + y, width, height, originX + x + dx, originY + y + dy, false);
			} catch (NullPointerException npe) {
				this._handleGraphicsException(npe);
			}
		}
	}

	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		this._copyArea(x, y, width, height, dx, dy);
	}

	Toolkit getToolkit() {
		return Toolkit.getDefaultToolkit();
	}

	void syncExec(Runnable runnable) {
		BBToolkit.syncExec(runnable);
	}

	boolean isDisplayThread() {
		BBToolkit toolkit = (BBToolkit) this.getToolkit();
		return toolkit.isDisplayThread();
	}

	/**
	 * Rethrows when peer exceptions are set to propagate, prints the trace when debugging is on,
	 * and otherwise swallows the exception.
	 */
	void _handleGraphicsException(NullPointerException npe) {
		if (Util.gThrowPeerExceptions) {
			throw npe;
		} else if (BBGraphicsDebug.Debug) {
			npe.printStackTrace();
		}
	}

	/**
	 * Locks this object, not the SharedGC. Nulling the field after removeRef makes a repeat call a
	 * no-op and turns every later drawing call into a no-op.
	 */
	public synchronized void dispose() {
		if (sharedGC == null) {
			return;
		}
		sharedGC.removeRef();
		sharedGC = null;
	}

	/**
	 * A 1x1 arc is drawn as a single-point line; the angles are passed to SWT unchanged.
	 */
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// convert AWT coordinates to SWT

		if (arcAngle == 0) {
			return;
		}
		if (width <= 0 || height <= 0) {
			return;
		}
		if (width == 1 && height == 1) {
			this.drawLine(x, y, x, y);
			return;
		}
		if (sharedGC == null) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}

			try {
				gc.drawArc(originX + x, originY + y, width, height, startAngle, arcAngle);
			} catch (NullPointerException npe) {
				this._handleGraphicsException(npe);
			}
			return;
		}
	}

	/**
	 * Handles only BufferedImage and FastImage; any other Image returns false. A BufferedImage
	 * with an offscreen container is drawn at full size from that container; otherwise its SWT
	 * image is fetched with the observer, and the method returns false while that image is not
	 * available. The background fill covers the image bounds before the image is drawn over it.
	 */
	public boolean drawImage(Image image, int x, int y, Color background, ImageObserver imageObserver) {
		if (sharedGC == null) {
			return false;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return false;
			}

			boolean result = false;
			if (image instanceof BufferedImage) {
				IBBImage bbImage = BufferedImageHandler.createBBImage((BufferedImage) image);

				OffscreenContainer osc = bbImage.getOffscreenContainer();
				if (osc != null) {
					try {
						org.eclipse.swt.graphics.Rectangle r = osc.getBounds();

						// paint background if specified
						if (background != null) {
							gc.setBackground(background.getSWTColor());
							gc.fillRectangle(originX + x, originY + y, r.width, r.height);
						}

						gc.drawImage(osc.getImage(), 0, 0, osc.getWidth(), osc.getHeight(), originX + x, originY + y, osc.getWidth(), osc
								.getHeight());
					} catch (NullPointerException npe) {
						this._handleGraphicsException(npe);
					}
					result = true;
				} else {
					org.eclipse.swt.graphics.Image swtImage = bbImage.getSWTImage(imageObserver);
					if (swtImage != null) {
						try {
							org.eclipse.swt.graphics.Rectangle r = swtImage.getBounds();

							// paint background if specified
							if (background != null) {
								gc.setBackground(background.getSWTColor());
								gc.fillRectangle(originX + x, originY + y, r.width, r.height);
							}
							gc.drawImage(swtImage, originX + x, originY + y);
						} catch (NullPointerException npe) {
							this._handleGraphicsException(npe);
						}
						result = true;
					}
				}
			} else if (image instanceof FastImage) {
				gc.drawImage(((FastImage) image).getHandle(), originX + x, originY + y);
				result = true;
			}

			return result;
		}
	}

	public boolean drawImage(Image image, int x, int y, ImageObserver imageObserver) {
		return this.drawImage(image, x, y, null, imageObserver);
	}

	public boolean drawImage(Image image, int x, int y, int width, int height, Color background, ImageObserver imageObserver) {
		if (sharedGC == null) {
			return false;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return false;
			}

			boolean result = false;
			if (image instanceof BufferedImage) {
				IBBImage bbImage = BufferedImageHandler.createBBImage((BufferedImage) image);

				OffscreenContainer osc = bbImage.getOffscreenContainer();
				if (osc != null) {
					org.eclipse.swt.graphics.Rectangle r = osc.getBounds();

					// A zero width or height draws nothing but still reports success.
					if (width == 0 || height == 0) {
						return true;
					}

					// A negative size keeps the aspect ratio: for a 200x100 image with width -1
					// and height 50, width becomes 200*50/100 = 100. With both negative the image
					// is drawn at its natural size.
					if (width < 0 && height < 0) {
						width = r.width;
						height = r.height;
					} else {
						if (width < 0) {
							width = (r.width * height) / r.height;
						} else if (height < 0) {
							height = (r.height * width) / r.width;
						}
					}

					try {
						// paint background if specified
						if (background != null) {
							gc.setBackground(background.getSWTColor());
							gc.fillRectangle(originX + x, originY + y, width, height);
						}

						// Scales the whole source image into the destination rectangle.
						gc.drawImage(osc.getImage(), 0, 0, r.width, r.height, originX + x, originY + y, width, height);
					} catch (NullPointerException npe) {
						this._handleGraphicsException(npe);
					}
					result = true;
				} else {
					org.eclipse.swt.graphics.Image swtImage = bbImage.getSWTImage(imageObserver);
					if (swtImage != null) {

						org.eclipse.swt.graphics.Rectangle r = swtImage.getBounds();
						if (width == 0 || height == 0) {
							return true;
						}

						if (width < 0 && height < 0) {
							width = r.width;
							height = r.height;
						} else {
							if (width < 0) {
								width = (r.width * height) / r.height;
							} else if (height < 0) {
								height = (r.height * width) / r.width;
							}
						}

						try {
							// paint background if specified
							if (background != null) {
								gc.setBackground(background.getSWTColor());
								gc.fillRectangle(originX + x, originY + y, width, height);
							}
							gc.drawImage(swtImage, 0, 0, r.width, r.height, originX + x, originY + y, width, height);
						} catch (NullPointerException npe) {
							this._handleGraphicsException(npe);
						}
						result = true;
					}
				}
			} else if (image instanceof FastImage) {
				gc.drawImage(((FastImage) image).getHandle(), originX + x, originY + y);
				result = true;
			}
			return result;
		}

	}

	public boolean drawImage(Image image, int x, int y, int width, int height, ImageObserver imageObserver) {
		return this.drawImage(image, x, y, width, height, null, imageObserver);
	}

	/**
	 * Maps the source corner rectangle onto the destination corners. Spans are corner differences
	 * and may be negative, and a zero span returns true without drawing. Source past the image's
	 * right or bottom edge is trimmed and the destination span shrinks in the same ratio: srcX 50
	 * and srcW 100 on an image 120 wide with dstW 200 give rel 2.0, srcW 70 and dstW 140.
	 */
	public boolean drawImage(Image image, int dstX1, int dstY1, int dstX2, int dstY2, int srcX1, int srcY1, int srcX2, int srcY2,
			Color background, ImageObserver imageObserver) {
		if (sharedGC == null) {
			return false;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return false;
			}

			boolean result = false;
			if (image instanceof BufferedImage) {
				IBBImage bbImage = BufferedImageHandler.createBBImage((BufferedImage) image);

				OffscreenContainer osc = bbImage.getOffscreenContainer();
				if (osc != null) {
					int srcX = srcX1, srcY = srcY1, srcW = (srcX2 - srcX1), srcH = (srcY2 - srcY1);
					int dstX = dstX1, dstY = dstY1, dstW = (dstX2 - dstX1), dstH = (dstY2 - dstY1);
					org.eclipse.swt.graphics.Rectangle r = osc.getBounds();

					if (srcW == 0 || srcH == 0 || dstW == 0 || dstH == 0) {
						return true;
					}
					// A reversed source span becomes a left edge and a positive width before it is
					// trimmed.
					if (srcW < 0) {
						srcX += srcW;
						srcW = -srcW;
					}
					if (srcX + srcW > r.width) {
						float rel = (float) dstW / (float) srcW;
						srcW = r.width - srcX;
						dstW = (int) (rel * srcW);
					}
					if (srcH < 0) {
						srcY += srcH;
						srcH = -srcH;
					}
					if (srcY + srcH > r.height) {
						float rel = (float) dstH / (float) srcH;
						srcH = r.height - srcY;
						dstH = (int) (rel * srcH);
					}
					// A negative destination span is turned into a top-left corner and a positive
					// size, since GC.drawImage takes a rectangle.
					if (dstW < 0) {
						dstX += dstW;
						dstW = -dstW;
					}
					if (dstH < 0) {
						dstY += dstH;
						dstH = -dstH;
					}

					// srcX and srcY are taken again from the caller's corners, and the
					// intersection with the image bounds below drops any part that lies left of or
					// above the image.
					srcX = Math.min(srcX1, srcX2);
					srcY = Math.min(srcY1, srcY2);

					srcW = Math.abs(srcW);
					srcH = Math.abs(srcH);

					org.eclipse.swt.graphics.Rectangle origRect = new org.eclipse.swt.graphics.Rectangle(srcX, srcY, srcW, srcH);
					org.eclipse.swt.graphics.Rectangle newRect = origRect.intersection(r);

					try {
						gc.drawImage(osc.getImage(), newRect.x, newRect.y, newRect.width, newRect.height, originX + dstX, originY + dstY,
								dstW, dstH);
					} catch (NullPointerException npe) {
						this._handleGraphicsException(npe);
					}

					result = true;
				} else {
					org.eclipse.swt.graphics.Image swtImage = bbImage.getSWTImage(imageObserver);
					if (swtImage != null) {
						org.eclipse.swt.graphics.Image drawnImage = swtImage;
						int srcX = srcX1, srcY = srcY1, srcW = (srcX2 - srcX1), srcH = (srcY2 - srcY1);
						int dstX = dstX1, dstY = dstY1, dstW = (dstX2 - dstX1), dstH = (dstY2 - dstY1);
						org.eclipse.swt.graphics.Rectangle r = swtImage.getBounds();

						if (srcW == 0 || srcH == 0 || dstW == 0 || dstH == 0) {
							return true;
						}

						// A flip is needed when source and destination run in opposite directions.
						// Each quotient is the sign (+1 or -1) of its span, so srcW 100 with dstW
						// -100 gives 1 != -1 and a horizontal flip.
						boolean hFlip = (srcW / (srcW > 0 ? srcW : -srcW)) != (dstW / (dstW > 0 ? dstW : -dstW));
						boolean vFlip = (srcH / (srcH > 0 ? srcH : -srcH)) != (dstH / (dstH > 0 ? dstH : -dstH));

						if (srcW < 0) {
							srcX += srcW;
							srcW = -srcW;
						}
						if (srcX + srcW > r.width) {
							float rel = (float) dstW / (float) srcW;
							srcW = r.width - srcX;
							dstW = (int) (rel * srcW);
						}
						if (srcH < 0) {
							srcY += srcH;
							srcH = -srcH;
						}
						if (srcY + srcH > r.height) {
							float rel = (float) dstH / (float) srcH;
							srcH = r.height - srcY;
							dstH = (int) (rel * srcH);
						}
						if (dstW < 0) {
							dstX += dstW;
							dstW = -dstW;
						}
						if (dstH < 0) {
							dstY += dstH;
							dstH = -dstH;
						}

						// flip returns a new SWT Image built from the pixel data with the source
						// region mirrored; it is freed below after drawing.
						if (hFlip || vFlip) {
							drawnImage = flip(swtImage, hFlip, vFlip, srcX, srcY, srcW, srcH);
						}

						srcX = Math.min(srcX1, srcX2);
						srcY = Math.min(srcY1, srcY2);

						srcW = Math.abs(srcW);
						srcH = Math.abs(srcH);

						org.eclipse.swt.graphics.Rectangle origRect = new org.eclipse.swt.graphics.Rectangle(srcX, srcY, srcW, srcH);
						org.eclipse.swt.graphics.Rectangle newRect = origRect.intersection(r);

						try {
							// The flip above mirrored the source region in place, so the same
							// region of drawnImage holds the pixels to draw.
							gc.drawImage(drawnImage, newRect.x, newRect.y, newRect.width, newRect.height, originX + dstX, originY + dstY,
									dstW, dstH);
						} catch (NullPointerException npe) {
							this._handleGraphicsException(npe);
						}
						// Only the temporary flipped image is released: Util is told of it,
						// pairing with imageAllocated in flip, and it is disposed on the display
						// thread through syncExec.
						if (drawnImage != swtImage) {
							Util.imageDisposed(drawnImage);
							final org.eclipse.swt.graphics.Image disposedImage = drawnImage;
							BBToolkit.syncExec(new Runnable() {
								public void run() {
									disposedImage.dispose();
								}
							});
						}

						result = true;
					}
				}
			} else if (image instanceof FastImage) {
				gc.drawImage(((FastImage) image).getHandle(), originX + dstX1, originY + dstY1);
				result = true;
			}
			return result;
		}
	}

	public boolean drawImage(Image image, int dstX1, int dstY1, int dstX2, int dstY2, int srcX1, int srcY1, int srcX2, int srcY2,
			ImageObserver imageObserver) {
		return this.drawImage(image, dstX1, dstY1, dstX2, dstY2, srcX1, srcY1, srcX2, srcY2, null, imageObserver);
	}

	/**
	 * Both endpoints shift by the origin; the shape methods use this call for their single-point
	 * cases.
	 */
	public void drawLine(int x1, int y1, int x2, int y2) {
		// convert AWT coordinates to SWT

		if (sharedGC == null) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			try {
				gc.drawLine(originX + x1, originY + y1, originX + x2, originY + y2);
			} catch (NullPointerException npe) {
				this._handleGraphicsException(npe);
			}
		}
	}

	/**
	 * Unlike the fill methods, this still draws when only one of width or height is zero; only a
	 * 0x0 oval is skipped.
	 */
	public void drawOval(int x, int y, int width, int height) {
		if (sharedGC == null) {
			return;
		}

		if (width < 0 || height < 0) {
			return;
		}
		if (width == 0 && height == 0) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			try {
				gc.drawOval(originX + x, originY + y, width, height);
			} catch (NullPointerException npe) {
				this._handleGraphicsException(npe);
			}
		}
	}

	/**
	 * The point arrays become SWT's flat x,y list with the origin added; drawPolygon closes the
	 * outline, while drawPolyline below leaves it open.
	 */
	public void drawPolygon(int[] xpoints, int[] ypoints, int npoints) {
		if (sharedGC == null) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			try {
				gc.drawPolygon(this.translate(xpoints, ypoints, npoints));
			} catch (NullPointerException npe) {
				this._handleGraphicsException(npe);
			}
		}
	}

	public void drawPolyline(int[] xpoints, int[] ypoints, int npoints) {
		if (sharedGC == null) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			try {
				gc.drawPolyline(this.translate(xpoints, ypoints, npoints));
			} catch (NullPointerException npe) {
				this._handleGraphicsException(npe);
			}
		}
	}

	/**
	 * A 0x0 rectangle is drawn as a single point; a zero size on only one axis still goes to SWT.
	 */
	public void drawRect(int x, int y, int width, int height) {
		if (sharedGC == null) {
			return;
		}

		if (width < 0 || height < 0) {
			return;
		}
		if (width == 0 && height == 0) {
			this.drawLine(x, y, x, y);
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			try {
				gc.drawRectangle(originX + x, originY + y, width, height);
			} catch (NullPointerException npe) {
				this._handleGraphicsException(npe);
			}
		}
	}

	/**
	 * Negative arc sizes are clamped to 0 before they reach SWT.
	 */
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		if (sharedGC == null) {
			return;
		}

		if (width <= 0 || height <= 0) {
			return;
		}
		if (width == 1 && height == 1) {
			this.drawLine(x, y, x, y);
			return;
		}
		if (arcWidth < 0) {
			arcWidth = 0;
		}
		if (arcHeight < 0) {
			arcHeight = 0;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			try {
				gc.drawRoundRectangle(originX + x, originY + y, width, height, arcWidth, arcHeight);
			} catch (NullPointerException npe) {
				this._handleGraphicsException(npe);
			}
		}

	}

	/**
	 * Collects the text from the iterator's current position to its end, dropping every attribute,
	 * and draws it with the current font and color; the iterator is left at its end. The nested
	 * drawString locks the SharedGC again, which Java monitors allow because they are reentrant.
	 */
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		if (sharedGC == null) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}

			StringBuffer buf = new StringBuffer();
			for (char ch = iterator.current(); ch != CharacterIterator.DONE; ch = iterator.next()) {
				buf.append(ch);
			}
			this.drawString(buf.toString(), x, y);
		}
	}

	/**
	 * AWT passes the baseline, while SWT takes the top of the text box, so y is raised by the
	 * font's ascent plus leading: with ascent 12 and leading 2, y 30 becomes a top of 16. The
	 * final true draws the text with a transparent background.
	 */
	public void drawString(String string, int x, int y) {
		if (sharedGC == null) {
			return;
		}
		if (string == null) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			try {
				org.eclipse.swt.graphics.FontMetrics metrics = gc.getFontMetrics();
				gc.drawString(string, originX + x, originY + y - (metrics.getAscent() + metrics.getLeading()), true);
			} catch (NullPointerException npe) {
				this._handleGraphicsException(npe);
			}
		}
	}

	/**
	 * Same size rules as drawArc; a 1x1 arc is filled as a single point.
	 */
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		if (arcAngle == 0) {
			return;
		}
		if (sharedGC == null) {
			return;
		}

		// convert AWT coordinates to SWT
		if (width <= 0 || height <= 0) {
			return;
		}
		if (width == 1 && height == 1) {
			this.drawLine(x, y, x, y);
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}

			try {
				gc.fillArc(originX + x, originY + y, width, height, startAngle, arcAngle);
			} catch (NullPointerException npe) {
				this._handleGraphicsException(npe);
			}
			return;
		}
	}

	/**
	 * A 1x1 oval becomes a single point drawn in the foreground color.
	 */
	public void fillOval(int x, int y, int width, int height) {
		if (sharedGC == null) {
			return;
		}

		if (width <= 0 || height <= 0) {
			return;
		}
		if (width == 1 && height == 1) {
			this.drawLine(x, y, x, y);
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			try {
				if (Util.isQnx() && (width < 2 || height < 2)) {
					// on QNX, very thin ovals are filled as rectangles
					gc.fillRectangle(originX + x, originY + y, width, height);
				} else {
					gc.fillOval(originX + x, originY + y, width, height);
				}
			} catch (NullPointerException npe) {
				this._handleGraphicsException(npe);
			}
		}
	}

	public void fillPolygon(int[] xpoints, int[] ypoints, int npoints) {
		if (sharedGC == null) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			try {
				gc.fillPolygon(this.translate(xpoints, ypoints, npoints));
			} catch (NullPointerException npe) {
				this._handleGraphicsException(npe);
			}
		}
	}

	public void fillRect(int x, int y, int width, int height) {
		if (sharedGC == null) {
			return;
		}

		if (width <= 0 || height <= 0) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			try {
				gc.fillRectangle(originX + x, originY + y, width, height);
			} catch (NullPointerException npe) {
				this._handleGraphicsException(npe);
			}
		}
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		if (sharedGC == null) {
			return;
		}

		if (width <= 0 || height <= 0) {
			return;
		}
		if (width == 1 && height == 1) {
			this.drawLine(x, y, x, y);
			return;
		}

		if (arcWidth < 0) {
			arcWidth = 0;
		}
		if (arcHeight < 0) {
			arcHeight = 0;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			try {
				gc.fillRoundRectangle(originX + x, originY + y, width, height, arcWidth, arcHeight);
			} catch (NullPointerException npe) {
				this._handleGraphicsException(npe);
			}
		}
	}

	/**
	 * Returns only the rectangular bounds; setClip(Shape) accepts only rectangles, so no other
	 * shape can be stored.
	 */
	public Shape getClip() {
		return this.getClipBounds();
	}

	public Rectangle getClipBounds() {
		if (clip == null) {
			return null;
		}
		// Removes the current origin to turn the device clip back into user coordinates, so a
		// translate after setting a clip changes what is reported: a clip at device x 10 with
		// origin 4 reports x 6.
		return new Rectangle(clip.x - originX, clip.y - originY, clip.width, clip.height);
	}

	public Color getColor() {
		return color == null ? Color.black : color;
	}

	public Font getFont() {
		if (font != null) {
			return font;
		}
		// Fills in a decoded default on first use and keeps it, so later calls return the same
		// Font.
		font = Font.decode("");
		return font;
	}

	public FontMetrics getFontMetrics() {
		return this.getFontMetrics(this.getFont());
	}

	public FontMetrics getFontMetrics(Font font) {
		// Each call builds a new BBFontMetrics; nothing is cached.
		return new BBFontMetrics(font);
	}

	SharedGC getSharedGC() {
		return sharedGC;
	}

	public boolean hitClip(int x, int y, int width, int height) {
		// No clip means nothing is clipped away.
		if (clip == null) {
			return true;
		}
		// Shifts the query into device coordinates to match the stored clip.
		return clip.intersects(new Rectangle(x + originX, y + originY, width, height));
	}

	public void setClip(int x, int y, int width, int height) {
		this.setClip(new Rectangle(x + originX, y + originY, width, height));
	}

	/**
	 * Takes a device-coordinate rectangle with the origin already added. The same reference is
	 * ignored; otherwise the clip is stored and pushed to the GC at once, because grabGC loads
	 * state only when ownership changes.
	 */
	void setClip(Rectangle clip) {
		if (this.clip == clip) {
			return;
		}
		this.clip = clip;

		if (sharedGC == null) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			this.setGCClip(gc);
		}
	}

	public void setClip(Shape shape) {
		if (shape == null) {
			this.setClip((Rectangle) null);
		} else if (shape instanceof Rectangle) {
			Rectangle newClip = (Rectangle) shape;
			// Going through the int overload adds the origin, so the Shape is read in user
			// coordinates.
			this.setClip(newClip.x, newClip.y, newClip.width, newClip.height);
		} else {
			// Any shape other than a Rectangle is rejected.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Null means black. The check compares references, so an equal but distinct Color is still
	 * pushed to the GC.
	 */
	public void setColor(Color color) {
		if (color == null) {
			color = Color.black;
		}
		if (this.color == color) {
			return;
		}
		this.color = color;

		if (sharedGC == null) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			this.setGCColor(gc);
		}
	}

	/**
	 * Null means the decoded default font; as with setColor, only the same reference skips the GC
	 * update.
	 */
	public void setFont(Font font) {
		if (font == null) {
			font = Font.decode("");
		}
		if (this.font == font) {
			return;
		}
		this.font = font;

		if (font == null) {
			return;
		}

		if (sharedGC == null) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			this.setGCFont(gc);
		}
	}

	/**
	 * Negative clip sizes, such as those from intersecting disjoint rectangles, are sent as 0, so
	 * the GC clips everything; a null clip removes clipping.
	 */
	void setGCClip(GC gc) {
		try {
			if (clip != null) {
				gc.setClipping(clip.x, clip.y, clip.width < 0 ? 0 : clip.width, clip.height < 0 ? 0 : clip.height);
			} else {
				gc.setClipping((org.eclipse.swt.graphics.Rectangle) null);
			}
		} catch (NullPointerException npe) {
			this._handleGraphicsException(npe);
		}
	}

	/**
	 * Sets both GC colors, since fills use the background and lines and text use the foreground.
	 * In XOR mode the RGB values are XORed: drawing color 0xFF0000 with XOR color 0x00FF00 gives
	 * 0xFFFF00, as new Color(int) keeps only the low 24 bits.
	 */
	void setGCColor(GC gc) {
		try {
			Color c = this.getColor();
			if (xorColor == null) {
				gc.setXORMode(false);
			} else {
				gc.setXORMode(true);
				c = new Color(c.getRGB() ^ xorColor.getRGB());
			}

			gc.setBackground(c.getSWTColor());
			gc.setForeground(c.getSWTColor());
		} catch (NullPointerException npe) {
			this._handleGraphicsException(npe);
		}
	}

	void setGCFont(GC gc) {
		try {
			if (font != null) {
				gc.setFont(font.getSWTFont());
			}
		} catch (NullPointerException npe) {
			this._handleGraphicsException(npe);
		}
	}

	/**
	 * Always pushes the colors to the GC, even when paint mode was already on.
	 */
	public void setPaintMode() {
		xorColor = null;

		if (sharedGC == null) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			this.setGCColor(gc);
		}
	}

	/**
	 * Null is rejected; setPaintMode is the way back to normal painting.
	 */
	public void setXORMode(Color xorColor) {
		if (xorColor == null) {
			throw new IllegalArgumentException();
		}
		if (this.xorColor == xorColor) {
			return;
		}
		this.xorColor = xorColor;

		if (sharedGC == null) {
			return;
		}

		synchronized (sharedGC) {
			GC gc = sharedGC.grabGC(this);
			if (gc == null) {
				return;
			}
			this.setGCColor(gc);
		}
	}

	/**
	 * Affects only later calls; an existing clip keeps its device position.
	 */
	public void translate(int x, int y) {
		originX += x;
		originY += y;
	}

	/**
	 * Packs the first npoints pairs as x0,y0,x1,y1,... with the origin added, the layout SWT's
	 * polygon calls take; arrays shorter than npoints throw ArrayIndexOutOfBoundsException.
	 */
	int[] translate(int[] xpoints, int[] ypoints, int npoints) {
		int[] points;
		int count = 0;

		points = new int[npoints * 2];
		for (int i = 0; i < npoints; i++) {
			points[count++] = xpoints[i] + originX;
			points[count++] = ypoints[i] + originY;
		}

		return points;
	}

	/**
	 * Mirrors the region (sx, sy, sw, sh) inside the image's pixel data and returns a new SWT
	 * image built from that data. Pixel (x, y) of the region swaps with (fx, fy), where fx is
	 * sw-1-x for a horizontal flip and x otherwise, and fy follows the same rule. Only depths up
	 * to 8, 16, 24 and 32 are swapped; any other depth is rebuilt unchanged.
	 */
	org.eclipse.swt.graphics.Image flip(org.eclipse.swt.graphics.Image image, boolean hFlip, boolean vFlip, int sx, int sy, int sw,
			int sh) {
		ImageData iData = image.getImageData();
		// Without a vertical flip only the left columns, rounded up, are visited, so each pair
		// swaps once: sw 5 gives 3 columns, and column 2 swaps with itself.
		int xLoopLimit = (sw + 1) / 2;
		int yLoopLimit = sh;
		int op_w;
		int op_x;
		if (hFlip) {
			op_w = sw - 1;
			op_x = -1;
		} else {
			op_w = 0;
			op_x = 1;
		}
		int op_h;
		int op_y;
		if (vFlip) {
			op_h = sh - 1;
			op_y = -1;
			// A vertical flip visits every column but only the top half of the rows, rounded up.
			// When both flips are set, each swap then pairs (x, y) with (sw-1-x, sh-1-y); in the
			// middle row of an odd height only the left half is swapped, so no pair swaps twice.
			xLoopLimit = sw;
			yLoopLimit = (sh + 1) / 2;
		} else {
			op_h = 0;
			op_y = 1;
		}
		byte[] data = iData.data;
		byte[] alpha = iData.alphaData;
		int depth = iData.depth;
		int bytesPerLine = iData.bytesPerLine;
		if (depth <= 8) {
			int shift = depth == 1 ? 3 : depth == 2 ? 2 : depth == 4 ? 1 : 0; // fancy
			// way
			// to
			// divide
			// by
			// 8,
			// 4,
			// 2...
			for (int x = 0; x < xLoopLimit; x++) {
				for (int y = 0; y < yLoopLimit; y++) {
					int fx = op_w + x * op_x, fy = op_h + y * op_y;
					// Skips a pair already swapped from the other side: in the middle row of a
					// combined flip with sw 5, cell (3, y) would undo the swap made from (1, y).
					if (fy == y && fx < x) continue;
					// Pixel x lies in byte x >> shift of its row; at depth 4, pixels 6 and 7 both
					// give byte 3.
					int index = (y + sy) * bytesPerLine + ((x + sx) >> shift);
					int findex = (fy + sy) * bytesPerLine + ((fx + sx) >> shift);
					// Swap each byte at this index with its flipped counterpart
					byte aByte = data[findex];
					data[findex] = data[index];
					data[index] = aByte;
				}
			}
		} else if (depth == 16) {
			for (int x = 0; x < xLoopLimit; x++) {
				for (int y = 0; y < yLoopLimit; y++) {
					int fx = op_w + x * op_x, fy = op_h + y * op_y;
					if (fy == y && fx < x) continue;
					int index = (y + sy) * bytesPerLine + (x + sx) * 2;
					int findex = (fy + sy) * bytesPerLine + (fx + sx) * 2;
					byte aByte;
					// Patch the first byte at this index
					aByte = data[findex];
					data[findex] = data[index];
					data[index] = aByte;
					// Patch the second byte at this index
					aByte = data[findex + 1];
					data[findex + 1] = data[index + 1];
					data[index + 1] = aByte;
				}
			}
		} else if (depth == 24) {
			for (int x = 0; x < xLoopLimit; x++) {
				for (int y = 0; y < yLoopLimit; y++) {
					int fx = op_w + x * op_x, fy = op_h + y * op_y;
					if (fy == y && fx < x) continue;
					int index = (y + sy) * bytesPerLine + (x + sx) * 3;
					int findex = (fy + sy) * bytesPerLine + (fx + sx) * 3;
					byte aByte;
					// Swap byte 1
					aByte = data[findex];
					data[findex] = data[index];
					data[index] = aByte;
					// Swap byte 2
					aByte = data[findex + 1];
					data[findex + 1] = data[index + 1];
					data[index + 1] = aByte;
					// Swap byte 3
					aByte = data[findex + 2];
					data[findex + 2] = data[index + 2];
					data[index + 2] = aByte;

					// The alpha array holds one byte per pixel, indexed by row times image width,
					// and is swapped for the same pixel pair when alpha support is on.
					if (Util.gAlphaChannelSupport) {
						if (alpha != null) {
							byte alpha1 = alpha[(y + sy) * iData.width + x + sx];
							byte alpha2 = alpha[(fy + sy) * iData.width + fx + sx];
							alpha[(fy + sy) * iData.width + fx + sx] = alpha1;
							alpha[(y + sy) * iData.width + x + sx] = alpha2;
						}
					}
				}
			}
		} else if (depth == 32) {
			for (int x = 0; x < xLoopLimit; x++) {
				for (int y = 0; y < yLoopLimit; y++) {
					int fx = op_w + x * op_x, fy = op_h + y * op_y;
					if (fy == y && fx < x) continue;
					int index = (y + sy) * bytesPerLine + (x + sx) * 4;
					int findex = (fy + sy) * bytesPerLine + (fx + sx) * 4;
					byte aByte;
					// Swap byte 1
					aByte = data[findex];
					data[findex] = data[index];
					data[index] = aByte;
					// Swap byte 2
					aByte = data[findex + 1];
					data[findex + 1] = data[index + 1];
					data[index + 1] = aByte;
					// Swap byte 3
					aByte = data[findex + 2];
					data[findex + 2] = data[index + 2];
					data[index + 2] = aByte;
					// Swap byte 4
					aByte = data[findex + 3];
					data[findex + 3] = data[index + 3];
					data[index + 3] = aByte;

					if (Util.gAlphaChannelSupport) {
						if (alpha != null) {
							byte alpha1 = alpha[(y + sy) * iData.width + x + sx];
							byte alpha2 = alpha[(fy + sy) * iData.width + fx + sx];
							alpha[(fy + sy) * iData.width + fx + sx] = alpha1;
							alpha[(y + sy) * iData.width + x + sx] = alpha2;
						}
					}
				}
			}
		}
		// Creates the image on the toolkit's display and reports its byte size to Util; drawImage
		// disposes it after use.
		org.eclipse.swt.graphics.Image newImage = new org.eclipse.swt.graphics.Image(BBToolkit.getSwtDisplay(), iData);
		Util.imageAllocated(newImage, iData.data.length);
		return newImage;
	}
}
