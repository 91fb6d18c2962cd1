package app.table;

/**
 * A value blended from a start to an end: remaining and t are the weights of the two.
 */
interface Animatable {
    void interpolate(double remaining, double t);
}
