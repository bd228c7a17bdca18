/*
 * When finalized, releases the SWT colour it holds: it queues work on the EventQueue, which then
 * runs synchronously through BBToolkit.syncExec to remove rgbKey from Color.colorCache and dispose
 * the colour. Nothing happens when no colour is held.
 */
package java.awt;

class ColorFinalizationHolder {
    ColorFinalizationHolder(org.eclipse.swt.graphics.Color swtColor, int rgbKey) {
        this.swtColor = swtColor;
        this.rgbKey = rgbKey;
    }

    transient org.eclipse.swt.graphics.Color swtColor;

    transient int rgbKey;

    protected void finalize() {
        if ( swtColor == null )
            return;
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                BBToolkit.syncExec(new Runnable() {
                    public void run() {
                        Color.colorCache.removeColor(rgbKey);
                        swtColor.dispose();
                        swtColor = null;
                    }

                });
            }

        });

    }
}
