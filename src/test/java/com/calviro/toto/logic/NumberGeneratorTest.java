/*
 * Exercises the number generators through AbstractNumberGenerator with no Android involved.
 * RdmNumGen, FavNumGen and PstDrwnRcmdNumGen each draw 200 times, and every draw is checked for
 * its size, for distinct numbers and for how many numbers lie outside min..max. Since the
 * preferred numbers are placed outside that range, the out-of-range count equals the number of
 * preferred numbers a draw used.
 */
package com.calviro.toto.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calviro.toto.util.ProgramCache;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NumberGeneratorTest {

    /**
     * Both sets are static, so a test would otherwise inherit another test's preferred numbers.
     */
    @Before
    public void resetSets() {
        ProgramCache.FAV_NUMBER_SET.clear();
        ProgramCache.PAST_NUMBER_SET.clear();
    }

    /**
     * Draws 200 times: each draw is count distinct numbers, of which exactly outOfRange lie outside
     * the generator's min..max, all of them from the preferred set.
     */
    private static void assertDraws(AbstractNumberGenerator generator, int count, int outOfRange,
            Set<Integer> preferred) {
        for (int i = 0; i < 200; i++) {
            generator.calculateNumbers();
            List<Integer> numbers = Arrays.asList(generator.getNumbers());
            assertEquals(numbers.toString(), count, new HashSet<>(numbers).size());
            assertEquals(count, numbers.size());
            int outside = 0;
            for (Integer n : numbers) {
                if (n < generator.getMin() || n > generator.getMax()) {
                    assertTrue(numbers.toString(), preferred.contains(n));
                    outside++;
                }
            }
            assertEquals(numbers.toString(), outOfRange, outside);
        }
    }

    @Test
    public void drawsAreDistinctInRangeAndOfTheAskedCount() {
        // No preferred numbers are set, so a random draw of 12 must lie wholly within the range.
        assertDraws(new RdmNumGen(12), 12, 0, ProgramCache.FAV_NUMBER_SET);
    }

    @Test
    public void favouritesAndPastDrawsArePreferredUpToTwo() {
        // 46 to 48 lie outside the generators' 1..45, so they appear only as preferred numbers.
        ProgramCache.FAV_NUMBER_SET.addAll(Arrays.asList(46, 47, 48));
        ProgramCache.PAST_NUMBER_SET.addAll(Arrays.asList(46, 47, 48));
        // With three preferred numbers each draw uses exactly two of them, whatever the draw's
        // size.
        assertDraws(new FavNumGen(6), 6, 2, ProgramCache.FAV_NUMBER_SET);
        assertDraws(new PstDrwnRcmdNumGen(12), 12, 2, ProgramCache.PAST_NUMBER_SET);
    }

    @Test
    public void withFewerThanTwoPreferredNumbersTheDrawIsPlain() {
        // A single preferred number is below the threshold of two, so it never appears.
        ProgramCache.FAV_NUMBER_SET.add(47);
        ProgramCache.PAST_NUMBER_SET.add(47);
        assertDraws(new FavNumGen(6), 6, 0, ProgramCache.FAV_NUMBER_SET);
        assertDraws(new PstDrwnRcmdNumGen(6), 6, 0, ProgramCache.PAST_NUMBER_SET);
    }
}
