/*
 * Caches SWT Color objects by integer key in a Hashtable, boxing each key as an Integer;
 * finalization empties the table.
 */
package java.awt;

import java.util.Hashtable;

class ColorCache {

    transient Hashtable cache;

    ColorCache() {
        cache = new Hashtable();
    }

    public org.eclipse.swt.graphics.Color getColor(int key) {
        return (org.eclipse.swt.graphics.Color) cache.get(new Integer(key));
    }

    public void putColor(int key, org.eclipse.swt.graphics.Color c) {
        cache.put(new Integer(key), c);
    }

    public void removeColor(int key) {
        cache.remove(new Integer(key));
    }

    protected void finalize() {
        if ( cache == null )
            return;
        cache.clear();
    }
}
