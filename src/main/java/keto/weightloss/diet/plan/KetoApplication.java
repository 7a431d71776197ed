package keto.weightloss.diet.plan;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Starts what the app needs before SecondActivity runs: Universal Image Loader (the splash image)
 * and WorkManager, which initialises itself from this Configuration.Provider on first use.
 */
public class KetoApplication extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any displayImage call, such as ExerciseActivity's.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Default configuration; WorkManager builds itself from it on first use.
        return new Configuration.Builder().build();
    }
}
