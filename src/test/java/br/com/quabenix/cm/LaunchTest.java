package br.com.quabenix.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.quabenix.cm.application.SignActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchOpensSignUp() {
        Activity activity = Robolectric.buildActivity(SignActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertNotNull(activity.findViewById(R.id.pager));
    }
}
