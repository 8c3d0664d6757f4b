package org.norvinia.app.custom.callback;

/**
 * Receives the search view's events: closing, a changed query and a submitted query.
 */
public interface Callback {
    void onSearchClose();

    void onQueryChange(String query);

    void onQuerySubmit(String query);
}
