package com.jalsalor.wjmt.activity.entry_exit_En;

import com.jalsalor.wjmt.activity.entry_exit.CountrySelectActivity;

/**
 * 国籍选择（英文流程）：与中文流程的国籍选择相同，选中后以 1002 返回 "countrydata"。
 */
public class EnCountrySelectActivity extends CountrySelectActivity {
}
