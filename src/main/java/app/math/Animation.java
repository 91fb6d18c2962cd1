package app.math;

/**
 * Something that changes over time: initLayout records the start, animate(t) shows the state at t
 * from 0 to 1, dispose ends it.
 */
public interface Animation {
    void initLayout();

    void animate(double t);

    void dispose();

    long getDuration();
}
