/*
 * A user-defined function: its name, parameter names and body tokens, where calls to functions
 * registered earlier are expanded when the definition is read. A call substitutes each parameter
 * token with its argument tokens in parentheses and wraps the whole body in parentheses, so the
 * fragment can replace the call without changing precedence.
 */
package func;

import java.util.ArrayList;
import java.util.HashMap;

public class Function {
    private final String name;
    private final ArrayList<String> paraList;
    private final ArrayList<String> tokensOfDef;

    public Function(String name, ArrayList<String> paraList, ArrayList<String>tokensOfDef) {
        this.name = name;
        this.paraList = paraList;
        this.tokensOfDef=tokensOfDef;
    }

    public static Function parseDefStatement(ArrayList<String> tokens){
        //"h(y,z)=x^(y+1)*exp(z)/(y+1)"
        int index=0;
        ArrayList<String> paraList=new ArrayList<>();
        String name=tokens.get(index);
        // Tokens run name, "(", parameter, then "," or ")"; skipping two lands on the first
        // parameter, and each loop reads one and checks the token after it, so h(y,z)=... reads y
        // then z and stops with index on "=".
        index+=2;
        while (true){
            paraList.add(tokens.get(index));
            index+=2;
            if (!tokens.get(index-1).equals(",")){
                break;
            }
        }
        assert tokens.get(index).equals("=");
        index++;
        ArrayList<String> tokensOfDef=FunctionManager.replaceFunctions(new ArrayList<>(tokens.subList(index, tokens.size())));
        return new Function(name,paraList,tokensOfDef);
    }

    public ArrayList<String> getImplementedTokensWithBracket(ArrayList<ArrayList<String>> argTokenLists){
        if (paraList.size()!= argTokenLists.size()){
            throw new RuntimeException("argument list mismatched");
        }
        HashMap<String,ArrayList<String>> hashMap=new HashMap<>();
        for (int i = 0; i < paraList.size(); i++) {
            // 将形参和实参的关系存入 HashMap
            hashMap.put(paraList.get(i), argTokenLists.get(i));
        }
        ArrayList<String> implementedTokensWithBracket=new ArrayList<>();
        implementedTokensWithBracket.add("(");
        for (String token : tokensOfDef) {
            // Any body token equal to a parameter name is replaced; with f(y)=y^2 and argument x+1
            // the result is ( ( x + 1 ) ^ 2 ).
            ArrayList<String> argTokens=hashMap.get(token);
            if (argTokens==null){
                implementedTokensWithBracket.add(token);
            }else {
                //这里必须走一遍替换函数
                implementedTokensWithBracket.add("(");
                implementedTokensWithBracket.addAll(FunctionManager.replaceFunctions(argTokens));
                implementedTokensWithBracket.add(")");
            }
        }
        implementedTokensWithBracket.add(")");
        return implementedTokensWithBracket;
    }

    public String getName() {
        return name;
    }
}
