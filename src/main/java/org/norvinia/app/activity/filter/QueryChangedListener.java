/*
 * Callback through which FilterView and SortView hand back the edited ModelSearch.
 */
package org.norvinia.app.activity.filter;

import org.norvinia.app.model.ModelSearch;

public interface QueryChangedListener {
    void onSearchChanged(ModelSearch search);
}
