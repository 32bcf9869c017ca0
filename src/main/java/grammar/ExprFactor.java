/*
 * A parenthesized subexpression raised to the factor's exponent by repeated squaring, then negated
 * if the factor is negative, so -(x+1)^2 gives -x^2-2*x-1; arrangeSign applies this factor's sign
 * and then arranges the inner terms.
 */
package grammar;

import java.util.Map;

public class ExprFactor extends Factor{
    private final Expression expr;

    public ExprFactor(Expression expr) {
        this.expr = expr;
    }

    public Expression getExpr() {
        return expr;
    }

    @Override
    public final void arrangeSign(boolean reversal) {
        super.arrangeSign(reversal);
        expr.arrangeSign();
    }

    public Map<MonoTag,Monomial> getSubPoly(){
        Map<MonoTag,Monomial> tmp = Monomial.fastPower(this.expr.toPolynomial(), super.getExponent());
        if (super.isNegative()){Monomial.negateTmpMap(tmp);}
        return tmp;
    }
}
