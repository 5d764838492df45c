/*
 * Has no screen of its own. On first creation it launches the platform speech recognizer in
 * free-form mode for Chinese (zh-CN). onActivityResult then passes the top result to
 * SearchActivity as an all-type search and finishes. A missing recognizer, or an OK result with
 * nothing heard, shows a toast; a cancel closes silently.
 */
package com.belrebex.qoffice.biz.search;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * 语音搜索
 * <p>
 * The words are heard by the system's speech recognizer (ACTION_RECOGNIZE_SPEECH); what it heard
 * is searched for in the search screen.
 */
public class VoiceSearchActivity extends AppBaseActivity {
    private static final int REQUEST_SPEECH = 1;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VoiceSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start; after a recreation the recognizer launched earlier is still
        // pending, and launching again would open a second one.
        if (savedInstanceState == null) {
            Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
            try {
                startActivityForResult(speech, REQUEST_SPEECH);
            } catch (ActivityNotFoundException e) {
                ToastUtil.show(this, getString(R.string.voice_search_none));
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recognizer lists its results best first, so index 0 below is its top guess.
        ArrayList<String> heard = resultCode == RESULT_OK && data != null
                ? data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null;
        if (heard != null && !heard.isEmpty()) {
            SearchActivity.startActivity(this, SearchActivity.TYPE_ALL, heard.get(0), null);
        } else if (resultCode == RESULT_OK) {
            ToastUtil.show(this, getString(R.string.voice_search_none));
        }
        finish();
    }
}
