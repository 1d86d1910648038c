/*
 * Picks numberCount distinct numbers and lets up to two favourite numbers from the shared cache
 * lead the result. calculateNumbers draws values from SimpleLogic and keeps those that pass the
 * current filter in a list. It stops once the list holds numberCount entries and copies the list
 * into the array that getNumbers returns.
 */
package com.calviro.toto.logic;

import com.calviro.toto.util.ProgramCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FavNumGen extends AbstractNumberGenerator {
    int numberCount;
    private Integer[] numbers;
    private AbstractPredictingLogic logic;

    public FavNumGen() {
        this(6, 1, 45);
    }

    public FavNumGen(int numberCount) {
        this(numberCount, 1, 45);
    }

    public FavNumGen(int numberCount, int min, int max) {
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
        Set<Integer> set = ProgramCache.FAV_NUMBER_SET;
        number = logic.generateNumber();
        int favCount = 0;

        while (true) {
            // With at least two favourites, only favourites are accepted until two are taken. For
            // example, the set {7, 21, 33} might yield 33 and 7, then four distinct draws within
            // min..max, kept in draw order.
            if (set.size() < 2 || favCount == ProgramCache.ALG_FAV_HARD_LIMIT) {
                if (!arr.contains(number) && number >= this.getMin() && number <= this.getMax()) {
                    arr.add(number);
                }
            } else {
                // favourite numbers are picked first, without the range check
                if (set.contains(number) && !arr.contains(number)) {
                    favCount++;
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
