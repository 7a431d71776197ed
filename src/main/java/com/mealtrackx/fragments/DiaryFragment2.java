package com.mealtrackx.fragments;

import androidx.fragment.app.Fragment;

public class DiaryFragment2 extends Fragment {
}
