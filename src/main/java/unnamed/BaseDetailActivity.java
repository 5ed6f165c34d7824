package unnamed;

/**
 * Base of the image detail screen under the name it uses: the detail screens' options-menu
 * handling of DetailMenuActivity (whose log tag names it "MobcastBaseDetailActivity") on top of
 * everything BaseActivity gives.
 */
public class BaseDetailActivity extends DetailMenuActivity {
}
