/*
 * Lets the user write a titled report and hands it to an email app. init takes the screen title
 * from an intent extra and applies a random colour pair. It then inflates the form, binds its
 * views and watches both text fields. Submit builds a send intent from the screen title, the typed
 * title and the body, and refuses an empty body with a toast.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.klinker.android.sliding.SlidingActivity;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.Utils.Keys;
import com.dorvovex.gesturesidebar.Utils.Utils;

public class ReportActivity extends SlidingActivity implements TextWatcher {

    Utils utils = new Utils();
    String mTitleText;

    @BindView(R.id.title)
    public EditText mTitle;
    @BindView(R.id.body)
    public EditText mBody;
    @BindView(R.id.submit)
    public Button submit;

    @Override
    public void init(Bundle savedInstanceState) {
        // Stored because report() reuses it in both the mail subject and the body.
        mTitleText = getTitleText();
        setTitle(mTitleText);
        int[] colors = Utils.getRandomColor();
        setPrimaryColors(
                getResources().getColor(colors[0]),
                getResources().getColor(colors[1])
        );

        setContent(R.layout.activity_report);
        // Binding must follow setContent, because the views it looks up exist only after the
        // layout is inflated. setupCallBacks needs the bound fields, so it comes last.
        ButterKnife.bind(this);
        setupCallBacks();
    }

    private void setupCallBacks() {
        mTitle.addTextChangedListener(this); mBody.addTextChangedListener(this);
    }
    @OnClick(R.id.submit)
    public void submitClick(View v){
        report();
    }

    private void report() {
        String title_text = mTitle.getText().toString();
        String body_text = mBody.getText().toString();
        // Only the body is required; the message still sends with an empty title.
        if (mBody.getText().toString().isEmpty()) {
            utils.showToast("Can't leave description empty", this);
        } else {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            // For a screen title T and a typed title X, the subject reads: app name, " : ", T, " -
            // ", X.
            i.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.app_name) + " : " + mTitleText + " - " + title_text );
            i.putExtra(Intent.EXTRA_TEXT, mTitleText + "\n\n" + body_text);
            try {
                startActivity(Intent.createChooser(i, "Send via mail"));
            } catch (ActivityNotFoundException ex) {
            }
        }
    }

    public String getTitleText() {
        String titleText = getIntent().getStringExtra(Keys.REPORT_EXTRA_KEY);
        if (titleText == null) {
            titleText = Keys.SUGGESTIONS;
        }
        return titleText;
    }

    @Override
    protected void onDestroy() {
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // s is whichever field was just edited, so submit follows the last edited field. Typing a
        // title enables it even while the body is empty, which is why report() checks the body
        // again.
        submit.setEnabled(!s.toString().isEmpty());
    }
}
