/*
 * Supplies the default number source, a SimpleLogic that draws values from 0 to 99.
 */
package com.calviro.toto.logic;

public class PredictingLogicFactory {
    public static AbstractPredictingLogic createSampleLogic() {
        return new SimpleLogic();
    }
}
