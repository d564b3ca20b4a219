package com.sydato.android.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.DiagnosticsReportCreator;
import com.sydato.android.model.DiagnosticsItemViewModel;
import com.sydato.android.model.DiagnosticsViewModel;

import java.util.List;

/**
 * The hidden diagnostics: what the app and the device are, and a report to send by mail.
 */
public class DiagnosticsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiagnosticsViewModel viewModel = new DiagnosticsViewModel(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        add(list, getString(R.string.APPLICATION), viewModel.getAppInfo());
        add(list, getString(R.string.SYSTEM_INFORMATION), viewModel.getSysInfo());
        Button send = new Button(this);
        send.setText(R.string.DIAGNOSTIC_EMAIL_SUBJECT);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DiagnosticsReportCreator(DiagnosticsActivity.this).sendReport(DiagnosticsActivity.this);
            }
        });
        list.addView(send);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private void add(LinearLayout list, String header, List<DiagnosticsItemViewModel> items) {
        TextView title = new TextView(this);
        title.setText(header);
        list.addView(title);
        for (DiagnosticsItemViewModel item : items) {
            TextView line = new TextView(this);
            line.setText(item.getTitle() + ": " + item.getContent());
            list.addView(line);
        }
    }
}
