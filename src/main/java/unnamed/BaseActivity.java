package unnamed;

/**
 * Base of most screens (see ActivityHost for what they share). The detail screens adjust their
 * menu items in the platform's onPrepareOptionsPanel(View, Menu).
 */
public abstract class BaseActivity extends HostActivity {
}
