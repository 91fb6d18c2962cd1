/*
 * Stand-in: a plain working part of the GraphML reader/writer frame that this library's
 * serializers plug into (the frame itself is not part of this repository).
 */
package b.io.graphml.output;

import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes XML to a stream; namespaces are declared where an element first needs them.
 */
public class XmlWriter {
    private final XMLStreamWriter out;

    public XmlWriter(OutputStream stream) {
        try {
            XMLOutputFactory factory = XMLOutputFactory.newInstance();
            factory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, Boolean.TRUE);
            this.out = factory.createXMLStreamWriter(stream, "UTF-8");
            this.out.writeStartDocument("UTF-8", "1.0");
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
    }

    public void startElement(String localName, String namespaceUri) {
        this.startElement(null, localName, namespaceUri);
    }

    /**
     * A null prefix takes the prefix bound to the namespace, or makes one.
     */
    public void startElement(String prefix, String localName, String namespaceUri) {
        try {
            if (prefix == null) {
                this.out.writeStartElement(namespaceUri, localName);
            } else {
                this.out.writeStartElement(prefix, localName, namespaceUri);
            }
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Binds the prefix to the namespace on the element just started.
     */
    public void writeNamespace(String prefix, String namespaceUri) {
        try {
            this.out.writeNamespace(prefix, namespaceUri);
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeAttribute(String name, String value) {
        try {
            this.out.writeAttribute(name, value);
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeAttribute(String name, double value) {
        this.writeAttribute(name, Double.toString(value));
    }

    public void endElement() {
        try {
            this.out.writeEndElement();
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends the open elements and the document and flushes the stream; the stream stays open.
     */
    public void close() {
        try {
            this.out.writeEndDocument();
            this.out.flush();
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
    }
}
