package com.mealtrackx.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

/**
 * The tracker tab: the day's diary with its fasting section below. SecondActivity's
 * openFastingFragment() sets scrollToFasting before it selects this tab; the flag is read and
 * cleared here, and the diary is scrolled to the fasting section once it is laid out.
 */
public class DiaryFragment2 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final ScrollView view = (ScrollView) inflater.inflate(R.layout.screens_diary, container, false);
        final View fasting = view.findViewById(R.id.fastingSection);
        // The activity is attached during onCreateView.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("scrollToFasting", false)) {
            // Cleared first, so the tab opens at the top next time unless the flag is set again.
            sharedPreferences.edit().putBoolean("scrollToFasting", false).apply();
            // Posted until after layout, because fasting.getTop() is 0 before then.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.scrollTo(0, fasting.getTop());
                }
            });
        }
        return view;
    }
}
