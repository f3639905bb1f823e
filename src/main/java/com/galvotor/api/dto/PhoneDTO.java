/*
 * Work, cell and fax numbers, each kept as a string.
 */
package com.galvotor.api.dto;

public class PhoneDTO {
    public String workNumber;
    public String cellNumber;
    public String faxNumber;
}
