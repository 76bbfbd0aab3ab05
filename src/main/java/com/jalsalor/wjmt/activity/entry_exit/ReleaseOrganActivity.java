package com.jalsalor.wjmt.activity.entry_exit;

import com.jalsalor.wjmt.activity.entry_exit_En.EnReleaseOrganActivity;

/**
 * 签证签发机关选择（中文流程）：与英文流程的选择页相同，选中后以 1002 返回 "officedata"。
 */
public class ReleaseOrganActivity extends EnReleaseOrganActivity {
}
