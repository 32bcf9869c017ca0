/*
 * A sum of terms: each term adds its monomials into one fresh map, so an empty expression yields
 * an empty map, and sign arrangement passes false to every term.
 */
package grammar;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class Expression {
    private final ArrayList<Term> terms=new ArrayList<>();

    public void appendTerm(Term term){
        terms.add(term);
    }

    public void arrangeSign(){
        for (Term term : terms) {
            term.arrangeSign(false);
        }
    }

    public Map<MonoTag,Monomial> toPolynomial(){
        Map<MonoTag,Monomial> poly=new TreeMap<>();
        for (Term term : terms) {
            term.addToPolynomial(poly);
        }
        return poly;
    }
}
