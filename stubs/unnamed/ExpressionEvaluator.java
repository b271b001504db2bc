/*
 * Stand-in for the MathEval library credited on the About screen (another author's code, served by
 * no package registry). It keeps only the members CalculatorCanvas calls and hands the parsing and
 * evaluation to exp4j, adding the calculator's own names: arcs, arcc, arct, lg, postfix "!" and
 * angles in degrees.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Function;
import net.objecthunter.exp4j.operator.Operator;

public class ExpressionEvaluator {

  private String expression = "";
  private final Map<String, Double> variables = new HashMap<String, Double>();

  public void setExpression(String expression) {
    this.expression = expression;
  }

  public void setVariable(String name, double value) {
    variables.put(name, Double.valueOf(value));
  }

  /**
   * Evaluates the expression. With radians false, sin, cos and tan take degrees and arcs, arcc and
   * arct give degrees. Returns null when the expression can't be evaluated or has no real value.
   */
  public Double evaluate(final boolean radians) {
    Function[] functions = {
      new Function("sin") {
        public double apply(double... x) { return Math.sin(toRadians(x[0], radians)); }
      },
      new Function("cos") {
        public double apply(double... x) { return Math.cos(toRadians(x[0], radians)); }
      },
      new Function("tan") {
        public double apply(double... x) { return Math.tan(toRadians(x[0], radians)); }
      },
      new Function("arcs") {
        public double apply(double... x) { return fromRadians(Math.asin(x[0]), radians); }
      },
      new Function("arcc") {
        public double apply(double... x) { return fromRadians(Math.acos(x[0]), radians); }
      },
      new Function("arct") {
        public double apply(double... x) { return fromRadians(Math.atan(x[0]), radians); }
      },
      new Function("lg") {
        public double apply(double... x) { return Math.log10(x[0]); }
      }
    };
    Operator factorial = new Operator("!", 1, true, Operator.PRECEDENCE_POWER + 1) {
      public double apply(double... x) {
        if (x[0] < 0 || x[0] != Math.floor(x[0]) || x[0] > 170) {
          throw new IllegalArgumentException("factorial of " + x[0]);
        }
        double result = 1;
        for (int i = 2; i <= x[0]; i++) {
          result *= i;
        }
        return result;
      }
    };
    try {
      double value = new ExpressionBuilder(expression).functions(functions).operator(factorial)
          .variables(variables.keySet()).build().setVariables(variables).evaluate();
      return Double.isNaN(value) ? null : Double.valueOf(value);
    } catch (RuntimeException e) {
      return null;
    }
  }

  private static double toRadians(double angle, boolean radians) {
    return radians ? angle : Math.toRadians(angle);
  }

  private static double fromRadians(double angle, boolean radians) {
    return radians ? angle : Math.toDegrees(angle);
  }
}
