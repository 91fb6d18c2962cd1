package ralrazo.penalty;

/**
 * Replaces the ports of search entries where it supports them.
 */
interface Remapper {
    boolean supports(Port port, boolean horizontal);

    Port remap(Port port, boolean horizontal);
}
