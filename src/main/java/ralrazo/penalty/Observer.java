package ralrazo.penalty;

/**
 * Something that watches a router at work.
 */
public interface Observer {
}
