/*
 * Picks numberCount distinct numbers and lets up to two previously drawn numbers from the shared
 * cache lead the result. calculateNumbers draws values from SimpleLogic and keeps those that pass
 * the current filter. It stops when the list reaches numberCount and copies the list into the
 * array returned by getNumbers.
 */
package com.calviro.toto.logic;

import com.calviro.toto.util.ProgramCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PstDrwnRcmdNumGen extends AbstractNumberGenerator {
    int numberCount;
    private Integer[] numbers;
    private AbstractPredictingLogic logic;

    public PstDrwnRcmdNumGen() {
        this(6, 1, 45);
    }

    public PstDrwnRcmdNumGen(int numberCount) {
        this(numberCount, 1, 45);
    }

    public PstDrwnRcmdNumGen(int numberCount, int min, int max) {
        this.numberCount = numberCount;
        this.setMin(min);
        this.setMax(max);
        // Until calculateNumbers runs, getNumbers returns this array of numberCount nulls.
        numbers = new Integer[this.numberCount];
        logic = new SimpleLogic();
    }

    @Override
    public synchronized void calculateNumbers() {
        List<Integer> arr = new ArrayList<>();
        int number;
        Set<Integer> set = ProgramCache.PAST_NUMBER_SET;
        number = logic.generateNumber();
        int pastCount = 0;

        while (true) {
            // A set of fewer than two past numbers skips the preference entirely. Otherwise only
            // past numbers are taken until ALG_PST_HARD_LIMIT of them are in. For example, {5, 12}
            // gives 5 and 12 first, in draw order, then range-checked fillers.
            if (set.size() < 2 || pastCount == ProgramCache.ALG_PST_HARD_LIMIT) {
                if (!arr.contains(number) && number >= this.getMin() && number <= this.getMax()) {
                    arr.add(number);
                }
            } else {
                // past drawn numbers are picked first, without the range check
                if (set.contains(number) && !arr.contains(number)) {
                    pastCount++;
                    arr.add(number);
                }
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
