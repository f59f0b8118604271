/*
 * Builds a compound input field from a layout holding an EditText, a clear icon and an eye icon,
 * configured either as a phone-number field or as a password field. The attribute constructor
 * reads the custom attributes first, then LoadView inflates the layout, initView applies the input
 * mode and hint, and initEvent wires the listeners. The inputtype, showeyes, isClick and showPwd
 * fields are shared by those listeners, and getPhone and getText read the current value back out.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellebex.hyjj.R;

/**
 * 输入密码并可切换是否可见 View
 */
public class CustomEditText extends RelativeLayout {

    /**
     * Holds either a phone number or a password, depending on inputtype.
     */
    private EditText et_phone;                   //密码输入框
    private ImageView iv_eyes;                  //查看密码可见或不可见的图标
    private ImageView iv_phone_clear;           //一键清除图标
    /**
     * Starts false, so the first tap on the eye icon reveals the text.
     */
    private boolean showPwd = false;            //是否可见密码
    private Context context;
    private boolean showeyes;                   //是否有查看密码按钮
    /**
     * The value 1 selects phone-number mode; any other value, including the default 0, selects
     * password mode.
     */
    private int inputtype = 0;                  //输入框类型
    private String hint;                        //输入框提示语

    /**
     * Set to true only for the duration of the eye-icon click handler. The focus and text
     * listeners check it so they leave the clear icon alone while the click handler changes the
     * field.
     */
    boolean isClick = false;

    /**
     * Without attributes, the defaults stay in place: password mode, no eye icon and a null hint.
     */
    public CustomEditText(Context context) {
        super(context);
        this.context = context;
        LoadView(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Must run before LoadView, because initView and initEvent read the fields it fills.
        getAttrs(context, attrs);
        LoadView(context);
    }

    /**
     * 获得自定义属性
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.userphoneedittext);
        // Styleable indices 2, 1 and 0 supply the eye-icon flag, the input mode and the hint.
        showeyes = array.getBoolean(2,
                false);
        inputtype = array.getInteger(1, 0);
        hint = array.getString(0);
        array.recycle();
    }

    private void LoadView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_pwd_edittext, this);
        initView(view);
        initEvent();
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        iv_eyes = (ImageView) view.findViewById(R.id.iv_eyes);
        iv_phone_clear = (ImageView) view.findViewById(R.id.iv_phone_clear);

        if (inputtype == 1) {
            et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            // In password mode, this value is later replaced by the key listener set in initEvent.
            et_phone.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        if (showeyes) {
            iv_eyes.setVisibility(VISIBLE);
            et_phone.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            // Changing the transformation method can move the caret, so it is put back after the
            // last character.
            et_phone.setSelection(et_phone.getText().toString().length());
        } else {
            iv_eyes.setVisibility(GONE);
            // Without the eye icon, the text is always shown in plain form.
            et_phone.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            et_phone.setSelection(et_phone.getText().toString().length());

        }
        et_phone.setHint(hint);
    }

    /**
     * 初始化控件点击事件
     */
    private void initEvent() {
        iv_phone_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                et_phone.setText("");
            }
        });
        iv_eyes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isClick = true;
                // 设置是否可见显示密码或不可见
                if (showPwd) {
                    et_phone.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    et_phone.setSelection(et_phone.getText().toString().length());
                    iv_eyes.setImageResource(R.drawable.ic_custom_eyesclose);
                } else {
                    et_phone.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    et_phone.setSelection(et_phone.getText().toString().length());
                    iv_eyes.setImageResource(R.drawable.ic_custom_eyesopen);
                }
                showPwd = !showPwd;
                isClick = false;
            }
        });
        if (inputtype != 1) {
            // Setting a key listener also sets the field's input type from getInputType.
            // Keystrokes are limited to digits, ASCII letters and the listed punctuation.
            et_phone.setKeyListener(new DigitsKeyListener() {

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }

                @Override
                protected char[] getAcceptedChars() {
                    char[] accent = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ~!@#$%^&*(){}[];':\\\",./<>?\\\\|"
                            .toCharArray();
                    return accent;
                }
            });
        }

        et_phone.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes that happen during an eye-icon tap are ignored.
                if (isClick) {
                    return;
                }
                // The clear icon shows only while the field has focus and is not empty. It uses
                // INVISIBLE rather than GONE, so the layout does not shift.
                if (hasFocus) {
                    if (et_phone.getText().toString().length() == 0) {
                        iv_phone_clear.setVisibility(View.INVISIBLE);
                    }else {
                        iv_phone_clear.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_phone_clear.setVisibility(View.INVISIBLE);
                }
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (inputtype == 1) {
                    // Phone formatting runs only in phone mode. The work is passed to PhoneFormat
                    // together with the edit position and the replaced length.
                    PhoneFormat.onTextChanged344(et_phone, s.toString(), start, before);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() == 0) {
                    iv_phone_clear.setVisibility(View.INVISIBLE);
                } else {
                    // Empty text always hides the clear icon. Non-empty text shows it, except
                    // during an eye-icon tap.
                    if (!isClick) {
                        iv_phone_clear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 获取手机号
     */
    public String getPhone() {
        // Leaves the extraction of the number from the field to PhoneFormat.
        return PhoneFormat.getPhoneNumber(this.et_phone);
    }

    /**
     * 获取内容
     */
    public String getText() {

        // Removes every space, so a value typed with spaces between digit groups comes back as one
        // run of digits.
        return this.et_phone.getText().toString().replaceAll(" ", "");
    }

    public EditText getEt() {
        return this.et_phone;
    }
}
