/*
 * Shows one of two web pages in a WebView with JavaScript enabled, chosen by the "extra_data" int
 * from the launching intent. Back always finishes with RESULT_OK and data_return 10.
 */
package com.example.administrator.PetSpriteNote.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.administrator.PetSpriteNote.R;

public class NoteExplainWebView extends Activity
{
    /**
     * 1 loads the first page and 2 loads the second; any other value leaves the WebView blank.
     */
    public int extra_data = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_explain_yinsi_webview);

        getActivityData();
        WebView webView = (WebView) findViewById(R.id.web_view);
        //设置支持javaScript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links open inside this WebView instead of being passed
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        //WebView加载web资源
        switch (extra_data)
        {
            case 1: webView.loadUrl("https://app.example/PetSpriteNote/useragreementindex.html");break;
            case 2: webView.loadUrl("https://app.example/PetSpriteNote/privacypolicyindex.html");break;
            default:break;
        }
    }
    @Override
    public void onBackPressed()
    {
        // Reports data_return 10 so the caller treats the exit as a normal return.
        Intent intent = new Intent();
        intent.putExtra("data_return", 10);
        setResult(RESULT_OK, intent);
        finish();
    }
    //*****自定义函数************************************************************
    private void getActivityData()//接受activity列表数据
    {
        Intent intent = getIntent();
        extra_data = intent.getIntExtra("extra_data", extra_data);
    }
}
