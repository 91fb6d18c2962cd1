/*
 * Factory whose create returns a new ServiceImpl built with a null argument.
 */
package app.util;

final class DefaultServiceFactory extends aG {
    @Override
    public Service create() {
        return new ServiceImpl(null);
    }
}
