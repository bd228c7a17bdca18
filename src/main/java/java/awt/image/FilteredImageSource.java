package java.awt.image;

import java.util.Hashtable;

/**
 * Every consumer gets its own filter instance, which is registered with the producer in the
 * consumer's place.
 */
public class FilteredImageSource implements ImageProducer
{
	ImageProducer imageProducer;
	ImageFilter imageFilter;
	Hashtable consumers;				//list of consumers (ImageConsumers) and filters (ImageFilters) in pair


	public FilteredImageSource ( ImageProducer iproducer, ImageFilter ifilter )
	{
		imageProducer = iproducer;
		imageFilter = ifilter;
		consumers = new Hashtable();
	}

	public synchronized void addConsumer ( ImageConsumer iconsumer )
	{								//add (consumer, filter) to the list
		// A repeated add is ignored, so the producer never holds two filters for one consumer.
		if( isConsumer( iconsumer ) ) return;
		ImageFilter ifilter = imageFilter.getFilterInstance( iconsumer );
		imageProducer.addConsumer( ifilter );
		consumers.put( iconsumer, ifilter );	//consumer and its filter
	}

	public synchronized boolean isConsumer( ImageConsumer iconsumer )
	{
		return consumers.containsKey( iconsumer );
	}


	public synchronized void removeConsumer( ImageConsumer iconsumer )
	{
		ImageFilter ifilter = (ImageFilter)consumers.remove( iconsumer );
		if( ifilter == null ) return;		//consumer is not registered in the list
		imageProducer.removeConsumer( ifilter );
	}


	public void requestTopDownLeftRightResend( ImageConsumer iconsumer )
	{
		ImageFilter ifilter = ( ImageFilter )consumers.get( iconsumer );
		if( ifilter == null ) return;		//consumer is not registered in the list
		ifilter.resendTopDownLeftRight( imageProducer );
	}	

	public void startProduction( ImageConsumer iconsumer )
	{
		if( !isConsumer( iconsumer ) ) consumers.put( iconsumer, imageFilter.getFilterInstance( iconsumer ) );
		// The filter reaches the producer through startProduction alone, since a producer may
		// deliver on addConsumer too. A consumer that was already registered keeps its filter.
		imageProducer.startProduction( ( ImageFilter )consumers.get(iconsumer) );
	}

}
