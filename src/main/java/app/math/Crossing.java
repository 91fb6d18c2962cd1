package app.math;

/**
 * Single abstract method, so a lambda or method reference can implement it.
 */
public interface Crossing {
    /**
     * 函数映射规则: 由x映射为y
     *
     * @param x 自变量
     * @return 因变量
     */
    double apply(double x);
}
