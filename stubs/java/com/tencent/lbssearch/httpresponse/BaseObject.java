// Stand-in for Tencent LBS search BaseObject: base of the search results.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
