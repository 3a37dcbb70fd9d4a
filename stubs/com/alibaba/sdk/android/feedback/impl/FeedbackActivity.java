// Stand-in for the feedback page of Alibaba's feedback SDK: a text field and a send button; what is sent is kept
// on the device (preferences "feedback") and listed under the form.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class FeedbackActivity extends Activity {
    private SharedPreferences sent;
    private TextView history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sent = getSharedPreferences("feedback", MODE_PRIVATE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setText("意见反馈");
        title.setTextSize(17);
        title.setTextColor(Color.rgb(51, 51, 51));
        root.addView(title);
        final EditText input = new EditText(this);
        input.setHint("请输入您的意见或建议");
        input.setMinLines(4);
        input.setTextColor(Color.rgb(51, 51, 51));
        root.addView(input, new LinearLayout.LayoutParams(-1, -2));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // Unlike Alibaba's SDK page, which sends feedback to Alibaba's service, this stub only
            // appends the text to a local preference, so the toast reports a send that never
            // reaches any server.
            sent.edit().putString("sent", sent.getString("sent", "") + text + "\n").apply();
            input.setText("");
            showHistory();
            Toast.makeText(this, "反馈已发送，感谢您的意见", Toast.LENGTH_SHORT).show();
        });
        root.addView(send, new LinearLayout.LayoutParams(-1, -2));
        history = new TextView(this);
        history.setTextColor(Color.rgb(102, 102, 102));
        history.setPadding(0, pad, 0, 0);
        root.addView(history);
        setContentView(root);
        showHistory();
    }

    private void showHistory() {
        String all = sent.getString("sent", "");
        history.setText(all.isEmpty() ? "" : "已发送：\n" + all.trim());
    }
}
