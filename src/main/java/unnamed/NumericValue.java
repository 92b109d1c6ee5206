/*
 * Wraps a number that renders as script text, and remembers whether it was built from an int so
 * that it prints without a decimal part.
 */
package unnamed;

/**
 * 数字处理
 */
public class NumericValue extends DefaultWjTask {

    public double value;
    public boolean integral;

    public NumericValue(double value) {
        this.value = value;
        this.integral = false;
    }

    public NumericValue(int value) {
        this.value = value;
        this.integral = true;
    }

    @Override
    public String toJsString(JsiContext context) {

        if (this.integral) {
            // new NumericValue(3) renders as "3", while new NumericValue(3.0) renders as "3.0"
            // through Double's string form.
            return String.valueOf((int) value);
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * 是不是整数
     *
     * @return 是否整数
     */
    public boolean isIntegral() {
        return integral;
    }

    @Override
    public boolean isNumber() {
        return true;
    }

    /**
     * 获取数值
     *
     * @return 数值
     */
    public double getValue() {
        return value;
    }
}
