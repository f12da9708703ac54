package carousel;

/**
 * The state a carousel layout manager is made from.
 */
public class CarouselState {
}
