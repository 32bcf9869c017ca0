package grammar;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.Map;

/**
 * Identity of a monomial without its coefficient: the power of x plus the polynomial inside exp,
 * and the power pulled out of exp (1 if none). It keeps a reference to that map, not a copy.
 */
public class MonoTag implements Comparable<MonoTag> {
    private final BigInteger power;
    private final Map<MonoTag, Monomial> expOfE;
    private final BigInteger powerOfExp;

    public MonoTag(BigInteger power, Map<MonoTag, Monomial> expOfE, BigInteger powerOfExp) {
        this.power = power;
        this.expOfE = expOfE;
        this.powerOfExp = powerOfExp;
    }

    @Override
    public int compareTo(MonoTag other) {
        if (this == other){return 0;}
        int result;
        // Order is power, then number of exp monomials, then the exp monomials pairwise in key
        // order, then powerOfExp. That comparison includes coefficients, so exp(2*x) and exp(3*x)
        // differ, and so do exp((2*x+3))^5 and exp((2*x+3)).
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
        return result != 0 ? result : this.powerOfExp.compareTo(other.powerOfExp);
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
