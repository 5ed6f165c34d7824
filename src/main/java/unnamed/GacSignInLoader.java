/*
 * Background loader that starts sign-in on every client in the set and waits up to five seconds
 * for the accepted ones to report back. Each onSignInComplete releases one permit.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class GacSignInLoader extends BackgroundLoader implements SignInCallback {

  public Set<ApiClient> pendingTasks;
  public Semaphore semaphore;

  public GacSignInLoader(Context context, Set<ApiClient> pendingTasks) {
    super(context);
    this.semaphore = new Semaphore(0);
    this.pendingTasks = pendingTasks;
  }

  @Override
  public final Object loadInBackground() {
    return awaitSignIns();
  }

  // Starts every pending sign-in and waits up to 5 seconds for the started ones to report back.
  public final Void awaitSignIns() {
    int counter = 0;
    for (ApiClient op : pendingTasks) {
      boolean isDoneCalled = op.signIn(this);
      if (isDoneCalled) {
        ++counter;
      }
    }
    try {
      // With a count of zero this returns at once; the result is not checked, so the loader
      // finishes whether the permits arrived or the wait timed out.
      semaphore.tryAcquire(counter, 5, TimeUnit.SECONDS);
    } catch (InterruptedException exc) {
      Log.i("GACSignInLoader", "Unexpected InterruptedException", exc);
      // Restores the interrupt flag that the exception cleared.
      Thread.currentThread().interrupt();
    }

    return null;
  }

  @Override
  public final void onSignInComplete() {
    this.semaphore.release();
  }

  @Override
  public final void onStartLoading() {
    // Drops permits left from earlier runs, so late callbacks cannot satisfy the next wait.
    semaphore.drainPermits();
    forceLoad();
  }
}
