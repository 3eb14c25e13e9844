/*
 * Shows an about screen that chooses between a "new version" row and the current version label,
 * then sends row taps to web pages, the phone dialer or the update check. onCreate must set the
 * layout and bind the views before setOnClickListener and initView run, since both use the bound
 * fields. The version state and the version strings come from the shared DataManager. The back
 * view's click goes through the generated binder, and the other rows go through this class's
 * onClick.
 */
package valreria.com.patient;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import valreria.com.patient.data.DataManager;
import valreria.com.patient.main.BaseAct;
import valreria.com.patient.utils.CommonUtils;

/**
 * Serves as the listener for the rows registered by hand in setOnClickListener, separate from the
 * binder-handled back view.
 */
public class AboutUsActivity extends BaseAct implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView backIv;
    @BindView(R.id.agreement_ll)
    LinearLayout agreementLl;
    @BindView(R.id.declaration_ll)
    LinearLayout declarationLl;
    @BindView(R.id.feedback_ll)
    LinearLayout feedbackLl;
    @BindView(R.id.version_tv)
    TextView versionTv;
    @BindView(R.id.no_new_version_ll)
    LinearLayout noNewVersionLl;
    @BindView(R.id.have_new_version_ll)
    LinearLayout haveNewVersionLl;
    @BindView(R.id.group_ll)
    LinearLayout groupLl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        setOnClickListener();
        initView();
    }

    @OnClick(R.id.back)
    public void back(){
        finish();
    }
    private void initView() {
        // When present, the value is cast straight to boolean, so it must have been stored as a
        // Boolean. A missing key takes the no-new-version branch.
        Object new_version = DataManager.getInstance().get("have_new_version");
        if(new_version != null && (boolean)new_version){
            noNewVersionLl.setVisibility(View.GONE);
            haveNewVersionLl.setVisibility(View.VISIBLE);
        }else{
            noNewVersionLl.setVisibility(View.VISIBLE);
            String version = "";
            // String.valueOf turns a missing value into the text "null", which is not empty. That
            // is why the raw values are checked for null below, and not just the strings.
            String version_name = String.valueOf(DataManager.getInstance().get("valreria_version_name"));
            String version_code = String.valueOf(DataManager.getInstance().get("valreria_version_code"));
            if (DataManager.getInstance().get("valreria_version_name") != null
                    && DataManager.getInstance().get("valreria_version_code") != null) {
                if(!TextUtils.isEmpty(version_name) && !TextUtils.isEmpty(version_code)){
                    // For example, name "1.2.0" and code 15 give "1.2.0(15)".
                    version = version_name+"("+version_code+")";
                }
            }
            // When no version could be built, the label keeps whatever text the layout gave it.
            if (!TextUtils.isEmpty(version)) {
                versionTv.setText(version);
            }
            haveNewVersionLl.setVisibility(View.GONE);
        }

    }

    private void setOnClickListener() {
        haveNewVersionLl.setOnClickListener(this);
        agreementLl.setOnClickListener(this);
        declarationLl.setOnClickListener(this);
        feedbackLl.setOnClickListener(this);
        groupLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String endPoint="";
        // Picks the base address for the web pages from the build's server environment. Any
        // environment other than Test gets the same host as Release.
        switch (BuildConfig.SERVER_ENVIRONMENT) {
            case Release:
                endPoint = "http://data.patient-app.example:80";
                break;
            case Test:
                endPoint = "http://h5test.patient-app.example:8087";
                break;
            default:
                endPoint = "http://data.patient-app.example:80";
                break;
        }
        // A click from any id not listed here does nothing.
        switch (v.getId()) {
            case R.id.group_ll:
                WebActivity.open(this, endPoint +"/static/about/company.html","示例医疗");
                break;
            case R.id.feedback_ll:
                // ACTION_DIAL only opens the dialer with the hotline filled in, so the user still
                // has to place the call and no call permission is needed.
                String number = getResources().getString(R.string.hotline);
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                startActivity(intent);
                break;
            case R.id.agreement_ll:
                WebActivity.open(this, endPoint+"/static/about/sla.html","服务协议");
                break;
            case R.id.declaration_ll:
                WebActivity.open(this, endPoint+"/static/about/disclaimer.html","免责声明");
                break;
            case R.id.have_new_version_ll:
                // This row is only visible, and so only clickable, when initView found
                // have_new_version set to true.
                CommonUtils.checkUpdate(this);
                break;

        }
    }

}
