package java.awt;

/**
 * Remembers which component of a window has the input focus.
 */
class FocusManager {

	final Window window;

	Component focus;

FocusManager(Window window) {
	this.window = window;
}

/**
 * Answers the focused component, or null if there is none or it has left the window.
 */
Component getFocus() {
	// A component that moved to another window is dropped here, so it is not reported again.
	if (focus != null && focus.getWindow() != window) focus = null;
	return focus;
}

void setFocus(Component component) {
	focus = component;
}
}
