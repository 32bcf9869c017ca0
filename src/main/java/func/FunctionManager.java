/*
 * Expands calls to f, g and h in a token list: it scans for each name, collects the
 * comma-separated arguments up to the matching ")", and replaces the whole call with the
 * function's expanded fragment, editing the given list in place. Functions live in one static
 * table by name, so a later definition with the same name replaces the earlier one. After a
 * replacement the scan resumes past the inserted fragment, which is already expanded.
 */
package func;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class FunctionManager {
    private final static Map<String,Function> functionTable=new TreeMap<>();
    private final ArrayList<String> exprTokens;
    private int currentIndex=0;

    public static void addFunction(Function function){
        functionTable.put(function.getName(),function);
    }

    public FunctionManager(ArrayList<String> expr) {
        exprTokens = expr;
    }

    public static ArrayList<String> replaceFunctions(ArrayList<String> tokens){
        FunctionManager functionManager=new FunctionManager(tokens);
        while (functionManager.findAndMoveToNextFunctionSymbol()){
            functionManager.replaceCurrentFunction();
        }
        return functionManager.getExprTokens();
    }

    public void replaceCurrentFunction(){
        int left=currentIndex;
        Function currentFunction=functionTable.get(exprTokens.get(currentIndex));
        ArrayList<ArrayList<String>>argListTokens=extractArgListFromSymbolAndMoveToNextOfEnd();
        //执行完这个，右边括号的后面一个
        ArrayList<String>fragment=currentFunction.getImplementedTokensWithBracket(argListTokens);
        replaceAndGoAhead(left,currentIndex,fragment);
    }

    private boolean findAndMoveToNextFunctionSymbol(){
        while (true){
            if (currentIndex>=exprTokens.size()){return false;}
            String currentToken=exprTokens.get(currentIndex);
            if (currentToken!=null&& currentToken.matches("[fgh]")){
                return true;
            }
            currentIndex++;
        }
    }

    /**
     * Starts on the function name and skips it and its "("; commas split arguments only at depth
     * 0. For f ( x , g ( x ) ) the arguments are [x] and [g ( x )], and the cursor ends just after
     * the last ")".
     */
    private ArrayList<ArrayList<String>> extractArgListFromSymbolAndMoveToNextOfEnd(){
        ArrayList<ArrayList<String>> argList=new ArrayList<>();
        int pendingParentheses=0;
        currentIndex+=2;//跳过函数名和左括号
        int left=currentIndex;
        while (true){
            if (currentIndex>= exprTokens.size()){break;}
            if (exprTokens.get(currentIndex).equals("(")){
                pendingParentheses++;
            }else if (exprTokens.get(currentIndex).equals(",")) {
                if (pendingParentheses==0){
                    argList.add(new ArrayList<>(exprTokens.subList(left,currentIndex)));
                    left=currentIndex+1;
                }
            }else if (exprTokens.get(currentIndex).equals(")")) {
                if (pendingParentheses==0){
                    argList.add(new ArrayList<>(exprTokens.subList(left,currentIndex)));
                    currentIndex+=1;
                    break;
                }else {pendingParentheses--;}
            }
            currentIndex+=1;
        }
        return argList;
    }

    /**
     * Removes tokens from left up to right, exclusive, inserts the fragment and moves the cursor
     * past it; left 0, right 6 and a 9-token fragment leave the cursor at 9.
     */
    private void replaceAndGoAhead(int left,int right,ArrayList<String> replace){
        exprTokens.subList(left,right).clear();
        exprTokens.addAll(left,replace);
        currentIndex=left+replace.size();
    }


    public ArrayList<String> getExprTokens() {
        return exprTokens;
    }
}
