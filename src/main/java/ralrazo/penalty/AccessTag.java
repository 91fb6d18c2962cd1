package ralrazo.penalty;

/**
 * Marks the package's own way to a private constructor.
 */
final class AccessTag {
}
