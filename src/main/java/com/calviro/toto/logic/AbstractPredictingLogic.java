/*
 * Declares the source of raw integers that the number generators draw from and filter.
 */
package com.calviro.toto.logic;

public abstract class AbstractPredictingLogic {
    public abstract int generateNumber();
}
