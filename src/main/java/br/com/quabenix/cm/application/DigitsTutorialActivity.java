package br.com.quabenix.cm.application;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import br.com.quabenix.cm.R;

/**
 * Explains the phone-number confirmation before its first use; going on answers
 * RESULT_FIRST_USER, which PhoneAuthFragment waits for.
 */
public class DigitsTutorialActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digits_tutorial);
        findViewById(R.id.btContinue).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setResult(Activity.RESULT_FIRST_USER);
        finish();
    }
}
