package java.awt.color;

class BBColorSpace_sRGB extends ColorSpace {

    BBColorSpace_sRGB() {
	super(ColorSpace.TYPE_RGB, 3);
    }

    public String getName(int idx) {
	// Component indices run from 0 to 2; any other value throws IllegalArgumentException.
	switch (idx) {
	    case 0:
		return "red";
	    case 1:
		return "green";
	    case 2:
		return "blue";
	    default:
		throw new IllegalArgumentException();
	}
    }

    public boolean isCS_sRGB() {
	return true;
    }
}
