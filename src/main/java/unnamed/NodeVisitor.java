/*
 * Provides default handlers for reading and writing items of BaseTask objects: each method calls
 * validate on every BaseTask it receives, then returns a fixed neutral value (true, null or 0) or
 * nothing, without using the context, names or indexes.
 */
package unnamed;

public class NodeVisitor {


    /**
     * Both argument checks return true whatever the string or index.
     */
    public boolean checkStringArg(JsiContext jsiContext, BaseTask left, String contrStr) {
        left.validate();
        return true;
    }

    public boolean checkIntArg(JsiContext jsiContext, BaseTask left, int index) {
        left.validate();
        return true;
    }

    /**
     * Returns null rather than an empty array, so callers must test for null.
     */
    public BaseTask[] getItems(JsiContext jsiContext, BaseTask object) {
        object.validate();
        return null;
    }

    public BaseTask[] getSubItems(JsiContext jsiContext, BaseTask object) {
        object.validate();
        return null;
    }

    public BaseTask getIndexedItem(JsiContext jsiContext, BaseTask object, int index) {
        object.validate();
        return null;
    }

    public BaseTask getNamedItem(JsiContext jsiContext, BaseTask object, String name) {
        object.validate();
        return null;
    }

    public BaseTask getNamedField(JsiContext jsiContext, BaseTask object, String name) {
        object.validate();
        return null;
    }

    public int getIndexValue(JsiContext jsiContext, BaseTask object, int index) {
        object.validate();
        return 0;
    }

    public int getNamedValue(JsiContext jsiContext, BaseTask object, String name) {
        object.validate();
        return 0;
    }

    /**
     * The value is validated as well; a null object or value throws NullPointerException before
     * anything returns.
     */
    public BaseTask getIndexedChild(JsiContext jsiContext, BaseTask object, int index, BaseTask value) {
        object.validate();
        value.validate();
        return null;
    }

    /**
     * Neither resolve method reads its TaskState; both return null.
     */
    public TaskState resolveLeft(TaskState taskState) {
        return null;
    }

    public TaskState resolveRight(TaskState taskState) {
        return null;
    }

    public BaseTask getNamedChild(JsiContext jsiContext, BaseTask textView, String str, BaseTask value) {
        textView.validate();
        value.validate();
        return null;
    }

    /**
     * Has no effect beyond the two validate calls.
     */
    public void setNamedChild(JsiContext jsiContext, BaseTask result, String str, BaseTask value) {
        result.validate();
        value.validate();
    }

}
