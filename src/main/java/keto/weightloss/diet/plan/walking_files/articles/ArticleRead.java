package keto.weightloss.diet.plan.walking_files.articles;

import android.app.Activity;

public class ArticleRead extends Activity {
}
