package java.awt;

/**
 * A geometric shape, such as a {@link Rectangle} or a {@link Polygon}.
 */
public interface Shape {
}
