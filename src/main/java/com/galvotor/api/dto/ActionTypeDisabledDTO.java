/*
 * Plain public-field record of two strings: a type and a name.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class ActionTypeDisabledDTO {
    public String type;
    public String name;
}
