// Stand-in for the Smaato SOMA SDK's UserSettings: takes the targeting values, uses none of them.
package com.smaato.soma.internal.requests.settings;

import com.smaato.soma.exception.UnknownStringGenderValue;

/**
 * Gender names match regardless of case, so "female" gives FEMALE, while any other string, null
 * included, throws UnknownStringGenderValue.
 */
public class UserSettings {
    public enum Gender {
        MALE, FEMALE;

        public static Gender getValueForString(String value) throws UnknownStringGenderValue {
            for (Gender gender : values()) {
                if (gender.name().equalsIgnoreCase(value)) {
                    return gender;
                }
            }
            throw new UnknownStringGenderValue();
        }
    }

    public void setKeywordList(String keywordList) {
    }

    public void setSearchQuery(String searchQuery) {
    }

    public void setAge(int age) {
    }

    public void setUserGender(Gender gender) {
    }

    public void setRegion(String region) {
    }

    public void setCity(String city) {
    }

    public void setLatitude(double latitude) {
    }

    public void setLongitude(double longitude) {
    }

    public void setuserProfileEnabled(boolean enabled) {
    }
}
