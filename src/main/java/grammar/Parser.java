/*
 * Parses a token list by recursive descent into an Expression of signed Terms, each a product of
 * Factors, then expands that tree into a polynomial and prints it. Every parse method shares the
 * cursor iter, advancing it past what it consumes and resetting it when a failed attempt has
 * already swallowed an optional sign token. parse must succeed before calculate, which uses the
 * expression, and calculate must run before presentResult, which reads the MonoTag-keyed
 * polynomial map.
 */
package grammar;

import exceptions.IllegalExpressionException;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Map;

public class Parser
{
    private final ArrayList<String> tokens;
    /**
     * Index of the next unread token, shared by every parse method.
     */
    private int iter = 0;
    private Expression expression;
    private Map<MonoTag, Monomial> polynomial;

    public Parser(ArrayList<String> tokens)
    {
        this.tokens = tokens;
    }

    public void parse() throws IllegalExpressionException
    {
        // The parse methods read the next token without a bound check, so running out of tokens
        // means the input ended too early.
        try
        {
            expression = parseExpr();
        } catch (IndexOutOfBoundsException e)
        {
            throw new IllegalExpressionException("Unexpected end of expr");
        }
        // A null result or leftover tokens, such as a stray ")" after a complete expression, count
        // as a failure.
        if (expression == null || iter < tokens.size())
            throw new IllegalExpressionException("Cannot parse expr");
    }

    private Expression parseExpr() throws IllegalExpressionException
    {
        Term t;
        var expr = new Expression();

        // Saved because a failed parseTerm may already have consumed a sign token; restoring it
        // lets that sign be read here, so "- - x" parses with one sign at this level and one
        // inside parseTerm.
        int iter = this.iter;
        t = parseTerm();
        if (t == null)
        {
            // backtrack
            this.iter = iter;
            String op = tokens.get(this.iter++);
            t = parseTerm();
            if (t == null)
                return null;
            if (op.equals("-"))
                t.reverseSign();
            else if (!op.equals("+"))
                throw new IllegalExpressionException("Illegal operator: " + op);
        }
        expr.appendTerm(t);
        // Only + and - continue the sum; any other token ends it and is left for the caller, such
        // as the ")" that getInnerExprAndMoveAfterBracket expects.
        while (this.iter < tokens.size())
        {
            String op = tokens.get(this.iter);
            if (op.equals("-") || op.equals("+"))
            {
                this.iter++;
                t = parseTerm();
                if (t == null)
                    throw new IllegalExpressionException("Unexpected token after " + op);
                if (op.equals("-"))
                    t.reverseSign();
                expr.appendTerm(t);
            } else
                break;
        }
        return expr;
    }

    private Term parseTerm() throws IllegalExpressionException
    {
        Factor f;
        var term = new Term();

        // Same backtracking as parseExpr: for "-x", parseFactor consumes "-" while looking for a
        // number, meets "x" and returns null, so the cursor is reset and "-" becomes the sign of
        // factor x.
        int iter = this.iter;
        f = parseFactor();
        if (f == null)
        {
            // backtrack
            this.iter = iter;
            String op = tokens.get(this.iter++);
            f = parseFactor();
            if (f == null)
                return null;
            if (op.equals("-"))
                f.reverseSign();
            else if (!op.equals("+"))
                throw new IllegalExpressionException();
        }
        term.appendFactor(f);
        // Only * extends the product; + and - are left for parseExpr.
        while (this.iter < tokens.size())
        {
            String op = tokens.get(this.iter);
            if (op.equals("*"))
            {
                this.iter++;
                f = parseFactor();
                if (f == null)
                    throw new IllegalExpressionException("Unexpected token after *");
                term.appendFactor(f);
            } else
                break;
        }
        return term;
    }

    private Factor parseFactor() throws IllegalExpressionException
    {
        Factor f;
        BigInteger exponent;

        String op = tokens.get(iter);
        if (op.equals("x"))
        {
            f = new VariableFactor(op);
            iter++;
        } else if (op.equals("("))
        {
            // The cursor is still on "(", which the helper skips.
            f = new ExprFactor(getInnerExprAndMoveAfterBracket());
        } else if (op.equals("dx"))
        {
            // Skips "dx" so the helper starts at the bracket.
            iter++;
            f = new DiffFactor(getInnerExprAndMoveAfterBracket());
        } else if (op.equals("exp"))
        {
            iter++;
            // Only a single factor is parsed inside exp(...), so exp((x)+1) is rejected.
            if (!tokens.get(iter).equals("("))
                throw new IllegalExpressionException("Bracket mismatch at index: " + iter);
            iter++;
            f = this.parseFactor();
            if (f == null)
                throw new IllegalExpressionException("Factor missing in exp");
            f = new EExponentFactor(f);
            if (!tokens.get(iter).equals(")"))
                throw new IllegalExpressionException("Bracket mismatch at index: " + iter);
            iter++;
        } else
        {
            // ConstFactor
            exponent = parseSignedIntegerAndMove(false);
            // Null means the token is not a number; any sign before it is already consumed, and
            // the callers reset the cursor.
            if (exponent == null)
                return null;
            f = new ConstFactor(exponent);
        }

        // Power
        if (iter < tokens.size() && tokens.get(iter).equals("^"))
        {
            // A constant base is rejected and the exponent must be a non-negative integer, so
            // "x^+2" is accepted while "x^-2" and "2^3" throw.
            iter++;
            if (f instanceof ConstFactor)
                throw new IllegalExpressionException("Power of a const number is not allowed: ^" + tokens.get(iter));
            exponent = parseSignedIntegerAndMove(true);
            if (exponent == null)
                throw new IllegalExpressionException("Number missing after ^");
            f.setExponent(exponent);
        }
        return f;
    }

    private Expression getInnerExprAndMoveAfterBracket() throws IllegalExpressionException
    {
        // Precondition: the cursor is on the opening bracket; the closing bracket is then required
        // and consumed.
        iter++;
        Expression e = this.parseExpr();
        if (!tokens.get(iter).equals(")"))
            throw new IllegalExpressionException("Bracket mismatch at index: " + iter);
        iter++;
        return e;
    }

    private BigInteger parseSignedIntegerAndMove(boolean forbidNeg) throws IllegalExpressionException
    {
        // An optional + or - is consumed first; for "-","3" this returns -3 and moves the cursor
        // two tokens, and with no digits it returns null with the sign still consumed.
        String op = tokens.get(iter);
        boolean neg = op.equals("-");
        if (op.equals("+") || neg)
            iter++;
        if (forbidNeg && neg)
            throw new IllegalExpressionException("Must be non-negative");
        if (tokens.get(iter).matches("[0-9]+"))
        {
            BigInteger val = new BigInteger(tokens.get(iter));
            iter++;
            if (neg)
                val = val.negate();
            return val;
        }
        return null;
    }

    public Expression getExpression()
    {
        return expression;
    }

    public void calculate()
    {
        // Signs are pushed down into the factors before the tree is expanded into monomials, each
        // of which then has its common factor extracted.
        expression.arrangeSign();
        polynomial = expression.toPolynomial();
        for (var mono : polynomial.values())
            mono.extractCommonFactor();
    }

    public Map<MonoTag, Monomial> getPolynomial()
    {
        return polynomial;
    }

    public String presentResult()
    {
        return presentResult(polynomial);
    }

    public static String presentResult(Map<MonoTag, Monomial> polynomial)
    {
        if (polynomial.isEmpty())
            return "0";

        // Monomials are printed in map iteration order, rotated so the first positive one leads;
        // if none is positive, the first one leads.
        var list = new ArrayList<Monomial>();
        for (var pair : polynomial.entrySet())
            list.add(pair.getValue());

        int len = list.size(), start = 0;
        for (int i = 0; i < len; i++)
        {
            if (list.get(i).isPositive())
            {
                start = i;
                break;
            }
        }
        var sb = new StringBuilder();
        sb.append(list.get(start).printWithOnlyNegSign());
        // Walks cyclically from the index after start back round to it, visiting every other
        // monomial once; for [-x, 2] start is 1, so 2 prints first and then -x with its sign.
        if (len > 1)
            for (int i = (start + 1) % len; i != start; i = (i + 1) % len)
                sb.append(list.get(i).printWithSign());
        String ans = sb.toString();
        // Monomials that all print as empty text still give "0".
        if (ans.isEmpty())
            ans = "0";
        return ans;
    }
}
