package java.awt.image;

/**
 * Produces the data of an image for its {@link ImageConsumer}s.
 */
public interface ImageProducer {

/**
 * Registers ic; startProduction also registers it, so a consumer may come in either way.
 */
public void addConsumer(ImageConsumer ic);

public boolean isConsumer(ImageConsumer ic);

public void removeConsumer(ImageConsumer ic);

/**
 * Sends the data once more, in top down, left to right order.
 */
public void requestTopDownLeftRightResend(ImageConsumer ic);

/**
 * Adds the consumer and starts sending it the data.
 */
public void startProduction(ImageConsumer ic);
}
