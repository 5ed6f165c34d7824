/*
 * Adapts a PairHandler to Mapper: each call passes the stored pair and the input to the handler,
 * then returns the input unchanged.
 */
package unnamed;

import android.util.Pair;

public final class PairMapper implements Mapper {
    public final PairHandler target;
    public final Pair pair;

    public PairMapper(PairHandler target, Pair pair) {
        this.target = target;
        this.pair = pair;
    }

    @Override
    public final Object call(FunctionInput input) {
        target.handle(pair, input);
        return input;
    }
}
