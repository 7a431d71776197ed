package keto.weightloss.diet.plan.walking_files

import com.google.gson.Gson

/**
 * One exercise of a workout session. The session travels to ExerciseActivity as the JSON array
 * that toExerciseArrayString gives, one object per exercise with these names as keys.
 */
class Exercise(
    val title: String,
    val duration: Long,
    val video: String,
    val completed: Boolean,
    val desc: String,
    val loop: Int,
    val image: String,
    val id: Int
) {
    companion object {
        /**
         * Gson writes the property names as keys, so renaming a property changes the JSON
         * ExerciseActivity reads. An empty list gives "[]".
         */
        fun toExerciseArrayString(exercises: ArrayList<Exercise>): String {
            return Gson().toJson(exercises)
        }
    }
}
