/*
 * Abstract support-library fragment that holds an optional title string; the title stays null
 * until setTitle is called.
 */
package br.com.quabenix.cm.ui;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
