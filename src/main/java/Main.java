/*
 * Runs the program end to end: reads input, registers each function definition in input order,
 * tokenizes the expression with calls expanded, then parses, computes and prints. A parse failure
 * prints its stack trace and exits with status 0.
 */
import exceptions.IllegalExpressionException;

import func.Function;
import func.FunctionManager;

import grammar.Parser;

import java.util.ArrayList;

public class Main {


    public static void main(String[] args){
        InputHandler handler=InputHandler.getInstance();
        handler.readLines();
        ArrayList<String> tokens=getProcessedTokens(handler);
        Parser parser=new Parser(tokens);
        try {
            parser.parse();
        } catch (IllegalExpressionException e) {
            // 打印堆栈跟踪信息以进行调试
            e.printStackTrace();
            // 退出程序，表示发生了非法表达式异常
            System.exit(0);
        }
        parser.calculate();//根据构建的语法树给出合并后的最终表达式
        String result=parser.presentResult();
        System.out.println(result);
    }

    private static ArrayList<String> getProcessedTokens(InputHandler handler) {
        // Definitions are registered one at a time because each body is expanded when read,
        // against the functions already registered.
        while (handler.hasNextFuncDefLine()){
            FunctionManager.addFunction(Function.parseDefStatement(Lexer.tokenize(handler.getNextFuncDefLine())));
        }
        return FunctionManager.replaceFunctions(Lexer.tokenize(handler.getRawExprLine()));
    }
}
