/*
 * Declares an empty class with no members or behavior.
 */
package ralrazo.penalty;

class Placeholder {}
