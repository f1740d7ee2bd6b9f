/*
 * Callback that passes on a new title string.
 */
package app.home.pager;

public interface TitleListener {
    void onTitleChanged(String title);
}
