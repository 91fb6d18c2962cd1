package ralrazo.penalty;

/**
 * A place a search entry can stand for: a port on a horizontal or vertical line.
 */
interface Site {
    Port getPort();

    boolean isHorizontal();
}
