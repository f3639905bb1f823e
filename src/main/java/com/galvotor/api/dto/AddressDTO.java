/*
 * Postal address as plain public strings, with a second street line and the country given as both
 * code and name.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class AddressDTO {
    public String street;
    public String street2;
    public String city;
    public String state;
    public String postalCode;
    public String countryCode;
    public String countryName;
}
