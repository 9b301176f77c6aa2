package com.norratec.gfparent.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.norratec.gfparent.base.BaseActivity;

/**
 * Shows the page that the server hands on at sign-in (extra htmlPage).
 */
public class LoginPromptAct extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("htmlPage"));
	}
}
