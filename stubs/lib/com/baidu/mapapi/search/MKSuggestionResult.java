// Stand-in for the Baidu map SDK's MKSuggestionResult: only the type, for MKSearchListener's callback; the
// stand-in MKSearch runs no such search, so no instance is ever made.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
