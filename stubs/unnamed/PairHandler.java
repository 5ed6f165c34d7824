package unnamed;

import android.util.Pair;

/** Stand-in for the handler PairMapper hands each pair and task to. */
public interface PairHandler {

    void handle(Pair pair, FunctionInput input);
}
