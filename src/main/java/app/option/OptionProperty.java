package app.option;

/**
 * Keys of OptionItem properties.
 */
public final class OptionProperty {
    /**
     * The step of a number option's spinner.
     */
    public static final String STEP = "STEP";

    private OptionProperty() {
    }
}
