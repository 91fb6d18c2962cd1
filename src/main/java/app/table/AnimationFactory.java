package app.table;

/**
 * The animation value a port holds while it does not move: it names the factory that makes the
 * port's next animation.
 */
class AnimationFactory {
    private final AnchorFactory provider;

    AnimationFactory(AnchorFactory provider) {
        this.provider = provider;
    }

    AnchorFactory getProvider() {
        return this.provider;
    }
}
