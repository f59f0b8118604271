/*
 * Shows a result screen after a password or phone-number change. initView reads the integer "type"
 * extra, and processLogic tints the status bar and then sets the title and success message for
 * that type. Either the back arrow or the bottom button closes the screen. The view fields are
 * filled by the matching ViewBinder and must be bound before processLogic reads them.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;

public class CommonCenterResultActivity extends HyjjBasicActivity {

    ImageView iv_back;
    TextView tv_title;
    ImageView iv_image;
    TextView tv_success;

    /**
     * Chooses the texts in setView; only the values 0 to 6 are handled.
     */
    private int type;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_common_user_center_result);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getInt returns 0 when the key is missing, so a launch without "type" shows the case-0
        // texts; getExtras itself must not return null here.
        type = getIntent().getExtras().getInt("type");

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));

        setView();

    }

    private void setView(){
        switch (type){
            case 0:
                tv_title.setText("设置登录密码");
                tv_success.setText("设置成功");
                break;
            case 1:
                tv_title.setText("设置登录密码");
                tv_success.setText("设置成功");
                break;
            case 2:
                tv_title.setText("设置交易密码");
                tv_success.setText("设置成功");
                break;
            case 3:
                tv_title.setText("设置交易密码");
                tv_success.setText("设置成功");
                break;
            case 4:
                tv_title.setText("修改登录密码");
                tv_success.setText("修改成功");
                break;
            case 5:
                tv_title.setText("修改交易密码");
                tv_success.setText("修改成功");
                break;
            case 6:
                tv_title.setText("修改手机号");
                tv_success.setText("修改成功");
                break;
            // Any other type leaves the title and message as the layout defines them.
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_button:
                finish();
                break;
            default:
                break;
        }
    }
}
