// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode.GeoCodeResult): no forward geocoding is made here.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
