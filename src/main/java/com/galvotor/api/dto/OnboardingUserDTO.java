/*
 * Account lookup result used in onboarding, saying whether an account exists and is active, with
 * its email and phone.
 */
package com.galvotor.api.dto;

import com.galvotor.api.utils.StringUtils;

@SuppressWarnings("unused")
public class OnboardingUserDTO {
    public boolean accountFound;
    public boolean active;
    public String email;
    public String phone;

    /**
     * Joins the fields with no separator and skips an empty email or phone, e.g. phone "555",
     * active true and no account gives "555truefalse".
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        if (!StringUtils.isEmpty(email)) {
            result.append(email);
        }
        if (!StringUtils.isEmpty(phone)) {
            result.append(phone);
        }
        result.append(active);
        result.append(accountFound);
        return result.toString();
    }
}
