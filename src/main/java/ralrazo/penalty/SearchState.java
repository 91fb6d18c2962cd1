package ralrazo.penalty;

/**
 * Entry of the path search that holds the port it stands for, remapped
 * where the given remapper supports it.
 */
class SearchState
{
    final Port location;
    Searcher owner;
    double cost;
    double heuristic;
    int visits;

    /**
     * The port from site.n() is replaced only when a remapper is given and its c() accepts the
     * port with site.h(); visits starts at 1.
     */
    SearchState(final Site site, final Remapper beforeSource)
    {
        final Port node = site.n();
        // use the remapped port if the remapper supports this one
        this.location = (beforeSource == null || !beforeSource.c(node, site.h())
            ? node
            : beforeSource.a(node, site.h()));
        visits = 1;
    }

    /**
     * Same as above, but the flag passed to the remapper is the negation of interval.b().
     */
    SearchState(final Interval interval, final Remapper beforeSource)
    {
        final Port node = interval.e();
        this.location = (beforeSource == null || !beforeSource.c(node, !interval.b())
            ? node : beforeSource.a(node, !interval.b()));
        visits = 1;
    }
}
