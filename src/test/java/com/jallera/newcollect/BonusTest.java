/*
 * Checks the daily and weekly bonus and the login streak of the primary menu. The first two tests
 * store a login from a day earlier, open a menu, and run the clock to watch "coins",
 * "hintCounterFixed" and "consecLogin" change as the bonus popups play. The remaining tests call
 * the private checks dailyConsecCheck, dailyCheck and weeklyCheck by reflection on a menu from
 * quietMenu. That menu's own start changes nothing, so each result comes only from the values a
 * test writes just before the call.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.Calendar;

/** Daily and weekly bonus on a later start, and the login streak and bonus rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BonusTest {

    @Before
    public void setUp() throws Exception {
        // Host.setUp pauses frames, so the timed bonus popups advance only as far as each Host.run
        // call moves the clock; it also registers the providers and services the menu's start
        // needs.
        Host.setUp();
    }

    @Test
    public void dailyBonusOnTheNextDayOnlyOnce() {
        // Stores a streak of 2 and one fixed hint; the assertions below expect the start to raise
        // them to 3 and to 5.
        Screen.returning(Screen.daysAgo(1), Screen.daysAgo(1), 1000).putInt("consecLogin", 2).putInt("hintCounterFixed", 1).commit();
        primary menu = Screen.menu();
        assertEquals("Daily Bonus!", Screen.text(Screen.popup().getContentView(), R.id.dailyBonus));
        // Two seconds let the daily popup's timed steps pay out before the coins are read.
        Host.run(2000);
        int coins = Screen.settings().getInt("coins", 0);
        assertTrue(String.valueOf(coins), coins >= 1100 && coins <= 1199);
        assertEquals(String.valueOf(coins), Screen.text(menu.getWindow().getDecorView(), R.id.coinsHolder));
        assertEquals(5, Screen.settings().getInt("hintCounterFixed", 0));
        assertEquals(3, Screen.settings().getInt("consecLogin", 0));
        // Another 5 s runs past the point where the weekly label would appear (5250 ms after the
        // layout, as the next test notes), so an unchanged coin count shows that a streak of 3
        // earns nothing weekly.
        Host.run(5000);
        assertEquals("no weekly bonus before a 6-day streak", coins, Screen.settings().getInt("coins", 0));

        // The seven seconds below outlast both bonus times, so an equal count proves that a second
        // start on the same day pays nothing.
        Screen.menu();   // started again the same day
        Host.run(7000);
        assertEquals(coins, Screen.settings().getInt("coins", 0));
    }

    @Test
    public void weeklyBonusWhenTheStreakReachesSix() {
        Screen.returning(Screen.daysAgo(1), Screen.daysAgo(1), 1000).putInt("consecLogin", 5).commit();
        Screen.menu();
        Host.run(3000);
        int daily = Screen.settings().getInt("coins", 0);
        assertTrue(daily >= 1100 && daily <= 1199);
        Host.run(2400);   // the weekly label shows 5250 ms after the layout, its coins 1400 ms later
        assertEquals("Weekly Bonus!", Screen.text(Screen.popup().getContentView(), R.id.dailyBonus));
        Host.run(1600);
        // The weekly amount is the total minus what the daily bonus had already added.
        int weekly = Screen.settings().getInt("coins", 0) - daily;
        assertTrue(String.valueOf(weekly), weekly >= 100 && weekly <= 299);
        assertEquals("the streak starts over", 1, Screen.settings().getInt("consecLogin", 0));
    }

    @Test
    public void streakContinuesOnTheDayAfterAMonthEnd() {
        primary menu = quietMenu();
        // Each case is the day after its last login: months of 31, 30 and 29 days (2024 is a leap
        // year), 28 days (2023 is not), a year change, and a mid-month step. So the streak of 3
        // written in consecutive rises to 4, and the stored last login moves to today.
        int[][] days = {   // last login day, month, year, then today's day, month, year
                {31, Calendar.JANUARY, 2025, 1, Calendar.FEBRUARY, 2025},
                {30, Calendar.APRIL, 2025, 1, Calendar.MAY, 2025},
                {29, Calendar.FEBRUARY, 2024, 1, Calendar.MARCH, 2024},
                {28, Calendar.FEBRUARY, 2023, 1, Calendar.MARCH, 2023},
                {31, Calendar.DECEMBER, 2025, 1, Calendar.JANUARY, 2026},
                {14, Calendar.JUNE, 2025, 15, Calendar.JUNE, 2025}};
        for (int[] d : days) {
            assertTrue(Arrays.toString(d), consecutive(menu, d));
            assertEquals(Arrays.toString(d), 4, Screen.settings().getInt("consecLogin", 0));
            assertEquals(d[3], Screen.settings().getInt("lastLoginDay", 0));
            assertEquals(d[4], Screen.settings().getInt("lastLoginMonth", -1));
        }
    }

    @Test
    public void aMissedDayResetsTheStreak() {
        primary menu = quietMenu();
        // None of these is the next day: a two-day gap, the same day, and a skipped day just
        // before a month or year change (February 2024 has 29 days, so 1 March is two days after
        // 28 February).
        int[][] days = {
                {14, Calendar.JUNE, 2025, 16, Calendar.JUNE, 2025},
                {14, Calendar.JUNE, 2025, 14, Calendar.JUNE, 2025},
                {30, Calendar.JANUARY, 2025, 1, Calendar.FEBRUARY, 2025},
                {29, Calendar.APRIL, 2025, 1, Calendar.MAY, 2025},
                {28, Calendar.FEBRUARY, 2024, 1, Calendar.MARCH, 2024},
                {30, Calendar.DECEMBER, 2025, 1, Calendar.JANUARY, 2026},
                {30, Calendar.JUNE, 2025, 2, Calendar.JULY, 2025}};
        for (int[] d : days) {
            assertFalse(Arrays.toString(d), consecutive(menu, d));
            // At most 1 accepts a streak that starts over at 1 or drops to 0.
            assertTrue(Arrays.toString(d), Screen.settings().getInt("consecLogin", -1) <= 1);
        }
    }

    @Test
    public void dailyCheckPaysOncePerDay() {
        primary menu = quietMenu();
        // Records 14 June as the day the bonus was last paid.
        Screen.settings().edit().putInt("bonusDay", 14).putInt("bonusMonth", Calendar.JUNE).commit();
        assertFalse(dailyCheck(menu, 14, Calendar.JUNE, 2025));
        assertTrue(dailyCheck(menu, 15, Calendar.JUNE, 2025));
        assertFalse(dailyCheck(menu, 15, Calendar.JUNE, 2025));
        assertTrue("same day of the next month", dailyCheck(menu, 15, Calendar.JULY, 2025));
        assertEquals(Calendar.JULY, Screen.settings().getInt("bonusMonth", -1));
    }

    @Test
    public void weeklyCheckPaysFromSixAndRestartsTheStreakAtOne() {
        primary menu = quietMenu();
        // Below 6 the check pays nothing and keeps the streak; at 6 or more it pays and sets the
        // streak back to 1.
        int[][] cases = {{5, 0, 5}, {6, 1, 1}, {9, 1, 1}};   // stored streak, pays (1), streak after
        for (int[] c : cases) {
            Screen.settings().edit().putInt("consecLogin", c[0]).commit();
            // weeklyCheck is private and takes no arguments, so it is called by name through
            // reflection.
            boolean pays = ReflectionHelpers.callInstanceMethod(menu, "weeklyCheck");
            assertEquals(c[1] == 1, pays);
            assertEquals(c[2], Screen.settings().getInt("consecLogin", -1));
        }
    }

    /** A menu of a player who has already been paid today, so its start changes nothing. */
    private static primary quietMenu() {
        // Writes a streak of 3, the same value that consecutive writes before each case.
        Screen.returningToday(0).putInt("consecLogin", 3).commit();
        return Screen.menu();
    }

    /** The streak check as the menu's start runs it, with a streak of 3 and the last login and today set by the test. */
    private static boolean consecutive(primary menu, int[] d) {
        // The last login goes into the settings and into prevLogin, and today's date goes into
        // currentDate. This makes every place the menu keeps dates agree with the case.
        Screen.settings().edit().putInt("consecLogin", 3)
                .putInt("lastLoginDay", d[0]).putInt("lastLoginMonth", d[1]).putInt("lastLoginYear", d[2]).commit();
        menu.prevLogin.clear();
        menu.prevLogin.addAll(Arrays.asList(d[0], d[1], d[2]));
        menu.currentDate.clear();
        menu.currentDate.addAll(Arrays.asList(d[3], d[4], d[5]));
        return ReflectionHelpers.callInstanceMethod(menu, "dailyConsecCheck",
                ClassParameter.from(int.class, d[3]), ClassParameter.from(int.class, d[4]));
    }

    private static boolean dailyCheck(primary menu, int day, int month, int year) {
        return ReflectionHelpers.callInstanceMethod(menu, "dailyCheck", ClassParameter.from(Integer.class, day),
                ClassParameter.from(Integer.class, month), ClassParameter.from(Integer.class, year));
    }
}
