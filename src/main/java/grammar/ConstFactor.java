/*
 * An integer constant factor; sign and exponent from Factor are applied in Monomial.
 */
package grammar;

import java.math.BigInteger;

public class ConstFactor extends Factor {
    private final BigInteger value;


    public ConstFactor(BigInteger value) {
        this.value = value;
    }

    public BigInteger getValue() {
        return value;
    }
}
