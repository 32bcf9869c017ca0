/*
 * Differentiates the subexpression's polynomial, already raised and signed, term by term through
 * Monomial.diff.
 */
package grammar;

import java.util.Map;

public class DiffFactor extends ExprFactor {
    public DiffFactor(Expression subExpression) {
        super(subExpression);
    }

    @Override
    public final Map<MonoTag, Monomial> getSubPoly() {
        return Monomial.diff(super.getSubPoly());
    }
}
