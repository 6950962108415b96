// Stand-in for the map SDK, written for this project; it is not the SDK.
// Empty: the stand-in answers no search of this kind.
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
