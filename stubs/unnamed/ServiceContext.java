package unnamed;

import android.content.Context;

/**
 * Stand-in for the measurement service context that ServiceComponent implements and the delayed
 * runnables take: its parts under their one-letter names.
 */
public interface ServiceContext {

    a52 g();

    p71 h();

    Context i();

    lz1 j();

    ky1 l();
}
