/*
 * Turns mouse wheel events on a CanvasView into zoom changes on the DrawingCanvas that contains
 * it. attach registers this object both as the wheel listener and as the canvas zoom handler, and
 * detach undoes both. For each event, mouseWheelMoved scales the zoom by one 1.25 step and clamps
 * it to the min/max range. When consumed is set, zooming out stops at the zoom where the graph
 * fits. The view is then either kept at its origin or shifted so that the point under the cursor
 * stays in place, the view bounds are recomputed, and in realizing mode the step is recorded for
 * undo. lastEvent is shared state that startZoomUndo and drawZoomIcon read, so they need at least
 * one earlier wheel event.
 */
package app.table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import app.math.UndoStack;

public class ZoomWheelHandler implements MouseWheelListener{

	private Color color;
	protected MouseWheelEvent lastEvent;
	private boolean enabled = true;
	/**
	 * Double.MIN_VALUE is the smallest positive double, so by default clamping still keeps the
	 * zoom above zero.
	 */
	private double minZoom = Double.MIN_VALUE;
	private double maxZoom = Double.MAX_VALUE;
	private boolean inverted = false;
	private boolean realizing = false;
	private boolean wheelActive = false;
	private boolean consumed = false;
	private UndoStack zoomUndo;
	private ZoomHandle zoomHandle;
	
	public ZoomWheelHandler(){
		setColor(new Color(60, 60, 60));
	}
	
	public void attach(final DrawingCanvas canvas){
		canvas.getComponent().addMouseWheelListener(this);
		canvas.setZoomHandler(this);
	}
	
	public void detach(final DrawingCanvas canvas){
		canvas.getComponent().removeMouseWheelListener(this);
		canvas.setZoomHandler(null);
	}
	
	public void setConsumed(final boolean consumed){
		this.consumed = consumed;
	}
	
	public boolean isConsumed(){
		return consumed;
	}
	
	public void mouseWheelMoved(final MouseWheelEvent e) {
		boolean compat = NodeView.compatScroll;
		lastEvent = e;
		Object source = e.getSource();
		// Other sources are ignored, and the parent of a CanvasView must be a DrawingCanvas or the
		// cast throws ClassCastException.
		if(source instanceof CanvasView){
			CanvasView view = (CanvasView) source;
			DrawingCanvas canvas = (DrawingCanvas) view.getParent();
			// The world point under the cursor is taken before zooming so the view can be shifted
			// to keep it in place afterwards.
			double worldX = view.toWorldX(e.getX());
			double worldY = view.toWorldY(e.getY());
			double zoomOld = view.getZoom();
			int unitsToZoom = 0;
			//get scroll amount: block scrolling uses the wheel rotation,
			//unit scrolling uses getUnitsToScroll
			if(e.getScrollType() == MouseWheelEvent.WHEEL_BLOCK_SCROLL){
				unitsToZoom = e.getWheelRotation();
			}
			// Other scroll types leave unitsToZoom at 0, which ends handling.
			if(e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL){
				unitsToZoom = e.getUnitsToScroll();
			}
			
			if(unitsToZoom != 0){
				Point2D viewOrigin = view.getViewOrigin();
				// Only the sign counts: from zoom 1.0, three units and one unit both give 0.8.
				double zoomNew = scaleZoom(zoomOld, unitsToZoom);
				zoomNew = Math.max(Math.min(zoomNew, getMaxZoom()), getMinZoom());
				if(isConsumed()){
					Rectangle bounds = canvas.getGraph().getBounds();
					Dimension viewSize = canvas.getViewSize();
					//calculate extra border of 10 pixels around graph
					double scaledWidth = bounds.width * zoomNew;
					double scaledHeight = bounds.height * zoomNew;
					// The 10-pixel floor keeps the fit ratio positive even when the view is
					// smaller than its border.
					double viewWidth = Math.max(10, viewSize.width - 10);
					double viewHeight = Math.max(10, viewSize.height - 10);
					// Zooming out stops at the fit zoom, never zooms in, and stays clamped. For
					// example, a view of 810x610 and a graph of 400x300 give min(800/400,
					// 600/300) = 2.0; an empty graph fits at any zoom, so the zoom is kept.
					if(unitsToZoom > 0 && viewWidth > scaledWidth && viewHeight > scaledHeight){
						//stop at zoom: view = graph + extra border
						zoomNew = Math.min(zoomOld, Math.min(viewWidth / bounds.width, viewHeight / bounds.height));
						// Clamped again because the fit zoom can fall outside the min/max range.
						zoomNew = Math.max(Math.min(zoomNew, getMaxZoom()), getMinZoom());
					}
				}
				// When the zoom is already held at a limit, nothing is repositioned and no undo
				// step is recorded.
				if(zoomNew != zoomOld){
					canvas.setZoom(zoomNew);
					double newWorldX;
					double newWorldY;
					// Also false when the handler is disabled, so a disabled handler always takes
					// the cursor-anchored branch below.
					if(isModifierFree(e)){
						//without ctrl, the view origin is kept
						canvas.setViewPosition(viewOrigin.getX(), viewOrigin.getY());
						if(compat){
							//move viewOrigin keeping relative position of zooming center
							newWorldX = view.toWorldX(e.getX());
							newWorldY = view.toWorldY(e.getY());
							canvas.setViewPosition(viewOrigin.getX() + worldX - newWorldX, viewOrigin.getY() + worldY - newWorldY);
						}
					}else{
						//move viewOrigin keeping relative position of zooming center
						newWorldX = view.toWorldX(e.getX());
						newWorldY = view.toWorldY(e.getY());
						// For example, if the cursor was over world x 100 and after zooming the
						// same pixel maps to 80, the origin moves by +20 so that x 100 is back
						// under the cursor.
						canvas.setViewPosition(viewOrigin.getX() + worldX - newWorldX, viewOrigin.getY() + worldY - newWorldY);
					}
					// Runs after positioning and before updateView, so the refreshed view uses the
					// enlarged bounds.
					keepViewCentered(canvas);
					canvas.updateView();
					if(isRealizing()) startZoomUndo(unitsToZoom, zoomOld, zoomNew);
				}
			}
		}
	}
	
	/**
	 * Inversion flips the sign, and a positive count divides while a negative count multiplies.
	 * For example, zoom 2.0 with -1 gives 2.5, and with inverted set it gives 1.6.
	 */
	protected double scaleZoom(final double zoom, final int numClicks){
		if(numClicks == 0) return zoom;
		double factor = 1.25;
		int clicks = inverted ? -numClicks : numClicks;
		return clicks > 0 ? zoom / factor : zoom * factor;
	}
	
	protected void keepViewCentered(final DrawingCanvas canvas){
		//keep view centered by setting view bounds 20 pixels larger
		Rectangle bounds = canvas.getGraph().getBounds();
		// Bounds (0, 0, 400, 300) become view bounds (-20, -20, 440, 340).
		canvas.setViewBounds(bounds.x - 20, bounds.y - 20, bounds.width + 40, bounds.height + 40);
	}
	
	protected boolean isModifierFree(final MouseWheelEvent e){
		return isEnabled() && (e.getModifiers() & MouseWheelEvent.CTRL_MASK) == 0;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}
	
	public double getMaxZoom() {
		return maxZoom;
	}
	
	public void setMaxZoom(final double maxZoom) {
		this.maxZoom = maxZoom;
	}
	
	public double getMinZoom() {
		return minZoom;
	}
	
	public void setMinZoom(final double minZoom) {
		this.minZoom = minZoom;
	}
	
	public boolean isInverted() {
		return inverted;
	}
	
	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}
	
	/**
	 * On the first call it creates the handle and the undo stack, binding them to the canvas of
	 * that event and seeding the stack with a ZoomMark and then the canvas. While wheelActive is
	 * false, each call overwrites the same handle's direction and start point and pushes it again;
	 * zoomIn records whether the units were positive.
	 */
	void startZoomUndo(final double unitsToZoom, final double zoomOld, final double zoomNew){
		DrawingCanvas canvas;
		if(lastEvent != null && lastEvent.getSource() instanceof CanvasView){
			canvas = (DrawingCanvas) ((CanvasView) lastEvent.getSource()).getParent();
		}else return;
		if(zoomHandle == null){
			zoomHandle = new ZoomHandle(this, canvas, true);
			zoomUndo = new UndoStack(false);
			zoomUndo.push(new ZoomMark(this));
			zoomUndo.push(canvas);
		}
		if(!wheelActive){
			zoomHandle.zoomIn = unitsToZoom > 0; 
			zoomHandle.startX = lastEvent.getX();
			zoomHandle.startY = lastEvent.getY();
			
			zoomUndo.push(zoomHandle);
		}
	}
	
	public void setRealizing(final boolean realizing){
		this.realizing = realizing;
	}
	
	public boolean isRealizing(){
		return realizing;
	}
	
	protected void drawZoomIcon(final Graphics2D graphics, final int x, final int y, final int width, final int height, final double opacity, final MouseWheelEvent e){
		// compute color alpha from the opacity factor
		int alpha = (int) (255 * (1 - 0.8 * opacity));
		Color color = new Color(getColor()
			.getRed(), getColor().getGreen(), getColor().getBlue(), alpha);
		graphics.setStroke(IconStrokes.ICON_STROKE);
		graphics.setColor(color);
		int diameter = 15;
		// Each arc has its control point at the corner (x, y), and the transforms mirror it into
		// all four corners of the width-by-height box.
		if(lastEvent.getWheelRotation() < 0){
			GeneralPath path = new GeneralPath(Path2D.WIND_EVEN_ODD, 5);
			path.moveTo(x, y + diameter);
			path.curveTo(x, y, x, y, x + diameter, y);
			graphics.draw(path);
			AffineTransform t = AffineTransform.getScaleInstance(-1, 1);
			t.translate(-2 * x - width, 1);
			graphics.draw(t.createTransformedShape(path));
			t = AffineTransform.getScaleInstance(1, -1);
			t.translate(1, -2 * y - height);
			graphics.draw(t.createTransformedShape(path));
			t = AffineTransform.getScaleInstance(-1, -1);
			t.translate(-2 * x - width, -2 * y - height);
			graphics.draw(t.createTransformedShape(path));
			// In compat mode the inward-bending set below is drawn as well; otherwise only the
			// corner set is drawn.
			if(!NodeView.compatScroll) return;
		}
		GeneralPath path = new GeneralPath(Path2D.WIND_EVEN_ODD, 5);
		path.moveTo(x, y + diameter);
		// Here the control point is (x + 15, y + 15), so these arcs bend toward the box interior
		// before being mirrored the same way.
		path.curveTo(x + diameter, y + diameter, x + diameter, y + diameter, x + diameter, y);
		graphics.draw(path);
		AffineTransform t = AffineTransform.getScaleInstance(-1, 1);
		t.translate(-2 * x - width, 1);
		graphics.draw(t.createTransformedShape(path));
		t = AffineTransform.getScaleInstance(1, -1);
		t.translate(1, -2 * y - height);
		graphics.draw(t.createTransformedShape(path));
		t = AffineTransform.getScaleInstance(-1, -1);
		t.translate(-2 * x - width, -2 * y - height);
		graphics.draw(t.createTransformedShape(path));
	}
	
	public void setColor(final Color color) {
		this.color = color;
	}
	
	public Color getColor() {
		return color;
	}
}
