/*
 * Shows and saves the dialing area code. initView fills the field with the value CallUtils has
 * stored, sets the OK button's starting state and attaches AreaCodeWatcher for later edits.
 * saveAreaCode checks the trimmed input and stores it through CallUtils before closing.
 */
package com.mirera.androidzb.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.pad.R;

import unnamed.AreaCodeWatcher;
import unnamed.CallUtils;

/**
 * 区号设置的类.
 */
public class AreaCodeSettingActivity extends BaseActivity
{
    EditText areaCodeEdit;
    public Button okButton;

    String areaCode;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.area_code);
        ApplicationBase.getInstance().addActivity(this);

        initView();
    }

    /**
     * 初始化界面.
     */
    void initView()
    {
        areaCodeEdit = (EditText) findViewById(R.id.area_code_edit1);
        okButton     = (Button) findViewById(R.id.area_code_ok_btn);

        // 读取保存的区号
        areaCode = CallUtils.getDialQuhao(this);
        // A null or empty stored code leaves the field blank, so the button starts disabled.
        if ((areaCode != null) && !"".equals(areaCode))
        {
            areaCodeEdit.setText(areaCode);
        }

        if (areaCodeEdit.getText().length() > 0)
        {
            okButton.setEnabled(true);
        }
        else
        {
            okButton.setEnabled(false);
        }

        areaCodeEdit.addTextChangedListener(new AreaCodeWatcher(this));
    }

    public void OnClickBar(View v)
    {
        switch (v.getId())
        {
            case R.id.area_code_back:

                finish();
                break;

            case R.id.area_code_ok_btn:
                saveAreaCode();
                break;
        }
    }

    /**
     * 保存区号.
     */
    void saveAreaCode()
    {
        areaCode = areaCodeEdit.getText().toString().trim();

        int len = areaCode.length();

        // Accepts 3 or 4 characters: "010" and "0755" pass, while "01" or "01234" show the error
        // dialog.
        if ((len < 3) || (len > 4))
        {
            CallUtils.showMessageDialog(this,
                    CallUtils.getResString(R.string.more_area_code_error), null);

            return;
        }

        // Checked after length, so "755" passes the length test but is rejected here with a toast.
        if (!areaCode.startsWith("0"))
        {
            Toast.makeText(AreaCodeSettingActivity.this, "区号请以数字0开头", Toast.LENGTH_SHORT).show();

            return;
        }

        CallUtils.saveDialQuhao(this, areaCode);
        // finish only schedules the close, so the toast below is still shown.
        finish();
        Toast.makeText(AreaCodeSettingActivity.this, "区号设置成功", Toast.LENGTH_SHORT).show();
    }

}
