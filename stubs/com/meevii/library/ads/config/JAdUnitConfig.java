// Stand-in for the maker's ads library: one network placement of an ad unit, as the config lists it.
package com.meevii.library.ads.config;

public class JAdUnitConfig {
    public String adUnitPlatform;
    public String adUnitType;
}
