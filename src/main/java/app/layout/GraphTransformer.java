/*
 * Wraps a single graph transformation layouter so it can be driven by options.
 * createDefaultOptions builds an operation choice and groups for rotate, scale and translate, each
 * enabled only while its operation is selected. Their defaults are read from the current state of
 * the shared transformer field. runLayout copies every option into that transformer, whatever
 * operation is selected. When asked, it replaces the rotation angle with a best-fit value computed
 * from the view size, then launches the transformer. Because the transformer and bestFitApplied
 * persist, values from one run become the defaults for options built afterwards.
 */
package app.layout;

import app.option.OptionDependency;
import app.option.OptionGroup;
import app.option.OptionHandler;

import java.awt.Dimension;

/**
* This layout algorithm merely applies the layout of {@link app.layouter.transform.GraphTransformerLayouter}.
*/
public class GraphTransformer extends LayoutAlgorithm
{
  private static final String TRANSLATE_X_KEY = "TRANSLATE_X";
  private static final String TRANSLATE_Y_KEY = "TRANSLATE_Y";
  private static final String SCALE_FACTOR_KEY = "SCALE_FACTOR";
  private static final String ACT_ON_SELECTION_KEY = "ACT_ON_SELECTION_ONLY";
  private static final String SCALE_NODE_SIZE_KEY = "SCALE_NODE_SIZE";
  private static final String BEST_FIT_ROTATION_KEY = "APPLY_BEST_FIT_ROTATION";
  private static final String ROTATION_ANGLE_KEY = "ROTATION_ANGLE";
  private static final String OPERATION_KEY = "OPERATION";
  private static final String GRAPH_TRANSFORMER_KEY = "GRAPH_TRANSFORMER";
  private static final String TRANSLATE_KEY = "TRANSLATE";
  private static final String SCALE_KEY = "SCALE";
  private static final String ROTATE_KEY = "ROTATE";
  private static final String MIRROR_Y_AXIS_KEY = "MIRROR_ON_Y-AXIS";
  private static final String MIRROR_X_AXIS_KEY = "MIRROR_ON_X-AXIS";

  private app.layouter.transform.GraphTransformerLayouter transformer = new app.layouter.transform.GraphTransformerLayouter();
  private boolean bestFitApplied = false;
  /**
   * A position in this array is exchanged with the transformer in both directions, through
   * getOperation as the default index and getIndex in runLayout, so reordering it changes which
   * operation each entry selects.
   */
  private static String[] OPERATIONS = new String[] {
      MIRROR_X_AXIS_KEY,
      MIRROR_Y_AXIS_KEY,
      ROTATE_KEY,
      SCALE_KEY,
      TRANSLATE_KEY
  };

  /**
   * Creates a new instance of GraphTransformer
   */
  public GraphTransformer()
  {
    super(GRAPH_TRANSFORMER_KEY);
  }

  public OptionHandler createDefaultOptions()
  {
    OptionHandler op = new OptionHandler(getName());
    op.option(OPERATION_KEY, OPERATIONS, transformer.getOperation());
    OptionDependency dep = new OptionDependency(op);

    op.option(ACT_ON_SELECTION_KEY, false);

    // rotation module parameters
    OptionGroup rotate = new OptionGroup();
    dep.link(OPERATION_KEY, ROTATE_KEY, rotate);
    rotate.put("OptionGroup.title", ROTATE_KEY);
    // The current angle is truncated to int for the option, which accepts -360 to 360.
    rotate.add(op.option(ROTATION_ANGLE_KEY,
            (int) transformer.getRotationAngle(), -360, 360));
    // The checkbox defaults to whether best fit was applied in the previous run.
    rotate.add(op.option(BEST_FIT_ROTATION_KEY, bestFitApplied));

    // scale module parameters
    OptionGroup scale = new OptionGroup();
    dep.link(OPERATION_KEY, SCALE_KEY, scale);
    scale.put("OptionGroup.title", SCALE_KEY);
    // The scale factor option is limited to the range 0.1 to 10.
    scale.add(op.option(SCALE_FACTOR_KEY, transformer
        .getScaleFactor(), 0.1, 10));
    scale.add(op.option(SCALE_NODE_SIZE_KEY, transformer
        .isScaleNodeSize()));

    OptionGroup translate = new OptionGroup();
    dep.link(OPERATION_KEY, TRANSLATE_KEY, translate);
    translate.put("OptionGroup.title", TRANSLATE_KEY);
    translate.add(op.option(TRANSLATE_X_KEY, transformer
        .getTranslateX()));
    translate.add(op.option(TRANSLATE_Y_KEY, transformer
        .getTranslateY()));    

    return op;
  }

  public void runLayout()
  {
    OptionHandler op = getOptionHandler();

    // The mirror operations have no option group; apart from the operation itself, only the
    // act-on-selection flag affects them.
    transformer.setOperation(op.getIndex(OPERATION_KEY));
    
    transformer.setRotationAngle(op.getInt(ROTATION_ANGLE_KEY));
    transformer.setScaleFactor(op.getValue(SCALE_FACTOR_KEY));
    transformer.setScaleNodeSize(op.isEnabled(SCALE_NODE_SIZE_KEY));
    transformer.setTranslateX(op.getValue(TRANSLATE_X_KEY));
    transformer.setTranslateY(op.getValue(TRANSLATE_Y_KEY));
    transformer.setActOnSelectionOnly(op.isEnabled(ACT_ON_SELECTION_KEY));
    
    // Best fit needs the flag checked, the rotate operation selected and a view present; in any
    // other case the flag is cleared and the integer angle set above is kept.
    if (op.isEnabled(BEST_FIT_ROTATION_KEY) 
        && op.getString(OPERATION_KEY).equals(ROTATE_KEY)
        && getView() != null) {
      //compute the best fit rotation angle and apply it to the transformer
      bestFitApplied = true;
      Dimension contentSize = getView().getSize();
      // The width and height of the view's size are passed with the graph to compute the angle.
      double bestFitRotation = app.layouter.transform.GraphTransformerLayouter
          .bestFitRotation(getGraph(), contentSize.width, contentSize.height);
      
      // This replaces the integer angle set earlier with the computed double angle.
      transformer.setRotationAngle(bestFitRotation);
    } else {
      bestFitApplied = false;
    }

    
    launchLayouter(transformer);
  }
}
