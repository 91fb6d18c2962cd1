/*
 * Empty class with only a package-private no-argument constructor.
 */
package ralrazo.penalty;

class ReservedPlaceholder
{

    ReservedPlaceholder()
    {
    }
}
