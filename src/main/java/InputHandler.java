/*
 * Reads the whole input at once: a count line, that many function-definition lines, then one
 * expression line, each trimmed. One shared instance holds these lines; readLines must run before
 * the getters, and definitions are handed out in input order through a cursor that
 * hasNextFuncDefLine guards.
 */
import java.util.ArrayList;
import java.util.Scanner;

//输入处理器，是一个单例
public class InputHandler {
    private final Scanner in=new Scanner(System.in);
    private final ArrayList<String>functionDefLines =new ArrayList<>();
    private int indexOfFunctionDefLine =0;
    private String rawExprLine;//原生的表达式行，未经处理
    private static final InputHandler instance=new InputHandler();

    private InputHandler(){}

    public static InputHandler getInstance() {
        return instance;
    }

    public void readLines(){
        int numOfFunctions=Integer.parseInt(in.nextLine().trim());
        for (int i = 0; i < numOfFunctions; i++) {
            functionDefLines.add(in.nextLine().trim());
        }
        rawExprLine=in.nextLine().trim();
    }

    //以下方法是与外部协商的接口

    public boolean hasNextFuncDefLine() {
        return indexOfFunctionDefLine < functionDefLines.size();
    }

    public String getNextFuncDefLine() {
        return functionDefLines.get(indexOfFunctionDefLine++);
    }

    public String getRawExprLine() {
        return rawExprLine;
    }
}
