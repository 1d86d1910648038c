package com.calviro.toto.logic;

/**
 * Base of the number generators: the range they draw from, and the numbers of the last draw.
 */
public abstract class AbstractNumberGenerator {
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Fills the draw that getNumbers returns; the tests call it before each getNumbers.
     */
    public abstract void calculateNumbers();

    public abstract Integer[] getNumbers();
}
