/*
 * Listens for serializer registration and supplies the edge writer, so edge layouts can be written
 * inside a DefaultEdge element.
 */
package app.graphml.serializers;

import b.io.graphml.RegistrationMode;
import b.io.graphml.output.RegistrationContext;
import b.io.graphml.output.RegistrationListener;

class SerializerRegistrar implements RegistrationListener {
    private final GraphMLHandler handler;

    SerializerRegistrar(GraphMLHandler handler) {
        this.handler = handler;
    }

    /**
     * Every call registers a newly created DefaultEdgeSerializer in default mode.
     */
    public void register(RegistrationContext ctx) {
        ctx.register(new DefaultEdgeSerializer(), RegistrationMode.DEFAULT);
    }
}
