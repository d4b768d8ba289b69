package projekt.launcher.views.qsb;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.SearchTarget;
import com.android.launcher3.allapps.AllAppsContainerView;
import com.android.launcher3.allapps.AllAppsRecyclerView;

/**
 * The inline app search of the drawer's search bar: what is typed filters the drawer's apps.
 */
public class FallbackAppsSearchView extends ExtendedEditText implements TextWatcher {
    /**
     * Runs the search again for the text in the field.
     */
    public final class Controller {
        public void refresh() {
            // Does nothing before init supplies a target.
            if (target != null) {
                target.filter(getText().toString());
                if (recyclerView != null) {
                    // Scrolls back to the top, so the new results show from their start.
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    public final Controller controller = new Controller();
    public AllAppsContainerView appsContainer;
    public AllAppsQsbLayout searchBar;
    public SearchTarget target;
    public AllAppsRecyclerView recyclerView;

    public FallbackAppsSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before typing counts: until then target is null and edits filter nothing.
     * appsContainer is not set here.
     */
    public void init(AllAppsQsbLayout searchBar, SearchTarget target, AllAppsRecyclerView recyclerView) {
        this.searchBar = searchBar;
        this.target = target;
        this.recyclerView = recyclerView;
        addTextChangedListener(this);
    }

    /**
     * Empties the field, which shows every app again.
     */
    public void reset() {
        // Goes through afterTextChanged, so the filter runs again with an empty query.
        setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit ends here, including setText from reset.
        controller.refresh();
    }
}
