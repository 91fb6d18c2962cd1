package app.util;

/**
 * Creates the library's Service. The class caches below are filled on first use.
 */
public abstract class aG {
    static volatile Class lookupClass;
    static Class colorClass;

    /**
     * Used when neither a registered provider nor the built-in factory can be loaded.
     */
    static final aG fallback = new aG() {
        public Service create() {
            return new ServiceImpl(this);
        }
    };

    public abstract Service create();

    /**
     * Loads a class by name, turning a missing class into NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
