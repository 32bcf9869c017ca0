/*
 * An exp(...) factor holding its argument as a factor; exp(P)^k is treated as exp(k*P).
 */
package grammar;

import java.util.Map;

public class EExponentFactor extends Factor{
    private final Factor exp;

    public EExponentFactor(Factor exp) {
        this.exp = exp;
    }

    public Map<MonoTag,Monomial> getExpPoly(){
        Term exponentTerm=exp.toTerm();
        // The factor's own exponent multiplies the argument, so exp(x)^3 yields the exponent
        // polynomial 3*x.
        exponentTerm.appendFactor(new ConstFactor(super.getExponent()));
        return exponentTerm.toExpr().toPolynomial();
    }

    @Override
    public void arrangeSign(boolean reversal) {
        super.arrangeSign(reversal);
        //指数部分不受外部正负号影响
        exp.arrangeSign(false);
    }
}
