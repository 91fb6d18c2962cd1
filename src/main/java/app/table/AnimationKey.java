/*
 * Identifies the animation slot of one port by its edge geometry and side, and reads or writes
 * that port's animation field on each call. equals and hashCode use the geometry's identity plus
 * the side, so two keys made separately for the same port are equal and can serve as one map key.
 */
package app.table;

/**
 * Names the animation value of one port: the source or the target port of an edge realizer.
 */
final class AnimationKey {
    static final int SOURCE = 0;
    static final int TARGET = 1;
    private final EdgeGeometry owner;
    private final int kind;

    private AnimationKey(EdgeGeometry owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    static AnimationKey forSource(EdgeGeometry geometry) {
        return new AnimationKey(geometry, SOURCE);
    }

    static AnimationKey forTarget(EdgeGeometry geometry) {
        return new AnimationKey(geometry, TARGET);
    }

    EdgeGeometry getOwner() {
        return this.owner;
    }

    int getKind() {
        return this.kind;
    }

    private Port port() {
        // The port is looked up on every call, so the key follows the geometry's current source or
        // target port.
        return this.kind == SOURCE ? this.owner.getSourcePort() : this.owner.getTargetPort();
    }

    Object getValue() {
        return this.port().animation;
    }

    void setValue(Object value) {
        this.port().animation = value;
    }

    public boolean equals(Object o) {
        return o instanceof AnimationKey && ((AnimationKey)o).owner == this.owner && ((AnimationKey)o).kind == this.kind;
    }

    public int hashCode() {
        // For the same owner the two sides hash to h*2 and h*2+1, so they never collide with each
        // other.
        return System.identityHashCode(this.owner) * 2 + this.kind;
    }
}
