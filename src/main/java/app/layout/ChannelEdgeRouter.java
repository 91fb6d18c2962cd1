/*
 * Configures and runs an edge router that picks one of two router option objects from the user's
 * path finder choice. createDefaultOptions builds a general group and a cost group. It seeds their
 * values from the router held by a freshly made RouterContext, and links the cost items so they
 * are enabled only while the pattern path finder is chosen. runLayout copies the options into a
 * new RouterContext through applyRouterSettings. It then stores a scope listener in the graph's
 * data unless one is already present, launches the layouter, and removes that listener in a
 * finally block. The ownsScopeListener field carries state from install to remove, so the two
 * calls must be paired on the same instance.
 */
package app.layout;

import app.option.OptionDependency;
import app.option.OptionGroup;
import app.option.OptionHandler;
import app.option.OptionItem;
import app.option.OptionProperty;
import app.table.Graph;

/**
 * Edge routing module that offers an orthogonal pattern path finder and an
 * orthogonal shortest path finder.
 */
public class ChannelEdgeRouter extends LayoutAlgorithm
{
  // ------------------------------------
  // constants for generic router options
  // ------------------------------------
  /** The name of this layout algorithm. */
  protected static final String ALGORITHM_NAME_KEY = "CHANNEL_EDGE_ROUTER";
  /** group and group text keys */
  protected static final String LAYOUT_OPTIONS_KEY = "LAYOUT_OPTIONS";
  /**
   * These keys double as option names and choice values; runLayout and applyRouterSettings compare
   * op.getString results against them with equals, so changing a value changes which branch is
   * taken.
   */
  protected static final String PATHFINDER_KEY = "PATHFINDER";
  protected static final String ORTHOGONAL_PATTERN_KEY = "ORTHOGONAL_PATTERN_PATH_FINDER";
  protected static final String ORTHOGONAL_SHORTEST_KEY = "ORTHOGONAL_SHORTESTPATH_PATH_FINDER";
  protected static final String SCOPE_KEY = "SCOPE";
  protected static final String SCOPE_ALL_EDGES_KEY = "SCOPE_ALL_EDGES";
  protected static final String SCOPE_SELECTED_EDGES_KEY = "SCOPE_SELECTED_EDGES";
  protected static final String SCOPE_SELECTED_NODES_KEY = "SCOPE_AT_SELECTED_NODES";
  protected static final String MINIMUM_DISTANCE_KEY = "MINIMUM_DISTANCE";
  protected static final String GRID_ROUTING_KEY = "ACTIVATE_GRID_ROUTING";
  protected static final String GRID_SPACING_KEY = "GRID_SPACING";

  protected static final String COST_KEY = "COST";
  protected static final String BEND_COST_FACTOR_KEY = "BEND_COST_FACTOR";
  protected static final String EDGE_CROSSING_COST_KEY = "EDGE_CROSSING_COST";
  protected static final String NODE_CROSSING_COST_KEY = "NODE_CROSSING_COST";

  /** Flag to indicate whether this router installed the scope listener itself */
  private boolean ownsScopeListener;


  // ---------------------------
  // constructor
  // ---------------------------

  /**
   * Creates a new instance of ChannelEdgeRouter
   */
  public ChannelEdgeRouter()
  {
    super(ALGORITHM_NAME_KEY);
    setEdgeRouter(true);
  }

  // ---------------------------
  // overridden methods
  // ---------------------------

  /**
   * Creates the option handler holding the router settings.
   */
  protected OptionHandler createDefaultOptions()
  {
    OptionHandler op = new OptionHandler(getName());
    OptionDependency dep = new OptionDependency(op);

    // ------------------------------
    // create default settings
    // ------------------------------

    // create a default context to read its default settings from
    app.layouter.router.RouterContext defaultContext = new app.layouter.router.RouterContext();
    // extract default values from context and add them as option items below
    double minimumDistance;
    double bendCost;
    boolean gridRouting;
    double gridSpacing;
    double edgeCrossingCost;
    double nodeCrossingCost;
    // Defaults follow the type of router the fresh context reports; for example, a
    // SimpleRouterOptions supplies distance, grid flag and spacing, while the costs fall back to
    // 1, 5 and 50.
    if (defaultContext.getRouter() instanceof app.layouter.router.OrthogonalRouterOptions) {
      app.layouter.router.OrthogonalRouterOptions router =
          (app.layouter.router.OrthogonalRouterOptions) defaultContext.getRouter();
      minimumDistance = router.getMinimumDistance();
      gridRouting = router.isGridRouting();
      gridSpacing = router.getGridSpacing();
      bendCost = router.getBendCostFactor();
      edgeCrossingCost = router.getEdgeCrossingCost();
      nodeCrossingCost = router.getNodeCrossingCost();
    }
    else if (defaultContext.getRouter() instanceof app.layouter.router.SimpleRouterOptions) {
      app.layouter.router.SimpleRouterOptions router = (app.layouter.router.SimpleRouterOptions) defaultContext.getRouter();
      minimumDistance = router.getMinimumDistance();
      gridRouting = router.isGridRouting();
      gridSpacing = router.getGridSpacing();
      // default values for the cost options
      bendCost = 1;
      edgeCrossingCost = 5;
      nodeCrossingCost = 50;
    }
    else {
      // This branch also runs when getRouter returns null, since instanceof is false for null; its
      // node crossing cost of 20 differs from the 50 used in the simple-router branch.
      minimumDistance = 10;
      gridRouting = true;
      gridSpacing = 20;
      // default values for the cost options
      bendCost = 1;
      edgeCrossingCost = 5;
      nodeCrossingCost = 20;
    }

    // The default path finder index is 1 (shortest path) when the context holds a
    // SimpleRouterOptions, otherwise 0 (pattern), which matches applyRouterSettings building a
    // SimpleRouterOptions for any non-pattern choice.
    boolean useSimpleRouter = defaultContext.getRouter() instanceof app.layouter.router.SimpleRouterOptions;

    // ------------------------------
    // create option items
    // ------------------------------

    // -------------------------------------------------
    // create OptionGroup - general settings
    // -------------------------------------------------
    OptionGroup generalOptions = new OptionGroup();
    generalOptions.put("OptionGroup.title", LAYOUT_OPTIONS_KEY);

    // routing.pathFinder
    OptionItem pathFinderChoice = generalOptions.add(op.option(PATHFINDER_KEY,
        new String[] {ORTHOGONAL_PATTERN_KEY, ORTHOGONAL_SHORTEST_KEY},
        useSimpleRouter ? 1 : 0));

    // routing.scope
    generalOptions.add(op.option(SCOPE_KEY, new String[] {SCOPE_ALL_EDGES_KEY,
        SCOPE_SELECTED_EDGES_KEY, SCOPE_SELECTED_NODES_KEY}, 0));

    // routing.minimumDistance
    OptionItem minimumDistanceItem = generalOptions.add(op.option(MINIMUM_DISTANCE_KEY,
        minimumDistance));
    // The step of 4 for the minimum distance is set only when the simple router supplied the
    // defaults.
    if (useSimpleRouter) {
      minimumDistanceItem.setProperty(OptionProperty.STEP, new Double(4));
    }

    // routing.gridRouting
    OptionItem gridRouting_isEnabledItem = generalOptions.add(op.option(GRID_ROUTING_KEY,
        gridRouting));

    // routing.gridSpacing
    OptionItem gridRouting_spacingItem = generalOptions.add(op.option(
        GRID_SPACING_KEY, gridSpacing));
    gridRouting_spacingItem.setProperty(OptionProperty.STEP, new Double(2));

    // The grid spacing item is enabled only while the grid routing flag is TRUE.
    dep.link(gridRouting_isEnabledItem, Boolean.TRUE, gridRouting_spacingItem);

    // -------------------------------------------------
    // create OptionGroup - cost settings
    // -------------------------------------------------
    OptionGroup orthogonalCostSettings = new OptionGroup();
    orthogonalCostSettings.put("OptionGroup.title", COST_KEY);

    // routing.orthogonalRouting.bendCostFactor
    OptionItem bendCostFactorItem = orthogonalCostSettings.add(op.option(BEND_COST_FACTOR_KEY,
        bendCost));

    // routing.orthogonalRouting.edgeCrossingCost
    OptionItem edgeCrossingCostItem = orthogonalCostSettings.add(op.option(EDGE_CROSSING_COST_KEY,
        edgeCrossingCost));

    // routing.orthogonalRouting.nodeCrossingCost
    OptionItem nodeCrossingCostItem = orthogonalCostSettings.add(op.option(NODE_CROSSING_COST_KEY,
        nodeCrossingCost));

    // cost-settings can only be selected if "ORTHOGONAL_PATTERN_PATH_FINDER" is selected
    dep.link(pathFinderChoice, ORTHOGONAL_PATTERN_KEY, bendCostFactorItem);
    // The three cost items are disabled for the shortest-path finder, but they keep their values,
    // and fillSimpleRouterOptions still reads the edge crossing cost.
    dep.link(pathFinderChoice, ORTHOGONAL_PATTERN_KEY, edgeCrossingCostItem);
    dep.link(pathFinderChoice, ORTHOGONAL_PATTERN_KEY, nodeCrossingCostItem);
    
    return op;
  }

  /**
   * Runs the router with the configured options.
   */
  protected void runLayout()
  {
    // create and initialize context
    app.layouter.router.RouterContext context = new app.layouter.router.RouterContext();
    OptionHandler op = getOptionHandler();
    // Settings are applied to a context created for this run only, so nothing from an earlier run
    // carries over except the option values.
    applyRouterSettings(context, op);

    Graph graph = getGraph();
    // add scope listener
    installScopeListener(graph, op);
    // start router
    try {
      // The finally block removes the listener this run installed even if the layouter throws, so
      // a failed run does not leave it in the graph's data.
      launchLayouter(context);
    } finally {
      removeScopeListener(graph, op);
    }
  }

  /**
   * Installs the scope listener matching the configured scope, unless one is already registered.
   */
  protected void installScopeListener(Graph graph, OptionHandler op)
  {
    // only take over control if no listener is registered yet
    ownsScopeListener = graph.getData(app.layouter.router.RouterContext.SCOPE_LISTENER_KEY) == null;

    // If another caller has already stored a listener under this key, nothing is installed here,
    // and removeScopeListener will later leave that listener in place.
    if (ownsScopeListener) {
      // depending on configured scope add the correct scope listener
      if (op.getString(SCOPE_KEY).equals(SCOPE_ALL_EDGES_KEY)) {
        graph.setData(app.layouter.router.RouterContext.SCOPE_LISTENER_KEY, new AllEdgesScopeListener(this));
      }
      else if (op.getString(SCOPE_KEY).equals(SCOPE_SELECTED_EDGES_KEY)) {
        graph.setData(app.layouter.router.RouterContext.SCOPE_LISTENER_KEY, new SelectedEdgesScopeListener(this,
            graph));
      }
      else {
        // The else branch handles SCOPE_SELECTED_NODES_KEY and any other string the scope option
        // might hold.
        graph.setData(app.layouter.router.RouterContext.SCOPE_LISTENER_KEY, new SelectedNodesScopeListener(this,
            graph));
      }
    }
  }

  /**
   * Removes the automatically installed scope listener.
   */
  protected void removeScopeListener(Graph graph, OptionHandler op)
  {
    if (ownsScopeListener) {
      // Clearing the flag first makes a repeated call a no-op, so only the listener this instance
      // installed is ever removed.
      ownsScopeListener = false;
      graph.removeData(app.layouter.router.RouterContext.SCOPE_LISTENER_KEY);
    }
  }

  /**
   * Applies the settings configured in the Options to context.
   */
  protected void applyRouterSettings(app.layouter.router.RouterContext context, OptionHandler op)
  {
    // fill base module settings
    app.layouter.Layouter module = null;
    // routing module parameters
    if (op.getString(PATHFINDER_KEY).equals(ORTHOGONAL_PATTERN_KEY)) {
      // Only the pattern path finder maps to OrthogonalRouterOptions; every other choice produces
      // a SimpleRouterOptions.
      app.layouter.router.OrthogonalRouterOptions router = new app.layouter.router.OrthogonalRouterOptions();
      fillOrthogonalRouterOptions(router, op);
      module = router;
    }
    else {
      app.layouter.router.SimpleRouterOptions router = new app.layouter.router.SimpleRouterOptions();
      fillSimpleRouterOptions(router, op);
      module = router;
    }
    context.setLayouter(module);

    // fill router stage settings
    app.layouter.router.RouterSettings routingSettings = new app.layouter.router.RouterSettings();
    // The scope is given as the same graph data key under which installScopeListener stores the
    // listener.
    routingSettings.setScope(app.layouter.router.RouterContext.SCOPE_LISTENER_KEY);
    // Distance and grid values are written both to the module and to these stage settings, so both
    // receive the same option values.
    routingSettings.setMinimumDistance(op.getValue(MINIMUM_DISTANCE_KEY));
    routingSettings.setGridRouting(op.isEnabled(GRID_ROUTING_KEY));
    routingSettings.setGridSpacing(op.getValue(GRID_SPACING_KEY));
    context.setSettings(routingSettings);
  }

  private void fillSimpleRouterOptions(app.layouter.router.SimpleRouterOptions simple, OptionHandler op) {
    simple.setScope(app.layouter.router.RouterContext.SCOPE_LISTENER_KEY);
    // The int casts truncate toward zero, so a minimum distance of 10.9 reaches the simple router
    // as 10, while the orthogonal router receives the double unchanged.
    simple.setMinimumDistance((int)op.getValue(MINIMUM_DISTANCE_KEY));
    simple.setGridRouting(op.isEnabled(GRID_ROUTING_KEY));
    simple.setGridSpacing((int)op.getValue(GRID_SPACING_KEY));
    simple.setEdgeCrossingCost(op.getValue(EDGE_CROSSING_COST_KEY));
  }

  private void fillOrthogonalRouterOptions(app.layouter.router.OrthogonalRouterOptions orthogonal, OptionHandler op) {
    orthogonal.setScope(app.layouter.router.RouterContext.SCOPE_LISTENER_KEY);
    orthogonal.setMinimumDistance(op.getValue(MINIMUM_DISTANCE_KEY));
    orthogonal.setGridRouting(op.isEnabled(GRID_ROUTING_KEY));
    orthogonal.setGridSpacing(op.getValue(GRID_SPACING_KEY));
    orthogonal.setBendCostFactor(op.getValue(BEND_COST_FACTOR_KEY));
    orthogonal.setEdgeCrossingCost(op.getValue(EDGE_CROSSING_COST_KEY));
    orthogonal.setNodeCrossingCost(op.getValue(NODE_CROSSING_COST_KEY));
    // The penalty is fixed at 0 and has no matching option item.
    orthogonal.setPenalty(0);
  }
}
