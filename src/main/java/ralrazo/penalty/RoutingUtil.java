/*
 * Declares an empty package-private class with no members.
 */
package ralrazo.penalty;

class RoutingUtil
{
}
