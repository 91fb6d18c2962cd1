package app.util;

/**
 * The library's Service; source is the factory that made it, or null for the built-in one.
 */
class ServiceImpl implements Service {
    final aG source;

    ServiceImpl(aG source) {
        this.source = source;
    }
}
