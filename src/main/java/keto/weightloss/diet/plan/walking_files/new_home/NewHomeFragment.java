package keto.weightloss.diet.plan.walking_files.new_home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

public class NewHomeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView title = (TextView) inflater.inflate(R.layout.screens_title, container, false);
        title.setText(R.string.title_home);
        return title;
    }
}
