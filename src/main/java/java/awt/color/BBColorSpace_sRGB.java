package java.awt.color;

class BBColorSpace_sRGB extends ColorSpace {

    BBColorSpace_sRGB() {
	super(ColorSpace.TYPE_RGB, 3);
    }

    public String getName(int idx) {
	// Component indices run from 1 to 3; 0 or any other value throws IllegalArgumentException.
	switch (idx) {
	    case 1:
		return "red";
	    case 2:
		return "green";
	    case 3:
		return "blue";
	    default:
		throw new IllegalArgumentException();
	}
    }

    public boolean isCS_sRGB() {
	return true;
    }
}
