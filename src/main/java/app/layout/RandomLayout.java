package app.layout;

import app.layouter.random.RandomLayouter;

/**
 * This merely applies a simple RandomLayouter layout.
 */
public class RandomLayout extends LayoutAlgorithm
{
  private RandomLayouter randomLayout;

  /**
   * Creates a new instance of RandomLayout
   */
  public RandomLayout()
  {
    super("Random");
  }

  public void setupLayout()
  {
    // Each setup replaces the layouter. runLayout uses this field, so it depends on setupLayout
    // having run first.
    randomLayout = new RandomLayouter();
    randomLayout.getOptions().setFormat((byte) 8);
    // Without a view, the bounds remain the RandomLayouter default.
    if (getView() != null) {
      randomLayout.setBounds(getView().getVisibleRect());
    }
  }

  public void onReset()
  {
  }

  public void runLayout()
  {
    // A time-based seed gives a different placement on every run.
    randomLayout.setSeed(System.currentTimeMillis());
    launchLayouter(randomLayout);
  }

}
