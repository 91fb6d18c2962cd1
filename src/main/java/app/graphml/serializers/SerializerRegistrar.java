package app.graphml.serializers;

import b.io.graphml.RegistrationMode;
import b.io.graphml.output.RegistrationContext;
import b.io.graphml.output.RegistrationListener;

class SerializerRegistrar implements RegistrationListener {
    private final TableSource tableSource;

    SerializerRegistrar(TableSource tableSource) {
        this.tableSource = tableSource;
    }

    /**
     * Every call registers a newly created DefaultEdgeSerializer in default mode.
     */
    public void register(RegistrationContext ctx) {
        ctx.register(new DefaultEdgeSerializer(), RegistrationMode.DEFAULT);
    }
}
