/*
 * Returns a random integer from 0 to 99, because truncating Math.random() times 100 drops the
 * fraction.
 */
package com.calviro.toto.logic;

public class SimpleLogic extends AbstractPredictingLogic {
    @Override
    public int generateNumber() {
        return (int) (Math.random() * 100);
    }
}
