package app.graphml.serializers;

import app.table.Block128;

/**
 * Wraps paths in a DefaultEdge element of the yworks graphml namespace, without a prefix. It is
 * constructed by SerializerRegistrar, in this package.
 */
final class DefaultEdgeSerializer extends AbstractEdgeSerializer {
    private static final long seed2 = Block128.newRange(5398645235358414487L,
            4565587781292264989L, null).nextValue(34498929135223L);

    DefaultEdgeSerializer() {
    }

    public String getLocalName() {
        long l = seed2 ^ 0x5efb1d7cb2a5L;
        return "DefaultEdge";
    }

    public String getNamespaceUri() {
        long l = seed2 ^ 0x54ce40b150c6L;
        return "http://www.yworks.com/xml/graphml";
    }

    public String getPrefix() {
        return null;
    }
}
