/*
 * Finish handler: marks the tutorial complete, opens the next screen, then finishes this activity
 * so Back does not return to it.
 */
package br.com.quabenix.cm.application;

import android.view.View;

class TutorialFinishListener implements View.OnClickListener {

    final TutorialActivity activity;

    TutorialFinishListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.completeTutorial();
        this.activity.openNextScreen();
        this.activity.finish();
    }

}
