/*
 * Records one image tracked under an id, with optional width and height and next/previous links
 * for chaining entries into a doubly linked list; getStatus asks a BB image wrapper for
 * BufferedImage load status.
 */
package java.awt;

import com.ibm.oti.awt.image.BufferedImageHandler;
import com.ibm.oti.awt.image.IBBImage;

import java.awt.image.BufferedImage;

class MediaEntry {

    Image image;

    int id;

    private int status;

    int width;

    int height;

    public MediaEntry next;

    public MediaEntry previous;

    /**
     * Width and height stay 0 with this constructor.
     */
    public MediaEntry(Image image, int id) {
        this.image = image;
        this.id = id;
    }

    public MediaEntry(Image image, int id, int width, int height) {
        this.image = image;
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public int getStatus() {
        if (image instanceof BufferedImage) {
            IBBImage img = BufferedImageHandler
                    .createBBImage((BufferedImage) image);
            return img.getImageCompletionStatus();
        }
        // Any image that is not a BufferedImage is reported complete without checking its loading.
        return MediaTracker.COMPLETE;
    }

}
