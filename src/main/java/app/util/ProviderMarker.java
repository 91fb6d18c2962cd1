package app.util;

/**
 * Marks the constructor of LazyProviderLookup that the library uses.
 */
final class ProviderMarker {
}
