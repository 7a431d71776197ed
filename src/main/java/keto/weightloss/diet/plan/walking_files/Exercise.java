package keto.weightloss.diet.plan.walking_files;

import java.util.ArrayList;

public class Exercise {
    public static final Companion Companion = new Companion();

    public Exercise(String title, long duration, String video, boolean done, String desc, int loop, String image, int index) {
    }

    public static final class Companion {
        public String toExerciseArrayString(ArrayList<Exercise> list) {
            return "[]";
        }
    }
}
