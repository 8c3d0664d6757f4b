/*
 * Selects a list's source: server pages, the saved watch list, or watch history.
 */
package org.norvinia.app.activity.list;

public enum ListType {
    SERVER,
    FAVORITE,
    HISTORY;
}
