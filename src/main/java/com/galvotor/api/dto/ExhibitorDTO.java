package com.galvotor.api.dto;

import java.util.List;

@SuppressWarnings("unused")
public class ExhibitorDTO {
    public long id;
    public String name;
    public String content;
    public String sortValue;
    public IconDTO icon;
    public ProfileDTO profile;
    public Long sponsorshipId;
    public boolean sponsor;
    public boolean exhibitor;
    /** Null when the server does not say; EMS state is then left as it is. */
    public Boolean emsActivated;
    public List<TagDTO> tags;
    public List<BoothDTO> booths;
    public List<ExhibitorContactDTO> contacts;
    public WebLinksDTO webLinks;
    public List<AddressDTO> addresses;
    public List<PhoneDTO> phones;
    public String updatedOn;
}
