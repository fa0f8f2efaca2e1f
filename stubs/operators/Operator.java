// Stand-in for a stream operator internal: applies its pending step.
package operators;

public class Operator {
    public Runnable step;

    public static void apply(Operator operator) {
        if (operator.step != null) {
            operator.step.run();
        }
    }
}
