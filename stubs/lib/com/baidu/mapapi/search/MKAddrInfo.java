// Stand-in for the Baidu map SDK's MKAddrInfo: the reverse-geocode result that MKSearch hands to
// onGetAddrResult; strAddr is the address text.
package com.baidu.mapapi.search;

public class MKAddrInfo {

	public String strAddr;
}
