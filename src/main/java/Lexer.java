/*
 * Splits text into tokens by one regex: exp, dx, single-character symbols and digit runs;
 * unmatched characters such as spaces are dropped, so "2 * exp(x)" gives 2, *, exp, (, x, ).
 */
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Lexer{
    private final ArrayList<String> tokens=new ArrayList<>();//用来存储词法提取结果

    Lexer(String exp){
        final String regex="(exp|dx|[+\\-*/xyz^()fgh,=]|[0-9]+)";
        Pattern pattern= Pattern.compile(regex);
        Matcher matcher=pattern.matcher(exp);
        while (matcher.find()){
            tokens.add(matcher.group());
        }
    }

    public static ArrayList<String> tokenize(String expr){
        return new Lexer(expr).toTokens();
    }

    public ArrayList<String> toTokens() {
        return tokens;
    }
}
