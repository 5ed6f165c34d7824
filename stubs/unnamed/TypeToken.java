package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for Gson's TypeToken as the app's files name it (package unnamed). Callers make an
 * anonymous subclass, new TypeToken<ArrayList<String>>() {}, to keep a generic type at run time
 * and pass getType() to Gson.fromJson. (Gson's own TypeToken accepts only its direct subclasses,
 * so this reads the type argument itself.)
 */
public abstract class TypeToken<T> {

    public static final String TAG = "TypeToken";

    // The type argument the anonymous subclass was declared with.
    public final Type type;

    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("TypeToken needs a type argument");
        }
        // Unlike Gson's TypeToken, the type is kept as declared, not canonicalized, and tokens
        // have no equals or hashCode.
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
