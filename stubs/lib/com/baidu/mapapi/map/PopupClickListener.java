// Stand-in for the Baidu map SDK's PopupClickListener: called when the shown popup is tapped.
package com.baidu.mapapi.map;

public interface PopupClickListener {

	void onClickedPopup();
}
