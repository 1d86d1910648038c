/*
 * Picks numberCount distinct random numbers, six from 1 to 49 by default, and stores them in draw
 * order for getNumbers.
 */
package com.calviro.toto.logic;

import java.util.ArrayList;
import java.util.List;

public class RdmNumGen extends AbstractNumberGenerator {
    int numberCount;
    private Integer[] numbers;
    private AbstractPredictingLogic logic;

    public RdmNumGen() {
        this(6, 1, 49);
    }

    public RdmNumGen(int numberCount) {
        this(numberCount, 1, 49);
    }

    public RdmNumGen(int numberCount, int min, int max) {
        this.numberCount = numberCount;
        this.setMin(min);
        this.setMax(max);
        numbers = new Integer[this.numberCount];
        logic = new SimpleLogic();
    }

    @Override
    public synchronized void calculateNumbers() {
        List<Integer> arr = new ArrayList<>();
        int number = logic.generateNumber();

        while (true) {
            // SimpleLogic yields 0 to 99, so repeats and values outside min..max are dropped and
            // redrawn. numberCount must not exceed the count of values in min..max that a draw can
            // reach, or the loop never ends.
            if (!arr.contains(number) && number >= this.getMin() && number <= this.getMax()) {
                arr.add(number);
            }

            if (arr.size() == numberCount) {
                numbers = new Integer[arr.size()];
                numbers = arr.toArray(numbers);
                break;
            }

            number = logic.generateNumber();
        }
    }

    @Override
    public Integer[] getNumbers() {
        return this.numbers;
    }
}
