/*
 * Factor for a variable, keeping the token it was built from.
 */
package grammar;

public class VariableFactor extends Factor
{
    private final String identifier;

    public VariableFactor(String op)
    {
        identifier = op;
    }
}
