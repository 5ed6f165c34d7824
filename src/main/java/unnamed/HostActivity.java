package unnamed;

/**
 * The screens' common base under the name some screens and adapters use for it: an activity with
 * everything of BaseActivity2 and ActivityHost. BaseActivity extends it, so any BaseActivity
 * screen can be handed where a HostActivity is asked for.
 */
public abstract class HostActivity extends BaseActivity2 {
}
