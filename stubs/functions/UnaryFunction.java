// Stand-in: Kotlin's one-argument function type.
package functions;

public interface UnaryFunction {
    Object invoke(Object argument);
}
