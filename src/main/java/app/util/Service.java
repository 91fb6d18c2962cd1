package app.util;

/**
 * What an aG factory creates.
 */
public interface Service {
}
