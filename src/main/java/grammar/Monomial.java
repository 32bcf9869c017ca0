/*
 * Represents coefficient*x^power*exp(sum of the exp map)^powerOfExp and does polynomial arithmetic
 * on maps from MonoTag to Monomial. Factors are multiplied into a monomial in place, monomials are
 * gathered into maps through appendMonoToPoly so like terms merge, and maps are added, multiplied,
 * raised and differentiated. Tags leave out the coefficient, so like terms share one key.
 * extractCommonFactor compacts nested exp arguments, and the print methods render nested maps
 * through Parser.presentResult.
 */
package grammar;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Monomial implements Comparable<Monomial> {
    private BigInteger coefficient;
    private BigInteger power;
    /**
     * Argument of exp as a polynomial; an empty map means there is no exp part.
     */
    private Map<MonoTag, Monomial> exp;
    /**
     * powerOfExp is set only by extractCommonFactor and is used when printing and in the tag.
     */
    private MonoTag tag = null;
    private boolean modifiedTag = false;
    private BigInteger powerOfExp = null;
    /**
     * Smallest gcd worth pulling out of an exp argument.
     */
    private static final BigInteger minTolerantCommonFactor = new BigInteger("5");

    public Monomial() {
        this.coefficient = BigInteger.ONE;
        this.power = BigInteger.ZERO;
        this.exp = new TreeMap<>();
    }

    /**
     * Copies the fields and the exp map into a new TreeMap that shares the nested monomials; tag
     * is left null so it is rebuilt from the copy.
     */
    private Monomial(Monomial raw) {
        coefficient = raw.coefficient;
        power = raw.power;
        exp = new TreeMap<>(raw.exp);
        tag = null;
        modifiedTag = raw.modifiedTag;
        powerOfExp = raw.powerOfExp;
    }

    @Override
    public int compareTo(Monomial other) {
        int result = this.getTag().compareTo(other.getTag());
        if (result != 0) {
            return result;
        } else {
            return this.coefficient.compareTo(other.coefficient);
    }
    }

    /**
     * The tag uses power, the exp map itself and powerOfExp, which defaults to 1; after the first
     * call modifiedTag stays true, so each call builds a new tag from the current fields.
     */
    public MonoTag getTag() {
        if (this.tag == null||this.modifiedTag) {
            this.tag = new MonoTag(this.power, this.exp, this.powerOfExp == null ? BigInteger.ONE : this.powerOfExp);
        }
        this.modifiedTag=true;
        return this.tag;
    }

    public void negateThis() {
        this.coefficient = this.coefficient.negate();
    }

    public void multiplyAndUpdate(VariableFactor factor) {
        if (factor.isNegative()) {
            this.coefficient = this.coefficient.negate();
        }
        this.power = this.power.add(factor.getExponent());
        modifiedTag=true;
    }

    public void multiplyAndUpdate(ConstFactor factor) {
        // A negative constant 2 with exponent 3 gives -8, which multiplies the coefficient.
        BigInteger value=fastPower(factor.getValue(),factor.getExponent());
        if (factor.isNegative()) {
            value = value.negate();
        }
        this.coefficient=this.coefficient.multiply(value);
    }

    /**
     * exp(a)*exp(b)=exp(a+b), so the exponent polynomials are added rather than multiplied.
     */
    public void multiplyAndUpdate(EExponentFactor factor) {
        if (factor.isNegative()) {
            this.coefficient = this.coefficient.negate();
        }
        this.exp = polyAdd(this.exp, factor.getExpPoly());//使用polyAdd进行加法
        modifiedTag=true;
    }

    /**
     * Merges f with a like term; adding -3*x to a map holding 3*x removes the key, since the
     * merged coefficient 0 is not put back. A zero f is ignored.
     */
    public static void appendMonoToPoly(Map<MonoTag, Monomial> poly, Monomial f) {
        if (f.isZero()) {return;}
        //不添加 null 并不意味着这个值的 key 不存在,因此还是需要把原来的 mono remove 再 put
        Monomial origin = poly.remove(f.getTag());//get
        if (origin==null){
            poly.put(f.getTag(), f);//put
        }else {
            Monomial newF = mergeLikeTerm(origin, f);
            if (!newF.isZero()) {
                poly.put(newF.getTag(), newF);
            }
        }
    }

    /**
     * Negates in place; keys stay valid because tags leave out the coefficient.
     */
    public static void negateTmpMap(Map<MonoTag,Monomial> poly){
        for (Map.Entry<MonoTag, Monomial> entry : poly.entrySet()) {
            entry.getValue().negateThis();
        }
    }

    /**
     * Multiplies every pair and merges like terms: (x+1)*(x-1) produces x^2, -x, x, -1, and the x
     * terms cancel to leave x^2-1.
     */
    public static Map<MonoTag, Monomial> polyMul(Map<MonoTag, Monomial> poly1, Map<MonoTag, Monomial> poly2) {
        Map<MonoTag, Monomial> result = new TreeMap<>();
        for (Map.Entry<MonoTag, Monomial> entry1 : poly1.entrySet()) {
            for (Map.Entry<MonoTag, Monomial> entry2 : poly2.entrySet()) {
                Monomial tmp = monoMul(entry1.getValue(), entry2.getValue());
                appendMonoToPoly(result,tmp);
            }
        }
        return result;
    }

    /**
     * Neither input map changes, though the result can hold the same Monomial objects.
     */
    public static Map<MonoTag, Monomial> polyAdd(Map<MonoTag, Monomial> poly1, Map<MonoTag, Monomial> poly2) {
        Map<MonoTag, Monomial> result = new TreeMap<>();
        for (Map.Entry<MonoTag, Monomial> entry : poly1.entrySet()) {
            appendMonoToPoly(result, entry.getValue());
        }
        for (Map.Entry<MonoTag, Monomial> entry : poly2.entrySet()) {
            appendMonoToPoly(result, entry.getValue());
        }
        return result;
    }

    public static Monomial monoMul(Monomial m1, Monomial m2) {
        Monomial result = new Monomial();
        result.coefficient = m1.coefficient.multiply(m2.coefficient);
        result.power = m1.power.add(m2.power);
        result.exp = polyAdd(m1.exp, m2.exp);
        return result;
    }

    //只能用于同类项相加
    public static Monomial mergeLikeTerm(Monomial m1, Monomial m2) {
        Monomial result = new Monomial();
        result.coefficient = m1.coefficient.add(m2.coefficient);
        result.power = new BigInteger(m1.power.toString());
        result.exp = new TreeMap<>(m1.exp);// 需要拷贝，否则共享指针会导致乱套
        return result;
    }

    public boolean isZero() {
        return this.coefficient.equals(BigInteger.ZERO);
    }

    public boolean isPositive() {
        return coefficient.compareTo(BigInteger.ZERO) > 0;
    }

    /**
     * True when at most one of coefficient (not 1), power (not 0) and exp (non-empty) is present,
     * so x^3 qualifies but 2*x does not; zero also counts.
     */
    private boolean isSingleFactor(){
        if (isZero()) {return true;}
        int count=0;
        if (!this.coefficient.equals(BigInteger.ONE)){count++;}
        if (!this.power.equals(BigInteger.ZERO)){count++;}
        if (!this.exp.isEmpty()){count++;}
        return count <= 1;
        }

    //正数也加上正号
    public String printWithSign(){
        if (isPositive()){
            return "+"+printWithOnlyNegSign();
        }else {return printWithOnlyNegSign();}
    }

    /**
     * Zero prints nothing; the coefficient is printed bare only for a constant, otherwise 1 and -1
     * become "" and "-", so -1*x^2 prints as -x^2.
     */
    public String printWithOnlyNegSign(){
        if (this.coefficient.equals(BigInteger.ZERO)){
            return "";
        }else {
            return
                printCoe(!(this.power.equals(BigInteger.ZERO)&&exp.isEmpty())) +
                printPowFunc(!exp.isEmpty())+
                printExp()
                ;
        }
    }

    public String printCoe(boolean plusStar){
        if (!plusStar){return this.coefficient.toString();}
        String result;
        if (this.coefficient.equals(BigInteger.ONE)){
            result = "";
        }else if (this.coefficient.equals(new BigInteger("-1"))){
            result = "-";
        }else {
            result = this.coefficient+"*";
        }
        return result;
    }

    public String printPowFunc(boolean plusStar){
        if (this.power.equals(BigInteger.ZERO)){return "";}
        String result;
        if (this.power.equals(BigInteger.ONE)){
            result = "x";
        }else {
            result = "x^"+this.power;
        }
        return plusStar?result+"*":result;
    }

    public String printExp(){
        if (exp.isEmpty()){
            return "";
        }else {
            String result;
            result=Parser.presentResult(exp);
            //耐心且严谨的打上括号，除非单因子
            if (exp.size()!=1||!exp.entrySet().iterator().next().getValue().isSingleFactor()){
                result="("+result+")";
            }
            result="exp("+result+")";
            if (powerOfExp!=null){result=result+"^"+powerOfExp;}
            return result;
        }
    }

    /**
     * Binary exponentiation: exponent 5 (binary 101) multiplies base and base^4 into base^5;
     * exponent 0 or below returns 1.
     */
    private static BigInteger fastPower(BigInteger basic, BigInteger exponent) {
        BigInteger result = BigInteger.ONE;
        BigInteger currentPower = basic;
        BigInteger remainingExponent = exponent;
        while (remainingExponent.compareTo(BigInteger.ZERO) > 0) {
            if (remainingExponent.testBit(0)) {
                result = result.multiply(currentPower);
            }
            currentPower = currentPower.multiply(currentPower);
            remainingExponent = remainingExponent.shiftRight(1);
        }
        return result;
    }

    /**
     * Same scheme on polynomials, starting from the unit monomial, so exponent 0 yields the map
     * {1}.
     */
    public static Map<MonoTag, Monomial> fastPower(Map<MonoTag, Monomial> basis, BigInteger exponent) {
        Monomial unit = new Monomial();
        Map<MonoTag, Monomial> result = new TreeMap<>();
        result.put(unit.getTag(), unit);
        Map<MonoTag, Monomial> currentBase = basis;
        BigInteger remainingExponent = exponent;
        while (remainingExponent.compareTo(BigInteger.ZERO) > 0) {
            if (remainingExponent.testBit(0)) {
                result = polyMul(result, currentBase);
            }
            currentBase = polyMul(currentBase, currentBase);
            remainingExponent = remainingExponent.shiftRight(1);
        }
        return result;
    }

    /**
     * Product rule for c*x^n*exp(P): the exp part gives c*x^n*exp(P)*P' and the power part gives
     * c*n*x^(n-1)*exp(P); a zero monomial gives an empty map.
     */
    public Map<MonoTag,Monomial> getDiff(){
        if (coefficient.equals(BigInteger.ZERO)) {return new TreeMap<>();}
        Map<MonoTag,Monomial> diffOfExpAndMe=getDiffOfExpPart();
        appendMonoToPoly(diffOfExpAndMe,getDiffOfPowerFuncPart());
        return diffOfExpAndMe;
    }

    /**
     * For n = 0 the coefficient becomes 0 and appendMonoToPoly drops it; 2*x^3 gives 6*x^2.
     */
    private Monomial getDiffOfPowerFuncPart(){
        Monomial diffOfPowerFuncPart=new Monomial();
        diffOfPowerFuncPart.coefficient=this.coefficient.multiply(this.power);
        diffOfPowerFuncPart.power=this.power.subtract(BigInteger.ONE);
        diffOfPowerFuncPart.exp=new TreeMap<>(this.exp);
        return diffOfPowerFuncPart;
    }

    /**
     * The copy keeps the exp part too, so this is P' times the whole monomial; an empty exp gives
     * an empty product.
     */
    private Map<MonoTag,Monomial> getDiffOfExpPart(){
        Map<MonoTag,Monomial> diffOfExpOnly=diff(exp);
        //指数的导数乘以本单项式
        Monomial meWithoutExpFunc=new Monomial(this);
        Map<MonoTag,Monomial> meWithoutExpFuncPoly=new TreeMap<>();
        meWithoutExpFuncPoly.put(meWithoutExpFunc.getTag(),meWithoutExpFunc);
        return polyMul(diffOfExpOnly,meWithoutExpFuncPoly);
    }

    public static Map<MonoTag,Monomial> diff(Map<MonoTag,Monomial> expr){
        Map<MonoTag, Monomial> result = new TreeMap<>();
        for (Monomial addendum : expr.values()) {
            result = polyAdd(result, addendum.getDiff());
        }
        return result;
    }

    /**
     * Requires a non-empty exp map. Stops once the gcd drops below 5: coefficients 10, 3, 15 stop
     * at gcd 1, while 10 and 15 give 5.
     */
    public BigInteger getGcd() {
        Iterator<Monomial> iterator = exp.values().iterator();
        BigInteger result = iterator.next().coefficient.abs();//default
        while (iterator.hasNext() && result.compareTo(minTolerantCommonFactor)>=0) {
            result = result.gcd(iterator.next().coefficient.abs());
        }
        return result;
    }

    /**
     * Works bottom-up, and an exp argument with one monomial is left as is. With argument
     * coefficients 10 and 15 the gcd 5 becomes powerOfExp and the coefficients become 2 and 3, so
     * exp(10*x+15) is kept as exp(2*x+3)^5.
     */
    public void extractCommonFactor(){
        for (Monomial monomial : exp.values()) {
            monomial.extractCommonFactor();
        }
        if (exp.size()<=1){return;}
        BigInteger gcdOfExpPart=getGcd();
        if (gcdOfExpPart.compareTo(minTolerantCommonFactor)<0){return;}//公因子低于阈值，不值得提取
        powerOfExp=gcdOfExpPart;
        Map<MonoTag,Monomial> divideResultMap=new TreeMap<>();
        for (Monomial oriMonoOfExprInExp : exp.values()) {
            Monomial divideMonoOfExprInExp=new Monomial(oriMonoOfExprInExp);
            divideMonoOfExprInExp.coefficient=oriMonoOfExprInExp.coefficient.divide(gcdOfExpPart);
            // Tags ignore the coefficient and hold powerOfExp, so the divided monomials keep their
            // distinct keys even where nested exp arguments became equal.
            divideResultMap.put(divideMonoOfExprInExp.getTag(),divideMonoOfExprInExp);
        }
        exp=divideResultMap;
    }
}
