/*
 * Tests the expression simplifier end to end by starting Main in a fresh JVM from target/classes,
 * writing input lines to its stdin and checking what it prints. In every case the first line is
 * the number of function definitions, followed by those definitions and then the expression.
 * Helpers check either the trimmed stdout or the rejection path through stderr and the exit code.
 */
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs Main as a child process, because InputHandler reads System.in once per JVM, the function
 * table is static and Main calls System.exit on illegal input.
 */
class MainTest {
    private record Run(int exitCode, String out, String err) {}

    private static Run run(String... lines) throws IOException, InterruptedException {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        Process process = new ProcessBuilder(java, "-cp", "target/classes", "Main").start();
        // Closing stdin in this block marks the end of input, so the child's read returns instead
        // of waiting for more.
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String err = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        // waitFor runs only after both streams are drained. Stdout is trimmed to drop the trailing
        // newline, while stderr is kept whole for failure messages.
        return new Run(process.waitFor(), out.trim(), err);
    }

    private static void assertResult(String expected, String... lines) throws Exception {
        Run run = run(lines);
        // Stderr is the failure message, so a crash shows its stack trace.
        assertEquals(expected, run.out, run.err);
    }

    private static void assertRejected(String... lines) throws Exception {
        Run run = run(lines);
        assertEquals("", run.out);
        // Rejected input is expected to exit with code 0, unlike the argument-count case below,
        // which must exit non-zero.
        assertEquals(0, run.exitCode);
        assertTrue(run.err.contains("IllegalExpressionException"), run.err);
    }

    @Test
    void expandsPolynomial() throws Exception {
        assertResult("1-3*x+3*x^2-x^3", "0", "-(x-1)^3");
    }

    @Test
    void mergesExpFactorsAndPullsOutCommonFactor() throws Exception {
        assertResult("1+2*exp(x)+exp((2*x))", "0", "(exp(x)+1)^2");
        assertResult("exp((2*x+3*x^2))^5", "0", "exp((10*x+15*x^2))");
        assertResult("exp((2*exp((2*x+3*x^2))+exp((2*x+3*x^2))^5))^5", "0",
                "exp((5*exp((10*x+15*x^2))+10*exp((2*x+3*x^2))))");
    }

    @Test
    void expandsDefinedFunctions() throws Exception {
        // f(x^2)=x^2*x^2+1 and g(x,2)=2*x, so the result is 1-2*x+x^4.
        assertResult("1-2*x+x^4", "2", "g(x, y)=x*y", "f(y)=g(y,y)+1", "f(x^2)-g(x,2)");
    }

    @Test
    void differentiates() throws Exception {
        assertResult("exp(x^2)+2*x^2*exp(x^2)", "0", "dx(x*exp(x^2))");
    }

    @Test
    void rejectsPowerOfConstant() throws Exception {
        assertRejected("0", "3^2");
    }

    @Test
    void readsLeadingSignsAtEachLevel() throws Exception {
        assertResult("x", "0", "- -x");
        assertResult("-3*x", "0", "+-3*x");
    }

    @Test
    void rejectsMalformedExpressions() throws Exception {
        assertRejected("0", "x^-2");
        assertRejected("0", "x+*2");
        assertRejected("0", "x)");
        assertRejected("0", "exp(x");
        assertRejected("0", "x+");
        assertRejected("0", "exp()");
    }

    @Test
    void failsOnArgumentCountMismatch() throws Exception {
        Run run = run("1", "f(y)=y", "f(x,1)");
        assertEquals("", run.out);
        assertTrue(run.exitCode != 0 && run.err.contains("argument list mismatched"), run.err);
    }

    @Test
    void leavesExpArgumentWithoutLargeCommonFactor() throws Exception {
        assertResult("exp((4*x+8*x^2))", "0", "exp((4*x+8*x^2))");
        // Neither 4 nor the lone factor 10 is pulled out of the exp argument.
        assertResult("exp((10*x))", "0", "exp((10*x))");
    }
}
