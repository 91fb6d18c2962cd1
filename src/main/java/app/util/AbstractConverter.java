package app.util;

/**
 * Converts values of one type to and from text.
 */
public abstract class AbstractConverter {
    private final Class type;

    AbstractConverter(Class type) {
        this.type = type;
    }

    /**
     * Returns the converter for the type, or null when there is none.
     */
    public static AbstractConverter forType(Class type) {
        AbstractConverter converter = new ColorConverter();
        return converter.type == type ? converter : null;
    }

    public String toText(Object value) {
        return this.encode(value);
    }

    public Object fromText(String text) {
        return this.decode(text);
    }

    protected abstract Object decode(String encoded) throws IllegalArgumentException;

    protected abstract String encode(Object value) throws IllegalArgumentException;
}
