package unnamed;

/**
 * Class to represent an boolean value in the parsed expression.
 */
public class BooleanValue extends DefaultWjTask {

    public boolean value;

    /**
     * Constructor of the class.
     *
     * @param value value that is represented by the object.
     */
    public BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public boolean isConstant() {
        // The value is fixed at construction, so the node never depends on the context.
        return true;
    }

    @Override
    public String format(ParseContext context) {
        // The context is ignored, and the result is always the literal true or false.
        return value ? "true" : "false";
    }

    public boolean getValue() {
        return value;
    }

}
