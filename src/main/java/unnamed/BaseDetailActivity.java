package unnamed;

/**
 * Base of the image detail screen under the name it uses: like the other broadcast detail
 * screens, it sets up and opens the comment sheet of BaseActivity3 (initBaseViews, showComments)
 * on top of everything BaseActivity gives.
 */
public class BaseDetailActivity extends BaseActivity3 {
}
