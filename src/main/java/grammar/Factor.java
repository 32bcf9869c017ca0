/*
 * Base factor holding a sign flag and an exponent, positive and 1 by default. arrangeSign flips
 * the sign only when given true, and toTerm wraps this one factor into a new Term.
 */
package grammar;

import java.math.BigInteger;

public class Factor {
    private boolean negative=false;
    private BigInteger exponent=BigInteger.ONE;

    public void reverseSign(){
        negative=!negative;
    }

    public void setExponent(BigInteger value){
        exponent=new BigInteger(value.toString());
    }

    public boolean isNegative() {
        return negative;
    }

    public void arrangeSign(boolean reverseOuterSign){
        if (reverseOuterSign) {reverseSign();}
    }

    public BigInteger getExponent() {
        return exponent;
    }

    public final Term toTerm(){
        Term term=new Term();
        term.appendFactor(this);
        return term;
    }
}
