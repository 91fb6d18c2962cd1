/*
 * Stand-in: a plain working part of the GraphML reader/writer frame that this library's
 * serializers plug into (the frame itself is not part of this repository).
 */
package b.io.graphml.output;

import b.io.graphml.RegistrationMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the serializers registered with a handler, in registration order.
 */
public class RegistrationContext {
    private final ArrayList serializers = new ArrayList();

    public void register(Object serializer, RegistrationMode mode) {
        this.serializers.add(serializer);
    }

    public List getSerializers() {
        return this.serializers;
    }
}
