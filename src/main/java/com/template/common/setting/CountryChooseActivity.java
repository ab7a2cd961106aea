/*
 * Lets the user pick an override country from a list of radio buttons and stores it through
 * CommonUtils.setCountry. initViews finds every button and checks the one matching the stored code
 * from CommonUtils.getCountry. Only then does it register the change listener, so the initial
 * check writes nothing back. Each later selection writes its code immediately, with no confirm
 * step, and the "none" button writes an empty string. The back control only finishes the activity.
 */
package com.template.common.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.template.common.R;

import base.common.utils.CommonUtils;

public class CountryChooseActivity extends Activity {

    /**
     * The group that holds every country button. Its listener is the only place a new country gets
     * stored.
     */
    public RadioGroup countryRadioGroup;

    public RadioButton usRadioButton;

    public RadioButton gbRadioButton;

    public RadioButton franceRadioButton;

    public RadioButton germanyRadioButton;

    public RadioButton malaysiaRadioButton;

    public RadioButton saudiRadioButton;

    public RadioButton portugalRadioButton;

    public RadioButton canadaRadioButton;
    public RadioButton brazilRadioButton;

    public RadioButton mexicoRadioButton;

    public RadioButton indonesiaRadioButton;

    public RadioButton argentinaRadioButton;

    public RadioButton indiaRadioButton;

    public RadioButton pakistanRadioButton;

    public RadioButton russiaRadioButton;

    public RadioButton singaporeRadioButton;

    public RadioButton chinaRadioButton;

    public RadioButton thailandRadioButton;

    /**
     * Stands for no override. It is checked when the stored value is empty, "SYSTEM" or any code
     * the switch does not list.
     */
    public RadioButton noneRadioButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_choose);
        initViews();
    }

    /**
     * Needs the layout set first, which onCreate does before calling this method, or every
     * findViewById returns null.
     */
    public final void initViews() {
        countryRadioGroup = findViewById(R.id.rg_country);

        usRadioButton = findViewById(R.id.rb_country_us);
        gbRadioButton = findViewById(R.id.rb_country_gb);
        franceRadioButton = findViewById(R.id.rb_country_fr);
        germanyRadioButton = findViewById(R.id.rb_country_de);
        malaysiaRadioButton = findViewById(R.id.rb_country_my);
        saudiRadioButton = findViewById(R.id.rb_country_sa);
        portugalRadioButton = findViewById(R.id.rb_country_pt);
        canadaRadioButton = findViewById(R.id.rb_country_canada);
        brazilRadioButton = findViewById(R.id.rb_country_brazil);
        mexicoRadioButton = findViewById(R.id.rb_country_mexico);
        indonesiaRadioButton = findViewById(R.id.rb_country_indonesia);
        argentinaRadioButton = findViewById(R.id.rb_country_argentina);
        indiaRadioButton = findViewById(R.id.rb_country_india);
        pakistanRadioButton = findViewById(R.id.rb_country_PK);
        thailandRadioButton = findViewById(R.id.rb_country_TH);
        singaporeRadioButton = findViewById(R.id.rb_country_SG);
        russiaRadioButton = findViewById(R.id.rb_country_russia);
        chinaRadioButton = findViewById(R.id.rb_country_china);
        noneRadioButton = findViewById(R.id.rb_country_none);

        // The isEmpty test also covers null, which would otherwise make the string switch throw.
        // Matching is case-sensitive: "BR" checks the Brazil button, while "br" falls to default
        // and checks none.
        String oldCountry = CommonUtils.getCountry();
        if (TextUtils.isEmpty(oldCountry)) {
            noneRadioButton.setChecked(true);
        } else {
            switch (oldCountry) {
                case "US":
                    usRadioButton.setChecked(true);
                    break;
                case "GB":
                    gbRadioButton.setChecked(true);
                    break;
                case "FR":
                    franceRadioButton.setChecked(true);
                    break;
                case "DE":
                    germanyRadioButton.setChecked(true);
                    break;
                case "MY":
                    malaysiaRadioButton.setChecked(true);
                    break;
                case "SA":
                    saudiRadioButton.setChecked(true);
                    break;
                case "PT":
                    portugalRadioButton.setChecked(true);
                    break;
                case "CA":
                    canadaRadioButton.setChecked(true);
                    break;
                case "BR":
                    brazilRadioButton.setChecked(true);
                    break;
                case "MX":
                    mexicoRadioButton.setChecked(true);
                    break;
                case "ID":
                    indonesiaRadioButton.setChecked(true);
                    break;
                case "AR":
                    argentinaRadioButton.setChecked(true);
                    break;
                case "IN":
                    indiaRadioButton.setChecked(true);
                    break;
                case "PK":
                    pakistanRadioButton.setChecked(true);
                    break;
                case "RU":
                    russiaRadioButton.setChecked(true);
                    break;
                case "SG":
                    singaporeRadioButton.setChecked(true);
                    break;
                // "SYSTEM" is accepted when reading, but selecting none writes "", so after one
                // round trip the stored value becomes the empty string.
                case "SYSTEM":
                    noneRadioButton.setChecked(true);
                    break;
                case "TH":
                    thailandRadioButton.setChecked(true);
                    break;
                case "CN":
                    chinaRadioButton.setChecked(true);
                    break;
                // Any stored code without a button here, for example "JP", shows none checked but
                // stays stored until the user picks something.
                default:
                    noneRadioButton.setChecked(true);
                    break;
            }
        }
        // Maps the newly checked button's id to its code and stores it at once. Example: choosing
        // the Mexico button stores "MX", and the next opening of this screen reads "MX" back and
        // checks that button. The setChecked call targets the button that is already checked at
        // this point.
        countryRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String countryCode;
                if (checkedId == R.id.rb_country_us) {
                    usRadioButton.setChecked(true);
                    countryCode = "US";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_gb) {
                    gbRadioButton.setChecked(true);
                    countryCode = "GB";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_fr) {
                    franceRadioButton.setChecked(true);
                    countryCode = "FR";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_de) {
                    germanyRadioButton.setChecked(true);
                    countryCode = "DE";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_my) {
                    malaysiaRadioButton.setChecked(true);
                    countryCode = "MY";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_sa) {
                    saudiRadioButton.setChecked(true);
                    countryCode = "SA";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_pt) {
                    portugalRadioButton.setChecked(true);
                    countryCode = "PT";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_canada) {
                    canadaRadioButton.setChecked(true);
                    countryCode = "CA";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_brazil) {
                    brazilRadioButton.setChecked(true);
                    countryCode = "BR";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_mexico) {
                    mexicoRadioButton.setChecked(true);
                    countryCode = "MX";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_indonesia) {
                    indonesiaRadioButton.setChecked(true);
                    countryCode = "ID";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_argentina) {
                    argentinaRadioButton.setChecked(true);
                    countryCode = "AR";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_india) {
                    indiaRadioButton.setChecked(true);
                    countryCode = "IN";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_PK) {
                    pakistanRadioButton.setChecked(true);
                    countryCode = "PK";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_russia) {
                    russiaRadioButton.setChecked(true);
                    countryCode = "RU";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_SG) {
                    singaporeRadioButton.setChecked(true);
                    countryCode = "SG";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_TH) {
                    thailandRadioButton.setChecked(true);
                    countryCode = "TH";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_china) {
                    chinaRadioButton.setChecked(true);
                    countryCode = "CN";
                    CommonUtils.setCountry(countryCode);
                } else if (checkedId == R.id.rb_country_none) {
                    noneRadioButton.setChecked(true);
                    countryCode = "";
                    CommonUtils.setCountry(countryCode);
                }
            }
        });

        // Finishing keeps whatever selection was last written, since each change has already been
        // stored.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
