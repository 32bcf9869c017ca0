package grammar;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.Map;

/**
 * Identity of a monomial without its coefficient: the power of x plus the polynomial inside exp.
 * It keeps a reference to that map, not a copy.
 */
public class MonoTag implements Comparable<MonoTag> {
    private final BigInteger power;
    private final Map<MonoTag, Monomial> expOfE;

    public MonoTag(BigInteger power, Map<MonoTag, Monomial> expOfE) {
        this.power = power;
        this.expOfE = expOfE;
    }

    @Override
    public int compareTo(MonoTag other) {
        if (this == other){return 0;}
        int result;
        // Order is power, then number of exp monomials, then the exp monomials pairwise in key
        // order. That comparison includes coefficients, so exp(2*x) and exp(3*x) differ.
        result = this.power.compareTo(other.power);
        if (result != 0){return result;}
        result = this.expOfE.size()-other.expOfE.size();
        if (result != 0){return result;}
        Iterator<MonoTag> iterator1=this.expOfE.keySet().iterator();
        Iterator<MonoTag> iterator2=other.expOfE.keySet().iterator();
        // Both sizes are equal here, so the two iterators end together.
        while (iterator1.hasNext()){
            result = this.expOfE.get(iterator1.next()).compareTo(other.expOfE.get(iterator2.next()));
            if (result != 0){break;}
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        //判断类型与对象是否为空很重要
        if (other == this){return true;}
        if (other == null){return false;}
        if (other instanceof MonoTag){
            // Equality follows compareTo, so equals agrees with TreeMap lookups.
            return this.compareTo((MonoTag)other)==0;
        }else {return false;}
    }
}
