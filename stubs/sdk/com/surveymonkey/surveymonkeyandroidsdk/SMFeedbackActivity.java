// Stand-in for the SurveyMonkey Android SDK (com.surveymonkey.surveymonkeyandroidsdk), written for
// this project from how the app calls it; it is not the maker's code.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The survey screen. It fetches the survey that the hash names from the stand-in SurveyMonkey
 * service, whose address is the "service_url" setting of the "surveymonkey" preferences (the
 * launcher and tests point it at the stub server), and shows its title, each question with its
 * choices, and a Done button. Done sends the chosen answers with the caller's custom variables and
 * returns RESULT_OK with the respondent as JSON in the "smRespondent" extra. An unknown hash, an
 * unreachable service, or Back returns RESULT_CANCELED with an SMError in the "smError" extra.
 */
public class SMFeedbackActivity extends Activity {
    static final String EXTRA_HASH = "smSurveyHash";
    static final String EXTRA_CUSTOM_VARIABLES = "smCustomVariables";
    private static final OkHttpClient HTTP = new OkHttpClient();

    private String hash;
    private HttpUrl survey;
    private LinearLayout content;

    /** Answers the caller with RESULT_CANCELED and this error, and closes. */
    private void fail(String description) {
        setResult(RESULT_CANCELED, new Intent().putExtra("smError", new SMError(description)));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hash = getIntent().getStringExtra(EXTRA_HASH);
        // Until the survey is sent, leaving (Back) answers with this error.
        setResult(RESULT_CANCELED, new Intent().putExtra("smError", new SMError("The survey " + hash + " was closed before it was sent")));
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        content.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);

        HttpUrl base = HttpUrl.parse(getSharedPreferences("surveymonkey", MODE_PRIVATE).getString("service_url", ""));
        if (base == null || hash == null) {
            fail("Could not load survey " + hash + ": the SurveyMonkey service cannot be reached");
            return;
        }
        survey = base.newBuilder().addPathSegments("sm/surveys").addPathSegment(hash).build();
        call(new Request.Builder().url(survey).build(), "Could not load survey " + hash, new Reply() {
            @Override
            public void ok(JSONObject body) throws Exception {
                show(body);
            }
        });
    }

    private TextView text(int id, CharSequence s, float sp) {
        TextView t = new TextView(this);
        t.setId(id);
        t.setText(s);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setPadding(0, t.getPaddingTop() + (int) sp, 0, (int) sp / 2);
        content.addView(t);
        return t;
    }

    private void show(JSONObject body) throws Exception {
        text(android.R.id.title, body.getString("title"), 22);
        JSONArray questions = body.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            text(android.R.id.text1, q.getString("heading"), 17);
            RadioGroup group = new RadioGroup(this);
            group.setTag(q.getString("id"));
            JSONArray choices = q.getJSONArray("choices");
            for (int c = 0; c < choices.length(); c++) {
                RadioButton choice = new RadioButton(this);
                choice.setText(choices.getString(c));
                group.addView(choice);
            }
            content.addView(group);
        }
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                send();
            }
        });
        content.addView(done);
    }

    /** Sends the chosen answers (unanswered questions are left out) with the custom variables. */
    private void send() {
        try {
            JSONArray answers = new JSONArray();
            for (int i = 0; i < content.getChildCount(); i++) {
                if (!(content.getChildAt(i) instanceof RadioGroup)) continue;
                RadioGroup group = (RadioGroup) content.getChildAt(i);
                RadioButton chosen = group.findViewById(group.getCheckedRadioButtonId());
                if (chosen != null) answers.put(new JSONObject().put("question_id", group.getTag()).put("choice", chosen.getText().toString()));
            }
            String variables = getIntent().getStringExtra(EXTRA_CUSTOM_VARIABLES);
            JSONObject response = new JSONObject().put("answers", answers)
                    .put("custom_variables", new JSONObject(variables == null ? "{}" : variables));
            Request request = new Request.Builder().url(survey.newBuilder().addPathSegment("responses").build())
                    .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), response.toString())).build();
            call(request, "Could not send survey " + hash, new Reply() {
                @Override
                public void ok(JSONObject respondent) {
                    setResult(RESULT_OK, new Intent().putExtra("smRespondent", respondent.toString()));
                    finish();
                }
            });
        } catch (Exception e) {
            fail("Could not send the survey: " + e);
        }
    }

    private interface Reply {
        void ok(JSONObject body) throws Exception;
    }

    /** Runs the request; the reply is handled on the main thread, a failure answers with an SMError. */
    private void call(Request request, final String what, final Reply reply) {
        HTTP.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                String error = null;
                JSONObject body = null;
                try {
                    body = new JSONObject(response.body().string());
                    if (!response.isSuccessful()) error = what + ": " + body.optString("message", "HTTP " + response.code());
                } catch (Exception e) {
                    error = what + ": " + e;
                } finally {
                    response.close();
                }
                answer(error, body, reply);
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                answer(what + ": the SurveyMonkey service cannot be reached (" + e.getMessage() + ")", null, reply);
            }
        });
    }

    private void answer(final String error, final JSONObject body, final Reply reply) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                try {
                    if (error == null) reply.ok(body);
                    else fail(error);
                } catch (Exception e) {
                    fail(e.toString());
                }
            }
        });
    }
}
