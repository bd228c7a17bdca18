package java.awt;

import java.awt.event.AdjustmentListener;

/**
 * An object that holds an adjustable value within a range, such as a scroll bar.
 */
public interface Adjustable {

	public static final int HORIZONTAL = 0;

	public static final int VERTICAL = 1;

public void addAdjustmentListener(AdjustmentListener listener);

public int getBlockIncrement();

public int getMaximum();

public int getMinimum();

/**
 * Returns HORIZONTAL or VERTICAL.
 */
public int getOrientation();

public int getUnitIncrement();

public int getValue();

public int getVisibleAmount();

public void removeAdjustmentListener(AdjustmentListener listener);

public void setBlockIncrement(int blockIncrement);

public void setMaximum(int maximum);

public void setMinimum(int minimum);

public void setUnitIncrement(int unitIncrement);

public void setValue(int value);

public void setVisibleAmount(int visibleAmount);
}
