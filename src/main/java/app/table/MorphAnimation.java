/*
 * Animates a graph from its current drawing toward a precomputed target layout, then commits that
 * layout on the last frame. initLayout takes a snapshot of node positions and sizes, port points,
 * label placements and scroll bar policies. It also precomputes per-edge bend offsets, and inserts
 * bends where the target route has more points than the current one. animate(t) blends nodes,
 * ports and labels linearly between the snapshot and the layout, moves bends by the share of their
 * offsets covered since the previous call, and pans or zooms the canvas. The calls must come in
 * order: setters, initLayout, animate with rising t ending at 1.0, then dispose to restore the
 * canvas.
 */
package app.table;

import app.geom.GeometryUtils;
import app.geom.LabelBox;
import app.geom.Point;
import app.geom.Size;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Frame;
import app.graph.Node;
import app.graph.NodeIterator;
import app.layout.Box;
import app.layout.EdgeLayout;
import app.layout.GraphLayout;
import app.layout.LabelLayout;
import app.layout.LayoutUtils;
import app.layout.NodeBox;
import app.layout.NodeLabelLayout;
import app.math.Animation;
import app.util.Log;
import app.util.PointUtils;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.ScrollPaneConstants;

/**
 * Keeps its interpolation state in arrays indexed by a node's or edge's position in graph
 * iteration order, so initLayout and animate must see the same nodes and edges in the same order.
 */
final class MorphAnimation implements Animation {

    /**
     * Graph taken from the canvas; its node and edge iterators define the indices used by the
     * per-node and per-edge arrays below.
     */
    final Graph graph;

    /**
     * Target layout wrapped in a LayoutContext over the graph; target boxes, edge routes, label
     * layouts and the bounding box are all read from it.
     */
    final GraphLayout layoutModel;

    /**
     * Canvas center captured in initLayout, blended toward endPoint during animate when a focus
     * node is set.
     */
    Point2D startPoint;
    /**
     * Node x positions at animation start, indexed by node iteration order; fromY holds the y
     * positions the same way.
     */
    double[] fromX;
    double[] fromY;

    /**
     * Each node's starting width and height.
     */
    double[] fromWidth;
    double[] fromHeight;

    /**
     * True for a node whose target width or height differs exactly from its start value; only such
     * nodes get setSize calls during animate.
     */
    boolean[] resized;

    /**
     * Per-edge offsets from each current bend to its target point. animate adds delta times the
     * offset on each frame, so after a frame at t a bend has moved t times its offset in total.
     * For example, an offset of 40 with frames at 0.25, 0.5 and 0.9 moves the bend 10, 10 and 16,
     * a total of 36.
     */
    double[][] offsetX;

    /**
     * Vertical counterpart of offsetX, with the same shape and use.
     */
    double[][] offsetY;

    /**
     * Source port points at animation start, blended toward the layout's source point in animate.
     */
    Point[] sourceAnchors;

    /**
     * Target port points at animation start, blended toward the layout's target point in animate.
     */
    Point[] targetAnchors;

    /**
     * Canvas center to reach at t of 1: the focus node's target center, or the center of the
     * layout bounds when zooming to fit; left unset otherwise.
     */
    Point2D endPoint;

    /**
     * Last t passed to animate, reset to 0 by initLayout so the first frame's delta covers all
     * movement since the start.
     */
    double progress;

    private static final long seed = Block128.newRange(-4778651852038574613L, -6722675758688675150L, null).nextValue(170532664958351L);

    /**
     * Per-edge matching table used inside initLayout: each slot holds the index of the bend or
     * target point matched to it, or -1. It is set to null once bends have been inserted for an
     * edge with more target points than bends.
     */
    int[][] slotOrder;

    /**
     * Keys are AnimationKey instances for edge ends; each value is the key's own value from before
     * initLayout replaced it with an anchor animation. A key already present is not registered
     * again, so its first saved value is kept, and the LinkedHashMap keeps insertion order. On the
     * final frame each saved value is cast to AnimationFactory to create a fresh value for its
     * key.
     */
    Map animators;

    /**
     * Optional node whose target center becomes endPoint; when set it takes precedence over
     * zoomToFit and resetView.
     */
    Node focus;

    /**
     * Defaults to 300 and is handed to the nested zoom animation as its duration.
     */
    long duration;


    /**
     * Canvas being animated; its view, zoom, center and scroll bar policies are changed by
     * initLayout, animate and dispose.
     */
    DrawingCanvas canvas;

    /**
     * When set and no focus is given, initLayout prepares a nested zoom animation toward the
     * layout bounds.
     */
    boolean zoomToFit;

    /**
     * When set and neither focus nor zoomToFit applies, initLayout only hides the scroll bars and
     * does not zoom to the layout.
     */
    boolean resetView;

    /**
     * Gates edge label interpolation. When false, a changed edge label parameter is set to its
     * target at once, and the final frame does not reset edge label models.
     */
    boolean bendsEnabled;

    /**
     * Gates node label interpolation in the same way, including the final reset of node label
     * models.
     */
    boolean routesEnabled;

    /**
     * Used through projectBounds on the layout bounds before they are zoomed to or centered on.
     */
    private final Projector projector;

    /**
     * Zoom animation built by initLayout in the zoomToFit case; it is driven with the same t and
     * disposed together with this one.
     */
    private Animation nestedAnimation;

    /**
     * Scroll bar policies saved in initLayout and put back in dispose, because initLayout may
     * switch both scroll bars to NEVER.
     */
    int savedVertical;

    int savedHorizontal;

    private boolean active;


    /**
     * Wraps the given layout in a LayoutContext over the canvas graph. Defaults are a duration of
     * 300, active true, and bends and routes enabled.
     */
    public MorphAnimation(DrawingCanvas drawingCanvas, GraphLayout graphLayout, Projector projector) {
        this.projector = projector;
        this.graph = drawingCanvas.getGraph();
        this.canvas = drawingCanvas;
        this.layoutModel = new LayoutContext(this.graph, graphLayout);
        this.duration = 300;
        this.active = true;
        this.bendsEnabled = true;
        this.routesEnabled = true;
    }


    public boolean getActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }


    /**
     * The node must be part of the target layout, since initLayout reads its target box to compute
     * endPoint.
     */
    public void setFocus(Node node) {
        this.focus = node;
    }

    public boolean getZoomToFit() {
        return this.zoomToFit;
    }


    public void setZoomToFit(boolean zoomToFit) {
        this.zoomToFit = zoomToFit;
    }


    boolean getBendsEnabled() {
        return this.bendsEnabled;
    }


    void setBendsEnabled(boolean bendsEnabled) {
        this.bendsEnabled = bendsEnabled;
    }


    boolean getRoutesEnabled() {
        return this.routesEnabled;
    }


    void setRoutesEnabled(boolean routesEnabled) {
        this.routesEnabled = routesEnabled;
    }


    /**
     * Must run before the first animate call. It resets progress and allocates every array that
     * animate indexes, and it may already change the canvas zoom and scroll bars.
     */
    public void initLayout() {
        long key = seed ^ 0x3b4a45e06d73L;
        this.startPoint = this.canvas.getCenter();
        this.progress = 0.0;
        // Policies are saved before any branch below switches them to NEVER, so dispose can put
        // them back.
        this.savedVertical = this.canvas.getVerticalScrollBarPolicy();
        this.savedHorizontal = this.canvas.getHorizontalScrollBarPolicy();
        int nodes = this.graph.nodeCount();
        this.fromX = new double[nodes];
        this.fromY = new double[nodes];
        this.fromWidth = new double[nodes];
        this.fromHeight = new double[nodes];
        this.resized = new boolean[nodes];
        // Reused box, set to each node's current bounds so a label's current placement can be
        // recomputed against it.
        NodeBox transform = new NodeBox();
        // One label model shared by all morphed labels; each label's own LabelInterpolator, passed
        // as its model parameter, carries its start and end boxes.
        MorphLabelModel morphModel = new MorphLabelModel(null);
        // Node labels morph only when routes are enabled; a value of 1 makes changed node labels
        // jump to their target parameter.
        int skipNodeLabels = !getRoutesEnabled() ? 1 : 0;
        int nodeIndex = 0;
        NodeIterator nodeIterator = this.graph.nodes();
        while (nodeIterator.ok()) {
            Node cn = nodeIterator.node();
            Box boxCache = this.layoutModel.getNodeLayout(nodeIterator.node());
            this.fromX[nodeIndex] = this.graph.getX(cn);
            this.fromY[nodeIndex] = this.graph.getY(cn);
            this.fromWidth[nodeIndex] = this.graph.getWidth(cn);
            this.fromHeight[nodeIndex] = this.graph.getHeight(cn);
            this.resized[nodeIndex] = (boxCache.getWidth() != this.fromWidth[nodeIndex]) || (boxCache.getHeight() != this.fromHeight[nodeIndex]);
            NodeLabelLayout[] nb = this.layoutModel.getNodeLabelLayouts(cn);
            if (nb != null) {
                NodeView nodeView = this.graph.getRealizer(cn);
                transform.setSize(nodeView.getWidth(), nodeView.getHeight());
                transform.setLocation(nodeView.getX(), nodeView.getY());
                // Only labels present both on the view and in the layout are handled; extra labels
                // on either side are left unchanged.
                int min = Math.min(nodeView.labelCount(), nb.length);
                for (int labelIndex = 0; labelIndex < min; labelIndex++) {
                    NodeLabelHandle labelHandle = nodeView.getLabel(labelIndex);
                    // A label whose parameter already equals the target is left alone; safeEquals
                    // treats two nulls as equal.
                    if (!safeEquals(labelHandle.getModelParameter(), nb[labelIndex].getModelParameter())) {
                        if (skipNodeLabels != 0) {
                            labelHandle.setModelParameter(nb[labelIndex].getModelParameter());
                        } else {
                            LabelBox labelBox = labelHandle.getBox();
                            Size size = new Size(labelBox.getWidth(), labelBox.getHeight());
                            // Recomputing the placement from the current parameter checks that the
                            // stored box matches it. Only then is the label morphed from that box
                            // to its placement in the target box; otherwise it takes the target
                            // parameter at once.
                            LabelBox placedBox = labelHandle.getLabelModel().getLabelPlacement(size, transform, labelHandle.getModelParameter());
                            if (placedBox.equals(labelBox)) {
                                LabelBox boxAnchor = nb[labelIndex].getLabelModel().getLabelPlacement(size, boxCache, nb[labelIndex].getModelParameter());
                                labelHandle.setLabelModel(morphModel, new LabelInterpolator(labelBox, boxAnchor));
                            } else {
                                labelHandle.setModelParameter(nb[labelIndex].getModelParameter());
                            }
                        }
                    }
                }
            }
            nodeIterator.next();
            nodeIndex++;
        }
        int edges = this.graph.edgeCount();
        this.offsetX = new double[edges][];
        this.offsetY = new double[edges][];
        this.slotOrder = new int[edges][];
        this.sourceAnchors = new Point[edges];
        this.targetAnchors = new Point[edges];
        // Creates the anchor animatables that move each edge end from its current port point to
        // the layout's port point.
        AnchorFactory factory = new AnchorFactory(null);
        this.animators = new LinkedHashMap();
        this.animators.put(null, null);
        int skipEdgeLabels = !getBendsEnabled() ? 1 : 0;
        int edgeIndex = 0;
        Rectangle2D.Double edgeBounds = new Rectangle2D.Double();
        EdgeIterator edgeList = this.graph.edges();
        while (edgeList.ok()) {
            Edge ce = edgeList.edge();
            EdgeGeometry geometry = this.graph.getGeometry(ce);
            geometry.computeBounds(edgeBounds);
            EdgeLayout tl = this.layoutModel.getEdgeLayout(ce);
            if (tl == null) {
                // An edge without a target layout is logged and skipped, leaving its offsets and
                // anchors null.
                Log.warn(new StringBuffer().append("EdgeLayout is null! ").append(ce).toString());
            } else {
                int bends = geometry.bendCount();
                int points = tl.pointCount();
                this.sourceAnchors[edgeIndex] = geometry.getSourcePoint();
                this.targetAnchors[edgeIndex] = geometry.getTargetPoint();
                AnimationKey sourceKey = AnimationKey.forSource(geometry);
                // Only the first occurrence of a key saves its previous value and installs an
                // anchor animation.
                if (!this.animators.containsKey(sourceKey)) {
                    this.animators.put(sourceKey, sourceKey.getValue());
                    sourceKey.setValue(factory.create(this.sourceAnchors[edgeIndex], tl.getSourcePoint()));
                }
                AnimationKey targetKey = AnimationKey.forTarget(geometry);
                if (!this.animators.containsKey(targetKey)) {
                    this.animators.put(targetKey, targetKey.getValue());
                    targetKey.setValue(factory.create(this.targetAnchors[edgeIndex], tl.getTargetPoint()));
                }
                if (points > bends) {
                    // more target points than bends: match existing bends to slots, then insert the missing ones
                    this.offsetX[edgeIndex] = new double[points];
                    this.offsetY[edgeIndex] = new double[points];
                    this.slotOrder[edgeIndex] = new int[points];
                    Arrays.fill(this.slotOrder[edgeIndex], -1);
                    // Points of the current edge are matched to target slots in order. Each search
                    // starts after the previous match and stops early enough to leave one slot for
                    // each point still to match.
                    int bendCount = geometry.pointCount();
                    int index = 0;
                    int slot = 0;
                    while (index < bendCount) {
                        // For example, with 5 target points and 2 points to match, the first may
                        // take slots 0 to 3 and the second any slot after the first, up to 4.
                        slot = nearestBendIndex(geometry.getPoint(index), tl, slot, (bendCount - index) - 1);
                        this.slotOrder[edgeIndex][slot] = index;
                        index++;
                        slot++;
                    }
                    // Each run of unmatched slots between two matched ones is filled with new
                    // bends; the call after the loop, with points as the end slot, fills the
                    // trailing run.
                    int previous = -1;
                    for (int current = 0; current < this.slotOrder[edgeIndex].length; current++) {
                        if (this.slotOrder[edgeIndex][current] > -1) {
                            spreadBends(geometry, tl, edgeIndex, previous, current);
                            previous = current;
                        }
                    }
                    spreadBends(geometry, tl, edgeIndex, previous, points);
                    // With the gaps filled, bends pair with target points by index for their
                    // offsets, and the slot table is dropped.
                    int bendIndex = 0;
                    BendCursor cursor = geometry.bends();
                    while (true) {
                        if (cursor.ok()) {
                            Point anchor = tl.getPoint(bendIndex);
                            this.offsetX[edgeIndex][bendIndex] = anchor.x - cursor.bend().getX();
                            this.offsetY[edgeIndex][bendIndex] = anchor.y - cursor.bend().getY();
                            cursor.next();
                            bendIndex++;
                        } else {
                            this.slotOrder[edgeIndex] = null;
                            break;
                        }
                    }
                } else if (points < bends) {
                    // fewer target points than bends: match target points to bends, the rest is projected
                    this.offsetX[edgeIndex] = new double[bends];
                    this.offsetY[edgeIndex] = new double[bends];
                    this.slotOrder[edgeIndex] = new int[bends];
                    Arrays.fill(this.slotOrder[edgeIndex], -1);
                    // Here the roles swap: each target point searches the bends in order, leaving
                    // room for the target points still to place, and its matched bend gets its
                    // offset directly.
                    int index = 0;
                    int vertexIndex = 0;
                    while (vertexIndex < points) {
                        Point anchorPoint = tl.getPoint(vertexIndex);
                        index = nearestBendIndex(anchorPoint, geometry, index, (points - vertexIndex) - 1);
                        this.slotOrder[edgeIndex][index] = vertexIndex;
                        Vertex bendVertex = geometry.getBend(index);
                        this.offsetX[edgeIndex][index] = anchorPoint.getX() - bendVertex.getX();
                        this.offsetY[edgeIndex][index] = anchorPoint.getY() - bendVertex.getY();
                        vertexIndex++;
                        index++;
                    }
                    // Unmatched bends between matched ones get offsets that slide them onto the
                    // line between the neighbouring target points or end anchors.
                    int previous = -1;
                    for (int current = 0; current < this.slotOrder[edgeIndex].length; current++) {
                        if (this.slotOrder[edgeIndex][current] > -1) {
                            spreadBendOffsets(tl, geometry, edgeIndex, previous, current);
                            previous = current;
                        }
                    }
                    spreadBendOffsets(tl, geometry, edgeIndex, previous, geometry.pointCount());
                } else {
                    // Equal counts: bend i moves straight to target point i.
                    this.offsetX[edgeIndex] = new double[bends];
                    this.offsetY[edgeIndex] = new double[bends];
                    int bendIndex = 0;
                    BendCursor cursor = geometry.bends();
                    while (cursor.ok()) {
                        Point anchorPoint = tl.getPoint(bendIndex);
                        this.offsetX[edgeIndex][bendIndex] = anchorPoint.getX() - cursor.bend().getX();
                        this.offsetY[edgeIndex][bendIndex] = anchorPoint.getY() - cursor.bend().getY();
                        cursor.next();
                        bendIndex++;
                    }
                }
                // Edge labels follow the node label rule. Their target placement is computed
                // against the edge route and both end nodes' target boxes, with no check against
                // the current box.
                LabelLayout[] labelLayouts = this.layoutModel.getEdgeLabelLayouts(ce);
                if (labelLayouts != null) {
                    int min = Math.min(geometry.labelCount(), labelLayouts.length);
                    for (int labelIndex = 0; labelIndex < min; labelIndex++) {
                        LabelHandle labelHandle = geometry.getLabel(labelIndex);
                        if (!safeEquals(labelHandle.getModelParameter(), labelLayouts[labelIndex].getModelParameter())) {
                            if (skipEdgeLabels != 0) {
                                labelHandle.setModelParameter(labelLayouts[labelIndex].getModelParameter());
                            } else {
                                LabelBox labelBox = labelHandle.getBox();
                                labelHandle.setLabelModel(morphModel, new LabelInterpolator(labelBox, labelLayouts[labelIndex].getLabelModel().getLabelPlacement(new Size(labelBox.getWidth(), labelBox.getHeight()), tl, this.layoutModel.getNodeLayout(ce.source()), this.layoutModel.getNodeLayout(ce.target()), labelLayouts[labelIndex].getModelParameter())));
                            }
                        }
                    }
                }
            }
            edgeList.next();
            edgeIndex++;
        }
        this.animators.remove(null);
        // The view goal is chosen in order: focus center first, then zoom to fit, then resetView,
        // and otherwise an immediate zoom to the layout bounds.
        if (this.focus != null) {
            Box cache = this.layoutModel.getNodeLayout(this.focus);
            this.endPoint = new Point2D.Double(cache.getX() + (cache.getWidth() * 0.5d), cache.getY() + (cache.getHeight() * 0.5d));
        } else if (this.zoomToFit) {
            this.canvas.setScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            this.canvas.updateView();
            Rectangle bounds = this.layoutModel.getBoundingBox();
            projectBounds(this.graph, this.layoutModel, bounds);
            this.endPoint = new Point2D.Double(bounds.getX() + (bounds.getWidth() * 0.5d), bounds.getY() + (bounds.getHeight() * 0.5d));
            // The target zoom is found by zooming to the bounds and reading the result. The
            // previous visible area and zoom are then put back, so the nested animation starts
            // from the current view.
            Rectangle visibleRect = this.canvas.getVisibleRect();
            double scale = this.canvas.getZoom();
            this.canvas.zoomToArea(bounds);
            double targetScale = this.canvas.getZoom();
            this.canvas.zoomToArea(visibleRect);
            this.canvas.setZoom(scale);
            this.nestedAnimation = new AnimationBuilder(this.canvas).createZoomAnimation(targetScale, PointUtils.toPoint(this.endPoint), this.duration);
            // Initialised now, while the view still shows the starting state.
            this.nestedAnimation.initLayout();
        } else {
            if (this.resetView) {
                this.canvas.setScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                this.canvas.updateView();
                // Returns with endPoint unset; animate reads endPoint only when a focus is set.
                return;
            }
            Rectangle bounds = this.layoutModel.getBoundingBox();
            // Without animation, the view jumps to the layout bounds before the first frame.
            if (bounds != null) {
                projectBounds(this.graph, this.layoutModel, bounds);
                this.canvas.setScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                this.canvas.updateView();
                this.canvas.zoomToArea(bounds);
            }
        }
    }

    /**
     * Null matches only null; otherwise the first argument's equals decides.
     */
    private static boolean safeEquals(Object obj, Object obj2) {
        return obj == null ? obj == obj2 : obj.equals(obj2);
    }

    /**
     * Inserts new bends for the slots strictly between slotBefore and slotTarget, each at the
     * projection of its target point onto the line between the bounding neighbours. A slotBefore
     * of -1 means the source end, and a slotTarget equal to the layout's point count means the
     * target end; each end uses the port point shifted by the node view's center. Example: with
     * bends matched at slots 1 and 4, slots 2 and 3 get new bends in front of the bend at slot 4.
     */
    private void spreadBends(EdgeGeometry edgeView, EdgeLayout edgeAdapter, int geometryIndex, int slotBefore, int slotTarget) {
        boolean shouldContinue = NodeView.flowGuard;
        // Adjacent or equal slots leave no gap to fill.
        if (slotBefore >= slotTarget - 1) {
            return;
        }
        Point anchorPoint;
        if (slotBefore == -1) {
            NodeView sourceView = edgeView.getSourceRealizer();
            Point sourcePoint = edgeView.getSourcePoint();
            anchorPoint = new Point(sourcePoint.getX() + sourceView.getCenterX(), sourcePoint.getY() + sourceView.getCenterY());
            if (shouldContinue) {
                anchorPoint = edgeView.getPoint(this.slotOrder[geometryIndex][slotBefore]);
            }
        } else {
            anchorPoint = edgeView.getPoint(this.slotOrder[geometryIndex][slotBefore]);
        }
        Point anchorPoint2;
        if (edgeAdapter.pointCount() == slotTarget) {
            NodeView targetView = edgeView.getTargetRealizer();
            Point targetPoint = edgeView.getTargetPoint();
            anchorPoint2 = new Point(targetPoint.getX() + targetView.getCenterX(), targetPoint.getY() + targetView.getCenterY());
            if (shouldContinue) {
                anchorPoint2 = edgeView.getPoint(this.slotOrder[geometryIndex][slotTarget]);
            }
        } else {
            anchorPoint2 = edgeView.getPoint(this.slotOrder[geometryIndex][slotTarget]);
        }
        // no bend to insert before: append the new bends at the end
        if (edgeView.bendCount() == 0 || edgeAdapter.pointCount() == slotTarget) {
            int appendSlot = slotBefore + 1;
            do {
                if (appendSlot >= slotTarget) {
                    return;
                }
                // New bends start on the line between their neighbours rather than at their target
                // points; their offsets, computed later, carry them there.
                Point projected = anchorPoint(edgeAdapter.getPoint(appendSlot), anchorPoint, anchorPoint2);
                // A null result from appendBend ends the filling for this gap.
                if (edgeView.appendBend(projected.getX(), projected.getY()) == null) {
                    return;
                }
                appendSlot++;
            } while (!shouldContinue);
        }
        // New bends go in front of the bend matched at slotTarget.
        Vertex successor = edgeView.getBend(this.slotOrder[geometryIndex][slotTarget]);
        int inserted = 0;
        int slot = slotBefore + 1;
        while (true) {
            if (slot < slotTarget) {
                Point projected = anchorPoint(edgeAdapter.getPoint(slot), anchorPoint, anchorPoint2);
                Vertex created = edgeView.insertBend(projected.getX(), projected.getY(), successor, 1);
                if (shouldContinue) {
                    break;
                }
                if (created != null) {
                    slot++;
                    inserted++;
                    continue;
                }
            }
            // shift the indices of all bends behind the inserted ones
            if (inserted > 0) {
                // Bend indices at or after the successor grow by the number inserted, so later
                // gaps still find the right neighbours. For example, an entry of 1 becomes 3 after
                // two bends are inserted before bend 1.
                int firstShifted = this.slotOrder[geometryIndex][slotTarget];
                int current = 0;
                do {
                    if (current >= this.slotOrder[geometryIndex].length) {
                        break;
                    }
                    if (this.slotOrder[geometryIndex][current] >= firstShifted) {
                        this.slotOrder[geometryIndex][current] += inserted;
                    }
                    current++;
                } while (!shouldContinue);
            }
            break;
        }
    }

    /**
     * Gives each unmatched bend strictly between slotBefore and slotTarget an offset that moves it
     * to its projection onto the line between the target points matched at those slots. At an open
     * end, the layout port point plus the center of that end node's target box is used instead.
     * Example: a bend at (10, 20) against a horizontal line at y of 0 gets the offset (0, -20).
     */
    private void spreadBendOffsets(EdgeLayout edgeAdapter, EdgeGeometry edgeView, int geometryIndex, int slotBefore, int slotTarget) {
        Point anchorPoint;
        Point anchorPoint2;
        boolean shouldContinue = NodeView.flowGuard;
        if (slotBefore < slotTarget - 1) {
            if (-1 == slotBefore) {
                Box sourceBox = this.layoutModel.getNodeLayout(edgeView.getEdge().source());
                Point sourcePoint = edgeAdapter.getSourcePoint();
                anchorPoint = new Point(sourcePoint.getX() + sourceBox.getX() + (sourceBox.getWidth() * 0.5d), sourcePoint.getY() + sourceBox.getY() + (sourceBox.getHeight() * 0.5d));
                if (shouldContinue) {
                    anchorPoint = edgeAdapter.getPoint(this.slotOrder[geometryIndex][slotBefore]);
                }
            } else {
                anchorPoint = edgeAdapter.getPoint(this.slotOrder[geometryIndex][slotBefore]);
            }
            // A slotTarget equal to the edge's point count marks the trailing run after the last
            // matched bend.
            if (edgeView.pointCount() == slotTarget) {
                Box targetBox = this.layoutModel.getNodeLayout(edgeView.getEdge().target());
                Point targetPoint = edgeAdapter.getTargetPoint();
                anchorPoint2 = new Point(targetPoint.getX() + targetBox.getX() + (targetBox.getWidth() * 0.5d), targetPoint.getY() + targetBox.getY() + (targetBox.getHeight() * 0.5d));
                if (shouldContinue) {
                    anchorPoint2 = edgeAdapter.getPoint(this.slotOrder[geometryIndex][slotTarget]);
                }
            } else {
                anchorPoint2 = edgeAdapter.getPoint(this.slotOrder[geometryIndex][slotTarget]);
            }
            int slot = slotBefore + 1;
            while (true) {
                if (slot >= slotTarget) {
                    break;
                }
                Vertex bend = edgeView.getBend(slot);
                Point projected = anchorPointAt(bend.getX(), bend.getY(), anchorPoint, anchorPoint2);
                this.offsetX[geometryIndex][slot] = projected.getX() - bend.getX();
                this.offsetY[geometryIndex][slot] = projected.getY() - bend.getY();
                slot++;
                if (shouldContinue) {
                    return;
                }
            }
        }
    }

    /**
     * Returns the index of the layout point nearest to point by squared distance. Indices are
     * scanned upward from `from` while index + to stays below the point count, so `to` reserves
     * room for the items still to match. Ties keep the lower index, and an empty range returns
     * `from`. Example: with 4 points, from 1 and to 1, only indices 1 and 2 are checked.
     */
    private int nearestBendIndex(Point point, EdgeLayout layout, int from, int to) {
        boolean shouldContinue = NodeView.flowGuard;
        double minDistSq = Double.MAX_VALUE;
        int bestIndex = from;
        int index = from;
        int bendCount = layout.pointCount();
        int result;
        while (index + to < bendCount) {
            result = index;
            if (shouldContinue) {
                return result;
            }
            if (result >= bendCount) {
                break;
            }
            Point bend = layout.getPoint(index);
            double dx = point.getX() - bend.getX();
            double dy = point.getY() - bend.getY();
            double distSq = (dx * dx) + (dy * dy);
            if (minDistSq > distSq) {
                minDistSq = distSq;
                bestIndex = index;
            }
            index++;
            if (shouldContinue) {
                break;
            }
        }
        result = bestIndex;
        return result;
    }

    /**
     * Delegates to the projector; the callers in initLayout ignore the returned rectangle and keep
     * using the one they passed.
     */
    Rectangle2D projectBounds(Frame graph, GraphLayout layout, Rectangle2D bounds) {
        return this.projector.project(graph, layout, bounds);
    }

    /**
     * Node positions, sizes and ports are blended as start times (1 - t) plus target times t,
     * while bends move relatively by the change in t since the previous call. Any t of 1 or more
     * runs the final frame instead. Example: fromX 100 and target x 200 give 130 at t of 0.3.
     */
    public void animate(double t) {
        boolean shouldContinue = NodeView.flowGuard;
        double delta = t - this.progress;
        double remaining = 1.0d - t;
        this.progress = t;
        if (t < 1.0d) {
            boolean skipNodeLabels = !getRoutesEnabled();
            int nodeIndex = 0;
            NodeIterator nodeList = this.graph.nodes();
            loop0:
            while (true) {
                if (nodeList.ok()) {
                    Node cn = nodeList.node();
                    Box boxCache = this.layoutModel.getNodeLayout(cn);
                    NodeView nodeView = this.graph.getRealizer(cn);
                    // Size blends the same way, but only for nodes whose size changes.
                    if (this.resized[nodeIndex]) {
                        nodeView.setSize((this.fromWidth[nodeIndex] * remaining) + (boxCache.getWidth() * t), (this.fromHeight[nodeIndex] * remaining) + (boxCache.getHeight() * t));
                    }
                    nodeView.setLocation((this.fromX[nodeIndex] * remaining) + (boxCache.getX() * t), (this.fromY[nodeIndex] * remaining) + (boxCache.getY() * t));
                    if (!skipNodeLabels) {
                        int labelCount = nodeView.labelCount();
                        int labelIndex = 0;
                        while (labelIndex < labelCount) {
                            NodeLabelHandle labelHandle = nodeView.getLabel(labelIndex);
                            Object parameter = labelHandle.getModelParameter();
                            if (!shouldContinue) {
                                // Only morphed labels carry a LabelInterpolator as their
                                // parameter; other labels are skipped.
                                if (parameter instanceof LabelInterpolator) {
                                    ((LabelInterpolator) parameter).interpolate(remaining, t);
                                    labelHandle.invalidate();
                                }
                                labelIndex++;
                                if (shouldContinue) {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    nodeList.next();
                    nodeIndex++;
                    if (shouldContinue) {
                        break;
                    }
                } else {
                    break loop0;
                }
            }
            boolean skipEdgeLabels = !getBendsEnabled();
            int edgeIndex = 0;
            EdgeIterator edgeList = this.graph.edges();
            loop2:
            while (edgeList.ok()) {
                Edge ce = edgeList.edge();
                EdgeLayout edgeAdapter = this.layoutModel.getEdgeLayout(ce);
                EdgeGeometry geometry = this.graph.getGeometry(ce);
                Point sourcePoint = edgeAdapter.getSourcePoint();
                Point startSource = this.sourceAnchors[edgeIndex];
                // Ports are blended absolutely from the anchors saved in initLayout.
                geometry.getSourcePort().setPosition((startSource.getX() * remaining) + (sourcePoint.getX() * t), (startSource.getY() * remaining) + (sourcePoint.getY() * t));
                Point targetPoint = edgeAdapter.getTargetPoint();
                Point anchor = this.targetAnchors[edgeIndex];
                geometry.getTargetPort().setPosition((anchor.getX() * remaining) + (targetPoint.getX() * t), (anchor.getY() * remaining) + (targetPoint.getY() * t));
                if (shouldContinue) {
                    break;
                }
                BendCursor cursor = geometry.bends();
                int bendIndex = 0;
                while (true) {
                    if (!cursor.ok()) {
                        break;
                    }
                    // Frame moves add up, so a bend has moved t times its offset after a frame at
                    // t; the final frame leaves bends to applyLayout.
                    cursor.bend().moveBy(delta * this.offsetX[edgeIndex][bendIndex], delta * this.offsetY[edgeIndex][bendIndex]);
                    cursor.next();
                    bendIndex++;
                    if (shouldContinue) {
                        break;
                    }
                }
                if (!skipEdgeLabels) {
                    bendIndex = 0;
                    int labelCount = geometry.labelCount();
                    while (true) {
                        if (bendIndex >= labelCount) {
                            break;
                        }
                        LabelHandle labelHandle = geometry.getLabel(bendIndex);
                        Object parameter = labelHandle.getModelParameter();
                        if (!shouldContinue) {
                            if (parameter instanceof LabelInterpolator) {
                                ((LabelInterpolator) parameter).interpolate(remaining, t);
                                labelHandle.invalidate();
                            }
                            bendIndex++;
                            if (shouldContinue) {
                                break;
                            }
                        } else {
                            break loop2;
                        }
                    }
                }
                edgeList.next();
                edgeIndex++;
                if (shouldContinue) {
                    break;
                }
            }
            // Anchor animatables installed by initLayout advance with the same weights as the
            // nodes.
            if (!this.animators.isEmpty()) {
                Iterator iter = this.animators.keySet().iterator();
                do {
                    if (!iter.hasNext()) {
                        break;
                    }
                    AnimationKey animationKey = (AnimationKey) iter.next();
                    Animatable animatable = (Animatable) animationKey.getValue();
                    animatable.interpolate(remaining, t);
                } while (!shouldContinue);
            }
        } else {
            // final frame: restore the label models and apply the target layout
            reset:
            {
                // Morphed labels get back the layout's own model and parameter, replacing the
                // shared morph model.
                if (getRoutesEnabled()) {
                    NodeIterator nodeIterator = this.graph.nodes();
                    while (nodeIterator.ok()) {
                        Node cn = nodeIterator.node();
                        NodeLabelLayout[] labelLayouts = this.layoutModel.getNodeLabelLayouts(cn);
                        if (shouldContinue) {
                            break reset;
                        }
                        if (labelLayouts != null) {
                            NodeView nodeView = this.graph.getRealizer(cn);
                            int labelIndex = 0;
                            int min = Math.min(nodeView.labelCount(), labelLayouts.length);
                            while (labelIndex < min) {
                                nodeView.getLabel(labelIndex).setLabelModel(labelLayouts[labelIndex].getLabelModel(), labelLayouts[labelIndex].getModelParameter());
                                labelIndex++;
                            }
                        }
                        nodeIterator.next();
                    }
                }
                if (getBendsEnabled()) {
                    EdgeIterator edgeIterator = this.graph.edges();
                    while (edgeIterator.ok()) {
                        Edge ce = edgeIterator.edge();
                        LabelLayout[] labelLayouts = this.layoutModel.getEdgeLabelLayouts(ce);
                        if (shouldContinue) {
                            break reset;
                        }
                        if (labelLayouts != null) {
                            EdgeGeometry geometry = this.graph.getGeometry(ce);
                            int labelIndex = 0;
                            int min = Math.min(geometry.labelCount(), labelLayouts.length);
                            while (labelIndex < min) {
                                geometry.getLabel(labelIndex).setLabelModel(labelLayouts[labelIndex].getLabelModel(), labelLayouts[labelIndex].getModelParameter());
                                labelIndex++;
                            }
                        }
                        edgeIterator.next();
                    }
                }
                LayoutUtils.applyLayout(this.graph, this.layoutModel);
            }
            // Each anchor animation is moved to its end state with weights 0 and 1. Its key then
            // receives a fresh value from the factory saved in initLayout.
            if (!this.animators.isEmpty()) {
                Iterator iterator = this.animators.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    AnimationKey animationKey = (AnimationKey) entry.getKey();
                    Animatable animatable = (Animatable) animationKey.getValue();
                    animatable.interpolate(0.0d, 1.0d);
                    animationKey.setValue(((AnimationFactory) entry.getValue()).getProvider().create(animationKey.getOwner(), animationKey.getKind()));
                    if (shouldContinue) {
                        break;
                    }
                }
            }
        }
        // The canvas center blends from startPoint to endPoint; when a focus is set the method
        // ends here.
        if (this.focus != null) {
            this.canvas.setCenter((remaining * this.startPoint.getX()) + (t * this.endPoint.getX()), (remaining * this.startPoint.getY()) + (t * this.endPoint.getY()));
            if (!shouldContinue) {
                return;
            }
        }
        // The nested zoom animation exists only when initLayout took the zoom-to-fit branch
        // without a focus.
        if (this.zoomToFit) {
            if (this.nestedAnimation != null) {
                this.nestedAnimation.animate(t);
            }
        }
    }

    /**
     * Call after the last frame: drops the animator map, disposes the nested zoom, restores the
     * saved scroll bar policies and refreshes the canvas.
     */
    public void dispose() {
        this.animators = null;
        if (this.nestedAnimation != null) {
            this.nestedAnimation.dispose();
        }
        this.canvas.clearAnimationState();
        this.canvas.updateWorldBounds();
        this.canvas.setScrollBarPolicy(this.savedVertical, this.savedHorizontal);
        this.canvas.revalidateView();
        this.canvas.updateView();
    }

    /**
     * Projects point onto the line through point2 and point3 using GeometryUtils.projectOnLine.
     */
    private static Point anchorPoint(Point point, Point point2, Point point3) {
        return GeometryUtils.projectOnLine(point.getX(), point.getY(), point2.getX(), point2.getY(), point3.getX(), point3.getY());
    }

    /**
     * Same projection as anchorPoint, taking the projected point as raw coordinates.
     */
    private static Point anchorPointAt(double x, double y, Point point, Point point2) {
        return GeometryUtils.projectOnLine(x, y, point.getX(), point.getY(), point2.getX(), point2.getY());
    }

    public boolean getResetView() {
        return this.resetView;
    }

    public void setResetView(boolean resetView) {
        this.resetView = resetView;
    }
}
