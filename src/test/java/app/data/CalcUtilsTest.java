/*
 * Runs CalcUtils' block operations on string inputs and checks the string each one returns.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalcUtilsTest {
    @Test
    public void eachBlockOperationGivesItsResult() {
        assertEquals("2.0", CalcUtils.applyMathFunction("log", "100"));
        assertEquals(Math.log(100) + "", CalcUtils.applyMathFunction("ln", "100"));
        assertEquals("1000.0", CalcUtils.applyMathFunction("10 ^", "3"));
        assertEquals("3.0", CalcUtils.applyMathFunction("abs", "-3"));
        // floor rounds toward negative infinity, so -2.5 gives -3.0.
        assertEquals("-3.0", CalcUtils.applyMathFunction("floor", "-2.5"));
        // An empty input returns an empty string instead of throwing.
        assertEquals("", CalcUtils.applyMathFunction("sqrt", ""));
        assertEquals("3", CalcUtils.roundFloat("2.6"));
        assertEquals("2", CalcUtils.modulo("17", "5"));
        // The bounds are passed high first; each of twenty draws still lands within 7 to 9.
        for (int i = 0; i < 20; i++) {
            int r = Integer.parseInt(CalcUtils.randomBetween("9", "7"));
            assertTrue(r >= 7 && r <= 9);
        }
    }
}
