package app.layout;

/**
 * A free box that stands for a node when a label is placed.
 */
public class NodeBox extends Box {
}
