// Stand-in for the Smaato SOMA SDK's AdDimension: the banner sizes.
package com.smaato.soma;

public enum AdDimension {
    DEFAULT, MEDIUMRECTANGLE, NOT_SET, LEADERBOARD, SKYSCRAPER
}
