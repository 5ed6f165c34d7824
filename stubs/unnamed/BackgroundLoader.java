package unnamed;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/** Stand-in for the loader base GacSignInLoader extends: the served AsyncTaskLoader. */
public abstract class BackgroundLoader extends AsyncTaskLoader<Object> {

    public BackgroundLoader(Context context) {
        super(context);
    }
}
