package keto.weightloss.diet.plan.aicalorie;

import androidx.fragment.app.Fragment;

public class AiCalorieFragment extends Fragment {
    public void navigateTo(String text) {
    }
}
