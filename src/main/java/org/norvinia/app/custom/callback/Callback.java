package org.norvinia.app.custom.callback;

/**
 * Receives start, select and remove events. Items are identified by string ids.
 */
public interface Callback {
    void onStart();

    void onSelect(String query);

    void onRemove(String query);
}
