/*
 * Shows the preference screen built from the preferences XML resource on a dark grey list, and
 * passes preference clicks unchanged to the base class.
 */
package com.jallera.newcollect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public class settingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // What's called when a preference is clicked
        return super.onPreferenceTreeClick(preference);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // getListView only exists after super.onCreateView has built the list. 0xff444444 is an
        // opaque ARGB grey.
        getListView().setBackgroundColor(0xff444444);
        return view;
    }

}
