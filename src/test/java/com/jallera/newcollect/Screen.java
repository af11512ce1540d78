package com.jallera.newcollect;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** What the tests share: stored state as the app keeps it, the menu started as the app starts it, and what a screen shows. */
final class Screen {
    private Screen() {}

    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.jallera.newcollect.settings", Context.MODE_PRIVATE);
    }

    static SharedPreferences options() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(primary.My_PREFERENCES, Context.MODE_PRIVATE);
    }

    /** A player who has already started the app today: no first run, no bonus due. */
    static SharedPreferences.Editor returningToday(int coins) {
        return returning(Calendar.getInstance(), Calendar.getInstance(), coins);
    }

    /** A player whose last login and last daily bonus were on the given days. */
    static SharedPreferences.Editor returning(Calendar lastLogin, Calendar lastBonus, int coins) {
        return settings().edit()
                .putInt("firstLoginDay", 1).putInt("firstLoginMonth", 0).putInt("firstLoginYear", 2020)
                .putInt("lastLoginDay", lastLogin.get(Calendar.DATE))
                .putInt("lastLoginMonth", lastLogin.get(Calendar.MONTH))
                .putInt("lastLoginYear", lastLogin.get(Calendar.YEAR))
                .putInt("bonusDay", lastBonus.get(Calendar.DATE))
                .putInt("bonusMonth", lastBonus.get(Calendar.MONTH))
                .putInt("coins", coins);
    }

    static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return c;
    }

    /** Starts the main menu as the system does and lets it lay out. */
    static primary menu() {
        primary menu = Robolectric.buildActivity(primary.class).setup().get();
        Host.run(300);
        return menu;
    }

    /** Performs an item of the created options menu (also one of the settings submenu) as a tap would. */
    static void select(primary menu, int id) {
        menu.mOptionsMenu.performIdentifierAction(id, 0);
        Host.run(100);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The texts a view shows, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity the app asked for last (all earlier requests are dropped), or null. */
    static Intent nextStarted() {
        Intent next = null;
        for (Intent asked; (asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            next = asked;
        }
        return next;
    }
}
