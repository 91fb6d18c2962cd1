package ralrazo.penalty;

/**
 * Receives each step with its context; finish ends the notifications.
 */
public interface PathListener extends Observer
{
    void handleStep(final RoutingContext context, final PathCandidate step);
    void finish();
}
