/*
 * Lets the user edit one profile field, nickname, QQ number or signature, chosen by the KEY_TYPE
 * extra and prefilled from KEY_VALUE. The views are looked up in onActivityDisplayFinished rather
 * than in onCreate. Both the back button and the confirm button call finish. The overridden finish
 * dispatches the trimmed text and the field type as UI_EVENT_INPUT_USERINFO, so leaving by either
 * button reports the current input.
 */
package com.seldaro.yxgllib.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgl.event.EventDispatcherEnum;
import com.seldaro.yxgllib.R;

public class EditUserInfoInputActivity extends NewBaseActivity {
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_VALUE = "KEY_VALUE";

	/**
	 * Field codes read from KEY_TYPE and sent back as arg1 of the dispatched message.
	 */
	public static final int TYPE_NICKE_NAME = 1;
	public static final int TYPE_QQ = 2;
	public static final int TYPE_SIGN = 3;

	private int mType = TYPE_NICKE_NAME;
	private String mInitValue = "";
	private TextView mTitle;
	private EditText mInput;
	
	private ImageView mBtnBack;
	private TextView mBtnOk;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edituserinfo_input_layout);
	}

	@Override
	public void onActivityDisplayFinished() {
		super.onActivityDisplayFinished();
		// The arguments must be read before initValue, which uses mType and mInitValue to set the
		// title and prefill the input.
		initArgument();
		mInput = (EditText)findViewById(R.id.input);
		mTitle = (TextView)findViewById(R.id.title);
		
		mBtnBack = (ImageView)findViewById(R.id.ivBack);
		
		mBtnOk = (TextView)findViewById(R.id.sure);
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initValue();
		
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void handleHttpResponse(Message msg) {
		
	}

	private void initValue() {
		switch (mType) {
		case TYPE_NICKE_NAME:
			mTitle.setText(R.string.title_input_nick);
			break;
		case TYPE_QQ:
			mTitle.setText(R.string.title_input_qq);
			break;
		case TYPE_SIGN:
			mTitle.setText(R.string.title_input_sign);
			break;
		default:
			// An unknown type still gets the nickname title, but mType keeps the unknown code, and
			// finish sends that code.
			mTitle.setText(R.string.title_input_nick);
			break;
		}
		
		// getStringExtra gives null when KEY_VALUE is absent. isEmpty covers both null and "",
		// leaving the input blank.
		if (!TextUtils.isEmpty(mInitValue)) {
			mInput.setText(mInitValue);
			// Puts the cursor after the prefilled text, so "abc" places it at index 3.
			mInput.setSelection(mInitValue.length());
		}
	}

	private void initArgument() {
		mType = getIntent().getIntExtra(KEY_TYPE, TYPE_NICKE_NAME);
		mInitValue = getIntent().getStringExtra(KEY_VALUE);
	}

	@Override
	public void finish() {
		super.finish();
		// Relies on mInput having been found in onActivityDisplayFinished. Trimming sends "  abc "
		// as "abc".
		String value = mInput.getText().toString().trim();
		Message msg = AppEngine.getInstance().getEventDispatcher()
				.obtainMessage(EventDispatcherEnum.UI_EVENT_INPUT_USERINFO);
		// arg1 tells the receiver which profile field the text belongs to.
		msg.arg1 = mType;
		msg.obj = value;
		AppEngine.getInstance().getEventDispatcher().dispatchMessage(msg);
	}
}
