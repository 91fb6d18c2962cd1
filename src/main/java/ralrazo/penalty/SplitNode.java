package ralrazo.penalty;

import app.base.ValueList;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes of a bundle that share their steps up to an index. Expanding looks one step further:
 * routes that still agree there form the next split nodes, the others leave the bundle and get
 * the shared length in the length table.
 */
class SplitNode {
    private final List routes;
    private final int index;
    private final LengthTable lengths;

    SplitNode(List routes, int index, LengthTable lengths) {
        this.routes = routes;
        this.index = index;
        this.lengths = lengths;
    }

    ValueList expand() {
        ValueList result = new ValueList();
        List rest = new ArrayList(this.routes);
        while (!rest.isEmpty()) {
            EdgeRoute first = (EdgeRoute)rest.remove(0);
            Object step = stepOf(first, this.index + 1);
            List same = new ArrayList();
            same.add(first);
            for (int i = rest.size() - 1; step != null && i >= 0; i--) {
                if (step.equals(stepOf((EdgeRoute)rest.get(i), this.index + 1))) {
                    same.add(rest.remove(i));
                }
            }
            if (same.size() > 1) {
                result.add(new SplitNode(same, this.index + 1, this.lengths));
            } else {
                this.lengths.set(first, this.index + 1);
            }
        }
        return result;
    }

    private static Object stepOf(EdgeRoute route, int index) {
        if (route == null) {
            return null;
        }
        List steps = route.candidates.items();
        return index < steps.size() ? steps.get(index) : null;
    }
}
