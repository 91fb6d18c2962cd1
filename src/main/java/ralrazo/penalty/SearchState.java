package ralrazo.penalty;

/**
 * Entry of the path search that holds the port it stands for, remapped
 * where the given remapper supports it.
 */
class SearchState
{
    final Port location;
    PathSearch owner;
    double cost;
    double heuristic;
    int visits;

    /**
     * The port from site.getPort() is replaced only when a remapper is given and its supports()
     * accepts the port with site.isHorizontal(); visits starts at 1.
     */
    SearchState(final Site site, final Remapper beforeSource)
    {
        final Port node = site.getPort();
        // use the remapped port if the remapper supports this one
        this.location = (beforeSource == null || !beforeSource.supports(node, site.isHorizontal())
            ? node
            : beforeSource.remap(node, site.isHorizontal()));
        visits = 1;
    }

    /**
     * Same as above, but the flag passed to the remapper is the negation of interval.isHorizontal().
     */
    SearchState(final Interval interval, final Remapper beforeSource)
    {
        final Port node = interval.getPort();
        this.location = (beforeSource == null || !beforeSource.supports(node, !interval.isHorizontal())
            ? node : beforeSource.remap(node, !interval.isHorizontal()));
        visits = 1;
    }
}
