package com.talvimex.app;

/**
 * One contacts row as Lua gets it; the field names are its JSON keys.
 */
public class ContactInfo {
    public String display_name;
    public String phone_number;
    public String phonebook_label;

    public ContactInfo(String display_name, String phone_number, String phonebook_label)
    {
        this.display_name = display_name;
        this.phone_number = phone_number;
        this.phonebook_label = phonebook_label;
    }
}
