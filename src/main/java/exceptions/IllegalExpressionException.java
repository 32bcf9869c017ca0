/*
 * Checked exception raised around parsing; Main catches it and stops the program.
 */
package exceptions;

public class IllegalExpressionException extends Exception {
    public IllegalExpressionException() {
        super(); // 调用父类的无参构造函数
    }

    public IllegalExpressionException(String message) {
        super(message); // 调用父类的带有消息参数的构造函数
    }
}
