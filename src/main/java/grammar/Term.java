/*
 * Holds a product of factors with its own sign flag, and expands that product into polynomial
 * monomials after arrangeSign has moved the sign into the factors.
 */
package grammar;

import java.util.ArrayList;
import java.util.Map;

public class Term
{
    private final ArrayList<Factor> factors = new ArrayList<>();
    private boolean negative = false;

    public void reverseSign()
    {
        negative = !negative;
    }

    public void appendFactor(Factor f)
    {
        factors.add(f);
    }

    /**
     * Combines the parent's sign with this term's and hands it to the first factor only, since
     * negating one factor negates the product; the flag is then cleared.
     */
    public void arrangeSign(boolean parentNegative)
    {
        if (parentNegative)
            this.reverseSign();
        boolean first = true;
        for (var factor : factors)
        {
            factor.arrangeSign(negative && first);
            first = false;
        }
        negative = false;
    }

    public void addToPolynomial(Map<MonoTag, Monomial> poly)
    {
        if (factors.isEmpty())
            return;

        // Constant, variable and exp factors multiply into one monomial, while bracketed factors
        // multiply together as polynomials in midPoly.
        var mono = new Monomial();
        Map<MonoTag, Monomial> midPoly = null;
        for (var factor : factors)
        {
            if (factor instanceof ConstFactor)
                mono.multiplyAndUpdate((ConstFactor) factor);
            else if (factor instanceof VariableFactor)
                mono.multiplyAndUpdate((VariableFactor) factor);
            else if (factor instanceof EExponentFactor)
                mono.multiplyAndUpdate((EExponentFactor) factor);
            else
            {
                var subPoly = ((ExprFactor) factor).getSubPoly();
                if (midPoly == null)
                    midPoly = subPoly;
                else
                    midPoly = Monomial.polyMul(midPoly, subPoly);
            }
        }
        if (midPoly == null)
            Monomial.appendMonoToPoly(poly, mono);
        else
            for (var pair : midPoly.entrySet())
            {
                Monomial.appendMonoToPoly(poly, Monomial.monoMul(pair.getValue(), mono));
            }
    }

    public Expression toExpr()
    {
        var expr = new Expression();
        expr.appendTerm(this);
        return expr;
    }
}
